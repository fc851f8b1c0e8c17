/*
 * Serializes values for the ctree SQL wire protocol into an in-memory buffer and reads them back
 * from a byte array or a stream. Outgoing data builds up in bout through dout; getPacketData takes
 * a snapshot of it and reset clears it for reuse. Incoming data is read through din, which
 * setPacketData must install before any unmarshal call. Strings, binary data and numbers each
 * carry a 4-byte big-endian length and are padded to a multiple of 4 bytes, and the reading side
 * skips that same padding. Numbers use a 17-byte base-100 format whose first byte holds the sign
 * and exponent.
 */
package ctree.jdbc;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UTFDataFormatException;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.util.Arrays;

final public class SQLPacket implements CtreeError
{
	byte [] buf;
	int length;
	/**
	 * When true, strings go on the wire as UTF-16 chars behind a byte length equal to characters
	 * times charsize; otherwise they are encoded with getCharset().
	 */
	boolean unicode = false;
	int charsize = 1;
	private Charset csm = null;

	ByteArrayOutputStream bout = null;
	DataOutputStream dout = null;

	ByteArrayInputStream bin = null;
	DataInputStream din = null;

	/**
	 * Zero bytes written after variable-length items so the next item starts on a 4-byte boundary.
	 */
	final byte[] paddingBuffer = {0, 0, 0, 0};

	/**
	 * Upper bound for the first allocation when reading a length-prefixed item; buffers then
	 * double as data arrives, so a large declared length is not allocated all at once.
	 */
	private static final int READ_CHUNK = 8192;

	InputStream inputStream = null;

	/**
	 * Only the output side is created here; din stays null until setPacketData is called.
	 */
	public SQLPacket(int charsize, boolean unicode, Charset csm) throws IOException
	{
		bout = new ByteArrayOutputStream();
		dout = new DataOutputStream(bout);

		this.unicode = unicode;
		this.charsize = charsize;
		this.csm = csm;
	}

	public int charSize()
	{
		return charsize;
	}

	public boolean unicodeCompatibility()
	{
		return this.unicode;
	}

	/**
	 * Empties the output buffer so the same packet can build the next message; input state is
	 * untouched.
	 */
	public void reset()
	{
		this.bout.reset();
	}

	public DataOutputStream getOutputStream()
	{
		return dout;
	}

	public DataInputStream getInputStream()
	{
		return din;
	}

	public void setPacketData(byte[] b) throws IOException
	{
		this.buf = b;
		this.bin = new ByteArrayInputStream(this.buf);
		this.din = new DataInputStream(bin);
	}

	/**
	 * Switches to streaming input; buf and bin are cleared so nothing refers to an earlier
	 * byte-array packet.
	 */
	public void setPacketData(InputStream in) throws IOException
	{
		this.bin = null;
		this.buf = null;
		this.inputStream = new BufferedInputStream(in, 4096);
		this.din = new DataInputStream(this.inputStream);
	}

	/**
	 * Returns everything marshalled since construction or the last reset.
	 */
	public byte[] getPacketData()
	{
		return bout.toByteArray();
	}

	public void marshalByte(byte x) throws IOException
	{
		this.dout.writeByte(x);
	}

	public void marshalBoolean(boolean b) throws IOException
	{
		this.dout.writeBoolean(b);
	}

	public boolean unmarshalBoolean() throws IOException
	{
		return this.din.readBoolean();
	}

	public void marshalInt(int value) throws IOException
	{
		this.dout.writeInt(value);
		return;
	}

	public void marshalLong(long value) throws IOException
	{
		this.dout.writeLong(value);
		return;
	}

	public void marshalFloat(float value) throws IOException
	{
		this.dout.writeFloat(value);
		return;
	}

	public void marshalDouble(double value) throws IOException
	{
		this.dout.writeDouble(value);
		return;
	}

	public void marshalString(String s) throws IOException
	{
		int len = 0;
		int x = 0;

		if (s == null)
		{
			// A null string is sent as an empty one: a zero length with no padding in either mode.
			s = new String();
		}
		if (unicode)
		{
			// length in bytes, followed by the characters
			len = s.length() * charSize();
			dout.writeInt(len);
			dout.writeChars(s);
		}
		else
		{
			// ctreeWriteCSM returns the byte count plus the 4-byte prefix; adding 4 leaves len % 4
			// unchanged, so the padding depends only on the encoded bytes. Example: 5 encoded
			// bytes give len 9 and 3 pad bytes.
			len = ctreeWriteCSM(s);
		}
		// pad the data to a multiple of 4 bytes
		x = len % 4;
		if(x > 0)
		{
			dout.write(paddingBuffer, 0, (4 - x));
		}
	}

	// unmarshalling methods
	public byte unmarshalByte() throws IOException
	{
		// read() returns -1 at end of input, which the cast turns into the byte -1 instead of an
		// exception.
		return (byte) (din.read());
	}

	public int unmarshalInt() throws IOException
	{
		return din.readInt();
	}

	public char unmarshalChar() throws IOException
	{
		return din.readChar();
	}

	public long unmarshalLong() throws IOException
	{
		return din.readLong();
	}

	public float unmarshalFloat() throws IOException
	{
		return din.readFloat();
	}

	public double unmarshalDouble() throws IOException
	{
		return din.readDouble();
	}

	public int getMessageLength()
	{
		return this.bout.size();
	}

	/**
	 * The unicode setting must match the sender's, since the two modes frame the length
	 * differently and consume different padding.
	 */
	public String unmarshalString() throws IOException
	{
		String s;

		if (unicode)
		{
			char[] chs = unmarshallChars();

			s = new String(chs);
		}
		else
		{
			int len = din.readInt();

			s = ctreeReadCSM(len);
			// we've written a multiple of 4 bytes
			int x = 0;
			if ((x = len % 4) > 0)
			{
				din.skipBytes(4 - x);
			}
		}

		return s;
	}

	/**
	 * Reads an int byte count, exactly that many bytes, then skips the padding; a count of 6
	 * consumes 4 + 6 + 2 bytes.
	 */
	public byte[] unmarshallBinary() throws IOException
	{
		int len = din.readInt();

		byte[] arr = readBytes(len);
		// we've written a multiple of 4 bytes
		int x = 0;
		if ((x = len % 4) > 0)
		{
			din.skipBytes(4 - x);
		}
		return arr;
	}

	public char[] unmarshallChars() throws IOException
	{
		int len = din.readInt();

		// The prefix is in bytes, so it is divided by charsize to get the char count; each
		// readChar consumes two bytes.
		int count = len / charSize();
		if (len < 0 || count < 0)
		{
			throw new IOException("Invalid length: " + len);
		}
		char[] chs = new char[Math.min(count, READ_CHUNK)];

		for (int i = 0; i < count;)
		{
			if (i == chs.length)
			{
				// Growth example: a count of 20000 starts with 8192 slots, doubles to 16384, then
				// is capped at 20000, so the array ends exactly count long.
				chs = Arrays.copyOf(chs, (int) Math.min((long) count, (long) chs.length * 2));
			}
			chs[i++] = din.readChar();
		}
		// we've written a multiple of 4 bytes
		int x = 0;
		if ((x = len % 4) > 0)
		{
			din.skipBytes(4 - x);
		}
		return chs;
	}

	/**
	 * Write a String properly encoded for ctree uniquely based on the supplied CSM
	 * @param s the String to write
	 * @exception IOException If an I/O related error occurs
	 * @return the number of bytes written
	 */
	private int ctreeWriteCSM(String s) throws IOException
	{
		byte[] bytearr = s.getBytes(this.getCharset());
		int len = bytearr.length;

		// Rejects lengths whose total with the 4-byte prefix would pass Integer.MAX_VALUE
		// (2147483643 + 4 = 2147483647).
		if (len > 2147483643)
		{
			throw new UTFDataFormatException();
		}
		this.dout.writeInt(len);
		this.dout.write(bytearr);
		return len + 4; // add 4 bytes for the length
	}

	/**
	 * Read a ctree encoded string and return as a Java String
	 * @param len the number of encoded bytes to read
	 * @exception IOException If an I/O related error occurs
	 * @return the String read
	 */
	private String ctreeReadCSM(int len) throws IOException
	{
		byte[] bytearr = readBytes(len); // prevent partial reads
		return new String(bytearr, this.getCharset());
	}

	private byte[] readBytes(int len) throws IOException
	{
		if (len < 0)
		{
			throw new IOException("Invalid length: " + len);
		}
		// The array starts at no more than READ_CHUNK bytes and doubles, capped at len, only when
		// full, so the result is exactly len long; read may return fewer bytes than asked, hence
		// the loop.
		byte[] arr = new byte[Math.min(len, READ_CHUNK)];
		int num = 0;

		while (num < len)
		{
			if (num == arr.length)
			{
				arr = Arrays.copyOf(arr, (int) Math.min((long) len, (long) arr.length * 2));
			}
			int nb = din.read(arr, num, arr.length - num);

			if (nb < 0)
			{
				throw new IOException("EOF while reading bytes");
			}
			num += nb;
		}
		return arr;
	}

	/*************************************************************************
	* Marshal and unmarshal numeric data.
	*************************************************************************/
	public void marshalNum(BigDecimal bd) throws IOException, CtreeSQLException
	{
		int ppos = 1; // byte 0 holds the exponent, the digits start at byte 1
		int nlen = 0,
		    usigk = 0,
		    sig = 0,
		    expk = 0,
		    ndprec = 0,
		    i = 0,
		    pos = -1;

		short exp,
		      prec,
		      highIsZero;

		byte[] bFormat = new byte[17];
		String buf, ssbuf;
		String s = bd.toString().trim(); // convert from a BigDecimal to a string
		try
		{
			// Text that does not parse back as a BigDecimal is reported as error 26022.
			new BigDecimal(s);
		}
		catch(NumberFormatException nfe)
		{
			throw new CtreeSQLException(26022);
		}
		ssbuf = new String(s);
		// sig records the sign, which is stripped so only digits, the point and any exponent
		// remain.
		if (ssbuf.charAt(0) == '-')
		{
			sig = 1;
			ssbuf = ssbuf.substring(1);
		}
		else if (s.charAt(0) == '+')
		{
			sig = 0;
			ssbuf = ssbuf.substring(1);
		}
		else
		{
			sig = 0;
		}
		//here i is the number of digits before the decimal point
		for (i = 0; i < ssbuf.length(); i++)
		{
			if( ssbuf.charAt(i) == '.')
			{
				break;
			}
		}
		// nlen is the number of characters after the point
		if (i < ssbuf.length())
		{
			nlen = ssbuf.substring(i + 1).length();
		}
		else
		{
			nlen = 0;
		}
		// Scientific notation is folded into expk, a base-100 exponent: the exponent text is cut
		// off, and an odd decimal exponent is made even by moving the point one digit right.
		// Example: "1.5E+3" gives expk 3, becomes "15." with i = 2 and expk 2, then expk 1,
		// meaning 15 times 100.
		if (((pos = ssbuf.indexOf('e')) != -1 || (pos = ssbuf.indexOf('E')) != -1))
		{
			/* exponent part, convert it */
			buf = ssbuf.substring(pos + 1);
			expk = new Integer(buf).intValue();

			pos = 1 + buf.length();

			if ((nlen > 0))
			{
				nlen = nlen - pos;
			}
			ssbuf = ssbuf.substring(0, (ssbuf.length() - pos));

			if (ssbuf.indexOf('.') == -1)
			{
				i = i - pos;
			}

			if ((expk % 2) != 0)
			{
				char[] cPtr = ssbuf.toCharArray();

				expk--;
				if (i == ssbuf.length())
				{
					ssbuf = ssbuf + '0';
				}
				else if(i == ssbuf.length() - 1)
				{
					cPtr[i] = '0';
					ssbuf = new String(cPtr);
				}
				else
				{
					char ch = ssbuf.charAt(i + 1);
					cPtr[i + 1] = '.';
					cPtr[i] = ch;
					ssbuf = new String(cPtr);
					nlen--;
				}
				i++;
			}

			expk /= 2;
		}
		/* exponent part is moved to expk and normalized */
		/* now normalize for correct conversion */
		if ((i + expk * 2) < -128 || (i + expk * 2) > 126)
		{
			throw new CtreeSQLException(26034);
		}

		short len = 0;

		// More than 31 integer digits keep an odd 31 or even 32 digits and add the dropped pairs
		// to expk; with 35 digits, 4 are dropped and expk grows by 2. The fraction is then
		// ignored.
		if (i >= 32)
		{
			if ((i % 2) > 0)
			{
				expk += (i + 1 - 32) / 2;
				i = 31;
				ssbuf = ssbuf.substring(0, i);
			}
			else
			{
				expk += (i - 32) / 2;
				i = 32;
				ssbuf = ssbuf.substring(0, i);
			}
			nlen = 0; // ignore rest
		}
		else if ((i + nlen) > 32)
		{
			nlen = (32 - i);
			ssbuf = ssbuf.substring(0, (i + nlen + 1));
		}

		// integer digits, two per byte
		for (int j = 0; j < i; j++)
		{
			usigk = ssbuf.charAt(j++) - '0';
			if (j == 1 && (i % 2) > 0)
			{
				// odd number of integer digits: the first one takes a byte alone
				if (sig == 1)
				{
					bFormat[ppos++] = (byte)(99 - usigk);
				}
				else
				{
					bFormat[ppos++] = (byte)usigk;
				}
				j--;
			}
			else
			{
				if (j < i)
				{
					usigk = (usigk * 10) + (ssbuf.charAt(j) - '0');
				}

				if (sig == 1)
				{
					bFormat[ppos++] = (byte)(99 - usigk);
				}
				else
				{
					bFormat[ppos++] = (byte)usigk;
				}
			}
		}

		ndprec = ppos;

		// fraction digits, two per byte
		for (int j = i + 1; j < i + nlen + 1 && ppos < 17 && j < ssbuf.length(); j++)
		{
			usigk = (ssbuf.charAt(j++) - '0');
			if (j < i + nlen + 1 && j < ssbuf.length())
			{
				usigk = (usigk * 10) + (ssbuf.charAt(j) - '0');
			}
			else if ((nlen % 2) > 0)
			{
				usigk *= 10;
			}
			if (sig == 1)
			{
				usigk = 99 - usigk;
			}
			bFormat[ppos++] = (byte)usigk;
		}
		// Negative values use a 100's complement: the last digit byte gets +1 and the exponent
		// byte is 64 minus (integer bytes + 1 + expk), leaving the top bit clear. Positive values
		// set the top bit: 123.45 gives 0xC2, 1, 23, 45; -123.45 gives 61, 98, 76, 55.
		if (sig == 1)
		{
			bFormat[ppos-1]++;
			bFormat[0] = (byte)(64 - (ndprec + expk));
		}
		else
		{
			bFormat[0] = (byte)(64 + (ndprec + expk) - 1 + 128);
		}

		if(ppos > 17)
		{
			ppos = 17;
		}

		len = (short)ppos;
		for(int j = len; j < 17; j++)
		{
			bFormat[j] = 0;
		}

		if (len > 0)
		{
			if (0 == bFormat[0])
			{
				bFormat[0] += 128;
			}
			// highIsZero is 1 when the top bit of byte 0 is set, which is the positive encoding.
			highIsZero = (bFormat[0] & 0x80) != 0 ? (short)1 : 0;
		}
		else
		{
			highIsZero = 1;
		}

		// Positive: trailing zero bytes are dropped, and while the first digit byte is zero the
		// digits shift left and the exponent drops by one. Example: 0.05 starts as 0xC1, 0, 5 and
		// ends as 0xC0, 5.
		if (highIsZero == 1)
		{
			while (bFormat[len-1] == 0 && len > 2)
			{
				len--;
			}
			while (len > 2 && bFormat[1] == 0)
			{
				for (i = 1; i <= len - 2; i++)
				{
					bFormat[i] = bFormat[i+1];
				}
				exp = (byte)(bFormat[0] & 0x7f);
				if (--exp <= 0)
				{
					throw new CtreeSQLException(26034);
				}
				bFormat[0] = (byte)(exp | 0x80);
				bFormat[--len] = 0;
			}
		}
		else
		{
			// Negative: the same normalisation on complemented digits, where 99 stands for a zero
			// pair and a trailing 100 for a zero last pair.
			while (bFormat[len-1] == 100 && bFormat[len-2] == 99 && len > 2)
			{
				bFormat[len-2] = 100;
				len--;
			}

			while (len > 2 && bFormat[1] == 99)
			{
				for(i = 1; i <= len-2; i++)
				{
					bFormat[i] = bFormat[i+1];
				}
				exp = (byte)(bFormat[0] & 0x7f);
				exp = (byte)(64 - exp - 1);
				if(--exp < -64)
				{
					throw new CtreeSQLException(26034);
				}
				bFormat[0] = (byte)(64 - exp - 1);
				len--;
			}
		}
		// prec stays 1 only if every digit byte encodes zero, and then the value is rewritten as
		// the two-byte zero 0xC1, 0.
		for (prec = 1, i = 1; i < len; i++)
		{
			if (!(((highIsZero == 1 && bFormat[i] == 0) || (highIsZero == 0 && (bFormat[i] == 99 && i < len-1)) || (highIsZero == 0 && (bFormat[i] == 100 && i == len-1)))))
			{
				prec = 0;
				break;
			}
		}
		if (prec == 1)
		{
			// the value is zero
			for (len = 2, bFormat[0] = -64+1, bFormat[1] = 0; bFormat[0] == -64+1 && bFormat[1] == 0;)
			{
				break;
			}
		}
		else if (highIsZero == 0)
		{
			// A trailing 100 is carried into the byte before it and dropped.
			while (bFormat[len - 1] == 100 && len > 2)
			{
				bFormat[len - 2]++;
				len--;
			}
		}
		// Sent as a length-prefixed item, padded to a multiple of 4 like strings.
		this.dout.writeInt(len);
		this.dout.write(bFormat, 0, len);

		byte[] bt =
		{
			0, 0, 0, 0
		};
		int x = 0;

		if ((x = len % 4) > 0)
		{
			this.dout.write(bt, 0, 4 - x);
		}
		return;
	}

	/**
	 * A length outside 0 to 17 throws IOException before any digits are read; a bad encoding is
	 * printed and yields an empty string.
	 */
	public String unmarshalNum() throws IOException
	{
		String number = new String();
		byte[] cBuff = new byte[17];
		short len = 0;

		len = (short) this.din.readInt();
		if (len < 0 || len > cBuff.length)
		{
			throw new IOException("Invalid length: " + len);
		}
		for(int i = 0; i < len; i++)
		{
			cBuff[i] = this.din.readByte();
		}
		int x = 0;
		if ((x = len % 4) > 0)
		{
			this.din.skipBytes(4 - x);
		}
		try
		{
			number = convNumToString(len, cBuff);
		}
		catch (CtreeSQLException e)
		{
			e.printStackTrace();
		}
		return number;
	}

	/**
	 * Rebuilds decimal text from the base-100 format: the sign comes from the top bit of byte 0,
	 * the exponent gives how many digit bytes precede the point, and complemented digits are
	 * undone with 99, or 100 for the last byte.
	 */
	private String convNumToString(short numberBufLen, byte numberBuf[]) throws CtreeSQLException
	{
		int ppos,
		    gotFirstp,
		    prec,
		    leadingIsPos;
		short i,
		      j,
		      len,
		      numberBufPos,
		      exp;

		char[] ccPtr = new char[1024];

		ppos  = 0;
		gotFirstp  = 0;
		prec  = 0;
		leadingIsPos = 1;

		len = numberBufLen;
		if ((len <= 0) || (len > 17) || (numberBuf[0] > 126) || (numberBuf[0] < -128))
		{
			throw new CtreeSQLException(26034);
		}

		if ((numberBuf[0] & 0x80) == 0)
		{
			// negative number: digits are stored as complements
			leadingIsPos = 0;
			exp = (short)(64 - ((numberBuf[0] & 0x7f) + 1));
			ccPtr[ppos++] = '-';
			for (numberBufPos = len; numberBufPos < 17; numberBufPos++)
			{
				numberBuf[numberBufPos] = 100;
			}
		}
		else
		{
			exp = (short)((numberBuf[0] & 0x7f) - 64);
			for (numberBufPos = len; numberBufPos < 17; numberBufPos++)
			{
				numberBuf[numberBufPos] = 0;
			}
		}
		numberBufPos = 1;

		// A non-positive exponent means no integer digits: the text starts "0." followed by one
		// "00" for each step below zero.
		if (exp <= 0)
		{
			ccPtr[ppos++] = '0';
			ccPtr[ppos++] = '.';

			for (; exp++ < 0; )
			{
				ccPtr[ppos++] = '0';
				ccPtr[ppos++] = '0';
			}
			exp = 0;
		}
		else
		{
			gotFirstp = 1;
			// Each integer byte gives two decimal digits, except that a leading zero of the first
			// pair is dropped; bytes beyond len give "00", and the point follows the exp-th pair.
			// Example: 0xC2, 1, 23, 45 yields "123." before the fraction.
			for (i = 1; i < exp + 1; i++, numberBufPos++)
			{
				if (i >= len)
				{
					ccPtr[ppos++] = '0';
					ccPtr[ppos++] = '0';
				}
				else
				{
					if (leadingIsPos == 0)
					{
						prec = (i + 1 < len) ? 99 : 100;
						ccPtr[ppos++] = (char)(((prec) - numberBuf[numberBufPos]) / 10 + '0');
						if (gotFirstp > 0)
						{
							if (ccPtr[ppos - 1] == '0')
							{
								ppos--;
							}
							gotFirstp = 0;
						}
						ccPtr[ppos++] = (char)(((prec) - numberBuf[numberBufPos]) % 10 + '0');
					}
					else
					{
						ccPtr[ppos++] = (char)(numberBuf[numberBufPos] / 10 + '0');
						if (gotFirstp > 0)
						{
							if (ccPtr[ppos - 1] == '0')
							{
								ppos--;
							}
							gotFirstp = 0;
						}
						ccPtr[ppos++] = (char)(numberBuf[numberBufPos] % 10 + '0');
					}
				}
				if (i + 1 == exp + 1)
				{
					ccPtr[ppos++] = '.';
				}
			}
		}

		// The remaining bytes are fraction pairs.
		if (exp < len -1)
		{
			for (i = (short)(exp + 1); i < len; i++,numberBufPos++)
			{
				if (leadingIsPos == 0)
				{
					if(i + 1 < len)
					{
						ccPtr[ppos++] = (char)(((99) - numberBuf[numberBufPos]) / 10 +'0');
						ccPtr[ppos++] = (char)(((99) - numberBuf[numberBufPos]) % 10 + '0');
					}
					else
					{
						ccPtr[ppos++] = (char)(((100) - numberBuf[numberBufPos]) / 10 + '0');
						ccPtr[ppos++] = (char)(((100) - numberBuf[numberBufPos]) % 10 + '0');
					}
				}
				else
				{
					ccPtr[ppos++] = (char)(numberBuf[numberBufPos] / 10 + '0');
					ccPtr[ppos++] = (char)(numberBuf[numberBufPos] % 10 + '0');
				}
			}
		}

		// A point is always present by now, so stripping trailing zeros stops there and never eats
		// integer zeros; a bare trailing point is then left off, turning "100." into "100" and
		// "123.450" into "123.45".
		ccPtr[ppos++] = '0';
		ccPtr[ppos] = '\0';

		// strip trailing zeros, and the point if nothing follows it
		for(ppos -= 1; ccPtr[ppos] == '0';)
		{
			ppos--;
		}
		j = ((ccPtr[ppos] == '.') ? (short) ppos : (short) (ppos + 1));

		return (new String(ccPtr, 0 , j));
	}

	/**
	 * Return server side charset
	 * @return Charset compatible to CTREE server
	 */
	public Charset getCharset()
	{
		// Falls back to the driver-wide default when the constructor got no charset.
		if ( this.csm != null )
		{
			return this.csm;
		}
		return CtreeURL.defaultCharset;
	}
}
