/*
 * Loads a text log of timestamped events, classifies each event against rules read from
 * ctsysm.cfg, and shows the results in the main view's tree and tables. The constructor, or
 * loadLog when that fails, reads the config into the messages, categories and actions lists and
 * seeds the tree and graphic table with one row per category. load scans the log for timestamp
 * lines to offer dates to a dialog. go then takes a start and end date from that dialog and runs
 * readlog, parselog, updateTree and updateGraphicView in that order. Each step uses instance lists
 * that the step before it filled.
 */
package melbetro;

import MitaRex.Helper.Classes.FcBaseDynamicTable;
import MitaRex.Helper.Classes.FcTreeNode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.TableColumn;
import javax.swing.tree.TreeNode;

public class LogAnalyzer {
    String logFilename = null;
    /**
     * Incremented by both load and readlog and never reset in this class, so it accumulates across
     * loads.
     */
    int logLines;
    /**
     * English symbols, so timestamp recognition and parsing do not depend on the default locale.
     */
    DateFormatSymbols dfs = new DateFormatSymbols(new Locale("en"));
    /**
     * English short weekday names; a log line whose first three characters are one of these is
     * treated as a timestamp line.
     */
    ArrayList<String> days = new ArrayList<String>();
    /**
     * Timestamps collected by load and passed to the SelectDates dialog.
     */
    ArrayList<Date> dates = new ArrayList<Date>();
    /**
     * Events in the chosen interval, built by readlog and then classified in place by parselog.
     */
    ArrayList<Entry> entries = new ArrayList<Entry>();
    ArrayList<Message> messages = new ArrayList<Message>();
    /**
     * Kept in config order; the last one receives every entry that no message matches, and the
     * tree and graphic table rows follow this order.
     */
    ArrayList<Category> categories = new ArrayList<Category>();
    ArrayList<Action> actions = new ArrayList<Action>();
    MelbeTroView mainView;
    Date startDate;
    Date endDate;
    FcBaseDynamicTable table;
    /**
     * Set once the config has been read, so the tree and tables are seeded only once.
     */
    boolean cfgLoaded = false;
   
    /**
     *
     * @param view
     * constructor for the LogAnalyzer class; it reads the configuration file and
     * initializes the tree
     */
    public LogAnalyzer(MelbeTroView view){
        this.mainView = view;
        // getShortWeekdays leaves index 0 unused, so copying starts at 1 to get the seven day
        // names.
        String[] mdys = dfs.getShortWeekdays();
        for(int i = 1; i < mdys.length; i++){
            days.add(mdys[i]);
        }       
        if (!cfgLoaded){
           // On failure the constructor shows nothing; loadLog retries the read and reports the
           // error there.
           if (readCfgFile()) {
               cfgLoaded = true;
               mainView.logAnalizerMessageTable.addRow(messages);
                for (Category cat : categories) {
                    FcTreeNode catNode = new FcTreeNode(cat.Name + " (" + cat.Description + ")");
                    mainView.logTree.addObject(catNode);
                    mainView.logAnalizerGraphicTable.addCategory(cat.Name + " (" + cat.Description + ")", null);
                }
                // Each category row starts with null data, and this extra call appends a trailing
                // row with no category.
                mainView.logAnalizerGraphicTable.addCategory(null, null);
           }
           
        }
    }
    
    /**
     *
     * @param table
     * @param filename
     * It loads the log file and activates the SelectDates dialog.
     */
    void loadLog(FcBaseDynamicTable table, String filename){
        // Retries the config read if the constructor could not do it, seeding the views the same
        // way before any log is loaded.
        if (!cfgLoaded){
           if (!readCfgFile()) {
                Globals.showMessage("The file ctsysm.cfg cannot be found.\n\nLog Analyzer functions are disabled", "Error");
                return;
           }
           else {     
               cfgLoaded = true;
               mainView.logAnalizerMessageTable.addRow(messages);
                for (Category cat : categories) {
                    FcTreeNode catNode = new FcTreeNode(cat.Name + " (" + cat.Description + ")");
                    mainView.logTree.addObject(catNode);
                    mainView.logAnalizerGraphicTable.addCategory(cat.Name + " (" + cat.Description + ")", null);
                }
                mainView.logAnalizerGraphicTable.addCategory(null, null);
           }
        }
        this.table = table;   
        // A null filename opens a chooser that starts in the folder of the last log, or in the
        // execution directory the first time.
        if (filename == null){            
            JFileChooser fileChooser = new JFileChooser();
            javax.swing.JFrame mainFrame = MelbeTroApp.getApplication().getMainFrame();
            FileFilter filter = new FileNameExtensionFilter("log files (ctstatus.fcs)", "fcs");
            fileChooser.setFileFilter(filter);
            if (logFilename == null) logFilename = Globals.execDir;       
            fileChooser.setDialogType(fileChooser.OPEN_DIALOG);
            fileChooser.setCurrentDirectory(new File(logFilename));
            if (fileChooser.showOpenDialog(mainFrame) == fileChooser.APPROVE_OPTION) {
                logFilename = fileChooser.getSelectedFile().getAbsolutePath();        
                // A name typed without the extension gets .fcs appended, so a chosen path always
                // ends in .fcs.
                if(!logFilename.toLowerCase().endsWith(".fcs")){
                  logFilename+=".fcs";
                }
                load(logFilename);
            }
        }
        else {      
            logFilename =  filename;
            load(logFilename);
        }
    }
 
    /**
     * Pre-scans the log only to collect timestamps for the date dialog, then hands over to go. A
     * timestamp line starts with a weekday name and must parse with the pattern below;
     * parse(String) ignores any text after the year.
     */
    public void load(String filename) {

        String line;
        Date   dateTime;
        Date   cmpDateTime = null;
        boolean first = true;
        SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy", new Locale("en"));
        
        BufferedReader reader = null;
        dates.clear();
        Globals.ShowWaitCursor();
        try {
            reader = new BufferedReader(new FileReader(filename));
            while ((line = reader.readLine()) != null) {
                logLines++;
                line = line.trim();
                // Lines of three characters or fewer are skipped, which also keeps substring(0, 3)
                // in range.
                if (line.length() <= 3) continue;
                if(days.contains(line.substring(0, 3))){
                   try { 
                       dateTime = sdf.parse(line);
                       // A timestamp is added only when it differs from the last one added, so a
                       // run of identical consecutive stamps gives one date, while equal stamps
                       // separated by a different one are added again.
                       if (first) {first = false; cmpDateTime = dateTime; dates.add(dateTime);}
                       else if (!dateTime.equals(cmpDateTime)) {cmpDateTime = dateTime; dates.add(dateTime);}                    
                   }             
                   catch (ParseException ex) {
                   }
                }
            }
        } catch (IOException ex) {
            Logger.getLogger(LogAnalyzer.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (reader != null) reader.close();
            } catch (IOException ex) {
                Logger.getLogger(LogAnalyzer.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        // When no timestamp was found the user may still continue, and the dialog then gets an
        // empty date list.
        if (dates.isEmpty()) {
            javax.swing.JFrame mainFrame = MelbeTroApp.getApplication().getMainFrame();
            Object[] options = {"Yes", "No"};
            int conferma = (JOptionPane.showOptionDialog(mainFrame, 
                "The selected file has an unknown format.\n\nDo you want to continue loading ??\n ", "Warning", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[0]));           
              // quit
               if (conferma == JOptionPane.NO_OPTION)  {
                    Globals.ShowNormalCursor();
                    return;
                }
        }
        Globals.ShowNormalCursor();
        mainView.logIntervalButton.setEnabled(true);
        go(table);
    }
    
    /**
     * Order matters: readlog needs startDate and endDate from the dialog, and parselog needs the
     * entries. updateTree and updateGraphicView need the counts and categories that parselog sets,
     * and the tables show the classified entries.
     */
    void go(FcBaseDynamicTable table){
        this.table = table;
        javax.swing.JFrame mainFrame = MelbeTroApp.getApplication().getMainFrame();
        SelectDates dialog = new SelectDates(mainFrame, true); 
        dialog.setLocationRelativeTo(mainFrame);       
        dialog.showDialog(true, dates);
        // Read after showDialog returns; readlog's filter keeps entries whose time equals either
        // bound, so the interval is inclusive.
        startDate = dialog.startDate.getTime();
        endDate = dialog.endDate.getTime();
        
        readlog();
        parselog();
        updateTree();
        updateGraphicView();
        mainView.logAnalizerRawTable.fill(entries);
        mainView.logAnalizerEventTable.fillFiltered(entries, mainView.logEventsCB.getModel().getSelectedItem());
    }
    
    /**
     * Re-filters the event table with the current combo box choice, reusing entries without
     * rereading the file.
     */
    void refresh(){
        mainView.logAnalizerEventTable.fillFiltered(entries, mainView.logEventsCB.getModel().getSelectedItem());
    }
    
    /**
     * 
     * @return 
     * It reads the selected log file extracting the relevant information
     */
    private int readlog() {
        // Re-reads logFilename and turns each timestamp block inside startDate..endDate into one
        // Entry, returning the number of entries.
        String line;
        BufferedReader reader = null;
        Entry entry = null;
        Date date;
        String user ="";
        String eventMsg;
        SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy", new Locale("en"));
        
        try {
            reader = new BufferedReader(new FileReader(logFilename));
            entries.clear();
            // line is read ahead so the inner loop can stop on the next timestamp line and leave
            // it in line; the outer loop then handles it without another read.
            if((line = reader.readLine()) != null) {
                logLines++;
            }
            while (line != null) {
                line = line.trim();             
                line.replaceAll("\t", "    ");
                if (line.length() <= 3) {line = reader.readLine();continue;}
                if(days.contains(line.substring(0, 3))){
                    try {
                        boolean first = true;
                        date = sdf.parse(line);                           
                        // Out-of-range blocks are skipped by reading on; their body lines do not
                        // start with a weekday, so the else branch below skips them too.
                        if (date.compareTo(startDate)<0 || date.compareTo(endDate)>0) {
                            line = reader.readLine();
                            continue;
                        }
                        eventMsg = "";
                        first = true;
                        while ((line = reader.readLine()) != null) {                           
                                logLines++;
                                line = line.trim();
                                line = line.replaceAll("\t", "    ");
                                // Lines shorter than three characters are dropped; the check also
                                // keeps substring(0, 3) in range.
                                if (line.length() < 3) continue;
                                if(days.contains(line.substring(0, 3))) break;
                                // The first body line holds a 13-character user field followed by
                                // the text, e.g. a 20-character line gives a 13-character user and
                                // a 7-character text start. Later lines are appended after a
                                // single space.
                                if (first) {
                                    first = false;
                                    if (line.length() >= 13) {
                                       user = line.substring(0, 13);
                                       eventMsg = line.substring(13);
                                    }
                                    else {
                                        user = line.substring(0, line.length());
                                   }
                                }
                                else eventMsg += " " +line;
                        }
                        // If a block has no body lines, user keeps the value from the previous
                        // block and the text is empty.
                        entry = new Entry(date, user.trim(), eventMsg.trim());
                        entries.add(entry);                       
                    }
                    catch (ParseException ex) {
                        // A weekday-led line that does not parse is skipped.
                        line = reader.readLine();
                    }
                }
                else line = reader.readLine();
            }
        } catch (IOException ex) {
            Logger.getLogger(LogAnalyzer.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (reader != null) reader.close();
            } catch (IOException ex) {
                Logger.getLogger(LogAnalyzer.class.getName()).log(Level.SEVERE, null, ex);
            }
            // Returned from finally, so the count comes back even after an IOException has been
            // logged.
            return entries.size();
        }
   }
    
    /**
     * Gives each entry the number, category and action of the first config message whose
     * description is a prefix of the entry's text. It also counts entries per category and per
     * action.
     */
    private void parselog(){      
       int i = 0;
       boolean first = true;
       int index = 0;
       // reset previous log analysis data
       for (Category category : categories) {
           // Counts are reset so that repeated calls to go do not accumulate.
           category.Entries = 0;
           category.CatActions.clear();
       }
       
       // Now check the entries
       for(index = 0; index < entries.size(); index++){
          boolean foundMsg = false;
          Entry entry = entries.get(index);
          i++;
          for (Message message : messages) {
              // The first matching message in config order wins; the break below ends the search.
              if (entry.Text.startsWith(message.Description)) {
                  foundMsg = true;
                  entry.Number = message.Number; 
                  entry.Category = message.Category;
                  entry.Action = message.Action;
                  int extra = message.Xtr;
                  for (Category category : categories) {
                     if (category.Name.equals(message.Category)){
                         category.Entries++;
                         boolean foundAction = false;
                         for (CatAction catAction : category.CatActions) {
                             if (catAction.ActionName.equals(message.Action)) {
                                 entry.Action = catAction.ActionName;
                                 foundAction = true;
                                 catAction.Count++;
                                 // there are extra entries for actions with multiple lines (X-TR)
                                 while (extra-- > 1) {
                                     index++;
                                     if (index < entries.size()) {
                                        entry = entries.get(index);
                                        entry.Number = message.Number;
                                        entry.Category = message.Category;
                                        entry.Action = message.Action;
                                        category.Entries++;
                                        entry.Action = catAction.ActionName;
                                        catAction.Count++;
                                     }
                                 }
                                 break;
                             }
                         }
                         // First occurrence of an action in a category: a CatAction with count 1
                         // is added, and no following entries are absorbed.
                         if (!foundAction) {
                             // Add the action to the category
                             category.CatActions.add(new CatAction(message.Action));
                         }
                         break;
                     }
                  }
                  break;
              } 
          }
          // Entries no message matches go to the last category with action SUPT; categories must
          // be non-empty here, or get(-1) throws.
          if (!foundMsg) {
             Category category = categories.get(categories.size() - 1);
             category.Entries++;
             // SUPT is created with count 0 the first time so the increment below makes it 1;
             // later unmatched entries increment element 0 of that category's actions.
             if (first) {
                 first = false;
                 category.CatActions.add(new CatAction("SUPT"));
                 category.CatActions.get(0).Count = 0;
             }
             category.CatActions.get(0).Count++;
             entry.Category = category.Name;
             entry.Action = "SUPT";
          } 
       }
    }
    
    private void updateTree(){
        // The root's children are taken by position, so they must be in the same order as
        // categories, which is how the constructor and loadLog add them.
        TreeNode root = (TreeNode) mainView.logTree.getModel().getRoot();
        int i = 0;
        for (Category category : categories) {
             FcTreeNode catNode = (FcTreeNode)root.getChildAt(i);
             catNode.removeAllChildren();
             // Categories with no entries are left without child nodes.
             if (category.Entries >0) {
                if (!category.CatActions.isEmpty()) {
                   String tooltip = "";
                   for (CatAction catAction : category.CatActions) {
                       // The tooltip is reset for each action. If several actions share the name,
                       // the last match wins, and an action not listed under [Actions] gets an
                       // empty tooltip.
                       tooltip = ""; 
                       for(Action action: actions){
                           if (action.Name.equals(catAction.ActionName)){
                               tooltip = "<html>Action Description = " + 
                               formatString(action.Description);
                           }
                       }
                       catNode.add(new FcTreeNode(catAction.ActionName, tooltip));
                   }
                }
            }	
            i++;  
        }
        mainView.logTree.repaint();
   }
    
   // format the description of actions by limiting the row length to max. 10 words
   private String formatString(String s) {
        String formatted = "";
        int count = 0;
        // Each word gets a leading space and <br> follows every tenth word, e.g. 12 words give "
        // w1 ... w10<br> w11 w12"; double spaces produce empty words that still count.
        String[] words = s.split(" ");
        for (String word: words) {
            formatted += " " + word;
            count++;
            if ((count%10) == 0) formatted += "<br>";
        }
        return formatted;
    }
   
   // It reads the configuration file ctsysm.cfg from the execution directory
   public boolean readCfgFile(){
      String line;
      Message message;
      Category category;
      Action action;
      BufferedReader reader;
      try {
          // Sections are recognised by a leading [tag]. Each section loop stops at the next line
          // starting with [ and leaves it in line, so the outer loop handles it without another
          // read; lines outside known sections are skipped.
          String path = Globals.execDir;
          path += File.separatorChar+"ctsysm.cfg";
          reader  = new BufferedReader(new FileReader(path));
          try {
                if((line= reader.readLine()) != null) {
                    while (line != null) {
                        if (line.startsWith("[Version]")) {
                            line = reader.readLine();
                            while (line != null && ! line.startsWith("[")) {
                                line = reader.readLine();
                            }
                        }
                        else if (line.startsWith("[Subsystems]")){ 
                            line = reader.readLine();
                            while (line != null && ! line.startsWith("[")){
                                if (line.startsWith(";")) {
                                    line = reader.readLine();
                                    continue;
                                }
                                else if (line.length() > 10) {
                                    // Lines longer than 10 characters give a four-character name
                                    // and a description starting at index 5, so character 4 is
                                    // skipped; lines starting with ; are comments.
                                    category = new Category(line.substring(0, 4), line.substring(5));
                                    categories.add(category);
                                }
                                line = reader.readLine();
                            }
                        }
                        else if (line.startsWith("[Actions]")) {
                            line = reader.readLine();
                            while (line != null && ! line.startsWith("[")){
                                if (line.startsWith(";")) {
                                    line = reader.readLine();
                                    continue;
                                }
                                else if (line.length() > 10) {
                                    action = new Action(line.substring(0, 4), line.substring(5));
                                    actions.add(action);
                                }
                                line = reader.readLine();
                            }   
                        }
                        else if (line.startsWith("[Messages]")) {
                            line = reader.readLine();
                            while (line != null && ! line.startsWith("[")){
                               if (line.startsWith(";")) {
                                    line = reader.readLine();
                                }
                               else if (line.length() > 20){
                                   // Split on single spaces: tokens 0 to 3 are number, category,
                                   // action and Xtr, and the rest are rejoined with single spaces
                                   // as the description. A non-numeric fourth token throws
                                   // NumberFormatException out of this method.
                                   String[] tokens = line.split(" ");
                                   String descr = "";
                                   if (tokens.length >= 5) {
                                       for (int i = 4; i < tokens.length; i++) {
                                          descr = descr+tokens[i]+" ";
                                       }
                                       message = new Message(tokens[0],tokens[1],tokens[2],Integer.parseInt(tokens[3]), descr.trim());
                                       messages.add(message);
                                   }
                                   line = reader.readLine();
                               }
                               else line = reader.readLine();
                            }        
                        }
                        else line = reader.readLine();
                    }
                }  
            } catch(IOException ex){}   
      } catch (FileNotFoundException ex) {return false;} 
      // Only a missing file gives false; after a read error the method still returns true with
      // whatever was read. The lists are appended to without clearing, and both calls in this
      // class happen only while cfgLoaded is false.
      return true;
   }
    
    /**
     * Fills the text table with the entries matching the clicked action node. The parent node's
     * text begins with the four-character category name, because category nodes are built from
     * Name followed by the description.
     */
    void actionSelection(FcTreeNode node){
        String action = node.getText();
        String category = node.getParent().getText();
        category = category.substring(0,4);
        Entry ent;
        mainView.logAnalizerTextTable.clearTable();
        for(Iterator<Entry> i = entries.iterator(); i.hasNext();){  
             ent = i.next();
             if (ent.Category.equals(category) && ent.Action.equals(action)){
                    mainView.logAnalizerTextTable.fillFilteredText(ent);
             }
             mainView.logAnalizerTextTable.fillFilteredText(null);
        }
    }
    
    /**
     *
     *  it creates and populates the (matrix) graphic table
     */
    private void updateGraphicView(){
        // Builds one column per day and one row per category, then marks each day cell as empty
        // (-1, from Entry()), happening (1) or done (2).
        DateFormat format = java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT);
        int   happening = 1;
        int   done = 2;
     
        if (entries.isEmpty()) return;
        Entry first = entries.get(0);
        Entry last = entries.get(entries.size()-1);
        Date dateTime1 = first.DateTime;
        Date dateTime2 = last.DateTime;
        long diff = dateTime1.getTime();
        
        // Check if the selected interval is too big for graphic view (max 300 days)
        long hours = (long)((dateTime2.getTime() - diff) / (1000 * 60 * 60 * 24));
        if (hours > 300) {
            Globals.showMessage("Too many \"days\" selected (max 300 days) for the \"Graphic View\".\n\nPlease select a narrower time interval.", "Error");
            return;
        }
        mainView.logAnalizerGraphicTable.clearTable();        
        mainView.logAnalizerGraphicTable.removeAllColumns();
        LogAnalizerGraphicTable.LogAnalyzerGraphicTableModel model =  (LogAnalizerGraphicTable.LogAnalyzerGraphicTableModel)(mainView.logAnalizerGraphicTable.getModel());
        Calendar cal = Calendar.getInstance();
        
        cal.setTime(startDate);
        // Add columns        
        model.addColumn("Event Category");    
                          
        int ndays = 0;
        // The first column uses the first entry's date, and later columns step a calendar from
        // startDate by one day until it reaches the last entry's time. The short date is split on
        // runs of non-digits, and its first two numeric fields form a stacked header.
        while (dateTime1.compareTo(dateTime2) < 0){ 
            String date = format.format(dateTime1);
            String[] dates = date.split("\\P{Nd}+");
            model.addColumn("<html>"+dates[0]+"<br>"+"/"+"<br>"+dates[1]);   
            cal.add(Calendar.DAY_OF_MONTH, 1);
            dateTime1 = cal.getTime(); 
            ndays++;
        } 
        
        model.fireTableStructureChanged();
        mainView.logAnalizerGraphicTable.getColumnModel().getColumn(0).setPreferredWidth(280);
        int ncolumns = mainView.logAnalizerGraphicTable.getColumnCount();
        // Column 0 keeps the category name; every day column is narrow and drawn by
        // EntryCellRenderer.
        for (int i = 1; i < ncolumns; i++) {
            TableColumn col = mainView.logAnalizerGraphicTable.getColumnModel().getColumn(i);
            col.setPreferredWidth(22);
            col.setCellRenderer(new EntryCellRenderer());
        }
        
        // Add categories 
        for (Category category : categories) {           
            // Each category row starts with ndays empty Entry cells.
            ArrayList<Entry> row = new ArrayList<Entry>();
            for (int i = 0; i < ndays; i++){
                Entry entry = new Entry();
                row.add(entry);
            }
            mainView.logAnalizerGraphicTable.addCategory(category.Name + " (" + category.Description+")", row) ;
        }
        mainView.logAnalizerGraphicTable.addCategory(null, null);//aggiunge linea vuota alla fine
        
        cal.setTime(startDate);
        Calendar cal2 = Calendar.getInstance();
        for (Entry entry : entries) {
            int row = 0;
            cal2.setTime(entry.DateTime);        
            cal2.clear(Calendar.HOUR);
            cal2.clear(Calendar.MINUTE);
            cal2.clear(Calendar.SECOND);
            // h is the whole days from startDate, after clearing the hour, minute and second
            // fields, plus one because column 0 holds the category name. E.g. an entry two days
            // after startDate goes to column 3.
            long h = 1 + (cal2.getTimeInMillis() - cal.getTimeInMillis()) / (1000 * 60 * 60 *24);
            // row counts categories in list order, so it matches the row order added above.
            for(Category category: categories){
              
                if (entry.Category.equals(category.Name)) {    
                      // Check if all events are done
                      Entry keep = (Entry)model.getValueAt(row, (int)h);
                      // A cell already marked done is not replaced by a happening entry; otherwise
                      // the entry becomes the cell's value.
                      if (keep.Status != done || keep.Status == -1){
                        entry.Status = happening;
                        keep.Status = happening;
                        model.setValueAt(entry,row,(int)h);
                      }
                      // Entries of category UNCL or action NONE never mark a cell done; any other
                      // entry marks it done.
                      if (!entry.Category.equals("UNCL") && !entry.Action.equals("NONE")) {
                        entry.Status = done;
                        keep.Status = done;
                        model.setValueAt(entry,row,(int)h);
                      }
                }
                row++;
            }
        }
     }
    
    /**
     * One event from the log; parselog fills Number, Category and Action, and Status is its state
     * as a graphic cell.
     */
    public class Entry { 
        
       public Date DateTime;
       public String User;
       public String Text;
       public String Number = "";
       public String Category;
       public String Action;
       public int Status;
       
       public Entry() {
           // -1 marks an empty day cell in the graphic table.
           Status = -1;
       }
       
       public Entry(Date date, String user, String text) {
           DateTime = date;
           User = user;
           Text = text;
           
       }  
    }
    
    /**
     * Subsystem read from [Subsystems]; each parselog run resets Entries and CatActions and
     * recounts them.
     */
    private class Category {     
        public String Name;
        public String Description;
        public int Entries;
        public ArrayList<CatAction> CatActions = new ArrayList<CatAction>();
        
        public Category(String name, String descr) {
            Name = name;
            Description = descr;
            Entries = 0;            
        }
    }
        
    private  class Action {
        public String Name;
        public String Description = "";

        /**
         * Descriptions over 100 characters get a newline after the word that takes the current row
         * past 100 characters, and each word keeps a trailing space.
         */
        public Action(String name, String descr) {
            Name = name;
            if (descr.length() > 100) {
                String row = "";
                String[] words = descr.split(" ");
                for(String word: words) {
                    row += word+" ";
                    if (row.length() > 100) {
                        row += "\n";
                        Description += row;
                        row = "";
                    }
                }
                Description += row;
            }
            else
                Description = descr;
        }
    }     
    
    /**
     * Count of one action within a category; it starts at 1 because it is created for an entry
     * that is being counted.
     */
    private class CatAction { 
        public String ActionName;
        public int Count;
        public CatAction(String action) {
            ActionName = action;
            Count = 1;
        }        
    }

    
    /**
     * One [Messages] rule: entries whose text starts with Description get its Number, Category and
     * Action, and Xtr is how many consecutive entries it covers.
     */
    public class Message  { 
        
        public String Number;
        public String Category;
        public String Action;
        public int Xtr;
        public String Description;
        
        public Message(String number, String category, String action, int x_tr, String descr) {
            Number = number;
            Category = category;
            Action = action;
            Xtr = x_tr;
            Description = descr;         
        } 
     }
}
