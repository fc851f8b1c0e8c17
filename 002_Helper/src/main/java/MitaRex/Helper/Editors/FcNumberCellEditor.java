/*
 * Edits numeric cells in a right-aligned text field, parsing and formatting by the column class
 * the table reports. getTableCellEditorComponent formats the value into inValue with two static
 * formatters that every instance shares. It takes fraction digits from the model's column scale
 * and masks unsigned integer columns. stopCellEditing runs validate to refuse text that will not
 * parse. getCellEditorValue parses again, flags the column dirty when the text changed, and
 * returns the number.
 */
package MitaRex.Helper.Editors;

import MitaRex.Helper.Classes.FcBaseTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Toolkit;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

public class FcNumberCellEditor
extends AbstractCellEditor
implements TableCellEditor {

  JTextField field = new JTextField();
  /**
   * Static and shared, so each format call below sets its fraction digits first rather than
   * relying on what another edit left.
   */
  static NumberFormat floatFormatter = NumberFormat.getNumberInstance();
  static NumberFormat intFormatter   = NumberFormat.getIntegerInstance();
  String inValue = "";
  JTable table;
  int column;

  public FcNumberCellEditor() {
    super();
    field = new JTextField();
    field.setHorizontalAlignment(JTextField.RIGHT);
  }

  @Override
  public Object getCellEditorValue() {
    Object number = null;
    try {
      number = validate();
    } catch (Exception ex) {
      Logger.getLogger(FcNumberCellEditor.class.getName()).log(Level.SEVERE, null, ex);
    }
    if (! field.getText().equals(inValue)) {
      FcBaseTableModel model = (FcBaseTableModel) table.getModel();
      model.hasDirtyColumns = true;
      model.dirtyColumns.set(model.getDataColumnNumber(column), true);
    }
    return number;
  }

  private Object validate() throws ParseException {
    Object number = null;
    String value = field.getText();
    // Empty text or the literal (null) clears the cell.
    if (value.equals("(null)") || value.length() == 0) {
      return null;
    }
    
    Class cls = table.getColumnClass(column);
    if (cls == Short.class) {
      // The integer formatter parses only the integer part, so "12.7" gives 12. A value outside
      // the target type is narrowed, so 70000 in a Short column becomes 4464.
      number = Short.valueOf(intFormatter.parse(value).shortValue());
    } else if (cls == Integer.class) {
      number = Integer.valueOf(intFormatter.parse(value).intValue());
    } else if (cls == Long.class) {
      number = Long.valueOf(intFormatter.parse(value).longValue());
    } else if (cls == BigDecimal.class) {
      // A cloned formatter set to parse BigDecimal keeps every digit without going through double,
      // and it leaves the shared formatter unchanged.
      DecimalFormat bigFormatter = (DecimalFormat) floatFormatter.clone();
      bigFormatter.setParseBigDecimal(true);
      number = (BigDecimal) bigFormatter.parse(value);
    } else if (cls == Float.class) {
      floatFormatter.parse(value);
      number = Float.valueOf(floatFormatter.parse(value).floatValue());
    } else if (cls == Double.class) {
      number = Double.valueOf(floatFormatter.parse(value).doubleValue());
    } else {
      // Columns of any other class get whatever Number the formatter parses, a Long or a Double.
      number = floatFormatter.parse(value);
    }

    return number;
  }

  @Override
  public Component getTableCellEditorComponent(JTable table, Object value, boolean bln, int row, int column) {
    this.table = table;
    this.column = column;
    inValue = "";
    FcBaseTableModel model = (FcBaseTableModel) table.getModel();
    boolean isUnsigned = model.isColumnTypeUnsigned(column);
    
    if (value != null) {
      Class cls = table.getColumnClass(column);
      try {
        if (cls == Short.class) {
          // For unsigned columns the value is masked before formatting, so -1 shows as 255 in a
          // Short column, 65535 in an Integer column and 4294967295 in a Long column.
          short shortVal = ((Short) value).shortValue();
          if (isUnsigned) {
            inValue = intFormatter.format(shortVal & 0xFF);
          } else {
            inValue = intFormatter.format(value);
          }
        } else if (cls == Integer.class) {
          int intVal = ((Integer) value).intValue();
          if (isUnsigned) {
            inValue = intFormatter.format(intVal & 0xFFFF);
          } else {
            inValue = intFormatter.format(value);
          }
        } else if (cls == Long.class) {
          long longVal = ((Long) value).longValue();
          if (isUnsigned) {
            inValue = intFormatter.format(longVal & 0xFFFFFFFFL);
          } else {
            inValue = intFormatter.format(value);
          }
        } else if ((cls == BigDecimal.class) || (cls == BigInteger.class)) {
          // A scale of 2 shows 3.5 as 3.50; a scale of -1 shows zero to nine fraction digits.
          int scale = model.columnsScale.get(model.getDataColumnNumber(column));
          if (scale > -1) {
            floatFormatter.setMinimumFractionDigits(scale);
            floatFormatter.setMaximumFractionDigits(scale);
          } else {
            floatFormatter.setMinimumFractionDigits(0);
            floatFormatter.setMaximumFractionDigits(9);
          }
          inValue = floatFormatter.format(value);
        } else if ((cls == Float.class) || (cls == Double.class)) {
          int scale = model.columnsScale.get(model.getDataColumnNumber(column));
          if (scale > -1) {
            floatFormatter.setMinimumFractionDigits(scale);
            floatFormatter.setMaximumFractionDigits(scale);
          } else {
            floatFormatter.setMaximumFractionDigits(9);
            floatFormatter.setMinimumFractionDigits(0);
          }
          // Going through the value's text makes a Float such as 0.1f show as 0.1 rather than its
          // longer double expansion.
          Double d = Double.parseDouble(value.toString());
          inValue = floatFormatter.format(d);
        } else {
          int scale = model.columnsScale.get(model.getDataColumnNumber(column));
          if (scale > -1) {
            floatFormatter.setMinimumFractionDigits(scale);
            floatFormatter.setMaximumFractionDigits(scale);
          } else {
            floatFormatter.setMinimumFractionDigits(0);
            floatFormatter.setMaximumFractionDigits(9);
          }
          inValue = floatFormatter.format(value);
        }
      } catch (Exception ex) {
        inValue = "";
      }
    }
    field.setText(inValue);
    return field;
  }

  @Override
  public boolean stopCellEditing() {
    try {
      // Reset earlier error marking first. On a parse failure the beep, red background and tooltip
      // mark the problem, and returning false keeps editing open.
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
