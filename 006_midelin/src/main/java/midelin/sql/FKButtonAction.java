/*
 * Handles a click on a button in a foreign-key table row. It opens a RecordColumns dialog for the
 * table named in column 0 of the row being edited. If the dialog returns true, it replaces that
 * cell with a comma-separated list of the columns marked Selected in the static
 * CreateSqlTable.fkSelectedColumns.
 */
package midelin.sql;

import midelin.MideLinApp;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFrame;

class FKButtonAction extends AbstractAction
{
   /**
    * Table whose editing row and model are read on each click.
    */
   CreateSqlTable.FKTable table;
   
   public FKButtonAction (CreateSqlTable.FKTable table)
   {
      this.table = table;
   }
   
   @Override
   public void actionPerformed (ActionEvent e)
   {
      // Events from any other source are ignored.
      if (e.getSource () instanceof JButton)
      {
         // Runs before the dialog is shown; after the dialog closes, the loop below reads the
         // static CreateSqlTable.fkSelectedColumns.
         CreateSqlTable.allocateArrays ();
         JFrame mainframe = MideLinApp.getApplication ().getMainFrame ();
         RecordColumns rc = new RecordColumns (mainframe, true);
         rc.setLocationRelativeTo (mainframe);
         int row = table.getEditingRow ();
         CreateSqlTable.FKTableModel model = table.getModel ();
         String tblName = (String) model.getValueAt (row, 0);
         boolean ok = rc.showDialog (RecordColumns.MODE.FK_COLUMNS, tblName);

         // Save selected columns in the table
         if (ok)
         {
            // Names are joined with commas and no spaces, so selected columns A and C give "A,C".
            // With nothing selected, the cell is set to the empty string.
            String constraint = "";
            boolean first = true;
            for (SqlTableColumn col : CreateSqlTable.fkSelectedColumns)
            {
               if (col.Selected)
               {
                  if (first)
                  {
                     first = false;
                  }
                  else
                  {
                     constraint += ",";
                  }
                  constraint += col.Name;
                  model.setValueAt (col.Name, row, 0);
               }
            }
            model.setValueAt (constraint, row, 0);
            model.fireTableDataChanged ();
         }
      }
   }
}
