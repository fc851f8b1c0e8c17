/*
 * Extends the shared table model so that each column reports a Java class chosen from its
 * java.sql.Types code, which the table uses to pick renderers and editors by value type.
 */
package midelin.sql;

import MitaRex.Helper.Classes.FcBaseDynamicTable;
import MitaRex.Helper.Classes.FcBaseTableModel;

import midelin.Globals;

import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;

public class BaseSqlTableModel extends FcBaseTableModel
{

	public BaseSqlTableModel(final FcBaseDynamicTable table, final boolean editableEnable)
	{
		super(table, editableEnable);
	}

	// override this method so we can deal with various type values
	@Override
	public Class getColumnClass(int column)
	{
		Class c= String.class;

		// Example: a DECIMAL column reports BigDecimal, TINYINT reports Integer and DATE reports
		// java.util.Date; a code not listed shows an Invalid type message, and the column falls
		// back to String.
		switch (columnsType.get(column))
		{
			case Types.BIT:
			case Types.BOOLEAN:
				c= Boolean.class;
				break;
			case Types.TINYINT:
				c= Integer.class;
				break;
			case Types.SMALLINT:
			case Types.INTEGER:
				c= Integer.class;
				break;
			case Types.BIGINT:
				c= Long.class;
				break;

			case Types.REAL:
				c= Float.class;
				break;

			case Types.FLOAT:
			case Types.DOUBLE:
				c= Double.class;
				break;

			case Types.NUMERIC:
			case Types.DECIMAL:
				c= BigDecimal.class;
				break;

			case Types.CHAR:
			case Types.VARCHAR:
			case Types.LONGVARCHAR:
			case Types.NCHAR:
			case Types.NVARCHAR:
			case Types.LONGNVARCHAR:
			case Types.VARBINARY:
			case Types.BINARY:
			case Types.LONGVARBINARY:
			case Types.CLOB:
			case Types.BLOB:
				c= String.class;
				break;

			case Types.TIMESTAMP:
				c= Timestamp.class;
				break;
			case Types.DATE:
				c= Date.class;
				break;
			case Types.TIME:
				c= Time.class;
				break;

			default:
				Globals.showMessage("Invalid type : " + columnsType.get(column), "getColumnClass");
		}

		return c;
	}

}
