/*
 * Stand-in for the c-tree server's function numbers: maps each native to the number of the
 * c-tree function it performs (the index into the FUNCTIONS counter list of 003_ServerCounters),
 * for FunctionsSnapshot and the last request of each user. Part of stubs/ctree-engine.
 */
package ctree.engine;

import java.util.HashMap;
import java.util.Map;

class MonitorFunctions {

    private static final Map<String, Integer> numbers = new HashMap<String, Integer>();

    private static void put(int number, String... natives) {
        for (String n : natives) {
            numbers.put(n, number);
        }
    }

    static {
        put(5, "DELREC");
        put(8, "DELVREC");
        put(9, "CLISAM");
        put(10, "stopUser");
        put(12, "CLSFIL");
        put(13, "TRANEND");
        put(15, "TRANABT");
        put(17, "CLRFIL");
        put(23, "UserList");
        put(24, "UserInfo");
        put(25, "ctklusr");
        put(26, "cttestfunc");
        put(39, "USRADD", "GRPADD");
        put(40, "ADDREC");
        put(41, "RWTREC");
        put(42, "NXTREC");
        put(43, "PRVREC");
        put(44, "FRSREC");
        put(45, "LSTREC");
        put(46, "RRDREC");
        put(59, "SYSMON");
        put(64, "SETCURI");
        put(74, "GETMNAME");
        put(75, "GETNAM");
        put(78, "SA_LOGON", "SA_LOGOF", "USERFIRST", "USERNEXT", "USERSHOW", "GROUPFIRST", "GROUPNEXT",
                "GROUPSHOW", "USRRMV", "USRCHGDES", "USRCHGXTD", "USRCHGPWD", "USRADDGRP", "USRRMVGRP",
                "GRPRMV", "GRPADDUSR", "GRPRMVUSR", "GRPCHGDES", "FILESHOW", "FILECHGGRP", "FILECHGOWN",
                "FILECHGMSK", "FILECHGPWD");
        put(104, "NXTVREC");
        put(105, "PRVVREC");
        put(106, "FRSVREC");
        put(107, "LSTVREC");
        put(111, "INTISAM", "INTISAMX");
        put(115, "SETNODE");
        put(120, "ADDVREC");
        put(121, "RWTVREC");
        put(122, "REDVREC");
        put(158, "GETCURP");
        put(160, "DATENT");
        put(161, "IDXENT");
        put(163, "TRANBEG");
        put(166, "GETRES");
        put(170, "GETFIL");
        put(173, "CTSQLCTL");
        put(181, "GETVLEN");
        put(182, "GETIFIL");
        put(183, "GETDODA");
        put(196, "OPNRFIL");
        put(201, "AVLFILNUM");
        put(202, "OPNFIL");
        put(213, "ORDKEY");
        put(215, "SYSCFG");
        put(223, "ctHist");
        put(224, "IoPerformanceX");
        put(261, "GETXCREBLK");
        put(265, "SystemSnapshot", "UserSnapshot", "UserSnapshotByTaskId", "FileSnapshot", "SqlSnapshot",
                "FunctionsSnapshot", "startFunctionTiming", "stopFunctionTiming", "clearFunctionTiming");
        put(289, "ctFILWCD");
        put(290, "quiesceServer");
        put(293, "ctGetOpenFiles");
        put(294, "ctGetFileUsers");
        put(295, "ctGetFileLocks");
    }

    /** The c-tree function number of a native, or 0 when it has none. */
    static int number(String function) {
        Integer n = numbers.get(function);
        return n == null ? 0 : n;
    }
}
