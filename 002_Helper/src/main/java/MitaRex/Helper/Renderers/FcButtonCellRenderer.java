package MitaRex.Helper.Renderers;

import MitaRex.Helper.Classes.FcBaseTableModel;

import java.awt.Component;
import java.awt.FontMetrics;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A custom cell renderer displaying an arbitrary text on a button.
 */
public class FcButtonCellRenderer extends JButton implements TableCellRenderer {

    FontMetrics metrics = getFontMetrics(getFont());
    String label;

    /**
     * text is shown on every cell whose value is null.
     */
    public FcButtonCellRenderer( String text)
    {
        label = text;
    }

    public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        //use whatever text the user gives. Defaults to label if null
        if (value != null)
        {
            setText(value.toString());
        }
        else {
            setText(label);
        }

        //auto adjust table column to fit the text
        FcBaseTableModel tableModel = (FcBaseTableModel)table.getModel();
        if (!tableModel.suspendAutoSize){
            TableColumn col = table.getColumnModel().getColumn(column);
            String headerText = (String) col.getHeaderValue();
            // Header and button text both get a 10-pixel margin. A 40-pixel header and 70-pixel
            // text give 80, and that is applied only if it beats the current width.
            int finalWidth = Math.max(metrics.stringWidth(headerText)+10, metrics.stringWidth(getText())+10);
            col.setPreferredWidth(Math.max(col.getPreferredWidth(), finalWidth));
        }
        return this;
    }


}
