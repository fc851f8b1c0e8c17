/*
 * Starts VelraNixApp and checks its error lookup dialog, which lists error codes with their
 * symbols in a table. The first test launches the application with the argument "2", waits for a
 * frame to show, then on the event thread finds the table by searching the dialog's components and
 * records what is selected at start, after a lookup by symbol and after a lookup of an unknown
 * code. The second test builds a dialog directly, sorts its table by code descending and checks
 * that a lookup still selects the right row. Values are gathered inside invokeAndWait into arrays
 * and asserted afterwards on the test thread.
 */
package velranix;

import static org.junit.Assert.assertEquals;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import MitaRex.Helper.VelraNix.VelraNixDialog;

import org.jdesktop.application.Application;
import org.junit.Test;

public class VelraNixAppTest {

    /**
     * Reads the selected view row at the given view column, so it reports what the sorted table
     * shows; null if no row is selected.
     */
    private static String selected(JTable table, int column) {
        int row = table.getSelectedRow();
        return row < 0 ? null : table.getValueAt(row, column).toString();
    }

    @Test
    public void looksUpErrorsByCodeAndSymbol() throws Exception {
        // With the argument "2" the test expects the row of code 2 to be selected at start.
        Application.launch(VelraNixApp.class, new String[] {"2"});
        // the application instance exists once its frame shows; asking for it earlier would create another
        for (int i = 0; i < 300 && !showing(); i++) {
            Thread.sleep(100);
        }
        final VelraNixApp started = VelraNixApp.getApplication();
        // One-element and row arrays let the lambda pass values out, since it can only capture
        // effectively final locals.
        final JTable[] table = new JTable[1];
        final String[][] seen = new String[3][];
        SwingUtilities.invokeAndWait(() -> {
            // The dialog's window is found from its code field and then searched for the scroll
            // pane that holds the table.
            table[0] = (JTable) ((javax.swing.JScrollPane) findScrollPane(SwingUtilities.getWindowAncestor(started.velraNixDlg.getErrorCodeField()))).getViewport().getView();
            seen[0] = new String[] {selected(table[0], 0), selected(table[0], 1)};

            started.velraNixDlg.getErrorCodeField().setText("");
            started.velraNixDlg.getErrorSymbolField().setText("FNOP_ERR");
            started.velraNixDlg.lookup();
            // Records the selected code, the code the lookup wrote into the empty code field, and
            // whether column 3 of the selected row is selected.
            seen[1] = new String[] {selected(table[0], 0), started.velraNixDlg.getErrorCodeField().getText(),
                String.valueOf(table[0].isCellSelected(table[0].getSelectedRow(), 3))};   // painted as selected

            // No error has code 99999, so the lookup leaves no row selected and selected returns
            // null.
            started.velraNixDlg.getErrorCodeField().setText("99999");
            started.velraNixDlg.getErrorSymbolField().setText("");
            started.velraNixDlg.lookup();
            seen[2] = new String[] {selected(table[0], 0)};
        });
        assertEquals("2", seen[0][0]);
        assertEquals("KDUP_ERR", seen[0][1]);
        assertEquals("12", seen[1][0]);
        assertEquals("12", seen[1][1]);
        assertEquals("true", seen[1][2]);
        assertEquals(null, seen[2][0]);
    }

    @Test(timeout = 30000)
    public void looksUpACodeWhileTheListIsSortedDescending() throws Exception {
        final String[] seen = new String[2];
        SwingUtilities.invokeAndWait(() -> {
            // The dialog is built but never shown, so being modal does not block the event thread.
            VelraNixDialog dlg = new VelraNixDialog(null, true);   // as VelraNixApp.startup makes it
            JTable table = (JTable) ((javax.swing.JScrollPane) findScrollPane(dlg.getContentPane())).getViewport().getView();
            // The first toggle sorts ascending and the second reverses it.
            table.getRowSorter().toggleSortOrder(0);
            table.getRowSorter().toggleSortOrder(0);                  // by code, descending: 860, the last error, comes first
            dlg.getErrorCodeField().setText("860");
            dlg.lookup();
            // The selected view row must show 860 although view and model rows differ while
            // sorted.
            seen[0] = selected(table, 0);
            seen[1] = dlg.getErrorSymbolField().getText();
            dlg.dispose();
        });
        assertEquals("860", seen[0]);
        assertEquals("UVRS_ERR", seen[1]);
    }

    /**
     * True as soon as any frame shows, not only the application's.
     */
    private static boolean showing() {
        for (java.awt.Frame frame : java.awt.Frame.getFrames()) {
            if (frame.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Searches depth first in component order and returns the first JScrollPane whose viewport
     * holds a JTable, checking a scroll pane itself before its children; null if none is found.
     */
    private static java.awt.Component findScrollPane(java.awt.Container container) {
        for (java.awt.Component c : container.getComponents()) {
            if (c instanceof javax.swing.JScrollPane && ((javax.swing.JScrollPane) c).getViewport().getView() instanceof JTable) {
                return c;
            }
            if (c instanceof java.awt.Container) {
                java.awt.Component found = findScrollPane((java.awt.Container) c);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
