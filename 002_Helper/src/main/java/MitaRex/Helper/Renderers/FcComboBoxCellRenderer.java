/*
 * Renders a table cell as a non-editable combo box whose selected item is the cell value. The
 * widest item text plus 35 pixels is measured when items arrive through the array constructor or
 * setItems. On each paint, that width and the header width set a minimum preferred width for the
 * column, unless the model suspends auto-sizing. The table model must be an FcBaseTableModel.
 */
package MitaRex.Helper.Renderers;

import MitaRex.Helper.Classes.FcBaseTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class FcComboBoxCellRenderer extends JComboBox implements TableCellRenderer {

    
    int headerWidth = 0;
    int cellWidth = 0;
    /**
     * Widest item seen so far plus 35 pixels; it only grows, and it stays 0 when there are no
     * items, which leaves the header to set the width.
     */
    int maxWidth = 0;
    int previousColWidth;
    int newColWidth;
    FontMetrics metrics = getFontMetrics(getFont());
    private static final Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);
    
    public FcComboBoxCellRenderer( String[] items)
    {
        // The combo box takes the items first; their widths are measured separately below.
        super( items);
        
        for( String s : items)
        {
            cellWidth = metrics.stringWidth(s)+35;
            if (cellWidth > maxWidth)
            {
                maxWidth = cellWidth;
            }        
        }

        setEditable(false);
    }
    

    public FcComboBoxCellRenderer()
    {
        setEditable(false);
    }
    
    /**
     * Appends to any existing items rather than replacing them, so maxWidth keeps the largest of
     * the old and new entries.
     */
    public void setItems( String[] items)
    {
        for( String s : items)
        {
            super.addItem(s);
            cellWidth = metrics.stringWidth(s)+35;
            if (cellWidth > maxWidth)
            {
                maxWidth = cellWidth;
            }
        }
    }

    public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {

        if (isSelected)
        {
            // Selected cells use black text on the table's selection background, not the table's
            // selection foreground.
            setForeground(Color.BLACK);
            setBackground(table.getSelectionBackground());
        }
        else {
            
            setForeground(table.getForeground());
            setBackground(table.getBackground());
            
        }
        setSelectedItem(value);

        if (hasFocus)
        {
            setBorder( UIManager.getBorder("Table.focusCellHighlightBorder"));
        }
        else {
            setBorder( noFocusBorder);
        }

        setBorder(new CompoundBorder(new EmptyBorder(new Insets(1,3,1,3)), getBorder()));
        
        //auto adjust column width
        FcBaseTableModel tableModel = (FcBaseTableModel)table.getModel();
        if (!tableModel.suspendAutoSize){
            TableColumn col = table.getColumnModel().getColumn(column);
            String headerText = (String) col.getHeaderValue();
            headerWidth = metrics.stringWidth(headerText)+15;
            // Example: items measuring 60 and 80 pixels give a maxWidth of 115; with a 50 pixel
            // header (65 after padding) the column asks for 115.
            newColWidth = Math.max(headerWidth, maxWidth);
            previousColWidth = col.getPreferredWidth();
            col.setPreferredWidth(Math.max(previousColWidth, newColWidth));
        }
        return this;
    }
}
