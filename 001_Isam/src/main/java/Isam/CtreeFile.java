package Isam;

import Isam.JCtree.CtreeException;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <p>
 * CtreeFile Class Hold a open file descriptor Auto size buffer (16 to 1024) on
 * open file
 */
public class CtreeFile {

    /**
     * START_SECT and END_SECT bound, in sectors, the buffer sizes tried by the auto-sizing open.
     * The other values are passed to InitISAMXtd on each attempt.
     */
    static final short START_SECT = 16;
    static final short END_SECT = 1024;
    static final short CTREE_FILES = 128;
    static final short DATA_BUFFERS = 32;
    static final short INDEX_BUFFERS = 32;

    /**
     * Return code for last operation
     */
    int ret;

    /**
     * Is a file open
     */
    boolean opened;

    /**
     * Is opened with resources
     */
    boolean withRes;

    /**
     * Instance of JCtree
     */
    JCtree ctree;

    /**
     * true if have index of not in delete space;
     */
    boolean hasDelSpaceIndex;

    /**
     * Automatically size memory buffers on open file
     */
    boolean autoSizeBuffers;

    /**
     * True if the file is open with resources
     */
    public boolean openedWithResources;

    /**
     * The opened FileDescriptor
     */
    short filno;

    /**
     * number Of Records in the file
     */
    long numberOfRecords = -1;

    /**
     * number of key entries, we put the -1 to know if we read the information
     */
    long numberOfKeys = -1;

    /**
     * Cached superfile host flag: -1 unknown, 1 host, 0 not a host
     */
    int isSuperfileHost;

    /**
     * number of index
     */
    int numberOfIndexMembers;

    /**
     * number of superfile Members
     */
    int numberOfSuperfileMembers;

    /**
     * Number Of logical record File + member
     */
    int logicalFileSize;

    /**
     * Record length of the file
     */
    int fixRecLen;

    /**
     * X8 or X4 mode
     */
    int x8Mode;

    /**
     * sub-file number. Use when calling record functions ex : firstRecord
     */
    public short currentIndex;

    /**
     * File Path
     */
    private String fileName;

    /**
     * Index of the Library
     */
    String regId;

    /**
     * Ctree Log file Path
     */
    String logPath;

    /**
     * Ctree log mode
     */
    Enums.LOG_MODE logMode;

    /**
     * File type Data,Vdat,index
     */
    Enums.FILE_TYPE fileType;

    /**
     * Open mode Shared Exclusive
     */
    public Enums.FILE_MODE openedMode;

    /**
     * Schema map of the file
     */
    Structures.CONVMAP_STRUCT convMap;

    /**
     * IFIL Structure hold information about related index of an index
     */
    Structures.IFIL_STRUCT ifil;

    /**
     * Structure that hold list of field
     */
    ArrayList<Structures.DATOBJ_STRUCT> dodaArray;

    /**
     * constructor with parameters
     *
     * @param regId : Index of the Library
     * @param fileName : FullPath file name
     * @param logPath : Full Path file of the logFile
     * @param logMode : Ctree log mode
     *
     */
    public CtreeFile(String regId, String fileName, String logPath, Enums.LOG_MODE logMode) {
        // The -1 values and convMap.align of -1 mark data not yet read from the file; the getters
        // load them on first use. This constructor leaves autoSizeBuffers false.
        ctree = new JCtree("ctreeJNIStd");
        this.regId = regId;
        this.fileName = fileName;
        this.logPath = logPath;
        this.logMode = logMode;
        this.isSuperfileHost = -1;
        this.numberOfIndexMembers = -1;
        this.x8Mode = -1;
        this.fileType = Enums.FILE_TYPE.UNKNOW;
        this.convMap = new Structures.CONVMAP_STRUCT();
        this.convMap.align = -1;
        this.currentIndex = 0;
        this.fixRecLen = 0;
        this.openedWithResources = false;
    }

    /**
     * constructor with parameters
     *
     * @param regId : Index of the Library
     * @param fileName : FullPath file name
     * @param logPath : Full Path file of the logFile
     * @param logMode : Ctree log mode
     * @param autoSizeBuffers : Automatically size memory buffers on open file
     */
    CtreeFile(String regId, String fileName, String logPath, Enums.LOG_MODE logMode, boolean autoSizeBuffers) {
        ctree = new JCtree("ctreeJNIStd");
        this.regId = regId;
        this.fileName = fileName;
        this.logPath = logPath;
        this.logMode = logMode;
        this.autoSizeBuffers = autoSizeBuffers;
        this.isSuperfileHost = -1;
        this.numberOfIndexMembers = -1;
        this.x8Mode = -1;
        this.fileType = Enums.FILE_TYPE.UNKNOW;
        this.convMap = new Structures.CONVMAP_STRUCT();
        this.convMap.align = -1;
        this.currentIndex = 0;
        this.fixRecLen = 0;
        this.openedWithResources = false;
    }

    /**
     * Terminates the current transaction and rejects file system changes made
     * for this transaction
     *
     * @return status
     */
    public int abort() {
        // Every call into ctree first selects this file's library through regId. Keep that call
        // ahead of the JCtree call.
        ctree.SwitchCtree(this.regId);
        return this.ctree.Abort();
    }

    /**
     * Adds the given record to the Ctree file
     *
     * @param record : Record buffer
     * @return : Status Code
     */
    public int AddRecord(byte[] record) {
        ctree.SwitchCtree(this.regId);
        return this.ctree.AddRecord(this.filno, record);
    }

    /**
     * Adds the given variable record to the specified Ctree file
     *
     * @param record : Record buffer
     * @param size : Record size
     * @return : Status Code
     */
    public int AddVRecord(byte[] record, int size) {
        ctree.SwitchCtree(this.regId);
        return this.ctree.AddVRecord(this.filno, record, size);
    }

    /**
     * Creates a transaction internal structure
     *
     * @param transactionBeginMode : Input the transaction mode
     * @return : status
     */
    public long begin(Enums.TRAN_BEGIN_MODE transactionBeginMode) {
        ctree.SwitchCtree(this.regId);
        return this.ctree.Begin(transactionBeginMode.value);
    }

    /**
     * This function terminates a transaction and makes all file system changes
     * permanant
     *
     * @param transactionEndMode : transaction App or System Driven.
     * @return int : Status Code
     */
    public int commit(Enums.TRAN_END_MODE transactionEndMode) {
        ctree.SwitchCtree(this.regId);
        return this.ctree.Commit(transactionEndMode.value);
    }

    /**
     * This function closes a Ctree file opened by openFile().
     */
    public void closeFile() throws CtreeException {
        // Nothing is closed when no file is open. opened turns false only after a zero status, so
        // a failed close leaves the file marked open.
        if (this.opened == true) {
            ctree.SwitchCtree(this.regId);
            this.ret = this.ctree.CloseCtFile(this.filno);
        }
        if (this.ret != 0) {
            throw new CtreeException("CloseFile", this.ret);
        }
        this.opened = false;
    }

    /**
     * This function close a ctree file resource
     */
    public void closeFileWithResource() throws CtreeException {
        // Counterpart for files opened through openFileWithResource, closing with CloseRFile.
        if (this.opened == true) {
            ctree.SwitchCtree(this.regId);
            this.ret = this.ctree.CloseRFile(this.filno);
        }
        if (this.ret != 0) {
            throw new CtreeException("CloseFileWithResource", this.ret);
        }
        this.opened = false;

    }

    /**
     * Returns the current record number (0-bassed) of the file associated with
     * the data file's FileDescriptor.
     *
     * @return : The current record number, in the first Long value
     */
    public long currentFileOffset() {
        ctree.SwitchCtree(this.regId);
        int lData = this.ctree.CurrentFileOffset(this.filno);
        // The 64-bit result is built from the 32-bit return plus GetHighWord. Keep the two calls
        // adjacent so the high word belongs to this call.
        int hData = this.ctree.GetHighWord();
        return this.ctree.Get64(hData, lData);
    }

    /**
     * This function deletes the current file record from the specified Ctree
     * data file.
     *
     * @return Status Code
     */
    public int deleteRecord() {
        ctree.SwitchCtree(this.regId);
        return this.ctree.DeleteRecord(this.filno);
    }

    /**
     * This function deletes the current variable file record from the specified
     * Ctree data file.
     *
     * @return int : Status Code
     */
    public int deleteVRecord() {
        ctree.SwitchCtree(this.regId);
        return this.ctree.DeleteVRecord(this.filno);
    }

    /**
     * This function retrieves the last record found in a Ctree file either
     * sorted by the current index associated with the FileDescriptor or
     * physically if no index is associated.
     *
     * @param record :Record buffer
     * @return Status Code, If the last record was read into record,
     * dcrc_rfnd(101) If any other problem occurs, -1 (ddic_err
     * contains the specific error code)
     */
    public int lastRecord(byte[] record) {
        ctree.SwitchCtree(this.regId);
        // An index member is addressed as filno + currentIndex: with filno 10 and currentIndex 2
        // the call runs on 12, while currentIndex 0 uses the file itself.
        int idx = (int) (this.filno + this.currentIndex);
        return this.ctree.LastRecord((short) idx, record);
    }

    /**
     * This function retrieves the last variable record found in a Ctree file,
     * either sorted by the current index associated with the FileDescriptor or
     * physically if no index is associated.
     *
     * @param record : Record buffer
     * @return : Return status
     * @throws CtreeException
     */
    public int lastVRecord(byte[] record) throws CtreeException {
        ctree.SwitchCtree(this.regId);
        int idx = (int) (this.filno + this.currentIndex);
        return this.ctree.LastVRecord((short) idx, record);
    }

    /**
     * This function retrieves the next record from a Ctree file, either sorted
     * by the current index associated with the FileDescriptor or physically if
     * no index is associated. If no record could be found, the currently held
     * record is preserved in the record array.
     *
     * @param record : Record buffer
     * @return Status Code, If the next record was read into record,
     * dcrc_rfnd(101) If no record could be found, the currently held
     * record is preserved in the record array, dcrc_endf (105) A begin
     * file condition (dcrc_seb1) has been raised as the result of
     * continuing a previous call indicating begin of file and no record
     * was read, dcrc_seb1 (104) If any other problem occurs, -1 (ddic_err
     * contains the specific error code)
     */
    public int nextRecord(byte[] record) {
        ctree.SwitchCtree(this.regId);
        int idx = (int) (this.filno + this.currentIndex);
        return this.ctree.NextRecord((short) idx, record);
    }

    /**
     * This function retrieves the next variable record from a Ctree file,
     * either sorted by the current index associated with the FileDescriptor or
     * physically if no index is associated.
     *
     * @param record : Record buffer
     * @return : Return status
     * @throws CtreeException
     */
    public int nextVRecord(byte[] record) throws CtreeException {
        ctree.SwitchCtree(this.regId);
        int i = (int) (this.filno + this.currentIndex);
        return this.ctree.NextVRecord((short) i, record);
    }

    /**
     * this function returns the number of entries that can be used positioning
     * via function setRecord() positioned in the specified file's ordinal
     * position.
     *
     * @return : Number of current key entries
     */
    public long numberOfKeyEntries() {
        ctree.SwitchCtree(this.regId);
        int i = (int) (this.filno + this.currentIndex);
        return this.ctree.NbrOfKeyEntries((short) i);
    }

    /**
     * This function opens a Ctree file.
     *
     * @param fileMode Exclusive Sharer Sharer Ignored
     * @return the file number
     * @throws CtreeException
     */
    public short openFile(Enums.FILE_MODE fileMode) throws CtreeException {
        return this._openFile(fileMode, false);
    }

    /**
     * This function opens a Ctree file with resource.
     *
     * @param fileMode Exclusive Sharer Sharer Ignored
     * @return the file number
     * @throws CtreeException
     */
    public short openFileWithResource(Enums.FILE_MODE fileMode) throws CtreeException {
        return this._openFile(fileMode, true);
    }

    /**
     * This function retrieves the previous record from a Ctree file, either
     * sorted by the current index associated with the FileDescriptor or
     * physically if no index is associated
     *
     * @param record :Record buffer
     * @return Status Code, If the previous record was read into record field 1,
     * dcrc_rfnd(101) If no record could be found, the currently held
     * record is preserved in field 2 of the persistent buffer, dcrc_xeof
     * (106) If any other problem occurs, -1 (ddic_err contains the
     * specific error code)
     */
    public int previousRecord(byte[] record) {
        ctree.SwitchCtree(this.regId);
        int i = (int) (this.filno + this.currentIndex);
        return this.ctree.PreviousRecord((short) i, record);
    }

    /**
     * This function retrieves the previous variable record from a Ctree file
     * sorted by the current index associated with the FileDescriptor or
     * physically if no index is associated.
     *
     * @param record : Record buffer
     * @return : Return status
     * @throws CtreeException
     */
    public int previousVRecord(byte[] record) throws CtreeException {
        ctree.SwitchCtree(this.regId);
        int i = (int) (this.filno + this.currentIndex);
        return this.ctree.PreviousVRecord((short) i, record);
    }

    /**
     * This function retrieves the record associated with the current internal
     * record number (0-based) from the specified data file.
     *
     * @param record :Record buffer
     * @return Status Code, If the current record was read into record, dcrc_good
     * (0) If the currently held record is preserved in record., dcrc_rfnd
     * (101)
     */
    public int reReadRecord(byte[] record) {
        ctree.SwitchCtree(this.regId);
        return this.ctree.ReReadRecord(this.filno, record);
    }

    /**
     * This function reReads the Ctree variable record.
     *
     * @param record :Record buffer
     * @return Status Code
     */
    public int reReadVRecord(byte[] record) {
        ctree.SwitchCtree(this.regId);
        return this.ctree.ReReadVRecord(this.filno, record);
    }

    /**
     * This function rewrites a record. To assure that duplicate key values are
     * not created, delete (with JCtree.DeleteRecord(filno)) and re-add the
     * record when required.
     *
     * @param record : Record buffer
     * @return dcrc_rfnd (101) If the current record could not be found,.
     */
    public int reWriteRecord(byte[] record) {
        ctree.SwitchCtree(this.regId);
        return this.ctree.ReWriteRecord(this.filno, record);
    }

    /**
     * This function replaces the current record in the Ctree file with the data
     * provided.
     *
     * @param record: :Record buffer
     * @param size :new VLentgh
     * @return Status Code
     */
    public int reWriteVRecord(byte[] record, int size) {
        ctree.SwitchCtree(this.regId);
        return this.ctree.ReWriteVRecord(this.filno, record, size);
    }

    /**
     * This function positions at the specified record number in the physical
     * data file and retrieves it.
     *
     * @param recordNumber: Long record number 0 is the first record.
     * @param record: Array record buffer
     * @param size: Size of the record buffer
     * @return dcrc_good (0) If the function found the record, and the record
     * number can be used for positioning, dcrc_rfnd (101) If the function
     * found the record, but the record number cannot be used for
     * positioning, dcrc_efnd (102) If the function found the record, but
     * some error was encountered in the process of retrieving the record
     * into the record buffer, all error codes defined in ctstat.h can be
     * returned depending on the specific error encountered.
     */
    public int setRecord(long recordNumber, byte[] record, int size) {
        ctree.SwitchCtree(this.regId);
        return this.ctree.SetRecord(this.filno, recordNumber, record, size);
    }

    /**
     * This function returns the Ctree file's current record length.
     *
     * @return the current record length
     */
    public int vRecordLength() {
        ctree.SwitchCtree(this.regId);
        return this.ctree.VRecordLength(this.filno);
    }

    /**
     * Common used for open all Ctree files
     *
     * @param FileMode: Exclusive Sharer Sharer Ignored
     * @param openWithRes: If we hold Resource
     * @return The File Number
     * @throws CtreeException
     */
    private short _openFile(Enums.FILE_MODE FileMode, boolean openWithRes) throws CtreeException {
        this.openedWithResources = openWithRes;
        if (this.opened == true) {
            throw new CtreeException("OpenFile - File already opened");
        }
        ctree.SwitchCtree(this.regId);
        this.openedMode = FileMode;
        // Paths containing '!' request file numbers with argument 2, others with 1. A result of -1
        // means none is available.
        if (this.getFileName().contains("!")) {
            this.filno = ctree.AvailableFileNbr(2);
        } else {
            this.filno = ctree.AvailableFileNbr(1);
        }
        if (this.filno == -1) {
            throw new CtreeException("OpenFile - Not enough file numbers available");
        }
        // With auto-sizing on, the sector count passed to InitISAMXtd is searched between
        // START_SECT and END_SECT. KSIZ_ERR asks for a larger value, SPAG_ERR for a smaller one,
        // and any other status ends the search.
        if (this.autoSizeBuffers) {
            boolean step = false;
            // Until the first SPAG_ERR the size doubles; after it, each step is half the one
            // before. Example: 16 fails with KSIZ_ERR, then 32, then 64; 64 fails with SPAG_ERR,
            // so 48 is tried; 48 fails with KSIZ_ERR, so 56 is tried.
            short nextSize = START_SECT, currSize = START_SECT;
            short baseFilno = this.filno;
            // The loop repeats only while the status is KSIZ_ERR or SPAG_ERR and currSize has not
            // passed END_SECT. A failing status still set at exit is thrown below as OpenCtFile.
            do {
                this.ret = 0;
                // A successful host open in an earlier pass moved filno up by 4, so every attempt
                // restarts from the reserved number.
                this.filno = baseFilno;
                // The sector size is an InitISAMXtd parameter, so the ISAM layer is closed and set
                // up again for each candidate size. The log path is applied before that set-up.
                ctree.CloseIsam();
                if (this.logPath != null) {
                    this.ret = this.ctree.SetLogPath(this.logPath, this.logMode);
                }
                short xtdRet = this.ctree.InitISAMXtd(DATA_BUFFERS,
                        CTREE_FILES, currSize,
                        INDEX_BUFFERS, Enums.USER_PROF.setValue(Enums.USER_PROF.NTKEY.value()), "ADMIN", "ADMIN", "");
                // Selects this library's instance again after the re-initialization, before any
                // file call.
                ctree.SwitchCtree(this.regId);
                if (xtdRet != 0) {
                    throw new CtreeException("InitISAMXtd", xtdRet);
                }
                // Test is used to detect a superfile
                int idx = this.getFileName().indexOf(33); // If !
                if (idx > -1) {
                    // For a path with '!', the part before it is the host and is opened with the
                    // SUPERFILE mode bit added. The member named by the full path is then opened 4
                    // file numbers above the host.
                    String superFileHostToCreate = this.getFileName().substring(0, idx);
                    this.ret = ctree.OpenCtFile(this.filno,
                            superFileHostToCreate,
                            FileMode.value | Enums.FILE_MODE.SUPERFILE.value);
                    if (this.ret == 0) {
                        this.filno += 4;
                    }
                }
                if (this.ret == 0) {
                    if (openWithRes) {
                        this.ret = ctree.OpenFileWithResource(this.filno,
                                this.getFileName(),
                                FileMode.value);
                        // OpenFileWithResource signals failure only with -1, and the real code
                        // comes from GetIsamError. Any other return counts as success and becomes
                        // 0.
                        if (this.ret == -1) {
                            this.ret = ctree.GetIsamError();
                        } else {
                            this.ret = 0;
                        }
                    } else {
                        this.ret = ctree.OpenCtFile(this.filno,
                                this.getFileName(),
                                FileMode.value);
                    }
                }
                if (this.ret == Enums.ERROR_CODE.KSIZ_ERR.value) {
                    if (step) {
                        nextSize /= 2;
                        currSize += nextSize;
                    } else {
                        nextSize = currSize;
                        currSize += nextSize;
                    }
                }
                if (this.ret == Enums.ERROR_CODE.SPAG_ERR.value) {
                    nextSize /= 2;
                    currSize -= nextSize;
                    step = true;
                }
            } while (((this.ret == Enums.ERROR_CODE.KSIZ_ERR.value)
                    || (this.ret == Enums.ERROR_CODE.SPAG_ERR.value))
                    && (currSize <= END_SECT));
        } else {
            if (openWithRes) {
                ctree.SwitchCtree(this.regId);
                this.ret = ctree.OpenFileWithResource(this.filno,
                        this.getFileName(),
                        FileMode.value);
                if (this.ret == -1) {
                    this.ret = ctree.GetIsamError();
                } else {
                    this.ret = 0;
                }
            } else {
                ctree.SwitchCtree(this.regId);
                this.ret = ctree.OpenCtFile(this.filno,
                        this.getFileName(),
                        FileMode.value);
            }
        }
        if (this.ret != 0) {
            throw new CtreeException("OpenCtFile", this.ret);
        }
        ctree.SwitchCtree(this.regId);
        // The record length is cached on open; fillDoda uses it as the start of the variable part
        // of a record.
        this.fixRecLen = ctree.GetCtFileInfo(this.filno, Enums.GETFIL_MODE.RECLEN);
        this.opened = true;
        this.withRes = openWithRes;
        return this.filno;
    }

    /**
     * Fill a byte[] buffer with information from a list of fields
     *
     * @param record: Record buffer to fill
     * @param fieldsArray: Field list
     * @return : length of the data written
     * @throws CtreeException
     */
    public int fillBuffer(byte[] record, ArrayList<Structures.DATOBJ_STRUCT> fieldsArray) throws CtreeException {
        // Writes the fields in list order. Fixed fields go at their fadr until the first variable
        // field; from then on every field, fixed or not, follows the end of the previous one. Null
        // data is replaced by the type's default and stored back into the field. The return value
        // is the offset after the last written byte. Example: INT4 at fadr 0 with flen 4, then
        // VSTRING "ab" at fadr 4: bytes 4-5 hold "ab", byte 6 holds the 0 terminator, and 7 is
        // returned.
        boolean alreadyVarFound = false;
        int offset = 0;
        for (int i = 0; i < fieldsArray.size(); i++) {
            Structures.DATOBJ_STRUCT currentField = fieldsArray.get(i);
            Enums.FIELD_TYPE fieldType = currentField.ftype;
            if (alreadyVarFound == false) {
                offset = currentField.fadr;
            }
            if ((fieldType == Enums.FIELD_TYPE.VSTRING)
                    || (fieldType == Enums.FIELD_TYPE.VPSTRING)
                    || (fieldType == Enums.FIELD_TYPE.V2STRING)
                    || (fieldType == Enums.FIELD_TYPE.V4STRING)
                    || (fieldType == Enums.FIELD_TYPE.UNICODE)
                    || (fieldType == Enums.FIELD_TYPE.UNICODE2)) {
                alreadyVarFound = true;
            } else if ((offset + currentField.flen) > record.length) {
                throw new CtreeException("FillBuffer - Buffer too small");
            }
            byte[] b;
            try {
                // The boxed type of data must match the case: Boolean for BOOL, Short for CHAR,
                // Float, Double, Integer for INT2 and MONEY/DATE/TIME, Long for INT4 and INT8,
                // byte[] for NUMBER and ARRAY, and String for text. A wrong type fails the cast
                // and becomes error 999.
                switch (fieldType) {
                    case BOOL:
                        if (currentField.data == null) {
                            currentField.data = false;
                        }
                        Boolean bData = ((Boolean) currentField.data).booleanValue();
                        record[offset] = bData ? (byte) 1 : (byte) 0;
                        offset += currentField.flen;
                        break;
                    case CHAR:
                    case CHARU:
                        if (currentField.data == null) {
                            currentField.data = (short) 0;
                        }
                        Short sData = ((Short) currentField.data).shortValue();
                        record[offset] = sData.byteValue();
                        offset += currentField.flen;
                        break;
                    case SFLOAT:
                        if (currentField.data == null) {
                            currentField.data = 0.0f;
                        }
                        Float fData = ((Float) currentField.data).floatValue();
                        b = floatToByteArray(fData);
                        System.arraycopy(b, 0, record, offset, 4);
                        offset += currentField.flen;
                        break;
                    case EFLOAT:
                    case DFLOAT:
                    case TIMES:
                        if (currentField.data == null) {
                            currentField.data = 0.0d;
                        }
                        Double dData = ((Double) currentField.data).doubleValue();
                        b = doubleToByteArray(dData);
                        System.arraycopy(b, 0, record, offset, 8);
                        offset += currentField.flen;
                        break;
                    case INT2:
                    case INT2U:
                        if (currentField.data == null) {
                            currentField.data = 0;
                        }
                        Integer iVal = ((Integer) currentField.data).intValue();
                        sData = iVal.shortValue();
                        b = shortToByteArray(sData);
                        System.arraycopy(b, 0, record, offset, 2);
                        offset += currentField.flen;
                        break;
                    case INT4:
                    case INT4U:
                        if (currentField.data == null) {
                            currentField.data = 0L;
                        }
                        Long lData = ((Long) currentField.data).longValue();
                        iVal = lData.intValue();
                        b = intToByteArray(iVal);
                        System.arraycopy(b, 0, record, offset, 4);
                        offset += currentField.flen;
                        break;
                    case MONEY:
                    case DATE:
                    case TIME:
                        if (currentField.data == null) {
                            currentField.data = 0;
                        }
                        iVal = ((Integer) currentField.data).intValue();
                        b = intToByteArray(iVal);
                        System.arraycopy(b, 0, record, offset, 4);
                        offset += currentField.flen;
                        break;
                    case INT8:
                    case INT8U:
                    case CURRENCY:
                        if (currentField.data == null) {
                            currentField.data = 0L;
                        }
                        lData = ((Long) currentField.data).longValue();
                        b = longToByteArray(lData);
                        System.arraycopy(b, 0, record, offset, 8);
                        offset += currentField.flen;
                        break;
                    case NUMBER:
                        if (currentField.data == null) {
                            currentField.data = new byte[19];
                        }
                        b = (byte[]) currentField.data;
                        // Exactly 19 bytes are copied, so data must hold at least that many.
                        System.arraycopy(b, 0, record, offset, 19);
                        offset += currentField.flen;
                        break;
                    case ARRAY:
                        if (currentField.data == null) {
                            currentField.data = new byte[currentField.flen];
                        }
                        b = (byte[]) currentField.data;
                        System.arraycopy(b, 0, record, offset, currentField.flen);
                        offset += currentField.flen;
                        break;
                    case FSTRING:
                        if (currentField.data == null) {
                            currentField.data = "";
                        }
                        b = ((String) currentField.data).getBytes(Charset.defaultCharset());
                        // The encoded string is copied in full and must fit in flen. Bytes after
                        // it keep whatever the buffer held, and offset still moves by flen.
                        System.arraycopy(b, 0, record, offset, b.length);
                        offset += currentField.flen;
                        break;
                    case FUNICODE:
                        if (currentField.data == null) {
                            currentField.data = "";
                        }
                        // Java's UTF-16 encoder writes a big-endian byte-order mark first, so "A"
                        // gives 4 bytes: FE FF 00 41. Length prefixes below count those bytes too.
                        b = ((String) currentField.data).getBytes("UTF-16");
                        System.arraycopy(b, 0, record, offset, b.length);
                        offset += currentField.flen;
                        break;
                    case FPSTRING:
                        if (currentField.data == null) {
                            currentField.data = "";
                        }
                        b = ((String) currentField.data).getBytes(Charset.defaultCharset());
                        // This is a one-byte length prefix, so a string of more than 255 encoded
                        // bytes wraps.
                        record[offset] = (byte) b.length;
                        System.arraycopy(b, 0, record, offset + 1, b.length);
                        offset += currentField.flen;
                        break;
                    case F2STRING:
                        if (currentField.data == null) {
                            currentField.data = "";
                        }
                        b = ((String) currentField.data).getBytes(Charset.defaultCharset());
                        // This is a two-byte little-endian length followed by the bytes. The whole
                        // field, prefix included, still takes flen bytes.
                        sData = (short) b.length;
                        b = shortToByteArray(sData);
                        System.arraycopy(b, 0, record, offset, 2);
                        offset += 2;
                        b = ((String) currentField.data).getBytes(Charset.defaultCharset());
                        System.arraycopy(b, 0, record, offset, b.length);
                        offset += currentField.flen - 2;
                        break;
                    case FUNICODE2:
                        if (currentField.data == null) {
                            currentField.data = "";
                        }
                        b = ((String) currentField.data).getBytes("UTF-16");
                        sData = (short) b.length;
                        b = shortToByteArray(sData);
                        System.arraycopy(b, 0, record, offset, 2);
                        offset += 2;
                        b = ((String) currentField.data).getBytes("UTF-16");
                        System.arraycopy(b, 0, record, offset, b.length);
                        offset += currentField.flen - 2;
                        break;
                    case F4STRING:
                        if (currentField.data == null) {
                            currentField.data = "";
                        }
                        b = ((String) currentField.data).getBytes(Charset.defaultCharset());
                        iVal = b.length;
                        b = intToByteArray(iVal);
                        System.arraycopy(b, 0, record, offset, 4);
                        offset += 4;
                        b = ((String) currentField.data).getBytes(Charset.defaultCharset());
                        System.arraycopy(b, 0, record, offset, b.length);
                        offset += currentField.flen - 4;
                        break;
                    case VSTRING:
                        if (currentField.data == null) {
                            currentField.data = "";
                        }
                        b = ((String) currentField.data).getBytes(Charset.defaultCharset());
                        System.arraycopy(b, 0, record, offset, b.length);
                        offset += b.length;
                        // A VSTRING ends with one 0 byte and a UNICODE field with two.
                        record[offset++] = 0;
                        break;
                    case UNICODE:
                        if (currentField.data == null) {
                            currentField.data = "";
                        }
                        b = ((String) currentField.data).getBytes("UTF-16");
                        System.arraycopy(b, 0, record, offset, b.length);
                        offset += b.length;
                        record[offset++] = 0;
                        record[offset++] = 0;
                        break;
                    case VPSTRING:
                        if (currentField.data == null) {
                            currentField.data = "";
                        }
                        b = ((String) currentField.data).getBytes(Charset.defaultCharset());
                        // The same one-byte length limit as FPSTRING applies. Offset moves by 1 +
                        // length.
                        record[offset] = (byte) b.length;
                        offset++;
                        System.arraycopy(b, 0, record, offset, b.length);
                        offset += b.length;
                        break;
                    case V2STRING:
                        if (currentField.data == null) {
                            currentField.data = "";
                        }
                        b = ((String) currentField.data).getBytes(Charset.defaultCharset());
                        sData = (short) b.length;
                        b = shortToByteArray(sData);
                        System.arraycopy(b, 0, record, offset, 2);
                        offset += 2;
                        b = ((String) currentField.data).getBytes(Charset.defaultCharset());
                        System.arraycopy(b, 0, record, offset, b.length);
                        offset += b.length;
                        break;
                    case UNICODE2:
                        if (currentField.data == null) {
                            currentField.data = "";
                        }
                        b = ((String) currentField.data).getBytes("UTF-16");
                        sData = (short) b.length;
                        b = shortToByteArray(sData);
                        System.arraycopy(b, 0, record, offset, 2);
                        offset += 2;
                        b = ((String) currentField.data).getBytes("UTF-16");
                        System.arraycopy(b, 0, record, offset, b.length);
                        offset += b.length;
                        break;
                    case V4STRING:
                        if (currentField.data == null) {
                            currentField.data = "";
                        }
                        b = ((String) currentField.data).getBytes(Charset.defaultCharset());
                        iVal = b.length;
                        b = intToByteArray(iVal);
                        System.arraycopy(b, 0, record, offset, 4);
                        offset += 4;
                        b = ((String) currentField.data).getBytes(Charset.defaultCharset());
                        System.arraycopy(b, 0, record, offset, b.length);
                        offset += b.length;
                        break;
                    default:
                        throw new CtreeException("FillBuffer - Invalid Type : " + fieldType.toString());
                }
            } catch (Exception e) {
                throw new CtreeException("Invalid Value - " + e.getMessage(), 999);
            }
        }
        return offset;
    }

    /**
     * This function fills Doda array from a byte array
     *
     * @param fieldsArray: Field list
     * @param record: Byte array for record
     * @throws CtreeException
     */
    public void fillDoda(ArrayList<Structures.DATOBJ_STRUCT> fieldsArray, byte[] record) throws CtreeException {
        // Reverse of fillBuffer: decodes record into each field's data. Numeric types come back in
        // the boxed types fillBuffer expects; all string types, NUMBER and ARRAY come back as raw
        // byte[]. It returns without an error when the schema map cannot be read or a fixed field
        // extends past record, leaving later fields untouched.
        int offset = 0, end = 0;
        boolean alreadyVarFound = false;
        Object x;
        byte[] b;
        this.ctree.SwitchCtree(this.regId);
        Structures.CONVMAP_STRUCT map;
        try {
            map = this.getSchemaMap();
        } catch (CtreeException e) {
            return;
        }
        for (int i = 0; i < fieldsArray.size(); i++) {
            Structures.DATOBJ_STRUCT currentField = fieldsArray.get(i);
            // Cleared so that a later formatting pass shows no value left from an earlier record.
            currentField.formattedValue = null;
            Enums.FIELD_TYPE fieldType = currentField.ftype;

            if (alreadyVarFound == false) {
                offset = currentField.fadr;
            }
            if ((fieldType == Enums.FIELD_TYPE.VSTRING)
                    || (fieldType == Enums.FIELD_TYPE.VPSTRING)
                    || (fieldType == Enums.FIELD_TYPE.V2STRING)
                    || (fieldType == Enums.FIELD_TYPE.V4STRING)
                    || (fieldType == Enums.FIELD_TYPE.UNICODE)
                    || (fieldType == Enums.FIELD_TYPE.UNICODE2)) {
                // A variable field lying wholly inside the fixed length is read at its fadr. The
                // first one that reaches fixRecLen starts the variable part at fixRecLen, and each
                // field after it continues from where the previous one ended. Example: with
                // fixRecLen 20, a VSTRING with fadr 16 and flen 8 is read from byte 20.
                if ((offset + currentField.flen) < this.fixRecLen) {
                    if ((offset + currentField.flen) > record.length) {
                        return;
                    }
                    end = offset;
                } else {
                    if (alreadyVarFound) {
                        end = offset;
                    } else {
                        alreadyVarFound = true;
                        offset = this.fixRecLen;
                        end = offset;
                    }
                }
            } else if ((offset + currentField.flen) > record.length) {
                return;
            }
            try {
                switch (fieldType) {
                    case BOOL:
                        boolean bData = byteArraytoBoolean(record, offset);
                        x = (Boolean) bData;
                        currentField.data = x;
                        offset += currentField.flen;
                        break;
                    case CHAR:
                    case CHARU:
                        // Decoding is signed: a CHARU byte 0xFF gives -1, and INT2U and INT4U
                        // values above the signed range also come back negative.
                        short sData = (short) record[offset];
                        x = (Short) sData;
                        currentField.data = x;
                        offset += currentField.flen;
                        break;
                    case SFLOAT:
                        float fData = byteArrayToSingle(record, offset);
                        x = (Float) fData;
                        currentField.data = x;
                        offset += currentField.flen;
                        break;
                    case EFLOAT:
                    case DFLOAT:
                    case TIMES:
                        double dData = byteArrayToDouble(record, offset);
                        x = (Double) dData;
                        currentField.data = x;
                        offset += currentField.flen;
                        break;
                    case INT2:
                    case INT2U:
                        sData = byteArrayToShort(record, offset);
                        int iData = (int) sData;
                        x = (Integer) iData;
                        currentField.data = x;
                        offset += currentField.flen;
                        break;
                    case INT4:
                    case INT4U:
                        iData = byteArrayToInt(record, offset);
                        long lData = (long) iData;
                        x = (Long) lData;
                        currentField.data = x;
                        offset += currentField.flen;
                        break;
                    case MONEY:
                    case DATE:
                    case TIME:
                        iData = byteArrayToInt(record, offset);
                        x = (Integer) iData;
                        currentField.data = x;
                        offset += currentField.flen;
                        break;
                    case INT8:
                    case INT8U:
                    case CURRENCY:
                        lData = byteArrayToLong(record, offset);
                        x = (Long) lData;
                        currentField.data = x;
                        offset += currentField.flen;
                        break;
                    case NUMBER:
                    case ARRAY:
                    case FSTRING:
                    case FUNICODE:
                        b = new byte[currentField.flen];
                        System.arraycopy(record, offset, b, 0, currentField.flen);
                        currentField.data = b;
                        offset += currentField.flen;
                        break;
                    case FPSTRING:
                        // The length byte is masked, giving 0 to 255.
                        sData = (short) (record[offset] & 0xFF);
                        b = new byte[sData];
                        System.arraycopy(record, offset + 1, b, 0, sData);
                        currentField.data = b;
                        offset += currentField.flen;
                        break;
                    case F2STRING:
                    case FUNICODE2:
                        // The two-byte length is signed. A value above 32767 turns negative, the
                        // array allocation fails, and the field is skipped.
                        sData = byteArrayToShort(record, offset);
                        b = new byte[sData];
                        System.arraycopy(record, offset + 2, b, 0, sData);
                        currentField.data = b;
                        offset += currentField.flen;
                        break;
                    case F4STRING:
                        iData = byteArrayToInt(record, offset);
                        b = new byte[iData];
                        System.arraycopy(record, offset + 4, b, 0, iData);
                        currentField.data = b;
                        offset += currentField.flen;
                        break;
                    case VSTRING:
                        // Scans for the schema's field delimiter, and offset then skips that one
                        // byte. Without a delimiter the value runs to the end of record.
                        while ((end < record.length) && (record[end] != map.flddelm)) {
                            end++;
                        }
                        b = new byte[end - offset];
                        System.arraycopy(record, offset, b, 0, end - offset);
                        currentField.data = b;
                        offset = end + 1;
                        end = offset;
                        break;
                    case UNICODE:
                        // Steps two bytes at a time, comparing only the first byte of each pair
                        // with the delimiter, then skips two bytes after it.
                        while ((end < record.length) && (record[end] != map.flddelm)) {
                            end += 2;
                        }
                        b = new byte[end - offset];
                        System.arraycopy(record, offset, b, 0, end - offset);
                        currentField.data = b;
                        offset = end + 2;
                        end = offset;
                        break;
                    case VPSTRING:
                        sData = (short) (record[offset] & 0xFF);
                        b = new byte[sData];
                        System.arraycopy(record, offset + 1, b, 0, sData);
                        currentField.data = b;
                        offset += 1 + sData;
                        end = offset;
                        break;
                    case V2STRING:
                    case UNICODE2:
                        sData = byteArrayToShort(record, offset);
                        b = new byte[sData];
                        System.arraycopy(record, offset + 2, b, 0, sData);
                        currentField.data = b;
                        offset += 2 + sData;
                        end = offset;
                        break;
                    case V4STRING:
                        iData = byteArrayToInt(record, offset);
                        b = new byte[iData];
                        System.arraycopy(record, offset + 4, b, 0, iData);
                        currentField.data = b;
                        offset += 4 + iData;
                        end = offset;
                        break;
                    default:
                        // This exception is caught just below, so an unknown type is skipped like
                        // any field that fails to decode; that field keeps its previous data.
                        throw new CtreeException("FillDoda - Invalid Type :" + Enums.FIELD_TYPE.setValue(fieldType.value));
                }
            } catch (Exception e) {
                // Fields that cannot be decoded are skipped
            }
        }

    }

    /**
     * This function fills Doda array from a byte array. Add formatting
     *
     * @param fieldsArray : Field list
     * @param record : Byte array for record
     * @throws CtreeException
     */
    public void fillDodaFormatted(ArrayList<Structures.DATOBJ_STRUCT> fieldsArray, byte[] record) throws CtreeException {
        // Decodes the record, then fills formattedValue for each field by type. Fields with null
        // data keep formattedValue null. Dates and times of zero or less format as an empty
        // string, and conversion errors give "Invalid Value".
        this.ctree.SwitchCtree(this.regId);
        this.fillDoda(fieldsArray, record);
        for (int i = 0; i < fieldsArray.size(); i++) {
            Structures.DATOBJ_STRUCT currentField = fieldsArray.get(i);
            Enums.FIELD_TYPE fieldType = currentField.ftype;
            if (currentField.data == null) {
                continue;
            }
            switch (fieldType) {
                case BOOL:
                    currentField.formattedValue = currentField.data.toString();
                    break;
                case TIMES:
                    try {
                        if ((double) currentField.data != 0) {
                            Calendar cal = Converters.ConvertDateTimeToCalendar((Double) currentField.data);
                            DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
                            // Widens the locale's short year pattern to four digits.
                            this.doShortTo4((SimpleDateFormat) df);
                            currentField.formattedValue = df.format(cal.getTime());
                        } else {
                            currentField.formattedValue = "";
                        }
                    } catch (Exception e) {
                        currentField.formattedValue = "Invalid Value";
                    }
                    break;
                case MONEY:
                    currentField.formattedValue = Converters.ConvertMoneyToString((int) currentField.data);
                    break;
                case DATE:
                    try {
                        if ((int) currentField.data > 0) {
                            Calendar cal = Converters.ConvertDateToCalendar((int) currentField.data);
                            DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
                            this.doShortTo4((SimpleDateFormat) df);
                            currentField.formattedValue = df.format(cal.getTime());
                        } else {
                            currentField.formattedValue = "";
                        }
                    } catch (Exception e) {
                        currentField.formattedValue = "Invalid Value";
                    }
                    break;
                case TIME:
                    try {
                        if ((int) currentField.data > 0) {
                            Calendar cal = Converters.ConvertTimeToCalendar((int) currentField.data);
                            DateFormat df = DateFormat.getTimeInstance(DateFormat.MEDIUM);
                            currentField.formattedValue = df.format(cal.getTime());
                        } else {
                            currentField.formattedValue = "";
                        }
                    } catch (Exception e) {
                        currentField.formattedValue = "Invalid Value";
                    }
                    break;
                case CURRENCY:
                    currentField.formattedValue = Converters.ConvertCurrencyToString((long) currentField.data);
                    break;
                case NUMBER:
                    currentField.formattedValue = Converters.ConvertNumberToString((byte[]) (byte[]) currentField.data);
                    break;
                case ARRAY:
                    currentField.formattedValue = byteArrayToFormattedString((byte[]) (byte[]) currentField.data);
                    break;
                case FSTRING:
                case FPSTRING:
                case F2STRING:
                case F4STRING:
                case VSTRING:
                case VPSTRING:
                case V2STRING:
                case V4STRING:
                    // Single-byte text is decoded as ISO-8859-1, one char per byte, whatever
                    // charset wrote it.
                    currentField.formattedValue = new String((byte[]) (byte[]) currentField.data, Charset.forName("iso-8859-1"));
                    break;
                case FUNICODE:
                case FUNICODE2:
                case UNICODE:
                case UNICODE2:
                    // The UTF-16 decoder honours a leading byte-order mark and assumes big-endian
                    // when there is none.
                    currentField.formattedValue = new String((byte[]) (byte[]) currentField.data, Charset.forName("UTF-16"));
                    break;
                default:
                    currentField.formattedValue = currentField.data.toString();
                    break;
            }
        }
    }

    /**
     * Transform short year to 4 digit year
     *
     * @param sdf : SimpleDataFormat
     */
    public void doShortTo4(SimpleDateFormat sdf) {
        // Inserts "yy" after the last 'y' of the pattern, so "M/d/yy h:mm" becomes "M/d/yyyy
        // h:mm". A pattern without 'y' gets "yy" at the front, and one that already has four gets
        // six.
        String pattern = sdf.toPattern();
        int totalLen = pattern.length();
        int yPos = pattern.lastIndexOf('y') + 1;
        if (yPos < totalLen) {
            pattern = pattern.substring(0, yPos) + "yy" + pattern.substring(yPos, totalLen);
        } else {
            pattern = pattern.substring(0, yPos);
            pattern += "yy";
        }
        sdf.applyPattern(pattern);
    }

    /**
     * This Function accesses the first record on basis of the current index
     *
     * @param record : Record buffer
     * @return : Return status
     */
    public int firstRecord(byte[] record) {
        ctree.SwitchCtree(this.regId);
        int idx = (int) (filno + this.currentIndex);
        return this.ctree.FirstRecord((short) idx, record);
    }

    /**
     * Retrieve the first Ctree variable record found
     *
     * @param record : Record buffer
     * @return : Return status
     * @throws CtreeException
     */
    public int firstVRecord(byte[] record) throws CtreeException {
        ctree.SwitchCtree(this.regId);
        int i = (int) (filno + this.currentIndex);
        return this.ctree.FirstVRecord((short) i, record);
    }

    /**
     * This function returns information about the file descriptor fileNbr.
     *
     * @param mode : File Informations interested in : File Length, Open Mode,
     * Record Length, etc...
     * @return : Integer Long
     */
    public int getCtFileInfo(Enums.GETFIL_MODE mode) {
        ctree.SwitchCtree(this.regId);
        return this.ctree.GetCtFileInfo(this.filno, mode);
    }

    /**
     * This function retrieves the Ctree resource information associated with
     * the current record of the specified Ctree data file's FileDescriptor.
     *
     * @param memorySave Input save memory
     * @param fileName input buffer for filename
     * @param fileNameLength input length for filename
     * @return 64-bit result value
     */
    public long getCtResource(byte[] memorySave, byte[] fileName, int fileNameLength) {
        ctree.SwitchCtree(this.regId);
        int lData = this.ctree.GetCtResource(this.filno, memorySave, fileName, fileNameLength);
        int hData = this.ctree.GetHighWord();
        return this.ctree.Get64(hData, lData);
    }

    /**
     * Finds if the file is a superfile
     *
     * @return : true/false
     */
    public boolean isSuperfileHost() {
        // Cached after the first query. Nothing in this class resets it, so the value holds for
        // the life of the object.
        if (this.isSuperfileHost == -1) {
            int fileMode = this.getCtFileInfo(Enums.GETFIL_MODE.FILMOD);
            if ((fileMode & Enums.FILE_MODE.SUPERFILE.value)
                    == Enums.FILE_MODE.SUPERFILE.value) {
                this.isSuperfileHost = 1;
            } else {
                this.isSuperfileHost = 0;
            }
        }
        return (this.isSuperfileHost == 1);
    }

    /**
     * Find if the FileDescriptor is on INDEX_FILE
     *
     * @return : True if index False if datafile
     */
    public boolean isIndex() {
        // A file type outside the three known values stays UNKNOW, so the query is repeated on the
        // next call.
        if (this.fileType == Enums.FILE_TYPE.UNKNOW) {
            int fileType = getCtFileInfo(Enums.GETFIL_MODE.FILTYP);
            if (fileType == Enums.FILE_TYPE.DATA_FILE.value) {
                this.fileType = Enums.FILE_TYPE.DATA_FILE;
            } else if (fileType == Enums.FILE_TYPE.INDX_FILE.value) {
                this.fileType = Enums.FILE_TYPE.INDX_FILE;
            } else if (fileType == Enums.FILE_TYPE.VDAT_FILE.value) {
                this.fileType = Enums.FILE_TYPE.VDAT_FILE;
            }
        }
        return (this.fileType == Enums.FILE_TYPE.INDX_FILE);
    }

    /**
     * Get Doda Array for creating a variable or fix file.
     *
     * @return ArrayList
     */
    public ArrayList<Structures.DATOBJ_STRUCT> getDodaArray() {
        // Loaded only when missing or empty. A failure is ignored, so the result may be null or
        // empty.
        if (this.dodaArray == null || this.dodaArray.isEmpty()) {
            this.ctree.SwitchCtree(this.regId);
            try {
                this.convMap = ctree.GetSchemaMap(this.filno);
                this.dodaArray = ctree.GetDodaArray(this.filno);
            } catch (CtreeException e) {
            }
        }
        return this.dodaArray;
    }

    /**
     * Retrieves the file header
     *
     * @param offset : Offset from the filNbr (or filNbr component if a Ctree
     * superfile) for the header to retrieve. It must be a valid file number in
     * the set 0 through CTDATA_PFILNO_OFFSET-1 (see function AvailableFileNbr
     * for an explanation of Ctree superfiles and the CTDATA_PFILNO_OFFSET).
     * This argument is ignored for non-superfiles
     * @return Structures.HEADER_STRUCT
     * @throws CtreeException
     */
    public Structures.HEADER_STRUCT getHeader(int offset) throws CtreeException {
        this.ctree.SwitchCtree(this.regId);
        // The header is read into an 8192-byte buffer and decoded from byte 8 onward.
        byte[] tmp = new byte[8192];
        // The parameter gives the file number here and is then reused as the byte position.
        int fileNbr = this.filno + offset;
        this.ctree.GetFileHeader((short) fileNbr, tmp);
        Structures.HEADER_STRUCT hs = new Structures.HEADER_STRUCT();
        // Header fields are filled little-endian in the order getFields returns them, taking 8, 4,
        // 2 or 1 bytes for long, int, short and byte. Fields of other types are skipped without
        // advancing. The layout lines up only when that order matches the header's.
        Field[] fields = hs.getClass().getFields();
        offset = 8;
        for (Field field : fields) {
            String fieldType = field.getType().getName();

            try {
                if (fieldType.equals("long")) {
                    long lData = byteArrayToLong(tmp, offset);
                    field.setLong(hs, lData);
                    offset += 8;
                } else if (fieldType.equals("int")) {
                    int iData = byteArrayToInt(tmp, offset);
                    field.setInt(hs, iData);
                    offset += 4;
                } else if (fieldType.equals("short")) {
                    short sData = byteArrayToShort(tmp, offset);
                    field.setShort(hs, sData);
                    offset += 2;
                } else if (fieldType.equals("byte")) {
                    field.setByte(hs, tmp[offset]);
                    offset++;
                }
            } catch (IllegalArgumentException ex) {
                Logger.getLogger(CtreeFile.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IllegalAccessException ex) {
                Logger.getLogger(CtreeFile.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return hs;
    }

    /**
     * Vonvert a byte Array to boolean value.
     *
     * @param b :Byte Array
     * @param offset : offset in bytearray
     * @return : boolean value
     */
    public static boolean byteArraytoBoolean(byte[] b, int offset) {
        return b[offset] != 0;
    }

    /**
     * Return a byte array from a short integer 16 bits value
     *
     * @param value: Integer 16 bits value.
     * @return : byte[] of 16 bits value
     */
    public static byte[] shortToByteArray(short value) {
        // The value is written little-endian: 0x1234 gives {0x34, 0x12}.
        return new byte[]{
            (byte) (value & 0xFF),
            (byte) ((value >> 8) & 0xFF)};
    }

    /**
     * Return a short Integer 16 bits value from a byte Array
     *
     * @param b : Input byte Array of value
     * @param offset : offset in bytearray
     * @return Integer value (16 bits)
     */
    public static short byteArrayToShort(byte[] b, int offset) {
        short value = 0;
        for (int i = 0; i < 2; i++) {
            int shift = i * 8;
            // The += narrows the sum to short, so {0xFF, 0xFF} reads as -1.
            value += (b[i + offset] & 0x000000FF) << shift;
        }
        return value;
    }

    /**
     * Return a 4 bytes array from a long
     *
     * @param value : Input Integer 4 or 8 bytes value
     * @return an byte Array from a long parameter
     */
    public static byte[] intToByteArray(long value) {
        // Only the low 32 bits of value are kept, low byte first.
        return new byte[]{
            (byte) (value & 0xff),
            (byte) (value >> 8 & 0xff),
            (byte) (value >> 16 & 0xff),
            (byte) (value >> 24 & 0xff)};
    }

    /**
     * Return 4 bytes value from a byte array
     *
     * @param b : Input byte of value
     * @param offset : offset in bytearray
     * @return a integer 32 bits value
     */
    public static int byteArrayToInt(byte[] b, int offset) {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            int shift = i * 8;
            value += (b[i + offset] & 0x000000FF) << shift;
        }
        return value;
    }

    /**
     * Return a 8 bytes Array from a long value
     *
     * @param value : Input Integer 4 or 8 bytes value
     * @return an byte Array
     */
    public static byte[] longToByteArray(long value) {
        return new byte[]{
            (byte) (value & 0xFF),
            (byte) ((value >>> 8) & 0xFF),
            (byte) ((value >>> 16) & 0xFF),
            (byte) ((value >>> 24) & 0xFF),
            (byte) ((value >>> 32) & 0xFF),
            (byte) ((value >>> 40) & 0xFF),
            (byte) ((value >>> 48) & 0xFF),
            (byte) ((value >>> 56) & 0xFF)};
    }

    /**
     * Return 8 bytes value from a byte Array
     *
     * @param b : Input byte Array
     * @param offset: offset in bytearray
     * @return Long value in parameter
     */
    public static long byteArrayToLong(byte[] b, int offset) {
        long value = 0;
        int shift;
        for (int i = 0; i < 8; i++) {
            shift = i * 8;
            // The cast to long must come before the shift. An int shifted by 32 or more uses only
            // the low 5 bits of the count, which would mix bytes.
            value += (long) (b[i + offset] & 0x00FF) << shift;
        }
        return value;
    }

    /**
     * Convert 4 bytes Array to a float value 4 bytes
     *
     * @param b : byte Array for conversion
     * @param offset: offset in bytearray
     * @return : a float value
     */
    public static float byteArrayToSingle(byte[] b, int offset) {
        return Float.intBitsToFloat(byteArrayToInt(b, offset));
    }

    /**
     * This function return a 8 bytes array from a double value.
     *
     * @param value : double value
     * @return : byte[8]
     */
    public static byte[] doubleToByteArray(double value) {
        byte[] bytes = new byte[8];
        long l = Double.doubleToLongBits(value);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) ((l >> (8 * i)) & 0xff);
        }
        return bytes;
    }

    /**
     * This function return a 4 bytes array from a float value.
     *
     * @param value : float value
     * @return : byte[4]
     */
    public static byte[] floatToByteArray(float value) {
        byte[] bytes = new byte[4];
        int l = Float.floatToIntBits(value);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) ((l >> (8 * i)) & 0xff);
        }
        return bytes;
    }

    /**
     * Convert 8 byte Array to a double 8 bytes value
     *
     * @param b : byte Array for conversion
     * @param offset: offset in bytearray
     * @return : a double value for conversion
     */
    public static double byteArrayToDouble(byte[] b, int offset) {
        return Double.longBitsToDouble(byteArrayToLong(b, offset));
    }

    /**
     * Convert a zero ended byte array with a String value
     *
     * @param b :Byte Array
     * @param offset: offset in bytearray
     * @return : String value
     */
    public static String byteArrayToString(byte[] b, int offset) {
        int end = offset;
        while ((end < b.length) && (b[end] != 0)) {
            end++;
        }
        // Uses the platform default charset and stops at the first 0 byte or at the end of the
        // array.
        return new String(b, offset, end - offset);
    }

    /**
     * Return a String with XX-XX-XX-XX-XX where Xx is a byte in hexadecimal
     * value
     *
     * @param b : byte Array
     * @return : String on XX-XX-XX hexadecimal byte
     */
    private String byteArrayToFormattedString(byte[] b) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < b.length; i++) {
            if (i > 0) {
                sb.append("-");
            }
            // Formatter prints a byte with %X as unsigned, so {0x0A, -1} gives "0A-FF"; an empty
            // array gives "".
            sb.append(String.format("%02X", b[i]));
        }
        return sb.toString();
    }

    /**
     * Retrieves information from the IFIL of the specified file data file
     *
     * @return : IFIL Structs
     *
     */
    public Structures.IFIL_STRUCT getIfil() {
        // A failed lookup is cached as an invalid IFIL and not retried; getNumberOfIndices then
        // returns -1.
        if (this.ifil == null) {
            this.ctree.SwitchCtree(this.regId);
            try {
                this.ifil = this.ctree.GetIFile(this.filno);
                this.ifil.tfilno = this.filno;
                this.ifil.isValid = true;
            } catch (CtreeException e) {
                this.ifil = new Structures.IFIL_STRUCT();
                this.ifil.isValid = false;
            }
        }
        return this.ifil;
    }

    /**
     * Get Number of field of Fileschema for a variable size file
     *
     * @return Number of field
     * @throws CtreeException
     */
    public int getNumberOfFields() throws CtreeException {
        // An align of -1 marks the map as not loaded; both constructors set it.
        if (this.convMap.align == -1) {
            this.ctree.SwitchCtree(this.regId);
            this.convMap = ctree.GetSchemaMap(this.filno);
        }
        return this.convMap.nbrflds;
    }

    /**
     * return the number of index Members File
     *
     * @return :Number of Indexx
     */
    public Integer getNumberOfIndexMembers() {
        // A value of -1 means the count has not been read yet; after the first read it is cached.
        if (this.numberOfIndexMembers == -1) {
            this.numberOfIndexMembers = this.getCtFileInfo(Enums.GETFIL_MODE.NKYMEM);
        }
        return this.numberOfIndexMembers;
    }

    /**
     * Retrieves one or more of the current Ctree file names associated with the
     * FileDescriptor, depending on the mode argument.
     *
     * @param mode : Defines one or more or all file names to be retrieved
     * @return the name of the current file, and/or all the associated file
     * names.
     * @throws CtreeException
     */
    public String getSymbolicNames(Enums.GETNAM_MODE mode) throws CtreeException {
        StringBuilder sb = new StringBuilder(256);
        this.ctree.SwitchCtree(this.regId);
        this.ret = ctree.GetSymbolicNames(this.filno, sb, mode);
        // Status 101 is accepted along with 0, and the buffer is still returned.
        if (this.ret != 0 && this.ret != 101) {
            throw new CtreeException("GetSymbolicNames", this.ret);
        }
        return sb.toString();
    }

    /**
     * This function returns the CREBLK_STRUCT associated with opened file
     *
     * @return : XCREBLK_STRUCT Structure if Trouble an Exception pending
     * @throws CtreeException
     */
    public Structures.XCREBLK_STRUCT getXtdCreateBlock() throws CtreeException {
        this.ctree.SwitchCtree(this.regId);
        // The last error is not reset by calls that succeed, so it is cleared first; otherwise a
        // stale error would fail this call.
        this.ctree.ClearLastError();
        Structures.XCREBLK_STRUCT block = ctree.GetXtdCreateBlock(this.filno);
        if (this.ctree.GetLastError() != 0) {
            throw new CtreeException("GetXtdCreateBlock", this.ret);
        }
        return block;
    }

    /**
     * This function address error code is a specific numeric code, describing
     * the error encountered or the return code of the operation. Non-zero
     * numeric return codes other than the ones returned by GetLastError,
     * correspond to ISAM error codes defined in ctstat.h and reported using
     * macro ddic_err. returns a struct describing the data file's schema If
     * dcrc_good is returned in ddic_err using macro ddic_err, the structure
     * CONVMAP_STRUCT contains valid data. If any other value was returned in
     * ddic_err, the structure CONVMAP_STRUCT is not valid.
     *
     * @return: Structure CONVMAP_STRUCT
     * @throws CtreeException
     */
    public Structures.CONVMAP_STRUCT getSchemaMap() throws CtreeException {
        // A failed read is ignored and leaves align at -1, so the next call tries again.
        if (this.convMap == null || this.convMap.align == -1) {
            this.ctree.SwitchCtree(this.regId);
            try {
                this.convMap = ctree.GetSchemaMap(this.filno);
            } catch (CtreeException e) {
            }
        }
        return this.convMap;
    }

    /**
     * This function returns the names of the superfile members for the Ctree
     * superfile associated with the FileDescriptor.
     *
     * @return : Array of String for File Memberlist
     */
    public ArrayList<String> getSuperfileMembers() {
        ArrayList<String> list = new ArrayList<>();
        boolean end = false;
        // Members are numbered from 1. The loop stops at the first number whose lookup sets an
        // error, and the error is cleared before each try.
        short nbrOfMbr = 1;
        while (end == false) {
            String name;
            this.ctree.SwitchCtree(this.regId);
            ctree.ClearLastError();
            name = ctree.GetSuperFileNames(this.filno, nbrOfMbr);
            int error = ctree.GetLastError();
            if (error == 0) {
                list.add(name);
            } else {
                end = true;
            }
            nbrOfMbr++;
        }

        return list;
    }

    /**
     * get the opened FileDescriptor file type : IndexFile, DataFile,VariableFile
     *
     * @return the FILE_TYPE
     */
    public Enums.FILE_TYPE getFileType() {
        if (this.fileType == Enums.FILE_TYPE.UNKNOW) {
            this.isIndex();
        }
        return this.fileType;
    }

    /**
     * This function returns the Ctree data file's current record length.
     *
     * @return record length
     */
    public int getRecordLength() {
        // A value of 0 means the length has not been read yet.
        if (this.fixRecLen == 0) {
            this.fixRecLen = this.getCtFileInfo(Enums.GETFIL_MODE.RECLEN);
        }
        return this.fixRecLen;
    }

    /**
     * This function returns the node size of the specified index file ( bytes)
     *
     * @return node size
     */
    public int getNodeSize() {
        return this.getCtFileInfo(Enums.GETFIL_MODE.NODSIZ);
    }

    /**
     * This function address error code retrieves the error code for the most
     * recent error condition detected by a JCtree function. This error code
     * should be checked immediately after the specific JCtree function which
     * detects the error, as it is not reset to 0 by JCtree functions that
     * complete without error.
     *
     * @return error or 0
     */
    public int getLastError() {
        return this.ctree.GetLastError();
    }

    /**
     * This function returns the number of logical data records (main file plus
     * members) in the file specified by filNbr. If the file is not a superfile,
     * the value returned is the same value that is returned by
     * getCtFileInfo(filNbr, GETFIL_PHYSICAL_SIZE).
     *
     * @return : logical file size
     */
    public Integer getLogicalFileSize() {
        return this.getCtFileInfo(Enums.GETFIL_MODE.LOGSIZ);
    }

    /**
     * This function returns the key field value of the ordinelNumber of the
     * specified file number and of the specified index order field argument
     * matching NumberedKey from the current index (sorted order).
     *
     * @param indxValue
     * @param NumberedKey :The position number in the index file, that relates
     * to the key
     * @param result
     * @return:long
     */
    public Long getORDKey(byte[] indxValue, long NumberedKey, byte[] result) {
        ctree.SwitchCtree(this.regId);
        return this.ctree.GetORDKey((short) (this.filno + this.currentIndex), indxValue, NumberedKey, result);
    }

    /**
     * This function returns the Ctree file's current physical file length.
     *
     * @return physical file length
     */
    public Integer getPhysicalFileSize() {
        return this.getCtFileInfo(Enums.GETFIL_MODE.PHYSIZ);
    }

    /**
     * This function returns the file's current mode setting
     *
     * @return : an int with the file mode
     *
     */
    public int getFileMode() {
        return this.getCtFileInfo(Enums.GETFIL_MODE.FILMOD);
    }

    /**
     * This function returns the file's current opened mode setting.
     *
     * @return : FILE_MODE / Exclusive or Sharer
     *
     */
    public int getOpenedMode() {
        return this.openedMode.value;
    }

    /**
     * This function returns the current file alignment setting
     *
     * @return : an int with the alignment
     *
     */
    public int getFileAlignment() {
        return this.getCtFileInfo(Enums.GETFIL_MODE.ALIGNM);
    }

    /**
     * Return the number of records in the file. If the file is superfile
     * return.The total number of records in the file including the main file
     * and all is members
     *
     * @return Long lenth
     */
    public Long getNumberOfRecords() {
        // Counted once and cached; later adds or deletes are not reflected in the result.
        if (this.numberOfRecords == -1) {
            this.ctree.SwitchCtree(this.regId);
            int lData = this.ctree.NbrOfRecords(this.filno);
            int hData = this.ctree.GetHighWord();
            this.numberOfRecords = this.ctree.Get64(hData, lData);
        }
        return this.numberOfRecords;
    }

    /**
     * When getNumberOfIndices is used on an index file, the return value is the
     * total number of indices related to this index, including the currently
     * open index. When used on a data file, the return value points to the
     * total number of indices related to this data file.
     *
     * @return int number of indices or -1 if the IFIL is not valid.
     */
    public int getNumberOfIndices() {
        if (this.getIfil().isValid) {
            return this.ifil.dnumidx;
        }
        return -1;
    }

    /**
     * Returns the total number of entries in the current index. For this
     * number, keys with at least one non-NULL segment are counted.
     *
     * @return number of key entries
     */
    public Long getNumberOfKeyEntries() {
        if (this.numberOfKeys == -1) {
            // For a data file, the first index is taken to be at filno + 1, so filno 10 queries
            // 11. A file whose type stays unknown counts as data.
            int sfile = this.filno;
            if (!this.isIndex()) {
                sfile = this.filno + 1;
            }
            this.ctree.SwitchCtree(this.regId);
            int lData = this.ctree.NbrOfKeyEntries((short) sfile);
            // The high word is read right after the count, as in currentFileOffset.
            int hData = this.ctree.GetHighWord();
            this.numberOfKeys = this.ctree.Get64(hData, lData);
        }
        return this.numberOfKeys;
    }

    /**
     * true if the file is open ?
     *
     * @return boolean
     */
    public boolean isOpen() {
        return this.opened;
    }

    /**
     * true if the file is variable length ?
     *
     * @return boolean
     */
    public boolean isVariableLength() {
        if (this.getFileType() == Enums.FILE_TYPE.VDAT_FILE) {
            return true;
        }
        return false;
    }

    /**
     * Return the filename
     *
     * @return FileName: String
     */
    public String getFileName() {
        return this.fileName;
    }

}
