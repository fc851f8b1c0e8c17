/*
 * Builds small c-tree data files in a temporary folder with the CtFile writer, then reads and
 * changes them through CtreeSession and CtreeFile. The tests cover paging, index order,
 * transactions, variable-length records, metadata, error codes and value conversions. The engine
 * server starts once for the class. Each test gets a fresh session logged on as ADMIN and a fresh
 * items.dat, and the session is closed afterwards. The names helper walks a file with
 * firstRecord/nextRecord, or lastRecord/previousRecord, until the status is nonzero, and decodes
 * each record's name field through the DODA array.
 */
package Isam;

import ctree.engine.CtFile;
import ctree.engine.Server;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

/**
 * The file jobs of obrevia (Info, IFIL, DODA, Resources, Header and Records tabs) through
 * CtreeSession and CtreeFile on the c-tree stand-in (stubs/ctree-engine, stubs/ctree-native).
 */
public class CtreeFileTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once, before the first setUp creates a session.
        Server.start(0);
    }

    /**
     * Each test gets a new folder that is removed afterwards, so records added, changed or deleted
     * in one test never reach another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private CtreeSession session;
    private String path;

    @Before
    public void setUp() throws Exception {
        // Credentials must be right here; missingFileAndWrongPasswordGiveCtreeErrors relies on
        // "wrong" failing with LPWD_ERR while these succeed.
        session = new CtreeSession("obrevia", Enums.USER_PROF.NTKEY, "ADMIN", "ADMIN", "");
        path = createItems(tmp.newFolder()).getPath();
    }

    @After
    public void tearDown() {
        // Tests that replace session must leave a live one in the field, or this close acts on the
        // wrong object.
        session.Close();
    }

    /** items.dat: id INT4, name FSTRING(20), price MONEY, born DATE; unique index on id, index on name. */
    static File createItems(File dir) throws Exception {
        // 32-byte records; false gives a fixed-length data file, while the variable-length tests
        // pass true and get VDAT_FILE.
        CtFile f = new CtFile(32, false);
        f.filmod = CtFile.TRNLOG;
        // Fields tile the record with no gaps: id 0-3, name 4-23, price 24-27, born 28-31, for 32
        // bytes in all.
        f.addField("id", CtFile.INT4, 0, 4);
        f.addField("name", CtFile.FSTRING, 4, 20);
        f.addField("price", CtFile.MONEY, 24, 4);
        f.addField("born", CtFile.DATE, 28, 4);
        // Unique index (fourth argument 0, where byName's 1 is read back as ikeydup) with key
        // length 4 over one segment: offset 0, length 4, mode 1. The mode is read back as segmode
        // in readsMetadata.
        f.addIndex("byId", null, 4, 0, new int[][]{{0, 4, 1}});
        // Duplicates allowed, 20-byte key over the whole name field, so byName orders Amy, Max,
        // Zed.
        f.addIndex("byName", "items_name", 20, 1, new int[][]{{4, 20, 0}});
        // The single resource that readsMetadata later finds, with its name at dbuf offset 8 and
        // its one data byte 7 at offset 16.
        f.addResource(0x10000, 1, "FC!COBF", new byte[]{7});
        // Read back as getXtdCreateBlock().prtkey in readsMetadata.
        f.xcreblk[9] = 4;
        File file = new File(dir, "items.dat");
        f.create(file);
        // Added in the order Max, Zed, Amy, which is the order seen with no index chosen; byId
        // order is Zed(1), Amy(2), Max(3).
        f.add(item(3, "Max", 1250, Converters.DatePack(1990, 5, 17)));
        f.add(item(1, "Zed", 99, Converters.DatePack(2001, 1, 2)));
        f.add(item(2, "Amy", 100000, Converters.DatePack(1975, 12, 31)));
        f.close();
        return file;
    }

    static byte[] item(int id, String name, int price, int born) {
        // Little-endian, like c-tree's native order, so the ints land where the INT4, MONEY and
        // DATE fields read them; unwritten name bytes stay zero.
        ByteBuffer b = ByteBuffer.allocate(32).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(id).put(name.getBytes(StandardCharsets.ISO_8859_1));
        // Skips the rest of the 20-byte name area; a name longer than 20 bytes would spill into
        // price.
        b.position(24);
        return b.putInt(price).putInt(born).array();
    }

    /**
     * Decodes the record into the DODA array and returns field 1 (name), trimmed because FSTRING
     * is a fixed 20-byte field.
     */
    private static String name(CtreeFile file, byte[] data) throws Exception {
        ArrayList<Structures.DATOBJ_STRUCT> doda = file.getDodaArray();
        file.fillDodaFormatted(doda, data);
        return doda.get(1).formattedValue.trim();
    }

    /**
     * The buffer is sized from getRecordLength. Any nonzero status ends the list, whether end of
     * file (INOT_ERR) or an error.
     */
    private static List<String> names(CtreeFile file, boolean forward) throws Exception {
        List<String> l = new ArrayList<>();
        byte[] data = new byte[file.getRecordLength()];
        int stat = forward ? file.firstRecord(data) : file.lastRecord(data);
        while (stat == 0) {
            l.add(name(file, data));
            stat = forward ? file.nextRecord(data) : file.previousRecord(data);
        }
        return l;
    }

    @Test
    public void readsAndPagesRecords() throws Exception {
        CtreeFile file = session.AllocateCtreeFile(path);
        file.openFile(Enums.FILE_MODE.SHARED);
        assertEquals(32, file.getRecordLength());
        assertEquals(Enums.FILE_TYPE.DATA_FILE, file.getFileType());
        assertEquals(3L, (long) file.getNumberOfRecords());
        // currentIndex is never set in this test, so records come back in the order they were
        // added.
        assertEquals(List.of("Max", "Zed", "Amy"), names(file, true));
        assertEquals(List.of("Amy", "Zed", "Max"), names(file, false));

        // a row as RecordsTable shows it, then back to it by its record position
        byte[] data = new byte[32];
        file.firstRecord(data);
        // Saves Max's position before nextRecord moves away, so setRecord below really has to jump
        // back.
        long pos = file.currentFileOffset();
        ArrayList<Structures.DATOBJ_STRUCT> doda = file.getDodaArray();
        file.fillDodaFormatted(doda, data);
        // Price 1250 stored as MONEY formats with two decimals, so 1250 gives "12.50".
        assertEquals("12.50", doda.get(2).formattedValue);
        java.util.Calendar born = Converters.ConvertDateToCalendar((Integer) doda.get(3).data);
        assertEquals(1990, born.get(java.util.Calendar.YEAR));
        // Calendar months are zero-based, so May (5) reads as 4.
        assertEquals(4, born.get(java.util.Calendar.MONTH));
        assertEquals(17, born.get(java.util.Calendar.DAY_OF_MONTH));
        file.nextRecord(data);
        assertEquals(0, file.setRecord(pos, null, 0));
        assertEquals(0, file.reReadRecord(data));
        assertEquals("Max", name(file, data));
        file.closeFile();
    }

    @Test
    public void ordersByIndex() throws Exception {
        CtreeFile file = session.AllocateCtreeFile(path);
        file.openFileWithResource(Enums.FILE_MODE.SHARED);
        // currentIndex 1 is byId (Zed, Amy, Max) and 2 is byName, whereas ifil.ix in readsMetadata
        // counts from 0.
        file.currentIndex = 1;
        assertEquals(List.of("Zed", "Amy", "Max"), names(file, true));
        file.currentIndex = 2;
        assertEquals(List.of("Amy", "Max", "Zed"), names(file, true));
        assertEquals(List.of("Zed", "Max", "Amy"), names(file, false));
        // Counts the entries of the current index, byName.
        assertEquals(3L, file.numberOfKeyEntries());

        // GOTO the ordinal 1 (0-based) of the name index, then page on from there
        long pos = file.getORDKey(new byte[128], 1, new byte[128]);
        byte[] data = new byte[32];
        // The ordinal-1 key of byName belongs to Max; after setRecord and reReadRecord, nextRecord
        // continues in byName order to Zed.
        file.setRecord(pos, null, 0);
        file.reReadRecord(data);
        assertEquals("Max", name(file, data));
        assertEquals(0, file.nextRecord(data));
        assertEquals("Zed", name(file, data));
        // Past the last key, nextRecord returns INOT_ERR as a status, whereas nextVRecord throws
        // it.
        assertEquals(Enums.ERROR_CODE.INOT_ERR.value, file.nextRecord(data));
        file.closeFileWithResource();
    }

    @Test
    public void editsRecordsInTransaction() throws Exception {
        CtreeFile file = session.AllocateCtreeFile(path);
        file.openFileWithResource(Enums.FILE_MODE.SHARED);
        ArrayList<Structures.DATOBJ_STRUCT> doda = file.getDodaArray();
        byte[] data = new byte[32];
        file.currentIndex = 2;
        file.firstRecord(data);
        // Under byName, Amy comes first and Max second; both offsets are taken before the
        // transaction starts.
        long amy = file.currentFileOffset();
        file.nextRecord(data);
        long max = file.currentFileOffset();

        // begin signals success with a nonzero value, unlike the zero statuses of the record
        // calls.
        assertTrue(file.begin(Enums.TRAN_BEGIN_MODE.TRNLOG) != 0);
        // Amy's record is the template: id, name and price are overwritten, and born keeps Amy's
        // date.
        file.fillDoda(doda, data);
        doda.get(0).data = 4L;
        doda.get(1).data = "Bea";
        doda.get(2).data = Converters.ConvertStringToMoney("3.25");
        // Twice the record length; fillBuffer writes the record into it.
        byte[] buffer = new byte[64];
        file.fillBuffer(buffer, doda);
        assertEquals(0, file.AddRecord(buffer));
        // Adding the same record again collides with id 4 in the unique byId index.
        assertEquals(Enums.ERROR_CODE.KDUP_ERR.value, file.AddRecord(buffer));

        file.setRecord(max, null, 0);
        file.reReadRecord(data);
        file.fillDoda(doda, data);
        doda.get(1).data = "Maxine";
        file.fillBuffer(buffer, doda);
        assertEquals(0, file.reWriteRecord(buffer));

        file.setRecord(amy, null, 0);
        file.reReadRecord(data);
        // Deletes the current record, which is Amy, made current by the setRecord/reReadRecord
        // pair above.
        assertEquals(0, file.deleteRecord());
        assertEquals(0, file.commit(Enums.TRAN_END_MODE.FREE));
        file.closeFileWithResource();

        // Reopening after commit shows the add, the rewrite and the delete all persisted.
        CtreeFile again = session.AllocateCtreeFile(path);
        again.openFileWithResource(Enums.FILE_MODE.SHARED);
        again.currentIndex = 2;
        assertEquals(List.of("Bea", "Maxine", "Zed"), names(again, true));
        again.closeFileWithResource();
    }

    @Test
    public void readsVariableRecordsWithSmallBuffer() throws Exception {
        // Fixed part of 4 bytes (the id), with the VSTRING after it in the variable part.
        CtFile f = new CtFile(4, true);
        f.addField("id", CtFile.INT4, 0, 4);
        f.addField("text", CtFile.VSTRING, 4, 1);
        File file = new File(tmp.getRoot(), "notes.dat");
        f.create(file);
        // 4-byte id 1 plus 27 characters of text plus a terminating NUL, so 32 bytes in all.
        f.add("\1\0\0\0a long variable-length text\0".getBytes(StandardCharsets.ISO_8859_1));
        f.close();

        CtreeFile vfile = session.AllocateCtreeFile(file.getPath());
        vfile.openFile(Enums.FILE_MODE.SHARED);
        assertEquals(Enums.FILE_TYPE.VDAT_FILE, vfile.getFileType());
        assertTrue(vfile.isVariableLength());
        // This buffer holds only the 4-byte fixed part, so firstVRecord returns the full length,
        // 32. A buffer of that size is then read with reReadVRecord.
        byte[] data = new byte[vfile.getRecordLength()];
        int length = vfile.firstVRecord(data);
        assertEquals(32, length);
        data = new byte[length];
        assertEquals(0, vfile.reReadVRecord(data));
        ArrayList<Structures.DATOBJ_STRUCT> doda = vfile.getDodaArray();
        vfile.fillDodaFormatted(doda, data);
        assertEquals("a long variable-length text", doda.get(1).formattedValue);
        try {
            // Past the last record, the variable-length call throws CtreeException carrying
            // INOT_ERR instead of returning it.
            vfile.nextVRecord(data);
            fail();
        } catch (JCtree.CtreeException e) {
            assertEquals(Enums.ERROR_CODE.INOT_ERR.value, e.Error);
        }
        assertEquals(32, vfile.lastVRecord(data)); // the error is cleared by the next call
        vfile.closeFile();
    }

    @Test
    public void secondSessionWhileTheFirstIsOpen() throws Exception {
        CtreeSession second = new CtreeSession("obrevia2", Enums.USER_PROF.NTKEY, "ADMIN", "ADMIN", "");
        try {
            CtreeFile file = second.AllocateCtreeFile(path);
            file.openFile(Enums.FILE_MODE.SHARED);
            assertEquals(3L, (long) file.getNumberOfRecords());
            assertEquals(List.of("Max", "Zed", "Amy"), names(file, true));
            file.closeFile();
        } finally {
            second.Close();
        }
    }

    @Test
    public void readsLengthPrefixedStringsOver127Bytes() throws Exception {
        // Fixed part 205 = 4-byte id + 201-byte FPSTRING.
        CtFile f = new CtFile(205, true);
        f.addField("id", CtFile.INT4, 0, 4);
        f.addField("code", CtFile.FPSTRING, 4, 201);
        f.addField("text", CtFile.VPSTRING, 205, 1);
        f.addField("tail", CtFile.VPSTRING, 206, 1);
        File file = new File(tmp.getRoot(), "pstrings.dat");
        f.create(file);
        String code = "c".repeat(150), text = "x".repeat(200);
        // A length byte of 150, then 150 'c' and 50 spaces, fills the 201-byte FPSTRING. It is
        // followed by a length byte of 200 with 200 'x', and 3 with "end". Lengths above 127 would
        // read as negative (150 as -106) if the prefix were taken as signed.
        f.add(("\1\0\0\0" + (char) 150 + code + " ".repeat(50) + (char) 200 + text + "\3end").getBytes(StandardCharsets.ISO_8859_1));
        f.close();

        CtreeFile vfile = session.AllocateCtreeFile(file.getPath());
        vfile.openFile(Enums.FILE_MODE.SHARED);
        byte[] data = new byte[vfile.getRecordLength()];
        // The first call only reports the full record length, which sizes the real read buffer.
        data = new byte[vfile.firstVRecord(data)];
        assertEquals(0, vfile.reReadVRecord(data));
        ArrayList<Structures.DATOBJ_STRUCT> doda = vfile.getDodaArray();
        vfile.fillDodaFormatted(doda, data);
        assertEquals(code, doda.get(1).formattedValue);
        assertEquals(text, doda.get(2).formattedValue);
        assertEquals("end", doda.get(3).formattedValue);
        vfile.closeFile();
    }

    @Test
    public void readsMetadata() throws Exception {
        CtreeFile file = session.AllocateCtreeFile(path, true); // as ObreViaView opens files
        file.openFileWithResource(Enums.FILE_MODE.SHARED);
        assertEquals(path, file.getSymbolicNames(Enums.GETNAM_MODE.FILNAM));

        Structures.IFIL_STRUCT ifil = file.getIfil();
        assertTrue(ifil.isValid);
        // ix is 0-based, so ix.get(1) is byName, the index selected elsewhere with currentIndex 2.
        assertEquals(2, ifil.dnumidx);
        assertEquals("byName", ifil.ix.get(1).ridxnam);
        assertEquals(1, ifil.ix.get(1).ikeydup);
        assertEquals(1, ifil.ix.get(0).seg.get(0).segmode);

        ArrayList<Structures.DATOBJ_STRUCT> doda = file.getDodaArray();
        assertEquals(4, doda.size());
        assertEquals("price", doda.get(2).fsymb);
        assertEquals(Enums.FIELD_TYPE.MONEY, doda.get(2).ftype);
        assertEquals(24, doda.get(2).fadr);

        // the ResourcesTree loop
        byte[] rbuf = new byte[100];
        byte[] dbuf = new byte[4096];
        // rbuf starts zeroed, so NEXT begins at the first resource; a positive return is its
        // offset.
        long offset = file.getCtResource(rbuf, dbuf, Enums.RESOURCE_MODE.NEXT.value | Enums.RESOURCE_MODE.LENGTH.value);
        assertTrue(offset > 0);
        assertEquals(17, CtreeFile.byteArrayToInt(dbuf, 8));
        file.getCtResource(rbuf, dbuf, Enums.RESOURCE_MODE.NEXT.value);
        assertEquals("FC!COBF", CtreeFile.byteArrayToString(dbuf, 8));
        assertEquals(7, dbuf[16]);
        // Feeding the returned resource header back as rbuf continues after that resource; 0 means
        // there is no further one.
        System.arraycopy(dbuf, 0, rbuf, 0, 50);
        assertEquals(0, file.getCtResource(rbuf, dbuf, Enums.RESOURCE_MODE.NEXT.value | Enums.RESOURCE_MODE.LENGTH.value));

        // Header 0 is the data file: 32-byte records, 3 entries, 2 index members. Header 2 is
        // byName, whose reclen is its 20-byte key.
        Structures.HEADER_STRUCT header = file.getHeader(0);
        assertEquals(32, header.reclen);
        assertEquals(3, header.nument1);
        assertEquals(2, header.nmem);
        assertEquals(20, file.getHeader(2).reclen);
        assertEquals(4, file.getXtdCreateBlock().prtkey);
        file.closeFileWithResource();
    }

    @Test
    public void missingFileAndWrongPasswordGiveCtreeErrors() throws Exception {
        CtreeFile file = session.AllocateCtreeFile(new File(tmp.getRoot(), "none.dat").getPath());
        try {
            // A missing file makes openFile throw FNOP_ERR rather than return a status.
            file.openFile(Enums.FILE_MODE.SHARED);
            fail();
        } catch (JCtree.CtreeException e) {
            assertEquals(Enums.ERROR_CODE.FNOP_ERR.value, e.Error);
        }
        // If the constructor below throws, session still refers to this closed one; the last line
        // gives tearDown a live session again.
        session.Close();
        try {
            session = new CtreeSession("obrevia", Enums.USER_PROF.NTKEY, "ADMIN", "wrong", "");
            fail();
        } catch (JCtree.CtreeException e) {
            assertEquals(Enums.ERROR_CODE.LPWD_ERR.value, e.Error);
        }
        session = new CtreeSession("obrevia", Enums.USER_PROF.NTKEY, "ADMIN", "ADMIN", "");
    }

    @Test
    public void convertsFieldValues() {
        // 29 February 2024, a leap day.
        int date = Converters.DatePack(2024, 2, 29);
        java.util.Calendar c = Converters.ConvertDateToCalendar(date);
        assertEquals(29, c.get(java.util.Calendar.DAY_OF_MONTH));
        // Zero-based month, so February is 1.
        assertEquals(1, c.get(java.util.Calendar.MONTH));
        // The fractional part is the time of day, so +0.5 gives 12 hours.
        assertEquals(12, Converters.ConvertDateTimeToCalendar(date + 0.5).get(java.util.Calendar.HOUR_OF_DAY));
        // 3725 seconds is 1 h 2 min 5 s, so the minute is 2.
        assertEquals(3725 / 60 % 60, Converters.ConvertTimeToCalendar(3725).get(java.util.Calendar.MINUTE));
        assertEquals("-12.34", Converters.ConvertMoneyToString(Converters.ConvertStringToMoney("-12.34")));
        // Currency keeps four decimals here, where money keeps two.
        assertEquals("5.0001", Converters.ConvertCurrencyToString(Converters.ConvertStringToCurrency("5.0001")));
        // Compared as a number, so "3.5" and "3.50" both pass.
        assertEquals(3.5, Double.parseDouble(Converters.ConvertNumberToString(Converters.ConvertStringToNumber("3.50"))), 0);
    }
}
