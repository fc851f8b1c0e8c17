/*
 * Holds an identifier made of three ints, a family byte and seven host bytes, and moves it to and
 * from the network. marshal and unmarshal share one 16-byte layout: TimeHigh, TimeLow and TimeOut
 * as big-endian ints, followed by Family, Host1, Host2 and Host3. Host4 to Host7 are therefore
 * never sent and come back as zero. genUUid fills only the two time fields, with random values.
 */
package ctree.jdbc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class CtreeUUid
{
	int TimeHigh = 0;
	int TimeLow = 0;
	int TimeOut = 0;
	byte Family = 0;
	byte Host1 = 0;
	byte Host2 = 0;
	byte Host3 = 0;
	byte Host4 = 0;
	byte Host5 = 0;
	byte Host6 = 0;
	byte Host7 = 0;

	public void setTimeHigh(int hightime) {
        this.TimeHigh = hightime;
    } 
	
    public void setTimeLow(int lowtime) {
        this.TimeLow = lowtime;
    }
  
	public void setTimeOut(int out) {
        this.TimeOut = out;
    }
    
    public void setFamily(byte family) {
        this.Family = family;
    } 
    
    public void setHost1(byte h1) {
        this.Host1 = h1;
    } 
  
	public void setHost2(byte h2) {
        this.Host2 = h2;
    }
    
    public void setHost3(byte h3) {
        this.Host3= h3;
    } 
    
    public void setHost4(byte h4) {
        this.Host4 = h4;
    } 
  
	public void setHost5(byte h5) {
        this.Host5 = h5;
    }
    
    public void setHost6(byte h6) {
        this.Host6 = h6;
    }
    
    public void setHost7(byte h7) {
        this.Host7 = h7;
    } 
    
    public int getTimeHigh() {
        return TimeHigh;
    } 
  
	public int getTimeLow() {
        return TimeLow;
    }
    
    public int getTimeOut() {
        // A stored -1 is reported as 0; any other value is returned as is.
        return (TimeOut == -1)? 0 : TimeOut;
    } 
    
    public byte getHost1() {
        return Host1 ;
    } 
  
	public byte getHost2() {
        return Host2;
    }
    
    public byte getHost3() {
        return Host3;
    } 
    
    public byte getHost4() {
        return Host4;
    } 
  
	public byte getHost5() {
        return Host5;
    }
    
    public byte getHost6() {
        return Host6;
    }
    
    public byte getHost7() {
        return Host7;
    } 
    
    public byte getFamily() {
        return Family;
    } 

	public void marshal(SQLPacket sqlPkt) throws IOException {
		DataOutputStream dataOutputStream = sqlPkt.getOutputStream();
		dataOutputStream.writeInt(TimeHigh);
		dataOutputStream.writeInt(TimeLow);
		dataOutputStream.writeInt(TimeOut);
		byte host[] = new byte[4];
		host[0] = Family;
		host[1] = Host1;
		host[2] = Host2;
		host[3] = Host3;
		dataOutputStream.write(host);
	}

	public void unmarshal(InputStream i_stream) throws IOException {
		DataInputStream dataInputStream = new DataInputStream(i_stream);
		TimeHigh = dataInputStream.readInt();
		TimeLow = dataInputStream.readInt();
		TimeOut = dataInputStream.readInt();

		byte host[] = new byte[4];
		dataInputStream.read(host, 0, 4);
		Family = host[0];
		Host1 = host[1];
		Host2 = host[2];
		Host3 = host[3];
		// Only four host bytes travel on the wire, so the rest are cleared rather than kept from
		// an earlier use of this object.
		Host4 = Host5 = Host6 = Host7 = 0;
	}

	/**
	 * Each time field gets the absolute value of a random byte, giving 0 to 128. For example,
	 * bytes -5 and 7 give TimeHigh 5 and TimeLow 7. A byte of -128 becomes 128 because the
	 * negation happens after widening to int.
	 */
	public void genUUid() {
		Random rand = new Random();
		byte[] b = new byte[2];
		rand.nextBytes(b);
		if (b[0] > 0)
			TimeHigh = b[0];
		else
			TimeHigh = -b[0];
		if (b[1] > 0)
			TimeLow = b[1];
		else
			TimeLow = -b[1];
	}

}
