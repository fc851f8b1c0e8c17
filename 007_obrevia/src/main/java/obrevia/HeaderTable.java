/*
 * Shows the header of an open file as a grid of offset, field name, description, hex value,
 * decimal value and type. The outer table builds its model, installs it, sets up the columns and
 * then attaches a sorter with numeric comparators on the value columns. fill clears the grid, and
 * the model then reads the header through reflection, adding one row per primitive field with a
 * running byte offset. selectRow passes a string to the model, which compares it with the
 * formatted offset in column 0 and selects and scrolls to the matching row.
 */
package obrevia;

import MitaRex.Helper.Classes.FcBaseDynamicTable;
import MitaRex.Helper.Classes.FcBaseTableModel;

import Isam.CtreeFile;
import Isam.JCtree;
import Isam.Structures;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JTable;

public class HeaderTable extends FcBaseDynamicTable
{

  /**
   * Created in the constructor before setModel, and returned by getModel so callers get the
   * concrete model type.
   */
  private HeaderTableModel tableModel;
  protected boolean inError;
  /**
   * Supplies the Description column text, looked up by header field name when the model adds each
   * row.
   */
  private HeaderDesc headerDesc = new HeaderDesc();
  
  public HeaderTable(boolean hasTT)
  {
    tableModel = new HeaderTableModel(this);

    // setupColumns reads the column model through the table, so the model must be installed first.
    setModel(tableModel);
    tableModel.setupColumns();

    // Columns 0 and 3 hold "0x"-prefixed hex text and column 4 holds decimal text, so each gets
    // the comparator for that text form.
    FcBaseTableModel.RowSorter sorter = tableModel.setRowSorter();
    sorter.setComparator(0, hexIntStringComparator);
    sorter.setComparator(3, hexIntStringComparator);
    sorter.setComparator(4, intStringComparator);

  }

  @Override
  public HeaderTableModel getModel()
  {
    return tableModel;
  }

  void selectRow(String rid)
  {
    tableModel.selecRow(rid);
  }

  /**
   * Clearing first keeps rows from a previously shown file out of the grid, because the model only
   * appends.
   */
  void fill(CtreeFile ctreeFile, int nodeId)
  {
    // empty our table data
    clearTable();

    tableModel.fill(ctreeFile, nodeId);

  }

  public class TTMouseAdapter extends MouseMotionAdapter
  {
    @Override
    public void mouseMoved(MouseEvent evt)
    {
      // tooltips stay off while the mouse moves over the table
      JTable table = (JTable) evt.getSource();
      table.rowAtPoint(evt.getPoint());
      table.columnAtPoint(evt.getPoint());
      showTooltip = false;
    }
  }

  class PopupActions implements ActionListener
  {

    int mode;

    public PopupActions(int mode)
    {
      this.mode = mode;
    }

    @Override
    public void actionPerformed(ActionEvent evt)
    {

      getSelectedRows();

    }
  }

  /**
   * The model for the file header table.
   */
  public class HeaderTableModel extends FcBaseTableModel
  {

    HeaderTableModel(HeaderTable t)
    {
      super(t, true);
      // Kept so setupColumns and selecRow can reach the column model and convert model rows to
      // view rows.
      table = t;

    }

    private void setupColumns()
    {

      // setup our default columns
      String cn[] =
              {
                "Offset", "Element", "Description",
                "Hex. Value", "Dec. Value", "Type"
              };
      // Resets any rows before the columns are defined. The width calls below index columns 0 to 5
      // and so depend on these six names.
      clearTable();
      addColumns(cn);

      // adjust column widths
      table.getColumnModel().getColumn(0).setPreferredWidth(50);
      table.getColumnModel().getColumn(1).setPreferredWidth(80);
      table.getColumnModel().getColumn(2).setPreferredWidth(250);
      table.getColumnModel().getColumn(3).setPreferredWidth(80);
      table.getColumnModel().getColumn(4).setPreferredWidth(80);
      table.getColumnModel().getColumn(5).setPreferredWidth(50);

      // this table will auto size the specified columns
      autoSizeColumns.set(2, true);

      // no edit columns
      readOnlyColumns.set(0, true);
      readOnlyColumns.set(1, true);
      readOnlyColumns.set(2, true);
      readOnlyColumns.set(5, true);
    }

    private void fill(CtreeFile ctreeFile, int nodeId)
    {
      // If we aren't opened, don't populate.
      if (!ctreeFile.isOpen())
      {
        super.fireTableDataChanged();
        return;
      }

      Structures.HEADER_STRUCT fileHeader = null;
      try
      {
        // Files opened with resources always read header 0; otherwise the caller's nodeId picks
        // the header.
        if (ctreeFile.openedWithResources)
        {
          fileHeader = ctreeFile.getHeader(0);
        }
        else
        {
          fileHeader = ctreeFile.getHeader(nodeId);
        }
      } catch (JCtree.CtreeException ex)
      {
        return;
      }

      Field fields[] = fileHeader.getClass().getFields();
      // Running byte offset, advanced by the width of each recognised field: long 8, int 4, short
      // 2, byte 1. For fields int, long, short in that order, the offsets are 0, 4 and 12. Fields
      // of any other type add no row and do not move the offset.
      Integer offset = 0;
      for (Field field : fields)
      {
        String fieldName = field.getName();
        String fieldType = field.getType().getName();
        try
        {
          if (fieldType.equals("long"))
          {
            Long value = field.getLong(fileHeader);
            // %X formats a negative value as unsigned, so a long of -1 shows as sixteen F digits
            // while the decimal column shows "-1".
            addRow(offset, fieldName, "", "0x" + String.format("%016X", value), value.toString(), "Int64");
            offset += 8;
          }
          else if (fieldType.equals("int"))
          {
            Integer value = field.getInt(fileHeader);
            addRow(offset, fieldName, "", "0x" + String.format("%08X", value), value.toString(), "Int32");
            offset += 4;
          }
          else if (fieldType.equals("short"))
          {
            Short value = field.getShort(fileHeader);
            addRow(offset, fieldName, "", "0x" + String.format("%04X", value), value.toString(), "Int16");
            offset += 2;
          }
          else if (fieldType.equals("byte"))
          {
            Byte value = field.getByte(fileHeader);
            // A byte of -1 gives "0xFF" in the hex column and "-1" in the decimal column.
            addRow(offset, fieldName, "", "0x" + String.format("%02X", value), value.toString(), "Byte");
            offset++;
          }

        } catch (IllegalArgumentException ex)
        {
          // A field that cannot be read is logged and skipped, and the offset is not advanced for
          // it.
          Logger.getLogger(HeaderTable.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex)
        {
          Logger.getLogger(HeaderTable.class.getName()).log(Level.SEVERE, null, ex);
        }

      }
      super.fireTableDataChanged();
    }

    public void addRow(Integer offset, String element, String offestIcon, String hexValue, String decValue, String type)
    {
      ArrayList<Object> row = new ArrayList<Object>();

      // The offset is padded to at least two hex digits, so 12 becomes "0x0C" and 256 becomes
      // "0x100". This is the text that selecRow compares against.
      row.add("0x" + String.format("%02X", offset));
      row.add(element);
      row.add(headerDesc.getDesc(element));
      row.add(hexValue);
      row.add(decValue);
      row.add(type);

      addRow(new RowData((this), row));
    }

    private void selecRow(String rid)
    {
      // find the node in our table
      int hits = getRowCount();
      for (int i = 0; i < hits; i++)
      {
        Object v = getValueAt(i, 0);
        if (v.toString().equals(rid))
        {
          // found it
          int viewRow = table.convertRowIndexToView(i);
          table.setRowSelectionInterval(viewRow, viewRow);

          // make the record visible, we don't care if this is the last node or not
          Rectangle r = table.getCellRect(viewRow, i, true);
          table.scrollRectToVisible(r);

        }
      }
    }
  }
}
