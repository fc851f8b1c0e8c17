/*
 * Keeps a count and an array of transaction participant records, written or read as two ints
 * followed by each record. The constructor preallocates ten empty records, while unmarshal
 * replaces the array with exactly the number of records read.
 */
package ctree.jdbc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CtreeTmParts
	implements CtreeError {
	int		  size; 
	CtreePartInfo	  PartInfo[];

	public CtreeTmParts(){
		size = 0;
		PartInfo = new CtreePartInfo[10];
		
		for( int i = 0; i < 10; i++ )
			PartInfo[i] = new CtreePartInfo();
	}

	public void setSize( int a_size ){ size = a_size; }
	public void setPartInfo( CtreePartInfo[] a_part_info ){ PartInfo = a_part_info; }

	public int getSize(){ return size; }
	public CtreePartInfo[] getPartInfo(){ return PartInfo; }


	/**
	 * size and the array length are written separately, so a default object sends size 0, then 10,
	 * then ten records.
	 */
	public void marshal( SQLPacket data_out ) throws IOException
	{
		DataOutputStream dout = data_out.getOutputStream();
		dout.writeInt( size );
		dout.writeInt( PartInfo.length );
		for( int i = 0; i < PartInfo.length; i++ )
			PartInfo[i].marshal( data_out );

	}
	public void unmarshal( InputStream data_in ) throws IOException
	{
		DataInputStream din = new DataInputStream( data_in );
		size = din.readInt();
		int count = din.readInt();
		// Negative counts are rejected before any record is read.
		if( count < 0 ) throw new IOException( "Invalid participant count: " + count );
		// Initial capacity is capped at 10 so a large or corrupt count does not preallocate a huge
		// list.
		List<CtreePartInfo> parts = new ArrayList<CtreePartInfo>( Math.min( count, 10 ) );
		for( int i=0; i < count; i++ ){
			CtreePartInfo part = new CtreePartInfo();
			part.unmarshal( din );
			parts.add( part );
		}
		PartInfo = parts.toArray( new CtreePartInfo[parts.size()] );
	}
}
