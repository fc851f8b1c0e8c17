/*
 * Adds to the SAX data writer a startElement that takes its attributes as a name-to-value map.
 */
package MitaRex.Helper.Classes;

import java.io.Writer;
import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * The Megginson XML data writer, with elements that carry a map of attributes.
 */
public class DataWriter extends com.megginson.sax.DataWriter {

    public DataWriter(Writer writer) {
        super(writer);
    }

    public void startElement(String name, Map<String, String> attributes) throws SAXException {
        AttributesImpl atts = new AttributesImpl();
        for (Map.Entry<String, String> entry : attributes.entrySet()) {
            // Each entry becomes an unqualified CDATA attribute whose local and qualified names
            // are both the key, added in the map's iteration order.
            atts.addAttribute("", entry.getKey(), entry.getKey(), "CDATA", entry.getValue());
        }
        startElement("", name, "", atts);
    }
}
