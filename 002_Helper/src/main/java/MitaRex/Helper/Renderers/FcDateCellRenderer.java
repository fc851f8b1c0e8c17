/*
 * Renders Date, Time and Timestamp column values as text, using the default locale's short date,
 * medium time, or short date with medium time styles. The constructor widens both date patterns to
 * four-digit years. The table's column class picks the formatter, not the value's own type, and a
 * value the formatter cannot handle shows "(Invalid Value)". Nulls show blank or a grey "(null)"
 * according to the model. Only non-null cells widen the column, with extra slack that depends on
 * the kind of value. The table model must be an FcBaseTableModel.
 */
package MitaRex.Helper.Renderers;

import MitaRex.Helper.Classes.FcBaseTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 *  A table cell renderer for date, time and timestamp values.
 */
public class FcDateCellRenderer extends DefaultTableCellRenderer {

    int headerWidth = 0;
    int cellWidth = 0;
    int previousColWidth = 0;
    int newCellWidth = 0;
    FontMetrics metrics = getFontMetrics(getFont());
    /**
     * The date and date-time formatters must be SimpleDateFormat instances, since the constructor
     * casts them to rewrite their patterns.
     */
    DateFormat dateFormatter = DateFormat.getDateInstance(DateFormat.SHORT);   
    DateFormat timeFormatter = DateFormat.getTimeInstance(DateFormat.MEDIUM);

    DateFormat dateTimeFormatter = DateFormat.getDateTimeInstance(DateFormat.SHORT,DateFormat.MEDIUM);

    public FcDateCellRenderer()
    {
        //Widens the year field of the date formatters by two more digits
        SimpleDateFormat sdfMedium = ((SimpleDateFormat)dateFormatter);
        String pattern = sdfMedium.toPattern();
        int length = pattern.length();
        // Inserts two more y characters after the last one, so a pattern such as M/d/yy becomes
        // M/d/yyyy; if the pattern has no y, the position is 0 and yy goes at the front.
        int existingPosition = pattern.lastIndexOf('y')+1;
        sdfMedium.applyPattern(pattern.substring(0, existingPosition)+"yy"+(existingPosition<length?pattern.substring(existingPosition, length):""));

        
        // Same rewrite for the combined date and time pattern; any text after the year is kept by
        // the trailing substring.
        sdfMedium = ((SimpleDateFormat)dateTimeFormatter);
        pattern = sdfMedium.toPattern();
        length = pattern.length();
        existingPosition = pattern.lastIndexOf('y')+1;
        sdfMedium.applyPattern(pattern.substring(0, existingPosition)+"yy"+(existingPosition<length?pattern.substring(existingPosition, length):""));

        
    }

    public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        FcBaseTableModel tableModel = (FcBaseTableModel)table.getModel();
        JLabel c = this;
        
        if (isSelected)
        {
            // Colours are set on every call because one renderer instance paints every cell and
            // would otherwise keep the last cell's colours.
            super.setForeground(table.getSelectionForeground());
            super.setBackground(table.getSelectionBackground());
        }
        else {  
            super.setForeground(table.getForeground());
            super.setBackground(table.getBackground());  
        }
        
        
        //handle null values
        if (value == null)
        {
            if (tableModel.showNullAsEmpty)
            {
                setValue("");
            }
            else {
                setValue("(null)");
                if (!isSelected)
                {
                    c.setForeground(Color.gray);
                }
            }
        }
        else{
            //Format the value appropriately
            int adjustWidth=0;
            // The column's declared class picks the formatter, so a java.util.Date value in a
            // Timestamp column is still shown as a date and a time.
            Class colClass = table.getColumnClass(column);
            
            try{
                if (colClass == Date.class)
                {
                    setText(value == null ? "" : dateFormatter.format(value));  
                    // Date text gets 25 extra pixels of width, and times and timestamps get 15, on
                    // top of the usual 10.
                    adjustWidth=25;
                }
                else if( colClass == Time.class)
                {
                    setText(value == null ? "" : timeFormatter.format(value));    
                    adjustWidth=15;
                }
                else if( colClass == Timestamp.class)
                {
                    adjustWidth=15;
                    setText(value == null ? "" : dateTimeFormatter.format(value));
                }
            }
            catch(Exception e){
                // Reached when format cannot handle the value, for example a String in a Date
                // column.
                setText("(Invalid Value)");
            }
            if (!tableModel.suspendAutoSize){
                TableColumn column1 = table.getColumnModel().getColumn(column);
                String headerText = (String) column1.getHeaderValue();
                headerWidth = metrics.stringWidth(headerText)+15;
                // Example: a 70 pixel date string gives 70+10+25 = 105, which is compared against
                // the header width plus 15.
                cellWidth = metrics.stringWidth(getText())+10+adjustWidth;
                newCellWidth = Math.max(headerWidth, cellWidth);
                previousColWidth = column1.getPreferredWidth();
                column1.setPreferredWidth(Math.max(previousColWidth, newCellWidth));
            }
        }
        return this;
    }


}
