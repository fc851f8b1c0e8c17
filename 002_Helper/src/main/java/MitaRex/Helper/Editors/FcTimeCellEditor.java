/*
 * Edits time cells with a spinner that shows the medium time pattern. getTableCellEditorComponent
 * loads the cell value into the spinner and records the shown text. stopCellEditing parses the
 * spinner's text and stays open on failure. getCellEditorValue parses again, flags the column
 * dirty when the text changed, and returns the parsed Date.
 */
package MitaRex.Helper.Editors;

import MitaRex.Helper.Classes.FcBaseTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Toolkit;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractCellEditor;
import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;
import javax.swing.table.TableCellEditor;

public class FcTimeCellEditor
extends AbstractCellEditor
implements TableCellEditor {
  JSpinner spinner;
  SimpleDateFormat timeFormatter = (SimpleDateFormat) SimpleDateFormat.getTimeInstance(SimpleDateFormat.MEDIUM);
  String pattern = timeFormatter.toPattern();
  Date date = new Date();
  String inValue = "";
  JTable table;
  int column;

  public FcTimeCellEditor() {
    // The model has no minimum or maximum and steps by hour of day. The DateEditor below uses the
    // same pattern as timeFormatter, so validate can parse the text it shows.
    SpinnerDateModel model = new SpinnerDateModel(date, null, null, Calendar.HOUR_OF_DAY);
    spinner = new JSpinner(model);
    JSpinner.DateEditor editor = new JSpinner.DateEditor(spinner, pattern);
    editor.getTextField().setHorizontalAlignment(JTextField.LEFT);
    editor.setAlignmentX(Component.LEFT_ALIGNMENT);
    spinner.setEditor(editor);
  }

  @Override
  public Object getCellEditorValue() {
    Object time = null;
    try {
      time = validate();
    } catch (Exception ex) {
      Logger.getLogger(FcNumberCellEditor.class.getName()).log(Level.SEVERE, null, ex);
    }
    JTextField textField = ((JSpinner.DateEditor) spinner.getEditor()).getTextField();
    if (! textField.getText().equals(inValue)) {
      FcBaseTableModel model = (FcBaseTableModel) table.getModel();
      model.hasDirtyColumns = true;
      model.dirtyColumns.set(model.getDataColumnNumber(column), true);
    }
    return time;
  }

  private Object validate() throws ParseException {
    Object timeResult = null;
    String text = ((JSpinner.DateEditor) spinner.getEditor()).getTextField().getText();
    // Text of zero or one character yields null. Otherwise timeFormatter parses it, and the date
    // fields of the result take the formatter's defaults.
    if (text.length() > 1) {
      timeResult =  timeFormatter.parse(text);
      return timeResult;
    }
    return null;
  }

  @Override
  public boolean stopCellEditing() {
    JFormattedTextField textField = ((JSpinner.DateEditor) spinner.getEditor()).getTextField();

    try {
      // Clear earlier error marking before checking. On failure the beep, red field and tooltip
      // mark it, and returning false keeps editing open.
      textField.setToolTipText(null);
      textField.setBackground(table.getBackground());
      validate();
      return super.stopCellEditing();
    } catch (Exception e) {
      Toolkit.getDefaultToolkit().beep();
      textField.setBackground(new Color(255,102,102));
      textField.setToolTipText("Invalid Value");
      return false;
    }
  }

  @Override
  public Component getTableCellEditorComponent(JTable table, Object value, boolean bln, int row, int column) {
    this.table = table;
    this.column = column;
    boolean isNull = false;
    // A null cell shows the current time, but inValue stays empty, so committing it flags the
    // column dirty. A non-null value must be a Date, because the spinner's date model accepts
    // nothing else.
    if (value == null) {
      isNull = true;
      value = new Date();
    }
    spinner.setValue(value);
    
    JFormattedTextField textField = ((JSpinner.DateEditor) spinner.getEditor()).getTextField();

    if (isNull) {
      inValue = "";
    } else {
      inValue = textField.getText();
    }

    return spinner;
  }
}
