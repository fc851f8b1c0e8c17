/*
 * Drives ServerAdmin.CtreeAdmin against the shared server: user and group upkeep, the owner,
 * group, mask and password of a file, and logon checks. setUp attaches the thread, registers the
 * instance named security, makes it current and logs on as ADMIN; tearDown logs off and
 * unregisters it. The users() helper walks the user list with UserFirst/UserNext and UserShow and
 * keys each entry by user id, so tests can check what the server now holds.
 */
package MitaRex.ServerCounters;

import Isam.Enums;
import Isam.JCtree;
import ServerAdmin.CtreeAdmin;
import ServerAdmin.Structures;
import ctree.engine.Server;
import java.util.HashMap;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

/** Users, groups and file security through ServerAdmin.CtreeAdmin, called the way melbetro's Security does. */
public class SecurityTest {

    @BeforeClass
    public static void server() throws Exception {
        Server.start(0);
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private CtreeAdmin admin;

    @Before
    public void setUp() {
        admin = new CtreeAdmin();
        // The order is attach the thread, register the instance, make it current, then log on.
        admin.ThreadAttach();
        admin.RegisterCtree("security");
        admin.SwitchCtree("security");
        assertEquals(0, admin.Logon("ADMIN", "ADMIN", "", ""));
    }

    @After
    public void tearDown() {
        admin.Logof();
        admin.UnRegisterCtree("security");
    }

    /** The user list as Security reads it: UserFirst/UserNext, each shown, until an error. */
    private Map<String, Structures.USRINFO> users() {
        Map<String, Structures.USRINFO> map = new HashMap<String, Structures.USRINFO>();
        // The first entry is shown at once; the loop checks GetLastError after each step, so if
        // the first call fails the map comes back empty.
        Structures.USRINFO u = admin.UserShow(admin.UserFirst());
        while (admin.GetLastError() == 0) {
            // A repeated id would replace the earlier entry.
            map.put(u.usr_id, u);
            u = admin.UserNext();
            // UserShow is called only on a non-null entry; the loop goes on only while
            // GetLastError is 0.
            if (u != null) {
                u = admin.UserShow(u);
            }
        }
        return map;
    }

    @Test
    public void addChangeAndRemoveUsersAndGroups() {
        Structures.USRINFO bob = new Structures.USRINFO();
        bob.usr_id = "BOB";
        bob.usr_group = "ADMIN";
        bob.usr_desc = "Bob";
        // The password starts empty; it is changed to secret below and used for the client logon.
        bob.usr_pass = "";
        assertEquals(0, admin.UserAdd(bob));
        assertEquals(1013, admin.UserAdd(bob));        // SA_USERS: user id already exists
        assertEquals(0, admin.UserChangePassword("BOB", "secret"));
        assertEquals(0, admin.UserChangeDescription("BOB", "Bob B."));

        Structures.GRPINFO sales = new Structures.GRPINFO();
        sales.grp_id = "SALES";
        sales.grp_desc = "Sales";
        assertEquals(0, admin.GroupAdd(sales));
        assertEquals(0, admin.GroupAddUser("SALES", "BOB"));
        Structures.USRINFO shown = users().get("BOB");
        // After GroupAddUser the shown groups are ADMIN then SALES, separated by a space.
        assertEquals("ADMIN SALES", shown.usr_group);
        assertEquals("Bob B.", shown.usr_desc);
        assertEquals("BOB", admin.GroupShow(sales).grp_user);

        // the new password is the one a client logs on with
        JCtree client = new JCtree();
        // The client registers its own instance, bob, so the admin switches back to security
        // afterwards.
        client.RegisterCtree("bob");
        // The wrong password fails with LPWD_ERR; the same call with secret succeeds.
        assertEquals(Enums.ERROR_CODE.LPWD_ERR.value,
                client.InitISAMXtd(10, 10, 16, 10, Enums.USER_PROF.NONE, "BOB", "wrong", ""));
        assertEquals(0, client.InitISAMXtd(10, 10, 16, 10, Enums.USER_PROF.NONE, "BOB", "secret", ""));
        Items.logoff(client, "bob");
        admin.SwitchCtree("security");

        assertEquals(0, admin.UserRemoveFromGroup("BOB", "SALES"));
        assertEquals(0, admin.GroupDelete("SALES"));
        // Once BOB is removed from SALES and the group is deleted, only ADMIN is left.
        assertEquals("ADMIN", users().get("BOB").usr_group);
        assertEquals(0, admin.UserDelete("BOB"));
        assertFalse(users().containsKey("BOB"));
        assertEquals(1018, admin.UserDelete("BOB"));      // SA_USERS: could not find user
        assertEquals(1017, admin.UserDelete("ADMIN"));    // SA_USERS: cannot remove super administrator
    }

    @Test
    public void changeFileSecurity() throws Exception {
        String path = Items.create(tmp.newFolder()).getPath();
        assertEquals(0, admin.FileChangeOwner(path, "GUEST"));
        assertEquals(0, admin.FileChangeGroup(path, "ADMIN"));
        assertEquals(0, admin.FileChangeMask(path, "+++++-----+----"));
        assertEquals(0, admin.FileChangePwd(path, "pw"));
        Structures.FILINFO info = new Structures.FILINFO();
        info.fil_name = path;
        // FileShow looks the file up by fil_name and returns a filled FILINFO; its status comes
        // from GetLastError.
        info = admin.FileShow(info);
        assertEquals(0, admin.GetLastError());
        assertEquals("GUEST", info.fil_owner);
        assertEquals("ADMIN", info.fil_group);
        assertEquals("+++++-----+----", info.fil_mask);

        // Naming a group that does not exist gives INOT_ERR.
        assertEquals(Enums.ERROR_CODE.INOT_ERR.value, admin.FileChangeGroup(path, "NOGROUP"));
        info.fil_name = path + ".missing";
        admin.FileShow(info);
        assertEquals(Enums.ERROR_CODE.FNOP_ERR.value, admin.GetLastError());
    }

    @Test
    public void logonChecksUserAndPassword() {
        // A new CtreeAdmin without the steps of setUp still reports a wrong password and an
        // unknown user as different errors.
        CtreeAdmin other = new CtreeAdmin();
        assertEquals(Enums.ERROR_CODE.LPWD_ERR.value, other.Logon("ADMIN", "wrong", "", ""));
        assertEquals(Enums.ERROR_CODE.LUID_ERR.value, other.Logon("NOBODY", "ADMIN", "", ""));
    }
}
