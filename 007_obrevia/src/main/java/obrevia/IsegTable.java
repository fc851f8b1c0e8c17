/*
 * Lists the key segments of one index of an open c-tree file, one row per segment with its
 * position, offset, length and segment mode. The table owns a single model: fill clears the rows,
 * the model looks up the chosen IIDX entry in the file's IFIL structure, adds a row for each of
 * its segments and then tells listeners the data changed.
 */
package obrevia;

import MitaRex.Helper.Classes.FcBaseDynamicTable;
import MitaRex.Helper.Classes.FcBaseTableModel;

import Isam.CtreeFile;
import Isam.Enums;
import Isam.Structures;

import java.util.ArrayList;

/**
 * Shows the ISEG segments of the IIDX entry selected in the IFIL tree.
 */
public class IsegTable extends FcBaseDynamicTable
{

  /**
   * The one model for this table; it is created in the constructor and returned by getModel in
   * place of the base model.
   */
  private IsegTableModel tableModel;

  /**
   * The model is installed before setupColumns runs, because setupColumns reaches the columns
   * through this table's column model to set their widths.
   */
  public IsegTable(boolean hasTT)
  {
    tableModel = new IsegTableModel(this);

    setModel(tableModel);
    tableModel.setupColumns();

  }

  @Override
  public IsegTableModel getModel()
  {
    return tableModel;
  }

  /**
   * indexNumber is 1 based. With three IIDX entries, 3 shows the segments of ix.get(2), while 0 or
   * 4 leaves the table empty.
   */
  void fill(CtreeFile ctreeFile, int indexNumber)
  {
    // empty our table data
    clearTable();
    tableModel.fill(ctreeFile, indexNumber);
  }

  /**
   * The model for the ISEG table.
   */
  public class IsegTableModel extends FcBaseTableModel
  {

    IsegTableModel(IsegTable t)
    {
      super(t, true);
      table = t;

    }

    private void setupColumns()
    {

      // setup our default columns
      String cn[] =
              {
                "#", "soffset", "slength", "segmode"
              };
      clearTable();
      addColumns(cn);

      // adjust column widths
      table.getColumnModel().getColumn(0).setPreferredWidth(30);
      table.getColumnModel().getColumn(1).setPreferredWidth(60);
      table.getColumnModel().getColumn(2).setPreferredWidth(60);
      table.getColumnModel().getColumn(3).setPreferredWidth(200);

      // this table will auto size the specified columns
      autoSizeColumns.set(3, true);

    }

    /**
     * Listeners are notified even when the index number is out of range, so the cleared table is
     * redrawn empty.
     */
    private void fill(CtreeFile ctreeFile, int indexNumber)
    {
      Structures.IFIL_STRUCT ifilStruct = ctreeFile.getIfil();

      if (indexNumber > 0 && indexNumber <= ifilStruct.ix.size())
      {
        Structures.IIDX_STRUCT iidxStruct = ifilStruct.ix.get(indexNumber - 1);

        int seg = 0;
        for (Structures.ISEG_STRUCT isegStruct : iidxStruct.seg)
        {
          ArrayList<Object> row = new ArrayList<Object>();
          // Segments are numbered from 0 in IIDX order.
          row.add(seg++);
          row.add((int) isegStruct.soffset);
          row.add((int) isegStruct.slength);
          // The raw mode is shown in hex before the text that decodeMode returns; a mode of 18
          // starts with "(0x12) ".
          row.add("(0x" + Integer.toHexString(isegStruct.segmode) + ") " + Enums.SEG_MODE.decodeMode(isegStruct.segmode));

          addRow(new RowData(this, row));
        }
      }

      super.fireTableDataChanged();
    }
  }
}
