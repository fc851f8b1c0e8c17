/*
 * Edits text cells in a text field and checks the shape of BYTE-mode columns.
 * getTableCellEditorComponent records the starting text in inValue and uses a monospaced font for
 * BYTE columns. stopCellEditing runs validate and stays open on failure. getCellEditorValue flags
 * the column dirty when the text changed, and returns null for empty text or the literal (null).
 */
package MitaRex.Helper.Editors;

import MitaRex.Helper.Classes.FcBaseTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Toolkit;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

public class FcStringCellEditor
extends AbstractCellEditor
implements TableCellEditor {

  JTextField field = new JTextField();
  String inValue = "";
  JTable table;
  int column;

  public FcStringCellEditor() {
    super();
    field = new JTextField();
  }

  @Override
  public Object getCellEditorValue() {
    String value = field.getText();
    // The dirty check runs on the raw text before the null mapping, so clearing a non-null cell
    // counts as a change.
    if (! value.equals(inValue)) {
      FcBaseTableModel model = (FcBaseTableModel) table.getModel();
      model.hasDirtyColumns = true;
      model.dirtyColumns.set(model.getDataColumnNumber(column), true);
    }

    if (value.equals("(null)") || value.length() == 0) {
      return null;
    }
    return value;
  }

  @Override
  public Component getTableCellEditorComponent(JTable table, Object value, boolean bln, int row, int column) {
    this.table = table;
    this.column = column;
    FcBaseTableModel model = (FcBaseTableModel) table.getModel();

    if (model.columnsMode.get(model.getDataColumnNumber(column)) == model.BYTE) {
      Font font = new Font(Font.MONOSPACED, Font.PLAIN, 11);
      field.setFont(font);
    } else {
      field.setFont(table.getFont());
    }
    
    // A null cell starts empty with inValue empty, so committing it while still empty marks
    // nothing dirty.
    if (value == null) {
      field.setText("");
      inValue = "";
    } else {
      field.setText(value.toString());
      inValue = value.toString();
    }
    return field;
  }

  private void validate() throws Exception {
    Exception e;
    TableModel model = table.getModel();
    if (model instanceof FcBaseTableModel) {
      FcBaseTableModel fcModel = (FcBaseTableModel) model;
      if (fcModel.columnsMode.get(fcModel.getDataColumnNumber(column)) == fcModel.BYTE) {
        String value = field.getText();
        // Non-empty BYTE text must be 2, 5, 8 and so on characters long. "ab cd" is 5 long and 6 %
        // 3 is 0, so it passes, while "abc" is 3 long and fails. Other models and modes always
        // pass.
        if ((value.length() > 0)  &&  ((value.length() + 1) % 3 != 0)) {
          e = new Exception();
          throw e;
        }
      }
    }
    return;
  }

  @Override
  public boolean stopCellEditing() {
    try {
      field.setToolTipText(null);
      field.setBackground(table.getBackground());
      validate();
      return super.stopCellEditing();
    } catch (Exception e) {
      Toolkit.getDefaultToolkit().beep();
      field.setBackground(new Color(255,102,102));
      field.setToolTipText("Invalid Value");
      return false;
    }
  }
}
