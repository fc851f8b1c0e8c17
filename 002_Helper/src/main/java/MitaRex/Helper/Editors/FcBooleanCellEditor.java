/*
 * Provides a check-box cell editor that records whether an edit changed the cell.
 * getTableCellEditorComponent builds a fresh box from the cell value and stores the table, the
 * column and a code for the starting state. getCellEditorValue compares the box with that code,
 * flags the column dirty in the FcBaseTableModel, and returns text or a Boolean to match what the
 * cell held.
 */
package MitaRex.Helper.Editors;

import MitaRex.Helper.Classes.FcBaseTableModel;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class FcBooleanCellEditor
extends AbstractCellEditor
implements TableCellEditor, ActionListener {

  JCheckBox checkBox;
  /**
   * Starting state of the cell: 0 for null, 1 for true and 2 for false.
   */
  int inValue = 0;
  JTable table;
  int column;
  boolean displayText;
  /**
   * Set when the cell held a String, so the result is returned as "y" or "n" instead of a Boolean.
   */
  boolean valueIsText;

  public FcBooleanCellEditor(boolean displayText) {
    this.displayText = displayText;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    if (displayText) {
      if (checkBox.isSelected()) {
        checkBox.setText("(True)");
      } else {
        checkBox.setText("(False)");
      }
    }
  }

  @Override
  public boolean isCellEditable(EventObject anEvent) {
    // A mouse press counts only when it lands 5 to 16 pixels from the cell's left edge, so a click
    // 20 pixels in returns false; keyboard and other events always start editing.
    if (anEvent instanceof MouseEvent) {
      JTable table = (JTable) anEvent.getSource();
      Point p = ((MouseEvent) anEvent).getPoint();
      Rectangle rectangle = table.getCellRect(table.rowAtPoint(p), table.columnAtPoint(p), true);
      int x = p.x - rectangle.x;
      if ((x < 5) || (x > 16)) {
        return false;
      }
    }
    return true;
  }

  @Override
  public Object getCellEditorValue() {
    // The box has no null state, so outValue is 1 or 2, and a cell that started null (inValue 0)
    // is flagged dirty on commit.
    int outValue = checkBox.isSelected() ? 1 : 2;
    if (outValue != inValue) {
      FcBaseTableModel model = (FcBaseTableModel) table.getModel();
      model.hasDirtyColumns = true;
      model.dirtyColumns.set(model.getDataColumnNumber(column), true);
    }

    if (valueIsText) {
      if (checkBox.isSelected()) {
        return "y";
      } else {
        return "n";
      }
    } else {
      return checkBox.isSelected();
    }
  }

  @Override
  public Component getTableCellEditorComponent(JTable table, Object value, boolean bln, int row, int column) {
    this.table = table;
    this.column = column;
    // A new box for each edit, so a listener or caption never carries over from an earlier cell.
    checkBox = new JCheckBox();
    checkBox.addActionListener(this);
    valueIsText = false;
    if (value instanceof String) {
      valueIsText = true;
      // Case is ignored, so "Yes", "Y" and "TRUE" become true; any other text, including empty,
      // becomes false.
      String stringValue = value.toString().toLowerCase();
      if (stringValue.equals("yes") || stringValue.equals("y") || stringValue.equals("true")) {
        value = Boolean.TRUE;
      } else {
        value = Boolean.FALSE;
      }
    }

    if (value != null) {
      checkBox.setSelected((Boolean) value);
    }
    if (value == null) {
      if (displayText) {
        checkBox.setText("(null)");
      }
      inValue = 0;
    } else {
      if ((Boolean) value) {
        if (displayText) {
          checkBox.setText("(True)");
        }
        inValue = 1;
      } else {
        if (displayText) {
          checkBox.setText("(False)");
        }
        inValue = 2;
      }
    }

    return checkBox;
  }
}
