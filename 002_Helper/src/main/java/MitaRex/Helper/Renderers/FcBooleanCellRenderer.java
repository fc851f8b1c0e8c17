/*
 * Renders a table cell as a check box. The box is ticked when the value is Boolean true or a
 * string reading yes, y or true in any case, and it can carry a label of "(True)", "(False)" or a
 * null marker. Colours follow the table's selection state, and the focus or empty border is
 * wrapped in extra padding. Unless the model suspends auto-sizing, the column's preferred width is
 * raised to a fixed minimum. Values other than null, String or Boolean make the Boolean cast
 * throw, and the table model must be an FcBaseTableModel.
 */
package MitaRex.Helper.Renderers;

import MitaRex.Helper.Classes.FcBaseTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class FcBooleanCellRenderer extends JCheckBox implements TableCellRenderer {

    int headerWidth = 0;
    int cellWidth = 0;
    int previousColWidth = 0;
    int newColWidth = 0;
    /**
     * Set once by the constructor; when false the box never gets text and a narrower minimum width
     * is used.
     */
    boolean displayText;
    FontMetrics metrics = getFontMetrics(getFont());
    private static final Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);

    public FcBooleanCellRenderer( boolean text)
    {
        displayText = text;
    }

    public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        FcBaseTableModel tableModel = (FcBaseTableModel)table.getModel();

        if (isSelected)
        {
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
        }
        else {
            setForeground(table.getForeground());
            setBackground(table.getBackground());
        }
        
        
        //Convert string values to booleans
        if (value instanceof String)
        {
            // Any other string, such as "1" or "no", becomes false rather than null.
            String v = value.toString().toLowerCase();
            if (v.equals("yes") || v.equals("y") || v.equals("true"))
                value = Boolean.TRUE;
            else value = Boolean.FALSE;
        }
        // A null value leaves the box unticked; the null marker text below appears only when
        // displayText is set.
        setSelected( ( (value != null) && ( (Boolean) value).booleanValue()));

        if(displayText)
        {
            if (value == null)
            {
                if (tableModel.showNullAsEmpty)
                {
                    setText("");
                }
                else {
                    setText("(null)");
                    if (!isSelected)
                    {
                        setForeground(Color.gray);
                    }
                }
            }
            else {
                if( (Boolean)value)
                    setText( "(True)");
                else
                    setText("(False)");
        
            }
        }
        
        if (hasFocus)
        {
            setBorder( UIManager.getBorder("Table.focusCellHighlightBorder"));
        }
        else {
            setBorder(noFocusBorder);
        }

        // Adds 1 pixel above and below and 3 pixels on each side around the focus or empty border
        // chosen just above.
        setBorder(new CompoundBorder(new EmptyBorder(new Insets(1,3,1,3)), getBorder()));
        
        //auto adjust column width
        if (!tableModel.suspendAutoSize){
            TableColumn col = table.getColumnModel().getColumn(column);
            String headerText = (String) col.getHeaderValue();
            headerWidth = metrics.stringWidth(headerText)+15;
            // Text needs at least 75 pixels and a bare box 22, unless the header plus 15 is wider;
            // e.g. a header 70 pixels wide asks for 85 either way.
            if(displayText)
                newColWidth = Math.max(headerWidth, 75);
            else
                newColWidth = Math.max(headerWidth, 22);
            previousColWidth = col.getPreferredWidth();
            col.setPreferredWidth(Math.max(previousColWidth, newColWidth ));
        }
        return this;
    }

}
