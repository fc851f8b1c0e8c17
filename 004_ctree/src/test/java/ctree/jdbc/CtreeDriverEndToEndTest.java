/*
 * Each test starts a fresh CtreeSqlServer in its own temporary data folder on a free port, then
 * drives the driver the way a caller would: through DriverManager, or through CtreeDataSource and
 * naming lookup. The fields server, port and conn are shared between setup, the helpers and
 * teardown. connect() stores its connection in conn so that stopServer can close it before the
 * server stops. Tables never outlive a test, which is why two tests can each create a table named
 * notes.
 */
package ctree.jdbc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ctree.jdbcx.CtreeDataSource;
import ctree.sqlserver.CtreeSqlServer;

/**
 * The driver's jobs end to end, through its own classes as a caller uses them,
 * against the c-tree SQL server stand-in started on a free port.
 */
public class CtreeDriverEndToEndTest {

    /**
     * Gives every test its own data directory, removed after the test, so no table or data carries
     * over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private CtreeSqlServer server;
    private int port;
    /**
     * Set by connect() or directly by connectsThroughDataSource; connections opened any other way
     * are not tracked here and are not closed by stopServer.
     */
    private Connection conn;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server choose a free port; start() returns the port actually bound, and
        // url() builds on it.
        server = new CtreeSqlServer(0, tmp.newFolder("data"), "ADMIN", "ADMIN");
        port = server.start();
        // Loads the driver class explicitly; connectsAndRefusesWrongPassword checks separately
        // that ServiceLoader finds the driver without this call.
        Class.forName("ctree.jdbc.Driver");
    }

    @After
    public void stopServer() throws Exception {
        // conn stays null when a test never connected, so the close is guarded; it runs before
        // server.stop() while the server can still answer.
        if (conn != null) {
            conn.close();
        }
        server.stop();
    }

    private String url() {
        return "jdbc:ctree://localhost:" + port + "/testdb";
    }

    private Connection connect() throws SQLException {
        conn = DriverManager.getConnection(url(), "ADMIN", "ADMIN");
        return conn;
    }

    /**
     * Asserts that the count query yields a row and returns its first column; the table name is
     * concatenated into the SQL, so callers pass fixed names only.
     */
    private static int count(Statement st, String table) throws SQLException {
        try (ResultSet rs = st.executeQuery("select count(*) from " + table)) {
            assertTrue(rs.next());
            return rs.getInt(1);
        }
    }

    @Test
    public void connectsAndRefusesWrongPassword() throws Exception {
        // The bad login must fail with CTREE_LPWD_ERR and its connection is never kept, before a
        // valid login is made.
        try {
            DriverManager.getConnection(url(), "ADMIN", "secret");
            fail("wrong password accepted");
        } catch (CtreeSQLException e) {
            assertEquals(CtreeError.CTREE_LPWD_ERR, e.getErrorCode());
        }
        Connection c = connect();
        assertTrue(c instanceof CtreeConnection);
        boolean listed = false;
        // Walks every java.sql.Driver provider on the class path; listed turns true if any of them
        // is this package's Driver, and ctreeDriver, as a subclass, would count too.
        for (java.sql.Driver d : java.util.ServiceLoader.load(java.sql.Driver.class)) {
            listed |= d instanceof Driver;   // META-INF/services/java.sql.Driver: found without Class.forName
        }
        assertTrue(listed);
        // A query against admin.systables proves the connection can execute statements; top 1
        // limits the answer to a single row.
        try (ResultSet rs = c.createStatement().executeQuery("select top 1 tbl from admin.systables")) {
            assertTrue(rs.next());
        }
    }

    @Test
    public void createsInsertsUpdatesAndDeletes() throws Exception {
        Statement st = connect().createStatement();
        st.executeUpdate("create table parts (id integer, name varchar(20))");
        assertEquals(1, st.executeUpdate("insert into parts values (1, 'bolt')"));
        assertEquals(1, st.executeUpdate("insert into parts values (2, 'nut')"));
        // The update has no where clause, so it touches both inserted rows and must report 2.
        assertEquals(2, st.executeUpdate("update parts set name = 'screw'"));
        // Selecting rowid as a second column checks that an extra column leaves getString(1)
        // correct.
        try (ResultSet rs = st.executeQuery("select name, rowid from parts where id = 2")) {
            assertTrue(rs.next());
            assertEquals("screw", rs.getString(1));
        }
        assertEquals(1, st.executeUpdate("delete from parts where id = 1"));
        // Deleting id 1 must leave exactly the row with id 2.
        assertEquals(1, count(st, "parts"));
    }

    @Test
    public void readsEveryColumnTypeAcrossFetchBatches() throws Exception {
        Statement st = connect().createStatement();
        st.executeUpdate("create table alltypes (b bit, ti tinyint, si smallint, i integer, bi bigint, m money(10),"
                + " r real, f float, d double precision, n numeric(12,3), c char(5), vc varchar(20), nc nchar(5),"
                + " nv nvarchar(20), dt date, tm time, ts timestamp, bn binary(4), vb varbinary(8))");
        // 25 rows give the reader more rows than a single next() call; each value is derived from
        // k, so for k = 3: bit 1, tinyint 3, smallint 300, integer 3000, bigint 30000000000
        // (beyond int range), money 3.25, real 3.5, float 3.75, double -3.125, numeric -9.001,
        // binary bytes 01 02 03 03.
        for (int k = 0; k < 25; k++) {
            st.executeUpdate("insert into alltypes values (" + (k % 2) + ", " + k + ", " + (k * 100) + ", " + (k * 1000)
                    + ", " + (k * 10000000000L) + ", " + k + ".25, " + k + ".5, " + k + ".75, -" + k + ".125, "
                    + (k - 12) + ".001, 'c" + k + "', 'vc" + k + "', 'n" + k + "', 'nv" + k + "', '2024-03-"
                    + (1 + k) + "', '10:11:" + (10 + k) + "', '2024-03-04 05:06:" + (10 + k) + "', X'0102030"
                    + (k % 10) + "', X'0A0B')");
        }
        int k = 0;
        // Ordering by i, which is k * 1000 and so rises with k, makes the nth row read match k = n
        // - 1.
        try (ResultSet rs = st.executeQuery("select * from alltypes order by i")) {
            while (rs.next()) {
                // The bit column holds k % 2, so odd rows must read true.
                assertEquals(k % 2 == 1, rs.getBoolean(1));
                assertEquals(k, rs.getByte(2));
                assertEquals(k * 100, rs.getShort(3));
                assertEquals(k * 1000, rs.getInt(4));
                assertEquals(k * 10000000000L, rs.getLong(5));
                // compareTo ignores scale, so 3.25 matches a value returned as 3.2500, where
                // equals would fail.
                assertEquals(0, new BigDecimal(k + ".25").compareTo(rs.getBigDecimal(6)));
                assertEquals(k + 0.5f, rs.getFloat(7), 0.0001);
                assertEquals(k + 0.75, rs.getDouble(8), 0.0001);
                assertEquals(-k - 0.125, rs.getDouble(9), 0.0000001);
                assertEquals(0, new BigDecimal((k - 12) + ".001").compareTo(rs.getBigDecimal(10)));
                // char(5) and nchar(5) values come back padded to their declared length and are
                // trimmed; varchar and nvarchar are compared as they are.
                assertEquals("c" + k, rs.getString(11).trim());
                assertEquals("vc" + k, rs.getString(12));
                assertEquals("n" + k, rs.getString(13).trim());
                assertEquals("nv" + k, rs.getString(14));
                assertEquals(Date.valueOf("2024-03-" + (1 + k)), rs.getDate(15));
                assertEquals(Time.valueOf("10:11:" + (10 + k)), rs.getTime(16));
                assertEquals(Timestamp.valueOf("2024-03-04 05:06:" + (10 + k)), rs.getTimestamp(17));
                // The last hex digit written was k % 10, a single digit from 0 to 9, so the fourth
                // byte equals k % 10.
                assertArrayEquals(new byte[] {1, 2, 3, (byte) (k % 10)}, rs.getBytes(18));
                assertArrayEquals(new byte[] {10, 11}, rs.getBytes(19));
                k++;
            }
        }
        // Proves every row was read, not merely that the loop ended.
        assertEquals(25, k);
    }

    @Test
    public void runsPreparedStatementsWithParameters() throws Exception {
        Connection c = connect();
        c.createStatement().executeUpdate("create table stock (id integer, name varchar(20), price numeric(8,2))");
        PreparedStatement ins = c.prepareStatement("insert into stock values (?, ?, ?)");
        // Parameter metadata must be available before any value is set, with the first parameter
        // typed as INTEGER.
        ParameterMetaData pm = ins.getParameterMetaData();
        assertEquals(3, pm.getParameterCount());
        assertEquals(Types.INTEGER, pm.getParameterType(1));
        // One prepared statement runs three times; each setter overwrites the value of the run
        // before.
        for (int i = 1; i <= 3; i++) {
            ins.setInt(1, i);
            ins.setString(2, "item" + i);
            ins.setBigDecimal(3, new BigDecimal(i + ".50"));
            assertEquals(1, ins.executeUpdate());
        }
        PreparedStatement sel = c.prepareStatement("select name, price from stock where id >= ? order by id");
        // id >= 2 matches ids 2 and 3, so next() is true twice and then false.
        sel.setInt(1, 2);
        try (ResultSet rs = sel.executeQuery()) {
            assertEquals(2, rs.getMetaData().getColumnCount());
            assertTrue(rs.next());
            assertEquals("item2", rs.getString(1));
            assertEquals(0, new BigDecimal("2.50").compareTo(rs.getBigDecimal(2)));
            assertTrue(rs.next());
            assertFalse(rs.next());
        }
    }

    @Test
    public void storesSmallDecimalsExactly() throws Exception {
        Connection c = connect();
        c.createStatement().executeUpdate("create table rates (id integer, rate numeric(12,9))");
        PreparedStatement ins = c.prepareStatement("insert into rates values (?, ?)");
        ins.setInt(1, 1);
        // numeric(12,9) keeps nine decimal places, enough for the eight of this value.
        ins.setBigDecimal(2, new BigDecimal("0.00000015"));   // toString() is 1.5E-7: an odd negative exponent
        assertEquals(1, ins.executeUpdate());
        try (ResultSet rs = c.createStatement().executeQuery("select rate from rates")) {
            assertTrue(rs.next());
            assertEquals(0.00000015, rs.getBigDecimal(1).doubleValue(), 1e-15);
        }
    }

    @Test
    public void batchesRowsWithClearParametersBetween() throws Exception {
        Connection c = connect();
        c.createStatement().executeUpdate("create table lots (id integer, name varchar(20))");
        PreparedStatement ps = c.prepareStatement("insert into lots values (?, ?)");
        for (int i = 1; i <= 3; i++) {
            ps.setInt(1, i);
            ps.setString(2, "lot" + i);
            ps.addBatch();
            // Clearing parameters after addBatch must not touch rows already queued, so all three
            // rows must arrive.
            ps.clearParameters();
        }
        ps.executeBatch();
        assertEquals(3, count(c.createStatement(), "lots"));
    }

    @Test
    public void callsAServerProcedure() throws Exception {
        // Uses call syntax; executeQuery must hand back the rows the procedure returns.
        CallableStatement cs = connect().prepareCall("call fc_get_userlist()");
        try (ResultSet rs = cs.executeQuery()) {
            assertTrue(rs.next());
            assertEquals("admin", rs.getString(1));
            assertEquals("Yes", rs.getString(2));
        }
    }

    @Test
    public void readsTablesColumnsAndIndexes() throws Exception {
        Connection c = connect();
        Statement st = c.createStatement();
        st.executeUpdate("create table orders (id integer primary key, customer varchar(30) not null)");
        // Adds a non-unique index beside the one implied by the primary key, to be found by
        // getIndexInfo.
        st.executeUpdate("create index orders_cust on orders (customer)");
        DatabaseMetaData md = c.getMetaData();
        // The name pattern is the plain table name with a TABLE type filter; the schema comes back
        // in lower case.
        try (ResultSet rs = md.getTables(null, null, "orders", new String[] {"TABLE"})) {
            assertTrue(rs.next());
            assertEquals("admin", rs.getString("TABLE_SCHEM"));
            assertEquals("TABLE", rs.getString("TABLE_TYPE"));
        }
        // Columns come in declaration order; varchar(30) reports COLUMN_SIZE 30 and not null
        // reports IS_NULLABLE NO.
        try (ResultSet rs = md.getColumns(null, "admin", "orders", null)) {
            assertTrue(rs.next());
            assertEquals("id", rs.getString("COLUMN_NAME"));
            assertEquals(Types.INTEGER, rs.getInt("DATA_TYPE"));
            assertTrue(rs.next());
            assertEquals("customer", rs.getString("COLUMN_NAME"));
            assertEquals(30, rs.getInt("COLUMN_SIZE"));
            assertEquals("NO", rs.getString("IS_NULLABLE"));
            assertFalse(rs.next());
        }
        boolean found = false;
        // The loop looks for orders_cust by name, so any other index rows returned for the table
        // are ignored.
        try (ResultSet rs = md.getIndexInfo(null, "admin", "orders", false, false)) {
            while (rs.next()) {
                if ("orders_cust".equals(rs.getString("INDEX_NAME"))) {
                    found = true;
                    assertEquals("customer", rs.getString("COLUMN_NAME"));
                    assertTrue(rs.getBoolean("NON_UNIQUE"));
                }
            }
        }
        assertTrue(found);
    }

    @Test
    public void commitsAndRollsBack() throws Exception {
        Connection c = connect();
        Statement st = c.createStatement();
        st.executeUpdate("create table ledger (amount integer)");
        // With autocommit off, the first insert is committed and the second rolled back, leaving a
        // count of 1.
        c.setAutoCommit(false);
        st.executeUpdate("insert into ledger values (10)");
        c.commit();
        st.executeUpdate("insert into ledger values (20)");
        c.rollback();
        assertEquals(1, count(st, "ledger"));
        // Restores autocommit before teardown closes the connection.
        c.setAutoCommit(true);
    }

    @Test
    public void writesAndReadsBlobAndClob() throws Exception {
        Connection c = connect();
        c.createStatement().executeUpdate("create table docs (id integer, body lvarchar, image lvarbinary)");
        // Byte i holds i * 7 truncated to 8 bits, e.g. i = 37 gives 259, stored as 3; because 7 is
        // odd the pattern repeats only every 256 bytes.
        byte[] image = new byte[20000];
        for (int i = 0; i < image.length; i++) {
            image[i] = (byte) (i * 7);
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 1500; i++) {
            text.append("line ").append(i).append('\n');
        }
        PreparedStatement ps = c.prepareStatement("insert into docs values (?, ?, ?)");
        ps.setInt(1, 1);
        // The length passed is the number of chars in the text, matching what the reader supplies.
        ps.setCharacterStream(2, new StringReader(text.toString()), text.length());
        ps.setBinaryStream(3, new ByteArrayInputStream(image), image.length);
        assertEquals(1, ps.executeUpdate());
        try (ResultSet rs = c.createStatement().executeQuery("select body, image from docs where id = 1")) {
            assertTrue(rs.next());
            Clob clob = rs.getClob(1);
            // Lob positions start at 1, so reading from 1 for length() returns the whole value.
            assertEquals(text.toString(), clob.getSubString(1, (int) clob.length()));
            Blob blob = rs.getBlob(2);
            assertArrayEquals(image, blob.getBytes(1, (int) blob.length()));
            // setBlob / setClob on columns declared BLOB / CLOB
            c.createStatement().executeUpdate("create table lobs (b blob, t clob)");
            PreparedStatement lob = c.prepareStatement("insert into lobs values (?, ?)");
            // The Blob and Clob just read are written back while their result set is still open
            // inside the try.
            lob.setBlob(1, blob);
            lob.setClob(2, clob);
            assertEquals(1, lob.executeUpdate());
        }
    }

    @Test
    public void keepsNullAndStreamedLongParametersApart() throws Exception {
        Connection c = connect();
        c.createStatement().executeUpdate("create table notes (a integer, b lvarchar, d lvarbinary)");
        // Autocommit is off, so both rows are read back on the same connection before the final
        // commit.
        c.setAutoCommit(false);
        PreparedStatement ps = c.prepareStatement("insert into notes values (?, ?, ?)");
        ps.setInt(1, 0);
        ps.setObject(2, "first");
        ps.setNull(3, Types.LONGVARBINARY);
        ps.execute();
        ps.setInt(1, 1);
        // Parameter 2 held a string in the first run; setting it to null here checks that the
        // earlier value does not reach the second row.
        ps.setNull(2, Types.LONGVARCHAR);
        ps.setNull(3, Types.LONGVARBINARY);
        ps.execute();
        try (ResultSet rs = c.createStatement().executeQuery("select b, d from notes order by a")) {
            assertTrue(rs.next());
            assertEquals("first", rs.getString(1));
            // A SQL NULL in the binary column must come back as null from getBytes, not as an
            // empty array.
            assertEquals(null, rs.getBytes(2));
            assertTrue(rs.next());
            assertEquals(null, rs.getString(1));
            assertEquals(null, rs.getBytes(2));
            assertFalse(rs.next());
        }
        c.commit();
    }

    @Test
    public void connectsThroughDataSource() throws Exception {
        CtreeDataSource ds = new CtreeDataSource();
        ds.setServerName("localhost");
        ds.setPortNumber(String.valueOf(port));
        ds.setDatabaseName("testdb");
        ds.setUser("ADMIN");
        ds.setPassword("ADMIN");
        // NamingManager rebuilds the data source through the factory named by its Reference, so
        // the connection below comes from a copy made from the reference's addresses.
        Object found = javax.naming.spi.NamingManager.getObjectInstance(ds.getReference(), null, null, null);
        assertTrue(found instanceof CtreeDataSource);   // built by the reference's CtreeObjectFactory
        // Stored in conn so that stopServer closes it.
        conn = ((CtreeDataSource) found).getConnection();
        Statement st = conn.createStatement();
        st.executeUpdate("create table notes (txt varchar(10))");
        st.executeUpdate("insert into notes values ('hi')");
        assertEquals(1, count(st, "notes"));
    }

    @Test
    public void reportsServerErrorsInCtreeTerms() throws Exception {
        Statement st = connect().createStatement();
        try {
            // The procedure returns no result set, so executeQuery must fail with
            // JDBC_ERR_NORESULT instead of returning an empty one.
            st.executeQuery("call fc_set_nodename('localhost')");
            fail("a procedure without result set gave one");
        } catch (CtreeSQLException e) {
            assertEquals(CtreeError.JDBC_ERR_NORESULT, e.getErrorCode());
        }
        try {
            st.executeUpdate("create table bad (a integer,, b integer)");
            fail("syntax error accepted");
        } catch (CtreeSQLException e) {
            assertTrue(e.getErrorCode() < 0);
            // Error positions count from 1: in "create table bad (a integer,, b integer)" the
            // second comma is the 29th character; the position is read through the class, not the
            // caught exception.
            assertEquals(29, CtreeSQLException.getErrorPosition()); // the second comma
        }
        try {
            st.executeQuery("select * from missing");
            fail("missing table found");
        } catch (CtreeSQLException e) {
            // A missing table must raise this exact server error code.
            assertEquals(-20005, e.getErrorCode());
        }
    }
}
