/*
 * Starts the application once per JVM and gives UI tests helpers that run work on the Swing event
 * dispatch thread, find windows and components, and press buttons and menu items. An action that
 * may open a modal dialog is queued with later so the test thread is not blocked; dialog,
 * optionDialog and noDialog then poll Window.getWindows every 50 ms for up to 20 seconds.
 * Components are found by a depth-first search on type and on name or button text. idle flushes
 * queued EDT work so the test reads settled state, and the static dir also marks whether launch
 * has run.
 */
package midelin;

import ctree.engine.Server;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreePath;

import org.jdesktop.application.Application;

/**
 * Drives MideLin's Swing windows from a test: EDT calls, modal dialogs, named components.
 */
class Gui {

    /** The engine's directory of the ISAM data */
    static File dir;

    /** Starts MideLin once for all the test classes */
    static synchronized void launch() throws Exception {
        // dir doubles as the launched flag: launch is synchronized, so a second test class calling
        // it returns at once.
        if (dir != null) {
            return;
        }
        dir = Files.createTempDirectory("midelin").toFile();
        Server.start(0);
        System.setProperty("ctree.engine.dir", dir.getAbsolutePath());
        new File("MideLin.cfg").delete();
        // Application.launch is queued on the EDT instead of called here, which leaves this thread
        // free to poll for the frame below.
        later(new Runnable() {
            public void run() {
                Application.launch(MideLinApp.class, new String[0]);
            }
        });
        // Waits at most 20 seconds for the main frame to exist and show; on timeout it falls
        // through without failing, and later uses of Globals.appFrame fail instead.
        long end = System.currentTimeMillis() + 20000;
        while ((Globals.appFrame == null || !Globals.appFrame.getFrame().isShowing()) && System.currentTimeMillis() < end) {
            sleep(100);
        }
        // Lets any EDT work queued during startup finish before the first test acts.
        idle();
    }

    /**
     * Runs r synchronously on the EDT, inline when already on it, because invokeAndWait throws an
     * Error when called from the EDT.
     */
    static void edt(final Runnable r) {
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
            return;
        }
        try {
            SwingUtilities.invokeAndWait(r);
        } catch (Exception e) {
            // invokeAndWait wraps r's exception in an InvocationTargetException; rethrowing its
            // cause makes a failed assertion or runtime error show its own message.
            throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
        }
    }

    /**
     * The AtomicReference carries the callable's result from the EDT back to the calling thread; a
     * checked exception from call() is wrapped in a RuntimeException and surfaces through the
     * Runnable overload.
     */
    static <T> T edt(final Callable<T> c) {
        final AtomicReference<T> ref = new AtomicReference<T>();
        edt(new Runnable() {
            public void run() {
                try {
                    ref.set(c.call());
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        return ref.get();
    }

    /** Runs an action that opens a modal dialog */
    static void later(Runnable r) {
        // invokeLater returns at once, so a doClick that blocks inside a modal dialog's event loop
        // does not block the test thread.
        SwingUtilities.invokeLater(r);
    }

    /** Waits until the EDT has run what was queued */
    static void idle() {
        // An empty runnable sent with invokeAndWait returns only after every event queued before
        // it has run, because the EDT runs its queue in order.
        edt(new Runnable() {
            public void run() {
            }
        });
    }

    /** The showing dialog whose title contains the text */
    static JDialog dialog(String title) {
        // Matches a substring of the title, and the first match in Window.getWindows order wins;
        // on timeout the error lists every showing dialog's title.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && ((Dialog) w).getTitle() != null
                        && ((Dialog) w).getTitle().contains(title)) {
                    return (JDialog) w;
                }
            }
            sleep(50);
        }
        String shown = "";
        for (Window w : Window.getWindows()) {
            if (w instanceof Dialog && w.isShowing()) {
                shown += " [" + ((Dialog) w).getTitle() + "]";
            }
        }
        throw new AssertionError("no dialog " + title + ", showing:" + shown);
    }

    /** The showing message dialog (a JOptionPane's) */
    static JDialog optionDialog() {
        // A dialog counts as a message dialog when find locates a JOptionPane anywhere inside it.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && find((JDialog) w, JOptionPane.class, null) != null) {
                    return (JDialog) w;
                }
            }
            sleep(50);
        }
        throw new AssertionError("no message dialog");
    }

    /** The message of a JOptionPane dialog */
    static String message(JDialog d) {
        // d must hold a JOptionPane, otherwise op is null and this throws a NullPointerException.
        JOptionPane op = find(d, JOptionPane.class, null);
        return op.getMessage().toString();
    }

    /** Waits until no dialog is showing any more */
    static void noDialog() {
        // Succeeds only once no JDialog shows, then calls idle so the closed dialogs' remaining
        // events have run; the failure lists each open dialog with its JOptionPane message.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            boolean any = false;
            for (Window w : Window.getWindows()) {
                any |= w instanceof JDialog && w.isShowing();
            }
            if (!any) {
                idle();
                return;
            }
            sleep(50);
        }
        String shown = "";
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing()) {
                JOptionPane op = find((JDialog) w, JOptionPane.class, null);
                shown += " [" + ((JDialog) w).getTitle() + (op == null ? "" : ": " + op.getMessage()) + "]";
            }
        }
        throw new AssertionError("a dialog stays open:" + shown);
    }

    /**
     * Depth-first search in child order, testing a child before its descendants; with nameOrText
     * null any component of the type matches, otherwise the component's name or, for a button, its
     * text must equal it. For example find(d, AbstractButton.class, "OK") returns a button named
     * "OK" or labelled "OK", or null.
     */
    @SuppressWarnings("unchecked")
    static <T extends Component> T find(Container c, Class<T> type, String nameOrText) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && (nameOrText == null || nameOrText.equals(child.getName())
                    || (child instanceof AbstractButton && nameOrText.equals(((AbstractButton) child).getText())))) {
                return (T) child;
            }
            if (child instanceof Container) {
                T t = find((Container) child, type, nameOrText);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    static void click(Container c, String nameOrText) {
        // The button is looked up on the test thread so a missing one fails here and not inside a
        // queued event.
        final AbstractButton b = find(c, AbstractButton.class, nameOrText);
        if (b == null) {
            throw new AssertionError("no button " + nameOrText);
        }
        later(new Runnable() {
            public void run() {
                b.doClick();
            }
        });
        // idle returns even when the click opens a modal dialog, because that dialog's own event
        // loop keeps running queued events.
        idle();
    }

    static void type(Container c, String name, final String text) {
        // If no text component matches, t is null and the EDT call fails with a RuntimeException;
        // setText fires no key or focus events, which is why leave exists.
        final JTextComponent t = find(c, JTextComponent.class, name);
        edt(new Runnable() {
            public void run() {
                t.setText(text);
            }
        });
    }

    /** Moves the focus out of a text field, as a user does, so its focus-lost handler runs */
    static void leave(Container c, String name) {
        final JTextComponent t = find(c, JTextComponent.class, name);
        edt(new Runnable() {
            public void run() {
                // The synthetic FOCUS_LOST goes straight to the component's listeners; keyboard
                // focus itself never moves.
                t.dispatchEvent(new java.awt.event.FocusEvent(t, java.awt.event.FocusEvent.FOCUS_LOST));
            }
        });
    }

    /** A private member of a window, as its own handlers reach it */
    @SuppressWarnings("unchecked")
    static <T> T member(Object o, String name) {
        try {
            // getDeclaredField looks only in o's runtime class, not its superclasses; a field
            // found there but of another type fails with a ClassCastException at the caller, since
            // the cast to T is unchecked.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Selects a node of the ISAM tree by the names on its path, selecting each node on the way */
    static MyTreeNode select(final String... names) {
        return select(Globals.appFrame.isamTree, names);
    }

    /** Selects a node of a tree by the names on its path, selecting each node on the way */
    static MyTreeNode select(final DynamicTree tree, final String... names) {
        // The whole walk runs on the EDT; the root is neither matched nor selected, and when two
        // children share a name the later one wins because the scan does not stop early.
        return edt(new Callable<MyTreeNode>() {
            public MyTreeNode call() {
                MyTreeNode node = (MyTreeNode) tree.getModel().getRoot();
                for (String name : names) {
                    MyTreeNode next = null;
                    for (int i = 0; i < node.getChildCount(); i++) {
                        if (((MyTreeNode) node.getChildAt(i)).getName().equals(name)) {
                            next = (MyTreeNode) node.getChildAt(i);
                        }
                    }
                    if (next == null) {
                        // Fails on the first name that has no child under the current node, naming
                        // that node.
                        throw new AssertionError("no node " + name + " under " + node.getName());
                    }
                    node = next;
                    // as a user opens the tree: each node read when selected
                    tree.setSelectionPath(new TreePath(node.getPath()));
                }
                return node;
            }
        });
    }

    /** Clicks an entry of the Actions menu */
    static void action(String text) {
        // Only direct JMenuItem entries of the Actions menu are searched, not submenus; the click
        // is queued without idle, so the caller waits for its effect, for example with dialog.
        for (Component c : Globals.appFrame.actionsMenu.getMenuComponents()) {
            if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) {
                final JMenuItem item = (JMenuItem) c;
                if (!item.isEnabled()) {
                    throw new AssertionError("action " + text + " is disabled");
                }
                later(new Runnable() {
                    public void run() {
                        item.doClick();
                    }
                });
                return;
            }
        }
        // Reached only when no entry matched; the error lists every menu item's text.
        String shown = "";
        for (Component c : Globals.appFrame.actionsMenu.getMenuComponents()) {
            if (c instanceof JMenuItem) {
                shown += " [" + ((JMenuItem) c).getText() + "]";
            }
        }
        throw new AssertionError("no action " + text + ", menu:" + shown);
    }

    static void sleep(long ms) {
        try {
            // An interrupt is swallowed and its flag cleared, so a polling loop simply continues
            // until its deadline.
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }
}
