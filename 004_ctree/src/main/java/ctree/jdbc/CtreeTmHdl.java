/*
 * Holds a transaction handle's user, isolation level, flags, nesting level, current transaction
 * id, coordinator info and participant list, and sends part of it over the wire. marshal and
 * unmarshal share one fixed order: user string, isolation level, flags, level, transaction id.
 * CoordInfo and TmParts are not part of that stream.
 */
package ctree.jdbc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CtreeTmHdl
	implements CtreeError {
	String			User;
	CtreeIsolationLvl       IsolationLvl;
	int			TransFlags;	
	int			TrNlevel;	
	CtreeUUid		CurTrans;
	CtreePartInfo           CoordInfo;
	CtreeTmParts		TmParts;
	
	/**
	 * Every reference field except TmParts starts non-null, which unmarshal depends on because it
	 * fills IsolationLvl and CurTrans in place.
	 */
	public CtreeTmHdl(){
		User = new String( "admin" );
		IsolationLvl = new CtreeIsolationLvl();
		TransFlags = 0;
		TrNlevel = 0;	
		CurTrans = new CtreeUUid();
		CoordInfo = new CtreePartInfo();
		TmParts = null;
	}

	/**
	 * Clears all references, so marshal and unmarshal must not be called after this.
	 */
	public void close(){
		
		User = null;
		IsolationLvl = null;
		CurTrans = null;
		CoordInfo = null;
		TmParts = null;
	}
	@Override
	public void finalize(){
		close();
	}
	
	public void setUserInfo( String a_user_info ){
		User = new String( a_user_info );
	}
	public void setIsolationLvl( CtreeIsolationLvl a_isolation_lvl ){
		IsolationLvl = a_isolation_lvl;
	}
	public void setTransFlags( int a_trans_flags ){
		 TransFlags = a_trans_flags;
	}
	public void setTrNlevel( int a_trn_level ){
		 TrNlevel = a_trn_level;	
	}
	public void setUUid( CtreeUUid a_cur_trans ){
		 CurTrans = a_cur_trans;
	}
	public void setPartInfo( CtreePartInfo a_coord_info ){
		 CoordInfo = a_coord_info;
	}
	
	public void setTmParts( CtreeTmParts a_tm_parts ){
		 TmParts = a_tm_parts;
	}
	
	public String getUserInfo(){ return User; }
	public CtreeIsolationLvl getIsolationLvl(){ return IsolationLvl; }
	public int getTransFlags(){ return TransFlags; }
	public int getTrNlevel(){ return TrNlevel; }
	public CtreeUUid getUUid(){ return CurTrans; }
	public CtreePartInfo getPartInfo(){ return CoordInfo; }
	public CtreeTmParts getTmParts(){ return TmParts; }
	
	public void marshal( SQLPacket data_out )
		throws IOException
	{
		DataOutputStream dout = data_out.getOutputStream();

		data_out.marshalString( User );
		IsolationLvl.marshal( dout );
		dout.writeInt( TransFlags );
		dout.writeInt( TrNlevel );
		CurTrans.marshal( data_out );
	}
	/**
	 * Reads the fields back in marshal's order; IsolationLvl and CurTrans are filled in place
	 * rather than replaced.
	 */
	public void unmarshal( SQLPacket data_in )
		throws IOException
	{
		DataInputStream din = data_in.getInputStream();

		User = data_in.unmarshalString();
		IsolationLvl.unmarshal( din );
		TransFlags = din.readInt();
		TrNlevel = din.readInt();
		CurTrans.unmarshal( din );

	}
}
