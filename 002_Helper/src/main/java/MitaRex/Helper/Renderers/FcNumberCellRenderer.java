/*
 * Formats numeric cell values as right-aligned text, using the default locale's integer and
 * general number formats. The table's column class picks the path. Short, Integer and Long values
 * are reparsed from their string form, with a separate branch for columns the model marks as
 * unsigned. BigDecimal and BigInteger are formatted directly, Float and Double are reparsed as
 * double, and anything else goes to the number formatter as it is. Fraction digits come from the
 * model's per-column scale. Nulls show blank or a grey "(null)", any parse or format failure shows
 * "(Invalid Value)", and the column widens to fit unless the model suspends auto-sizing.
 */
package MitaRex.Helper.Renderers;

import MitaRex.Helper.Classes.FcBaseTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.NumberFormat;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A table cell renderer formatting number values
 */
public class FcNumberCellRenderer extends DefaultTableCellRenderer {

    int headerWidth = 0;
    int cellWidth = 0;
    int previousColWidth = 0;
    int newCellWidth = 0;
    FontMetrics metrics = getFontMetrics(getFont());
    /**
     * Rounds to a whole number and applies the locale's grouping, e.g. 1234567 becomes 1,234,567
     * in an English locale.
     */
    private final NumberFormat intFormatter;
    /**
     * Shared by all cells and set up again before each use, since each column's scale may differ.
     */
    private final NumberFormat floatFormatter;
    Object obj=null;


    public FcNumberCellRenderer()
    {
        intFormatter = NumberFormat.getIntegerInstance();
        floatFormatter = NumberFormat.getNumberInstance();
    }

    public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        FcBaseTableModel tableModel = (FcBaseTableModel)table.getModel();
        JLabel c = this;
        
        if (isSelected)
        {
            // Colours are reset on every call because this single label paints every cell and
            // would otherwise keep the previous cell's colours.
            super.setForeground(table.getSelectionForeground());
            super.setBackground(table.getSelectionBackground());
        }
        else {
            super.setForeground(table.getForeground());
            super.setBackground(table.getBackground());
        }
        
        
        //handle null and "-" placeholder values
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
        else if(value == "-"){
            setValue("-");
            if (!isSelected)
            {
                c.setForeground(Color.gray);
            }
        }
        else{
            //Format the value appropriately
            Class colClass = table.getColumnClass(column);
            boolean isUnsigned = tableModel.isColumnTypeUnsigned(column);
            try{
                if (colClass == Short.class)
                {
                    // Parsing the string form accepts any value whose text reads as a short; text
                    // such as "12.5" throws NumberFormatException, which the catch below turns
                    // into "(Invalid Value)".
                    short val = Short.parseShort(value.toString());
                    if (isUnsigned)
                    {
                        setValue(intFormatter.format(val&0xFF));
                    }
                    else {
                        setValue(intFormatter.format(val));
                    }
                }
                else if( colClass == Integer.class)
                {
                    int val = Integer.parseInt(value.toString());
                    if (isUnsigned)
                    {
                        setValue(intFormatter.format((long)val&0xFFFF));
                    }
                    else{
                        setValue(intFormatter.format(val));
                    }
                }
                else if( colClass == Long.class)
                {
                    long val = Long.parseLong(value.toString());
                    if (isUnsigned)
                    {
                        setValue(intFormatter.format(val&0xFFFFFFFFL));
                    }
                    else {
                        setValue(intFormatter.format(val));
                    }
                }
                else if( colClass == BigDecimal.class || colClass == BigInteger.class){
                    // A scale of 0 or more fixes the digit count, so with scale 2, 3.1 shows as
                    // 3.10 and 3.14159 as 3.14; a negative scale allows 0 to 9 digits, so 3.10
                    // shows as 3.1.
                    int displayDecimals = tableModel. columnsScale.get(tableModel.getDataColumnNumber(column)).intValue();
                    if (displayDecimals>-1){
                        floatFormatter.setMinimumFractionDigits(displayDecimals);
                        floatFormatter.setMaximumFractionDigits(displayDecimals);
                    }
                    else {
                        floatFormatter.setMinimumFractionDigits(0);
                        floatFormatter.setMaximumFractionDigits(9);
                    }
                    // BigDecimal and BigInteger values go straight to format, so they are not
                    // converted to double first.
                    setValue(floatFormatter.format(value));
                }
                else if( colClass == Float.class || colClass == Double.class)
                {
                    int displayDecimals = tableModel. columnsScale.get(tableModel.getDataColumnNumber(column)).intValue();
                    if (displayDecimals>-1){
                        floatFormatter.setMinimumFractionDigits(displayDecimals);
                        floatFormatter.setMaximumFractionDigits(displayDecimals);
                    }
                    else {
                        floatFormatter.setMinimumFractionDigits(0);
                        floatFormatter.setMaximumFractionDigits(9);
                    }
                
                    // Parsing a Float's string form, such as "0.1", gives the double 0.1; widening
                    // the float directly would give 0.10000000149..., which shows as 0.100000001
                    // with nine fraction digits.
                    Double val = Double.parseDouble(value.toString());
                    setValue(floatFormatter.format(val));
                }
                else{
                    int displayDecimals = tableModel. columnsScale.get(tableModel.getDataColumnNumber(column)).intValue();
                    if (displayDecimals>-1){
                        floatFormatter.setMinimumFractionDigits(displayDecimals);
                        floatFormatter.setMaximumFractionDigits(displayDecimals);
                    }
                    else {
                        floatFormatter.setMinimumFractionDigits(0);
                        floatFormatter.setMaximumFractionDigits(9);
                    }
                    // Any other column class relies on format accepting the value as a Number; a
                    // non-number throws IllegalArgumentException, which becomes "(Invalid Value)".
                    setValue(floatFormatter.format(value));
                
                }
            }
            catch( Exception e)
            {
                setValue("(Invalid Value)");                
            }
        }
        // Applied after every branch, including nulls and errors, so all text in the column lines
        // up on the right.
        c.setHorizontalAlignment( JLabel.RIGHT);


        //auto adjust table column width
        if (!tableModel.suspendAutoSize){
            TableColumn col = table.getColumnModel().getColumn(column);
            String headerText = (String) col.getHeaderValue();
            headerWidth = metrics.stringWidth(headerText)+15;
            // Unlike the date renderer, null and error text also widen the column; e.g. "(Invalid
            // Value)" measuring 80 pixels asks for 90.
            cellWidth = metrics.stringWidth(getText())+10;
            newCellWidth = Math.max(headerWidth, cellWidth);
            previousColWidth = col.getPreferredWidth();
            col.setPreferredWidth(Math.max(previousColWidth, newCellWidth));
        }
        return this;

    }

 }
