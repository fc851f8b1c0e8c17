/*
 * Fills a four-column Swing table (code, symbolic constant, product, description) from
 * MitaRexErrors data and selects rows by error code. ErrorsTable installs its inner
 * ErrorsTableModel and only then has it build the columns, because setupColumns reads the table's
 * column model. addRows merges two error sets, matching first by product name and then by numeric
 * code. selectRow finds a code in model order and converts it to a view index.
 */
package MitaRex.Helper.VelraNix;

import MitaRex.Helper.Classes.FcBaseDynamicTable;
import MitaRex.Helper.Classes.FcBaseTableModel;
import MitaRex.Helper.Renderers.FcTextAreaCellRenderer;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

@SuppressWarnings("serial")
public class ErrorsTable extends FcBaseDynamicTable
{
	
	private ErrorsTableModel tableModel = new ErrorsTableModel( this );

	protected boolean inError;

	public ErrorsTable( boolean useOrdinalColNames ) 
	{
		setModel( tableModel );
		setColumnSelectionAllowed( false );
		tableModel.setupColumns();
		// Column 0 holds Integer codes, so it gets intComparator from the base class instead of
		// the default comparator.
		tableModel.setRowSorter().setComparator( 0, intComparator );
	}

	/**
	 * Gets the model associated to the table.
	 * 
	 * @return The model which stores all meta data of the table.
	 */
	@Override
	public ErrorsTableModel getModel() 
	{
		return tableModel;
	}
	
	/**
	 * A row shows the common error when common has the same product name and error code. For
	 * example, model product A with error 5 and common A with error 5 give one row with common's
	 * symbolic name and description. Every common error with that code adds its own row, so
	 * duplicate codes in common give duplicate rows.
	 */
	void addRows( MitaRexErrors model, MitaRexErrors common ) 
	{
		for( Product product : model.getProducts().getProduct() )
		{
			for( Error error : product.getErrors() )
			{
				boolean present = false;
				if( common.getProducts().contains( product.getName() ) )
				{
					Product pcommon = common.getProducts().getProduct( product.getName() );
					for( Error erromm : pcommon.getErrors() )
					{
						if( erromm.getCode() == error.getCode() )
						{
							present = true;
							tableModel.addRow( product, erromm );
						}
					}
				}
				// This covers a product missing from common, or a product where no code matched.
				// The model's own error is shown.
				if( present == false )
				{
					tableModel.addRow( product, error );
				}
			}
		}
	}
	void addRow( Product product, Error error )
	{
		tableModel.addRow( product, error );
	}

	void selectRow( String code )
	{
		tableModel.selecRow( code );
	}

	public class TTMouseAdapter extends MouseMotionAdapter 
	{
		@Override
		public void mouseMoved( MouseEvent e ) 
		{
			JTable table = (JTable)e.getSource();
			table.rowAtPoint( e.getPoint() );
			table.columnAtPoint( e.getPoint() );
	        showTooltip	= false;
		}
	}

	class PopupActions implements ActionListener
	{
		int mode;

		public PopupActions( int mode )
		{
			this.mode = mode;
		}

		@Override
		public void actionPerformed( ActionEvent ae )
		{
			getSelectedRows();
		}
	}

    /**
     * Specialized table model for the errors table.
     */
    public class ErrorsTableModel extends FcBaseTableModel {
        /**
         * Creates a new instance.
         * 
         * @param table
         *              Table to which this model is to be bound to
         */
        ErrorsTableModel( ErrorsTable table ) {
            super( table, true );
            this.table = table;
        }

        /**
         * Sets up the columns needed to display the information.
         */
        private void setupColumns() {
            String colNames[] = new String[] { "Code", "Symbolic Constant", "Product", "Description" };
            clearTable();
            addColumns( colNames );

            table.getColumnModel().getColumn( 0 ).setPreferredWidth( 65 );
            table.getColumnModel().getColumn( 1 ).setPreferredWidth( 150 );
            table.getColumnModel().getColumn( 2 ).setPreferredWidth( 70 );

            TableColumn col = table.getColumnModel().getColumn( 3 );
            col.setPreferredWidth( 280 );
            col.setCellRenderer( new FcTextAreaCellRenderer() );
            autoSizeColumns.set( 3, true );

            rowAutoSizeColumn = 3;
        }

        @Override
        public void addRow( ArrayList<Object> row ) {
            addRow( new RowData( row ) );
        }

        /**
         * The values are added in the same order as the column names in setupColumns.
         */
        private void addRow( Product product, Error error ) {
            ArrayList<Object> row = new ArrayList<>();
            row.add( error.getCode() );
            row.add( error.getSymbolicName() );
            row.add( product.getName() );
            row.add( error.getDescription() );
        	addRow( new RowData( row ));
        }
        /**
         * The codes are compared as strings, so keepCode must be the decimal text of the code.
         * Each match replaces the selection, so with duplicate codes the last one stays selected.
         * With no match, nothing changes.
         */
        private void selecRow( String keepCode )
        {
            int rowCount = getRowCount();
			for(int i=0; i<rowCount; i++)
			{
				String vcode = ((Integer)getValueAt( i, 0 )).toString();
				if( vcode.equals( keepCode ))
				{
					// getValueAt works on model rows, but selecting and scrolling need view rows,
					// which differ once the table is sorted.
					int v = table.convertRowIndexToView( i );
					table.setRowSelectionInterval( v, v);
			        Rectangle rect = table.getCellRect( v, 0, true );
			        table.scrollRectToVisible( rect );
				}
			}
        }
   }
}
