/*
 * Manages one registered c-tree connection per instance on top of JCtree, while static fields hold
 * thread setup and log settings shared by all instances. A constructor loads the native library
 * through a new JCtree. On the first session it also starts threading if the library is
 * multithreaded. It then registers a connection name, applies any log path set through
 * SetLogFilesPath, and initializes ISAM. Close undoes these steps in reverse, and the last session
 * to close ends threading if this class started it.
 */
package Isam;

public class CtreeSession {
    /**
     * These are the default sizes for constructors that take none; START_SECT goes in as the third
     * InitISAMXtd argument, which INTISAMX receives as namelen.
     */
    static final short START_SECT = 16;
    static final short END_SECT = 1024;
    static final short CTREE_FILES = 128;
    static final short DATA_BUFFERS = 32;
    static final short INDEX_BUFFERS = 32;

    //region Fields
    static boolean autoSizeBuffers = false;
    static String logPath = null;
    static Enums.LOG_MODE logMode;

    /**
     * ctreeInitialized marks that first-session setup has run, alreadyInitialized that ThrdInit
     * returned 125, and instances counts sessions that finished ISAM setup and are still open.
     */
    static boolean ctreeInitialized = false;
    static boolean alreadyInitialized = false;
    static int instances = 0;
    String regId = "myCtree";
    private String libName = "mtclijni";
    boolean sessionInitialized = false;
    JCtree ctree;

    //endregion
    @SuppressWarnings("WeakerAccess")
    public void Close() {
        // A session that never finished setup, or was already closed, is skipped, so calling Close
        // twice decrements instances only once.
        if (ctreeInitialized && sessionInitialized) {
            // Native calls act on the current connection, so this session's registration is made
            // current before ISAM is closed on it.
            ctree.SwitchCtree(regId);
            ctree.CloseIsam();
            ctree.UnRegisterCtree(regId);
            sessionInitialized = false;
            CtreeSession.instances--;
            if (CtreeSession.instances == 0) {
                // Threading is ended only by the last session, and only if ThrdInit did not report
                // it as already started.
                if (!CtreeSession.alreadyInitialized && ctree.IsMultiThreaded) {
                    ctree.ThreadTerm();
                }
                ctreeInitialized = false;
            }
        }
    }

    @SuppressWarnings("WeakerAccess")
    public CtreeSession(String libName) throws JCtree.CtreeException {
        this.libName = libName;
        _CtreeSession(regId, DATA_BUFFERS, CTREE_FILES, START_SECT, INDEX_BUFFERS, Enums.USER_PROF.NTKEY, "ADMIN", "ADMIN", "");
    }

    @SuppressWarnings("WeakerAccess")
    public CtreeSession(String libName, Enums.USER_PROF mode) throws JCtree.CtreeException {
        this.libName = libName;
        _CtreeSession(regId, DATA_BUFFERS, CTREE_FILES, START_SECT, INDEX_BUFFERS, mode, "ADMIN", "ADMIN", "");
    }

    @SuppressWarnings("WeakerAccess")
    public CtreeSession(String _regId, Enums.USER_PROF prof, String userName, String password, String userData) throws JCtree.CtreeException {
        _CtreeSession(_regId, DATA_BUFFERS, CTREE_FILES, START_SECT, INDEX_BUFFERS, prof, userName, password, userData);
    }

    @SuppressWarnings("WeakerAccess")
    public CtreeSession(Enums.USER_PROF prof, String userName, String password, String userData) throws JCtree.CtreeException {
        _CtreeSession("myCtree", DATA_BUFFERS, CTREE_FILES, START_SECT, INDEX_BUFFERS, prof, userName, password, userData);
    }

    @SuppressWarnings("WeakerAccess")
    public CtreeSession(short dataBuffers, short ctreeFiles, short startSect, short indexBuffers, Enums.USER_PROF prof, String userName, String password, String userData) throws JCtree.CtreeException {
        _CtreeSession("myCtree", dataBuffers, ctreeFiles, startSect, indexBuffers, prof, userName, password, userData);
    }

    @SuppressWarnings("WeakerAccess")
    public CtreeSession(String _regId, short dataBuffers, short ctreeFiles, short startSect, short indexBuffers, Enums.USER_PROF prof, String userName, String password, String userData) throws JCtree.CtreeException {
        _CtreeSession(_regId, dataBuffers, ctreeFiles, startSect, indexBuffers, prof, userName, password, userData);
    }

    private void _CtreeSession(String _regId, short dataBuffers, short ctreeFiles, short startSect, short indexBuffers, Enums.USER_PROF prof, String userName, String password, String userData) throws JCtree.CtreeException {
        int result = 0;
        if (!ctreeInitialized) {
            // JCtree appends the JVM data model to the name, so the default loads mtclijni64 on a
            // 64-bit JVM.
            ctree = new JCtree(getLibName());
            if (ctree == null) {
                throw new JCtree.CtreeException("Invalid c-tree session.", 999);
            }
            if (ctree.IsMultiThreaded) {
                result = ctree.ThrdInit(3, Enums.THREAD_MODE.AUTO);
            }
            ctreeInitialized = true;
            if (result != 0) {
                // Result 125 means threading was already set up and is accepted; any other nonzero
                // result aborts construction.
                if (result != 125) {
                    throw new JCtree.CtreeException("ThrdInit", result);
                }
                alreadyInitialized = true;  // c-tree threading was already initialized
            }
        } else {
            ctree = new JCtree(getLibName());
        }
        result = ctree.RegisterCtree(_regId);

        regId = _regId;
        if (result != 0) {
            throw new JCtree.CtreeException("RegisterCtree", result);
        }
        if (logPath != null) {
            ctree.SetLogPath(logPath, logMode);
        }

        // On failure the registration is removed and the shared flag is reset, so the next
        // constructor repeats the first-session setup.
        result = ctree.InitISAMXtd(dataBuffers, ctreeFiles, startSect, indexBuffers, prof, userName, password, userData);
        if (result != 0) {
            ctree.UnRegisterCtree(_regId);
            ctreeInitialized = false;
            throw new JCtree.CtreeException("InitISAMXtd", result);
        }
        sessionInitialized = true;
        instances++;
    }

    @SuppressWarnings({"WeakerAccess", "UnusedReturnValue"})
    public CtreeFile AllocateCtreeFile(String fileName) {
        // Passes the registration name and the log settings in effect at allocation time.
        return new CtreeFile(regId, fileName, logPath, logMode);
    }

    @SuppressWarnings("WeakerAccess")
    public CtreeFile AllocateCtreeFile(String fileName, boolean autoSizeBuffers) {
        return new CtreeFile(regId, fileName, logPath, logMode, autoSizeBuffers);
    }

    @SuppressWarnings({"WeakerAccess", "SameParameterValue"})
    public static void SetLogFilesPath(String path, Enums.LOG_MODE mode) {
        logPath = path;
        logMode = mode;
    }

    @SuppressWarnings("WeakerAccess")
    public void SetTempPath(String path) {
        ctree.SwitchCtree(regId);
        ctree.SetTempPath(path);
    }

    public String getLibName() {
        return libName;
    }

    public void setLibName(String value) {
        this.libName = value;
    }
}
