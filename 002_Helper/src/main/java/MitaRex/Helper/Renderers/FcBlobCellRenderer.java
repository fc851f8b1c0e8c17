/*
 * Renders a table cell as a padded label: it sets selection colours, shows null as blank or as a
 * grey "(null)" according to the model's showNullAsEmpty flag, and otherwise shows the value's
 * string form. After each cell is set up it raises the column's preferred width to fit the header
 * or the text, unless the model's suspendAutoSize flag is set. Widths only grow, so the widest
 * cell painted so far decides the column. The table's model must be an FcBaseTableModel, or the
 * cast fails.
 */
package MitaRex.Helper.Renderers;

import MitaRex.Helper.Classes.FcBaseTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A table cell renderer for BLOB field values.
 */
public class FcBlobCellRenderer extends DefaultTableCellRenderer {

    int headerWidth = 0;
    int cellWidth = 0;
    int previousColWidth = 0;
    int newCellWidth = 0;
    /**
     * Measured with the renderer's own font at construction time, so widths are estimates for that
     * font rather than for the table's.
     */
    FontMetrics metrics = getFontMetrics(getFont());


    public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        JLabel c = this;
        FcBaseTableModel tableModel = (FcBaseTableModel)table.getModel();

        if (hasFocus)
        {
            setBorder( UIManager.getBorder("Table.focusCellHighlightBorder"));
        }
        else
        {
            
            setBackground( c.getBackground());
            setForeground(  c.getForeground());
            setBorder( null);
        }
        if (isSelected)
        {
            setBackground( table.getSelectionBackground());
            setForeground( table.getSelectionForeground());
            setBorder( null);
        }
        else
        {
            setBackground( table.getBackground());
            setForeground( table.getForeground());
            setBorder( null);
        }
        // Wraps the current border in 1 pixel of padding above and below and 3 pixels left and
        // right, so the text keeps clear of the grid lines.
        if(c!=null)
            c.setBorder(new CompoundBorder(new EmptyBorder(new Insets(1,3,1,3)), c.getBorder()));
        setOpaque(true);
        
        //handle null values
        if (value == null)
        {
            if (tableModel.showNullAsEmpty)
            {
                setValue("");
            }
            else {
                setText("(null)");
                if (!isSelected)
                {
                    setForeground(Color.gray);
                }
            }
        }
        else
        {
            setValue(value);
        }
        
        //Auto resize column
        if (!tableModel.suspendAutoSize){
            TableColumn col = table.getColumnModel().getColumn(column);
            String headerText = (String) col.getHeaderValue();
            // Example: a header 40 pixels wide gives 55 and text 100 pixels wide gives 110, so 110
            // is asked for; a column already at 120 stays at 120.
            headerWidth = metrics.stringWidth(headerText)+15;
            cellWidth = metrics.stringWidth(getText())+10;
            newCellWidth = Math.max(headerWidth, cellWidth);
            previousColWidth = col.getPreferredWidth();
            col.setPreferredWidth(Math.max(previousColWidth, newCellWidth));
        }
        return this;
    }


}
