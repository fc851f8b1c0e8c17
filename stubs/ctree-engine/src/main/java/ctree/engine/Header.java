/*
 * Stand-in for the c-tree file header (GetCtFileHeader), synthesised from the stand-in's own
 * file state. Part of stubs/ctree-engine. Layout read by Isam.CtreeFile.getHeader: from offset 8,
 * the 128 fields of Isam.Structures.HEADER_STRUCT in declaration order, packed little-endian.
 * A file's "header NAME VALUE" lines override the computed values.
 */
package ctree.engine;

import java.util.HashMap;
import java.util.Map;

final class Header {

    /** name:size of each HEADER_STRUCT field, in declaration order. */
    static final String LAYOUT =
        "phyrec1:4 delstk1:4 numrec1:4 reshdr1:4 lstmbr1:4 sernum1:4 nument1:4 root1:4 fileid:4 "
        + " servid:4 verson:2 recszh:2 reclen:2 extsiz:2 flmode:2 logtyp:2 maxkbl:2 maxkbn:2 "
        + " updflg:1 ktype:1 keydup:1 deltyp:1 keypad:1 flflvr:1 flalgn:1 flpntr:1 clstyp:2 length:2 "
        + " nmem:2 kmem:2 lanchr1:4 supid:4 hdrpos1:4 sihdr:4 timeid:4 suptyp:2 maxmrk:2 namlen:2 "
        + " xflmod:2 defrel:4 hghtrn:4 hdrseq1:4 tstamp:4 camanc:4 xtdhdr1:4 cretrn:4 phyrec2:4 "
        + " delstk2:4 numrec2:4 reshdr2:4 lstmbr2:4 sernum2:4 nument2:4 root2:4 seganc2:4 seganc1:4 "
        + " lxtsiz:4 fxtsiz:4 flmode2:4 segsiz2:4 segsiz1:4 mxfilz2:4 mxfilz1:4 sghdrz:4 lanchr2:4 "
        + " segmax:4 hdrpos2:4 x8sign:4 timeid2:4 seglst:4 prawno:4 flmode3:4 hghtrn2:4 hdrseq2:4 "
        + " tstamp2:4 dskful:4 xtdhdr2:4 cretrn2:4 hsrlpos:2 hsrllen:2 crsv1:2 crsv2:2 prtkey:4 "
        + " splcnt:4 xtdcmp:4 idxhgt:4 dstent1:4 dstent2:4 dstsegx:4 dstsegn:4 dstsegs0_0:4 "
        + " dstsegs0_1:4 dstsegs0_2:4 dstsegs0_3:4 dstsegl_0:4 dstsegl_1:4 dstsegl_2:4 dstsegl_3:4 "
        + " dstsegs1_0:4 dstsegs1_1:4 dstsegs1_2:4 dstsegs1_3:4 dstsegs2_0:4 dstsegs2_1:4 "
        + " dstsegs2_2:4 dstsegs2_3:4 dstrsvd_0:4 dstrsvd_1:4 dstrsvd_2:4 dstrsvd_3:4 dstrsvd_4:4 "
        + " dstrsvd_5:4 dstrsvd_6:4 dstrsvd_7:4 darhdr2:4 darhdr1:4 darnbr_0:1 darnbr_1:1 darnbr_2:1 "
        + " darnbr_3:1 darnbr_4:1 darnbr_5:1 darnbr_6:1 darnbr_7:1 pinstnc:4 avlfhdr2:4 pprgent8:8 "
        + " pachent8:8";
    private Header() {
    }

    /** Writes the header of a data file (index 0) or of its index idx into buf; returns the count of non-null bytes. */
    static int write(Engine.OpenFile of, int idx, byte[] buf) {
        CtFile f = of.file;
        CtFile.Index x = idx > 0 ? f.indexes.get(idx - 1) : null;
        long len = f.fileLength();
        int count = x != null ? f.order(idx - 1).size() : f.count();
        Map<String, Long> v = new HashMap<>();
        v.put("phyrec1", len);
        v.put("numrec1", len);
        v.put("nument1", (long) count);
        v.put("reshdr1", f.resources.isEmpty() ? 0L : f.resources.get(0).pos);
        v.put("fileid", (long) (of.path.hashCode() & 0x7FFFFFFF));
        v.put("servid", 1L);
        v.put("verson", 0x0C00L);
        v.put("reclen", (long) (x != null ? x.keylen : f.reclen));
        v.put("extsiz", (long) (x != null ? f.ixtdsiz : f.dxtdsiz));
        v.put("flmode", (long) ((x != null ? f.ifilmod : f.filmod) & 0xFFFF));
        v.put("ktype", (long) (x != null ? x.keytyp : 0));
        v.put("keydup", (long) (x != null ? x.dup : 0));
        v.put("keypad", (long) f.padding);
        v.put("flflvr", 2L);
        v.put("flalgn", (long) f.align);
        v.put("flpntr", 8L);
        v.put("clstyp", x != null ? 1L : f.variable ? 2L : 0L);
        v.put("length", 128L);
        v.put("nmem", (long) (x != null ? 0 : f.indexes.size()));
        v.put("timeid", f.created);
        v.put("namlen", (long) of.name.length());
        v.put("xflmod", (long) f.xcreblk[0]);
        v.put("fxtsiz", (long) f.xcreblk[4]);
        v.put("lxtsiz", (long) f.xcreblk[5]);
        v.put("segsiz1", (long) f.xcreblk[1]);
        v.put("mxfilz2", (long) f.xcreblk[2]);
        v.put("mxfilz1", (long) f.xcreblk[3]);
        v.put("segmax", (long) f.xcreblk[6]);
        v.put("dskful", (long) f.xcreblk[7]);
        v.put("prtkey", (long) f.xcreblk[9]);
        v.put("x8sign", (long) f.xcreblk[0]);
        v.put("pinstnc", (long) f.xcreblk[14]);
        v.putAll(f.header);
        int off = 8;
        for (String item : LAYOUT.trim().split("\\s+")) {
            String[] p = item.split(":");
            int size = Integer.parseInt(p[1]);
            if (off + size <= buf.length) {
                Bytes.putLong(buf, off, v.getOrDefault(p[0], 0L), size);
            }
            off += size;
        }
        int n = 0;
        for (byte b : buf) {
            if (b != 0) {
                n++;
            }
        }
        return n;
    }
}
