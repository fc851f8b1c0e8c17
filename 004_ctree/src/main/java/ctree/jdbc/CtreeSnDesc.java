/*
 * Serializes a describe exchange whose column metadata lives in a CtreeDA. The CltSvr type chooses
 * the layout in each direction. marshal flips the type before writing: a type-0 object goes out as
 * type 1 with only the column count and variable-name size, and a type-1 object goes out as type 0
 * with the full per-column descriptor. unmarshal fills the existing DA from a type-0 message or
 * builds a new single-row DA from a type-1 message. A nonzero status suppresses the full
 * descriptor on both sides.
 */
package ctree.jdbc;

import java.io.DataInputStream;
import java.io.DataOutputStream;

final public class CtreeSnDesc implements CtreeError {
	int status = 0;
	/**
	 * Its type selects the layout, and marshal toggles it, so marshalling the same object twice
	 * sends opposite types.
	 */
	CtreeCltSvr CltSvr;
	CtreeDA DA;

	public CtreeSnDesc () {
		CltSvr = new CtreeCltSvr(1);
		DA = null;
	}
	
	public CtreeSnDesc (int gbt,CtreeDA da) {
		CltSvr = new CtreeCltSvr(gbt);
		DA = da;
	}
	public void close(){
		// DA is closed only while the type is 1, the state unmarshal leaves after building its own
		// DA. A DA held under type 0 is not closed here.
		if ((DA != null) && (CltSvr.getType() == 1) ) {
			DA.close();
			DA=null;
		}
		CltSvr = null;		
	}
	public void finalize() {
		close();
	}

	
	public void setStatus(int st) {
		status = st;
	}
	
	public void setCltSvr(CtreeCltSvr cs) {
		CltSvr = cs;
	}
	
	public void setDA(CtreeDA da) {
		DA = da;
	}
	
	public int getStatus() {
		return status;
	}
	
	public CtreeCltSvr getCltSvr() {
		return CltSvr;
	}
	
	public CtreeDA getDA() {
		return DA;
	}
	
	public void marshal(SQLPacket sql)
			throws java.io.IOException,java.sql.SQLException {
		short i,ncols,nvars;
		DataOutputStream ds = (DataOutputStream) sql.getOutputStream();
		int type ;

		type = 0;
		// Status comes before the CltSvr header in both layouts, matching the read order in
		// unmarshal.
		ds.writeInt(status);
		if (CltSvr.getType() == 0) {
			// The type is flipped before it is marshalled, so the receiver sees the opposite role,
			// and this object keeps the flipped type afterwards.
			CltSvr.setType(1);
			CltSvr.marshal(sql);
			ds.writeInt(DA.getNColumns());
			ds.writeInt(DA.getVarnmSize());
		} else if (CltSvr.getType() == 1) {
			CltSvr.setType(0);
			CltSvr.marshal(sql);

			if (status != 0)
				return;

			ncols = DA.getNColumns();
			DA.getNRows();
			nvars = DA.getNVars();
			ds.writeShort(ncols);
			ds.writeShort(nvars);
			// Each attribute goes out as its own run of ncols entries rather than as one record
			// per column, and the reader must consume them in exactly this order.
			for (i=0; i<ncols; i++) {
				type = DA.getHostType(i);
				ds.writeShort(type);
			}
			for (i=0; i<ncols; i++) {
				ds.writeShort(DA.getPrecision(i));
			}
			for (i=0; i<ncols; i++) {
				ds.writeShort(DA.getScale(i));
			}
			for (i=0; i<ncols; i++) {
				ds.writeShort(DA.getFlag(i));
			}
			for (i=0; i<ncols; i++) {
				ds.writeInt(DA.getLength(i));
			}
			// Each optional name array starts with a presence flag. Then each column gets a flag,
			// followed by its UTF string when the name is non-null; for example, names {"A", null}
			// produce true, true, "A", false.
			if(DA.getVarNameArray() != null) {
				ds.writeBoolean(true);
				for (i=0; i<ncols; i++) {
					if(DA.getVarName(i) != null) {
						ds.writeBoolean(true);
						ds.writeUTF(DA.getVarName(i));
					} else {
						ds.writeBoolean(false);
					}
				}
			} else {
				ds.writeBoolean(false);
			}
			for (i=0; i<ncols; i++) {
				ds.writeInt(DA.getClength(i));
			}
			for (i=0; i<ncols; i++) {
				ds.writeInt(DA.getRlength(i));
			}
			for (i=0; i<ncols; i++) {
				ds.writeShort(DA.getOdbcFlag(i));
			}
			for (i=0; i<ncols; i++) {
				ds.writeShort(DA.getDateIntCode(i));
			}
			for (i=0; i<ncols; i++) {
				ds.writeShort(DA.getDateIntPrec(i));
			}
			for (i=0; i<ncols; i++) {
				ds.writeShort(DA.getSearchable(i));
			}
			for (i=0; i<ncols; i++) {
				ds.writeShort(DA.getUpdatable(i));
			}
			for (i=0; i<ncols; i++) {
				ds.writeShort(DA.getParamType(i));
			}
			for (i=0; i<ncols; i++) {
				ds.writeShort(DA.getVerboseType(i));
			}
			if(DA.getCollateNameArray() != null) {
				ds.writeBoolean(true);
				for (i=0; i<ncols; i++) {
					if(DA.getCollateName(i) != null) {
						ds.writeBoolean(true);
						ds.writeUTF(DA.getCollateName(i));
					} else {
						ds.writeBoolean(false);
					}
				}
			} else {
				ds.writeBoolean(false);
			}
			if(DA.getCharsetNameArray() != null) {
				ds.writeBoolean(true);
				for (i=0; i<ncols; i++) {
					if(DA.getCharsetName(i) != null) {
						ds.writeBoolean(true);
						ds.writeUTF(DA.getCharsetName(i));
					} else {
						ds.writeBoolean(false);
					}
				}
			} else {
				ds.writeBoolean(false);
			}
			if(DA.getBaseTableNameArray() != null) {
				ds.writeBoolean(true);
				for (i=0; i<ncols; i++) {
					if(DA.getBaseTableName(i) != null) {
						ds.writeBoolean(true);
						ds.writeUTF(DA.getBaseTableName(i));
					} else {
						ds.writeBoolean(false);
					}
				}
			} else {
				ds.writeBoolean(false);
			}
			if(DA.getBaseColumnNameArray() != null) {
				ds.writeBoolean(true);
				for (i=0; i<ncols; i++) {
					if(DA.getBaseColumnName(i) != null) {
						ds.writeBoolean(true);
						ds.writeUTF(DA.getBaseColumnName(i));
					} else {
						ds.writeBoolean(false);
					}
				}
			} else {
				ds.writeBoolean(false);
			}			

			if(DA.getTableNameArray() != null) {
				ds.writeBoolean(true);
				for (i=0; i<ncols; i++) {
					if(DA.getTableName(i) != null) {
						ds.writeBoolean(true);
						ds.writeUTF(DA.getTableName(i));
					} else {
						ds.writeBoolean(false);
					}
				}
			} else {
				ds.writeBoolean(false);
			}
		}
	}

	public void unmarshal(SQLPacket sql)
		throws java.io.IOException,java.sql.SQLException {
		short i,ncols,nvars;

		DataInputStream ds = (DataInputStream) sql.getInputStream();

		status = ds.readInt();
		CltSvr.unmarshal(ds);		
		if (CltSvr.getType() == 0) {
			if (status != 0)
				return;
			// Counts and every numeric attribute arrive as 4-byte ints and are narrowed to short.
			ncols = (short) ds.readInt();
			DA.setNVars( (short) ds.readInt() );			
			nvars = DA.getNVars();
			
			// A non-negative variable count replaces the column count for every loop below. For
			// example, ncols 5 with nvars 3 reads three entries per attribute, while nvars -1
			// keeps 5.
			if (nvars >= 0)
				ncols = nvars;
			
			for (i=0; i<ncols; i++) {
				DA.setHostType(i, (short)ds.readInt());
			}
			for (i=0; i<ncols; i++) {
				DA.setPrecision(i, (short)ds.readInt());
			}
			for (i=0; i<ncols; i++) {
				DA.setScale(i, (short)ds.readInt());
			}
			for (i=0; i<ncols; i++) {
				DA.setFlag(i, (short)ds.readInt());
			}
			for (i=0; i<ncols; i++) {
				DA.setLength(i, ds.readInt());
			}

			int varnmsz;
			varnmsz = ds.readInt();
			String vartmp;
			// Variable names are read only when the sent size is nonzero. An empty string from the
			// stream is stored as null, as in the name lists further down.
			if (varnmsz != 0) {
				for (i=0; i<ncols; i++) {
					vartmp = sql.unmarshalString();
					if (vartmp.length() > 0)
						DA.setVarName(i, vartmp);
					else 
						DA.setVarName(i, null);
				}
			}

			for (i=0; i<ncols; i++) {
				DA.setClength(i, ds.readInt());						
			}
			for (i=0; i<ncols; i++) {
				DA.setRlength(i, ds.readInt());
			}
			for (i=0; i<ncols; i++) {
				DA.setOdbcFlag(i, (short)ds.readInt());
			}
			// SQL types are derived from the host types read above, so this loop must stay after
			// the host-type loop.
			for (i=0; i<ncols; i++) {
				DA.setSqlTypes(i, DA.getHostType(i));
				DA.setType(i, DA.getSqlType(i));
			}
			for (i=0; i<ncols; i++) {
				DA.setDateIntCode(i, (short)ds.readInt());
			}
			for (i=0; i<ncols; i++) {
				DA.setDateIntPrec(i, (short)ds.readInt());
			}
			for (i=0; i<ncols; i++) {
				DA.setSearchable(i, (short)ds.readInt());
			}
			for (i=0; i<ncols; i++) {
				DA.setUpdatable(i, (short)ds.readInt());
			}
			for (i=0; i<ncols; i++) {
				DA.setParamType(i, (short)ds.readInt());
			}
			for (i=0; i<ncols; i++) {
				DA.setVerboseType(i, (short)ds.readInt());
			}

			// Unlike variable names, these five name lists have no size guard and are always read
			// ncols times.
			String collname_tmp; 
			for (i=0; i<ncols; i++) {	
				collname_tmp = sql.unmarshalString();
				if (collname_tmp.length() > 0)
					DA.setCollateName(i, collname_tmp);
				else
					DA.setCollateName(i, null);
			}
			String csname_tmp; 
			for (i=0; i<ncols; i++) {		
				csname_tmp = sql.unmarshalString();
				if (csname_tmp.length() > 0)
					DA.setCharsetName(i, csname_tmp);
				else
					DA.setCharsetName(i, null);
			}
			String bTableName_tmp;
			for (i=0; i<ncols; i++) {		
				bTableName_tmp = sql.unmarshalString();
				if (bTableName_tmp.length() > 0)
					DA.setBaseTableName(i, bTableName_tmp);
				else
					DA.setBaseTableName(i, null);
			}
			String bColName_tmp;
			for (i=0; i<ncols; i++) {		
				bColName_tmp = sql.unmarshalString();
				if (bColName_tmp.length() > 0)
					DA.setBaseColumnName(i, bColName_tmp);
				else
					DA.setBaseColumnName(i, null);
			}
			String tablename_tmp;
			for (i=0; i<ncols; i++) {		
				tablename_tmp = sql.unmarshalString();
				if (tablename_tmp.length() > 0)
					DA.setTableName(i, tablename_tmp);
				else
					DA.setTableName(i, null);
			}			

			
		} else if (CltSvr.getType() == 1){
			ncols = ds.readShort();
			// A type-1 message carries only the column count and name size. A new one-row DA is
			// therefore built from the packet's char size, unicode mode and charset, and close
			// releases it while the type stays 1.
			DA = new CtreeDA(ncols, (short) 1, sql.charSize(), sql.unicodeCompatibility(),sql.getCharset());
			DA.setVarnmSize((short) ds.readShort());		
		}
	}

}
