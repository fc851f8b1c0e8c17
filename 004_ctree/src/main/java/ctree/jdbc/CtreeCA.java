/*
 * Carries the status of one SQL operation as fields: an int code, the message, SQLSTATE, origin
 * and object names, eight Sqlerrd ints, a warning flag and text, and cost estimates. marshal
 * writes these through a DataOutputStream and unmarshal reads them from an SQLPacket. Both follow
 * the same order: code, error strings only when the code is negative, eight ints, warning,
 * estimated cost, then the command and dynamic function names. close drops every reference field.
 */
package ctree.jdbc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class CtreeCA
  implements CtreeError
{
  int Sqlcode;
  String Sqlstate;
  String Sqlerrm;
  int[] Sqlerrd;
  String Sqlerrp;
  String Sqlwarn;
  String Sqlext;
  CtreeCostInfo EstimatedCost;
  CtreeCostInfo ActualCost;
  int Number;
  char[] More;
  byte WarnFlag;
  String CommandFunction;
  String DynamicFunction;
  String ClassOrigin;
  String SubClassOrigin;
  String TableName;
  String ColumnName;

  /**
   * Sets up an empty, successful status: code 0, eight zeroed Sqlerrd slots and new cost objects,
   * which marshal and unmarshal both need before they run.
   */
  public CtreeCA()
  {
    this.Sqlcode = 0;
    this.Sqlerrd = new int[8];
    for (int i = 0; i < 8; ++i)
      this.Sqlerrd[i] = 0;

    this.Sqlerrm = null;
    this.Sqlstate = null;
    this.Sqlwarn = null;
    this.Sqlext = null;
    this.Sqlerrp = null;
    this.More = new char[1];
    this.CommandFunction = null;
    this.DynamicFunction = null;
    this.ClassOrigin = null;
    this.SubClassOrigin = null;
    this.TableName = null;
    this.ColumnName = null;
    this.EstimatedCost = new CtreeCostInfo();
    this.ActualCost = new CtreeCostInfo();
  }

  /**
   * Keeps the caller's errd array itself, not a copy. The cost objects, More and the other strings
   * stay null, so call setEstimatedCost before marshal, and give errd at least eight entries.
   */
  public CtreeCA(int code, String message, int[] errd)
  {
    this.Sqlcode = code;
    this.Sqlerrm = message;
    this.Sqlerrd = errd;
  }

  /**
   * Afterwards Sqlerrd and the cost objects are null, so getSqlerrd, marshal and unmarshal no
   * longer work on this instance; the code and the warn flag keep their values.
   */
  public void close()
  {
    this.Sqlerrd = null;
    this.Sqlerrm = null;
    this.Sqlstate = null;
    this.Sqlwarn = null;
    this.Sqlext = null;
    this.Sqlerrp = null;
    this.More = null;
    this.CommandFunction = null;
    this.DynamicFunction = null;
    this.ClassOrigin = null;
    this.SubClassOrigin = null;
    this.TableName = null;
    this.ColumnName = null;
    this.EstimatedCost = null;
    this.ActualCost = null;
  }

  @Override
  public void finalize()
  {
    close();
  }

  public void print(String label)
  {
    System.out.println("\n" + label + "\t" + "Sqlcode = " + this.Sqlcode + "Sqlerrm = " + this.Sqlerrm + "\n");
  }

  public int getErrorCode()
  {
    return this.Sqlcode;
  }

  public String getErrorMessage()
  {
    return this.Sqlerrm;
  }

  public void setErrorCode(int code)
  {
    this.Sqlcode = code;
  }

  public void setErrorMessage(String message)
  {
    this.Sqlerrm = message;
  }

  public void setSqlstate(String value)
  {
    this.Sqlstate = value;
  }

  public String getSqlstate()
  {
    return this.Sqlstate;
  }

  public void setSqlerrm(String value)
  {
    this.Sqlerrm = value;
  }

  public String getSqlerrm()
  {
    return this.Sqlerrm;
  }

  public void setSqlerrp(String value)
  {
    this.Sqlerrp = value;
  }

  public String getSqlerrp()
  {
    return this.Sqlerrp;
  }

  public void setSqlwarn(String value)
  {
    this.Sqlwarn = value;
  }

  public String getSqlwarn()
  {
    return this.Sqlwarn;
  }

  public void setSqlext(String value)
  {
    this.Sqlext = value;
  }

  public String getSqlext()
  {
    return this.Sqlext;
  }

  public void setCommandFunction(String value)
  {
    this.CommandFunction = value;
  }

  public String getCommandFunction()
  {
    return this.CommandFunction;
  }

  public void setDynamicFunction(String value)
  {
    this.DynamicFunction = value;
  }

  public String getDynamicFunction()
  {
    return this.DynamicFunction;
  }

  public void setClassOrigin(String value)
  {
    this.ClassOrigin = value;
  }

  public String getClassOrigin()
  {
    return this.ClassOrigin;
  }

  public void setSubClassOrigin(String value)
  {
    this.SubClassOrigin = value;
  }

  public String getSubClassOrigin()
  {
    return this.SubClassOrigin;
  }

  public void setTableName(String value)
  {
    this.TableName = value;
  }

  public String getTableName()
  {
    return this.TableName;
  }

  public void setColumnName(String value)
  {
    this.ColumnName = value;
  }

  public String getColumnName()
  {
    return this.ColumnName;
  }

  public void setEstimatedCost(CtreeCostInfo costInfo)
  {
    this.EstimatedCost = costInfo;
  }

  public CtreeCostInfo getEstimatedCost()
  {
    return this.EstimatedCost;
  }

  public void setActualCost(CtreeCostInfo costInfo)
  {
    this.ActualCost = costInfo;
  }

  public CtreeCostInfo getActualCost()
  {
    return this.ActualCost;
  }

  public void setSqlerrd(int index, int value)
  {
    this.Sqlerrd[index] = value;
  }

  public int getSqlerrd(int index)
  {
    return this.Sqlerrd[index];
  }

  public void setWarnFlag(byte flag)
  {
    this.WarnFlag = flag;
  }

  public byte getWarnFlag()
  {
    return this.WarnFlag;
  }

  public void marshal(OutputStream out)
    throws IOException
  {
    DataOutputStream dataOut = new DataOutputStream(out);
    try
    {
      dataOut.writeInt(this.Sqlcode);
      // Error text is written only for failures. A code of 0 or above writes none of the six
      // strings, and for a negative code each of them must be non-null because writeUTF rejects
      // null.
      if (this.Sqlcode < 0)
      {
        dataOut.writeUTF(this.Sqlerrm);
        dataOut.writeUTF(this.Sqlstate);
        dataOut.writeUTF(this.ClassOrigin);
        dataOut.writeUTF(this.SubClassOrigin);
        dataOut.writeUTF(this.TableName);
        dataOut.writeUTF(this.ColumnName);
      }
      for (int i = 0; i < 8; ++i)
        dataOut.writeInt(this.Sqlerrd[i]);

      // The flag byte is always written, and the warning text follows it only when the flag is 1;
      // any other flag value sends no text.
      if (this.WarnFlag == 1)
      {
        dataOut.writeByte(this.WarnFlag);
        dataOut.writeUTF(this.Sqlwarn);
      }
      else
      {
        dataOut.writeByte(this.WarnFlag);
      }
      // Only the estimate is written; ActualCost never is.
      this.EstimatedCost.marshal(dataOut);
      dataOut.writeUTF(this.CommandFunction);
      dataOut.writeUTF(this.DynamicFunction);
    }
    catch (IOException e)
    {
      throw e;
    }
    catch (Exception e) {
      System.out.println(e);
      e.printStackTrace();
      throw new IOException(e); }
  }

  public void unmarshal(SQLPacket packet) throws IOException {
    DataInputStream dataIn = packet.getInputStream();
    this.Sqlcode = dataIn.readInt();
    if (this.Sqlcode < 0)
    {
      // One int comes before the error strings in the packet and is read and discarded.
      packet.unmarshalInt();
      this.Sqlerrm = packet.unmarshalString();
      this.Sqlstate = packet.unmarshalString();
      this.ClassOrigin = packet.unmarshalString();
      this.SubClassOrigin = packet.unmarshalString();
      this.TableName = packet.unmarshalString();
      this.ColumnName = packet.unmarshalString();
    }
    // Reads into the existing array, so Sqlerrd must already have eight slots, as the default
    // constructor gives it.
    for (int i = 0; i < 8; ++i)
      this.Sqlerrd[i] = dataIn.readInt();

    // The first character of the warning field is the warn flag
    if (packet.unicodeCompatibility()) {
      // For example, one char gives the flag and a null Sqlwarn, no chars give flag 0, and two or
      // more keep the whole array as the warning text, flag char included.
      char[] warnChars = packet.unmarshallChars();
      if (warnChars.length > 0)
        this.WarnFlag = (byte)warnChars[0];
      else
        this.WarnFlag = 0;

      if (warnChars.length <= 1)
        this.Sqlwarn = null;
      else
        this.Sqlwarn = new String(warnChars);

    }
    else
    {
      this.Sqlwarn = packet.unmarshalString();
      // Applies the same rule to the string's bytes in the platform default charset; with two or
      // more bytes, Sqlwarn keeps the string as it was read.
      byte[] warnBytes = this.Sqlwarn.getBytes();
      if (warnBytes.length > 0)
        this.WarnFlag = warnBytes[0];
      else
        this.WarnFlag = 0;

      if (warnBytes.length <= 1)
        this.Sqlwarn = null;
    }
    this.EstimatedCost.unmarshal(dataIn);
    this.CommandFunction = packet.unmarshalString();
    this.DynamicFunction = packet.unmarshalString();
  }
}
