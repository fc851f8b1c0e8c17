/*
 * Summarises an open file as numbered rows of description and value: name, type, record or node
 * size, logical and physical sizes, effective mode, alignment, and record or key counts. Which
 * size and count rows appear depends on the file type reported by the file. fill clears the grid,
 * and the model then queries the file and numbers the rows from 1 in the order they are added.
 * selectRow passes a row-number string to the model, which matches it against column 0.
 */
package obrevia;

import MitaRex.Helper.Classes.FcBaseDynamicTable;
import MitaRex.Helper.Classes.FcBaseTableModel;

import Isam.CtreeFile;
import Isam.Enums;
import Isam.JCtree;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;

import javax.swing.JTable;

public class InfoTable extends FcBaseDynamicTable
{

  /**
   * Built in the field initializer, so it exists before the constructor body calls setModel.
   */
  private InfoTableModel tableModel = new InfoTableModel(this);
  protected boolean inError;
  
  public InfoTable(boolean hasTT)
  {
    
    setModel(tableModel);
    // Runs after setModel because it sizes the columns through the table.
    tableModel.setupColumns();

  }

  @Override
  public InfoTableModel getModel()
  {
    return tableModel;
  }

  void selectRow(String rid)
  {
    tableModel.selecRow(rid);
  }

  /**
   * Clearing first matters because the model only appends rows.
   */
  void fill(CtreeFile ctreeFile)
  {
    // empty our table data
    clearTable();

    tableModel.fill(ctreeFile);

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
   * The model for the file information table.
   */
  public class InfoTableModel extends FcBaseTableModel
  {

    InfoTableModel(InfoTable t)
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
                "#", "Description", "Value"
              };
      clearTable();
      addColumns(cn);

      // adjust column widths
      table.getColumnModel().getColumn(0).setPreferredWidth(30);
      table.getColumnModel().getColumn(1).setPreferredWidth(280);
      table.getColumnModel().getColumn(2).setPreferredWidth(280);

      // this table will auto size the specified columns
      autoSizeColumns.set(2, true);

      // no edit columns
      readOnlyColumns.set(0, true);
      readOnlyColumns.set(1, true);

    }

    private void fill(CtreeFile ctreeFile)
    {

      // If we aren't opened, don't populate.
      if (!ctreeFile.isOpen())
      {
        return;
      }

      String symbolicName = "";

      // Get the symbolicName
      try
      {
        // Asks for the file's symbolic name and falls back to the plain file name if the call
        // throws.
        symbolicName = ctreeFile.getSymbolicNames(Enums.GETNAM_MODE.FILNAM);
      } catch (JCtree.CtreeException ex)
      {
        symbolicName = ctreeFile.getFileName();
      }

      // Post-increment numbers the rows 1, 2, 3 and so on with no gaps, whatever the file type
      // adds.
      int row = 1;
      addRow(row++, "File Name", symbolicName);

      // An UNKNOW file keeps these defaults, so its size row has a blank description and a value
      // of "0 bytes".
      String fileType = "";
      String sizeType = "";
      long sizeLength = 0;
      switch (ctreeFile.getFileType())
      {
        case DATA_FILE:
          fileType = "data file";
          sizeLength = ctreeFile.getRecordLength();
          sizeType = "Record Length";
          // Data and variable-length files that host a superfile get " (superfile)" appended to
          // the type text.
          if (ctreeFile.isSuperfileHost())
          {
            fileType += " (superfile)";
          } 
          break;
        case INDX_FILE:
          fileType = "index file";
          sizeLength = ctreeFile.getNodeSize();
          sizeType = "Node Size";

          break;
        case VDAT_FILE:          
            fileType = "variable-length data file";
            sizeLength = ctreeFile.getRecordLength();
            sizeType = "Record Length";
            if (ctreeFile.isSuperfileHost())
              {
                fileType += " (superfile)";
              }   
          break;
        case UNKNOW:
          fileType = "unknown file type";
          break;          
        }
        addRow(row++, "File Type", fileType);
        addRow(row++, sizeType, sizeLength + " bytes");

        addRow(row++, "Logical File Size", ctreeFile.getLogicalFileSize().toString()+" bytes");
        addRow(row++, "Physical File Size", ctreeFile.getPhysicalFileSize().toString()+" bytes");

        Integer fileModes = ctreeFile.getFileMode();
        Integer openedMode = ctreeFile.getOpenedMode();

        // Clears every bit of the opened mode from the file mode. For example, a file mode of 0x0C
        // with an opened mode of 0x04 gives 0x08.
        Integer computedMode = fileModes & ~openedMode;
        //test for FIXED

        String sMode = Enums.FILE_MODE_DISPLAY.decodeMode(computedMode);
        // A computed mode without the VLENGTH bit is labelled fixed-length by appending ", FIXED"
        // to the decoded text.
        if( (computedMode & Enums.FILE_MODE_DISPLAY.VLENGTH.value) !=  Enums.FILE_MODE_DISPLAY.VLENGTH.value ) {
          sMode += ", FIXED";
        }

        addRow(row++, "File Mode", "(0x" + Integer.toHexString(computedMode) + ") " + sMode);

        int alignment = ctreeFile.getFileAlignment();
        String alignMode = "";
        // Only alignments of 1, 2, 3 and 8 get a name; any other value shows an empty cell.
        switch (alignment)
        {
          case 1:
            alignMode = "byte";
            break;
          case 2:
            alignMode = "word";
            break;
          case 3:
            alignMode = "double word";
            break;
          case 8:
            alignMode = "quad word";
            break;
        }
        addRow(row++,"File Alignment",alignMode);

        // A second switch on the same type adds the count rows after the common rows, so those
        // rows always come last.
        switch (ctreeFile.getFileType())
      {
        case DATA_FILE:
          addRow(row++, "Number of Records", ctreeFile.getNumberOfRecords().toString());

          break;
        case INDX_FILE:
          addRow(row++, "Number of Members", ctreeFile.getNumberOfIndexMembers().toString());
          addRow(row++, "Number of Keys", ctreeFile.getNumberOfKeyEntries().toString());
          break;
        case VDAT_FILE:
          // A variable-length file reports the first index's key count only when it was opened
          // with resources and has at least one index; otherwise the row shows a prompt instead of
          // a count.
          if( ctreeFile.openedWithResources && ctreeFile.getNumberOfIndices()> 0 ) {
            addRow(row++, "Number of Keys (First Index)",  ctreeFile.getNumberOfKeyEntries().toString());
          } else {
            addRow(row++, "Number of Records", "Unknown - Use \"Count Records\" menu option");
          }
          break;            
        case UNKNOW:

          break;
      }

      super.fireTableDataChanged();
    }

    public void addRow(int rowNumber, String description, String value)
    {
      ArrayList<Object> row = new ArrayList<Object>();
      // The row number is boxed to Integer, which selecRow relies on when it casts column 0.
      row.add(rowNumber);
      row.add(description);
      row.add(value);

      addRow(new RowData((this), row));
    }

    private void selecRow(String rid)
    {
      // find the node in our table
      int hits = getRowCount();
      for (int i = 0; i < hits; i++)
      {
        // Column 0 holds an Integer, so its text is compared with rid; "3" matches the third row
        // added.
        Integer v = (Integer) getValueAt(i, 0);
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
