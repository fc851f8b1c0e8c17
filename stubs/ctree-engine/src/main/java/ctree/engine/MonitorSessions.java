/*
 * Stand-in for the c-tree server's per-user request statistics: the last request, its time and
 * the transactions of each client instance of the Engine, for the user snapshot and
 * user info natives. Part of stubs/ctree-engine.
 */
package ctree.engine;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;

class MonitorSessions {

    static class Activity {
        String function = "";
        int functionNumber;
        long requestTime;       // seconds
        long tranTime;          // seconds, start of the last transaction
        long tranBegun, tranEnded, tranAborted;
    }

    private static final Map<Engine.Instance, Activity> activity = new WeakHashMap<Engine.Instance, Activity>();

    /** Records a native call of the calling thread's instance. */
    static void request(String function) {
        Engine.Instance inst = Engine.current();
        if (inst == null) {
            return;
        }
        long now = System.currentTimeMillis() / 1000;
        synchronized (activity) {
            Activity a = activity.get(inst);
            if (a == null) {
                a = new Activity();
                activity.put(inst, a);
            }
            a.function = function;
            a.functionNumber = MonitorFunctions.number(function);
            a.requestTime = now;
            if (function.equals("TRANBEG")) {
                a.tranBegun++;
                a.tranTime = now;
            } else if (function.equals("TRANEND")) {
                a.tranEnded++;
            } else if (function.equals("TRANABT")) {
                a.tranAborted++;
            }
        }
    }

    /** The activity of an instance (a copy; empty if it made no call yet). */
    static Activity of(Engine.Instance inst) {
        Activity copy = new Activity();
        synchronized (activity) {
            Activity a = activity.get(inst);
            if (a != null) {
                copy.function = a.function;
                copy.functionNumber = a.functionNumber;
                copy.requestTime = a.requestTime;
                copy.tranTime = a.tranTime;
                copy.tranBegun = a.tranBegun;
                copy.tranEnded = a.tranEnded;
                copy.tranAborted = a.tranAborted;
            }
        }
        return copy;
    }

    /** The instance with a task id, or null. */
    static Engine.Instance byTask(int taskId) {
        for (Engine.Instance i : Engine.instances()) {
            if (i.taskId == taskId) {
                return i;
            }
        }
        return null;
    }

    /**
     * The key of a file for the security tables: its resolved path ("host!member" keeps the member),
     * or null when the file does not exist.
     */
    static String fileKey(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        String member = "";
        int bang = name.indexOf('!');
        if (bang >= 0) {
            member = name.substring(bang);
            name = name.substring(0, bang);
        }
        File f = Engine.resolve(name);
        return f.isFile() ? f.getPath() + member : null;
    }
}
