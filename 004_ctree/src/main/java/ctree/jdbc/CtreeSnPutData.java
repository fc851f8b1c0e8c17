/*
 * Converts one chunk of put-data (host type, length, position, byte buffer and handle) plus a
 * status to and from the wire, with the layout chosen by the CltSvr type. marshal sends the data
 * only when the type is 0, and switches the type before writing it. unmarshal reads the status and
 * CltSvr header, then reads the data only when the type it reads is 1.
 */
package ctree.jdbc;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;

public final class CtreeSnPutData
	implements CtreeError {
	int status = 0;

	CtreeCltSvr     CltSvr;
	CtreeData       PutData;
	
	/* Default constructor */
	
	public CtreeSnPutData(){
		CltSvr = new CtreeCltSvr( 1 );
		PutData = new CtreeData();
	}
	
	public CtreeSnPutData( int a_type, CtreeData a_put_data ){
		CltSvr = new CtreeCltSvr( a_type );
		PutData = a_put_data;
	}

	public void setStatus( int a_status ){ status = a_status; }
	public void setCltSvr( CtreeCltSvr a_clt_svr ){ CltSvr = a_clt_svr; }
	public void setPutData( CtreeData a_put_data ){ PutData = a_put_data; }


	public int getStatus(){return status;}
	public CtreeCltSvr getCltSvr(){return CltSvr;}
	public CtreeData getPutData(){return PutData;}
	
	public void marshal( SQLPacket data_out ) throws IOException, java.sql.SQLException
	{
		DataOutputStream dout = data_out.getOutputStream();
		int actualLength;
		
		dout.writeInt( status );

		// The type is switched before CltSvr is written, so the peer sees the opposite type and a
		// second call on this object takes the other branch.
		if( CltSvr.getType() == 0 ){
			CltSvr.setType( 1 );
			CltSvr.marshal( data_out );
    
    		dout.writeInt( PutData.getHostType() );
    		// PutData.getLength may be < 0
    		actualLength = PutData.getLength();
    		dout.writeInt( actualLength ); //length
        dout.writeInt( PutData.getPosition() ); //position

    		// A negative length sends no burst length and no bytes, only the handle after the
    		// position.
    		if( actualLength >= 0 ) {
    		  dout.writeInt( actualLength ); // Burst length
    		  dout.write( PutData.getBuffer(), 0, actualLength );
    		  // Pads the bytes to a 4-byte boundary: a length of 5 gives pad 1 and three zero
    		  // bytes, while a length of 8 adds none.
    		  int pad = (actualLength % 4);
    		  if( pad != 0 ) dout.write( new byte[]{ 0, 0, 0 }, 0, 4-pad );
    		}
            data_out.marshalString(PutData.getHandle()); // lob handle

    	}
      	else if( CltSvr.getType() == 1 ){

			CltSvr.setType( 0 );
			CltSvr.marshal( data_out );

		}
	}
	public void unmarshal( InputStream data_in ) throws IOException, java.sql.SQLException
	{
		DataInputStream din = new DataInputStream( data_in );
		byte[] buff;
        
		status = din.readInt();

		CltSvr.unmarshal( din );
		
		if( CltSvr.getType() == 0 ){
			if( status != 0 ) return;
		}
		else if( CltSvr.getType() == 1 ){
      PutData.setHostType(din.readShort());
      PutData.setLength(din.readInt());
      PutData.setPosition(din.readInt());
			int len = din.readInt();
			buff = readBytes(din, len);
			PutData.setBuffer(buff);
			PutData.setHandle(din.readUTF());
		}
	}

	/**
	 * Reads exactly len bytes in chunks of at most 8192, so a large declared length grows the
	 * buffer only as data arrives. A length of 10000 takes at least two reads, such as 8192 then
	 * 1808. A stream that ends early raises EOFException.
	 */
	private static byte[] readBytes( DataInputStream din, int len ) throws IOException
	{
		if( len < 0 ) throw new IOException( "Invalid data length: " + len );
		byte[] chunk = new byte[8192];
		ByteArrayOutputStream out = new ByteArrayOutputStream( Math.min( len, chunk.length ) );
		int remaining = len;
		while( remaining > 0 ) {
			int n = din.read( chunk, 0, Math.min( chunk.length, remaining ) );
			if( n < 0 ) throw new EOFException();
			out.write( chunk, 0, n );
			remaining -= n;
		}
		return out.toByteArray();
	}
}
