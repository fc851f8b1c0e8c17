/*
 * Wraps another header renderer, which does all the painting. For tables with more than one header
 * row, it stretches the returned component to 20 pixels per row, e.g. 60 pixels for three rows.
 * The table must be an FcBaseDynamicTable.
 */
package MitaRex.Helper.Renderers;

import MitaRex.Helper.Classes.FcBaseDynamicTable;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class FcSizableTableHeaderCellRenderer  extends DefaultTableCellRenderer {
    
    TableCellRenderer defaultRenderer =null;
    
    public FcSizableTableHeaderCellRenderer(TableCellRenderer r)
    {
        defaultRenderer = r;
    }
    
    @Override
    public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int  row, int column ) 
    {
        FcBaseDynamicTable t = (FcBaseDynamicTable)table;
        Component c = defaultRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (t.columnHeaderRows>1){
            c.setPreferredSize(new Dimension(4, t.columnHeaderRows*20));
        }
        return c;
    }
}
