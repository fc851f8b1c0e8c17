/*
 * Edits, colors and runs an SQL script held in a Swing text pane, and prints each statement's
 * result as fixed-width text in the application frame's result area, and also to a spool file when
 * one is open. Insertions and removals start a 250 ms timer, and when it fires parseScript
 * rebuilds statements.rows, one typed ScriptRow per document line. selectStatement, runStep,
 * runScript, singleStep and pause then walk that list through the shared index activeLine. runStop
 * and pause start RunSomeTask, which runs runScript on a worker thread. loadScript with run set to
 * true instead starts RunSomeTask2, which streams a file through runScriptInRunMode and
 * runSingleLine. execStmt sends SQL to Globals.currentSqlConnection, and displayData lays out
 * result sets using the widths and headings that COLUMN rows store in columnsFormatTable. Run
 * state and IF-clause state live in plain fields that both the UI thread and the worker thread
 * read and write.
 */
package midelin.sql;

import ctree.jdbc.CtreeSQLException;

import midelin.MideLinView;
import midelin.Globals;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class ScriptsPane extends JTextPane {

    /**
     * Upper bound on statement length that execStmt enforces: a longer text gets a message box and
     * is not sent. The field is static and not final, so every pane shares it and it can be
     * changed at run time.
     */
    static int TPE_MAX_SQLSTMTLEN = 35000;

    /**
     * Holds one ScriptRow per paragraph element of the document, in document order. The list index
     * is the row number used by activeLine, runStep and selectStatement, so the list must be
     * rebuilt whenever the text changes.
     */
    ScriptStatements statements = new ScriptStatements();
    /**
     * COLUMN rows fill this table while a script runs, and parseScript empties it. displayData
     * looks it up by column name to override the heading, the width and the number layout.
     */
    ColumnsFormatTable columnsFormatTable = new ColumnsFormatTable();

    /**
     * Taken from the pane at construction, so the styles, the document listener and all attribute
     * changes go to the document the pane starts with.
     */
    StyledDocument doc = this.getStyledDocument();
    MideLinView appFrame;
    /**
     * Used one-shot: each edit starts it and its listener stops it after the first firing, so a
     * burst of typing leads to one re-parse.
     */
    Timer timer;
    Thread runThread;
    
    /**
     * runStop records startDate and stopScript uses it for the total elapsed time of a run.
     * execStmt times each single statement with locals of the same names.
     */
    Calendar startDate = null, endDate = null;
    
    /**
     * Spool target. loadScript opens it in run mode, SPOOL rows open and close it, and execStmt,
     * displayData and showScriptError write to it. While it is null nothing is spooled.
     */
    FileWriter outFile;
    
    JPopupMenu contextMenu;
    
    PopupActions popupActions;

    JPopupMenu contextMenu2;
    
    PopupActions2 popupActions2;

    /**
     * Rows that currently carry the grey background. Before the list is replaced, each row's
     * background is reset to defaultBackgStyle, and "Exec Selected" builds its statement from this
     * list.
     */
    ArrayList<ScriptRow> selectedRows = new ArrayList<ScriptRow>();

    /**
     * Index into statements.rows of the row where the next run, resume or single step begins.
     */
    int activeLine;
    /**
     * runScript reads the connection's level into defaultIsolationLevel at the start of a run; SET
     * TRANSACTION rows compute currentIsolationLevel, which is reported when it differs.
     */
    int defaultIsolationLevel;
    int currentIsolationLevel;

    /**
     * When false, parseScript still gives every row a type but sets no colors.
     */
    boolean colorize = true;
    /**
     * Set while the pane changes its own text, so the document listener does not start the
     * re-parse timer for that change.
     */
    boolean parsing;
    /**
     * pause() sets this to make runScript leave its loop after the current step and keep
     * activeLine for a later resume.
     */
    boolean pause = false;
    /**
     * runStep sets this when an IF is not followed by BEGIN; runScript then sets activeLine back
     * to 0 and leaves its loop.
     */
    boolean stop = false;
    /**
     * stopScript sets this and the loops in runScript, runStep and runScriptInRunMode poll it.
     * Each worker clears it when it starts, so an earlier stop does not end a new run at once.
     */
    boolean stopThread = false;
    boolean stopOnErrors = false;
    boolean running = false;
    boolean sstep = false;
    /**
     * Set by SET AUTOCOMMIT/ECHO/TIME/REPORT rows. runScript resets all but scAutoCommit at the
     * start of each run. scEcho and scTime act like their checkboxes, and scReport keeps statement
     * text out of the spool file.
     */
    boolean scAutoCommit = false;
    boolean scEcho = false;
    boolean scTime = false;
    boolean scReport = false;
    /**
     * execStmt clears this for every statement and sets it on a reported SQL error. With
     * stopOnErrors set, runScript stops after the step, so only the last statement's outcome
     * counts.
     */
    boolean scriptError = false;
    /**
     * True while a file runs through runScriptInRunMode. Screen output then depends on scriptMode,
     * and stopScript returns before touching the step-mode controls.
     */
    boolean scriptRunMode = false;
    /**
     * Set by loadScript for a file run. pause() then only marks the run STOPPED and does not pause
     * at a row.
     */
    boolean runScript = false;
    /**
     * IF-clause state for runStep. inIfClause lasts from the IF row to its END. ifClauseIsIfExist
     * tells IF EXIST from IF NOT EXIST. ifClauseHasRows holds whether the condition query returned
     * rows. ifClauseDone marks a taken branch whose following BEGIN...END block must be skipped.
     * insideBegin and skipBegin track the BEGIN block that is being run or skipped.
     */
    boolean runningInIfClause = false;
    boolean inIfClause = false;
    boolean ifClauseIsIfExist = false;
    boolean ifClauseHasRows = false;
    boolean ifClauseDone = false;
    boolean insideBegin = false;
    boolean insideElse = false;
    boolean skipBegin = false;
    int nestLevel = 0;          // inside a create procedure, trigger or function of a run-mode script
    /**
     * In run mode, gathers the text of a CREATE PROCEDURE/TRIGGER/FUNCTION, joined with spaces,
     * until runSingleLine sees its END; then it is executed as one statement.
     */
    String createStmt = "";

    /**
     * scState decides whether runStop starts or stops a run, whether pause() pauses or resumes,
     * and whether stopScript does its full cleanup.
     */
    private enum SC_STATE {
        RUNNING, PAUSED, STOPPED, SSTEP };
    
    SC_STATE scState = SC_STATE.STOPPED;

    /**
     * scriptMode applies only in run mode: with SCREEN, messages and result tables go to the
     * result area; with the other values they are left out there, and the spool file still gets
     * them.
     */
    public enum RUN_MODE {
        NO_OUTPUT, SCREEN, FILE };
    
    public RUN_MODE scriptMode;
    
    /**
     * Must not be null when loadScript is called with run set to true, because isEmpty() is called
     * on it. An empty name means no spool file for the run.
     */
    public String outFileName;
    
    /**
     * Every pattern is matched against text that has been trimmed and lowercased, so matching
     * ignores case and the [ \t]* prefix matches nothing. Each one tests only a prefix, so
     * "settings" counts as set and "endpoint" counts as end.
     */
    Pattern comment_regex = Pattern.compile("^--.*");
    Pattern set_regex = Pattern.compile("^[ \t]*set.*");
    /**
     * Also matched by set_regex, so parseScript must test it first for "set ... schema" lines to
     * become STATEMENT rows sent to the database.
     */
    Pattern setSchema_regex = Pattern.compile("^[ \t]*set.*schema.*");
    Pattern column_regex = Pattern.compile("^[ \t]*column.*");
    Pattern command_regex = Pattern.compile("^!.*");
    Pattern echo_regex = Pattern.compile("^[ \t]*echo.*");
    Pattern spool_regex = Pattern.compile("^[ \t]*spool.*");
    Pattern createProc_regex = Pattern.compile("^[ \t]*create procedure.*");
    Pattern createTrigger_regex = Pattern.compile("^[ \t]*create trigger.*");
    Pattern createUDF_regex = Pattern.compile("^[ \t]*create function.*");
    Pattern ifexist_regex = Pattern.compile("^[ \t]*if_exist.*");
    Pattern ifexist2_regex = Pattern.compile("^[ \t]*if +exist.*");
    Pattern ifnotexist_regex = Pattern.compile("^[ \t]*if_not_exist.*");
    Pattern ifnotexist2_regex = Pattern.compile("^[ \t]*if +not +exist.*");
    Pattern begin_regex = Pattern.compile("^[ \t]*begin.*");
    Pattern else_regex = Pattern.compile("^[ \t]*else.*");
    Pattern end_regex = Pattern.compile("^[ \t]*end.*");
    
    /**
     * Styles are registered on doc in the constructor. parseScript replaces a whole row's
     * attributes with one color, while backgStyle and defaultBackgStyle are merged (replace=false)
     * to mark or unmark a selected row and keep its color.
     */
    Style redStyle;
    Style blueStyle;
    Style slateBlueStyle;
    Style blackStyle;
    Style salmonStyle;
    Style tomatoStyle;
    Style saddleBrownStyle;
    Style purpleStyle;
    Style greenStyle;
    Style backgStyle;
    Style defaultBackgStyle;

    /**
     * Fires after an edit pause. It re-parses the whole document and puts back the caret position
     * saved before the parse.
     */
    class MyTimerActionListener implements ActionListener {

        ScriptsPane pane;
        
        public MyTimerActionListener(ScriptsPane pane) {
            this.pane = pane;
        }
        
        public void actionPerformed(ActionEvent evt) {
            
            int caretPosition;
            
            caretPosition = pane.getCaretPosition();
            
            parseScript();
            
            pane.setCaretPosition(caretPosition);
            
            // Stopping here makes each timer start produce one re-parse.
            timer.stop();
        }
    }

    /**
     * Each row gets exactly one type from parseScript, and runStep switches on it. NULL, COMMENT,
     * BEGIN, END and ELSE have no case in that switch, so on their own they execute nothing.
     */
    private enum ROW_TYPE {
        NULL, BEGIN, END, ECHO, ELSE, COMMAND, COMMENT, SPOOL, SET, COLUMN, CREATE, IF_CLAUSE, STATEMENT };
    
    /**
     * Bit flags: the values are distinct powers of two, so displayData ORs them into mode[] per
     * column and tests each one with &. A mode of 0 (NULL) means the column has no format.
     */
    private enum MODE {
        NULL(0), ZERO_PADDING(1), DOLLAR_SIGN(2), BLANK_IF_ZERO(4), NUMERIC(8), STRING(16), COMMAS(32), MI(64), PR(128), DATE(256), TIME(512), TIMESTAMP(1024);
        private int value;
        private MODE(int value) {
            this.value = value;
        };
        public int value() { return value; }
    }
    
    public ScriptsPane() {

        super();
        
        // Edits reach the timer only through this listener. Style changes come in as
        // changedUpdate, which does nothing, so coloring does not trigger another parse.
        doc.addDocumentListener(new MyDocumentListener());

        // 250 ms delay between the last edit and the re-parse.
        timer = new Timer(250, new MyTimerActionListener(this));

        redStyle = doc.addStyle("Red", null);
        StyleConstants.setForeground(redStyle, Color.red);

        slateBlueStyle = doc.addStyle("SlateBlue", null);
        StyleConstants.setForeground(slateBlueStyle, new Color(102,102,255));

        blueStyle = doc.addStyle("Blue", null);
        StyleConstants.setForeground(blueStyle, Color.blue);

        blackStyle = doc.addStyle("Black", null);
        StyleConstants.setForeground(blackStyle, Color.black);

        salmonStyle = doc.addStyle("Salmon", null);
        StyleConstants.setForeground(salmonStyle, new Color(204,81,81));

        tomatoStyle = doc.addStyle("Tomato", null);
        StyleConstants.setForeground(tomatoStyle, new Color(255,51,0));

        saddleBrownStyle = doc.addStyle("SaddleBrown", null);
        StyleConstants.setForeground(saddleBrownStyle, new Color(164,62,11));

        purpleStyle = doc.addStyle("Purple", null);
        StyleConstants.setForeground(purpleStyle, new Color(102,0,102));

        greenStyle = doc.addStyle("Green", null);
        StyleConstants.setForeground(greenStyle, new Color(74,170,12));

        backgStyle = doc.addStyle("BackGround", null);
        StyleConstants.setBackground(backgStyle, new Color(204, 204, 204));
        
        // Background captured at construction time; defaultBackgStyle uses it to remove the
        // selection highlight.
        Color defaultBackground = this.getBackground();
        defaultBackgStyle = doc.addStyle("DefaultBackGround", null);
        StyleConstants.setBackground(defaultBackgStyle, defaultBackground);
        
        this.addMouseListener(new PopupListener(this));

        //Create popup menus and menu items.

        popupActions = new PopupActions(this);

        contextMenu = new JPopupMenu("Edit");

        contextMenu.add(makeMenuItem("Copy", popupActions));
        contextMenu.add(makeMenuItem("Paste", popupActions));

        contextMenu.add(new JPopupMenu.Separator());

        contextMenu.add(makeMenuItem("Exec Selected", popupActions));
        contextMenu.add(makeMenuItem("ExecPlan Selected", popupActions));
        contextMenu.add(makeMenuItem("Run To Cursor", popupActions));
        contextMenu.add(makeMenuItem("Clear Script", popupActions));

        // Has no target component until loadScript calls setupPane with the result area; until
        // then its actions do nothing because they check for null.
        popupActions2 = new PopupActions2();

        contextMenu2 = new JPopupMenu("Edit2");

        JMenuItem item = makeMenuItem("Clear", popupActions2);

        contextMenu2.add(item);
        contextMenu2.add(makeMenuItem("Copy", popupActions2));
    }

    // Utility for building menus.
    private JMenuItem makeMenuItem(String menuItem, ActionListener menuActions){

        // The item's action command defaults to its label, and PopupActions and PopupActions2
        // compare against that label, so labels and handler strings must stay the same.
        JMenuItem result = new JMenuItem(menuItem);
        result.addActionListener(menuActions);

        return result;
    }

    /**
     * Returns true, so the text wraps to the viewport width, only while the preferred width fits
     * the parent. Wider text returns false, so an enclosing scroll pane scrolls sideways. With no
     * parent it returns true.
     */
    public boolean getScrollableTracksViewportWidth() {
        Component parent = this.getParent();
        ComponentUI ui = this.getUI();
        return parent != null ? (ui.getPreferredSize(this).width <= parent.getSize().width) : true;
    }

    public void loadScript(String scriptText, boolean run) {

        // An empty row list also makes runStop take its stop path, so the Run button, relabelled
        // Stop, ends a file run.
        statements.rows.clear();
        
        // appFrame is read here because the frame may not exist when the pane is constructed.
        appFrame = Globals.appFrame;

        popupActions2.setupPane(appFrame.resultTA);
        appFrame.resultTA.addMouseListener(new PopupListener(this));

        // With run set to true, scriptText is a file name: it goes through RunSomeTask2 to the
        // FileReader in runScriptInRunMode. The editor is emptied and the statements are read from
        // the file on a new thread.
        if (run) {
            try {
                doc.remove(0, doc.getLength());
                appFrame.resultTA.setText("");
                runScript = true;
                scriptRunMode = true;
                setControls(false);
                appFrame.runBT.setText("Stop");
                appFrame.runBT.setEnabled(true);
                appFrame.sstepBT.setEnabled(false);
                appFrame.pauseBT.setEnabled(false);
                appFrame.scriptEchoCB.setEnabled(false);
                appFrame.scriptAnimateCB.setEnabled(false);
                // If the spool file cannot be opened, the error is logged and the run goes on
                // without spooling.
                if (!outFileName.isEmpty()) {
                    try {
                        outFile = new FileWriter(outFileName);
                    } catch (IOException ex) {
                        Logger.getLogger(ScriptsPane.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }                
                scState = SC_STATE.RUNNING;
                
                Globals.ShowWaitCursor();
                appFrame.scriptProgressBar.setIndeterminate(true);
                
                runThread = new Thread(new RunSomeTask2(scriptText));
                runThread.start();
            } catch (BadLocationException ex) {
                Logger.getLogger(MideLinView.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else {
            appFrame.sstepBT.setEnabled(true);
            appFrame.pauseBT.setEnabled(false);
            appFrame.scriptEchoCB.setEnabled(true);
            appFrame.scriptAnimateCB.setEnabled(true);
            
            // Large scripts are loaded without syntax highlighting
            if (scriptText.length() > 1000000) {
                // Threshold of 1,000,000 characters; above it syntax coloring is turned off.
                Globals.showMessage("The script is considered \"large\".\n\n\"Syntax Highlighting\" has been set to\"Off\"", "Scripts Evaluation");
                Globals.appFrame.sqlTSB.setSelected(false);
                colorize = false;
            } else {
                Globals.appFrame.sqlTSB.setSelected(true);
                colorize = true;
            }
            
            Globals.ShowWaitCursor();
            // Keeps the remove and insert below from starting the timer; parseScript clears the
            // flag when it finishes.
            parsing = true;
            try {
                doc.remove(0, getDocument().getLength());
                doc.insertString(0, scriptText, null);    
            } catch (BadLocationException ex) {
                Logger.getLogger(MideLinView.class.getName()).log(Level.SEVERE, null, ex);
            }
            parseScript();
            setCaretPosition(0);
            Globals.ShowNormalCursor();
        }
    }
    
    /**
     * Reads the file line by line. Lines beginning with "--" at column 0 are skipped. Other lines
     * are trimmed and joined with single spaces until a line ends with ";", or, inside a CREATE
     * body (nestLevel>0), until a line is exactly "end". Example: "create procedure p ()",
     * "begin", "select 1;" reach runSingleLine as one text that sets nestLevel to 1; the later
     * line "end" is appended and executes the whole CREATE.
     */
    private void runScriptInRunMode(String fileName) {
        
        String line, lineTrim = "", sqlStmt = "";
        BufferedReader reader = null;
        int stmtNo = 1;
        nestLevel = 0;
        
        try {
            
            reader = new BufferedReader( new FileReader(fileName) );
            
            while ((line = reader.readLine()) != null) {
                
                if (line.startsWith("--")) {
                    continue;
                    
                } else {
                    
                    lineTrim = line.trim();
                    sqlStmt = sqlStmt.isEmpty() ? lineTrim : sqlStmt + " " + lineTrim;
                    
                    // Operator precedence groups this as endsWith(";") || (nestLevel > 0 && equals
                    // "end").
                    if (lineTrim.endsWith(";") || nestLevel > 0 && lineTrim.equalsIgnoreCase("end")) {

                        // Progress is printed for statement 1 and then for every multiple of 1000
                        // (1000, 2000, ...), to keep the result area from growing with each
                        // statement.
                        if ((stmtNo == 1) || ((stmtNo % 1000) == 0)) {
                            appFrame.resultTA.append("Executing statement # "+stmtNo+'\n');
                            appFrame.resultTA.setCaretPosition(appFrame.resultTA.getText().length());                            
                        }
                        
                        runSingleLine(sqlStmt);
                        sqlStmt = "";
                        
                        stmtNo++;
                    }
                }
                
                // Checked after every line, so Stop takes effect between lines, not during a
                // statement.
                if (stopThread) {
                    stopScript();
                    break;
                }
            }
            
            if (scState == SC_STATE.RUNNING) {
                appFrame.resultTA.append("Executed last script statement\n");
            }
            appFrame.resultTA.append("Script ended\n");
            appFrame.resultTA.setCaretPosition(appFrame.resultTA.getText().length());
            
            scState = SC_STATE.STOPPED;

            // The file's FileReader is closed in the finally block; the spool writer is closed
            // here on a normal end.
            if (outFile != null) outFile.close();
            
            Globals.ShowNormalCursor();
            
        } catch (IOException e) {
            Globals.showException(e, "Run Script");
            
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        
        // The controls are reset after both a normal end and an I/O error.
        outFile = null;
        setControls(true);
        appFrame.runBT.setText("Run");
        scriptRunMode = false;
        appFrame.scriptProgressBar.setIndeterminate(false);
        
    }    

    /**
     * The field named reader holds the script file name passed on to runScriptInRunMode.
     */
    public class RunSomeTask2 implements Runnable {
        String reader;

        public RunSomeTask2(String reader) {
        this.reader = reader;
        }

        public void run() {
            stopThread = false;
            runScriptInRunMode(reader);
        }
    }    

    /**
     * runScript reads this after every step; with it set, the run stops at the first statement
     * that reports an error.
     */
    public void setStopOnError(boolean stopOnErrors) {
        this.stopOnErrors = stopOnErrors;
    }

    /**
     * When colorize is false, the whole document is painted blue with replace=true, which also
     * removes any selection background. When it is true, a full parse recolors every row.
     */
    public void setColorize(boolean colorize) {
        this.colorize = colorize;
        Globals.ShowWaitCursor();
        int caretPosition = getCaretPosition();
        if (colorize) {
            parseScript();
        } else {
            this.doc.setCharacterAttributes(0, this.doc.getLength(), blueStyle, true);
        }
        setCaretPosition(caretPosition);
        Globals.ShowNormalCursor();
    }

    /**
     * Returns an empty string if the document text cannot be read.
     */
    public String getScriptText() {
        String text = "";
        try {
            text = doc.getText(0, doc.getLength());
        } catch (BadLocationException ex) {
            Logger.getLogger(MideLinView.class.getName()).log(Level.SEVERE, null, ex);
        }
        return text;
    }

    /**
     * Decides what a complete run-mode statement does. Outside a CREATE body, CREATE
     * PROCEDURE/TRIGGER/FUNCTION starts gathering, client commands (comment, SET, COLUMN, SPOOL,
     * "!", ECHO) are ignored, and anything else is executed with newlines and tabs turned into
     * spaces. Inside a body, text is appended until it ends with END.
     */
    private void runSingleLine(String sqlStmt) {
        
        String lowSqlStmt;
        Matcher matcher, matcher2, matcher3;
        boolean createFound, commentFound, setFound, columnFound, echoFound, commandFound,
                spoolFound;
        
        // The lowercased copy is used only for matching; the original text, with its case, is what
        // gets executed.
        lowSqlStmt = sqlStmt.trim().toLowerCase();

        if (lowSqlStmt.isEmpty()) return;

        if (nestLevel == 0) {

            matcher = createProc_regex.matcher(lowSqlStmt);
            matcher2 = createTrigger_regex.matcher(lowSqlStmt);
            matcher3 = createUDF_regex.matcher(lowSqlStmt);

            // Stores the create text and returns without executing; the following statements are
            // appended in the else branch below.
            createFound = matcher.find() || matcher2.find() || matcher3.find();

            if (createFound) {
                nestLevel = 1;
                createStmt = sqlStmt;
                return;
            }

            matcher = comment_regex.matcher(lowSqlStmt);
            commentFound = matcher.find();
            
            if (commentFound) {
                return;
            }

            // set_regex also matches "set schema", so in run mode those statements are not sent to
            // the database either.
            matcher = set_regex.matcher(lowSqlStmt);
            setFound = matcher.find();
            if (setFound) {
                return;
            }

            matcher = column_regex.matcher(lowSqlStmt);
            columnFound = matcher.find();
            if (columnFound) {
                return;
            }

            matcher = spool_regex.matcher(lowSqlStmt);
            spoolFound = matcher.find();
            if (spoolFound) {
                return;
            }

            matcher = command_regex.matcher(lowSqlStmt);
            commandFound = matcher.find();
            if (commandFound) {
                return;
            }

            matcher = echo_regex.matcher(lowSqlStmt);
            echoFound = matcher.find();
            if (echoFound) {
                return;
            }

            execStmt(sqlStmt.replace("\n"," ").replace("\t"," "),true);
        } else {
            // the body goes with its create statement, up to its END line
            createStmt = createStmt + " " + sqlStmt;
            // Matches text that is "end" or "end;", or ends with whitespace followed by one of
            // those; "select 1; end" matches, while "backend;" does not, because "end" must follow
            // whitespace or start the text.
            if (lowSqlStmt.matches("(.*\\s)?end;?")) {
                nestLevel = 0;
                execStmt(createStmt, true);
            }
        }
    }

    /**
     * Toggles the Run/Stop button. A running, paused or stepping script, or an empty row list, is
     * stopped. Otherwise the flags are reset, activeLine goes back to 0, so the run starts at the
     * top, and a worker thread runs the script.
     */
    public void runStop() {

        appFrame = Globals.appFrame;

        if (scState != SC_STATE.STOPPED || statements.rows.isEmpty()) {
            stopScript();
            
        } else {

            stop = false;
            pause = false;
            inIfClause = false;
            appFrame.pauseBT.setEnabled(true);
            appFrame.sstepBT.setEnabled(false);
            appFrame.pauseBT.setText("Pause");
            appFrame.runBT.setText("Stop");
            appFrame.resultTA.setText("");
            scState = SC_STATE.RUNNING;
            setControls(false);
            // The progress bar counts rows, not statements, because runStep sets it to the row
            // index.
            appFrame.scriptProgressBar.setMaximum(statements.rows.size());
            appFrame.scriptProgressBar.setValue(0);
            activeLine = 0;

            startDate = Calendar.getInstance();

            runThread = new Thread(new RunSomeTask());
            runThread.start();
        }
    }
    
    /**
     * Sets stopThread for the worker loops, re-enables the controls and removes the selection
     * highlight. The rest, which resets step mode, prints the total time and closes the spool
     * file, runs only outside run mode and only when scState is not already STOPPED.
     */
    private void stopScript() {

        stopThread = true;
        appFrame.runBT.setText("Run");
        setControls(true);

        if (!selectedRows.isEmpty()) {
            for (ScriptRow selRow : selectedRows) {
                doc.setCharacterAttributes(selRow.start, selRow.length, defaultBackgStyle, false);
            }
            selectedRows.clear();
        }

        if (scriptRunMode || scState == SC_STATE.STOPPED) return;
        
        scState = SC_STATE.STOPPED;
        appFrame.sstepBT.setEnabled(true);
        appFrame.pauseBT.setEnabled(false);
        appFrame.scriptProgressBar.setValue(0);
        // Moves the caret to the last row, so this path requires at least one parsed row.
        setCaretPosition(statements.rows.get(statements.rows.size()-1).start);
        
        if (scTime || appFrame.scriptTimeCB.isSelected()) {

            endDate = Calendar.getInstance();
            
            // Elapsed time in s.mmm: a start at 10,000 ms and an end at 12,345 ms give l = 2 and
            // ms = 345, printed as "2.345".
            long startTime = startDate.getTimeInMillis();
            long endTime = endDate.getTimeInMillis();
            long l = (endTime - startTime) / 1000;
            long ms = endTime - startTime - (l * 1000);
            String sDuration = String.format("%d.%03d", l, ms);
            
            appFrame.resultTA.append("Total Elapsed Time = "+sDuration+'\n');
            appFrame.resultTA.setCaretPosition(appFrame.resultTA.getText().length());
        }

        if (outFile != null) {

            try {
                outFile.close();
            } catch (IOException ex) {
                Logger.getLogger(ScriptsPane.class.getName()).log(Level.SEVERE, null, ex);
            }

            outFile = null;
        }
    }

    /**
     * Highlights the whole statement around the caret and sets activeLine to its first row. A
     * statement can span several STATEMENT rows and ends at the first row whose trimmed text ends
     * with ";". If the caret is on another row type, the next STATEMENT row after it is used.
     * Example: rows "select a" and "from t;" with the caret in the second: the search steps back
     * to row 0, activeLine becomes 0, and both rows are highlighted.
     */
    public void selectStatement() {

        ScriptRow row;
        int caretPosition, pos;

        caretPosition = getCaretPosition();
        pos = 0;

        // With no rows, the old highlight is also left in place.
        if (statements.rows.isEmpty()) return;

        // Deseleziona le righe selezionate precedentemente e seleziona quella indicata
        if (!selectedRows.isEmpty()) {
            for (ScriptRow selRow1 : selectedRows) {
                doc.setCharacterAttributes(selRow1.start, selRow1.length, defaultBackgStyle, false);
            }
        }

        // pos counts rows alongside the for-each loop, so it is the index of row1 when the caret
        // falls inside it.
        for (ScriptRow row1 : statements.rows) {

            if (caretPosition >= row1.start && caretPosition < row1.start + row1.length) {

                row = row1;

                boolean first = false;

                // pos si trova prima del cursore; allora seleziona le righe precedenti di tipo statement
                while (pos > 0 && row.type == ROW_TYPE.STATEMENT && !statements.rows.get(pos-1).statement.trim().endsWith(";")) {
                    
                    // Steps back while the previous row does not end with ";". The loop condition
                    // tests the row it has just moved to, so it stops after moving onto a
                    // non-STATEMENT row such as a comment; the forward loop below then steps off
                    // that row again.
                    pos--;
                    row = statements.rows.get(pos);
                    
                    if (first && row.statement.trim().endsWith(";")) {
                        break;
                    }
                    first = true;
                }

                // Moves forward to the first STATEMENT row at or after pos. The break skips the
                // pos++, so pos is left on that row.
                for (; pos < statements.rows.size() && row.type != ROW_TYPE.STATEMENT; pos++) {
                    
                    row = statements.rows.get(pos);

                    if (row.type == ROW_TYPE.STATEMENT) {
                        break;
                    }
                }

                selectedRows.clear();
                // activeLine is the first row of the highlighted statement, so a single step or a
                // resumed run starts there.
                activeLine = pos;

                // pos si trova dopo il cursore; allora seleziona le righe successive di tipo statement
                if (pos < statements.rows.size()) {

                    // Highlights rows until one ends with ";" or a row of another type is reached.
                    do {

                        doc.setCharacterAttributes(row.start, row.length, backgStyle, false);

                        selectedRows.add(row);

                        if (row.statement.trim().endsWith(";")) {
                            return;
                        }

                        pos++;

                        if (pos < statements.rows.size()) {
                            row = statements.rows.get(pos);
                        }

                    } while (pos < statements.rows.size() && row.type == ROW_TYPE.STATEMENT);
                }
                return;
            }
            
            pos++;
        }
    }

    /**
     * Pause/Continue button. While RUNNING, setting pause=true makes runScript leave its loop
     * after the current step. activeLine is moved past the row that is running to the next
     * STATEMENT row, which is highlighted as the resume point. While PAUSED or SSTEP, a new worker
     * resumes from activeLine.
     */
    public void pause() {

        ScriptRow row;

        if (scState == SC_STATE.RUNNING) {

            setControls(true);

            // A file run started by loadScript has no rows to stop at, so pausing only marks it
            // STOPPED.
            if (runScript) {
                scState = SC_STATE.STOPPED;
            } else {
                appFrame.pauseBT.setText("Continue");
                appFrame.sstepBT.setEnabled(true);
                scState = SC_STATE.PAUSED;
                // The worker may still be inside runStep, so the next row, not the one in
                // progress, becomes the resume point.
                activeLine++;

                if (activeLine < statements.rows.size()-1) {

                    // Deseleziona le righe eventualmente selezionate precedentemente
                    if (!selectedRows.isEmpty()) {
                        for (ScriptRow selRow : selectedRows) {
                            doc.setCharacterAttributes(selRow.start, selRow.length, defaultBackgStyle, false);
                        }
                    }

                    row = statements.rows.get( activeLine );

                    // Stops at the next STATEMENT row, or at the second-to-last row if none comes
                    // first.
                    while (activeLine < statements.rows.size()-1 && row.type != ROW_TYPE.STATEMENT) {
                        activeLine++;
                        row = statements.rows.get( activeLine );
                    }

                    selectedRows.clear();
                    selectedRows.add(row);

                    setCaretPosition(row.start);
                    doc.setCharacterAttributes(row.start, row.length, backgStyle, false);

                    // Set only when a resume row was found; near the end of the list the worker is
                    // left to finish.
                    pause = true;
                }
            }

        } else if ((scState == SC_STATE.PAUSED || scState == SC_STATE.SSTEP) && activeLine < statements.rows.size()-1) {

            // A resumed run uses a new worker, and runScript clears pause before its loop.
            setControls(false);

            appFrame.pauseBT.setText("  Pause   ");
            appFrame.sstepBT.setEnabled(false);
            scState = SC_STATE.RUNNING;
            new Thread(new RunSomeTask()).start();
        }
    }

    /**
     * Runs one step on the calling thread. runStep returns the index of the last row it used: one
     * row for a simple row, or all rows of a multi-line statement, CREATE or IF condition. Adding
     * 1 moves to the next row, where the caret is placed and selectStatement highlights what runs
     * next.
     */
    public void singleStep() {

        appFrame.pauseBT.setText("Continue");
        appFrame.pauseBT.setEnabled(true);

        pause = false;
        stop = false;
        scState = SC_STATE.SSTEP;

        if (activeLine < 0) activeLine = 0;

        if (activeLine <= statements.rows.size()-1) {

            // runStep may stop the script and return 0, in which case stepping starts again from
            // row 1 onward.
            activeLine = runStep(activeLine);
            activeLine++;

            if (activeLine <= statements.rows.size()-1) {

                ScriptRow row = statements.rows.get(activeLine);
                setCaretPosition(row.start);
                selectStatement();
            }
        }
    }

    /**
     * Worker loop behind runStop and resume. It executes rows from activeLine to the end, one
     * runStep per pass, and leaves the loop to pause, on stop or error, or after a missing BEGIN.
     */
    private void runScript() {

        // Script-level SET flags are reset for each run; scAutoCommit keeps its last value.
        scriptError = false;
        scTime = false;
        scEcho = false;
        scReport = false;

        if (statements.rows.isEmpty()) return;

        // Runs before the activeLine < 0 guard below, so activeLine must already be a valid index
        // here.
        setCaretPosition( (statements.rows.get(activeLine)).start );

        // The connection's starting isolation level is the base that SET TRANSACTION rows compare
        // against.
        defaultIsolationLevel = Globals.currentSqlConnection.getTransactionIsolation();
        currentIsolationLevel = defaultIsolationLevel;
        
        pause = false;

        if (activeLine < 0) activeLine = 0;

        // Example with three single-line rows: runStep returns 0, 1 and 2, and each ++ moves on
        // until activeLine reaches 3, which equals the row count and ends the run below.
        while (activeLine < statements.rows.size()) {

            activeLine = runStep(activeLine);

            // The pause check comes first, so a pause keeps activeLine on the row that pause()
            // highlighted and does not move it.
            if (pause) break;

            // Precedence groups this as (stopOnErrors && scriptError) || stopThread.
            if (stopOnErrors && scriptError || stopThread) {
                stopScript();
                break;
            }

            if (stop) {
                activeLine = 0;
                break;
            }

            activeLine++;
        }

        // Equal to the row count only when the loop ran off the end; a pause or error leaves a
        // smaller index and no second stop.
        if (activeLine == statements.rows.size()) {

            stopScript();

            running = false;
        }
    }

    /**
     * Worker used by both runStop and pause's resume path. stopThread is cleared before the loop
     * so an earlier stop does not end the new run at once.
     */
    public class RunSomeTask implements Runnable {
        public void run() {
            stopThread = false;
            runScript();
        }
    }

    /**
     * Executes the row at _activeLine, and for multi-row statements, CREATEs and IF conditions
     * also the rows they take in. It returns the index of the last row used, or of a row skipped
     * by IF handling; callers add 1. Before the type switch, the IF/BEGIN/END state decides
     * whether the row runs, is skipped, or aborts the run.
     */
    private int runStep(int _activeLine) {

        ScriptRow row;
        int startPos;
        String stmt;
        boolean multiStmt = false;
        
        // ix starts at the given row and is moved forward by the cases that read more rows, so the
        // caller continues after everything used here.
        int ix = _activeLine;
        
        if (statements.rows.isEmpty()) return ix;

        // Repeats only when sstep is true, one row per pass, until a multi-row case runs;
        // otherwise exactly one row is handled per call.
        do {

            row = statements.rows.get(ix);
            
            stmt = row.statement.trim();

            // The guard keeps the value within the maximum that runStop set to the row count.
            if (ix < appFrame.scriptProgressBar.getMaximum()) {
                appFrame.scriptProgressBar.setValue(ix);
            }
            
            // Animation: the caret moves to each row with a 5 ms pause so the user can follow the
            // run.
            if (appFrame.scriptAnimateCB.isSelected()) {
                
                startPos = row.start;

                setCaretPosition(startPos);

                try {
                    Thread.sleep(5L);
                } catch (InterruptedException ex) {
                    Logger.getLogger(ScriptsPane.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            
            // Applies from an IF row's condition to its END. Blank (NULL) rows are ignored, so
            // blank lines may appear anywhere in the clause.
            if (inIfClause && row.type != ROW_TYPE.NULL) {

                // After an IF, the first row that is neither blank nor a comment must be BEGIN.
                // Otherwise the run is stopped and stop=true makes runScript reset activeLine to
                // 0.
                if (!insideBegin && !skipBegin && row.type != ROW_TYPE.BEGIN && row.type != ROW_TYPE.COMMENT) {
                    // Expected BEGIN
                    appFrame.resultTA.append("Error - Expected \"BEGIN\" clause\n");
                    stopScript();
                    stop = true;
                    return 0;
                }

                // While a not-taken block is skipped, each row up to END returns unexecuted and
                // the caller moves on.
                if (!insideBegin && skipBegin && row.type != ROW_TYPE.END) {
                    // esce e va alla prossima riga del file
                    return ix;
                }

                if (row.type == ROW_TYPE.BEGIN) {

                    // The branch is taken for IF EXIST when the condition returned rows and for IF
                    // NOT EXIST when it returned none. For example, "if not exist (select * from t
                    // where id=1)" with no matching row runs the BEGIN block.
                    if (ifClauseHasRows && ifClauseIsIfExist) {
                        insideBegin = true;
                        ifClauseDone = true;
                        
                    } else if (!ifClauseHasRows && !ifClauseIsIfExist) {
                        insideBegin = true;
                        ifClauseDone = true;
                        
                    } else {
                        // Not taken: skipBegin makes the rows up to END return unexecuted, and the
                        // BEGIN row itself returns here.
                        skipBegin = true;
                        return ix;
                    }

                } else if (row.type == ROW_TYPE.END) {
                    // END closes the clause whether or not the block ran; the END row then reaches
                    // the switch, which has no case for it.
                    inIfClause = false;
                    insideBegin = false;
                }

            } else if (ifClauseDone) {
                
                // After a taken block's END, ifClauseDone stays set, so the next BEGIN...END block
                // (the ELSE part) is skipped row by row and its END clears the flag. When the
                // block was not taken, ifClauseDone stays false and the ELSE block runs normally.
                if (insideBegin) {
                    // esce e va alla prossima riga del file
                    if (row.type != ROW_TYPE.END) {
                        return ix;
                    }
                    
                    ifClauseDone = false;
                }
                
                if (row.type == ROW_TYPE.BEGIN) {
                    insideBegin = true;
                }
            }
            
            // Client commands (ECHO, "!", SPOOL, SET, COLUMN) are handled here and not sent to the
            // database. CREATE, IF_CLAUSE and STATEMENT gather rows and call execStmt.
            switch (row.type) {

                case COMMAND:
                case ECHO:

                    doEcho(stmt);
                    
                    break;

                case SPOOL:
                    
                    String[] spoolCmdParts;

                    doEcho(stmt);

                    stmt = stmt.replace(";","");

                    // Split on single spaces after removing ";". "spool out.txt" opens out.txt,
                    // "spool x on" opens x, "spool off" closes the open file, and "spool out" does
                    // nothing.
                    spoolCmdParts = stmt.split(" ");

                    try {
                        // Any exception while opening or closing, including an I/O error, is shown
                        // to the user and the run continues.
                        if (spoolCmdParts.length > 2 && spoolCmdParts[2].equalsIgnoreCase("on")) {
                            // spool parts[2] on
                            outFile = new FileWriter(spoolCmdParts[1]);

                        } else {

                            if (spoolCmdParts.length > 1) {

                                if (spoolCmdParts[1].equalsIgnoreCase("off")) {
                                    // spool off
                                    if (outFile != null) {
                                        outFile.close();
                                        outFile = null;
                                    }

                                } else if (spoolCmdParts[1].equalsIgnoreCase("out")) {
                                    // spool out

                                } else {
                                    // spool nome_file
                                    outFile = new FileWriter(spoolCmdParts[1]);
                                }
                            }
                        }

                    } catch ( Exception e)  {
                        Globals.showException(e, "Spool command error ");
                    }

                    break;

                case SET:
            
                    String[] setCmdParts;
                    
                    doEcho(stmt);
                    
                    stmt = stmt.replace(";","");
                    
                    // Split on runs of whitespace after lowercasing; for example "set echo on"
                    // gives ["set","echo","on"]. For the four on/off options, any third word other
                    // than "on" turns the option off. Lines with fewer than three words are echoed
                    // and otherwise ignored.
                    setCmdParts = Pattern.compile("\\s+").split(stmt.toLowerCase());
                    
                    if (setCmdParts.length > 2) {
                    
                        if (setCmdParts[1].equals("autocommit")) {

                            if (setCmdParts[2].equals("on")) scAutoCommit = true; else scAutoCommit = false;

                        } else if (setCmdParts[1].equals("echo")) {

                            if (setCmdParts[2].equals("on")) scEcho = true; else scEcho = false;

                        } else if (setCmdParts[1].equals("time")) {

                            if (setCmdParts[2].equals("on")) scTime = true; else scTime = false;

                        } else if (setCmdParts[1].equals("report")) {

                            if (setCmdParts[2].equals("on")) scReport = true; else scReport = false;

                        } else if (setCmdParts.length >= 5 && setCmdParts[1].equals("transaction")) {

                            // The level goes back to the base before each SET TRANSACTION row. For
                            // example "set transaction isolation level read committed" has six
                            // words and selects TRANSACTION_READ_COMMITTED. For unrecognised
                            // wording, the current level's numeric constant is printed.
                            currentIsolationLevel = defaultIsolationLevel;

                            if (setCmdParts[2].equals("isolation") && setCmdParts[3].equals("level")) {

                                if (setCmdParts[4].equals("read")) {

                                    if (setCmdParts.length == 6) {

                                        if (setCmdParts[5].equals("uncommitted")) {

                                            currentIsolationLevel = Connection.TRANSACTION_READ_UNCOMMITTED;

                                        } else if (setCmdParts[5].equals("committed")) {

                                            currentIsolationLevel = Connection.TRANSACTION_READ_COMMITTED;

                                        } else {
                                            appFrame.resultTA.append(currentIsolationLevel+"\n\n");
                                        }

                                    } else {
                                        appFrame.resultTA.append(currentIsolationLevel+"\n\n");
                                    }

                                } else if (setCmdParts[4].equals("repeatable")) {

                                    if (setCmdParts.length == 6) {

                                        if (setCmdParts[5].equals("read")) {
                                            currentIsolationLevel = Connection.TRANSACTION_REPEATABLE_READ;
                                        }

                                    } else {
                                        appFrame.resultTA.append(currentIsolationLevel+"\n\n");
                                    }

                                } else if (setCmdParts[4].equals("serializable")) {

                                    currentIsolationLevel = Connection.TRANSACTION_SERIALIZABLE;

                                } else {
                                    appFrame.resultTA.append(currentIsolationLevel+"\n\n");
                                }

                                // Reported only when the chosen level differs from the one read at
                                // the start of the run.
                                if (currentIsolationLevel != defaultIsolationLevel) {
                                    appFrame.resultTA.append("Transaction Isolation Level = "+ currentIsolationLevel+"\n\n");
                                }

                            } else {

                                appFrame.resultTA.append("Error !!!\n\n");
                            }
                        }
                    }

                    break;

                case COLUMN:

                    doEcho(stmt);

                    // splitString keeps quoted text together, so `column price heading "Unit
                    // Price"` gives ["column","price","heading","\"Unit Price\""]; displayData
                    // removes the quotes later.
                    String[] colCmdParts = splitString( stmt );

                    if (colCmdParts.length >= 2) {

                        String s = colCmdParts[1].toLowerCase();
                        
                        // The name is lowercased before lookup and storage, and displayData
                        // compares it exactly with the column name from the result-set metadata.
                        ColumnFormat cf = columnsFormatTable.select(s);

                        if (cf == null) {
                            cf = columnsFormatTable.newRow();
                            columnsFormatTable.columnFormat.add(cf);
                            cf.name = s;
                        }

                        // Both settings are cleared before the options are applied, so a COLUMN
                        // row that sets only FORMAT removes an earlier HEADING for that column.
                        cf.heading = "";
                        cf.format = "";
                        
                        // Up to two option pairs are read, at word positions 2-3 and 4-5; a later
                        // pair of the same kind overrides the earlier one.
                        if (colCmdParts.length > 3) {
                            if (colCmdParts[2].toLowerCase().equals("format")) {
                                cf.format = colCmdParts[3];
                            } else if (colCmdParts[2].toLowerCase().equals("heading")) {
                                cf.heading = colCmdParts[3];
                            }
                        }

                        if (colCmdParts.length > 5) {
                            if (colCmdParts[4].toLowerCase().equals("format")) {
                                cf.format = colCmdParts[5];
                            } else if (colCmdParts[4].toLowerCase().equals("heading")) {
                                cf.heading = colCmdParts[5];
                            }
                        }                            
                    }

                    break;

                case CREATE:

                    // Rows are gathered with newlines kept until a row reads "end" or "end;" or
                    // the last row is reached, then executed as one statement. ix is left on the
                    // END row.
                    String createFuncStmt = stmt+'\n';
                    
                    while (!stmt.toLowerCase().equals("end") && !stmt.toLowerCase().equals("end;") && ix < statements.rows.size()-1) {
                        ix++;
                        row = statements.rows.get( ix );
                        stmt = row.statement.trim();
                        createFuncStmt = createFuncStmt + stmt + '\n';
                    }
                    
                    execStmt(createFuncStmt, true);
                    multiStmt = true;
                    break;

                case IF_CLAUSE:

                    inIfClause = true;
                    insideBegin = false;
                    ifClauseIsIfExist = false;
                    ifClauseDone = false;
                    skipBegin = false;

                    // Only IF NOT EXIST forms are tested here; every other IF row counts as IF
                    // EXIST.
                    if (ifnotexist_regex.matcher(stmt.toLowerCase()).find() || ifnotexist2_regex.matcher(stmt.toLowerCase()).find()) {
                        // IF NOT EXIST
                        ifClauseIsIfExist = false;
                    } else {
                        // IF EXIST
                        ifClauseIsIfExist = true;
                    }

                    String ifClauseStmt = "";

                    // The condition is either inline, as in "if exist (select 1 from t)", where
                    // the text between the first "(" and the final ")" is used, or on the
                    // following rows up to a row that is just ")" or ");".
                    if (!stmt.endsWith(")")) {

                        ix++;

                        row = statements.rows.get( ix );
                        stmt = row.statement.trim();

                        // For a multi-line condition, ix ends on the ")" row, so the caller
                        // continues with the row after it.
                        do {
                            
                            ifClauseStmt = ifClauseStmt + stmt + '\n';
                            ix++;

                            row = statements.rows.get( ix );
                            stmt = row.statement.trim();

                        } while (!stmt.toLowerCase().equals(")") && !stmt.toLowerCase().equals(");") && ix < statements.rows.size()-1);

                    } else {
                        ifClauseStmt = stmt.substring(stmt.indexOf("(")+1, stmt.length()-1);
                    }

                    // display=false runs the condition query without printing its table on screen;
                    // its result only decides which block runs.
                    ifClauseHasRows = execStmt(ifClauseStmt, false);
                    multiStmt = true;
                    break;

                case STATEMENT:

                    boolean inQuotes, inDoubleQuotes;
                    int slashPos = 0;
                    
                    inQuotes = false;
                    inDoubleQuotes = false;
                    
                    // Strip a trailing "--" comment that is outside quotes
                    for (int pos=0; pos<stmt.length(); pos++) {
                        
                        // slashPos records a "--" outside quotes. The cut happens once the quote
                        // state is outside again, so "select 'a--b' from t -- note" becomes
                        // "select 'a--b' from t". Position 0 counts as no comment.
                        if (stmt.charAt(pos) == '-' && pos+1 < stmt.length() && stmt.charAt(pos+1) == '-' && !inQuotes && !inDoubleQuotes) {
                            slashPos = pos;
                        }

                        if (stmt.charAt(pos) == '\'') inQuotes = !inQuotes;

                        if (stmt.charAt(pos) == '\"') inDoubleQuotes = !inDoubleQuotes;
                            
                        // Checking here, after the quote toggles, means a "--" found outside
                        // quotes is cut on the same character.
                        if (slashPos != 0 && !inQuotes && !inDoubleQuotes) {
                            stmt = stmt.substring(0, slashPos).trim();
                            break;
                        }
                    }
                        
                    String selStmt = stmt+" ";

                    // Following rows are joined with spaces until a row ends with ";" or the last
                    // row is reached.
                    while (!stmt.endsWith(";") && ix < statements.rows.size()-1) {
                        
                        ix++;
                        row = statements.rows.get( ix );
                        stmt = row.statement.trim();

                        // Inside an IF block, a bare "end" ends the statement. ix is stepped back
                        // so that END is handled as its own row on the next call.
                        if (inIfClause && stmt.toLowerCase().equals("end")) {
                            ix--;
                            break;
                            
                        }
                        
                        // On a continuation row, text from "--" onward is cut when the row has no
                        // ";" or its ";" comes before the "--".
                        int dashPos = stmt.indexOf("--");
                        if (dashPos >= 0) {
                            if (stmt.indexOf(";") < dashPos) {
                                stmt = stmt.substring(0, dashPos);
                            }
                        }
                        
                        selStmt = selStmt + stmt + " ";
                    }
                    
                    // execStmt's result is also stored in ifClauseHasRows, replacing the value
                    // from the IF condition.
                    ifClauseHasRows = execStmt(selStmt, true);
                    multiStmt = true;
                    break;
            }

            // Only in sstep mode does the loop move to the next row by itself.
            if (sstep) ix++;
            
        } while (sstep && statements.rows.size() > ix && !multiStmt && !stopThread);

        //If we reach end of file stop execution and display final messages
        if (ix == statements.rows.size()) {

            // Reached only when sstep has moved ix past the last row; the run is stopped and the
            // returned index goes back to 0.
            stopScript();

            ix = 0;
        }

        return ix;
    }
    
    /**
     * Runs one statement and returns true only if it produced a result set with at least one row.
     * COMMIT and ROLLBACK go to the connection's own methods. Text beginning with "select" or
     * "call" uses executeQuery and anything else executeUpdate. The outcome is reported on screen
     * and in the spool file as scriptMode and outFile allow.
     */
    private boolean execStmt(String stmt, boolean display) {
        
        boolean hasRows = false;
        
        // Empty text and text over TPE_MAX_SQLSTMTLEN characters are not executed and return
        // false.
        if (stmt.isEmpty()) return hasRows;
                
        if (stmt.length() > TPE_MAX_SQLSTMTLEN) {
            Globals.showMessage("Statement is longer than the allowed maximum ("+TPE_MAX_SQLSTMTLEN+" characters)", "Error");
            return hasRows;
        }

        doEcho(stmt);
        // SET REPORT ON keeps statement text out of the spool file; result tables are still
        // written there.
        if (outFile != null && !scReport) {
            try {
                outFile.write(stmt + "\r\n\r\n");
            } catch (IOException ex) {
                Logger.getLogger(ScriptsPane.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        stmt = stmt.trim();
        // Only one trailing ";" is removed before the text is sent to the database.
        if (stmt.endsWith(";")) stmt = stmt.substring(0, stmt.length()-1);
        
        String[] arrayOfString = stmt.split(" ");

        if (arrayOfString.length > 0) {

            // The first word is taken from a split on single spaces, so "commit work" commits and
            // "commit;" has already lost its ";".
            if (arrayOfString[0].toLowerCase().equals("commit")) {
                if (!scriptRunMode || scriptMode == RUN_MODE.SCREEN) {
                    appFrame.resultTA.append("\nStatement correctly executed\n\n");
                }
                Globals.currentSqlConnection.commit();
                return hasRows;
            }
            
            if (arrayOfString[0].toLowerCase().equals("rollback")) {
                if (!scriptRunMode || scriptMode == RUN_MODE.SCREEN) {
                    appFrame.resultTA.append("\nStatement correctly executed\n\n");
                }
                Globals.currentSqlConnection.rollback();
                return hasRows;
            }
        }

        if (stmt.isEmpty()) return hasRows;

        stmt = stmt+'\n';

        Calendar startDate = Calendar.getInstance();
        Calendar endDate;

        // Cleared for every statement, so runScript's stopOnErrors check sees only this
        // statement's outcome.
        scriptError = false;
        
        int updRows = 0;
        ResultSet resultSet = null;
        
        try {

            // Chosen by prefix of the lowercased text: anything else, for example a query starting
            // with "with" or "(", goes through executeUpdate.
            if (stmt.toLowerCase().startsWith("select") || stmt.toLowerCase().startsWith("call")) {

                resultSet = Globals.currentSqlConnection.executeQuery(stmt);

            } else {

                updRows = Globals.currentSqlConnection.executeUpdate(stmt);
            }

        } catch (SQLException e) {

            // Error code 26033 is not reported
            if (e.getErrorCode() != 26033) {

                if (!scriptRunMode || scriptMode == RUN_MODE.SCREEN) {
                    appFrame.resultTA.append(stmt+'\n');
                    appFrame.resultTA.setCaretPosition(appFrame.resultTA.getText().length());
                }

                // Errors other than the unreported code are shown, spooled and mark scriptError;
                // execution returns false without a result.
                showScriptError(e, stmt);

                scriptError = true;

                appFrame.statusMessageLabel.setText("Error");
                
                return hasRows;
            }
        }

        // The unreported error code also reaches this success path, with updRows left at 0.
        appFrame.statusMessageLabel.setText("Success");
        doEcho("\n\n");

        // Without a result set, hasRows stays false.
        if (resultSet != null) hasRows = displayData(resultSet, display);

        appFrame.resultTA.setCaretPosition(appFrame.resultTA.getText().length());

        stmt = stmt.toLowerCase();

        if (!scriptRunMode || scriptMode == RUN_MODE.SCREEN) {

            // The verb follows the first word: "update t set a=1" that changes 3 rows prints "3
            // record(s) updated". CREATE and DROP print a fixed success message, and other
            // statements such as CALL use "returned".
            if (!stmt.startsWith("select")) {
                String aString="";

                if (stmt.startsWith("insert")) {
                    aString = "inserted";
                } else if (stmt.startsWith("update")) {
                    aString = "updated";
                } else if (stmt.startsWith("delete")) {
                    aString = "deleted";
                } else {
                    aString = "returned";
                }

                if (stmt.startsWith("create") || stmt.startsWith("drop")) {
                    appFrame.resultTA.append("Statement correctly executed\n\n");
                } else {
                    appFrame.resultTA.append(updRows+" record(s) "+aString+"\n\n");
                }
            }
        }

        if (scAutoCommit) ;

        // Per-statement time uses the local startDate taken just before execution, not the run's
        // field.
        if (scTime || appFrame.scriptTimeCB.isSelected()) {

            endDate = Calendar.getInstance();

            long startTime = startDate.getTimeInMillis();
            long endTime = endDate.getTimeInMillis();
            long l = (endTime - startTime) / 1000;
            long ms = endTime - startTime - (l * 1000);
            String sDuration = String.format("%d.%03d", l, ms);
            
            appFrame.resultTA.append("Elapsed Time = "+sDuration+'\n');
        }

        if (resultSet != null)
            try {
                resultSet.close();
            } catch (SQLException ex) {
                Logger.getLogger(ScriptsPane.class.getName()).log(Level.SEVERE, null, ex);
            }
        
        return hasRows;
    }
    
    /**
     * Formats a result set as a text table in two passes. First it stores up to the selected row
     * limit as trimmed strings and measures widths and digit counts per column. Then it computes
     * each column's width from those counts or from a COLUMN format and prints the header and
     * rows. It returns false for an empty result or unreadable metadata, otherwise true.
     */
    boolean displayData(ResultSet rs, boolean display) {
        
        StringBuilder sb = new StringBuilder(4096);
        StringBuilder s = new StringBuilder(4096);
        
        int columnCount = 0;

        ResultSetMetaData rsmd = null;
        
        try {
            rsmd = rs.getMetaData();
            columnCount = rsmd.getColumnCount();
        } catch (SQLException ex) {
            Logger.getLogger(ScriptsPane.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }

        // Per column: max is the measured or formatted content width; dmax and nDigits are the
        // largest decimal and integer digit counts seen; dDigits is the decimal count from the
        // format; mode holds the MODE flags; sformat is the format text; colWidth is the final
        // printed width.
        int[] max = new int[columnCount];
        int[] dmax = new int[columnCount];
        int[] colWidth = new int[columnCount];
        int[] dDigits = new int[columnCount];
        int[] nDigits = new int[columnCount];
        int[] mode = new int[columnCount];
        
        String[] sformat = new String[columnCount];
        String[] header = new String[columnCount];
        
        int[] colType = new int[columnCount];
        
        ColumnsTable colsTable = new ColumnsTable();
        
        int length;
        long resultRows = 0;
        
        String sType = "";
        String s1 = "";
        String s2 = "";
        String s3 = "";
        String sFmt = "";

        double dValue;
        
        boolean wasString;

        int point;
        int maxRows = 0;
        
        // Get header columns labels
        try {

            for (Integer strCount = 0; strCount < columnCount; strCount++) {
                
                sType = rsmd.getColumnName(strCount+1);
                
                if (sType == null) {
                    sType = "";
                }

                header[strCount] = sType;

                Column col = new Column();
                col.colNumber = strCount;
                colsTable.columns.add(col);

                length = sType.length();

                max[strCount] = length;

                colType[strCount] = rsmd.getColumnType(strCount+1);
            }

            // A selected item that does not parse as an integer means no row limit, stored as -1.
            Object item = appFrame.scriptMaxRowsCombo.getSelectedItem();
            
            try {
                maxRows = Integer.parseInt( (String)item );
            } catch (NumberFormatException e) {
                maxRows = -1;
            }
            
            // rs.next() is called before the limit test, so once the limit is reached the cursor
            // moves one more row that is not read.
            while (rs.next() && (maxRows == -1 || maxRows > resultRows)) {
                
                Row row = new Row();
                
                for(int j=0; j<columnCount; j++) {
                    
                    try {
                        sType = rs.getString(j+1);
                    } catch (SQLException ex) {
                        Globals.showException(ex, "");
                    }

                    // SQL NULL is stored as the text "(null)", which the date formatters and the
                    // numeric branch pass through unchanged.
                    if (sType != null) {
                                                
                        row.values.add(sType.trim());
                        
                        length = sType.trim().length();
                        if (length > max[j])
                            max[j] = length;

                        switch (colType[j]) {

                            case Types.TINYINT :
                            case Types.SMALLINT :
                            case Types.INTEGER :
                            case Types.BIGINT :
                            case Types.DOUBLE :
                            case Types.REAL :
                            case Types.FLOAT :
                            case Types.NUMERIC :

                                // Analizza il risultato per trovare il numero di cifre decimali
                                point = sType.indexOf(".");
                                // For numeric types, the digits after the point and before it are
                                // tracked separately. Values "12.5" and "-3.25" give dmax 2 and
                                // nDigits 2 (the minus sign counts as an integer digit), so max
                                // becomes 2 + 2 - 1 = 3 and replaces the plain string length.
                                if( point > -1 && dmax[j] < sType.length()-point-1) dmax[j] = sType.length()-point-1;

                                // Analizza il risultato per trovare il numero di cifre intere
                                if(point > -1   && nDigits[j] < point) {
                                    nDigits[j] = point;
                                } else
                                    if(point == -1 && nDigits[j] < length) {
                                    nDigits[j] = length;
                                    }

                                max[j] = nDigits[j] + dmax[j] - 1;

                                break;

                            case Types.DATE :
                            case Types.TIME :

                                // Unformatted dates and times get two characters more than their
                                // raw text length.
                                max[j] = length + 2;
                                break;
                                
                            default : { }
                        }

                    } else {                        
                        row.values.add("(null)");
                    }
                }
                
                resultRows++;
                
                colsTable.rows.add(row);
            }

        } catch (SQLException ex) {
            Globals.showException(ex, "");
        }
            
        // An empty result prints nothing at all, not even the header or a row count.
        if (colsTable.rows.isEmpty()) return false;
        
        int currentColumn = 0;
        
        // Get colWidth
        for (String colName: header) {
            
            wasString = false;
            
            s2 = colName;
            
            // A format entry is looked up by the metadata column name; without one, the heading is
            // the column name and the width comes from the measurements above.
            if (!columnsFormatTable.columnFormat.isEmpty()) {
                
                ColumnFormat cf = columnsFormatTable.select(colName);
                
                if (cf != null) {
                    
                    // Double quotes are removed, so a heading of "\"Unit Price\"" prints as Unit
                    // Price.
                    if (!cf.heading.isEmpty()) {
                        s2 = cf.heading.replace("\"", "");
                    } else {
                        s2 = colName;
                    }
                    
                    if (!cf.format.isEmpty()) {
                        
                        sFmt = cf.format.replace("\"", "");
                        
                        max[currentColumn] = 0;
                        
                        switch (colType[currentColumn]) {

                            case Types.LONGNVARCHAR :
                            case Types.NCHAR :
                            case Types.NVARCHAR :
                            case Types.LONGVARCHAR :
                            case Types.CHAR :
                            case Types.VARCHAR :

                                mode[currentColumn] = MODE.STRING.value();

                                // Format "A20" fixes the width at 20, and values are padded or cut
                                // to it. If the number does not parse, the width stays 0 and
                                // wasString stays false.
                                if (sFmt.startsWith("A")) {
                                    s3 = sFmt.substring(1, sFmt.length());
                                    try {
                                        max[currentColumn] = Integer.parseInt(s3);
                                        wasString = true;
                                    } catch (Exception e) {
                                    }
                                }
                                break;

                            case Types.DATE :
                                mode[currentColumn] = MODE.DATE.value();
                                sformat[currentColumn] = sFmt;
                                // For DATE, TIME and TIMESTAMP the format is a SimpleDateFormat
                                // pattern and its length is the width; "dd/MM/yyyy" gives 10.
                                max[currentColumn] = sFmt.length();
                                wasString = true;
                                break;

                            case Types.TIME :
                                mode[currentColumn] = MODE.TIME.value();
                                sformat[currentColumn] = sFmt;
                                max[currentColumn] = sFmt.length();
                                wasString = true;
                                break;

                            case Types.TIMESTAMP :
                                mode[currentColumn] = MODE.TIMESTAMP.value();
                                sformat[currentColumn] = sFmt;
                                max[currentColumn] = sFmt.length();
                                wasString = true;
                                break;

                            case Types.TINYINT :
                            case Types.SMALLINT :
                            case Types.INTEGER :
                            case Types.BIGINT :
                            case Types.DOUBLE :
                            case Types.REAL :
                            case Types.FLOAT :
                            case Types.NUMERIC :

                                // A numeric column with an "A" format is printed as left-aligned
                                // text of that width.
                                if (sFmt.startsWith("A")) {

                                    mode[currentColumn] = MODE.STRING.value();

                                    s3 = sFmt.substring(1, sFmt.length());
                                    try {
                                        max[currentColumn] = Integer.parseInt(s3);
                                        wasString = true;
                                    } catch (Exception e) {
                                    }

                                } else { // Il formato non inizia con una A (Alphanumeric) --> Si suppone che sia un formato numerico definito
                                    
                                    // Each '9', '.', '$' and ',' adds one to the width. '0' turns
                                    // on zero padding and 'B' blank-if-zero without adding width.
                                    // "9,999.99" gives width 8 with NUMERIC and COMMAS set.
                                    mode[currentColumn] = MODE.NUMERIC.value();
                                    
                                    for (int c=0; c<sFmt.length(); c++) {
                                            
                                        switch (sFmt.charAt(c)) {

                                            case '0' :
                                                mode[currentColumn] |= MODE.ZERO_PADDING.value();
                                            break;

                                            case '9' :
                                                max[currentColumn]++;
                                                wasString = true;
                                            break;

                                            case '.' :
                                                max[currentColumn]++;
                                                wasString = true;
                                            break;

                                            case '$' :
                                                max[currentColumn]++;
                                                wasString = true;
                                                mode[currentColumn] |= MODE.DOLLAR_SIGN.value();
                                            break;

                                            case 'B' :
                                                mode[currentColumn] |= MODE.BLANK_IF_ZERO.value();
                                            break;

                                            case ',' :
                                                max[currentColumn]++;
                                                wasString = true;
                                                mode[currentColumn] |= MODE.COMMAS.value();
                                            break;

                                            default : { }
                                        }
                                    }

                                    // MI and PR count only when found after the first character,
                                    // for example "999.99MI". They are removed from the stored
                                    // format, so dDigits counts only the digits after the point.
                                    if (sFmt.indexOf("MI")>0) mode[currentColumn] |= MODE.MI.value();
                                    if (sFmt.indexOf("PR")>0) mode[currentColumn] |= MODE.PR.value();

                                    String numFmt = sFmt.replace("MI","").replace("PR","").replace("mi","").replace("pr","");
                                    sformat[currentColumn] = numFmt;
                                    
                                    point = numFmt.indexOf(".");
                                    if (point > -1) dDigits[currentColumn] = numFmt.length()-point-1;

                                    break;
                                }
                        }
                    }
                }
            }
            
            // Formatted columns use exactly the format width. Others use the header length if it
            // exceeds max+1, otherwise max+2; header "ID" with max 3 gives width 5.
            if (wasString) {
                colWidth[currentColumn] = max[currentColumn];
            } else {
                if (s2.length() > max[currentColumn]+1) {
                    colWidth[currentColumn] = s2.length();
                } else {
                    colWidth[currentColumn] = max[currentColumn]+2;
                }
            }
            
            // Column header
            switch (colType[currentColumn]) {

                case Types.NCHAR :
                case Types.NVARCHAR :
                case Types.LONGVARCHAR :
                case Types.CHAR :
                case Types.VARCHAR :

                    sb.append(padRight(s2, colWidth[currentColumn]));
                    break;

                case Types.DATE :
                case Types.TIME :
                case Types.TIMESTAMP :

                    sb.append(padRight(s2, colWidth[currentColumn]));
                    break;

                default:

                    // Formatted numeric headers are right-aligned in colWidth+2, which matches the
                    // sign and trailing characters added around formatted numbers.
                    if (mode[currentColumn] == MODE.STRING.value()) {
                        sb.append(padRight(s2, colWidth[currentColumn]));
                    } else if (wasString) {
                        sb.append(padLeft(s2, colWidth[currentColumn]+2));
                    } else {
                        sb.append(padLeft(s2, colWidth[currentColumn]));
                    }
            }

            // Each column, in the header and in the rows, ends with "| ".
            sb.append("| ");
            
            currentColumn++;
        }

        // Get rows values
        sb.append("\r\n\r\n");

        // Each row's values are in column order, so currentColumn indexes the per-column arrays.
        for (Row row: colsTable.rows) {

            currentColumn = 0;
            
            for (String value: row.values) {
                
                String sign = " ";
                String signEnd = " ";
                
                // Columns with a format are laid out by their mode; the others by SQL type in the
                // else branch.
                if( mode[currentColumn] > MODE.NULL.value()) {
                    
                    s.setLength(0);
                    
                    if ((mode[currentColumn] & MODE.NUMERIC.value()) > 0) {

                        if (value.equals("(null)")) {

                            // A null in a formatted numeric column is right-aligned as "(null)".
                            sb.append(padLeft(value, colWidth[currentColumn]+2, ' '));

                        } else {

                            point = value.indexOf(".");

                            String intPart;
                            if (point > 0) {
                                intPart = value.substring(0, point);
                            } else {
                                intPart = value;
                            }

                            String decPart;
                            if (dDigits[currentColumn] > 0) {
                                if (point > 0) {
                                    // The value is padded with '0' so the substring always exists:
                                    // "1234.5" with dDigits 2 gives ".50". Without a point, "."
                                    // plus dDigits-1 zeros is padded to full length later.
                                    decPart = (padRight(value, 100, '0')).substring(point, point + dDigits[currentColumn] + 1);
                                } else {
                                    decPart = "." + padRight("", dDigits[currentColumn] - 1, '0');
                                }
                            } else {
                                decPart = "";
                            }

                            dValue = 0;
                            try {
                                dValue = Double.parseDouble(value);
                                // Negative numbers lose their leading "-" from intPart and show
                                // the sign per format: "-" in front by default, "<...>" with PR, a
                                // trailing "-" with MI. If the value does not parse, dValue stays
                                // 0.
                                if (dValue < 0) {
                                    sign = "-";
                                    if ((mode[currentColumn] & MODE.PR.value()) > 0) {
                                        sign = "<";
                                        signEnd = ">";
                                    }
                                    
                                    if ((mode[currentColumn] & MODE.MI.value()) > 0) {
                                        sign = " ";
                                        signEnd = "-";
                                    }
                                    
                                    intPart = intPart.substring(1, intPart.length());
                                }
                            } catch (Exception e) {
                            }

                            int dollarLen = 0;
                            String dollar = "";

                            if ((mode[currentColumn] & MODE.DOLLAR_SIGN.value()) > 0) {
                                dollarLen = 1;
                                dollar = "$";
                            }

                            if (((mode[currentColumn] & MODE.BLANK_IF_ZERO.value()) > 0) && (dValue == 0)) {
                                s.append(padRight("", max[currentColumn] + 2, ' '));
                            } else if (intPart.length() + decPart.length() + dollarLen > max[currentColumn]) {
                                // Too many digits for the format prints the width filled with '#':
                                // "123.45" under "99.9" needs 3 + 2 = 5 characters, more than 4,
                                // so it prints " #### ".
                                s.append(" ").append(padRight("", max[currentColumn], '#')).append(" ");
                            } else {
                                
                                // Grouping walks the format's integer part and the digits from
                                // right to left. '9' copies a digit; ',' inserts a comma and k++
                                // keeps that digit for the next step. "1234" under "9,999" gives
                                // "1,234", and digits left over after the format runs out are put
                                // in front.
                                if ((mode[currentColumn] & MODE.COMMAS.value()) > 0) {

                                    StringBuilder s21 = new StringBuilder(128);
                                    int k, pos;
                                    String fmtInt;
                                    String fmtDec = "";

                                    int fmtPoint = sformat[currentColumn].indexOf('.');

                                    if (fmtPoint > 0) {
                                        fmtInt = sformat[currentColumn].substring(0, fmtPoint);
                                        fmtDec = sformat[currentColumn].substring(fmtPoint + 1);
                                    } else {
                                        fmtInt = sformat[currentColumn];
                                    }

                                    // With zero padding, the integer part is first left-padded
                                    // with '0' to the integer width of the format and then
                                    // grouped.
                                    if ((mode[currentColumn] & MODE.ZERO_PADDING.value()) > 0) {
                                        intPart = padLeft(intPart, max[currentColumn] - fmtDec.length() - 1, '0');
                                    }

                                    k = intPart.length() - 1;
                                    pos = fmtInt.length() - 1;

                                    while (k >= 0 && pos >= 0) {

                                        if (fmtInt.charAt(pos) == '9') {
                                            s21.insert(0, intPart.charAt(k));

                                        } else if (fmtInt.charAt(pos) == ',') {
                                            s21.insert(0, ',');
                                            k++;
                                        }
                                        pos--;
                                        k--;
                                    }

                                    for (; k >= 0; k--) {
                                        s21.insert(0, intPart.charAt(k));
                                    }
                                    
                                    intPart = s21.toString();
                                }

                                // The text is built from right to left: signEnd, then the
                                // decimals, then blanks, sign, "$", zeros and the integer part in
                                // front. "-5.5" under "999.99" gives "  -5.50 ", 8 characters, the
                                // same as the header's colWidth+2.
                                s.insert(0, signEnd);
                                int pointLen = 0;

                                if (dDigits[currentColumn] > 0) {
                                    s.insert(0, padRight(decPart, dDigits[currentColumn] + 1, '0'));
                                    pointLen = 1;
                                }

                                String blanks = "";

                                if (max[currentColumn] - (intPart.length() + dDigits[currentColumn] + pointLen) > 0) {
                                    blanks = padRight("", max[currentColumn] - (intPart.length() + dDigits[currentColumn] + pointLen + dollarLen), ' ');
                                }

                                String zeros = "";
                                
                                // Without commas, zero padding fills the free integer positions
                                // with '0' in place of blanks.
                                if (((mode[currentColumn] & MODE.ZERO_PADDING.value()) > 0) && ((mode[currentColumn] & MODE.COMMAS.value()) == 0)) {
                                    zeros = padRight("", max[currentColumn] - (intPart.length() + dDigits[currentColumn] + pointLen + dollarLen), '0');
                                    blanks = "";
                                }

                                s.insert(0, blanks + sign + dollar + zeros + intPart);
                            }

                            // Left-padding to colWidth right-aligns results that came out shorter
                            // than the column.
                            if (s.length() < colWidth[currentColumn]) {
                                s.insert(0, padRight("", colWidth[currentColumn] - s.length(), ' '));
                            }

                            sb.append(s);
                        }
                        
                    } else if ((mode[currentColumn] & MODE.DATE.value()) > 0) {
                        
                        // A value that does not parse with the fixed input pattern comes back as
                        // "FORMAT ERROR"; padLeft cuts it to the column width if it is longer.
                        try {
                            sType = formatDate(value, sformat[currentColumn]);
                        } catch (Exception e) {
                            sType = "Error";
                        }
                        sb.append(padLeft(sType, colWidth[currentColumn], ' '));
                        
                    } else if ((mode[currentColumn] & MODE.TIME.value()) > 0) {
                        
                        try {
                            sType = formatTime(value, sformat[currentColumn]);
                        } catch (Exception e) {
                            sType = "Error";
                        }

                        sb.append(padLeft(sType, colWidth[currentColumn], ' '));
                        
                    } else if ((mode[currentColumn] & MODE.TIMESTAMP.value()) > 0) {
                        
                        try {
                            sType = formatTimestamp(value, sformat[currentColumn]);
                        } catch (Exception e) {
                            sType = "Error";
                        }
                        
                        sb.append(padLeft(sType, colWidth[currentColumn], ' '));
                        
                    } else {
                        
                        // STRING mode left-aligns and cuts values longer than the width.
                        sb.append(padRight(value, colWidth[currentColumn], ' '));
                    }
                    
                } else {
                    
                    // Without a format, text and LOB types are left-aligned, dates use locale
                    // defaults, and everything else goes to the decimal-aligning default branch.
                    switch (colType[currentColumn]) {

                        case Types.LONGNVARCHAR :
                        case Types.NCHAR :
                        case Types.NVARCHAR :
                        case Types.LONGVARBINARY :
                        case Types.LONGVARCHAR :
                        case Types.CHAR :
                        case Types.VARCHAR :
                        case Types.BLOB :
                        case Types.CLOB :

                            sb.append(padRight(value, colWidth[currentColumn], ' ')); //Alphanumeric data to be aligned to the left with rpad
                            break;

                        case Types.DATE :

                            s1 = formatDate(value, null);

                            if (s1.length() < colWidth[currentColumn]) {
                                s1 = padLeft(s1, colWidth[currentColumn], ' ');
                            }

                            sb.append(s1);

                            break;

                        case Types.TIME :

                            s1 = formatTime(value, null);

                            if (s1.length() < colWidth[currentColumn]) {
                                s1 = padLeft(s1, colWidth[currentColumn], ' ');
                            }

                            sb.append(s1);
                            break;

                        case Types.TIMESTAMP :

                            s1 = formatTimestamp(value, null);

                            if (s1.length() < colWidth[currentColumn]) {
                                s1 = padLeft(s1, colWidth[currentColumn], ' ');
                            }

                            sb.append(s1);
                            break;

                        default:

                            if (value.equals("(null)")) {
                                
                                s1 = value;
                                
                            } else {
                                
                                // Decimals are padded to the column's dmax: with dmax 2, "3"
                                // becomes "3.00" and "1.5" becomes "1.50". Then the value is
                                // right-aligned in nDigits+dmax+1.
                                String[] parts = value.split("\\.");

                                if (parts.length == 1) {
                                    
                                    value = parts[0];
                                    
                                    if (dmax[currentColumn] > 0) value = value+"."+padRight("", dmax[currentColumn], '0');
                                    
                                } else if (parts.length > 1) {

                                    value = padRight(parts[1], dmax[currentColumn], '0');
                                    value = parts[0] + "." + value;
                                }

                                s1 = padLeft(value, nDigits[currentColumn]+dmax[currentColumn]+1, ' ');
                            }

                            if (s1.length() < colWidth[currentColumn]) {
                                s1 = padLeft(s1, colWidth[currentColumn], ' ');
                            }

                            sb.append(s1);
                    }
                }

                sb.append("| ");
                
                currentColumn++;
            }
            
            sb.append("\r\n");
        }

        sb.append("\r\n").append(resultRows).append(" record(s) selected\r\n");

        // The notice depends only on a numeric limit being selected, not on how many rows came
        // back.
        if (maxRows != -1) {
            sb.append("\r\n").append("(fetch truncated, other rows may exist)");
        }
        sb.append("\r\n");
        
        // The spool file gets the table whatever the display flag and scriptMode are, so
        // IF-condition results are spooled though not shown.
        if (outFile != null) {
            try {
                outFile.write(sb.toString());
            } catch (IOException ex) {
                Logger.getLogger(ScriptsPane.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        
        if ((!scriptRunMode || scriptMode == RUN_MODE.SCREEN) && display) {
            appFrame.resultTA.append(sb.toString());
        }
        
        return true;
    }

    /**
     * Splits a COLUMN command on spaces, except inside double quotes. Runs of spaces count as one
     * break and trailing ";" characters are removed from the last word. The quotes stay in the
     * words.
     */
    private String[] splitString(String stmt) {

        ArrayList<String> arrayList = new ArrayList<String>();
        String[] strArray = new String[1];
        int pos1, pos2, ln;
        boolean rpFormat;

        pos1 = 0;
        pos2 = 0;
        ln = 0;
        rpFormat = false;
        
        // pos1 and pos2 mark the start and end of the current word; pos2 moves with every word
        // character and with every space inside quotes.
        for (int pos=0; pos<stmt.length(); pos++) {

            char ch = stmt.charAt(pos);
            
            if (ch != ' ') {
                
                if (ch == '"') {
                    if (rpFormat) {
                        rpFormat = false;
                    } else {
                        rpFormat = true;
                    }
                }
                pos2++;
                
            } else if (rpFormat) {
                
                pos2++;
                
            } else {                
                // A space outside quotes ends the word; the loop below moves both marks past the
                // run of spaces, and pos-- makes the for loop visit the next word's first
                // character.
                arrayList.add(stmt.substring(pos1, pos2));
                
                pos1 = pos2;                
                ln++;
                
                while (ch == ' ' && pos < stmt.length()) {
                    pos++;
                    pos1++;
                    pos2++;
                    ch = stmt.charAt(pos);
                }
                
                pos--;
            }
        }
        
        String lastStr = stmt.substring(pos1, pos2);
        
        // Every trailing ";" is removed, so "A20;;" becomes "A20".
        while (lastStr.endsWith(";")) {
            lastStr = lastStr.substring(0, lastStr.length()-1);
        }
        
        arrayList.add(lastStr);
                
        return arrayList.toArray(strArray);
    }
    
    private static String padRight(String src, int length) {
        return padRight(src, length, ' ');
    }

    private static String padLeft(String src, int length) {
        return padLeft(src, length, ' ');
    }

    /**
     * Pads on the right with c up to n characters; longer text is cut to its first n characters.
     * padLeft cuts the same way and pads on the left.
     */
    public static String padRight(String s, int n, char c) {
        int m = n - s.length();
        
        if (n < s.length()) {
            return s.substring(0, n);
        }

        return s + padding(m, c);
    }

    public static String padLeft(String s, int n, char c) {
        int m = n - s.length();
        
        if (n < s.length()) {
            return s.substring(0, n);
        }
        
        return padding(m, c) + s;
    }

    /**
     * repeat is never negative when called from padRight or padLeft, because they return early
     * when the text is longer than n.
     */
    private static String padding(int repeat, char padChar) {
      char[] arrayOfChar = new char[repeat];
      for (int i = 0; i < arrayOfChar.length; i++) {
        arrayOfChar[i] = padChar;
      }
      return new String(arrayOfChar);
    }

    /**
     * Parses the JDBC date text as yyyy-MM-dd and prints it with the given pattern, or with the
     * default locale's SHORT date style when the pattern is null. Any exception, including a bad
     * pattern or input, gives "FORMAT ERROR".
     */
    private String formatDate(String date, String format) {

        SimpleDateFormat sdf1;
        SimpleDateFormat sdf2;
        
        if (date.equals("(null)")) return date;
        
        try {

            sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date date1 = sdf1.parse(date);

            sdf2 = null;
            
            if (format == null) {
                
                DateFormat dateFormat = DateFormat.getDateInstance( DateFormat.SHORT );
                if (dateFormat != null) {
                    return dateFormat.format( date1 );
                } else {
                    return date;
                }
                
            } else {
                
                sdf2 = new SimpleDateFormat(format);
                return sdf2.format( date1 );
            }

        } catch (Exception e) {
        }
        
        return "FORMAT ERROR";
    }

    /**
     * Same as formatDate for HH:mm:ss input, with the locale's MEDIUM time style as default.
     */
    private String formatTime(String date, String format) {

        SimpleDateFormat sdf1;
        SimpleDateFormat sdf2;
        
        if (date.equals("(null)")) return date;
        
        try {

            sdf1 = new SimpleDateFormat("HH:mm:ss", Locale.US);
            Date date1 = sdf1.parse(date);

            sdf2 = null;
            
            if (format == null) {
                
                DateFormat dateFormat = DateFormat.getTimeInstance( DateFormat.MEDIUM );
                if (dateFormat != null) {
                    return dateFormat.format( date1 );
                } else {
                    return date;
                }
                
            } else {
                
                sdf2 = new SimpleDateFormat(format);
                return sdf2.format( date1 );
            }

        } catch (Exception e) {
        }
        
        return "FORMAT ERROR";
    }        

    /**
     * Parses yyyy-MM-dd HH:mm:ss. SimpleDateFormat.parse ignores text after the pattern, so
     * fractional seconds are dropped. The default output is the SHORT date followed by the MEDIUM
     * time.
     */
    private String formatTimestamp(String date, String format) {

        SimpleDateFormat sdf1;
        SimpleDateFormat sdf2;
        
        if (date.equals("(null)")) return date;
        
        try {

            sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            Date date1 = sdf1.parse(date);

            sdf2 = null;
            
            if (format == null) {
                
                DateFormat dateFormat = DateFormat.getDateInstance( DateFormat.SHORT );
                DateFormat timeFormat = DateFormat.getTimeInstance( DateFormat.MEDIUM );

                if (dateFormat != null && timeFormat != null) {
                    String dat = dateFormat.format( date1 );
                    dat = dat + " " + timeFormat.format( date1 );
                    return dat;
                } else {
                    return date;
                }
                
            } else {
                
                sdf2 = new SimpleDateFormat(format);
                return sdf2.format( date1 );
            }

        } catch (Exception e) {
        }
        
        return "FORMAT ERROR";
    }
    
    /**
     * Builds one message with the driver's error code and text. On screen, it also passes the
     * statement to appFrame.showErrorPos, with the error position for CtreeSQLException and 0 for
     * other exceptions.
     */
    public void showScriptError(SQLException e, String stmt) {

        String errMessage = "Error : "+e.getErrorCode()+"    Error Description : "+e.getMessage()+"\n";

        if (!scriptRunMode || scriptMode == RUN_MODE.SCREEN) {

            // For this driver's exception the position comes from a static method of the exception
            // class, not from this exception object.
            if (e instanceof CtreeSQLException) {
                CtreeSQLException sqle = (CtreeSQLException)(Object)e;
                appFrame.showErrorPos(sqle.getErrorCode(), CtreeSQLException.getErrorPosition(), stmt);

            } else {
                appFrame.showErrorPos(0, 0, stmt);
            }
            
            appFrame.resultTA.append(errMessage+"\n");
        }
            
        // The error goes to the spool file even when scriptMode keeps it off the screen.
        if (outFile != null) {
            try {
                outFile.write(errMessage + "\n");
            } catch (IOException ex) {
                Logger.getLogger(ScriptsPane.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Echoes when either the script's SET ECHO ON or the frame's echo checkbox is on.
     */
    private void doEcho(String stmt) {

        if (scEcho || appFrame.scriptEchoCB.isSelected()) {
            appFrame.resultTA.append(stmt.trim()+'\n');
            appFrame.resultTA.setCaretPosition(appFrame.resultTA.getText().length());
        }
    }
    
    /**
     * Rebuilds statements.rows from scratch and types and colors every row. The first pass makes
     * one row per paragraph element with its offset and its text including the newline. The second
     * pass classifies the rows in a fixed order: blank, inside a CREATE body, CREATE start, inside
     * an IF condition, IF EXIST/IF NOT EXIST, comment, SET SCHEMA, SET, COLUMN, SPOOL, "!", ECHO,
     * BEGIN, END, ELSE, and STATEMENT for the rest.
     */
    private void parseScript() {
        
        Element rootElement;
        Element element;
        ScriptRow row;
        int startOffset, endOffset;
        Matcher matcher, matcher2, matcher3;
        boolean createFound, commentFound, setFound, columnFound, echoFound, commandFound,
                spoolFound, ifexistFound, ifnotexistFound;
        boolean nextRow;
        
        appFrame = Globals.appFrame;

        parsing = true;

        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
        int rowNo = 1;
        // Column formats are also cleared, so COLUMN settings last only until the next edit
        // triggers a parse.
        statements.rows.clear();
        columnsFormatTable.columnFormat.clear();
        
        rootElement = getDocument().getDefaultRootElement();
        
        int elementCount = rootElement.getElementCount();

        // Rows are indexed in element order, so row i always covers paragraph i of the document.
        for(int elemPos=0; elemPos<elementCount; elemPos++) {
            
            element = rootElement.getElement(elemPos);
            
            startOffset = element.getStartOffset();
            endOffset = element.getEndOffset();
            
            String stmt;
            try {
                stmt = getText(startOffset, endOffset-startOffset);

                // nextRow is never set to true, so the loop body runs once per element.
                do {
                    nextRow = false;
                    
                    if (rowNo > statements.rows.size()) {
                        row = statements.newRow();
                    } else {
                        row = statements.rows.get(rowNo-1);
                    }

                    row.statement = stmt;
                    row.start = startOffset;
                    row.length = stmt.length();
                    row.type = ROW_TYPE.NULL;
                    
                    if (rowNo > statements.rows.size()) {
                        statements.rows.add(row);
                    }
                    
                    rowNo++;
                    
                } while (nextRow);

            } catch (BadLocationException ex) {
            }
        }
        
        // insideCreate and insideIf carry state from one row to the next, so a row's type can
        // depend on the rows before it.
        boolean insideCreate = false;
        boolean insideIf = false;
        String stmt;
        int startPos, length;
        
        for (ScriptRow row1: statements.rows) {
            
            stmt = row1.statement.trim().toLowerCase();
            startPos = row1.start;
            length = row1.length;

            // Blank lines become NULL rows, and runStep and the IF handling ignore them.
            if (stmt.isEmpty()) {
                row1.type = ROW_TYPE.NULL;
                continue;
            }

            // Every row of a CREATE body, including its END, becomes CREATE, so runStep handles
            // the body as one unit and BEGIN/END inside it are not read as IF blocks.
            if (insideCreate) {

                row1.type = ROW_TYPE.CREATE;

                if (colorize) doc.setCharacterAttributes(startPos, length, slateBlueStyle, true);

                if (stmt.equals("end") || stmt.equals("end;")) {
                    insideCreate = false;
                }

                continue;
            }
    
            matcher = createProc_regex.matcher(stmt);
            matcher2 = createTrigger_regex.matcher(stmt);
            matcher3 = createUDF_regex.matcher(stmt);

            // A CREATE start takes priority over every other type.
            createFound = matcher.find() || matcher2.find() || matcher3.find();

            if (createFound) {
                insideCreate = true;
                row1.type = ROW_TYPE.CREATE;

                if (colorize) doc.setCharacterAttributes(startPos, length, slateBlueStyle, true);

                continue;
            }

            // Rows of a multi-line IF condition start as IF_CLAUSE and blue, then can still be
            // retyped by the tests below. The closing ")" row becomes a red STATEMENT row.
            if (insideIf) {
                
                row1.type = ROW_TYPE.IF_CLAUSE;

                if (colorize) doc.setCharacterAttributes(startPos, length, blueStyle, true);

                if (stmt.equals(")") || stmt.equals(");")) {
                    insideIf = false;
                    if (colorize) doc.setCharacterAttributes(startPos, length, redStyle, true);
                    row1.type = ROW_TYPE.STATEMENT;
                    continue;
                }
            }

            matcher = ifexist_regex.matcher(stmt);
            ifexistFound = matcher.find();
            
            matcher = ifexist2_regex.matcher(stmt);
            ifexistFound = ifexistFound || matcher.find();

            if (ifexistFound) {
                row1.type = ROW_TYPE.IF_CLAUSE;
                insideIf = true;
                if (colorize) doc.setCharacterAttributes(startPos, length, redStyle, true);
                continue;
            }

            matcher = ifnotexist_regex.matcher(stmt);
            ifnotexistFound = matcher.find();

            matcher = ifnotexist2_regex.matcher(stmt);
            ifnotexistFound = ifnotexistFound || matcher.find();

            if (ifnotexistFound) {
                row1.type = ROW_TYPE.IF_CLAUSE;
                insideIf = true;
                if (colorize) doc.setCharacterAttributes(startPos, length, redStyle, true);
                continue;
            }
            
            matcher = comment_regex.matcher(stmt);
            commentFound = matcher.find();
            
            if (commentFound) {
                row1.type = ROW_TYPE.COMMENT;

                if (colorize) doc.setCharacterAttributes(startPos, length, blackStyle, true);

                continue;
            }
            
            // Must come before the SET test, so SET SCHEMA is executed by the database and not
            // read as a client SET command.
            matcher = setSchema_regex.matcher(stmt);
            if (matcher.find()) {
                row1.type = ROW_TYPE.STATEMENT;
                continue;
            }

            // Colors use replace=true, so recoloring a row also removes a selection background on
            // it.
            matcher = set_regex.matcher(stmt);
            setFound = matcher.find();
            if (setFound) {
                row1.type = ROW_TYPE.SET;
                if (colorize) doc.setCharacterAttributes(startPos, length, salmonStyle, true);
                continue;
            }
            
            matcher = column_regex.matcher(stmt);
            columnFound = matcher.find();
            if (columnFound) {
                row1.type = ROW_TYPE.COLUMN;
                if (colorize) doc.setCharacterAttributes(startPos, length, tomatoStyle, true);
                continue;
            }
            
            matcher = spool_regex.matcher(stmt);
            spoolFound = matcher.find();
            if (spoolFound) {
                row1.type = ROW_TYPE.SPOOL;
                if (colorize) doc.setCharacterAttributes(startPos, length, saddleBrownStyle, true);
                continue;
            }
            
            matcher = command_regex.matcher(stmt);
            commandFound = matcher.find();
            if (commandFound) {
                row1.type = ROW_TYPE.COMMAND;
                if (colorize) doc.setCharacterAttributes(startPos, length, saddleBrownStyle, true);
                continue;
            }
            
            matcher = echo_regex.matcher(stmt);
            echoFound = matcher.find();
            if (echoFound) {
                row1.type = ROW_TYPE.ECHO;
                if (colorize) doc.setCharacterAttributes(startPos, length, greenStyle, true);
                continue;
            }
            
            // Gestisce i begin - end
            matcher = begin_regex.matcher(stmt);
            // These writes go to the same insideBegin and insideElse fields that runStep uses
            // while running.
            if (matcher.find()) {
                insideBegin = true;
                row1.type = ROW_TYPE.BEGIN;
                if (colorize) doc.setCharacterAttributes(startPos, length, redStyle, true);
                continue;
            }
            
            matcher = end_regex.matcher(stmt);
            if (matcher.find()) {
                insideBegin = false;
                row1.type = ROW_TYPE.END;
                if (colorize) doc.setCharacterAttributes(startPos, length, redStyle, true);
                continue;
            }
            
            matcher = else_regex.matcher(stmt);
            if (matcher.find()) {
                insideElse = true;
                row1.type = ROW_TYPE.ELSE;
                if (colorize) doc.setCharacterAttributes(startPos, length, redStyle, true);
                continue;
            }
            
            row1.type = ROW_TYPE.STATEMENT;
            
            if (colorize) doc.setCharacterAttributes(startPos, length, blueStyle, true);
        }
        
        parsing = false;        
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Enables or disables every component of the scripts toolbar and the frame's own controls.
     * Runs disable them and stopScript or the end of a file run enables them again.
     */
    private void setControls(boolean enabled) {

        Component[] comps = appFrame.scriptsToolBar.getComponents();

        for (Component comp: comps ) comp.setEnabled(enabled);
        
        appFrame.setControls(enabled);
    }

    protected class MyDocumentListener implements DocumentListener {
        
        /**
         * Insertions and removals start the re-parse timer unless the pane itself is changing the
         * text.
         */
        public void insertUpdate(DocumentEvent e) {
            
            if (!parsing) timer.start();
        }
        
        public void removeUpdate(DocumentEvent e) {

            if (!parsing) timer.start();
        }
        
        public void changedUpdate(DocumentEvent e) {
        }
    }

    /**
     * Holds one result set's rows as strings in column order. displayData fills it in its first
     * pass and prints from it in the second, so every fetched row is kept in memory before output.
     */
    public class ColumnsTable {
        ArrayList<Column> columns = new ArrayList<Column>();
        ArrayList<Row> rows = new ArrayList<Row>();
        
        private Column select(String colName) {
            for (Column s: columns) {
                if (s.colName.equals(colName)) return s;
            }
            return null;
        }
    }
    
    public class Column {
        public int colNumber;
        public String colName;
    }
    
    public class Row {
        ArrayList<String> values = new ArrayList<String>();
    }    

    public class ColumnsFormatTable {
        ArrayList<ColumnFormat> columnFormat = new ArrayList<ColumnFormat>();

        /**
         * Starts all three strings as empty, so displayData can call isEmpty on heading and format
         * without null checks.
         */
        public ColumnFormat newRow() {

            ColumnFormat cf = new ColumnFormat();

            cf.format = "";
            cf.heading = "";
            cf.name = "";

            return cf;
        }    
        
        /**
         * Linear search by exact, case-sensitive name; it returns null when no entry exists.
         */
        private ColumnFormat select(String colName) {
            for (ColumnFormat s: columnFormat) {
                if (s.name.equals(colName)) return s;
            }
            return null;
        }
    }

    public class ColumnFormat {
        public String name, format, heading;
    }

    /**
     * Wraps the row list; newRow only creates a row, and the caller decides whether to add it.
     */
    public class ScriptStatements {
        ArrayList<ScriptRow> rows = new ArrayList<ScriptRow>();
        public ScriptRow newRow() { ScriptRow r = new ScriptRow(); return r; }
    }

    /**
     * start is the document offset of the row and length is its text length including the newline;
     * statement is the raw text, and type is set by parseScript.
     */
    public class ScriptRow {
        public String statement;
        public int start, length;
        public ROW_TYPE type;
    }
    
    /**
     * Shared by the script pane and the result area. It uses the exact component class to choose
     * between the script menu and the result-area menu.
     */
    class PopupListener extends MouseAdapter {
        
        ScriptsPane pane;
        
        public PopupListener(ScriptsPane pane) {
            this.pane = pane;
        }

        public void mousePressed(MouseEvent e) {

            // On the script pane every press also reselects the statement at the caret, so the
            // Exec items below see the current selection.
            if (e.getComponent().getClass() == ScriptsPane.class) {
                pane.selectStatement();
            }
            
            maybeShowPopup(e);
        }

        public void mouseReleased(MouseEvent e) {
            
            maybeShowPopup(e);
        }

        /**
         * Called on both press and release because isPopupTrigger is true on press on some
         * platforms and on release on others.
         */
        private void maybeShowPopup(MouseEvent e) {

            if (e.isPopupTrigger()) {

                if (e.getComponent().getClass() == ScriptsPane.class) {

                    // "Exec Selected" and "ExecPlan Selected" are enabled only when a statement is
                    // highlighted.
                    for (Component item: contextMenu.getComponents()) {
                        
                        if (item instanceof JMenuItem) {

                            JMenuItem menuItem = (JMenuItem)item;
                            String s = menuItem.getText();
                            
                            if (s.equals("Exec Selected") || s.equals("ExecPlan Selected")) {
                                if (pane.selectedRows.isEmpty()) {
                                    menuItem.setEnabled(false);
                                    
                                } else {
                                    menuItem.setEnabled(true);
                                }
                            }
                        }
                    }
                    
                    contextMenu.show(e.getComponent(), e.getX(), e.getY());
                    
                } else {
                    // Components other than the script pane, here the result area, get the
                    // Clear/Copy menu.
                    contextMenu2.show(e.getComponent(), e.getX(), e.getY());
                }
            }
        }
    }

    /**
     * Handles the script pane's menu, matching on the item labels set in the constructor.
     */
    class PopupActions implements ActionListener {

        ScriptsPane pane;
        
        public PopupActions(ScriptsPane pane) {
            this.pane = pane;
        }
        
        public void actionPerformed(ActionEvent e) {

            String cmd = e.getActionCommand();
            
            // Copy puts the pane's selected text on the system clipboard.
            if (cmd.equals("Copy")) {

                String content = pane.getSelectedText();

                StringSelection stringSelection = new StringSelection(content);
                Clipboard clpbrd = Toolkit.getDefaultToolkit().getSystemClipboard();
                clpbrd.setContents(stringSelection, stringSelection);
                
            } else if (cmd.equals("Paste")) {

                // Paste replaces the selection with clipboard text; the edit starts the timer and
                // the script is parsed again.
                Clipboard clpbrd = Toolkit.getDefaultToolkit().getSystemClipboard();

                Transferable t = clpbrd.getContents(clpbrd);
                
                if (t == null) return;

                try {
                    if (t.isDataFlavorSupported(DataFlavor.stringFlavor)) {

                        String text = (String) t.getTransferData(DataFlavor.stringFlavor);

                        pane.replaceSelection(text);
                    }
                } catch (UnsupportedFlavorException ex) {
                    System.err.println("Flavor unsupported: " + ex);
                } catch (IOException ex) {
                    System.err.println("Data not available: " + ex);
                }
                
            } else if (cmd.equals("Exec Selected")) {
                
                // Selected STATEMENT rows are joined with no separator; each row keeps its own
                // newline, so lines stay apart.
                if (!pane.selectedRows.isEmpty()) {

                    String selStmt = "";

                    for (ScriptRow row: pane.selectedRows) {
                        if (row.type == ROW_TYPE.STATEMENT) {
                            selStmt = selStmt+row.statement;
                        }
                    }

                    if (!selStmt.isEmpty()) execStmt(selStmt, true);
                }
                
            } else if (cmd.equals("ExecPlan Selected")) {
                
                // For the plan, newlines are removed, rows are joined with spaces and every ";" is
                // removed, including any inside literals, before the text goes to
                // appFrame.execPlan.
                if (!pane.selectedRows.isEmpty()) {

                    String selStmt = "";

                    for (ScriptRow row: pane.selectedRows) {
                        if (row.type == ROW_TYPE.STATEMENT) {
                            selStmt = selStmt + row.statement + " ";
                            selStmt = selStmt.replace("\n", "");
                        }
                    }

                    selStmt = selStmt.replace(";", "");
                    
                    if (!selStmt.isEmpty()) appFrame.execPlan(selStmt);
                }                

            } else if (cmd.equals("Run To Cursor")) {

            } else if (cmd.equals("Clear Script")) {
                // Clearing the text is a document removal, so the next parse empties the row list.
                pane.setText("");
            }
        }
    }
    
    /**
     * Acts on the result area set by setupPane; the null checks make its items do nothing until
     * loadScript has run.
     */
    class PopupActions2 implements ActionListener {

        JTextArea pane;
        
        public void setupPane(JTextArea pane) {
            this.pane = pane;
        }
        
        public void actionPerformed(ActionEvent e) {

            String cmd = e.getActionCommand();
            
            // Copy and Clear work on the result area's text, not on the script.
            if (cmd.equals("Copy") && pane != null) {

                String content = pane.getSelectedText();

                StringSelection stringSelection = new StringSelection(content);
                Clipboard clpbrd = Toolkit.getDefaultToolkit().getSystemClipboard();
                clpbrd.setContents(stringSelection, stringSelection);
                
            } else if (cmd.equals("Clear") && pane != null) {
                pane.setText("");
            }
        }
    }
}
