/*
 * Serializes a fetch exchange whose rows travel in a CtreeDA, with the CltSvr type chosen and
 * flipped by marshal. From a type-0 object, marshal sends column host types, a row count and
 * per-column lengths. From a type-1 object, it sends Arraysz rows as a block of null indicators,
 * followed by the values of non-null cells only, both in column-major order. unmarshal fills the
 * existing DA from a type-0 message, or builds a new DA from a type-1 message carrying counts,
 * host types, lengths and a maximum field size.
 */
package ctree.jdbc;

import java.io.DataInputStream;
import java.io.DataOutputStream;

final public class CtreeSnFst implements CtreeError {
	int status = 0;
	CtreeCltSvr CltSvr;
	int Arraysz ;
	CtreeDA DA;

	public CtreeSnFst () {
		CltSvr = new CtreeCltSvr(1);
		Arraysz = 0;
		DA = null;
	}
	
	public CtreeSnFst (int gbt,CtreeDA da) {
		CltSvr = new CtreeCltSvr(gbt);
		Arraysz = 0;
		DA = da;
	}
	
	public void close(){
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
	
	public void setArraysz(int as) {
		Arraysz = as;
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
	
	public int getArraysz() {
		return Arraysz;
	}

	public CtreeDA getDA() {
		return DA;
	}
	
	public void marshal(SQLPacket sql)
			throws java.io.IOException,java.sql.SQLException {
		short i,j,ncols;
		int type;
		DataOutputStream ds = (DataOutputStream) sql.getOutputStream();

		type = 0;
		ds.writeInt(status);
		if (CltSvr.getType() == 0) {
			CltSvr.setType(1);
			CltSvr.marshal(sql);
			ncols = DA.getNColumns();
			ds.writeInt(ncols);
			for (i=0; i<ncols; i++) {
				type = DA.getHostType(i);
				ds.writeInt(type);
			}
			ds.writeInt(DA.getNRows());
			int flength;
			for (i=0; i<ncols; i++) {
				// character columns are capped at the maximum field size
				if(CtreeValue.isCharType(DA.getHostType(i))){
					// Example: max field size 10 and char size 2 give 10*2+2 = 22, so a column
					// length of 50 is sent as 22 and a length of 8 as 8.
					int tempmaxsize = (DA.getMaxFieldSize()* sql.charSize() )+ sql.charSize();					
					flength = DA.getLength(i);
					if ((flength) > (tempmaxsize)){
						ds.writeInt(tempmaxsize);
					}else{
						ds.writeInt(flength);						
					}
				}else{
					ds.writeInt(DA.getLength(i));
				}				
			}

		} else if (CltSvr.getType() == 1) {
			CltSvr.setType(0);
			CltSvr.marshal(sql);

			if (status != 0)
				return;
			ds.writeInt(Arraysz);
			ncols = DA.getNColumns();
			// Rows per column are narrowed to short for the loops below. An Arraysz of 0 ends the
			// message after the column count.
			short abtemparraysz = (short) Arraysz;
			ds.writeShort(ncols);
			if (Arraysz == 0)
				return;

			for (i = 0; i < ncols; i++) {
				for (j = 0; j < abtemparraysz; j++) {
					// Every indicator precedes every value, so the reader knows which cells carry
					// data; -1 marks null.
					ds.writeByte(DA.getIValue(i,j));
				}
			}
			for (i = 0; i < ncols; i++) {
				for (j = 0; j < abtemparraysz; j++) {
					// Null cells add no value bytes.
					if(-1 != DA.getIValue(i,j)){
						DA.getValue(i,j).marshal(sql);
					}
				}
			}
		}
	}

	public void unmarshal(SQLPacket sql)
		throws java.io.IOException,java.sql.SQLException {
		short i,j,ncols;
		int inull;
		int type;
		DataInputStream ds = (DataInputStream) sql.getInputStream();

		status = ds.readInt();
		CltSvr.unmarshal(ds);		
		if (CltSvr.getType() == 0) {
			if (status != 0)
				return;
			Arraysz = ds.readInt();

			ncols = (short) ds.readInt();
			short abtemparraysz = (short) Arraysz;
			// The DA is resized to the announced shape before the Arraysz check, so an empty fetch
			// still reshapes it.
			DA.resize(ncols,abtemparraysz);			
			if (Arraysz == 0)
				return;

			for (i = 0; i < ncols; i++) {
				for (j = 0; j < abtemparraysz; j++) {
					// Each indicator arrives as an int: -1 becomes a null marker and any other
					// value becomes 0.
					inull = ds.readInt();
					if (-1 == inull ) {						
						DA.setIValue(i,j, (byte) -1);						
					}
					else{
						DA.setIValue(i,j, (byte) 0);
						}					
				}
			}
			for (i = 0; i < ncols; i++) {
				for (j = 0; j < abtemparraysz; j++) {
					type = DA.getHostType(i);
					if(-1 != DA.getIValue(i,j)){						
						DA.getValue(i,j).unmarshal(sql, (short) type);
						// VARCHAR values and host type 26 values longer than the max field size
						// keep only their first maxFieldSize bytes. For example, with a limit of
						// 10, a 14-byte value is replaced by a new CtreeValue holding its first 10
						// bytes.
						if( (type == java.sql.Types.VARCHAR) || (type == 26) ){
							int tempmaxsize;							
							tempmaxsize = DA.getMaxFieldSize();	
							if ((DA.getValue(i,j).getBytes().length) > (tempmaxsize)){
								byte [] va=new byte[tempmaxsize];									
								System.arraycopy(DA.getValue(i,j).getBytes(),0, va,0,tempmaxsize);
								DA.setValue(i,j, new CtreeValue(va,sql.unicodeCompatibility()));
							}
						}						
					}
					else{		
						// Null cells read nothing from the stream and only clear the value already
						// in place.
						DA.getValue(i,j).makeNull();
					}
				}
			}
		}
		else if (CltSvr.getType() == 1) {
			ncols = ds.readShort();
			short nrows = ds.readShort();
			// A new DA is built with the announced column and row counts, then filled with host
			// types, lengths and the cap used when marshalling.
			DA = new CtreeDA(ncols, nrows, sql.charSize(), sql.unicodeCompatibility(), sql.getCharset());
			for (i = 0; i < ncols; i++) {
				DA.setHostType(i, ds.readShort());
			}
			for (i = 0; i < ncols; i++) {
				DA.setLength(i, ds.readInt());
			}
			DA.setMaxFieldSize(ds.readInt());
		}
	}

}
