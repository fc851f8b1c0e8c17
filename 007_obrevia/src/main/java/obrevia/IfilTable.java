/*
 * Shows either the IFIL definition of the open file or one of its IIDX index entries as element,
 * description, value and type rows. fill takes an index number: 0 lists the IFIL fields, and any n
 * above 0 lists entry n-1 of the IFIL's index list. Mode and key-type values appear as the raw hex
 * followed by the text from the matching Enums decoder. Two addRow overloads keep numeric values
 * as Integer cells and text values as strings. selectRow passes a string to the model, which
 * matches it against the element name in column 0.
 */
package obrevia;

import MitaRex.Helper.Classes.FcBaseDynamicTable;
import MitaRex.Helper.Classes.FcBaseTableModel;

import Isam.CtreeFile;
import Isam.Enums;
import Isam.Structures;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;

import javax.swing.JTable;

/**
 * Shows the elements of the IFIL structure or of one of its IIDX entries.
 */
public class IfilTable extends FcBaseDynamicTable
{

  /**
   * Created in the constructor and returned by getModel with its concrete type.
   */
  private IfilTableModel tableModel;
  protected boolean inError;
  private HeaderDesc headerDesc = new HeaderDesc();
  
  public IfilTable(boolean hasTT)
  {
    tableModel = new IfilTableModel(this);

    setModel(tableModel);
    // setupColumns sizes the columns through the table, so the model has to be installed before it
    // runs.
    tableModel.setupColumns();

  }

  @Override
  public IfilTableModel getModel()
  {
    return tableModel;
  }

  void selectRow(String rid)
  {
    tableModel.selecRow(rid);
  }

  /**
   * indexNumber 0 selects the IFIL view, and n selects IIDX entry n-1. IfilTree passes each IIDX
   * node's id, which is its position plus one, so IIDX[0] arrives as 1.
   */
  void fill(CtreeFile ctreeFile, int indexNumber)
  {
    // empty our table data
    clearTable();
    tableModel.fill(ctreeFile, indexNumber);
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
   * The model for the IFIL / IIDX table.
   */
  public class IfilTableModel extends FcBaseTableModel
  {

    IfilTableModel(IfilTable t)
    {
      super(t, true);
      // Kept so setupColumns and selecRow can reach the column model and the view row conversion.
      table = t;

    }

    private void setupColumns()
    {

      // setup our default columns
      String cn[] =
              {
                "Element", "Description",
                "Value", "Type"
              };
      clearTable();
      addColumns(cn);

      // adjust column widths
      table.getColumnModel().getColumn(0).setPreferredWidth(60);
      table.getColumnModel().getColumn(1).setPreferredWidth(120);
      table.getColumnModel().getColumn(2).setPreferredWidth(100);
      table.getColumnModel().getColumn(3).setPreferredWidth(60);

      // this table will auto size the specified columns
      autoSizeColumns.set(2, true);

      // no edit columns
      readOnlyColumns.set(0, true);
      readOnlyColumns.set(1, true);
      readOnlyColumns.set(3, true);

    }

    private void fill(CtreeFile ctreeFile, int indexNumber)
    {
      // Shown in place of altseq when that field is zero.
      String notReported = "(none)";

      Structures.IFIL_STRUCT ifilStruct = ctreeFile.getIfil();
      if (indexNumber == 0)
      {
        // Rows follow the order of the IFIL fields, with a fixed description and type label
        // written for each one.
        addRow("pfilnam", "Data File Name", ifilStruct.pfilnam, "pTEXT");

        addRow("dfilno", "Data File Number", ifilStruct.dfilno, "COUNT");
        addRow("dreclen", "Data Record Length", ifilStruct.dreclen, "UCOUNT");
        addRow("dxtdsiz", "Data Extension Size", ifilStruct.dxtdsiz, "UCOUNT");

        // The value cell shows the unpadded raw mode in hex before the decoded text, so a mode of
        // 20 reads "(0x14) " followed by the decoded text.
        String modeDecode = Enums.FILE_MODE.decodeMode(ifilStruct.dfilmod);
        addRow("dfilmod", "Data File Mode", "(0x" + Integer.toHexString(ifilStruct.dfilmod) + ") " + modeDecode,
                "COUNT");

        addRow("dnumidx", "Number of Indices", ifilStruct.dnumidx, "COUNT");
        addRow("ixtdsiz", "Index File Ext Size", ifilStruct.ixtdsiz, "UCOUNT");

        modeDecode = Enums.FILE_MODE.decodeMode(ifilStruct.ifilmod);
        addRow("ifilmod", "Index File Mode", "(0x" + Integer.toHexString(ifilStruct.ifilmod) + ") " + modeDecode,
                "COUNT");

        addRow("rfstfld", "r-tree 1st Fld Name", ifilStruct.rfstfld, "pTEXT");
        addRow("rlstfld", "r-tree Last Fld Name", ifilStruct.rlstfld, "pTEXT");

        addRow("tfilno", "Temporary File Number", ifilStruct.tfilno, "COUNT");
      }
      else
      {
        // ix is a list, so entry indexNumber-1 is fetched; a number beyond the list size throws
        // instead of adding rows.
        Structures.IIDX_STRUCT iidxStruct = ((Structures.IIDX_STRUCT) ifilStruct.ix.get(indexNumber - 1));

        addRow("ikeylen", "Key Length", iidxStruct.ikeylen, "COUNT");

        // key type
        String keyTypeDecode = Enums.KEY_TYPE.decodeMode(iidxStruct.ikeytyp);
        addRow("ikeytyp", "Key Type", "(0x" + Integer.toHexString(iidxStruct.ikeytyp) + ") " + keyTypeDecode,
                "COUNT");

        // A flag outside 0, 1, 2 and 5 keeps this empty text, so a flag of 3 shows only "(3) ".
        String keyDupe = "";
        switch (iidxStruct.ikeydup)
        {
          case 0:
            keyDupe = "No Duplicates";
            break;
          case 1:
            keyDupe = "Duplicates Allowed";
            break;
          case 2:
            keyDupe = "No Dupe Within Partitions";
            break;
          case 5:
            keyDupe = "Dupe & Distinct Keys";
            break;
        }        
        addRow("ikeydup", "Duplicate Flag", "(" + iidxStruct.ikeydup + ") " + keyDupe, "COUNT");
        addRow("inulkey", "Null Key Flag", iidxStruct.inulkey, "COUNT");
        addRow("iempchr", "Empty Character", iidxStruct.iempchr, "COUNT");
        addRow("inumseg", "Number of Segments", iidxStruct.inumseg, "COUNT");
        addRow("ridxnam", "r-tree Symbolic Name", iidxStruct.ridxnam, "pTEXT");
        addRow("aidxnam", "Alternate Index Name", iidxStruct.aidxnam, "pTEXT");
        // A nonzero altseq is cast to int and shown as a number; zero shows "(none)".
        if( iidxStruct.altseq != 0 ) {
          addRow("altseq", "Alternate Collating Seq.", (int)iidxStruct.altseq, "pCOUNT" );
        }
        else {          
          addRow("altseq", "Alternate Collating Seq.", notReported, "pCOUNT" );
        }
        addRow("pvbyte", "Alternate Pad Byte", iidxStruct.pvbyte, "pUTEXT");

      }
     
      super.fireTableDataChanged();
    }

    /**
     * Text overload: the value cell holds the string as given, for example a name or a decoded
     * mode.
     */
    public void addRow(String element, String Description, String value, String dataType)
    {
      ArrayList<Object> row = new ArrayList<Object>();
      row.add(element);
      row.add(Description);
      row.add(value);
      row.add(dataType);

      addRow(new RowData((this), row));
    }

    /**
     * Numeric overload: the value is boxed to Integer, so the cell holds a number rather than
     * text.
     */
    public void addRow(String element, String Description, int value, String dataType)
    {
      ArrayList<Object> row = new ArrayList<Object>();
      
      row.add(element);
      row.add(Description);
      row.add(value);
      row.add(dataType);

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
          i = table.convertRowIndexToView(i);
          table.setRowSelectionInterval(i, i);

          // make the record visible, we don't care if this is the last node or not
          Rectangle r = table.getCellRect(i, i, true);
          table.scrollRectToVisible(r);

        }
      }
    }
  }
}
