/*
 * Stand-in for the c-tree server's security tables: users, passwords, groups, membership and
 * the owner, group, permission mask and password of each file. Seeded with the ADMIN user
 * (password ADMIN, group ADMIN) and GUEST. Part of stubs/ctree-engine.
 */
package ctree.engine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class AdminTables {

    /** c-tree error codes (Isam.Enums.ERROR_CODE). */
    static final int NO_ERROR = 0;
    static final int USER_EXISTS = 1013;        // SA_USERS: user id already exists (as Security's error list)
    static final int ADMIN_REMOVE = 1017;       // SA_USERS: cannot remove super administrator
    static final int USER_NOT_FOUND = 1018;     // SA_USERS: could not find user
    static final int GROUP_EXISTS = 2003;       // SA_GROUP: group id already exists
    static final int IN_GROUP = 2017;           // SA_GROUP: user is already in group
    static final int SPRM_ERR = 11;     // not allowed (removing ADMIN)
    static final int FNOP_ERR = 12;     // file not found
    static final int INOT_ERR = 101;    // user or group not found, end of list
    static final int LUID_ERR = 450;    // unknown user at logon
    static final int LPWD_ERR = 451;    // wrong password at logon

    static final String ADMIN = "ADMIN";
    static final String GUEST = "GUEST";
    static final String FULL_MASK = "+++++++++++++++";

    static class User {
        String id;
        String pass = "";
        String desc = "";
        String memory = "";
        String memrule = "";
        String begdat = "";
        String enddat = "";
        String lgnlmt = "";
        String lgnrsm = "";
        String mstlgn = "";
        final List<String> groups = new ArrayList<String>();
    }

    static class Group {
        String id;
        String desc = "";
        String memory = "";
        String memrule = "";
    }

    static class FileSecurity {
        String owner = ADMIN;
        String group = ADMIN;
        String mask = FULL_MASK;
        String pass = "";
    }

    static final Map<String, User> users = new TreeMap<String, User>(String.CASE_INSENSITIVE_ORDER);
    static final Map<String, Group> groups = new TreeMap<String, Group>(String.CASE_INSENSITIVE_ORDER);
    static final Map<String, FileSecurity> files = new HashMap<String, FileSecurity>();

    static {
        Group admin = new Group();
        admin.id = ADMIN;
        admin.desc = "Administrators";
        groups.put(ADMIN, admin);

        User u = new User();
        u.id = ADMIN;
        u.pass = ADMIN;
        u.desc = "Administrator";
        u.groups.add(ADMIN);
        users.put(ADMIN, u);

        u = new User();
        u.id = GUEST;
        u.desc = "Guest";
        users.put(GUEST, u);
    }

    static synchronized int logon(String user, String password) {
        User u = user == null ? null : users.get(user);
        if (u == null) {
            return LUID_ERR;
        }
        if (!u.pass.equals(password == null ? "" : password)) {
            return LPWD_ERR;
        }
        return NO_ERROR;
    }

    static synchronized List<String> userIds() {
        return new ArrayList<String>(users.keySet());
    }

    static synchronized List<String> groupIds() {
        return new ArrayList<String>(groups.keySet());
    }

    static synchronized User user(String id) {
        return id == null ? null : users.get(id);
    }

    static synchronized Group group(String id) {
        return id == null ? null : groups.get(id);
    }

    /** The users of a group, in user order. */
    static synchronized List<String> members(String group) {
        List<String> list = new ArrayList<String>();
        for (User u : users.values()) {
            if (contains(u.groups, group)) {
                list.add(u.id);
            }
        }
        return list;
    }

    static synchronized int addUser(User u) {
        if (u.id == null || u.id.isEmpty()) {
            return INOT_ERR;
        }
        if (users.containsKey(u.id)) {
            return USER_EXISTS;
        }
        for (String g : u.groups) {
            if (!groups.containsKey(g)) {
                return INOT_ERR;
            }
        }
        users.put(u.id, u);
        return NO_ERROR;
    }

    static synchronized int removeUser(String id) {
        if (user(id) == null) {
            return USER_NOT_FOUND;
        }
        if (ADMIN.equalsIgnoreCase(id)) {
            return ADMIN_REMOVE;
        }
        users.remove(id);
        return NO_ERROR;
    }

    static synchronized int addMember(String userId, String groupId) {
        User u = user(userId);
        if (u == null || group(groupId) == null) {
            return INOT_ERR;
        }
        if (contains(u.groups, groupId)) {
            return IN_GROUP;
        }
        u.groups.add(group(groupId).id);
        return NO_ERROR;
    }

    static synchronized int removeMember(String userId, String groupId) {
        User u = user(userId);
        if (u == null || group(groupId) == null || !contains(u.groups, groupId)) {
            return INOT_ERR;
        }
        u.groups.removeIf(g -> g.equalsIgnoreCase(groupId));
        return NO_ERROR;
    }

    static synchronized int addGroup(Group g) {
        if (g.id == null || g.id.isEmpty()) {
            return INOT_ERR;
        }
        if (groups.containsKey(g.id)) {
            return GROUP_EXISTS;
        }
        groups.put(g.id, g);
        return NO_ERROR;
    }

    static synchronized int removeGroup(String id) {
        if (group(id) == null) {
            return INOT_ERR;
        }
        if (ADMIN.equalsIgnoreCase(id)) {
            return SPRM_ERR;
        }
        groups.remove(id);
        for (User u : users.values()) {
            u.groups.removeIf(g -> g.equalsIgnoreCase(id));
        }
        return NO_ERROR;
    }

    /** The security of a file, created with the defaults on first use; key is the resolved file name. */
    static synchronized FileSecurity file(String key) {
        FileSecurity f = files.get(key);
        if (f == null) {
            f = new FileSecurity();
            files.put(key, f);
        }
        return f;
    }

    private static boolean contains(List<String> list, String id) {
        for (String s : list) {
            if (s.equalsIgnoreCase(id)) {
                return true;
            }
        }
        return false;
    }
}
