/*
 * Mouse listener for a dynamic table: a right-button press or release cancels any open cell edit
 * and selects the row under the pointer. When the event is the platform's popup trigger, it shows
 * the table's popupMenu there. Both press and release are checked, since Swing platforms differ in
 * which of the two is the trigger.
 */
package midelin.sql;

import MitaRex.Helper.Classes.FcBaseDynamicTable;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PopupListener extends MouseAdapter {
   FcBaseDynamicTable table;
   
   public PopupListener(FcBaseDynamicTable table) {
     this.table = table;
   }
  
    @Override 
    public void mousePressed(MouseEvent e) {
        maybeShowPopup(e);
    }

    @Override 
    public void mouseReleased(MouseEvent e) {
        maybeShowPopup(e);
    }

    private void maybeShowPopup(MouseEvent e) {
        if (e.getButton() == MouseEvent.BUTTON3) {
            if (table.getCellEditor()!=null) {
               // Cancels rather than commits the edit, so a value still being typed is dropped.
               table.getCellEditor().cancelCellEditing();
            }
            int r = table.rowAtPoint(new Point(e.getX(), e.getY()));
            table.getSelectionModel().setSelectionInterval(r, r);
        }
        if (e.isPopupTrigger()) {
            table.popupMenu.show(e.getComponent(), e.getX(), e.getY());
        }
    }
}
