/*
 * Extends JTable to work with an FcBaseTableModel. The constructor registers type-based renderers
 * and editors, turns on single-cell selection, and attaches listeners to the header and the body.
 * valueChanged stores the model index of the selected row in previousRow. The Delete-key handlers
 * and getCurrentRow read that value, and an optional row-header JList is kept in step with it.
 * prepareRenderer paints icons, tooltips, stripes and read-only shading for each cell, spreads
 * spare viewport width over auto-size columns, and grows rows for multi-line text. Pressing inside
 * a header cell, away from its resize edges, sets the model's suspendAutoSize flag to stop that
 * width sharing.
 */
package MitaRex.Helper.Classes;

import MitaRex.Helper.Editors.FcBooleanCellEditor;
import MitaRex.Helper.Editors.FcDateTimeCellEditor;
import MitaRex.Helper.Editors.FcNumberCellEditor;
import MitaRex.Helper.Editors.FcStringCellEditor;
import MitaRex.Helper.Editors.FcTimeCellEditor;
import MitaRex.Helper.Renderers.FcBooleanCellRenderer;
import MitaRex.Helper.Renderers.FcDateCellRenderer;
import MitaRex.Helper.Renderers.FcNumberCellRenderer;
import MitaRex.Helper.Renderers.FcSizableTableHeaderCellRenderer;
import MitaRex.Helper.Renderers.FcStringCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.sql.Time;
import java.text.DateFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.swing.AbstractListModel;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JViewport;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class FcBaseDynamicTable extends JTable
{
    /**
     * Model index of the selected row, or -1 when nothing is selected; written only by
     * valueChanged and read through getCurrentRow.
     */
    protected int previousRow = -1;
    /**
     * Stays null until showRowHeader builds the list; valueChanged checks for null before syncing
     * it.
     */
    protected JList rowHeader = null;
    protected char timeSep = ':';
    /**
     * When true, prepareRenderer gives every rendered cell the same toolTipText; when false, it
     * clears each cell's tooltip.
     */
    protected boolean showTooltip = false;
    public int columnHeaderRows;
    public boolean alternateRowColors = true;
    /**
     * Header tooltips keyed by model column index; an entry holding an empty string suppresses
     * that column's tooltip entirely.
     */
    protected Map<Integer, String> tips = new HashMap<>();
    protected String toolTipText = "";
    /**
     * Filled in by the constructor from the default locale's number symbols.
     */
    protected char decSep;
    /**
     * Shown by PopupListener on a platform popup trigger, only when non-null.
     */
    public JPopupMenu popupMenu = null;

    public FcBaseDynamicTable()
    {
        super();
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        decSep = symbols.getDecimalSeparator();

        FcNumberCellRenderer renderer = new FcNumberCellRenderer();
        FcDateCellRenderer dateRenderer = new FcDateCellRenderer();
        FcNumberCellEditor editor = new FcNumberCellEditor();
        // Stays null if the editor class cannot be loaded; passing null to setDefaultEditor
        // removes the entry for Date and Timestamp, so lookup falls back to an editor for a
        // superclass.
        FcDateTimeCellEditor datetimeEditor = null;
        try
        {
            datetimeEditor = new FcDateTimeCellEditor();
        }
        catch (NoClassDefFoundError ex)
        {

        }

        setFillsViewportHeight(true);
        // With auto-resize off, the preferred widths set by the auto-size code become the real
        // column widths, and wide tables scroll horizontally.
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Together with the two calls below, this limits selection to one cell at a time instead
        // of whole rows.
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setRowSelectionAllowed(false);
        setCellSelectionEnabled(true);

        // register renderers and editors
        setDefaultRenderer(String.class, new FcStringCellRenderer());
        setDefaultEditor(String.class, new FcStringCellEditor());
        setDefaultRenderer(Boolean.class, new FcBooleanCellRenderer(true));
        // One renderer instance is shared by every numeric class, and one editor instance likewise
        // below.
        setDefaultRenderer(Byte.class, renderer);
        setDefaultRenderer(Short.class, renderer);
        setDefaultRenderer(Integer.class, renderer);
        setDefaultRenderer(Long.class, renderer);
        setDefaultRenderer(BigInteger.class, renderer);
        setDefaultRenderer(Double.class, renderer);
        setDefaultRenderer(Float.class, renderer);
        setDefaultRenderer(BigDecimal.class, renderer);
        setDefaultRenderer(Number.class, renderer);
        setDefaultRenderer(Date.class, dateRenderer);
        setDefaultRenderer(Time.class, dateRenderer);
        setDefaultRenderer(Timestamp.class, dateRenderer);

        setDefaultEditor(Boolean.class, new FcBooleanCellEditor(true));
        setDefaultEditor(Byte.class, editor);
        setDefaultEditor(Short.class, editor);
        setDefaultEditor(Integer.class, editor);
        setDefaultEditor(Long.class, editor);
        setDefaultEditor(BigInteger.class, editor);
        setDefaultEditor(Double.class, editor);
        setDefaultEditor(Float.class, editor);
        setDefaultEditor(BigDecimal.class, editor);
        setDefaultEditor(Date.class, datetimeEditor);
        setDefaultEditor(Timestamp.class, datetimeEditor);
        setDefaultEditor(Time.class, new FcTimeCellEditor());
        // showRowHeader copies this height into the list's fixed cell height, so the list rows
        // match the table rows only if the height is set first.
        setRowHeight(22);

        getTableHeader().addMouseListener(new ColumnHeaderListener());
        addKeyListener(null);
        this.addMouseListener(new PopupListener());

        // The header renderer from the look and feel is wrapped rather than replaced, so its
        // styling is kept.
        TableCellRenderer defaultRenderer = getTableHeader().getDefaultRenderer();
        getTableHeader().setDefaultRenderer(new FcSizableTableHeaderCellRenderer(defaultRenderer));
    }

    @Override
    public void processKeyEvent(KeyEvent ev) {
        if (ev.getKeyCode() == KeyEvent.VK_DELETE) {
            FcBaseTableModel model = ((FcBaseTableModel) getModel());
            if (!model.isReadOnly() && ev.getID() == KeyEvent.KEY_PRESSED) {
                model.deleteRow(getCurrentRow());
                // Tells every listener that all the data changed, so the view re-reads the rows
                // after the deletion.
                model.fireTableDataChanged();
            }
        } else {
            super.processKeyEvent(ev);
        }
    }

    public void setColumnHeaderRows(int rows)
    {
        columnHeaderRows = rows;
    }

    /**
     * Puts a 30-pixel-wide JList over lm into the scroll pane's row-header slot. The Delete-key
     * listener and the model's hasRowHeader flag are set only when the model is an
     * FcBaseTableModel.
     */
    public void showRowHeader(JScrollPane pane)
    {
        rowHeader = new JList(lm);
        rowHeader.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        rowHeader.setFixedCellWidth(30);
        rowHeader.setFixedCellHeight(getRowHeight());
        rowHeader.setCellRenderer(new RowHeaderRenderer(this));
        rowHeader.addListSelectionListener(new HeaderSelectionListener(this));
        rowHeader.addMouseListener(new RowHeaderListener(this));
        pane.setRowHeaderView(rowHeader);
        
        TableModel model = getModel();
        if (model instanceof FcBaseTableModel) {
            ((FcBaseTableModel)model).hasRowHeader = true;
            rowHeader.addKeyListener(new KeyEventListener(this));
        }
    }
    
    /**
     * Commits any edit in progress when the user presses on the row header, before the list
     * selection moves to another row.
     */
    public class RowHeaderListener extends MouseAdapter
    {
        JTable table;
        public RowHeaderListener(JTable table)
        {
            super();
            this.table = table;
        }

        @Override
        public void mousePressed(MouseEvent e)
        {        
            super.mousePressed(e);
            if (table.getCellEditor() != null)
            {
                // Stop editing cell
                table.getCellEditor().stopCellEditing();
            }
            super.mousePressed(e);
        }
    }
    
    /**
     * Handles Delete while the row-header list has focus. It first commits any open edit, even
     * when the model is read-only. When more than one row exists it deletes the current row; when
     * only one row remains it clears that row, so the table never goes empty this way.
     */
    public  class KeyEventListener implements KeyListener {
        FcBaseDynamicTable table;
        
        public KeyEventListener(FcBaseDynamicTable table)
        {
            this.table = table;
        }

        @Override
        public void keyTyped(KeyEvent ke) {
        }

        @Override
        public void keyPressed(KeyEvent ke) {
            if (ke.getKeyCode() == KeyEvent.VK_DELETE) {
                // Delete current record/row
                FcBaseTableModel model = (FcBaseTableModel)table.getModel();
                if (table.getCellEditor() != null)
                {
                    // Stop editing cell
                    table.getCellEditor().stopCellEditing();
                }

                if (model.isReadOnly()) return;
                if (model.getRowCount() > 1) {
                    model.deleteRow(getCurrentRow());
                }
                else {
                    model.clearRow(getCurrentRow());
                }
                model.fireTableDataChanged();
            }
        }

        @Override
        public void keyReleased(KeyEvent ke) {
        }
    }

    /**
     * Row-header list model whose size is read live from getRowCount, with each element being its
     * own index.
     */
    ListModel lm = new AbstractListModel()
    {
        @Override
        public int getSize() { return getRowCount(); }
        @Override
        public Object getElementAt(int index) {return index;}
    };

    public ListModel getHeader()
    {
        return lm;
    }

    /**
     * Per-cell icon hook used by prepareRenderer; it returns null here, so no cell gets an icon
     * unless a subclass overrides it.
     */
    public ImageIcon getCellIconAt(int row, int col)
    {
        return null;
    }

    /**
     * A single JLabel reused for every row-header entry, styled like a table header cell. It draws
     * a filled marker on the selected entry.
     */
    class RowHeaderRenderer extends JLabel implements ListCellRenderer
    {
        JTable table;
        boolean selected;
        RowHeaderRenderer(JTable table)
        {
            this.table = table;

            JTableHeader header = table.getTableHeader();
            setOpaque(true);
            setBorder(UIManager.getBorder("TableHeader.cellBorder"));
            setHorizontalAlignment(CENTER);
            setForeground(header.getForeground());
            setBackground(header.getBackground());
            setFont(header.getFont());
        }

        @Override
        public void paintComponent(Graphics g)
        {
            super.paintComponent(g);

            // The points (8,6), (12,10) and (8,14) form a right-pointing triangle 4 px wide and 8
            // px tall, with its tip at y=10.
            if (selected == true)
            {
                // draw triangle here
                int[] xpos = {8, 12, 8};
                int[] ypos = {6, 10, 14};
                g.drawPolygon(xpos, ypos, 3); // draw symbol
                g.fillPolygon(xpos, ypos, 3);
            }
        }

        @Override
        public Component getListCellRendererComponent(JList list,
                Object value,
                int index,
                boolean isSelected,
                boolean cellHasFocus)
        {
            // The selection is stored in a field because paintComponent reads it later, when the
            // label is painted. The background follows the focus state, not the selection.
            selected = isSelected;
                if (cellHasFocus == true)
                    setBackground(table.getSelectionBackground());
                else
                    setBackground(table.getTableHeader().getBackground());
            return this;
        }
    }
    
    @Override
    public int[] getSelectedRows() {
    int[] vRows = super.getSelectedRows(); //get the view rows
    int[] mRows = vRows;
    int c=0;
    for(int row:vRows) {
            int mRow = convertRowIndexToModel(row );
            mRows[c++]=mRow;
        }
    return mRows;
}

    public int getCurrentRow()
    {
        return previousRow;
    }

    @Override
    public void valueChanged(ListSelectionEvent event)
    {
        if (event.getValueIsAdjusting()) {
            return;
        }

        ListSelectionModel sm = (ListSelectionModel)event.getSource();

        int mRow = sm.getMinSelectionIndex();
        if (mRow >= 0) {
            mRow = convertRowIndexToModel(mRow);
        }
        previousRow = mRow;
        super.valueChanged(event);
        if (rowHeader != null) rowHeader.setSelectedIndex(mRow);

        super.valueChanged(event);            
    }

    public void clearTable()
    {
        ((FcBaseTableModel) this.getModel()).clearTable();
    }
    
            @Override
            protected JTableHeader createDefaultTableHeader()  {
                return new JTableHeader(columnModel) {

                    @Override
                    public String getToolTipText(MouseEvent e) {
                        java.awt.Point p = e.getPoint();
                        int index = columnModel.getColumnIndexAtX(p.x);
                        if (index < 0) return "";
                        
                        int realIndex = 
                                columnModel.getColumn(index).getModelIndex();
                        if (tips.containsKey(realIndex))
                        {
                            String tipText = tips.get(realIndex).toString();
                            if (tipText.isEmpty() == true) return null;
                            return tipText;
                        }

                        return columnModel.getColumn(index).getHeaderValue().toString();
                    }
                };
            }

            @Override
            public TableCellRenderer getCellRenderer(int row, int column) {
                FcBaseTableModel fcTable = (FcBaseTableModel) getModel();
                fcTable.getDataColumnNumber(column);
                TableCellRenderer renderer = getColumnModel().getColumn(column).getCellRenderer();
                if(renderer != null) return renderer;
                renderer = getDefaultRenderer(getColumnClass(column));
                return renderer;
            }

            @Override
            public Component prepareRenderer(TableCellRenderer renderer,
            int rowIndex, int vColIndex) {
                FcBaseTableModel model = (FcBaseTableModel) getModel();
                Object value = getValueAt(rowIndex, vColIndex);
                boolean isSelected = false;
                boolean hasFocus = false;

                // Only indicate the selection and focused cell if not printing
                if (!isPaintingForPrint()) {
                    // Selection and focus are computed only on screen, so printed output shows no
                    // highlight.
                    isSelected = isCellSelected(rowIndex, vColIndex);
                    
                    boolean rowIsLead =
                        (selectionModel.getLeadSelectionIndex() == rowIndex);
                    boolean colIsLead =
                        (columnModel.getSelectionModel().getLeadSelectionIndex() == vColIndex);
                    hasFocus = (rowIsLead && colIsLead) && isFocusOwner();
                }
                
                // The renderer is reused for many cells, so the icon is reset to null explicitly;
                // otherwise one cell's icon would stay on the next cell.
                ImageIcon cellIcon = getCellIconAt(rowIndex, vColIndex);
                if (renderer instanceof JLabel)
                {
                    JLabel comp = (JLabel) renderer;
                    if (cellIcon != null)
                            comp.setIcon(cellIcon);
                    else
                            comp.setIcon(null);
                }
                
                Component comp
                    = renderer.getTableCellRendererComponent(this, value,
                        isSelected, hasFocus,
                        rowIndex, vColIndex);

                if (comp instanceof JComponent) {
                    JComponent jcomp = (JComponent) comp;
                    if (this.showTooltip == true)
                    {
                        jcomp.setToolTipText(toolTipText);
                    }
                    else
                        jcomp.setToolTipText(null);
                }
                
                // Stripes follow view rows: even rows are white and odd rows use alternateColor,
                // so the pattern stays fixed after sorting. Selected cells keep the renderer's
                // selection color.
                if (alternateRowColors == true && isCellSelected(rowIndex, vColIndex) == false)
                {
                    if (rowIndex % 2 == 0)
                    {
                            comp.setBackground(Color.white);
                    }
                    else
                            comp.setBackground(alternateColor);

                }

                // The viewport width is used only when the table sits in a JViewport; otherwise it
                // is 0, and avail goes negative.
                int scrollPaneWidth = 0;
                Container c = getParent();

                if (c instanceof JViewport)
                {
                    scrollPaneWidth = c.getWidth();
                }


                int totalColWidth = 0;
                int rowHeaderWidth = 0;

                int autoColumns = 0;
                TableColumn col = null;

                if (vColIndex < getColumnCount())
                {
                    int newWidth = 0;
                    for (int i = 0; i < getColumnCount(); i++)
                    {
                        if (((FcBaseTableModel) getModel()).isAutoSizeColumn(i) == true)
                        {
                            autoColumns++;
                        }
                        totalColWidth += getColumnModel().getColumn(i).getPreferredWidth();
                    }
                    
                    // Spare width is the viewport width minus the sum of preferred widths.
                    // Example: a 600-pixel viewport with widths 100, 150 and 200 gives avail 150,
                    // so two auto columns each get 75. Once the widths add up to 600, avail is 0
                    // and later paints leave them unchanged.
                    int avail = scrollPaneWidth - totalColWidth - rowHeaderWidth + 0;
                    int availUsed = 0;
                    if (autoColumns > 0 && ((FcBaseTableModel) getModel()).suspendAutoSize == false)
                    {
                        for (int i = 0; i < getColumnCount(); i++)
                        {
                            if (((FcBaseTableModel) getModel()).isAutoSizeColumn(i) == true)
                            {
                                col = getColumnModel().getColumn(i);
                                // Widths are left alone while a cell editor is active, so the
                                // edited column does not shift under the user.
                                if (getCellEditor() == null)
                                {
                                    int maxWidth = ((FcBaseTableModel) getModel()).columnsMaxWidth.get(i);
                                    int minWidth = ((FcBaseTableModel) getModel()).columnsMinWidth.get(i);
                                    // Clamps to maxWidth when growing would pass it. Example: pref
                                    // 100, avail 150, max 120 gives 120 < 250, so the width
                                    // becomes 120. The min branch catches shrinking: pref 100,
                                    // avail -200, min 80 gives 80 > -100, so the width becomes 80.
                                    if (maxWidth < Integer.MAX_VALUE && maxWidth > 0 && maxWidth < col.getPreferredWidth() + avail)
                                    {
                                        col.setPreferredWidth(maxWidth);
                                        availUsed += maxWidth;
                                    }
                                    else if (minWidth > 0 && minWidth > col.getPreferredWidth() + avail)
                                    {
                                        col.setPreferredWidth(minWidth);
                                        availUsed += minWidth;
                                    }
                                    else 
                                    {
                                        // Each auto column gets an equal integer share of the same
                                        // avail, which is not recomputed inside this loop.
                                        newWidth = col.getPreferredWidth() + avail / autoColumns;
                                        col.setPreferredWidth(newWidth);
                                        availUsed += newWidth;
                                    }

                                    
                                }
                            }
                        }
                    }
                    

                    // Read-only columns, looked up by view column index, are painted pale yellow
                    // when unselected, overriding the stripe color.
                    if (model.readOnlyColumns.size() > 0)
                    {
                        if (model.readOnlyColumns.get(vColIndex).booleanValue() == true && isCellSelected(rowIndex, vColIndex) == false)
                            comp.setBackground(new Color(0xFF, 0xFF, 0xEE));
                    }
                    // Grows the row so multi-line text fits: height = 8 + lineHeight × lines.
                    // Example: lineHeight 16 with 3 lines gives 56, which beats 22, so the row
                    // becomes 56. Rows only ever grow here, never shrink.
                    if (model.rowAutoSizeColumn == vColIndex && comp instanceof JTextArea)
                    {
                        JTextArea txtArea = (JTextArea)comp;
                        String txt = value.toString();
                        int lineHeight = metrics.getHeight();

                        txtArea.setText(txt);
                        int lines = countRows(txt);
                        int rowheight = getRowHeight(rowIndex);
                        int textAreaHeight = 8 + (lineHeight * lines);
                        if (textAreaHeight > rowheight)
                        {
                            setRowHeight(rowIndex, textAreaHeight);
                        }
                    }
                }

                return comp;
            }




            /**
             * Counts the pieces between newlines. String.split drops trailing empty pieces, so
             * "a\nb\n" counts 2 and "" counts 1.
             */
            private int countRows(String txt)
            {
                return txt.split("\n").length;

            }

            /**
             * Greedy word wrap that adds a newline before a word once the accumulated text,
             * including earlier lines, would be wider than width times the number of lines so far.
             * Every word is followed by a space, so the result ends with one.
             */
            private String splitString(String mlString, int width)
            {
                String newMlString = "";
                String strings[] = mlString.split(" ");
                int cols = 1;
                for (int i = 0; i < strings.length; i++)
                {
                    if (metrics.stringWidth(newMlString + strings[i]) > width * cols)
                    {
                        newMlString += "\n";
                        cols++;
                    }
                    newMlString += strings[i] + " ";
                }

                return newMlString;
            }

    public void removeAllColumns()
    {
        FcBaseTableModel model = ((FcBaseTableModel) this.getModel());
        model.removeAllColumns();
    }

    public void removeRows(int start, int end)
    {
        FcBaseTableModel model = ((FcBaseTableModel) this.getModel());
        model.removeRows(start, end);
    }

    /**
     * Spreads the spare viewport width evenly over auto-size columns, without the min/max clamps,
     * the editor check or the suspendAutoSize flag that prepareRenderer uses. One extra pixel is
     * held back. Example: a 500-pixel viewport with widths adding up to 399 gives avail 100, so
     * four auto columns each get 25.
     */
    public void resizeColumns()
    {

        int width = 0;
        int scrollPaneWidth = 0;
        Container c = getParent();
        if (c instanceof JViewport)
        {
                scrollPaneWidth = c.getWidth();
        }

        int autoColumns = 0;
        TableColumn col = null;
        for (int i = 0; i < getColumnCount(); i++)
        {
            if (((FcBaseTableModel) getModel()).isAutoSizeColumn(i) == true)
            {
                autoColumns++;
            }
            width += getColumnModel().getColumn(i).getPreferredWidth();
        }

        if (autoColumns > 0)
        {
            int avail = scrollPaneWidth - width - 1;
            for (int i = 0; i < getColumnCount(); i++)
            {
                if (((FcBaseTableModel) getModel()).isAutoSizeColumn(i) == true)
                {
                    col = getColumnModel().getColumn(i);
                    // Integer division drops the remainder: avail 10 over 3 columns adds 3 to
                    // each, leaving 1 pixel unused.
                    col.setPreferredWidth(col.getPreferredWidth() + avail / autoColumns);
                }
            }
        }
    }

      /**
       * When a row-header entry is selected, it selects the table row with the same index and
       * scrolls it into view. The table's valueChanged in turn writes back into the row header, so
       * selection flows both ways.
       */
      public class HeaderSelectionListener implements ListSelectionListener
      {
          JTable table;
          public HeaderSelectionListener(JTable table)
          {
              this.table = table;
          }
          public void valueChanged(ListSelectionEvent e)
          {
              JList lsm = (JList)e.getSource();
              int min = lsm.getSelectedIndices()[0];
              int max = lsm.getSelectedIndex();

              if (max < table.getRowCount())
              {
                  if (table.getCellEditor() != null)
                  {
                  }

                  table.setRowSelectionInterval(max, max);

                  // Make sure selected row is visible
                  table.scrollRectToVisible(table.getCellRect(max, 0, false));
              }
          }
      }


    /**
     * Ascending numeric order of the two Integer values.
     */
    public Comparator<Integer> intComparator = new Comparator<Integer> () {

        @Override
        public int compare(Integer o1, Integer o2) {
            if (o1.equals(o2)) return 0;
            if (o1 > o2) return 1;
            return -1;
        }
    };
    
    /**
     * Parses strings in a fixed English "EEE MMM dd HH:mm:ss yyyy" form. If either string fails to
     * parse, the pair is treated as equal.
     */
    static final SimpleDateFormat dfFull = new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
    public Comparator<String> fullDateComparator = new Comparator<String> () {
        
        @Override        
        public int compare(String o1, String o2) {
            try {
                Date d1 = dfFull.parse(o1);
                Date d2 = dfFull.parse(o2);
                return d1.compareTo(d2);
            } catch (ParseException ex) {
            }
            return 0;
        }
    };
    
    /**
     * Uses the default locale's short date and medium time. Empty strings sort first: for o1=""
     * and o2="x", Boolean.compare(false, true) returns -1, and two empty strings compare as 0.
     */
    static final DateFormat dfDateTime = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
    public Comparator<String> dateTimeComparator = new Comparator<String> () {
        
        @Override        
        public int compare(String o1, String o2) {
            if (o1.isEmpty() == true || o2.isEmpty() == true)
                return Boolean.compare(!o1.isEmpty(), !o2.isEmpty());
            try {
                Date d1 = dfDateTime.parse(o1);
                Date d2 = dfDateTime.parse(o2);
                return d1.compareTo(d2);
            } catch (ParseException ex) {
            }
            return 0;
        }
    };
    
    
    static final DateFormat dfDate = DateFormat.getDateInstance(DateFormat.SHORT);
    /**
     * The earliest representable date, formatted once in the short date form; it is substituted
     * for empty strings in dateComparator below.
     */
    static final String minDate = dfDate.format(new Date(Long.MIN_VALUE));
    public Comparator<String> dateComparator = new Comparator<String> () {
        
        @Override        
        public int compare(String o1, String o2) {
            if (o1.isEmpty() == true)
                o1 = minDate;
            if (o2.isEmpty() == true)
                o2 = minDate;
            try {
                Date d1 = dfDate.parse(o1);
                Date d2 = dfDate.parse(o2);
                return d1.compareTo(d2);
            } catch (ParseException ex) {
            }
            return 0;
        }
    };
    

    /**
     * Compares numerically when both strings parse as int, so "9" comes before "10". If either
     * fails to parse it falls back to String order, so "9" against "1a" compares as text.
     */
    public Comparator<String> intStringComparator = new Comparator<String> () {

        @Override
        public int compare(String o1, String o2) {
            try {
                return Integer.valueOf(Integer.parseInt(o1)).compareTo(Integer.parseInt(o2));
                
            } catch (NumberFormatException e) {
                return o1.compareTo(o2);
            }
        }
    };

    /**
     * Drops the first two characters, such as a "0x" prefix, and compares the rest as base-16
     * ints. Example: "0x1F" against "0xA" compares 31 with 10 and returns a positive value.
     * Strings shorter than 2 characters, or ones that fail to parse, compare as text.
     */
    public Comparator<String> hexIntStringComparator = new Comparator<String> () {

        @Override
        public int compare(String o1, String o2) {
            if (o1.length() < 2 || o2.length() < 2) return o1.compareTo(o2);
            try {
                o1 = o1.substring(2);
                o2 = o2.substring(2);
                return Integer.valueOf(Integer.parseInt(o1, 16)).compareTo(Integer.parseInt(o2, 16));
                
            } catch (NumberFormatException e) {
                return o1.compareTo(o2);
            }
        }
    };
    
            
    /**
     * Orders true before false.
     */
    public Comparator<Boolean> booleanComparator = new Comparator<Boolean> () {
        @Override
        public int compare(Boolean b1, Boolean b2)
        {
            if (b1 == b2) return 0;
            if (b1 == true) return -1;
            else return 1;
        }
    };
    
    private Color alternateColor = new Color(228,255,255);
    /**
     * Font metrics are taken once, when the object is built, from the font the table has then.
     * prepareRenderer and splitString both measure with them.
     */
    FontMetrics metrics = this.getFontMetrics(this.getFont());

    /**
     * Listens to both press and release because the platform popup trigger can arrive on either
     * one.
     */
    class PopupListener extends MouseAdapter {
        @Override
        public void mousePressed(MouseEvent e) {
            maybeShowPopup(e);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            maybeShowPopup(e);
        }

        private void maybeShowPopup(MouseEvent e) {
            e.getComponent();
            FcBaseTableModel fcTable = (FcBaseTableModel) getModel();
            int row = rowAtPoint(e.getPoint());
            // A right-click on a row that is not selected first makes that row the only selection,
            // so the popup acts on the clicked row.
            if (row >= 0 && (e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) {
                if (!isRowSelected(row)) {
                    clearSelection();
                    addRowSelectionInterval(row, row);
                }
            }
            // A click below the last row fires a full data-changed event on the model.
            if (row == -1)
            {
                fcTable.fireTableDataChanged();
            }

            if (e.isPopupTrigger() && popupMenu != null) {
                popupMenu.show(e.getComponent(), e.getX(), e.getY());
            }
        }
    }

    /**
     * Pressing inside a header cell sets suspendAutoSize on the model, which stops
     * prepareRenderer's width sharing. Presses near a cell edge are ignored, because that zone
     * belongs to column resizing.
     */
    public class ColumnHeaderListener extends MouseAdapter
    {
        public void mousePressed(MouseEvent e)
        {
            JTable table =((JTableHeader)e.getSource()).getTable();
            TableColumnModel columnModel = table.getColumnModel();
            int viewColumn = columnModel.getColumnIndexAtX(e.getX());

            if (viewColumn == -1)
                return;
                Rectangle rect = table.getTableHeader().getHeaderRect(viewColumn);
                // Example: if column 0 spans x 0–100, presses at x ≥ 97 are ignored. A later
                // column spanning 100–250 shrinks to 103–247.
                if (viewColumn == 0) {
                  // The last 3 pixels + 3 pixels of next column are for resizing
                  rect.width -= 3;
                } else {
                  // The 6 pixels of this column are for resizing
                  rect.grow(-3, 0);
                }
                if (!rect.contains(e.getX(), e.getY())) {
                      ((FcBaseTableModel)table.getModel()).suspendAutoSize = true;
                }
        }
    }

}
