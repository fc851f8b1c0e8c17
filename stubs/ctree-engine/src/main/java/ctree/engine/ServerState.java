/*
 * Stand-in for the c-tree server's own state (users, groups, file security, quiesce,
 * SYSMON events, function timing). Part of stubs/ctree-engine.
 * Every native trampoline of stubs/ctree-native calls begin() before and end() after the call.
 */
package ctree.engine;

import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Gates native calls on a quiesce: begin() maps the call name to a logon, transaction or file hold
 * bit and waits on quiesceLock while quiesce() has that bit held, except on the thread that
 * quiesced, then returns a nanoTime start. end() adds the call to its per-name count, plus elapsed
 * time while timing is on, and records it with MonitorSessions. event() keeps the newest 1000
 * timestamped lines, which nextEvent() removes oldest first, waiting up to a timeout.
 */
public class ServerState {

    // ctQT quiesce action bits (ServerMonitor.Enums.ctQT)
    static final int QT_BLOCK_FILES = 0x1;
    static final int QT_BLOCK_ALL_FILES = 0x2;
    static final int QT_BLOCK_ALL_TRAN_FILES = 0x4;
    static final int QT_BLOCK_ALL_NONTRAN_FILES = 0x8;
    static final int QT_BLOCK_LOGONS = 0x10;
    static final int QT_BLOCK_TRANSACTIONS = 0x20;
    static final int QT_BLOCK_LOG_FILES = 0x100;
    static final int QT_UNBLOCK_TRANSACTIONS = 0x200;
    static final int QT_UNBLOCK_LOGONS = 0x400;
    static final int QT_UNBLOCK_FILES = 0x800;
    static final int QT_UNBLOCK_LOG_FILES = 0x1000;
    static final int QT_BLOCK_API = 0x4000;
    static final int QT_UNBLOCK_API = 0x8000;
    static final int QT_FLUSH_FILES = 0x20000 | 0x40000;

    static final int QT_UNBLOCK = QT_UNBLOCK_TRANSACTIONS | QT_UNBLOCK_LOGONS | QT_UNBLOCK_FILES
            | QT_UNBLOCK_LOG_FILES | QT_UNBLOCK_API;
    static final int QT_BLOCK = QT_BLOCK_FILES | QT_BLOCK_ALL_FILES | QT_BLOCK_ALL_TRAN_FILES
            | QT_BLOCK_ALL_NONTRAN_FILES | QT_BLOCK_LOGONS | QT_BLOCK_TRANSACTIONS | QT_BLOCK_LOG_FILES | QT_BLOCK_API;

    // what a quiesce holds back
    private static final int HOLD_LOGONS = 1;
    private static final int HOLD_TRANSACTIONS = 2;
    private static final int HOLD_FILES = 4;

    private static final Set<String> LOGON_CALLS = new HashSet<String>(Arrays.asList(
            "INTISAM", "INTISAMX", "SA_LOGON"));
    private static final Set<String> TRANSACTION_CALLS = new HashSet<String>(Arrays.asList(
            "TRANBEG"));
    private static final Set<String> FILE_CALLS = new HashSet<String>(Arrays.asList(
            "AVLFILNUM", "OPNFIL", "OPNRFIL", "CLSFIL", "CLRFIL", "ADDREC", "ADDVREC", "RWTREC", "RWTVREC",
            "DELREC", "DELVREC", "FRSREC", "FRSVREC", "NXTREC", "NXTVREC", "PRVREC", "PRVVREC", "LSTREC",
            "LSTVREC", "RRDREC", "REDVREC", "GETVLEN", "SETCURI", "GETCURP", "DATENT", "IDXENT", "ORDKEY",
            "GETFIL", "GETIFIL", "GETXCREBLK", "GetCtFileHeader", "GETDODA", "GETRES", "GETNAM", "GETMNAME",
            "TRANEND", "TRANABT"));

    private static final Object quiesceLock = new Object();
    private static int held;
    private static Thread quiescer;

    /** Called by every native trampoline before the call; blocks while the server is quiesced. Returns a start time. */
    public static long begin(String function) {
        int hold = hold(function);
        if (hold != 0) {
            synchronized (quiesceLock) {
                boolean interrupted = false;
                while ((held & hold) != 0 && Thread.currentThread() != quiescer) {
                    try {
                        quiesceLock.wait();
                    } catch (InterruptedException ex) {
                        interrupted = true;
                    }
                }
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        return System.nanoTime();
    }

    /** Called by every native trampoline after the call (function counts and timing). */
    public static void end(String function, long start) {
        long elapsed = System.nanoTime() - start;
        synchronized (stats) {
            long[] s = stats.get(function);
            if (s == null) {
                s = new long[2];
                stats.put(function, s);
            }
            s[0]++;
            allCalls++;
            if (timing) {
                s[1] += elapsed;
                totalTime += elapsed;
            }
        }
        MonitorSessions.request(function);
    }

    /** Checks a logon; 0 or the c-tree error number. */
    public static int logon(String user, String password) {
        int error = AdminTables.logon(user, password);
        if (error != 0) {
            event("Logon failed for user " + user + ": error " + error);
        }
        return error;
    }

    // Quiesce

    private static int hold(String function) {
        if (LOGON_CALLS.contains(function)) {
            return HOLD_LOGONS;
        } else if (TRANSACTION_CALLS.contains(function)) {
            return HOLD_TRANSACTIONS;
        } else if (FILE_CALLS.contains(function)) {
            return HOLD_FILES;
        }
        return 0;
    }

    /** Quiesces or resumes (ctQT action bits); returns 0, 826 with the sysiocode in sysiocode[0], or 101 when nothing is quiesced. */
    static int quiesce(String name, long actions, int[] sysiocode) {
        int a = (int) actions;
        sysiocode[0] = 0;
        synchronized (quiesceLock) {
            if ((a & QT_UNBLOCK) != 0) {
                if ((a & QT_BLOCK) != 0) {
                    sysiocode[0] = 1;   // block and unblock actions mixed
                    return 826;
                }
                if (held == 0) {
                    return 101;
                }
                if ((a & (QT_UNBLOCK_API | QT_UNBLOCK_LOGONS)) != 0) {
                    held &= ~HOLD_LOGONS;
                }
                if ((a & (QT_UNBLOCK_API | QT_UNBLOCK_TRANSACTIONS)) != 0) {
                    held &= ~HOLD_TRANSACTIONS;
                }
                if ((a & (QT_UNBLOCK_API | QT_UNBLOCK_FILES)) != 0) {
                    held &= ~HOLD_FILES;
                }
                if (held == 0) {
                    quiescer = null;
                }
                quiesceLock.notifyAll();
                event("Server resumed");
                return 0;
            }
            boolean api = (a & QT_BLOCK_API) != 0;
            if ((a & QT_BLOCK_FILES) != 0 && (name == null || name.isEmpty())) {
                sysiocode[0] = 4;       // missing filespec
            } else if ((a & QT_BLOCK_FILES) != 0 && (a & QT_BLOCK_ALL_FILES) != 0) {
                sysiocode[0] = 3;       // mixed file block types
            } else if (api && (a & (QT_BLOCK_LOGONS | QT_BLOCK_TRANSACTIONS)) != 0) {
                sysiocode[0] = 5;       // mixed API block types
            } else if ((a & QT_BLOCK_ALL_FILES) != 0 && !api) {
                sysiocode[0] = 6;       // blockAllFiles requires blockAPI
            } else if ((a & QT_FLUSH_FILES) != 0 && !api) {
                sysiocode[0] = 8;       // file flush requires blockAPI
            } else if ((a & QT_BLOCK_LOG_FILES) != 0 && !api) {
                sysiocode[0] = 9;       // blockLogFiles requires blockAPI
            }
            if (sysiocode[0] != 0) {
                return 826;
            }
            int hold = 0;
            if (api || (a & QT_BLOCK_LOGONS) != 0) {
                hold |= HOLD_LOGONS;
            }
            if (api || (a & QT_BLOCK_TRANSACTIONS) != 0) {
                hold |= HOLD_TRANSACTIONS;
            }
            if (api || (a & (QT_BLOCK_FILES | QT_BLOCK_ALL_FILES | QT_BLOCK_ALL_TRAN_FILES
                    | QT_BLOCK_ALL_NONTRAN_FILES)) != 0) {
                hold |= HOLD_FILES;
            }
            if (hold == 0) {
                sysiocode[0] = 0;
                return 826;
            }
            held |= hold;
            quiescer = Thread.currentThread();
            event("Server quiesced");
            return 0;
        }
    }

    // Function counts and timing

    private static final Map<String, long[]> stats = new HashMap<String, long[]>();
    private static long allCalls;
    private static long totalTime;
    private static boolean timing;

    static final int FUNCTION_TIMING = 0x10000000;

    static void setTiming(boolean on) {
        synchronized (stats) {
            timing = on;
        }
    }

    static boolean isTiming() {
        synchronized (stats) {
            return timing;
        }
    }

    static void clearTiming() {
        synchronized (stats) {
            stats.clear();
            totalTime = 0;
        }
    }

    static long totalTime() {
        synchronized (stats) {
            return totalTime;
        }
    }

    /** Native calls since the start. */
    static long allCalls() {
        synchronized (stats) {
            return allCalls;
        }
    }

    /** Calls and time per native name since the last clear, copied. */
    static Map<String, long[]> functionStats() {
        Map<String, long[]> copy = new HashMap<String, long[]>();
        synchronized (stats) {
            for (Map.Entry<String, long[]> e : stats.entrySet()) {
                copy.put(e.getKey(), e.getValue().clone());
            }
        }
        return copy;
    }

    // SYSMON events

    private static final int MAX_EVENTS = 1000;
    private static final ArrayDeque<String> events = new ArrayDeque<String>();

    /** Queues a SYSMON event line. */
    public static void event(String text) {
        String line = new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy", Locale.ENGLISH).format(new Date()) + " - " + text;
        synchronized (events) {
            if (events.size() >= MAX_EVENTS) {
                events.removeFirst();
            }
            events.addLast(line);
            events.notifyAll();
        }
    }

    static int eventCount() {
        synchronized (events) {
            return events.size();
        }
    }

    /** Waits up to millis for an event line; null when none came. */
    static String nextEvent(long millis) {
        long until = System.currentTimeMillis() + millis;
        synchronized (events) {
            while (events.isEmpty()) {
                long left = until - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                try {
                    events.wait(left);
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                    return null;
                }
            }
            return events.removeFirst();
        }
    }
}
