/*
 * Converts a status code plus a parameter descriptor area (CtreeDA) to and from an SQLPacket,
 * choosing one of two wire layouts from the type held by CltSvr. marshal_DA writes a multi-row
 * column layout when the type is 0 and a single-row parameter layout when it is 1. It switches the
 * type before writing it. unmarshal reads the type first and picks the matching reader. DA, flags
 * and Ioflags are shared state that either direction may fill or replace, so NumParams, flags and
 * Ioflags should be read only after the call that sets them.
 */
package ctree.jdbc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public final class CtreeSnIoSqlda
	implements CtreeError {
	/**
	 * Status code that starts every message. Depending on the branch and its value, the reader
	 * stops right after the header.
	 */
	int status = 0;

	CtreeCltSvr     CltSvr;
	CtreeProcArgType[] Ioflags;
	
	/**
	 * Per-parameter flag words. They stay null until marshal_DA (type 1) or unmarshal (type 0)
	 * allocates them, so setFlag and getFlag need one of those calls first.
	 */
	short[] flags;
	int NumParams;
	CtreeDA        DA;

	public CtreeSnIoSqlda(){
		CltSvr = new CtreeCltSvr( 1 );
		Ioflags = null; 
		flags = null; 
		NumParams = 0;
		DA = null;
	}
	
	public CtreeSnIoSqlda( int byte_order, CtreeDA	data_a ){
		CltSvr = new CtreeCltSvr( byte_order );
		Ioflags = null; 
		flags = null; 
		NumParams = 0;
		DA = data_a;
	}

	/**
	 * Closes the DA only when the type is 1, for example after unmarshal's type-1 branch built it.
	 * Otherwise the DA reference is left untouched while CltSvr is cleared, so marshal_DA and
	 * unmarshal must not be called afterwards.
	 */
	public void close(){
		
		if( DA != null && CltSvr.getType() == 1 )
		{
			DA.close();
			DA = null;
		}

		if( Ioflags != null ){
			for( int i = 0; i < Ioflags.length; i++ ) Ioflags[i] = null;
			Ioflags = null; 
		}
		CltSvr = null;
		flags = null; 
	}
	
	@Override
	public void finalize(){
		close();
	}
	
	public void setStatus(int a_status){ this.status = a_status; }
	public void setCltSvr( CtreeCltSvr a_clt_svr ){ CltSvr = a_clt_svr; }
	public void setProcArgType( CtreeProcArgType[] a_Ioflags ){ Ioflags = a_Ioflags; }
	public void setFlag( int index, short a_flag ){ flags[index] = a_flag; }
	public short getFlag( int index ){ return flags[index]; }
	public void setNumParams( int n_par ){ NumParams = n_par; }
	public void setDA( CtreeDA a_da ){ DA = a_da; }

	public int getStatus(){ return this.status;	}
	public CtreeCltSvr getCltSvr(){ return CltSvr; }
	public CtreeProcArgType[] getProcArgTypeArray(){ return Ioflags; }
	public CtreeProcArgType getProcArgType(int index){ return Ioflags[index]; }
	public int getNumParams(){ return NumParams; }
	public CtreeDA getDA(){ return DA; }

	public void marshal_DA( SQLPacket packet )
		throws IOException, java.sql.SQLException {

		DataOutputStream data_out = packet.getOutputStream();
	
		// The status is written before the branch so the reader can decide how much data follows.
		data_out.writeInt( status );

		// The stored type is switched before CltSvr is marshalled, so the packet carries the
		// opposite type and a second call on the same object takes the other branch.
		if( CltSvr.getType() == 0 ){
			CltSvr.setType( 1 );
			CltSvr.marshal( packet );
		
			// A null or empty DA goes out as a column count of 0 with nothing after it.
			if( DA == null || DA.getNColumns() == 0 ){
				data_out.writeInt( 0 );
				return;
			}

			short nColumns  = DA.getNColumns();
			data_out.writeInt( nColumns );

			data_out.writeInt( DA.getNVars() );

			for( int i=0; i<nColumns; i++ )
				data_out.writeInt( DA.getHostType(i) );
		
			// Precision and scale each start with a presence word: 1 followed by one int per
			// column, or 0 with nothing. With three columns and precision set, the words are 1,
			// p0, p1, p2.
			if( DA.getPrecisionArray() != null ){
				data_out.writeInt( 1 );
				for( int i=0; i<nColumns; i++ )
					data_out.writeInt( DA.getPrecision(i) );
			}
			else
			{
				data_out.writeInt( 0 );
			}
	
			if( DA.getScaleArray() != null ){
				data_out.writeInt( 1 );
				for( int i=0; i<nColumns; i++ )
					data_out.writeInt( DA.getScale(i) );
			}
			else
			{
				data_out.writeInt( 0 );
			}

			short nRows = DA.getNRows();
		
			data_out.writeInt( nRows );
		
			for( int i=0; i<nColumns; i++ )
				data_out.writeInt( DA.getLength(i) );

			// Every cell's indicator is written before any value, column by column, so the reader
			// knows which values to expect.
			for( int col=0; col<nColumns; col++ )
				for( int row=0; row<nRows; row++ )
					data_out.writeInt( DA.getIValue( col, row ) );

			// Marshall the Data; an i value of -1 marks a null value
			for( int col=0; col<nColumns; col++ )
				for( int row=0; row<nRows; row++ )
					if( -1 != DA.getIValue( col, row ) )
						DA.getValue( col, row ).marshal( packet );
		}
		else if( CltSvr.getType() == 1){
			CltSvr.setType( 0 );
			CltSvr.marshal( packet );

			// In this layout a non-zero status ends the message right after the CltSvr header.
			if( status != 0 ) return;
			
			if( DA == null ){
				data_out.writeInt( 0 );
				return;
			}
				
			// A NumParams of 0 ends the message; otherwise the column count follows as a short.
			data_out.writeInt( NumParams );
			
			if( NumParams == 0 ) return;
			
			short nColumns  = DA.getNColumns();
			data_out.writeShort( nColumns );
			
			// Ioflags and flags are rebuilt here with zeroed flags, so earlier setFlag values are
			// discarded and every flag word sent is 0.
			Ioflags = new CtreeProcArgType[NumParams];
			flags = new short[NumParams];
			for ( int i = 0; i < NumParams; i++ ) {
				flags[i] = 0;
				Ioflags[i] = new CtreeProcArgType();
			}
			
			// Write prog flags
			for ( int i = 0; i < NumParams; i++ )
				data_out.writeShort( flags[i] );

			// Write i values
			for( int col=0; col<nColumns; col++ )
				data_out.writeByte( DA.getIValue( col, 0 ) );

			// Write values
			for( int col=0; col<nColumns; col++ )
				if( -1 != DA.getIValue( col, 0 ) )
					DA.getValue( col, 0 ).marshal( packet );
		}
	}

	public void unmarshal( SQLPacket packet )
	throws IOException, SQLException
	{
		DataInputStream	data_in = packet.getInputStream(); 
		int i;

		status  = data_in.readInt();

		CltSvr.unmarshal( data_in );

		if( CltSvr.getType() == 0 ){
			// Statuses other than 0 and 100 carry no parameter data in this layout.
			if( (status != 0) && (status != 100) ) return;
			
			NumParams = data_in.readInt();
			
			if( NumParams < 0 ) throw new IOException( "Invalid parameter count: " + NumParams );
			
			// A zero count is still followed by one int, which is read and ignored.
			if( NumParams == 0 ){
				data_in.readInt();
				return;
			}

			short nColumns  = (short)data_in.readInt();
			
			// The row count comes from the existing DA, so DA must already be set; resize keeps
			// that row count with the new column count.
			short nRows = DA.getNRows();
			
			DA.resize( nColumns, nRows );
			
			List<Short> flagList = new ArrayList<Short>();
			// Each parameter's flag arrives as an int and is truncated to a short before its
			// CtreeProcArgType is built.
			for ( i = 0; i < NumParams; i++ )
				flagList.add( (short)data_in.readInt() );
			
			flags = new short[NumParams];
			Ioflags = new CtreeProcArgType[NumParams];
			for ( i = 0; i < NumParams; i++ ) {
				flags[i] = flagList.get( i );
				Ioflags[i] = new CtreeProcArgType(flags[i]);
			}
			
			// Indicators and values are read only for parameters whose proc type is 1, with
			// parameter i mapped to DA column i. Other columns keep their current contents.
			for( i=0; i<NumParams; i++ ) {
				for( short j=0; j<nRows; j++ ) {
					if( Ioflags[i].getProcType() == 1 ) {
						DA.setIValue( i, j, (byte)data_in.readInt() );
					}
				}
			}
			for( i=0; i<NumParams; i++ ) {
				for( short j=0; j<nRows; j++ ) {
					if( Ioflags[i].getProcType() == 1 ) {
						// An indicator of -1 makes the cell null instead of reading a value; other
						// values are read using the column's host type.
						if( DA.getIValue( i, j ) != -1 )
							DA.getValue( i, j ).unmarshal( packet, DA.getHostType( i ) );
						else DA.getValue( i, j ).makeNull();
					}
				}
			}
		} else if( CltSvr.getType() == 1 ){
			// This layout uses shorts for counts, host types, precision and scale, and booleans
			// for presence flags. A column count of 0 returns before the DA is touched.
			short nColumns  = data_in.readShort();
			if( nColumns == 0 ) return; 
				// A fresh one-row DA replaces any previous one, using the packet's character
				// settings.
				DA = new CtreeDA( nColumns, 1, packet.charSize(), packet.unicodeCompatibility(), packet.getCharset() );
			DA.setNVars( data_in.readShort() );

			for( i=0; i<nColumns; i++ )
				DA.setHostType( i, data_in.readShort() );
	
			for( i=0; i<nColumns; i++ )
				DA.setLength( i, data_in.readInt() );	

			// One boolean per column marks that column as an output column.
			for( i=0; i<nColumns; i++ )
				if ( data_in.readBoolean() ) DA.setOutFlag( i );

			// Precision array
			if ( data_in.readBoolean() == true )
				for( i=0; i<nColumns; i++ )
					DA.setPrecision( i, (short)data_in.readShort() );

			// Scale array
			if ( data_in.readBoolean() == true )
				for( i=0; i<nColumns; i++ )
					DA.setScale( i, (short)data_in.readShort() );

			// nRows is read from the stream and drives the indicator and value loops, independent
			// of the single row the DA was created with.
			short nRows = data_in.readShort();

			for( int col=0; col<nColumns; col++ )
				for( int row=0; row<nRows; row++ )
					DA.setIValue( col, row, data_in.readByte() );
			
			// Unmarshall the actual Data
			for( int col=0; col<nColumns; col++ )
				for( int row=0; row<nRows; row++ )
					if( -1 != DA.getIValue( col, row ) )
						DA.getValue( col, row ).unmarshal( packet );
		}
	}
}
