/*
 * Manages server users, groups and file permissions for the admin view's security tab through one
 * CtreeAdmin handle, then fills the Swing tables and combo boxes from what it reads back. update
 * chooses which list to refresh from the selected sub-tab. Each refresh logs on if needed,
 * switches the handle to the instance registered under ctreeID, and rebuilds its cache and widgets
 * from scratch. updateFiles walks the session and database dictionaries to list data files, then
 * showFileData asks the server for each file's owner, group and mask. A permission mask travels as
 * a 15-character '+'/'-' string mirrored by fifteen check boxes: setFilePermissions writes it and
 * updateFilePanel reads it back.
 */
package melbetro;

import MitaRex.Helper.Classes.FcBaseDynamicTable;
import MitaRex.Helper.Classes.FcBaseTableModel;

import Isam.Enums;
import Isam.JCtree;

import ServerAdmin.CtreeAdmin;
import ServerAdmin.Structures;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Every server call goes through the shared ctsa object, whose last-error value is cleared before
 * a query and read after it, so a ClearLastError/GetLastError pair must not be split by another
 * call on the same handle.
 */
public class Security {
    MelbeTroView mainView;
    Date startDate, endDate;
    FcBaseDynamicTable table;
    boolean cfgLoaded=false;
    /**
     * Single admin handle shared by all methods; most methods call SwitchCtree(ctreeID) before
     * using it so it addresses the instance this object registered.
     */
    CtreeAdmin ctsa=new CtreeAdmin();
    /**
     * Set only after Logon succeeds (updateUsers, updateGroups and updateFiles also set it when
     * logon() returns 0); logof clears it, so it guards against a second Logof.
     */
    boolean logged=false;
    /**
     * Replaced on every logon() call by a "yyyy-MM-dd HH:mm:ss" timestamp followed by "SEC", so
     * each logon registers a new instance name.
     */
    String ctreeID="";
    /**
     * Rebuilt by updateUsers; listUsers and the group dialog read it, so it must be refreshed
     * before either is used.
     */
    ArrayList<Structures.USRINFO> users=new ArrayList<Structures.USRINFO>();
    /**
     * Rebuilt by updateGroups and handed to the user dialog as the list of group choices.
     */
    ArrayList<Structures.GRPINFO> groups=new ArrayList<Structures.GRPINFO>();
    /**
     * Code-to-text table filled once in the constructor and read by displayError and showFileData.
     */
    private HashMap<Integer, String> errors=new HashMap<Integer, String>();
    /**
     * When false, updateFiles skips the dictionary scan, and the password and permission actions
     * act only on the name in secFilenameTB.
     */
    public boolean useSession=false;
    /**
     * When true, the dictionary files themselves are also listed as rows, labelled "(Session
     * file)", "(Database dictionary)" and so on.
     */
    public boolean showSession=false;
    int owner=0;
    
    public Security(MelbeTroView mainView) {
        this.mainView=mainView;
        // The error table is filled before any method can report a code through displayError.
        populateErrors();
    }
    
     /**
      * Sub-tab 0 refreshes users and 1 refreshes groups; any other index is the files tab, which
      * is rebuilt only when full is true and then re-syncs the edit panel with the selected row.
      */
     public void update(boolean full) {
         int ndx=mainView.secTabbedPane.getSelectedIndex();
         if (ndx ==0) {
             updateUsers();
         } else if (ndx==1) {
             updateGroups();
         }else {
             if (full) {
                 // Users and groups are loaded first if either cache is empty, so the owner and
                 // group combo boxes hold entries before updateFilePanel selects values in them.
                 if (users.isEmpty() || groups.isEmpty()) {
                     updateUsers();
                     updateGroups();
                 }
                 updateFiles();
             }
             // A negative row index means no selection, and updateFilePanel(int) then leaves the
             // panel as it is.
             ndx=this.mainView.securityFilesTable.getSelectedRow();
             updateFilePanel(ndx);
         }
    }
    // Get Users
    private void updateUsers() {
        if (!logged) {
             // If logon fails, logged stays false and the calls below still run against whatever
             // instance ctreeID names.
             if (logon()==0) {
                logged=true;
            }
        }        
        
        Structures.USRINFO usrinf;
        // Cache, table and owner combo are emptied first, so a repeated refresh does not duplicate
        // entries.
        users.clear();
        ctsa.SwitchCtree(ctreeID);
        mainView.securityUserTable.clearTable();
        mainView.secOwnerCB.removeAllItems();
        int err;
        // Clearing first makes the GetLastError after UserShow reflect only this enumeration; a
        // non-zero value there means no user was listed at all.
        ctsa.ClearLastError();
        usrinf=ctsa.UserFirst();
        
        // UserFirst yields the first entry, and UserShow fetches its full details, which are what
        // the cache and table store.
        usrinf=ctsa.UserShow(usrinf);
        err=ctsa.GetLastError();
        if (err==0) {
            users.add(usrinf);
            mainView.securityUserTable.addUser(ctsa, usrinf);
            // User ids go into the owner combo upper-cased, the form setFilePermissions later
            // sends to FileChangeOwner.
            mainView.secOwnerCB.addItem(usrinf.usr_id.toUpperCase());
            // Each pass fetches the next user; the loop stops on the first non-zero last-error
            // from UserNext or UserShow.
            while (err == 0) {
                
                usrinf=ctsa.UserNext();
                if (usrinf!=null) {
                    usrinf=ctsa.UserShow(usrinf);
                    if (usrinf!=null)
                        users.add(usrinf);
                } 
                err=ctsa.GetLastError();
                
                mainView.securityUserTable.addUser(ctsa, usrinf);
                if (usrinf != null)
                    mainView.secOwnerCB.addItem(usrinf.usr_id.toUpperCase());
            } 
            
        }
    }
    
    //Get Groups
    
    private void updateGroups() {
       
        Structures.GRPINFO grpinf;
        groups.clear();
        // Same lazy logon as updateUsers; a failed logon leaves logged false.
        if (!logged) {
            if (logon()==0) {
                logged=true;
            }
        }
        ctsa.SwitchCtree(ctreeID);
        mainView.securityGroupTable.clearTable(); 
        mainView.secGroupCB.removeAllItems();
        
        // Users are reloaded before groups are enumerated, because listUsers builds each group's
        // member column from the users cache.
        updateUsers();        
        int err;
        // Cleared so the error read after GroupShow reflects only this enumeration; if it is
        // non-zero, no group rows are added.
        ctsa.ClearLastError();
        grpinf=ctsa.GroupFirst();
        grpinf=ctsa.GroupShow(grpinf);
        err=ctsa.GetLastError();
        if (err==0) {
            groups.add(grpinf);           
            // Member list for the first group, e.g. "ann;bob;" when both users' usr_group contains
            // its id.
            String us=listUsers(grpinf.grp_id);
            mainView.securityGroupTable.addGroup(ctsa,grpinf, us);
            mainView.secGroupCB.addItem(grpinf.grp_id);
            // Errors are read after both GroupNext and GroupShow; the loop ends on the first
            // non-zero one, and us keeps its previous value on a pass where grpinf is null.
            while (err == 0) {
                grpinf=ctsa.GroupNext();
                err=ctsa.GetLastError();
                if (grpinf!=null) {
                    grpinf=ctsa.GroupShow(grpinf);
                    err=ctsa.GetLastError();
                    if (grpinf!=null) {       
                        groups.add(grpinf);
                        us=listUsers(grpinf.grp_id);
                    }
                }                     
                mainView.securityGroupTable.addGroup(ctsa,grpinf,us);
                if (grpinf != null)
                    mainView.secGroupCB.addItem(grpinf.grp_id);
            } 
            mainView.securityGroupTable.addGroup(ctsa,null,null);   
        }
    }
    
    /**
     * Clears the file table and signals the model change before the scan, so the view shows no
     * stale rows during the wait cursor.
     */
    private void updateFiles()    {
        int idx=0;
        mainView.securityFilesTable.clearTable(); 
        mainView.securityFilesTable.getModel().fireTableDataChanged();
        Globals.ShowWaitCursor();
        ctsa.SwitchCtree(ctreeID);
        if (!logged) {
             if (logon()==0) {
                 logged=true;
             }
        }

        // Without session mode nothing is listed here; showFileData then sees an empty table, and
        // the method only logs off.
        if (useSession) {
        
            // The session dictionary is looked up relative to the working directory; sep is the
            // platform separator as a string, for the endsWith test below.
            String sesfCfg="."+File.separatorChar+"ctdbdict.fsd", sep= Character.toString(File.separatorChar);
            short dlf;
            // The superfile host is opened under a free file number, then its "ctdbdict.dat"
            // member is opened by appending "!ctdbdict.dat" to the host path.
            dlf = ctsa.AvailableFileNbr(1);
            ctsa.OpenCtFile(dlf, sesfCfg, Enums.FILE_MODE.SHARED.value);
            sesfCfg = sesfCfg + "!ctdbdict.dat";
            short fd;

            // Passing -1 leaves the file number to OpenFileWithResource; a result of -1 is a
            // failure, reported with the ISAM and system I/O codes before the method returns.
            fd = ctsa.OpenFileWithResource(-1, sesfCfg, Enums.FILE_MODE.SHARED.value);
            // One 8192-byte buffer holds every record of both loops; fields are taken at fixed
            // byte offsets and trimmed of padding.
            byte rec[] = new byte[8192];   
            if (fd == -1) {
                displayError(ctsa.GetIsamError(),ctsa.GetSysIoError());
                Globals.ShowNormalCursor();
                return;
            }
            if (showSession) {
                displayFile("(Session file)","ctdbdict.fsd");
                displayFile("(Session dictionary)","ctdbdict.fsd!ctdbdict.dat");
            }

            try {
                // Outer loop reads one database per record: name from bytes 16-143, directory from
                // 276-530 and extension from 531-546, joined as directory + separator + name +
                // extension.
                if (ctsa.FirstVRecord(fd + 2, rec) > 0) {
                    do {
                        String dbf = new String(rec, 16, 128).trim();
                        String dbd = new String(rec, 276, 255).trim();
                        String ext = new String(rec, 531, 16).trim();
                        if (showSession) {
                            displayFile("(Database file)",dbd + File.separatorChar + dbf + ext);
                            displayFile("(Database dictionary)", dbd + File.separatorChar + dbf + ext + "!ctdbdict.dat");
                        }
                        short dbft;
                        // Each database file is opened as a host, and its own "!ctdbdict.dat"
                        // dictionary member is scanned for table entries.
                        dbft = ctsa.AvailableFileNbr(1);
                        ctsa.OpenCtFile(dbft, dbd + File.separatorChar + dbf + ext, Enums.FILE_MODE.SHARED.value);

                        short ffd;
                        ffd = ctsa.OpenFileWithResource(-1, dbd + File.separatorChar + dbf + ext + "!ctdbdict.dat", Enums.FILE_MODE.SHARED.value);
                        // Inner loop reads table entries with the same name and directory offsets
                        // as the outer loop, but the extension starts at byte 547 instead of 531.
                        if (ctsa.FirstVRecord(ffd + 2, rec) > 0) {
                            do {
                                String dfn = new String(rec, 16, 128).trim();
                                String dpt = new String(rec, 276, 255).trim();
                                // A separator is added only when the directory ends in neither the
                                // separator nor '!', so "data" becomes "data/" (on a '/' platform)
                                // while a path ending in '!' is joined straight to the member
                                // name.
                                if (!dpt.endsWith(sep)) {
                                    if (!dpt.endsWith("!")) 
                                        dpt = dpt + sep;
                                }
                                String dex = new String(rec, 547, 16).trim();
                                // little-endian int at offset 8
                                idx = (int) ((rec[8] & 0xff) | (rec[9] & 0xff) << 8 | (rec[10] & 0xff) << 16 | (rec[11] & 0xff) << 24);
                                // Only entries whose integer at offset 8 equals 2 become rows;
                                // they are labelled with the database name dbf.
                                if (idx == 2) {
                                    displayFile(dbf,dpt + dfn + dex);
                                }
                            } while (ctsa.NextVRecord(ffd + 2, rec) > 0);        
                        }
                        // Each database's dictionary member and host are closed before the next
                        // session record is read.
                        ctsa.CloseRFile(ffd);
                        ctsa.CloseCtFile(dbft);
                    } while (ctsa.NextVRecord(fd + 2, rec) > 0);        
                }
            } catch (JCtree.CtreeException ex) {}
            // Appends a row with a null path; showFileData skips null names, so this row gets no
            // owner, group or mask lookup.
            displayFile(null,null);

            ctsa.CloseRFile(fd);
            ctsa.CloseCtFile(dlf);
        }
        
        // Fills owner, group and mask for every listed row, then ends the session; the next
        // refresh therefore logs on again.
        showFileData();
        logof();
        Globals.ShowNormalCursor();
     
    }
    /**
     * Adds a row whose path is read back from column 1 by showFileData; owner, group and mask
     * start empty and are overwritten there.
     */
    private void displayFile(String dbf, String path) {
        Structures.FILINFO afil;
        afil=new Structures.FILINFO();
        afil.fil_group="";
        afil.fil_owner="";
        afil.fil_mask="";
        mainView.securityFilesTable.addRow(dbf, path, afil);
    }
    
    /**
     * For each row with a non-empty path, FileShow fills columns 2-4; on failure the path gets an
     * error suffix and those columns read "Error".
     */
    private void showFileData() {
        int tz=mainView.securityFilesTable.getRowCount();
        Structures.FILINFO afil;int err;
        String fil_name="";
        for (int i=0;i<tz;i++) {
            fil_name=(String) mainView.securityFilesTable.getValueAt(i, 1);            
            afil=new Structures.FILINFO();

            if (fil_name!=null) {
                afil.fil_name=fil_name;
                if (!afil.fil_name.isEmpty()) {
                    // Cleared per file, so each row's error code belongs to that file's FileShow
                    // alone.
                    ctsa.ClearLastError();
                    afil=ctsa.FileShow(afil);
                    err=ctsa.GetLastError();                
                    if (err!=0) {
                        // For example, code 3002 produces "x.dat  (Error : 3002  SA_FILES: Could
                        // not open file. )"; a code missing from the table prints "null" as its
                        // text.
                        fil_name=fil_name+"  (Error : "+err+" "+errors.get(err)+" )";
                        afil.fil_group="Error"; afil.fil_owner="Error";afil.fil_mask="Error";
                    }
                    mainView.securityFilesTable.setValueAt(fil_name, i,1);
                    mainView.securityFilesTable.setValueAt(afil.fil_owner, i,2);
                    mainView.securityFilesTable.setValueAt(afil.fil_group, i,3);
                    mainView.securityFilesTable.setValueAt(afil.fil_mask, i,4);
                }
            }
        }        
    }
    
    /**
     * Returns the ids of cached users whose usr_group contains the group id, each followed by ';'
     * (e.g. "ann;bob;"), or "" when none match; the test is a substring match, not a whole-word
     * match.
     */
    String listUsers(String group) {
        String us="";
        for (Structures.USRINFO au:users) {
            if (au.usr_group.contains(group))
                us=us+au.usr_id+";";
        } 
        return us;
    }
    
    /**
     * Registers a fresh instance named by the current time, then logs on with the current
     * connection's user, password and engine; returns the ThreadAttach, Logon or -1 result.
     */
    private int logon() {
                         
        Calendar c = Calendar.getInstance();
        SimpleDateFormat format =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String ftd=format.format(c.getTime())+"SEC";
        ctreeID = ftd;
        int res = ctsa.ThreadAttach();
        // A non-zero ThreadAttach result is returned as is, before any instance is registered or
        // ctreeID is used.
        if (res != 0) return res;
        short ret = ctsa.RegisterCtree(ctreeID);
        // Registration results other than 0 and 518 are shown, but logon still goes on to switch
        // to and use ctreeID.
        if (ret != 0 && ret!=518)
                this.mainView.displayError((int) ret);
        ctsa.SwitchCtree(ctreeID);
        if (Globals.currentIsamConnection!=null && Globals.currentIsamConnection.isConnected()) {
            res = ctsa.Logon(Globals.currentIsamConnection.getLoggedUser(), 
                Globals.currentIsamConnection.getPassword(), "", Globals.currentIsamConnection.getDbEngine());
            // logged is set before the result is checked, so that logof's guard lets it close a
            // failed session and reset the flag.
            logged=true;
            if (res!= 0) logof(); 
            return res;
        }
        // -1 means there was no connected ISAM connection to take credentials from; the instance
        // was still attached and registered.
        return -1;
    }
    
    /**
     * Does nothing unless logged is true, so calling it twice ends the session only once.
     */
    public void logof() {
        if (logged) {
            ctsa.SwitchCtree(ctreeID);
            ctsa.Logof();
            logged=false;        
        }
    }

    //User actions... see groups below
    void userAction(int mode) {
        if (!Globals.connected) {
             return;
        }    

        JFrame app =MelbeTroApp.getApplication().getMainFrame();
        UserDialog ud = new UserDialog(app,true);
        String grp_us;
        
        // The selection is read before updateGroups, because that refresh clears and refills the
        // user table.
        Structures.USRINFO selectedUser = this.mainView.securityUserTable.getSelectedUser();
        // Refreshes groups (and, through them, users), so the dialog offers the current group
        // list.
        updateGroups();
        if (selectedUser == null && mode!=1)
            return;
        switch (mode) {
            case 1:
                Structures.USRINFO newUser = new Structures.USRINFO();                
                ud.setTitle("Add User");
                if (ud.showDialog(mode,newUser,groups))
                    addUser(ud.getUser());
                break;
            case 2:  
                ud.setTitle("Modify User");
                // The previous group string is captured before the dialog, so modifyUser can
                // remove every earlier membership before adding the new ones.
                grp_us=selectedUser.usr_group;
                if (ud.showDialog(mode,selectedUser,groups))
                    modifyUser(ud.getUser(),grp_us);
                break;
            case 3:
                deleteUser(selectedUser);
                break;
            case 4:                
                changeUserPassword(selectedUser);
                break;
        }
        // The user table is reloaded after any mode, whether or not the dialog was confirmed.
        updateUsers();        
    }
    
    /**
     * usr_group arrives as a ';'-separated list; for "A;B;C", UserAdd gets "A", and B and C are
     * then added one by one with UserAddToGroup.
     */
    private void addUser(Structures.USRINFO aUser) {
        String[] us_grp=aUser.usr_group.split(";");            
        if (us_grp.length>0)
          aUser.usr_group=us_grp[0];

        // The user is created with empty password and memory fields; the real password is set
        // afterwards through changeUserPassword.
        aUser.usr_pass = "";
        aUser.usr_memory="";
        aUser.usr_memrule="";  
           
        int res=ctsa.UserAdd(aUser);
        if (res!=0) {
            displayError(res);
        }  else {
            // the first group was already assigned by UserAdd
            int c=1;
            // c starts at 1, so the first non-empty entry is skipped and each later one is added;
            // a failing entry is reported and the rest are still tried.
            for(String aus:us_grp) {
                if (!aus.isEmpty()) {
                    if (c==1) c=0;
                    else {
                        res = ctsa.UserAddToGroup(aUser.usr_id, aus);
                        if (res!=0) {
                            displayError(res);
                        }
                    }
                }
            }
            // Runs only after a successful UserAdd, so the password dialog never opens for a user
            // that was not created.
            changeUserPassword(aUser);
        }
    }
    
    /**
     * Removes every old group, then adds every group in the new string, both split on spaces, and
     * then updates description and extended info; each failure is shown and later steps still run.
     */
    private void modifyUser( Structures.USRINFO aUser, String grp_us) {
        String[] oldgprs=grp_us.split(" ");
        String[] newgprs=aUser.usr_group.split(" ");            
        int res;
        
        for (String s:oldgprs) {
            if (!s.isEmpty()) {
                res = ctsa.UserRemoveFromGroup(aUser.usr_id, s);
                 if (res!=0)
                    displayError(res);
              }
        }            
        
        for (String s:newgprs) {
            if (!s.isEmpty()) {
                res = ctsa.UserAddToGroup(aUser.usr_id, s);
                if (res!=0)
                    displayError(res);
            }            
        }
        res=ctsa.UserChangeDescription(aUser.usr_id, aUser.usr_desc);
        if (res!=0)  displayError(res);
        
        res=ctsa.UserChangeExtendedInfo(aUser);
        if (res!=0)  displayError(res);
    }
    
    
    /**
     * Deletes only after a Yes answer in the confirmation dialog; the HTML line break splits the
     * question.
     */
    private void deleteUser( Structures.USRINFO aUser) {

        JFrame app =MelbeTroApp.getApplication().getMainFrame();            
        int option=JOptionPane.showConfirmDialog(app,"<html>You are going to delete user : "+aUser.usr_id+
                "<br><br>Confirm ?","User Delete",JOptionPane.YES_NO_OPTION);
        if (option==JOptionPane.YES_OPTION) {
            int res = ctsa.UserDelete(aUser.usr_id);
            if (res!=0) {
                displayError(res);
            }
        }      
    }
    
    /**
     * A cancelled dialog changes nothing; otherwise the password is stored on aUser and sent to
     * the server.
     */
    private void changeUserPassword(Structures.USRINFO aUser) {
        JFrame app =MelbeTroApp.getApplication().getMainFrame();
        PasswordDialog pwddl = new PasswordDialog(app,true);
        if (pwddl.showDialog()) {
            String pwd = pwddl.getPassword();
            aUser.usr_pass=pwd;
            int res=ctsa.UserChangePassword(aUser.usr_id, pwd);
            if (res!=0) displayError(res);
        }         
    }

    
    /**
     * Mode 1 adds a group, 2 modifies one and 3 deletes one; users are refreshed first so the
     * dialog can offer them as members.
     */
    void groupAction(int mode) {
        if (!Globals.connected) {
            return;
        }    

        JFrame app =MelbeTroApp.getApplication().getMainFrame();
        GroupDialog ud = new GroupDialog(app,true);
        String grp_us;
        
        // Read before updateUsers, which runs ahead of the null check; every mode except adding
        // needs a selected group.
        Structures.GRPINFO selectedGroup = this.mainView.securityGroupTable.getSelectedGroup();
        updateUsers();
        if (selectedGroup == null && mode!=1)
            return;
        switch (mode) {
            case 1:
                Structures.GRPINFO newUser = new Structures.GRPINFO();                
                ud.setTitle("Add Group");
                if (ud.showDialog(mode,newUser,users))
                    addGroup(ud.getGroup());
                break;
            case 2:  
                ud.setTitle("Modify Group");
                // The previous ';'-separated member list, kept so modifyGroup can remove those
                // users before re-adding.
                grp_us=selectedGroup.grp_user;
                if (ud.showDialog(mode,selectedGroup,users))
                    modifyGroup(ud.getGroup(),grp_us);
                break;
            case 3:
                deleteGroup(selectedGroup);
                break;
        }
        // The group table (and the users it lists) is rebuilt after any mode.
        updateGroups();

    }    
    
    /**
     * Members from the ';' list are added only if GroupAdd succeeded; empty entries, such as the
     * one after a trailing ';', are skipped.
     */
    private void addGroup(Structures.GRPINFO aGrp) {
        int res=ctsa.GroupAdd(aGrp);
        if (res!=0) {
            displayError(res);
        } else {
            String[] cf = aGrp.grp_user.split(";");
            for (String x:cf) {
                if (!x.isEmpty()) {
                    int res3 = ctsa.GroupAddUser(aGrp.grp_id, x);
                    if (res3 != 0) {
                        displayError(res3);                              
                    }
                }
            }
        }          
    }
    
    /**
     * Removes every previous member, then adds each one in the new list, then sets the
     * description; each error is shown and processing continues.
     */
    private void modifyGroup(Structures.GRPINFO aUser, String grp_us) {
        String[] oldgprs=grp_us.split(";");
        String[] newgprs=aUser.grp_user.split(";");            
        int res;
        
        for (String s:oldgprs) {
            if (!s.isEmpty()) {
                res = ctsa.GroupRemoveUser(aUser.grp_id, s);
                 if (res!=0)
                    displayError(res);
              }
        }            
        
        for (String s:newgprs) {
            if (!s.isEmpty()) {
                res = ctsa.GroupAddUser(aUser.grp_id, s);
                if (res!=0)
                    displayError(res);
            }            
        }
        res=ctsa.GroupChangeDescription(aUser.grp_id, aUser.grp_desc);
        if (res!=0)  displayError(res);        
    }
    
    
    /**
     * Deletes only after a Yes answer in the confirmation dialog.
     */
    private void deleteGroup( Structures.GRPINFO aGroup) {
        JFrame app =MelbeTroApp.getApplication().getMainFrame();            
        int option=JOptionPane.showConfirmDialog(app,"<html>You are going to delete group : "+aGroup.grp_id+
                "<br><br>Confirm ?","Group Delete",JOptionPane.YES_NO_OPTION);
        if (option==JOptionPane.YES_OPTION) {
            int res = ctsa.GroupDelete(aGroup.grp_id);
            if (res!=0) {
                displayError(res);
            }
        }              
    }
    
    
    /**
     * Looks up one file's owner, group and mask and loads them into the edit panel as a row in
     * table column order: empty label, path, owner, group, mask.
     */
    public void checkFile(String pathname) {
        Structures.FILINFO afil;

        afil=new Structures.FILINFO();
        if (pathname != null) {
            afil.fil_name=pathname;
            if (!afil.fil_name.isEmpty()) {
                // No logon is done here; the query uses whatever session ctreeID currently has.
                ctsa.SwitchCtree(ctreeID);
                ctsa.ClearLastError();
                afil=ctsa.FileShow(afil);
                int err=ctsa.GetLastError();
                if (err==0) {
                    ArrayList ar = new ArrayList();
                    ar.add("");
                    ar.add(pathname);
                    ar.add(afil.fil_owner);
                    ar.add(afil.fil_group);
                    ar.add(afil.fil_mask);
                    updateFilePanel(this.mainView.securityFilesTable.getNewRow(ar));                    
                } else {
                    displayError(err);
                }
            }
        }        
    }
    
    /**
     * In session mode the new password goes to every selected row whose tag is true; otherwise it
     * goes to the name in secFilenameTB, and the file list is then reloaded.
     */
    void changeFilePwd() {
        JFrame app =MelbeTroApp.getApplication().getMainFrame();
        PasswordDialog pwddl = new PasswordDialog(app,true);
        String tx="File Password";
        if (pwddl.showDialog(tx)) {
            String pwd = pwddl.getPassword();

            if (useSession) {
                FcBaseTableModel.RowData rd[];
                rd = mainView.securityFilesTable.getSelectedRowsArray();
                int rz=rd.length;
                for (int r=0;r<rz;r++) {
                    if ((Boolean)rd[r].tag)
                        ctsa.FileChangePwd((String)rd[r].getValue(1), pwd);
                }
            } else {                
                ctsa.FileChangePwd(mainView.secFilenameTB.getText(), pwd);
            }
            this.updateFiles();
        }     
    }
    /**
     * Logs on first because updateFiles logs off at its end, then applies the panel's settings and
     * reloads the list.
     */
    public void save() {
        logon();        
        if (useSession) {
            FcBaseTableModel.RowData rd[];
            rd = mainView.securityFilesTable.getSelectedRowsArray();
            int rz=rd.length;
            for (int r=0;r<rz;r++) {
                if ((Boolean)rd[r].tag)
                    setFilePermissions((String) rd[r].getData(1).getData());
            }
            
        } else {
            setFilePermissions(mainView.secFilenameTB.getText());    
        }
        updateFiles();
    }
    /**
     * Applies the panel's group, owner and mask to one path; null or empty names are skipped.
     */
    private void setFilePermissions(String fna) {
        int err=0;
        if (fna!=null) {
            if (!fna.isEmpty()) {
                ctsa.SwitchCtree(ctreeID);
                // Cleared once before the group, owner and mask changes and read once after them,
                // so at most one error dialog appears per file.
                ctsa.ClearLastError();
                //Groupid
                String gr=(String) mainView.secGroupCB.getSelectedItem();
                ctsa.FileChangeGroup(fna, gr);

                //Owner
                gr=(String) mainView.secOwnerCB.getSelectedItem();
                ctsa.FileChangeOwner(fna, gr);

                //mask                
                String mask="";
                mask=mask+(mainView.orCB.isSelected()?'+':'-');
                mask=mask+(mainView.owCB.isSelected()?'+':'-');                
                mask=mask+(mainView.ofCB.isSelected()?'+':'-');
                mask=mask+(mainView.odCB.isSelected()?'+':'-');
                mask=mask+(mainView.opCB.isSelected()?'+':'-');
                mask=mask+(mainView.grCB.isSelected()?'+':'-');
                mask=mask+(mainView.gwCB.isSelected()?'+':'-');                
                mask=mask+(mainView.gfCB.isSelected()?'+':'-');
                mask=mask+(mainView.gdCB.isSelected()?'+':'-');
                mask=mask+(mainView.gpCB.isSelected()?'+':'-');
                mask=mask+(mainView.wrCB.isSelected()?'+':'-');
                mask=mask+(mainView.wwCB.isSelected()?'+':'-');                
                mask=mask+(mainView.wfCB.isSelected()?'+':'-');
                mask=mask+(mainView.wdCB.isSelected()?'+':'-');
                mask=mask+(mainView.wpCB.isSelected()?'+':'-');
      
                ctsa.FileChangeMask(fna,mask);


                //Owner
                gr=(String) mainView.secOwnerCB.getSelectedItem();
                ctsa.FileChangeOwner(fna, gr);                
              
                err=ctsa.GetLastError();
                if (err!=0) displayError(err);
                
            }
        }
        
    }
    /**
     * Negative indexes, such as the no-selection value, leave the panel unchanged.
     */
    public void updateFilePanel(int ndx) {
        if (ndx>-1) {
            updateFilePanel(mainView.securityFilesTable.getRow(ndx));
        }
    }
    /**
     * Reads column 1 as the path, 2 as the owner, 3 as the group and 4 as the mask, and selects
     * the matching combo items.
     */
    public void updateFilePanel(FcBaseTableModel.RowData rd) {       
        String strd=(String) rd.getData(1).getData();
        mainView.secFilenameTB.setText(strd);

        String owner=(String) rd.getData(2).getData();
        mainView.secOwnerCB.setSelectedItem(owner);

        String grptx=(String) rd.getData(3).getData();
        mainView.secGroupCB.setSelectedItem(grptx);

        // A '+' at each of positions 0-14 ticks the matching box; a null mask throws before any
        // box changes.
        try {
            String permx=(String) rd.getData(4).getData(); 
            char c=permx.charAt(0);
            mainView.orCB.setSelected(c=='+');
            c=permx.charAt(1);
            mainView.owCB.setSelected(c=='+');
            c=permx.charAt(2);
            mainView.ofCB.setSelected(c=='+');
            c=permx.charAt(3);
            mainView.odCB.setSelected(c=='+');
            c=permx.charAt(4);
            mainView.opCB.setSelected(c=='+');
            c=permx.charAt(5);
            mainView.grCB.setSelected(c=='+');
            c=permx.charAt(6);
            mainView.gwCB.setSelected(c=='+');
            c=permx.charAt(7);
            mainView.gfCB.setSelected(c=='+');
            c=permx.charAt(8);
            mainView.gdCB.setSelected(c=='+');
            c=permx.charAt(9);
            mainView.gpCB.setSelected(c=='+');
            c=permx.charAt(10);
            mainView.wrCB.setSelected(c=='+');
            c=permx.charAt(11);
            mainView.wwCB.setSelected(c=='+');
            c=permx.charAt(12);
            mainView.wfCB.setSelected(c=='+');
            c=permx.charAt(13);
            mainView.wdCB.setSelected(c=='+');
            c=permx.charAt(14);
            mainView.wpCB.setSelected(c=='+');
        } catch (Exception e){}
    }

    /**
     * Shows the raw ISAM and system I/O codes when there is no admin code to look up.
     */
    private void displayError(int ret, int ret1)
    {
        Globals.showMessage(
                "IsamErr = " + ret + " - SysIoCode = " + ret1,
                "Error");        
    }
    /**
     * Shows the code with its text from the error table, or "Unknown Error" with the code when the
     * table has no entry.
     */
    private void displayError(int ret) {        
        String msg="";
        String txt=errors.get(ret);
        if (txt!=null) {
            msg="Error : "+ret+"\n\n"+txt;

        } else {
            msg="Unknown Error : "+ret;
        }
        Globals.showMessage(msg, "Error");
    }
    
    /**
     * Codes are grouped by thousands: 1001-1006 logon, 1007-1048 users, 2001-2020 groups and
     * 3001-3011 files; most texts begin with a space, which shows in the messages built from them.
     */
    private void populateErrors() {
        errors.put(1001,"SA_LOGON: Could not logon to server.");
        errors.put(1002," SA_LOGON: Could not open administrative file (MITAREX.FCS");
        errors.put(1003," SA_LOGON: User-Could not open administrative file.");
        errors.put(1004," SA_LOGON: UserX-Could not open administrative file.");
        errors.put(1005," SA_LOGON: Group-Could not open administrative file.");
        errors.put(1006," SA_LOGON: UsrGp-Could not open administrative file.");
        errors.put(1007," SA_USERS: Cannot perform user operations w/old client lib");
        errors.put(1008," SA_USERS: User id is NULL. Must have user id.");
        errors.put(1009," SA_USERS: Cannot add the GUEST Id. It is reserved.");
        errors.put(1010," SA_USERS: Only super ADMIN can update ADMIN group.");
        errors.put(1011," SA_USERS: Group cannot be found.");
        errors.put(1012," SA_USERS: Start/end validity dates out of order.");
        errors.put(1013," SA_USERS: User Id already exists.");
        errors.put(1014," SA_USERS: Could not add user.");
        errors.put(1015," SA_USERS: Could not end new user TRAN.");
        errors.put(1016," SA_USERS: Could not begin new user TRAN.");
        errors.put(1017," SA_USERS: Cannot remove super administrator.");
        errors.put(1018," SA_USERS: Could not find user.");
        errors.put(1019," SA_USERS: Could not remove user.");
        errors.put(1020," SA_USERS: Could not end remove user TRAN.");
        errors.put(1021," SA_USERS: Could not begin remove user TRAN.");
        errors.put(1022," SA_USERS: Could not change user password.");
        errors.put(1023," SA_USERS: Could not end change user password TRAN.");
        errors.put(1024," SA_USERS: Could not begin change user password TRAN.");
        errors.put(1025," SA_USERS: Could not access group information.");
        errors.put(1026," SA_USERS: Group cannot be found.");
        errors.put(1027," SA_USERS: Could not change groups.");
        errors.put(1028," SA_USERS: Could not end change group TRAN.");
        errors.put(1029," SA_USERS: Could not begin change group TRAN.");
        errors.put(1030," SA_USERS: Could not allocate memory for user list.");
        errors.put(1031," SA_USERS: User List Unexpected termination.");
        errors.put(1032," SA_USERS: Could not change user description.");
        errors.put(1033," SA_USERS: Could not end change user description TRAN.");
        errors.put(1034," SA_USERS: Could not begin change user description TRAN.");
        errors.put(1035," SA_USERS: Could not change user memory.");
        errors.put(1036," SA_USERS: Could not end change user memory TRAN.");
        errors.put(1037," SA_USERS: User not member of group. Cannot remove.");
        errors.put(1038," SA_USERS: User is already assigned to max number of group");
        errors.put(1039," SA_USERS: Could not find extended user info.");
        errors.put(1040," SA_USERS: Could not create missing extended info record.");
        errors.put(1041," SA_USERS: Unexpected error retrieving extended user info.");
        errors.put(1042," SA_USERS: Incorrect start/end validity date format.");
        errors.put(1043," SA_USERS: Illegal start/end validity date.");
        errors.put(1044," SA_USERS: Start/end validity date is out of range.");
        errors.put(1045," SA_USERS: User not available for update.");
        errors.put(1046," SA_USERS: Could not change extended user info.");
        errors.put(1047," SA_USERS: Could not end change extended user info TRAN.");
        errors.put(1048," SA_USERS: Invalid user action specified.");
        errors.put(2001," SA_GROUP: Empty Group Id not allowed.");
        errors.put(2002," SA_GROUP: Cannot add the GUEST Id.");
        errors.put(2003," SA_GROUP: Group Id already exists.");
        errors.put(2004," SA_GROUP: Could not add group.");
        errors.put(2005," SA_GROUP: Could not end new group TRAN.");
        errors.put(2006," SA_GROUP: Could not begin new group TRAN.");
        errors.put(2007," SA_GROUP: Cannot remove administrator group.");
        errors.put(2008," SA_GROUP: Could not find group.");
        errors.put(2009," SA_GROUP: Could not remove group.");
        errors.put(2010," SA_GROUP: Could not end remove group TRAN.");
        errors.put(2011," SA_GROUP: Could not begin remove group TRAN.");
        errors.put(2012," SA_GROUP: Could not change group description.");
        errors.put(2013," SA_GROUP: Could not end change group description TRAN.");
        errors.put(2014," SA_GROUP: Could not begin change group description TRAN.");
        errors.put(2015," SA_GROUP: Could not change group memory.");
        errors.put(2016," SA_GROUP: Could not end change group memory TRAN.");
        errors.put(2017," SA_GROUP: User is already in group.");
        errors.put(2018," SA_GROUP: Could not allocate memory for group list.");
        errors.put(2019," SA_GROUP: Group List Unexpected termination.");
        errors.put(2020," SA_GROUP: Invalid group action specified.");
        errors.put(3001," SA_FILES: Could not open superfile host.");
        errors.put(3002," SA_FILES: Could not open file.");
        errors.put(3003," SA_FILES: Could not change file password.");
        errors.put(3004," SA_FILES: Invalid file permission mask specified.");
        errors.put(3005," SA_FILES: Could not update permission mask.");
        errors.put(3006," SA_FILES: Could not find group.");
        errors.put(3007," SA_FILES: Could not change Group Id.");
        errors.put(3008," SA_FILES: Could not find owner.");
        errors.put(3009," SA_FILES: Could not change Owner Id.");
        errors.put(3010," SA_FILES: Invalid file action specified.");
        errors.put(3011," SA_FILES: Could not get current file permission mask.");
    }
}
