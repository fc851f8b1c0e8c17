package melbetro;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Paints a day of the log analyzer's graphic view: empty when nothing happened,
 * orange when an event of the category happened, green when it was done.
 */
public class EntryCellRenderer extends JLabel implements TableCellRenderer {

    static final Color HAPPENING = new Color(255, 170, 60);
    static final Color DONE = new Color(90, 200, 90);

    public EntryCellRenderer() {
        setOpaque(true);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        Color color = Color.white;
        String tip = null;
        if (value instanceof LogAnalyzer.Entry) {
            LogAnalyzer.Entry entry = (LogAnalyzer.Entry) value;
            if (entry.Status == 1) {
                color = HAPPENING;
            } else if (entry.Status == 2) {
                color = DONE;
            }
            if (entry.Status > 0 && entry.Text != null) {
                tip = entry.Text;
            }
        }
        setBackground(isSelected ? table.getSelectionBackground() : color);
        setToolTipText(tip);
        return this;
    }
}
