/*
 * Plain data holders with public mutable fields and no validation. An IFIL_STRUCT owns a list of
 * IIDX_STRUCT entries, and each IIDX_STRUCT owns a list of ISEG_STRUCT entries. The other nested
 * classes stand alone. Beyond storing fields, the only behaviour is creating lists in
 * constructors, appending to them, allocating the RESOURCE_STRUCT buffer and looking up an enum
 * from an integer in DATOBJ_STRUCT.
 */
package Isam;

import java.util.ArrayList;

public class Structures {

	/** ISEG_STRUCT; */
	public static class ISEG_STRUCT {
		public short soffset;
		public short slength;
		public int segmode;
	}


	/** IIDX_STRUCT; */
	public static class IIDX_STRUCT {
		public short ikeylen;
		public int ikeytyp;
		public short ikeydup;
		public short inulkey;
		public short iempchr;
		/**
		 * addISEG does not change this count, so it holds whatever the caller sets, independent of
		 * seg.size().
		 */
		public short inumseg;
		public ArrayList<ISEG_STRUCT> seg;
		public String ridxnam;
		public String aidxnam;
		public long altseq;
		public byte pvbyte;

		public IIDX_STRUCT() {
			// The list is created eagerly, so addISEG and readers of seg never see null; a new
			// instance starts with an empty list.
			seg = new ArrayList<ISEG_STRUCT>();
		}

		/**
		 * Appends the specified element to the end of this list.
		 *
		 * @param element element to be appended to this list
		 */
		public void addISEG(ISEG_STRUCT element) {
			// Appends in call order; duplicates and null are accepted because ArrayList allows
			// both.
			seg.add(element);
		}
	}

	/** IFIL_STRUCT; */
	public static class IFIL_STRUCT {
		public String pfilnam;
		public short dfilno;
		public short dreclen;
		public short dxtdsiz;
		public int dfilmod;
		/**
		 * addIIDX does not change this count, so it can differ from ix.size() unless the caller
		 * sets it.
		 */
		public short dnumidx;
		public short ixtdsiz;
		public int ifilmod;
		public ArrayList<IIDX_STRUCT> ix;
		public String rfstfld;
		public String rlstfld;
		public short tfilno;
		/**
		 * Starts false, and nothing in this class sets it.
		 */
		public boolean isValid;

		public IFIL_STRUCT() {
			// Created eagerly, so addIIDX never appends to null.
			ix = new ArrayList<IIDX_STRUCT>();
		}

		/**
		 * Appends the specified element to the end of this list.
		 *
		 * @param element element to be appended to this list
		 */
		public void addIIDX(IIDX_STRUCT element) {
			ix.add(element);
		}
	}

	/**
	 * CONVMAP_STRUCT;
	 */
	public static class CONVMAP_STRUCT {
		public byte flavor; 					// are we creating c-flavored data?
		public byte align; 						// align on byte boundaries?
		public byte flddelm; 					// field delimiter to use
		public byte padding;
		public int maplen;
		public int nbrflds;
		public int nbrblks;

		/**
		 * Leaves every field at Java's zero default.
		 */
		public CONVMAP_STRUCT() {
		
		}
		
		/**
		 * Copies each argument into the matching field with no range checks.
		 */
		public CONVMAP_STRUCT(byte flavor, byte align, byte flddelm, byte padding, int maplen,
							  int nbrflds, int nbrblks) {
			this.flavor = flavor;
			this.align = align;
			this.flddelm = flddelm;
			this.padding = padding;

			this.maplen = maplen;
			this.nbrflds = nbrflds;
			this.nbrblks = nbrblks;
		}
	}

	/** DATOBJ_STRUCT;  */
	public static class DATOBJ_STRUCT {
		public String fsymb;
		public int fadr;
		public Enums.FIELD_TYPE ftype;
		public short flen;
		public short fwhat;
		public short flev;
		public short fhrc;
		public short frsv;
		public long fusrp;
		public long frsrv;
		public Object data;
		public String formattedValue;

		/**
		 * Sets only symbol, type and length, so fadr, fwhat and the other numeric fields stay
		 * zero. formattedValue starts as an empty string rather than null.
		 */
		public DATOBJ_STRUCT(String symbol, Enums.FIELD_TYPE type, short length) {
			this.fsymb = symbol;
			this.ftype = type;
			this.flen = length;
			this.data = null;
			this.formattedValue = "";
		}
		public DATOBJ_STRUCT() {
			this.data = null;
			this.formattedValue = "";
		}

		/**
		 * Scans the FIELD_TYPE constants in declaration order and keeps the first one whose value
		 * equals alias, so if two constants share a value the earlier wins. An alias that matches
		 * no constant sets UNKNOWN. Any exception during the scan is swallowed, and ftype keeps
		 * its previous value.
		 */
		public void SetEnum(int alias) {
			try {
				for (Enums.FIELD_TYPE fld : Enums.FIELD_TYPE.values()) {
					if (fld.value == alias) {
						this.ftype = fld;
						return;
					}
				}
				this.ftype = Enums.FIELD_TYPE.UNKNOWN;
			} catch(Exception ex) {

			}
		}
	}

	/** HEADER_STRUCT;  */
	public static class HEADER_STRUCT {
		public int phyrec1;
		public int delstk1;
		public int numrec1;
		public int reshdr1;
		public int lstmbr1;
		public int sernum1;
		public int nument1;
		public int root1;
		public int fileid;
		public int servid;
		public short verson;
		public short recszh;
		public short reclen;
		public short extsiz;
		public short flmode;
		public short logtyp;
		public short maxkbl;
		public short maxkbn;
		public byte updflg;
		public byte ktype;
		public byte keydup;
		public byte deltyp;
		public byte keypad;
		public byte flflvr;
		public byte flalgn;
		public byte flpntr;
		public short clstyp;
		public short length;
		public short nmem;
		public short kmem;
		public int lanchr1;
		public int supid;
		public int hdrpos1;
		public int sihdr;
		public int timeid;
		public short suptyp;
		public short maxmrk;
		public short namlen;
		public short xflmod;
		public int defrel;
		public int hghtrn;
		public int hdrseq1;
		public int tstamp;
		public int camanc;
		public int xtdhdr1;
		public int cretrn;
		public int phyrec2;
		public int delstk2;
		public int numrec2;
		public int reshdr2;
		public int lstmbr2;
		public int sernum2;
		public int nument2;
		public int root2;
		public int seganc2;
		public int seganc1;
		public int lxtsiz;
		public int fxtsiz;
		public int flmode2;
		public int segsiz2;
		public int segsiz1;
		public int mxfilz2;
		public int mxfilz1;
		public int sghdrz;
		public int lanchr2;
		public int segmax;
		public int hdrpos2;
		public int x8sign;
		public int timeid2;
		public int seglst;
		public int prawno;
		public int flmode3;
		public int hghtrn2;
		public int hdrseq2;
		public int tstamp2;
		public int dskful;
		public int xtdhdr2;
		public int cretrn2;
		public short hsrlpos;
		public short hsrllen;
		public short crsv1;
		public short crsv2;
		public int prtkey;
		public int splcnt;
		public int xtdcmp;
		public int idxhgt;
		public int dstent1;
		public int dstent2;
		public int dstsegx;
		public int dstsegn;
		public int dstsegs0_0;
		public int dstsegs0_1;
		public int dstsegs0_2;
		public int dstsegs0_3;
		public int dstsegl_0;
		public int dstsegl_1;
		public int dstsegl_2;
		public int dstsegl_3;
		public int dstsegs1_0;
		public int dstsegs1_1;
		public int dstsegs1_2;
		public int dstsegs1_3;
		public int dstsegs2_0;
		public int dstsegs2_1;
		public int dstsegs2_2;
		public int dstsegs2_3;
		public int dstrsvd_0;
		public int dstrsvd_1;
		public int dstrsvd_2;
		public int dstrsvd_3;
		public int dstrsvd_4;
		public int dstrsvd_5;
		public int dstrsvd_6;
		public int dstrsvd_7;
		public int darhdr2;
		public int darhdr1;
		public byte darnbr_0;
		public byte darnbr_1;
		public byte darnbr_2;
		public byte darnbr_3;
		public byte darnbr_4;
		public byte darnbr_5;
		public byte darnbr_6;
		public byte darnbr_7;
		public int pinstnc;
		public int avlfhdr2;
		public long pprgent8;
		public long pachent8;
	}

	/** XCREBLK_STRUCT; */
	public static class XCREBLK_STRUCT {
		public int x8mode;
		public int segsiz;
		public int mxfilzhw;
		public int mxfilzlw;
		public int fxtsiz;
		public int lxtsiz;
		public int segmax;
		public int dskful;
		public int filkey;
		public int prtkey;
		public int splval;
		public int rs4_0;
		public int rs4_1;
		public int rs4_2;
		public int instnc;
		public int callparm;
	}

	/** RESOURCE_STRUCT;  */
	public static class RESOURCE_STRUCT {
		public int type;
		public int number;
		public int length;
		public long offset;
		public String name;
		public byte[] info;

		/**
		 * Allocates info with exactly size bytes, all zero. A size of 0 gives an empty array, and
		 * a negative size throws NegativeArraySizeException. name stays null until set.
		 */
		public RESOURCE_STRUCT(int size) {
			this.info = new byte[size];
		}
	}
}
