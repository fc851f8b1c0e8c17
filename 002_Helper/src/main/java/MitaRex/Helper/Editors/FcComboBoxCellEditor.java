/*
 * Edits a cell through a drop-down list of strings, filled at construction or later.
 * getTableCellEditorComponent records the table and column and preselects the cell value.
 * getCellEditorValue returns the chosen text and, when it differs from inValue, flags the column
 * dirty in the FcBaseTableModel.
 */
package MitaRex.Helper.Editors;

import MitaRex.Helper.Classes.FcBaseTableModel;

import java.awt.Component;
import java.awt.FontMetrics;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

public class FcComboBoxCellEditor
extends AbstractCellEditor
implements TableCellEditor {

  JComboBox combo;
  String inValue = "";
  JTable table;
  int column;
  int cellWidth = 0;
  int maxWidth = 0;

  public FcComboBoxCellEditor(String[] items) {
    this.combo = new JComboBox(items);
    this.combo.setEditable(false);
  }

  public FcComboBoxCellEditor() {
    this.combo = new JComboBox();
    this.combo.setEditable(false);
  }

  public void setEditable(boolean isEditable) {
    this.combo.setEditable(isEditable);
  }

  public void setItems(String[] items) {
    combo.removeAllItems();
    for (String item: items) {
      combo.addItem(item);
    }
  }

  /**
   * Each item's width is its text width plus 35 pixels. maxWidth is a field, so the column never
   * narrows across calls: items 40 and 60 pixels wide give 75 and 95, and the column gets 95.
   */
  public void setItems(TableColumn column, String[] items) {
    FontMetrics fm = combo.getFontMetrics(combo.getFont());
    combo.removeAllItems();
    for (String item: items) {
      combo.addItem(item);
      cellWidth = fm.stringWidth(item) + 35;
      if (cellWidth > maxWidth) {
        maxWidth = cellWidth;
      }
    }
    column.setPreferredWidth(maxWidth);
  }

  public void removeAllItems() {
    combo.removeAllItems();
  }

  @Override
  public Object getCellEditorValue() {
    Object object = combo.getSelectedItem();
    // With nothing selected the result is null and the column is not flagged.
    if (object != null) {
      String str = object.toString();

      if (! str.equals(inValue)) {
        FcBaseTableModel model = (FcBaseTableModel) table.getModel();
        model.hasDirtyColumns = true;
        model.dirtyColumns.set(model.getDataColumnNumber(column), true);
      }
      return str;
    }

    return null;
  }

  @Override
  public Component getTableCellEditorComponent(JTable table, Object value, boolean bln, int row, int column) {
    this.table = table;
    this.column = column;
    // On a non-editable combo, a value that is not in the list leaves the previous selection in
    // place.
    combo.setSelectedItem(value);
    return combo;
  }
}
