/*
 * Renders text cells in a display mode the model chooses per column. HEX returns a new monospaced
 * text area and fixes the column at 550 pixels; BYTE switches the label to a monospaced font; IMG
 * decodes the model's raw bytes into a thumbnail icon; any other mode uses the table's font.
 * Outside HEX mode, the label then gets the model's alignment, selection colours, padding and null
 * handling. The column is widened to fit the header, the text, any icon and, for combo columns, 25
 * more pixels. The metrics field is reassigned in some modes so the width measurement matches the
 * font in use.
 */
package MitaRex.Helper.Renderers;

import MitaRex.Helper.Classes.FcBaseTableModel;
import MitaRex.Helper.Classes.Utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.Insets;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A table cell renderer specifically formatting string values
 */
public class FcStringCellRenderer extends DefaultTableCellRenderer {

    int headerWidth = 0;
    int cellWidth = 0;
    int previousColWidth = 0;
    int newCellWidth = 0;
    FontMetrics metrics = getFontMetrics(getFont());
    /**
     * Set only by the one-argument constructor; when true, 25 pixels are added to each measured
     * cell width.
     */
    boolean isCombo;

    public FcStringCellRenderer()
    {

    }

    public FcStringCellRenderer( boolean combo)
    {
        isCombo = combo;
    }
    
    public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        JLabel c = this;
        
        // Places the text to the left of any icon.
        setHorizontalTextPosition(JLabel.LEFT);
        FcBaseTableModel tableModel = (FcBaseTableModel)table.getModel();
        int alignment = tableModel.getColumnAlignement(column);
        c.setHorizontalAlignment( alignment);
        
        //This setting controls how the data is displayed in this cell
        int colMode = tableModel.getColumnMode(column);
        
        if (colMode==tableModel.HEX){
            // A new text area is built on every call, so HEX cells skip the selection colours,
            // focus border and label settings below.
            JTextArea txa = new JTextArea();
            Font f = new Font("Monospaced", Font.PLAIN, 11);
            txa.setFont(f);
            metrics = getFontMetrics(f);
            //handle null values
            if (value == null)
            {
                if (tableModel.showNullAsEmpty){
                    txa.setText("");
                }
                else{
                    txa.setText("(null)");
                }
            }
            else{
                txa.setText(value.toString());
            }
            if (!tableModel.suspendAutoSize){
                TableColumn col = table.getColumnModel().getColumn(column);
                col.setPreferredWidth(550);
            }
            return txa;
        }
        else if(colMode==tableModel.BYTE){
            Font f = new Font("Monospaced", Font.PLAIN, 11);
            c.setFont(f);
            // Both the label's font and the metrics used for width are switched, so the measured
            // width matches the monospaced text.
            metrics = getFontMetrics(f);
        }
        else if( colMode==tableModel.IMG){
            // The image bytes come from getSpecialValueAt at the data column number, not from the
            // value passed in.
            Object o = tableModel.getSpecialValueAt(row, tableModel.getDataColumnNumber(column));
            if (o instanceof byte[])
            {
                byte[] imgBytes = (byte[])o;
                // Cleared so the cell shows only the icon; it becomes "Unknown Format" when
                // ImageIO finds no reader for the bytes and returns null.
                value = "";
                try {
                    Image image = ImageIO.read(new ByteArrayInputStream(imgBytes));
                    if (image != null) {
                        // A width of -1 keeps the aspect ratio while scaling to 100 pixels high,
                        // e.g. a 400 by 200 image becomes 200 by 100.
                        Image img1 = image.getScaledInstance(-1, 100, Image.SCALE_FAST);
                        c.setIcon(new ImageIcon(img1));
                    }
                    else{
                        value = "Unknown Format";
                    }
                } catch (IOException nx) {
                    // do nothing
                }catch(Exception x){
                    //just nothing
                }
            }
        } 
        else {
            // The default mode measures and draws with the table's font.
            metrics = getFontMetrics(table.getFont());
            c.setFont(table.getFont());
        }
        
        if (hasFocus)
        {
            setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
        }
        else {
            setBackground(c.getBackground());
            setForeground(c.getForeground());
            setBorder(null);
        }
        if (isSelected)
        {
            setBackground(table.getSelectionBackground());
            setForeground(table.getSelectionForeground());
            setBorder(null);
        }
        else {
            setBackground(table.getBackground());
            setForeground(table.getForeground());
            setBorder(null);
        }
        if (c != null)
        {
            // Adds 1 pixel above and below and 3 pixels left and right around whichever border was
            // chosen above.
            c.setBorder(new CompoundBorder(new EmptyBorder(new Insets(1, 3, 1, 3)), c.getBorder()));
        }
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
        else {
            setText(value.toString());
        }
        
        //auto adjust table column width
        if (!tableModel.suspendAutoSize){
            TableColumn col = table.getColumnModel().getColumn(column);
            String headerText = (String) col.getHeaderValue();
            // A null header is treated as empty so that the measurement below can still run.
            if ( headerText==null )
                headerText = "";
            headerText = Utils.getHtmlString(headerText);
            headerWidth = metrics.stringWidth(headerText)+15;
            String c1 = Utils.getHtmlString(getText());
            cellWidth = metrics.stringWidth(c1)+10;
            Icon icon = getIcon();
            // An icon adds its width plus 5 pixels; e.g. text measuring 50 pixels beside a 200
            // pixel icon gives 50+10+200+5 = 265, or 290 in a combo column.
            if (getIcon()!=null)
                cellWidth += icon.getIconWidth()+5;
            if (isCombo)
                cellWidth +=25;
            newCellWidth = Math.max(headerWidth, cellWidth);
            previousColWidth = col.getPreferredWidth();
            col.setPreferredWidth(Math.max(previousColWidth, newCellWidth));
        }
        return this;
    }

}
