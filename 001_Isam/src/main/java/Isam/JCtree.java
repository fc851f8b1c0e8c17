package Isam;

import java.util.ArrayList;

/**
 * Thin binding over the native c-tree Plus library. Most public methods narrow int file numbers to
 * short and return the native status unchanged. Only the variable-length reads, GetDodaArray and
 * GetSchemaMap throw CtreeException.
 */
public class JCtree {

    public JCtree(){
        // sun.arch.data.model is "32" or "64" on HotSpot JVMs, so a 64-bit JVM loads "mtclijni64",
        // which System.loadLibrary maps to libmtclijni64.so or mtclijni64.dll. If the property is
        // absent, the name becomes "mtclijninull".
        String arch = System.getProperty("sun.arch.data.model");
        System.loadLibrary("mtclijni" +arch);
    }

    public JCtree(String libname){
        String arch = System.getProperty("sun.arch.data.model");
        // Same rule with a caller-chosen base name. Repeated loads of one library name in the same
        // class loader are ignored, so many instances can be constructed.
        System.loadLibrary(libname+ arch);
    }

    /**
     * Joins two 32-bit halves into a long. The mask stops lower from sign-extending: Get64(1, -1)
     * gives 0x1FFFFFFFF (8589934591), whereas an unmasked -1 would give 0xFFFFFFFF.
     */
    public long Get64(int higher, int lower) {
        long high = higher;
        return (high << 32) + (lower & 0xFFFFFFFFL);
    }

    /**
     * Per instance. The variable-length reads and the schema helpers read it after each native
     * call to decide whether to throw.
     */
    private int lastError;
    /**
     * Starts false. CtreeSession calls ThrdInit and ThreadTerm only when it is true.
     */
    public boolean IsMultiThreaded = false;

    public void ClearLastError() {
        lastError = 0;
    }

    public int GetLastError() {
        return lastError;
    }

    public void SetError(int value) {
        this.lastError = value;
    }

    private native int TRANABT();

    public int Abort() {
        return TRANABT();
    }

    /**
     * C++: short ADDREC(short fileNum, byte[] record) Adds a fixed-length record to an already opened c-tree Plus file.
     *
     * @param fileNum c-tree Plus file number
     * @param record  buffer which includes the record plus a 7 or 11 byte header
     * @return Returns 0 if successful, otherwise returns a non-zero integer error code
     */
    private native short ADDREC(short fileNum, byte[] record);

    @SuppressWarnings("WeakerAccess")
    public short AddRecord(short fileNum, byte[] record) {
        return ADDREC(fileNum, record);
    }

    /**
     * C++: short ADDVREC(short fileNum, byte[] record, int recLen) Adds a variable length record to an already opened c-tree Plus file.
     *
     * @param fileNum      c-tree Plus file number
     * @param record       buffer which includes the record plus a 7 or 11 byte header
     * @param recordLength length of the variable length record. Includes both data length and 7 or 11 byte header
     * @return Returns 0 if successful, otherwise returns a non-zero integer error code
     */
    private native short ADDVREC(short fileNum, byte[] record, int recordLength);

    @SuppressWarnings("WeakerAccess")
    public short AddVRecord(short fileNum, byte[] record, int recordLength) {
        return ADDVREC(fileNum, record, recordLength);
    }

    /**
     * C++: short AVLFILNUM(short *availFn) Obtains information about what c-tree Plus file numbers are currently available (and how many).
     *
     * @param availFn c-tree Plus file number
     * @return returns the number of currently available file numbers.
     */
    private native short AVLFILNUM(short availFn);

    @SuppressWarnings("WeakerAccess")
    public short AvailableFileNbr(Integer availFn) {
        // A null availFn throws NullPointerException. The short is passed by value, so the native
        // side cannot report a file number back through availFn.
        short tempFn = availFn.shortValue();
        return AVLFILNUM(tempFn);
    }

    /**
     * C++: short CLSFIL(short fileNum) Closes a specified data file and all associated index files.
     *
     * @param fileNum c-tree Plus file number.
     * @return Returns 0 if successful, otherwise returns a non-zero integer error code.
     */
    private native short CLSFIL(short fileNum);

    @SuppressWarnings("WeakerAccess")
    public short CloseCtFile(int fileNum) {
        // The cast keeps only the low 16 bits, so 70000 becomes 4464. File numbers must fit in a
        // short for every method that narrows them this way.
        short temp = (short) fileNum;
        return CLSFIL(temp);
    }

    /**
     * C++: long TRANBEG(short doTranebeg)
     * Begins a transaction.
     */
    public long Begin(int f) {
        // The mode argument is narrowed to short like file numbers, and the native long result is
        // returned unchanged.
        short temp = (short) f;
        return TRANBEG(temp);
    }

    private native long TRANBEG(short defaultArg);

    /**
     * C++: int TRANEND(short doTranend)
     * Ends the current transaction.
     */
    public int Commit(int f) {
        // Narrowed to short like Begin's argument, and the int status is returned as is.
        short temp = (short) f;
        return TRANEND(temp);
    }

    private native int TRANEND(short defaultArg);

    /**
     * C++: short CLISAM()
     * Closes the c-tree Plus c-tree connection, deallocating the table of contents of all open files and distributing memory allocated to data and index buffers.
     *
     * @return Returns 0 if successful, otherwise returns a non-zero integer error code.
     */
    private native short CLISAM();

    @SuppressWarnings("WeakerAccess")
    public short CloseIsam() {
        return CLISAM();
    }

    /**
     * C++: short CLRFIL(short fileNum)
     * Closes an individual data/index file.
     *
     * @param fileNum c-tree file number
     * @return Returns 0 if successful, otherwise returns a non-zero integer error code.
     */
    private native short CLRFIL(short fileNum);

    @SuppressWarnings("WeakerAccess")
    public short CloseRFile(int fileNum) {
        short temp = (short) fileNum;
        return CLRFIL(temp);
    }

    /**
     * C++: int GETCURP(short fileNum)
     * Returns the current position in an open file; returns the ISAM serial number of the current data record.
     *
     * @param fileNum c-tree Plus file number
     * @return If successful, the function returns the serial number of the current data record.
     */
    private native int GETCURP(short fileNum);

    /**
     * Package-private and takes a short directly, so no narrowing happens here.
     */
    int CurrentFileOffset(short fileNum) {
        return GETCURP(fileNum);
    }

    /**
     * C++: short DELREC( short fileNum)
     * Deletes the current data record in a c-tree file.
     *
     * @param fileNum c-tree Plus file number.
     * @return Returns 0 if successful, otherwise returns a non-zero integer error code.
     */
    private native short DELREC(short fileNum);

    int DeleteRecord(short fileNum) {
        return DELREC(fileNum);
    }

    /**
     * C++: short DELVREC(short fileNum)
     * Deletes the current variable length data record in a c-tree Plus file.
     *
     * @param fileNum c-tree Plus file number.
     * @return Returns 0 if successful, otherwise returns a non-zero integer error code.
     */
    private native short DELVREC(short fileNum);

    int DeleteVRecord(short fileNum) {
        return DELVREC(fileNum);
    }

    /**
     * C++: short FRSREC(short fileNum, byte[] record)
     * Reads the first key in a data file.
     *
     * @param fileNum a single integer indicating the c-tree file number. This name identifies the c-tree file descriptor obtained by the call to OPNFIL, OPNRFIL, or CREFIL.
     * @param record  a single buffer capable of containing the data record.
     * @return Returns 0 if successful, otherwise returns a non-zero integer error code.
     */
    private native short FRSREC(short fileNum, byte[] record);

    @SuppressWarnings("SameReturnValue")
    int FirstRecord(short fileNum, byte[] record) {
        return FRSREC(fileNum, record);
    }

    /**
     * C++: int FRSVREC(short fileNum, byte[] buffer)
     * Gets the first key in a data file. Returns the record length.
     *
     * @param fileNum a single integer indicating the c-tree Plus file number to be read.
     * @param buffer  a single buffer capable of containing the data record.
     * @return Returns the length of the data record if successful, otherwise returns a 0 integer value
     */
    private native int FRSVREC(short fileNum, byte[] buffer);

    /**
     * After the call, any nonzero lastError throws. Otherwise the native result, the record
     * length, is returned.
     */
    public int FirstVRecord(int fileNum, byte[] buffer) throws CtreeException {
        short temp = (short) fileNum;
        int result = FRSVREC(temp, buffer);
        int error = GetLastError();
        if (error != 0) {
            throw new CtreeException("FirstVRecord", error);
        }
        return result;
    }

    /**
     * C++: int GetCtFileHeader(short fileNum, byte[] buffer)
     * Retrieves the c-tree Plus header of a file.
     *
     * @param fileNum c-tree Plus file number
     * @param buffer  buffer capable of containing the entire header for the file. Use GETFIL with mode values 3 or 4 to determine required header size.
     * @return The function returns the number of non-null bytes returned in the buffer.
     */
    private native int GetCtFileHeader(short fileNum, byte[] buffer);

    public int GetFileHeader(short fileNum, byte[] buffer) {
        return GetCtFileHeader(fileNum, buffer);
    }

    /**
     * C++: int ctGETHGH()
     * Returns the high word of the current c-tree Plus function return value.
     * <p/>
     * Although c-tree function return values are typically short integer (16-bit) values,
     * an exception to this is CREFIL when the number of files requested exceeds 4095.
     * Under this circumstance, the high word contains the number of files remaining and the
     * low word contains the number of possible sectors that can be allocated.
     * However, when the value returned by CREFIL is simply a negative integer error code this function should not be used.
     *
     * @return Returns the high word of the current c-tree Plus function return value.
     */
    private native int ctGETHGH();

    @SuppressWarnings("WeakerAccess")
    public int GetHighWord() {
        return ctGETHGH();
    }

    /**
     * C++: GETIFIL(short fileNum)
     * Retrieves the IFIL structure describing a c-tree ISAM file.
     *
     * @param fileNum c-tree Plus file number
     * @return the IFIL structure of the file
     */
    private native Structures.IFIL_STRUCT GETIFIL(short fileNum);

    /**
     * Declares CtreeException but never throws it itself. The native structure is returned as is.
     */
    public Structures.IFIL_STRUCT GetIFile(short fileNum) throws CtreeException {
        Structures.IFIL_STRUCT s = GETIFIL(fileNum);
        return s;
    }

    @SuppressWarnings("WeakerAccess")
    private native int GETFIL(short fileNum, short mode);

    public int GetCtFileInfo(short fileNum, Enums.GETFIL_MODE mode) {
        // mode.value is narrowed to short for the native call.
        return GETFIL(fileNum, (short) mode.value);
    }

    /**
     * C++: int GETRES(short fileNum, byte[] buffer, byte[] resource, int dataLen, short resourceType)
     * Obtains a resource of a c-tree Plus file.
     *
     * @param fileNum      c-tree Plus file number
     * @param buffer       resource identification buffer
     * @param resource     receives the resource contents
     * @param dataLen      length of the resource buffer
     * @param resourceType mode of operation
     * @return Returns 0 if successful, otherwise returns a non-zero integer error code
     */
    @SuppressWarnings("WeakerAccess")
    private native int GETRES(short fileNum, byte[] buffer, byte[] resource, int dataLen, short resourceType);

    @SuppressWarnings("WeakerAccess")
    int GetCtResource(short fileNum, byte[] buffer, byte[] resource, int resourceType) {
        // dataLen is always resource.length, so the caller's buffer size is the limit the native
        // call gets. A null resource throws NullPointerException here.
        return GETRES(fileNum, buffer, resource, resource.length, (short) resourceType);
    }

    /**
     * C++: int GETDODA(short FileNum, int Bufflen, byte[] Buffer, short Mode)
     * To perform schema retrieval, a user must call the GETDODA function first.
     * After analyzing information the user will call GETDODA again with a different mode of operation to return the requested information.
     * <p/>
     * The return value from GETDODA mode 4 function contains a c-tree Plus Schema DODA Definition Structure:
     *
     * @param FileNum must be opened with ctRDONLY open mode
     * @param Buffer  must have at least enough available bytes to contain the Schema DODA Definition Structure
     * @return This structure returns information regarding the number of records in the file, where the next available record and the field block are located.
     * Note that the field positions correspond to the schema position numbers in the positional data list.
     * Schema position references must be converted to field block positions by multiplying the schema position by 16.
     */
    private native int GETDODA(short FileNum, int Bufflen, byte[] Buffer, short Mode);

    private int GetDoda(short fileNum, byte[] dodaBuff, Enums.GETDODA_MODE getdoda_mode) {
        // The buffer's own length is passed as Bufflen, so the native side sees exactly the
        // allocated size.
        return GETDODA(fileNum, dodaBuff.length, dodaBuff, (short) getdoda_mode.value);
    }

    public ArrayList<Structures.DATOBJ_STRUCT> GetDodaArray(short fileNum) throws CtreeException {

        // The schema map is fetched first because its nbrflds sets how many field entries are
        // decoded below.
        Structures.CONVMAP_STRUCT convmap_field = GetSchemaMap(fileNum);
        byte[] dataBuff = new byte[1];
        // Probe call with a one-byte buffer whose return value is used as the size to allocate. A
        // zero from either call is treated as failure.
        int dodaLength = GetDoda(fileNum, dataBuff, Enums.GETDODA_MODE.SCHEMA_DODA);
        if (dodaLength == 0) {
            throw new CtreeException("GetSchemaMap", GetLastError());
        }
        dataBuff = new byte[dodaLength];
        // Second call fills a buffer of exactly the reported size.
        dodaLength = GetDoda(fileNum, dataBuff, Enums.GETDODA_MODE.SCHEMA_DODA);
        if (0 == dodaLength) {
            throw new CtreeException("GetSchemaMap", GetLastError());
        }
        ArrayList<Structures.DATOBJ_STRUCT> datobjArray = new ArrayList<>();
        // i runs from 0 to nbrflds - 1, and with nbrflds 0 the list is empty.
        for (int i = 0; i < convmap_field.nbrflds; i++) {
            Structures.DATOBJ_STRUCT datobj_field = DecodeDoda(i, dataBuff);
            datobjArray.add(datobj_field);
        }
        return datobjArray;
    }

    private native Structures.DATOBJ_STRUCT DecodeDodaStruct(int i, byte[] dataBuff);

    public Structures.DATOBJ_STRUCT DecodeDoda(int i, byte[] dataBuff) {
        return DecodeDodaStruct(i, dataBuff);
    }

    /**
     * C++: ISAMERRNO
     * Returns the error number from the presently requested function.
     *
     * @return Returns the error number from the presently requested function.
     */
    private native int GetIsamErrorCode();

    @SuppressWarnings("WeakerAccess")
    public int GetIsamError() {
        return GetIsamErrorCode();
    }

    /**
     * C++: short GETMNAME(short fileNum, short modeNum)
     * Obtains from c-tree Plus a list of null-terminated physical file names for the data file and index files of this c-tree file.
     *
     * @param fileNum    c-tree Plus file number
     * @param modeNumber Selection criteria
     *                   0 - Determine max number of names in list.
     *                   1 - Data file names only.
     *                   2 - Index file names only.
     *                   3 - All file names.
     * @return One large string containing all the null-terminated names is returned.
     * I.e. can be parsed starting at zero finding each null-terminated string in the list.
     */
    private native String GETMNAME(short fileNum, short modeNumber);

    @SuppressWarnings("WeakerAccess")
    public String GetSuperFileNames(short fileNum, short mode) {
        return GETMNAME(fileNum, mode);
    }

    /**
     * Decodes a schema map buffer returned by GETDODA.
     *
     * @param dataBuff buffer filled by GETDODA in schema map mode
     * @return the decoded schema map structure
     */
    private native Structures.CONVMAP_STRUCT DecodeConvMap(byte[] dataBuff);

    @SuppressWarnings("WeakerAccess")
    public Structures.CONVMAP_STRUCT GetSchemaMap(int fileNum) throws CtreeException {
        short Fn = (short) fileNum;
        // Fixed 8192-byte buffer, where a zero return means failure. DecodeConvMap receives the
        // whole buffer, not the returned length.
        int length = 8192;
        byte[] dataBuff = new byte[length];
        length = GetDoda(Fn, dataBuff, Enums.GETDODA_MODE.SCHEMA_MAP);
        if (0 == length) {
            throw new CtreeException("GetSchemaMap", GetLastError());
        }
        Structures.CONVMAP_STRUCT convmap_field = DecodeConvMap(dataBuff);
        return convmap_field;
    }

    /**
     * C++: GETNAM(short fileNum, short direction)
     * Returns the symbolic file name associated with the file number passed through the function.
     *
     * @param fileNum   The name identifies the c-tree file descriptor obtained previously through a call to OPNFIL, OPNRFIL, or CREFIL.
     * @param direction selects which name is returned
     * @return the requested name
     */
    @SuppressWarnings("WeakerAccess")
    private native String GETNAM(short fileNum, short direction);

    @SuppressWarnings("WeakerAccess")
    public int GetSymbolicNames(short fileNum, StringBuilder nam, Enums.GETNAM_MODE direction) {
        // Appends to nam without clearing it, and a null name from GETNAM is appended as the text
        // "null". The return value is lastError, not a status from GETNAM.
        nam.append(GETNAM(fileNum, (short) direction.value));
        return GetLastError();

    }

    /**
     * C++: long ORDKEY(short fileNum, byte[] kbuff, long recNum, byte[] orderedKeys)
     */
    @SuppressWarnings("WeakerAccess")
    public long GetORDKey(short fileNum, byte[] kbuff, long recNum, byte[] orderedKeys) {
        return ORDKEY(fileNum, kbuff, recNum, orderedKeys);
    }

    private native long ORDKEY(short fileNum, byte[] kbuff, long recNum, byte[] orderedKeys);

    /**
     * C++: int GetSystemErrorCode()
     * Returns the system IO error code, if any.
     *
     * @return The function returns the system IO error code.
     */
    private native int GetSystemErrorCode();

    /**
     * Returns the c-tree Plus Server platform dependent IO error code from the last IO related function execution.
     *
     * @return Returns the c-tree Plus Server platform dependent IO error code from the last IO related function execution.
     */
    @SuppressWarnings("WeakerAccess")
    public int GetSysIoError() {
        return GetSystemErrorCode();
    }

    /**
     * C++: XCREBLK_STRUCT GETXCREBLK(short fileNum)
     * Obtains a structure containing all information that was used to create the file.
     *
     * @param fileNum c-tree Plus file number
     * @return the extended create block of the file
     */
    private native Structures.XCREBLK_STRUCT GETXCREBLK(short fileNum);

    public Structures.XCREBLK_STRUCT GetXtdCreateBlock(short fileNum) {
        Structures.XCREBLK_STRUCT s = GETXCREBLK(fileNum);
        return s;
    }

    /**
     * C++: ctOWNER()
     * Obtains the c-tree owner value currently being used.
     */
    private static native int ctOWNER();

    /**
     * ctOWNER is static, so the result is the same whichever instance calls it.
     */
    public int GetOwner() {
        return ctOWNER();
    }

    /**
     * C++: INTISAM(short bufcnt, short fcbcnt, short namelen)
     * Initializes the c-tree allocating memory to the data and index buffers.
     * <p/>
     * The InitISAM call also initializes the maximum number of c-tree files that may be opened by this connection.
     * Only one call to InitISAM is required for each connection.
     *
     * @param bufcnt   Determines the maximum number of data buffers available
     * @param fcbcnt   Determines the maximum number of file handles available for opening individual c-tree files.
     * @param namelen  third INTISAM parameter
     * @return Returns 0 if successful, otherwise returns a non-zero integer error code.
     */
    private native short INTISAM(short bufcnt, short fcbcnt, short namelen);

    public short InitISAM() {
        // Defaults are 10 data buffers, 10 file handles and 16 for the third parameter.
        short buffercount = 10, filecount = 10, pathlength = 16;
        return INTISAM(buffercount, filecount, pathlength);
    }

    public short InitISAM(int buffercount, int filecount, int pathlength) {
        // Each int is narrowed to short, so values above 32767 wrap.
        return INTISAM((short) buffercount, (short) filecount, (short) pathlength);
    }

    private native short INTISAMX(short dbufcnt, short fcbcnt, short namelen, short ibufcnt, short userprof, String acctname, String accesscode, String owner);

    public short InitISAMXtd(int dBufCnt, int fcbCnt, int nameLen, int iBufCnt, Enums.USER_PROF profLevel, String acctName, String accessCode, String ownerName) {
        // profLevel.value() supplies the short profile code, and a null profLevel throws
        // NullPointerException. All counts narrow to short.
        return INTISAMX((short) dBufCnt, (short) fcbCnt, (short) nameLen, (short) iBufCnt, profLevel.value(), acctName, accessCode, ownerName);
    }

    /**
     * C++: cttestfunc
     * Checks that the c-tree connection is working.
     *
     * @return the c-tree function result
     */
    private native short cttestfunc();

    @SuppressWarnings("WeakerAccess")
    public short KeepAlive() {
        return cttestfunc();
    }

    /**
     * C++: IDXENT(short fileNum)
     * Obtains a count of the number of entries for a single index of a c-tree data file.
     *
     * @param fileNum identifies the c-tree file descriptor obtained by the call to OPNFIL, OPNRFIL, or CREFIL.
     * @return the number of key entries
     */
    private native int IDXENT(short fileNum);

    @SuppressWarnings("WeakerAccess")
    public int NbrOfKeyEntries(short fileNum) {
        return IDXENT(fileNum);
    }

    /**
     * C++: DATENT(short fileNum)
     * Obtains a count of the number of records in a c-tree data file.
     *
     * @param fileNum The name identifies the c-tree file descriptor obtained previously through a call to OPNFIL, OPNRFIL, or CREFIL.
     * @return the number of records
     */
    private native int DATENT(short fileNum);

    @SuppressWarnings("WeakerAccess")
    public int NbrOfRecords(short fileNum) {
        return DATENT(fileNum);
    }

    /**
     * C++: short LSTREC(short fileNum, byte[] recbuf)
     * Reads and returns the last data record in the file.
     *
     * @param fileNum The name identifies the c-tree file descriptor obtained previously through a call to OPNFIL, OPNRFIL, or CREFIL.
     * @param recbuf  Buffer which upon return from c-tree contains the data.
     * @return Returns 0 if successful, otherwise returns a non-zero integer error code
     */
    private native short LSTREC(short fileNum, byte[] recbuf);

    @SuppressWarnings("WeakerAccess")
    public int LastRecord(int fileNum, byte[] recbuf) {
        short temp = (short) fileNum;
        return LSTREC(temp, recbuf);
    }

    /**
     * C++: LSTVREC(short filen, byte[] recbuf)
     * Reads the last variable-length data record in a c-tree Plus data file.
     *
     * @param fileNum The name identifies the c-tree file descriptor obtained previously through a call to OPNFIL, OPNRFIL, or CREFIL.
     * @param recbuf  char array which upon return from c-tree contains the data.
     */
    private native int LSTVREC(short fileNum, byte[] recbuf);

    @SuppressWarnings("WeakerAccess")
    public int LastVRecord(int fileNum, byte[] recbuf) throws CtreeException {
        short temp = (short) fileNum;
        int result = LSTVREC(temp, recbuf);
        int error = GetLastError();
        if (error != 0) {
            throw new CtreeException("LastVRecord", error);
        }
        return result;
    }

    /**
     * C++: NXTREC(short fileNum, byte[] recbuf)
     * This function reads the record immediately following the current record.
     *
     * @param fileNum The name identifies the c-tree file descriptor obtained previously through a call to OPNFIL, OPNRFIL, or CREFIL.
     * @param recbuf  Buffer which upon return from c-tree contains the data.
     * @return Returns 0 if successful, otherwise returns a non-zero integer error code
     */
    private native short NXTREC(short fileNum, byte[] recbuf);

    @SuppressWarnings("WeakerAccess")
    public int NextRecord(int fileNum, byte[] recbuf) {
        short temp = (short) fileNum;
        return NXTREC(temp, recbuf);
    }

    /**
     * C++:  NXTVREC(short filen, byte[] recbuf)
     * Reads the next variable-length data record in a c-tree Plus data file.
     *
     * @param fileNum The name identifies the c-tree file descriptor obtained previously through a call to OPNFIL, OPNRFIL, or CREFIL.
     * @param recbuf  Buffer which upon return from c-tree contains the data.
     */
    private native int NXTVREC(short fileNum, byte[] recbuf);

    @SuppressWarnings("WeakerAccess")
    public int NextVRecord(int fileNum, byte[] recBuf) throws CtreeException {
        short temp = (short) fileNum;
        int result = NXTVREC(temp, recBuf);
        int error = GetLastError();
        if (error != 0) {
            throw new CtreeException("NextVRecord", error);
        }
        return result;
    }

    /**
     * C++: OPNFIL(short fileNum, String filename, short dupl)
     * Requests c-tree Plus to open the specified file.
     *
     * @param filn     c-tree file number to assign to the opened file.
     * @param filename the name of the c-tree file to be opened by this function call.
     * @param dupl     file open mode
     * @return Returns 0 if successful, otherwise returns a non-zero integer error code
     */
    private native short OPNFIL(short filn, String filename, short dupl);

    public short OpenCtFile(int filn, String filename, int dupl) {
        short TempN = 0;
        short Dupl = (short) dupl;
        // Compound assignment carries an implicit short cast, so TempN ends up equal to (short)
        // filn.
        TempN += filn;
        return OPNFIL(TempN, filename, Dupl);
    }

    /**
     * C++: OPNRFIL(short filN,String filename,short mode)
     * Requests c-tree Plus to open the specified file including its resources.
     *
     * @param filN     c-tree file number to assign to the opened file.
     * @param filename the name of the c-tree file to be opened.
     * @param mode     file open mode
     * @return Returns 0 if successful, otherwise returns a non-zero integer error code.
     */
    private native short OPNRFIL(short filN, String filename, short mode);

    public short OpenFileWithResource(int filN, String filename, int mode) {
        short TempF = 0;
        short TempM = 0;
        TempF = (short) filN;
        TempM = (short) mode;
        return OPNRFIL(TempF, filename, TempM);
    }

    /**
     * C++:  short PRVREC(short fileNum, byte[] recBuff)
     * Reads the record preceding the current record.
     *
     * @param fileNum The name identifies the c-tree file descriptor obtained previously through a call to OPNFIL, OPNRFIL, or CREFIL.
     * @param recBuff Buffer which upon return from c-tree contains the data.
     * @return Returns 0 if successful, otherwise returns a non-zero integer error code
     */
    private native short PRVREC(short fileNum, byte[] recBuff);

    @SuppressWarnings("WeakerAccess")
    public int PreviousRecord(int fileNum, byte[] recBuff) {
        short temp = (short) fileNum;
        return PRVREC(temp, recBuff);
    }

    /**
     * C++:  PRVVREC(short filN, byte[] recbuf)
     * Reads the previous variable-length data record in a c-tree Plus data file.
     *
     * @param fileNum The name identifies the c-tree file descriptor obtained previously through a call to OPNFIL, OPNRFIL, or CREFIL.
     * @param recBuff char array which upon return from c-tree contains the data.
     */
    private native int PRVVREC(short fileNum, byte[] recBuff);

    @SuppressWarnings("WeakerAccess")
    public int PreviousVRecord(int fileNum, byte[] recbuf) throws CtreeException {
        short temp = (short) fileNum;
        int result = PRVVREC(temp, recbuf);
        int error = GetLastError();
        if (error != 0) {
            throw new CtreeException("PreviousVRecord", error);
        }
        return result;
    }

    /**
     * C++: REGCTREE(String recName)
     * Registers a c-tree connection.
     * The recName string is case sensitive and should be unique for different connections during the same run of the executable code.
     *
     * @param recName identifies the c-tree Plus connection to be created.
     * @return Returns 0 if successful, otherwise returns a non-zero integer error code.
     */
    private native short REGCTREE(String recName);

    @SuppressWarnings("WeakerAccess")
    public short RegisterCtree(String recName) {
        return REGCTREE(recName);
    }

    /**
     * C++:   RRDREC(short fileNum, byte[] rbuf)
     * Re-reads the current record.
     *
     * @param fileNum The name identifies the c-tree file descriptor obtained previously through a call to OPNFIL, OPNRFIL, or CREFIL.
     * @param rbuf    Buffer which receives the record.
     * @return Returns 0 if successful, otherwise returns a non-zero integer error code
     */
    private native int RRDREC(short fileNum, byte[] rbuf);

    @SuppressWarnings("SameReturnValue")
    int ReReadRecord(short fileNum, byte[] rBuf) {
        return RRDREC(fileNum, rBuf);
    }

    private native int RWTREC(short fileNum, byte[] rbuf);

    @SuppressWarnings("SameReturnValue")
    int ReWriteRecord(short fileNum, byte[] rBuf) {
        return RWTREC(fileNum, rBuf);
    }

    private native int RWTVREC(short fileNum, byte[] rbuf, int recLen);

    int ReWriteVRecord(short fileNum, byte[] byteArray, int recLen) {
        return RWTVREC(fileNum, byteArray, recLen);
    }

    private native int REDVREC(short fileNum, byte[] record);

    int ReReadVRecord(short fileNum, byte[] returnList) {
        return REDVREC(fileNum, returnList);
    }


    /**
     * C++: SETLOGPATH(String pathname, int mode)
     * Sets the log file destination for the connection.
     *
     * @param pathname the directory for the log file
     * @param mode     log file mode
     * @return Returns 0 if successful, otherwise returns a non-zero integer error code
     */
    private native int SETLOGPATH(String pathname, int mode);

    public int SetLogPath(String path, Enums.LOG_MODE mode) {
        return SETLOGPATH(path, mode.value);
    }

    private native short SETNODE(String Node);

    @SuppressWarnings("WeakerAccess")
    public void SetNodeName(String Node) {
        SETNODE(Node);
    }

    /**
     * C++: ctSetOWNER(int owner)
     * Sets the c-tree owner value.
     */
    private static native void ctSetOWNER(int in_u);

    public void SetOwner(int paramu) {
        ctSetOWNER(paramu);
    }

    /**
     * C++: SETCURI(short fileNum, long lsn, byte[] buffer, int keyNo)
     * Sets the current record of a data file.
     *
     * @param fileNum The name identifies the c-tree file descriptor obtained previously through a call to OPNFIL, OPNRFIL, or CREFIL.
     * @param lsn     The record position.
     * @param buffer  Record buffer.
     * @param keyNo   Key number.
     * @return Returns 0 if successful, otherwise returns a non-zero integer error code
     */
    private native short SETCURI(short fileNum, long lsn, byte[] buffer, int keyNo);

    @SuppressWarnings("WeakerAccess")
    public int SetRecord(int fileNum, long lsn, byte[] buffer, int keyNo) {
        short TempN = 0;
        TempN = (short) fileNum;
        return SETCURI(TempN, lsn, buffer, keyNo);
    }

    private native int CTSQLCTL(StringBuilder stmt, String dbname, StringBuilder err);

    @SuppressWarnings("WeakerAccess")
    public int SQLCTL(StringBuilder stmt, String dbname, StringBuilder err) {
        return CTSQLCTL(stmt, dbname, err);
    }

    private native short SYSCFG(int idx[]);

    @SuppressWarnings("WeakerAccess")
    public short SysCfg(int[] idx) {
        return SYSCFG(idx);
    }

    /**
     * C++: ctThrdAttach()
     * Attaches the current thread to c-tree Plus services.
     *
     * @return Returns 0 if successful, otherwise returns a non-zero integer error code
     */
    private native int ctThrdAttach();

    public int ThreadAttach() {
        return ctThrdAttach();
    }

    /**
     * C++: ctThrdDetach()
     * Detaches the current thread from c-tree Plus services.
     *
     * @return Returns 0 if successful, otherwise returns a non-zero integer error code
     */
    private native int ctThrdDetach();

    public int ThreadDetach() {
        return ctThrdDetach();
    }

    /**
     * C++: ctThrdInit(int additional_connections, ctTHREADCONN perform_attach)
     *
     * @param additionalConns number of additional connections requested
     * @param autoAttach      whether the calling thread is attached as well
     * @return Returns 0 if successful, otherwise returns a non-zero integer error code
     */
    private native int ctThrdInit(int additionalConns, int autoAttach);

    @SuppressWarnings("WeakerAccess")
    public int ThrdInit(int additionalConns, Enums.THREAD_MODE autoAttach) {
        // autoAttach.value is passed as an int. A null mode throws NullPointerException.
        return ctThrdInit(additionalConns, autoAttach.value);
    }

    /**
     * C++: ctThrdTerm()
     * Terminates c-tree Plus thread support.
     *
     * @return Returns 0 if successful, otherwise returns a non-zero integer error code
     */
    private native int ctThrdTerm();

    public int ThreadTerm() {
        return ctThrdTerm();
    }

    /**
     * C++: ctSetCtTempDirName(String DirName)
     * Sets the directory used by c-tree for temporary files.
     *
     * @param Dirname the temporary directory name
     */
    private native void ctSetCtTempDirName(String Dirname);

    @SuppressWarnings("WeakerAccess")
    public void SetTempPath(String Dirname) {
        ctSetCtTempDirName(Dirname);
    }

    /**
     * C++: SWTCTREE(String recName)
     * Switches the current task / thread to the named c-tree connection.
     *
     * @param recName name of a registered connection
     */
    private native int SWTCTREE(String recName);

    @SuppressWarnings("WeakerAccess")
    public int SwitchCtree(String recName) {
        // Connection-scoped calls act on the connection made current here, which is why
        // CtreeSession switches before CloseIsam and SetTempPath.
        return SWTCTREE(recName);
    }

    private native short UNRCTREE(String recName);

    @SuppressWarnings("WeakerAccess")
    public short UnRegisterCtree(String recName) {
        return UNRCTREE(recName);
    }

    private native int GETVLEN(short fileNum);

    @SuppressWarnings("WeakerAccess")
    public int VRecordLength(short fileNum) {
        return GETVLEN(fileNum);
    }

    private native String WCHCTREE();

    @SuppressWarnings("WeakerAccess")
    public String WhichCtree() {
        return WCHCTREE();
    }

    /**
     * Error holds the c-tree code, and -999 marks an exception created without one.
     */
    public static class CtreeException extends Exception {
        @SuppressWarnings("WeakerAccess")
        public int Error;

        @SuppressWarnings("WeakerAccess")
        public CtreeException(String message) {
            super(message);
            this.Error = -999;
        }

        public CtreeException(String message, int error) {
            // Code 408 replaces the message with "Resource not found." The code is still kept in
            // Error.
            super(error == 408 ? "Resource not found." : message);
            this.Error = error;
        }
    }
}
