/*
 * Writes either CSV text or XML to a file, with the format fixed at construction. CSV calls write
 * raw text through a FileWriter, while XML calls go through a DataWriter that wraps a second
 * FileWriter. Every SAXException is rethrown as an IOException that carries only its message.
 * Calls meant for the other format do nothing, except the element methods, which need XML mode
 * because xmlWriter is null otherwise. In XML mode the expected order is startDocument, then
 * element and comment calls, then endDocument, then close.
 */
package MitaRex.Helper.Classes;

import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;

import org.xml.sax.SAXException;

public class FcWriter {
	public enum FORMAT {
		CSV,
		XML;
	}
	
	private FileWriter csvWriter = null;
	private FileWriter xmlFileWriter = null;
	private DataWriter xmlWriter = null;
	private FORMAT format;
	
	public FcWriter(String fileName, FORMAT format, boolean append) throws IOException {
		this.format = format;
		if ( format == FORMAT.CSV ) {
			// append is passed to FileWriter, so true adds to an existing file instead of
			// replacing it.
			csvWriter = new FileWriter(fileName, append);
		} else if (format == FORMAT.XML) {
			xmlFileWriter = new FileWriter(fileName, append);
			xmlWriter = new DataWriter(xmlFileWriter);
			xmlWriter.setIndentStep(4);
		}

	}
	
	/**
	 * Only the underlying FileWriter is closed; endDocument is not called here.
	 */
	public void close() throws IOException {
		if( format == FORMAT.CSV) {
			csvWriter.close();
		}
		else if( format == FORMAT.XML ) {
			xmlFileWriter.close();
		}
	}
	
	public void endDocument() throws IOException {
		if (format == FORMAT.XML) {			
			try {
				xmlWriter.endDocument();
			} catch (SAXException e) {
				throw new IOException( e.getMessage() );
			}
		}
	}
	
	public void startDocument() throws IOException {
		if (format == FORMAT.XML) {			
			try {
				xmlWriter.startDocument();
			} catch (SAXException e) {
				throw new IOException( e.getMessage() );
			}
		}
	}
	
	public void write(String str) throws IOException {
		if(format == FORMAT.CSV) {
			csvWriter.write(str);
		}
	}
	
	public void writeLine(String str) throws IOException {
		if(format == FORMAT.CSV) {
			csvWriter.write(str + "\r\n");
		}
	}
	
	public void writeComment(String comment) throws IOException {
		if(format == FORMAT.CSV) {
			// A CSV comment is followed by one empty line.
			csvWriter.write(comment + "\r\n\r\n");
		}
		else if (format == FORMAT.XML) {			
			char[] comValue = comment.toCharArray();
			try {				
				// The comment markers go straight to the file, while the text between them passes
				// through xmlWriter.characters.
				xmlFileWriter.write("<!--");
				xmlWriter.characters(comValue, 0, comment.length());
				xmlFileWriter.write("-->\r\n");
			} catch (SAXException e) {
				throw new IOException( e.getMessage() );
			}
		}	
	}

	public void writeValue(String elemName, String elemValue) throws IOException {		
		try {
			xmlWriter.dataElement(elemName, elemValue);
		} catch (SAXException e) {
			throw new IOException( e.getMessage() );
		}
	}
	
	public void writeStart(String elemName) throws IOException {		
		writeStart(elemName,null);
	}
	
	public void writeStart( String elemName, String elemValue ) throws IOException {
		try {
			xmlWriter.startElement(elemName);
			// A null or empty value writes no character data, and the element stays open until
			// writeEnd.
			if( (elemValue != null) && (!elemValue.isEmpty() ) )
				xmlWriter.characters(elemValue);
		} catch (SAXException e) {
			throw new IOException( e.getMessage() );
		}
	}
	
	public void writeStartWithAttributes(String elemName, HashMap<String,String> attrMap ) throws IOException {
		writeStartWithAttributes(elemName,attrMap,null) ;
	}
	
	public void writeStartWithAttributes(String elemName, HashMap<String,String> attrMap, String elem ) throws IOException {
		try {
			xmlWriter.startElement( elemName, attrMap);
			 if( (elem != null ) && ( !elem.isEmpty() ) )
				 xmlWriter.characters(elem);
		} catch (SAXException e) {
			throw new IOException( e.getMessage() );
		}
	}

	public void writeEnd( String elemName ) throws IOException {
		try {
			xmlWriter.endElement( elemName );
		} catch (SAXException e) {
			throw new IOException( e.getMessage() );
		}
	}

}
