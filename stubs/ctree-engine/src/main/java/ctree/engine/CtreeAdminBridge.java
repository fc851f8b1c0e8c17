/*
 * Stand-in for the c-tree client library: the natives of ServerAdmin.CtreeAdmin (users, groups,
 * membership and file security), called by stubs/ctree-native. Every method sets the caller's
 * last error. Part of stubs/ctree-engine.
 */
package ctree.engine;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class CtreeAdminBridge {

    private static final String USRINFO = "ServerAdmin.Structures$USRINFO";
    private static final String GRPINFO = "ServerAdmin.Structures$GRPINFO";

    /** FIRST/NEXT cursors of each CtreeAdmin object. */
    private static final Map<Object, Cursor> userCursors = new IdentityHashMap<Object, Cursor>();
    private static final Map<Object, Cursor> groupCursors = new IdentityHashMap<Object, Cursor>();

    private static class Cursor {
        List<String> ids;
        int next;
    }

    private static int done(int error) {
        Engine.setError(error);
        return error;
    }

    private static Object none(int error) {
        Engine.setError(error);
        return null;
    }

    // Logon as called by Security: (user, password, "", server name)
    public static int SA_LOGON(Object self, String host, String name, String pass, String encryptState) {
        int error = AdminTables.logon(host, name);
        if (error == 0) {
            ServerState.event("Security administrator " + host.toUpperCase() + " logged on");
        }
        return done(error);
    }

    public static int SA_LOGOF(Object self) {
        synchronized (CtreeAdminBridge.class) {
            userCursors.remove(self);
            groupCursors.remove(self);
        }
        return done(0);
    }

    public static int SA_ERROR(Object self) {
        return done(0);
    }

    // Users

    public static Object USERFIRST(Object self) {
        Cursor c = new Cursor();
        c.ids = AdminTables.userIds();
        synchronized (CtreeAdminBridge.class) {
            userCursors.put(self, c);
        }
        return nextUser(self, c);
    }

    public static Object USERNEXT(Object self) {
        Cursor c;
        synchronized (CtreeAdminBridge.class) {
            c = userCursors.get(self);
        }
        return nextUser(self, c);
    }

    private static Object nextUser(Object self, Cursor c) {
        if (c == null || c.next >= c.ids.size()) {
            return none(AdminTables.INOT_ERR);
        }
        Object info = MonitorStructs.create(self, USRINFO);
        MonitorStructs.set(info, "usr_id", c.ids.get(c.next++));
        Engine.setError(0);
        return info;
    }

    public static Object USERSHOW(Object self, Object info) {
        AdminTables.User u = AdminTables.user(MonitorStructs.getString(info, "usr_id"));
        if (u == null) {
            return none(AdminTables.INOT_ERR);
        }
        synchronized (AdminTables.class) {
            MonitorStructs.set(info, "usr_id", u.id);
            MonitorStructs.set(info, "usr_pass", "");
            MonitorStructs.set(info, "usr_group", String.join(" ", u.groups));
            MonitorStructs.set(info, "usr_desc", u.desc);
            MonitorStructs.set(info, "usr_memory", u.memory);
            MonitorStructs.set(info, "usr_memrule", u.memrule);
            MonitorStructs.set(info, "usr_xbegdat", u.begdat);
            MonitorStructs.set(info, "usr_xenddat", u.enddat);
            MonitorStructs.set(info, "usr_xlgnlmt", u.lgnlmt);
            MonitorStructs.set(info, "usr_xlgnrsm", u.lgnrsm);
            MonitorStructs.set(info, "usr_xmstlgn", u.mstlgn);
        }
        Engine.setError(0);
        return info;
    }

    public static int USRADD(Object self, Object info) {
        AdminTables.User u = new AdminTables.User();
        u.id = MonitorStructs.getString(info, "usr_id");
        u.pass = text(MonitorStructs.getString(info, "usr_pass"));
        u.desc = text(MonitorStructs.getString(info, "usr_desc"));
        u.memory = text(MonitorStructs.getString(info, "usr_memory"));
        u.memrule = text(MonitorStructs.getString(info, "usr_memrule"));
        u.begdat = text(MonitorStructs.getString(info, "usr_xbegdat"));
        u.enddat = text(MonitorStructs.getString(info, "usr_xenddat"));
        u.lgnlmt = text(MonitorStructs.getString(info, "usr_xlgnlmt"));
        u.lgnrsm = text(MonitorStructs.getString(info, "usr_xlgnrsm"));
        u.mstlgn = text(MonitorStructs.getString(info, "usr_xmstlgn"));
        for (String g : text(MonitorStructs.getString(info, "usr_group")).split("[ ;]")) {
            if (!g.isEmpty()) {
                u.groups.add(g);
            }
        }
        return done(AdminTables.addUser(u));
    }

    public static int USRRMV(Object self, String usr_id) {
        return done(AdminTables.removeUser(usr_id));
    }

    public static int USRCHGDES(Object self, String usr_id, String desc) {
        synchronized (AdminTables.class) {
            AdminTables.User u = AdminTables.user(usr_id);
            if (u == null) {
                return done(AdminTables.INOT_ERR);
            }
            u.desc = text(desc);
        }
        return done(0);
    }

    public static int USRCHGXTD(Object self, String usr_id, String begdat, String enddat, String lgnlmt,
            String lginrsm, String mstlgn) {
        synchronized (AdminTables.class) {
            AdminTables.User u = AdminTables.user(usr_id);
            if (u == null) {
                return done(AdminTables.INOT_ERR);
            }
            u.begdat = text(begdat);
            u.enddat = text(enddat);
            u.lgnlmt = text(lgnlmt);
            u.lgnrsm = text(lginrsm);
            u.mstlgn = text(mstlgn);
        }
        return done(0);
    }

    public static int USRCHGPWD(Object self, String usr_id, String pass) {
        synchronized (AdminTables.class) {
            AdminTables.User u = AdminTables.user(usr_id);
            if (u == null) {
                return done(AdminTables.INOT_ERR);
            }
            u.pass = text(pass);
        }
        return done(0);
    }

    // Security calls UserAddToGroup(user, group) and UserRemoveFromGroup(user, group)
    public static int USRADDGRP(Object self, String usr_id, String grp_id) {
        return done(AdminTables.addMember(usr_id, grp_id));
    }

    public static int USRRMVGRP(Object self, String usr_id, String grp_id) {
        return done(AdminTables.removeMember(usr_id, grp_id));
    }

    // Groups

    public static Object GROUPFIRST(Object self) {
        Cursor c = new Cursor();
        c.ids = AdminTables.groupIds();
        synchronized (CtreeAdminBridge.class) {
            groupCursors.put(self, c);
        }
        return nextGroup(self, c);
    }

    public static Object GROUPNEXT(Object self) {
        Cursor c;
        synchronized (CtreeAdminBridge.class) {
            c = groupCursors.get(self);
        }
        return nextGroup(self, c);
    }

    private static Object nextGroup(Object self, Cursor c) {
        if (c == null || c.next >= c.ids.size()) {
            return none(AdminTables.INOT_ERR);
        }
        Object info = MonitorStructs.create(self, GRPINFO);
        MonitorStructs.set(info, "grp_id", c.ids.get(c.next++));
        Engine.setError(0);
        return info;
    }

    public static Object GROUPSHOW(Object self, Object info) {
        AdminTables.Group g = AdminTables.group(MonitorStructs.getString(info, "grp_id"));
        if (g == null) {
            return none(AdminTables.INOT_ERR);
        }
        synchronized (AdminTables.class) {
            MonitorStructs.set(info, "grp_id", g.id);
            MonitorStructs.set(info, "grp_desc", g.desc);
            MonitorStructs.set(info, "grp_memory", g.memory);
            MonitorStructs.set(info, "grp_memrule", g.memrule);
            MonitorStructs.set(info, "grp_user", String.join(";", AdminTables.members(g.id)));
        }
        Engine.setError(0);
        return info;
    }

    public static int GRPADD(Object self, Object info) {
        AdminTables.Group g = new AdminTables.Group();
        g.id = MonitorStructs.getString(info, "grp_id");
        g.desc = text(MonitorStructs.getString(info, "grp_desc"));
        g.memory = text(MonitorStructs.getString(info, "grp_memory"));
        g.memrule = text(MonitorStructs.getString(info, "grp_memrule"));
        return done(AdminTables.addGroup(g));
    }

    public static int GRPRMV(Object self, String grp_id) {
        return done(AdminTables.removeGroup(grp_id));
    }

    public static int GRPADDUSR(Object self, String grp_id, String usr_id) {
        return done(AdminTables.addMember(usr_id, grp_id));
    }

    public static int GRPRMVUSR(Object self, String grp_id, String usr_id) {
        return done(AdminTables.removeMember(usr_id, grp_id));
    }

    public static int GRPCHGDES(Object self, String grp_id, String desc) {
        synchronized (AdminTables.class) {
            AdminTables.Group g = AdminTables.group(grp_id);
            if (g == null) {
                return done(AdminTables.INOT_ERR);
            }
            g.desc = text(desc);
        }
        return done(0);
    }

    // Files

    public static Object FILESHOW(Object self, Object info) {
        String key = MonitorSessions.fileKey(MonitorStructs.getString(info, "fil_name"));
        if (key == null) {
            return none(AdminTables.FNOP_ERR);
        }
        synchronized (AdminTables.class) {
            AdminTables.FileSecurity f = AdminTables.file(key);
            MonitorStructs.set(info, "fil_owner", f.owner);
            MonitorStructs.set(info, "fil_group", f.group);
            MonitorStructs.set(info, "fil_mask", f.mask);
            MonitorStructs.set(info, "fil_pass", "");
        }
        Engine.setError(0);
        return info;
    }

    public static int FILECHGGRP(Object self, String file, String grp) {
        String key = MonitorSessions.fileKey(file);
        if (key == null) {
            return done(AdminTables.FNOP_ERR);
        }
        synchronized (AdminTables.class) {
            AdminTables.Group g = AdminTables.group(grp);
            if (g == null) {
                return done(AdminTables.INOT_ERR);
            }
            AdminTables.file(key).group = g.id;
        }
        return done(0);
    }

    public static int FILECHGOWN(Object self, String file, String usr) {
        String key = MonitorSessions.fileKey(file);
        if (key == null) {
            return done(AdminTables.FNOP_ERR);
        }
        synchronized (AdminTables.class) {
            AdminTables.User u = AdminTables.user(usr);
            if (u == null) {
                return done(AdminTables.INOT_ERR);
            }
            AdminTables.file(key).owner = u.id;
        }
        return done(0);
    }

    public static int FILECHGMSK(Object self, String file, String mask) {
        String key = MonitorSessions.fileKey(file);
        if (key == null) {
            return done(AdminTables.FNOP_ERR);
        }
        synchronized (AdminTables.class) {
            AdminTables.file(key).mask = text(mask);
        }
        return done(0);
    }

    public static int FILECHGPWD(Object self, String file, String pwd) {
        String key = MonitorSessions.fileKey(file);
        if (key == null) {
            return done(AdminTables.FNOP_ERR);
        }
        synchronized (AdminTables.class) {
            AdminTables.file(key).pass = text(pwd);
        }
        return done(0);
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
