/*
 * Java front end to native administration routines. Each public method except GetDateTime forwards
 * to a native method and returns its result, so behaviour, return codes and error state live on
 * the native side. The native methods have package access, so other ServerAdmin classes can call
 * them directly. User, group and file records are the mutable holders from ServerAdmin.Structures.
 * Only GetDateTime and UserChangeExtendedInfo do any work in Java.
 */
package ServerAdmin;

import Isam.JCtree;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class CtreeAdmin extends JCtree {

	/**
	 * Treats Ticks as seconds from the epoch: the calendar is reset to millisecond 0 and Ticks
	 * seconds are added, so 90 yields 1 minute 30 seconds past the epoch. Negative values move
	 * before the epoch. The output uses the default time zone and locale, with a short date and a
	 * medium time.
	 */
	public String GetDateTime(int Ticks) {
		DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
		Calendar tmpDt = Calendar.getInstance();
		
		tmpDt.setTimeInMillis(0L);
		tmpDt.add(Calendar.SECOND, Ticks);
		
		Date date = tmpDt.getTime();
		return dateFormat.format(date);
	}
	
	native Structures.USRINFO USERFIRST();

	public Structures.USRINFO UserFirst() {
		return USERFIRST();
	}
	
	native Structures.USRINFO USERNEXT();

	public Structures.USRINFO UserNext() {
		return USERNEXT();
	}
	
	native Structures.USRINFO USERSHOW(Structures.USRINFO info);

	public Structures.USRINFO UserShow(Structures.USRINFO info) {
		return USERSHOW(info);
	}
	
	native Structures.GRPINFO GROUPFIRST();

	public Structures.GRPINFO GroupFirst() {
		return GROUPFIRST();
	}
	
	native Structures.GRPINFO GROUPNEXT();

	public Structures.GRPINFO GroupNext() {
		return GROUPNEXT();
	}
	
	native Structures.GRPINFO GROUPSHOW(Structures.GRPINFO info);

	public Structures.GRPINFO GroupShow(Structures.GRPINFO info) {
		return GROUPSHOW(info);
	}

	native int SA_ERROR();
	
	public int GetError() { return SA_ERROR(); }

	native int SA_LOGON(String host, String name, String pass, String encryptState);

	public int Logon(String host, String name, String pass, String encryptState) {
		return SA_LOGON(host, name, pass, encryptState);
	}

	native int SA_LOGOF();

	public int Logof() {
		return SA_LOGOF();
	}

	native int GRPADD(Structures.GRPINFO grpinfo);

	public int GroupAdd(Structures.GRPINFO grpinfo) {
		return GRPADD(grpinfo);
	}

	native int GRPADDUSR(String grp_id, String usr_id);

	public int GroupAddUser(String grp_id, String usr_id) {
		return GRPADDUSR(grp_id, usr_id);
	}

	native int GRPRMVUSR(String grp_id, String usr_id);

	public int GroupRemoveUser(String grp_id, String usr_id) {
		return GRPRMVUSR(grp_id, usr_id);
	}

	native int GRPCHGDES(String grp_id, String desc);

	public int GroupChangeDescription(String grp_id, String desc) {
		return GRPCHGDES(grp_id, desc);
	}

	native int GRPRMV(String grp_id);

	public int GroupDelete(String grp_id) {
		return GRPRMV(grp_id);
	}

	native int USRADD(Structures.USRINFO usr_info);

	public int UserAdd(Structures.USRINFO usr_info) {
		return USRADD(usr_info);
	}

	native int USRRMVGRP(String grp_id, String usr_id);

	/**
	 * Arguments go group first, then user, the same order as GroupAddUser and GroupRemoveUser.
	 */
	public int UserRemoveFromGroup(String grp_id, String usr_id) {
		return USRRMVGRP(grp_id, usr_id);
	}

	native int USRADDGRP(String grp_id, String usr_id);

	public int UserAddToGroup(String grp_id, String usr_id) {
		return USRADDGRP(grp_id, usr_id);
	}

	native int USRCHGDES(String usr_id, String desc);

	public int UserChangeDescription(String usr_id, String desc) {
		return USRCHGDES(usr_id, desc);
	}

	native int USRCHGXTD(String usr_id, String begdat, String enddat, String lgnlmt,
							 String lginrsm, String mstlgn);

	/**
	 * Unpacks only usr_id and the five usr_x fields; password, group, description and memory
	 * fields are not sent. A null usr_info throws NullPointerException before the native call.
	 */
	public int UserChangeExtendedInfo(Structures.USRINFO usr_info) {
		return USRCHGXTD(usr_info.usr_id, usr_info.usr_xbegdat, usr_info.usr_xenddat,
						 usr_info.usr_xlgnlmt, usr_info.usr_xlgnrsm, usr_info.usr_xmstlgn);
	}

	native int USRCHGPWD(String usr_id, String pass);

	public int UserChangePassword(String usr_id, String pass) {
		return USRCHGPWD(usr_id, pass);
	}

	native int USRRMV(String usr_id);

	public int UserDelete(String usr_id) {
		return USRRMV(usr_id);
	}

	native Structures.FILINFO FILESHOW(Structures.FILINFO file_info);

	public Structures.FILINFO FileShow(Structures.FILINFO file_info) {
		return FILESHOW(file_info);
	}

	native int FILECHGGRP(String file, String grp);

	public int FileChangeGroup(String file, String grp) {
		return FILECHGGRP(file, grp);
	}

	native int FILECHGOWN(String file, String usr);

	public int FileChangeOwner(String file, String usr) {
		return FILECHGOWN(file, usr);
	}

	native int FILECHGMSK(String file, String mask);

	public int FileChangeMask(String file, String mask) {
		return FILECHGMSK(file, mask);
	}

	native int FILECHGPWD(String file, String pwd);

	public int FileChangePwd(String file, String pwd) {
		return FILECHGPWD(file, pwd);
	}
}
