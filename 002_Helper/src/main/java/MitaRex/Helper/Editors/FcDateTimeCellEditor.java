/*
 * Edits Date and Timestamp cells with a free-text date picker. getTableCellEditorComponent builds
 * a new picker, picks the short date format or the short-date, medium-time format by column class,
 * and records the shown text. stopCellEditing parses that text and keeps the editor open on
 * failure. getCellEditorValue parses again, flags the column dirty when the text changed, and
 * returns a Date.
 */
package MitaRex.Helper.Editors;

import MitaRex.Helper.Classes.FcBaseTableModel;

import com.standbysoft.component.date.swing.JDatePicker;
import com.standbysoft.component.date.swing.plaf.basic.SpinnerTimePickerUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Toolkit;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class FcDateTimeCellEditor
extends AbstractCellEditor
implements TableCellEditor {
  JDatePicker datePicker;
  DateFormat dateFormatter = DateFormat.getDateInstance(DateFormat.SHORT);
  DateFormat dateTimeFormatter = DateFormat.getDateTimeInstance(DateFormat.SHORT,DateFormat.MEDIUM);
  DateFormat currentFormatter;
  String inValue = "";
  JTable table;
  int column;

  public FcDateTimeCellEditor() {
    // widen the year field of each pattern by two more 'y' characters
    SimpleDateFormat sdf = (SimpleDateFormat) dateFormatter;
    String pat = sdf.toPattern();
    int pos = pat.length();
    int pos0 = pat.lastIndexOf('y') + 1;
    // A pattern such as M/d/yy has its last y at index 5, so pos0 is 6 and the result is M/d/yyyy;
    // any text after the year is kept.
    String pat2 = pat.substring(0, pos0) + "yy" + (pos0<pos ? pat.substring(pos0, pos) : "");
    sdf.applyPattern(pat2);
    
    sdf = (SimpleDateFormat) dateTimeFormatter;
    pat = sdf.toPattern();
    pos = pat.length();
    pos0 = pat.lastIndexOf('y') + 1;
    pat2 = pat.substring(0, pos0) + "yy" + (pos0<pos ? pat.substring(pos0, pos) : "");
    sdf.applyPattern(pat2);
    
    datePicker = new JDatePicker();
    datePicker.setEditable(true);
    datePicker.setFont(new Font("Tahoma", 0, 11));
    datePicker.setFreeText(true);
  }

  @Override
  public Object getCellEditorValue() {
    Object date = null;
    try {
      date = validate();
    } catch (Exception ex) {
      Logger.getLogger(FcNumberCellEditor.class.getName()).log(Level.SEVERE, null, ex);
    }
    if (! datePicker.getText().equals(inValue)) {
      FcBaseTableModel model = (FcBaseTableModel) table.getModel();
      model.hasDirtyColumns = true;
      model.dirtyColumns.set(model.getDataColumnNumber(column), true);
    }
    return date;
  }

  private Object validate() throws ParseException {
    Date date;
    Object dateResult = null;
    String value = datePicker.getText();
    // Text of zero or one character means no date and gives null. Longer text must match
    // currentFormatter, or ParseException is thrown.
    if (value.length() > 1) {
      date = currentFormatter.parse(value);
      dateResult = new Date(date.getTime());
      return dateResult;
    }
    return null;
  }

  @Override
  public boolean stopCellEditing() {
    try {
      // Clear any earlier error marking before checking, so corrected text returns to the table's
      // colours.
      datePicker.setToolTipText(null);
      datePicker.setBackground(table.getBackground());
      validate();
      return super.stopCellEditing();
    } catch (Exception e) {
      // Returning false keeps the editor open; the beep, red background and tooltip mark the
      // rejected text.
      Toolkit.getDefaultToolkit().beep();
      datePicker.setBackground(new Color(255,102,102));
      datePicker.setToolTipText("Invalid Value");
      return false;
    }
  }

  @Override
  public Component getTableCellEditorComponent(JTable table, Object value, boolean bln, int row, int column) {
    this.table = table;
    this.column = column;
    datePicker = new JDatePicker();
    datePicker.setEditable(true);
    datePicker.setFont(new Font("Tahoma", 0, 11));
    datePicker.setFreeText(true);
    Date dateValue;
    boolean isNull = false;

    Class cls = table.getColumnClass(column);
    // A null cell shows the current date, but inValue stays empty, so committing it flags the
    // column dirty.
    if (value == null) {
      isNull = true;
      value = new Date();
    }

    if (cls == Date.class) {
      currentFormatter = dateFormatter;
    } else if (cls == Timestamp.class) {
      currentFormatter = dateTimeFormatter;
      // Timestamp columns also get a spinner time picker through the picker's client properties.
      datePicker.putClientProperty("JDatePicker.TimePickerUI", SpinnerTimePickerUI.class.getName());
      datePicker.putClientProperty("JDatePicker.showTimePicker", Boolean.TRUE);
    }

    dateValue = new Date();
    try {
      // A value of another type fails the cast, so the current date from the line above is shown
      // instead.
      dateValue = (Date) value;
    } catch (Exception ex) {}
    
    datePicker.setDateFormat(currentFormatter);
    datePicker.setSelectedDate(dateValue);

    if (isNull) {
      inValue = "";
    } else {
      inValue = datePicker.getText();
    }

    return datePicker;
  }
}
