package midelin.sql;

import midelin.MideLinApp;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFrame;

class UniqueButtonAction extends AbstractAction
{
   CreateSqlTable.UniqueTable table;

   public UniqueButtonAction (CreateSqlTable.UniqueTable table)
   {
      this.table = table;
   }

   @Override
   public void actionPerformed (ActionEvent e)
   {
      if (e.getSource () instanceof JButton)
      {
         CreateSqlTable.allocateArrays ();
         JFrame mainframe = MideLinApp.getApplication ().getMainFrame ();
         RecordColumns rc = new RecordColumns (mainframe, true);
         rc.setLocationRelativeTo (mainframe);
         int row = table.getEditingRow ();
         CreateSqlTable.UniqueTableModel model = table.getModel ();
         String selected = (String) model.getValueAt (row, 0);
         boolean ok = rc.showDialog (RecordColumns.MODE.UK_COLUMNS, selected);

         // Save selected columns in the table
         if (ok && CreateSqlTable.ukSelectedColumns != null)
         {
            String constraint = "";
            boolean first = true;
            for (SqlTableColumn col : CreateSqlTable.ukSelectedColumns)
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
               }
            }
            model.setValueAt (constraint, row, 0);
            model.fireTableDataChanged ();
         }
      }
   }
}
