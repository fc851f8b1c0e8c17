/*
 * Shows a user's favorite server counters and derived functions in a sortable table, refreshes
 * their values from system, user and SQL snapshot counter sets, and can append each refresh as a
 * semicolon-separated line to a writer. updateRows rebuilds the rows from the main view's list of
 * favorite counters and its list of pipe-delimited function strings. The package update method
 * then stores the current snapshot sets and export options in fields, and the private update reads
 * those fields to fill the Value and Value / Sec. columns. A right-click menu edits the favorite
 * lists by removing entries or by adding a two-counter UDF or a RESETTABLE entry, then rebuilds
 * rows, calls the main view's setupFavorites and refreshes values. Selection tracking records
 * which of two rows was picked first, and that order sets the operand order of a UDF.
 */
package melbetro;

import MitaRex.Helper.Classes.FcBaseDynamicTable;
import MitaRex.Helper.Classes.FcBaseTableModel;
import MitaRex.ServerCounters.Category;
import MitaRex.ServerCounters.Counter;
import MitaRex.ServerCounters.ServerCounters;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableModel;

/**
 * Each row has seven cells: id, snapshot label, member, category, description, value and
 * per-second value. The member is a counter name or, for a UDF, an expression such as "B - A". For
 * function rows the category cell holds the kind, UDF or RESETTABLE. The refresh and popup code
 * read these cells by index.
 */
public class FavoritesSnapshotTable extends FcBaseDynamicTable {

    private FavoritesSnapshotTableModel tableModel;
    protected boolean inError = false;
    /**
     * Snapshot counter sets from the last call to the package update method, and null before it. A
     * row's member name is looked up in one of them, chosen by the row's snapshot label.
     */
    private ServerCounters sysSnapCounters;
    private ServerCounters userSnapCounters;
    private ServerCounters sqlSnapCounters;
    /**
     * Full user text of the current snapshot; User labels show only its first space-separated
     * word.
     */
    private String currentSnapshotUser = "";
    /**
     * View indices of the first and second rows of a two-row selection, kept by valueChanged;
     * secondSelectedRow is -1 while one row is selected.
     */
    private int firstSelectedRow;
    private int secondSelectedRow;
    /**
     * Export settings stored by the package update method and read while writing favorites; a null
     * favWriter turns writing off.
     */
    private BufferedWriter favWriter;
    private boolean favSaveCurrent;
    private boolean favSaveAsNumber;
    private boolean favSavexSec;
    
    /**
     * The model is attached before setupColumns because column setup works through the table's
     * column model. Column 0 holds Integer ids, so it gets the integer comparator.
     */
    public FavoritesSnapshotTable(boolean perSecond) {
        super();
        tableModel = new FavoritesSnapshotTableModel(this);
        setModel(tableModel);
        tableModel.setupColumns();
        FcBaseTableModel.RowSorter sorter = tableModel.setRowSorter();
        sorter.setComparator(0, intComparator);
        sorter.setLastSortableColumn(3);
        addMouseListener(new PopupListener());
        // Multiple-interval selection allows the two-row selection that the function submenu
        // needs.
        this.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    }

    /**
     * Records selection order for building functions. A single selected row becomes the first row,
     * and when a second row is added the new one becomes the second, whether it lies above or
     * below. Example: select view row 7, then ctrl-click row 2; first stays 7, the max index 7
     * equals first, so second becomes the min index 2.
     */
    public void valueChanged(ListSelectionEvent event) {
        super.valueChanged(event);
        // Ignores intermediate events while a drag or shift-click is still changing the selection.
        if (event.getValueIsAdjusting()) {
            return;
        }
        ListSelectionModel lsm = (ListSelectionModel) event.getSource();
        int n = this.getSelectedRowCount();
        if (n == 1) {
            firstSelectedRow = lsm.getMinSelectionIndex();
            secondSelectedRow = -1;
        } else if (n == 2) {
            secondSelectedRow = lsm.getMaxSelectionIndex();
            if (secondSelectedRow == firstSelectedRow) {
                secondSelectedRow = lsm.getMinSelectionIndex();
            }
        }
        System.out.println(firstSelectedRow + " - " + secondSelectedRow);
    }

    /**
     * Blanks the Value and Value / Sec. cells of every row; the rows and their identity cells
     * stay.
     */
    public void clearRows() {
        int nbRows = getRowCount();
        for (int i = 0; i < nbRows; i++) {
            setValueAt("", i, 5);
            setValueAt("", i, 6);
        }
    }

    /**
     * Checks both press and release because platforms differ in which of the two events reports
     * isPopupTrigger.
     */
    class PopupListener extends MouseAdapter {

        public void mousePressed(MouseEvent e) {
            maybeShowPopup(e);
        }

        public void mouseReleased(MouseEvent e) {
            maybeShowPopup(e);
        }

        private void maybeShowPopup(MouseEvent e) {
            if (e.isPopupTrigger()) {
                JPopupMenu menu = new JPopupMenu();
                // Items are enabled from the selection size at the moment of the click. The
                // removal items need other than two rows, Set Reset Mode needs exactly one, and
                // the function submenu needs exactly two.
                boolean mode2rows = getSelectedRowCount() == 2;
                JMenuItem item = new JMenuItem("Remove From Favorites");
                item.addActionListener(new PopupActions(1));
                item.setEnabled(!mode2rows);
                menu.add(item);
                item = new JMenuItem("Remove Categories From Favorites");
                item.setEnabled(!mode2rows);
                item.addActionListener(new PopupActions(2));
                menu.add(item);
                item = new JMenuItem("Remove All");
                item.addActionListener(new PopupActions(3));
                item.setEnabled(!mode2rows);
                menu.add(item);
                item = new JMenuItem("Set Reset Mode");
                item.addActionListener(new PopupActions(4));
                if (getSelectedRowCount() != 1) {
                    item.setEnabled(false);
                }
                menu.add(item);
                JMenu menu1 = new JMenu("Set Function (needs two rows selected)");
                menu1.setEnabled(mode2rows);
                menu.add(menu1);
                // Each operator item carries a mode from 5 to 11, which PopupActions turns into
                // the matching operator token.
                item = new JMenuItem("Sum");
                item.addActionListener(new PopupActions(5));
                menu1.add(item);
                item = new JMenuItem("Subtract");
                item.addActionListener(new PopupActions(6));
                menu1.add(item);
                item = new JMenuItem("Multiply");
                item.addActionListener(new PopupActions(7));
                menu1.add(item);
                item = new JMenuItem("Divide");
                item.addActionListener(new PopupActions(8));
                menu1.add(item);
                item = new JMenuItem("Modulo");
                item.addActionListener(new PopupActions(9));
                menu1.add(item);
                item = new JMenuItem("Percent");
                item.addActionListener(new PopupActions(10));
                menu1.add(item);
                item = new JMenuItem("Subtract + Percent");
                item.addActionListener(new PopupActions(11));
                menu1.add(item);
                menu.show(e.getComponent(), e.getX(), e.getY());
            }
        }
    }

    /**
     * Runs one popup command chosen by mode: 1 removes the selected favorites, 2 removes favorites
     * by category or snapshot, 3 removes everything, 4 adds a resettable entry, and 5 to 11 build
     * a UDF from two rows.
     */
    class PopupActions implements ActionListener {

        int mode;

        public PopupActions(int mode) {
            this.mode = mode;
        }

        /**
         * After a change it calls the main view's setupFavorites and refreshes values; the early
         * error returns skip both.
         */
        public void actionPerformed(ActionEvent event) {
            int[] theSelectedRows;
            theSelectedRows = getSelectedRows();
            MelbeTroView mainView = (MelbeTroView)MelbeTroApp.getApplication().getMainView();
            ServerCounters counters = null;
            // modes above 4 build a function out of two selected rows
            if ((mode > 4) && (getSelectedRowCount() == 2)) {
                String str1 = getValueAt(firstSelectedRow, 1).toString();
                String str2 = getValueAt(secondSelectedRow, 1).toString();
                String strKind1 = getValueAt(firstSelectedRow, 3).toString();
                String strKind2 = getValueAt(secondSelectedRow, 3).toString();
                // Both rows must have the same snapshot label and neither may be a UDF, so a
                // function combines counters of one snapshot set and does not nest.
                if ((!str1.equals(str2)) || (strKind1.equals("UDF")) || (strKind2.equals("UDF"))) {
                    Globals.showMessage("The two counters must be both of type \"System\" or \"User\" or \"Sql\"\n\nand not already an UDF function", "Error");
                    return;
                }
                // Entries are stored as KIND|SNAPSHOT|MEMBER with an optional |DESCRIPTION. Only
                // the first word of the label is kept, so "User ( name )" is stored as "User" and
                // updateRows expands it again.
                String[] splits = str1.split(" ");
                String favorite = "UDF|" + splits[0] + "|";
                // The row selected second supplies the left operand and the row selected first the
                // right one. Example: select A, then B, and choose Subtract; the entry becomes
                // "UDF|System|B - A", computed as B minus A.
                favorite += getValueAt(secondSelectedRow, 2).toString();
                // The spaces around each operator matter because the private update splits the
                // expression on single spaces and recognizes only these exact tokens.
                if (mode == 5) {
                    favorite += " + ";
                } else if (mode == 6) {
                    favorite += " - ";
                } else if (mode == 7) {
                    favorite += " * ";
                } else if (mode == 8) {
                    favorite += " / ";
                } else if (mode == 9) {
                    favorite += " % ";
                } else if (mode == 10) {
                    favorite += " (%) ";
                } else if (mode == 11) {
                    favorite += " (-%) ";
                }
                favorite += getValueAt(firstSelectedRow, 2).toString();

                JFrame theParent = MelbeTroApp.getApplication().getMainFrame();
                UDFDescription udfDlg = new UDFDescription(theParent, true);
                udfDlg.setLocationRelativeTo(theParent);
                // The entry is added whether or not the dialog is confirmed; confirming only
                // appends the description.
                boolean addIt = udfDlg.showDialog();
                if (addIt) {
                    favorite += "|";
                    favorite += udfDlg.jTextField.getText();
                }

                mainView.favoriteFunctions.add(favorite);
                // Rows are rebuilt at once, so the new function row exists before setupFavorites
                // and the value refresh.
                updateRows(mainView.favoriteCounters, mainView.favoriteFunctions, currentSnapshotUser);
            } else {
                // Handles each selected row; its snapshot label chooses which snapshot set
                // resolves the member name.
                for (int modelRow : theSelectedRows) {
                    int selectedRow = convertRowIndexToView(modelRow);
                    String str = getValueAt(selectedRow, 1).toString();
                    String strKind = getValueAt(selectedRow, 3).toString();
                    if (str.equals("System")) {
                        counters = sysSnapCounters;
                    } else if (str.startsWith("User")) {
                        counters = userSnapCounters;
                    } else if (str.startsWith("Sql")) {
                        counters = sqlSnapCounters;
                    }
                    String strMember = getValueAt(selectedRow, 2).toString();
                    Counter theCounter = counters.getCounter(strMember);
                    if (mode == 1) {
                        // A function row is matched against the stored strings by snapshot prefix
                        // and member. An entry with a description must also have the same
                        // description as the row; an entry without one matches on snapshot and
                        // member alone.
                        if (strKind.equals("RESETTABLE") || strKind.equals("UDF")) {
                            String strDesc = getValueAt(selectedRow, 4).toString();
                            for (Iterator it = mainView.favoriteFunctions.iterator(); it.hasNext();) {
                                String favorite = (String) it.next();
                                String[] splits = favorite.split("\\|");
                                if (str.startsWith(splits[1])) {
                                    if (strMember.equals(splits[2])) {
                                        if (splits.length != 4) {
                                            // Only the first match is removed, and the break is
                                            // required: advancing the ArrayList iterator after
                                            // removing from the list would throw
                                            // ConcurrentModificationException.
                                            mainView.favoriteFunctions.remove(favorite);
                                            break;
                                        } else if (strDesc.equals(splits[3])) {
                                            mainView.favoriteFunctions.remove(favorite);
                                            break;
                                        }
                                    }
                                }
                            }
                        } else if ((theCounter != null) && (mainView.favoriteCounters.contains(theCounter))) {
                            mainView.favoriteCounters.remove(theCounter);
                        }
                    } else if (mode == 2) {
                        if (strKind.equals("RESETTABLE") || strKind.equals("UDF")) {
                            // Removal runs over a copy so that the live list can shrink during the
                            // loop.
                            ArrayList<String> array = new ArrayList();
                            for (Iterator it = mainView.favoriteFunctions.iterator(); it.hasNext();) {
                                array.add((String) it.next());
                            }
                            for (Iterator it = array.iterator(); it.hasNext();) {
                                String favorite = (String) it.next();
                                String[] splits = favorite.split("\\|");
                                // Every function of the same snapshot is removed, whatever its
                                // member.
                                if (str.startsWith(splits[1])) {
                                    mainView.favoriteFunctions.remove(favorite);
                                }
                            }
                        } else {
                            // For a plain counter, every favorite counter of the same category
                            // within that snapshot set is removed.
                            for (Counter ct : (ArrayList<Counter>) (ArrayList) counters.counters) {
                                if ((ct.getCategory() == theCounter.getCategory()) && (mainView.favoriteCounters.contains(ct))) {
                                    mainView.favoriteCounters.remove(ct);
                                }
                            }
                        }
                    } else if (mode == 3) {
                        // Clears both lists; repeating this for further selected rows changes
                        // nothing more.
                        mainView.favoriteCounters.clear();
                        mainView.favoriteFunctions.clear();
                    } else if (mode == 4) {
                        // Set Reset Mode keeps the plain favorite and adds a RESETTABLE entry
                        // whose member is the counter name. The refresh shows that entry's
                        // accumulated value.
                        String str1 = getValueAt(selectedRow, 1).toString();
                        String strKind1 = getValueAt(selectedRow, 3).toString();
                        if (strKind1.equals("UDF")) {
                            Globals.showMessage("The counter must be of type \"System\" or \"User\" or \"Sql\"\n\nand not already an UDF function", "Error");
                            return;
                        }
                        String[] splits = str1.split(" ");
                        String favorite = "RESETTABLE|" + splits[0] + "|";
                        favorite += getValueAt(selectedRow, 2).toString();
                        JFrame theParent = MelbeTroApp.getApplication().getMainFrame();
                        UDFDescription udfDlg = new UDFDescription(theParent, true);
                        udfDlg.setLocationRelativeTo(theParent);
                        boolean addIt = udfDlg.showDialog();
                        if (addIt) {
                            favorite += "|";
                            favorite += udfDlg.jTextField.getText();
                        }
                        mainView.favoriteFunctions.add(favorite);
                        updateRows(mainView.favoriteCounters, mainView.favoriteFunctions, currentSnapshotUser);
                    }
                }
            }
            mainView.setupFavorites();
            update(false, false);
        }
    }

    /**
     * Entry point for each refresh. It stores the snapshot sets, user text, writer and export
     * flags, which the private update and the popup actions read later, then refreshes the
     * displayed values and writes one line when writeFavorites is set.
     */
    void update(ArrayList<Counter> arrayCounters, ServerCounters serverSysSnapCounters, ServerCounters userSysSnapCounters, ServerCounters sqlSysSnapCounters, String snapUser,
            boolean writeFavorites, BufferedWriter fw, boolean saveFavCurrent, boolean saveFavxSec, boolean saveFavAsNumber) {
        this.sysSnapCounters = serverSysSnapCounters;
        this.userSnapCounters = userSysSnapCounters;
        this.sqlSnapCounters = sqlSysSnapCounters;
        this.currentSnapshotUser = snapUser;
        this.favWriter = fw;
        this.favSaveCurrent = saveFavCurrent;
        this.favSaveAsNumber = saveFavAsNumber;
        this.favSavexSec = saveFavxSec;
        update(false, writeFavorites);
    }

    /**
     * Walks the rows in view order, reads the identity cells from the model through
     * convertRowIndexToModel, and writes results into the view row. With reset true, RESETTABLE
     * counters are reset instead of shown, and the other rows refresh as usual.
     */
    private void update(boolean reset, boolean writeFavorites) {
        try {
            TableModel model = getModel();
            int nbRows = model.getRowCount();
            NumberFormat nf = NumberFormat.getNumberInstance();
            // Tracks whether a separator must precede the next exported field on the line.
            boolean firstCol = true;
            for (int i = 0; i < nbRows; i++) {
                int row = convertRowIndexToModel(i);
                ArrayList<Counter> counters = new ArrayList();
                ArrayList<String> functions = new ArrayList();
                String str = (String) model.getValueAt(row, 1);
                String strMember = (String) model.getValueAt(row, 2);
                String strKind = (String) model.getValueAt(row, 3);
                // A UDF member such as "B - A" is split on spaces into operator tokens and counter
                // names, and each name is looked up in the snapshot set named by the row's label.
                if (strKind.equals("UDF")) {
                    String[] splits = strMember.trim().split(" ");
                    for (int j = 0; j < splits.length; j++) {
                        String split = splits[j];
                        if (split.equals("+") || split.equals("-")
                                || split.equals("*") || split.equals("/")
                                || split.equals("%") || split.equals("(%)")
                                || split.equals("(-%)")) {
                            functions.add(split);
                        } else {
                            Counter cd = null;
                            if (str.equals("System")) {
                                cd = sysSnapCounters.getCounter(split);
                            } else if (str.startsWith("User")) {
                                cd = userSnapCounters.getCounter(split);
                            } else if (str.equals("Sql")) {
                                cd = sqlSnapCounters.getCounter(split);
                            }
                            if (cd != null) {
                                counters.add(cd);
                            }
                        }
                    }
                    String str1 = "";
                    // Cells are written only when exactly two names resolve; otherwise the row
                    // keeps its old cells. Without exactly one operator, both results stay 0.
                    if (counters.size() == 2) {
                        Double val1 = counters.get(0).getValue();
                        Double val2 = counters.get(1).getValue();
                        Double valFinal = 0.0D;
                        Double valFinalPerSec = 0.0D;
                        Double val1PerSec = counters.get(0).getValuePerSecond();
                        Double val2PerSec = counters.get(1).getValuePerSecond();
                        if (functions.size() == 1) {
                            String function = functions.get(0);
                            if (function.equals("+")) {
                                valFinal = val1 + val2;
                                valFinalPerSec = val1PerSec + val2PerSec;
                            } else if (function.equals("-")) {
                                valFinal = val1 - val2;
                                valFinalPerSec = val1PerSec - val2PerSec;
                            } else if (function.equals("*")) {
                                valFinal = val1 * val2;
                                valFinalPerSec = val1PerSec * val2PerSec;
                            } else if (function.equals("/")) {
                                // A divisor that is zero or negative leaves the result at 0
                                // instead of dividing.
                                if (val2 > 0) {
                                    valFinal = val1 / val2;
                                }
                                if (val2PerSec > 0) {
                                    valFinalPerSec = val1PerSec / val2PerSec;
                                }
                            } else if (function.equals("%")) {
                                if (val2 > 0) {
                                    valFinal = val1 % val2;
                                }
                                if (val2PerSec > 0) {
                                    valFinalPerSec = val1PerSec % val2PerSec;
                                }
                            } else if (function.equals("(%)")) {
                                str1 = " %";
                                if (val2 > 0) {
                                    valFinal = 100 * (val1 / val2);
                                }
                            } else if (function.equals("(-%)")) {
                                str1 = " %";
                                valFinal = val2 - val1;
                                if (val2 > 0) {
                                    valFinal = 100 * (valFinal / val2);
                                }
                            }
                        }
                        setValueAt(nf.format(valFinal).toString() + str1, i, 5);
                        // The per-second result is shown only if either counter has a valid
                        // per-second value and the function is not a percentage.
                        if ((counters.get(0).isIsPerSecondValid() || counters.get(1).isIsPerSecondValid()) && (str1.length() == 0)) {
                            setValueAt(nf.format(valFinalPerSec).toString(), i, 6);
                        } else {
                            setValueAt("", i, 6);
                        }
                    }
                } else {
                    // A plain or RESETTABLE row looks up one counter by name. A RESETTABLE row
                    // shows its accumulated value in the Value cell only, and in reset mode
                    // reset() is called without changing any cell.
                    Counter theCounter = null;
                    if (str.equals("System")) {
                        theCounter = sysSnapCounters.getCounter(strMember);
                        if (theCounter != null) {
                            if (strKind.equals("RESETTABLE")) {
                                if (reset) {
                                    theCounter.reset();
                                } else {
                                    setValueAt(theCounter.getFormattedAccumulatedValue(), i, 5);
                                }
                            } else {
                                setValueAt(theCounter.getFormattedValue(), i, 5);
                                setValueAt(theCounter.getFormattedValuePerSecond(), i, 6);
                            }
                        }
                    } else if (str.startsWith("User")) {
                        theCounter = userSnapCounters.getCounter(strMember);
                       if (theCounter != null) {
                        String str1 = "";
                        // The User label is rewritten on each refresh so that it follows the
                        // current snapshot user's first word.
                        String[] splits = this.currentSnapshotUser.trim().split(" ");
                        if (splits.length > 0) {
                            str1 = " ( " + splits[0] + " )";
                        }
                        setValueAt("User" + str1, i, 1);
                            if (strKind.equals("RESETTABLE")) {
                                if (reset) {
                                    theCounter.reset();
                                } else {
                                    setValueAt(theCounter.getFormattedAccumulatedValue(), i, 5);
                                }
                            } else {
                                setValueAt(theCounter.getFormattedValue(), i, 5);
                                setValueAt(theCounter.getFormattedValuePerSecond(), i, 6);
                            }
                        }
                    } else if (str.equals("Sql")) {
                        theCounter = this.sqlSnapCounters.getCounter(strMember);
                        if (theCounter != null) {
                            if (strKind.equals("RESETTABLE")) {
                                if (reset) {
                                    theCounter.reset();
                                } else {
                                    setValueAt(theCounter.getFormattedAccumulatedValue(), i, 5);
                                }
                            } else {
                                setValueAt(theCounter.getFormattedValue(), i, 5);
                                setValueAt(theCounter.getFormattedValuePerSecond(), i, 6);
                            }
                        }
                    }

                    // Only non-UDF rows whose counter resolved are exported, as
                    // semicolon-separated fields on one line.
                    if (writeFavorites && ((theCounter != null) && (favWriter != null))) {
                        ServerCounters.FORMAT fmt = theCounter.getFormat();
                        if (firstCol) {
                            firstCol = false;
                        } else {
                            favWriter.write(";");
                        }
                        if (favSaveCurrent) {
                            // With save-as-number, date and elapsed-time formats are written as
                            // the value truncated to long and formatted by the locale
                            // NumberFormat, whose output can include grouping separators. Other
                            // formats use the counter's formatted text.
                            if (favSaveAsNumber && ((fmt == ServerCounters.FORMAT.DATE) || (fmt == ServerCounters.FORMAT.ELAP_TIME_DAY)
                                    || (fmt == ServerCounters.FORMAT.ELAP_TIME_MSEC) || (fmt == ServerCounters.FORMAT.ELAP_TIME_SEC))) {
                                Double doub = theCounter.getValue();
                                favWriter.write(nf.format(doub.longValue()));
                              } else {
                                  favWriter.write(theCounter.getFormattedValue());
                              }
                          }
                          // A separator goes between the current and per-second fields only when
                          // both are saved.
                          if (favSaveCurrent && favSavexSec) {
                              favWriter.write(";");
                          }
                          if (favSavexSec) {
                              if (favSaveAsNumber && ((fmt == ServerCounters.FORMAT.DATE) || (fmt == ServerCounters.FORMAT.ELAP_TIME_DAY)
                                      || (fmt == ServerCounters.FORMAT.ELAP_TIME_MSEC) || (fmt == ServerCounters.FORMAT.ELAP_TIME_SEC))) {
                                  Double doub = theCounter.getValuePerSecond();
                                  favWriter.write(nf.format(doub.longValue()));
                              } else {
                                  favWriter.write(theCounter.getFormattedValuePerSecond());
                              }
                          }
                    }
                }
            }
                    // The line is ended and flushed once per refresh, even when no field was
                    // written.
                    if (writeFavorites && (favWriter != null)) {
                        favWriter.newLine();
                        favWriter.flush();
                    }
        } catch (IOException ex) {
            Logger.getLogger(FavoritesSnapshotTable.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
            /**
             * Rebuilds all rows, plain favorite counters first and then function entries, numbered
             * one after another from 1. Function entries are read from the main view's list. Value
             * cells start at "0" for counters and blank for functions until the next refresh.
             */
            void updateRows(ArrayList<Counter> favoriteCounters, ArrayList<String> favoriteFunctions, String snapUser
    ) {
        clearTable();
        int id = 0;
        MelbeTroView mainView = (MelbeTroView)MelbeTroApp.getApplication().getMainView();
        for (Counter fc : favoriteCounters) {
            id++;
            ArrayList<Object> favoriteRow = new ArrayList();
            favoriteRow.add(id);
            // The counter's snapshot family selects the label; a User label carries the first word
            // of snapUser in parentheses.
            if (fc.getFamily() == ServerCounters.COUNTERS_TYPE.SYSTEM_SNAPSHOT) {
                favoriteRow.add("System");
            } else if (fc.getFamily() == ServerCounters.COUNTERS_TYPE.USER_SNAPSHOT) {
                String str = "";
                String[] splits = snapUser.trim().split(" ");
                if (splits.length > 0) {
                    str = " ( " + splits[0] + " )";
                }
                favoriteRow.add("User" + str);
            } else if (fc.getFamily() == ServerCounters.COUNTERS_TYPE.SQL_SNAPSHOT) {
                favoriteRow.add("Sql");
            }
            favoriteRow.add(fc.getName());
            ServerCounters cds = mainView.sysConfigCounters;
            // The category description is looked up by the category's ordinal in the shared
            // categories list.
            String desc = ((Category) (ServerCounters.categories.get(fc.getCategory().ordinal()))).description;
            favoriteRow.add(desc);
            favoriteRow.add(fc.getDescription());
            favoriteRow.add("0");
            favoriteRow.add("0");
            tableModel.addRow(favoriteRow);
        }
        for (String favorite : mainView.favoriteFunctions) {

            id++;
            ArrayList<Object> favoriteRow = new ArrayList();
            // The entry's pieces fill the snapshot, member and category cells in that order, with
            // the kind in the category cell, followed by the optional description.
            String[] splits = favorite.split("\\|");
            if (splits.length > 0) {
                favoriteRow.add(id);
                String str = splits[1];
                // Only a stored label of exactly "User" gets the current user's first word added.
                if (str.equals("User")) {
                    String[] splits2 = snapUser.trim().split(" ");
                    if (splits2.length > 0) {
                        str = "User ( " + splits2[0] + " )";
                    }
                }
                favoriteRow.add(str);
                favoriteRow.add(splits[2]);
                favoriteRow.add(splits[0]);
                String desc = "";
                if (splits.length > 3) {
                    desc = splits[3];
                }
                favoriteRow.add(desc);
                favoriteRow.add("");
                favoriteRow.add("");
                tableModel.addRow(favoriteRow);
            }
        }
        // Listeners are notified once, after all rows are added.
        tableModel.fireTableDataChanged();
    }

    /**
     * Appends one row per counter of the given set, numbered from 1, holding the name, category
     * description, description and two "0" value cells. Unlike updateRows, it adds no snapshot
     * label cell.
     */
    public void addRows(ServerCounters cds) {
        int id = 1;
        for (Counter cd : (ArrayList<Counter>) (ArrayList) cds.counters) {
            ArrayList<Object> row = new ArrayList();
            row.add(id);
            row.add(cd.getName());
            String desc = ((Category) (ServerCounters.categories.get(cd.getCategory().ordinal()))).description;
            row.add(desc);
            row.add(cd.getDescription());
            row.add("0");
            row.add("0");
            tableModel.addRow(row);
            id++;
        }
    }

    /**
     * Refresh in reset mode: each RESETTABLE row whose counter resolves has reset() called, and
     * nothing is written out.
     */
    void resetCounters() {
        update(true, false);
    }

    /**
     * Table model bound to this table; each row is a list of cell values wrapped as RowData.
     */
    public class FavoritesSnapshotTableModel extends FcBaseTableModel {

        DateFormat df;

        FavoritesSnapshotTableModel(FavoritesSnapshotTable table) {
            super(table, true);
            this.df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
            this.table = table;
        }

        /**
         * Defines the seven columns and their widths, auto-sizes the Description column, and
         * centers the id column while right-aligning the two value columns. It uses the table's
         * column model, so the model must already be set on the table.
         */
        private void setupColumns() {
            final String[] s = {"   #", "Snapshot", "Member", "Category", "Description", "Value", "Value / Sec."};
            clearTable();
            addColumns(s);
            table.getColumnModel().getColumn(0).setPreferredWidth(40);
            table.getColumnModel().getColumn(1).setPreferredWidth(80);
            table.getColumnModel().getColumn(2).setPreferredWidth(120);
            table.getColumnModel().getColumn(3).setPreferredWidth(80);
            table.getColumnModel().getColumn(4).setPreferredWidth(175);
            table.getColumnModel().getColumn(5).setPreferredWidth(150);
            table.getColumnModel().getColumn(6).setPreferredWidth(100);
            autoSizeColumns.set(4, true);
            columnsAlignement.set(0, SwingConstants.CENTER);
            columnsAlignement.set(5, SwingConstants.RIGHT);
            columnsAlignement.set(6, SwingConstants.RIGHT);
        }

        public void addRow(ArrayList<Object> row) {
            FcBaseTableModel.RowData rd = new RowData(this, row);
            addRow(rd);
        }
    }

}
