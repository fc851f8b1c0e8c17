/*
 * Stand-in for the c-tree server's "kill user": logs a client instance off the Engine (aborts its
 * transaction and closes its files) the way CLISAM does. Part of stubs/ctree-engine.
 */
package ctree.engine;

import java.lang.reflect.Method;
import java.util.ArrayList;

class MonitorKill {

    static void kill(Engine.Instance inst) {
        synchronized (Engine.SYNC) {
            if (!inst.loggedOn) {
                return;
            }
            try {
                // JCtreeBridge.logoff is the engine's own CLISAM work
                Method m = JCtreeBridge.class.getDeclaredMethod("logoff", Engine.Instance.class);
                m.setAccessible(true);
                m.invoke(null, inst);
            } catch (ReflectiveOperationException ex) {
                for (Engine.OpenFile of : new ArrayList<Engine.OpenFile>(inst.files.values())) {
                    inst.files.remove(of.fileNo);
                    Engine.unshare(of.path);
                }
                inst.loggedOn = false;
                Engine.logoffs++;
            }
        }
    }
}
