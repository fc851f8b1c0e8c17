/*
 * Renders table cells as a text area whose colors follow the selection state and whose text is the
 * cell value or, for null, the label field. Unless the model suspends auto-sizing, each render
 * widens the column's preferred width to fit the header or the cell text.
 */
package MitaRex.Helper.Renderers;

import MitaRex.Helper.Classes.FcBaseTableModel;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Insets;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class FcTextAreaCellRenderer extends JTextArea implements TableCellRenderer {
	/**
	 * Taken once from the font at construction, so the later setFont calls do not change these
	 * measurements.
	 */
	FontMetrics metrics = getFontMetrics(getFont());
	String label;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object obj, boolean isSelected,
			boolean hasFocus, int row, int col) {

		setFont(table.getFont());

		if (hasFocus) {
			setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
		} else {
			setBackground(getBackground());
			setForeground(getForeground());
			setBorder(null);
		}

		if (isSelected) {
			setBackground(table.getSelectionBackground());
			setForeground(table.getSelectionForeground());
			setBorder(null);
		} else {
			setBackground(table.getBackground());
			setForeground(table.getForeground());
			setBorder(null);
		}

		if (obj != null) {
			setText(obj.toString());
		} else {
			// Null cell values show this label instead.
			setText(label);
		}

		// Pads the cell by 3 pixels on top, left and right and 1 pixel at the bottom, inside
		// whatever border is set.
		setBorder(new CompoundBorder(new EmptyBorder(new Insets(3, 3, 1, 3)), getBorder()));

		// The table's model must be an FcBaseTableModel, or this cast throws ClassCastException.
		if (((FcBaseTableModel) table.getModel()).suspendAutoSize == false) {

			TableColumn column = table.getColumnModel().getColumn(col);

			// table column header size
			String name = (String) column.getHeaderValue();
			int colNameWidth = metrics.stringWidth(name) + 10;

			// table row column size
			String value = this.getText();
			int colRowDataWidth = metrics.stringWidth(value) + 10;

			// use the larger column name or row data size
			int colMaxWidth = Math.max(colNameWidth, colRowDataWidth);

			// only ever widen the column
			column.setPreferredWidth(Math.max(column.getPreferredWidth(), colMaxWidth));
		}

		// One instance serves every cell, so each call resets its text, colors and border.
		return this;
	}
}
