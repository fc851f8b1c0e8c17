/*
 * Edits a cell as a push button that runs the action given at construction. The button shows the
 * cell's text, or the default label when the cell is null. The editor's value is that same text,
 * so a click leaves the cell content unchanged.
 */
package MitaRex.Helper.Editors;

import java.awt.Component;

import javax.swing.AbstractAction;
import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class FcButtonCellEditor
extends AbstractCellEditor
implements TableCellEditor {

  JButton button = new JButton();
  String label;

  public FcButtonCellEditor(String label, AbstractAction action) {
    this.label = label;
    button.setText(label);
    button.addActionListener(action);
  }

  @Override
  public Object getCellEditorValue() {
    return button.getText();
  }

  @Override
  public Component getTableCellEditorComponent(JTable table, Object value, boolean bln, int row, int column) {
    if (value != null) {
      button.setText(value.toString());
    } else {
      button.setText(label);
    }
    return button;
  }
}
