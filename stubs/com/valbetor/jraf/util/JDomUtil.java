/* Stand-in for the maker's framework (JRAF): JDOM reading and writing. */
package com.valbetor.jraf.util;

import java.io.InputStream;
import org.jdom.Document;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class JDomUtil {

    public static String toXML(Document doc, String encoding, boolean pretty) {
        Format f = pretty ? Format.getPrettyFormat() : Format.getRawFormat();
        f.setEncoding(encoding);
        return new XMLOutputter(f).outputString(doc);
    }

    public static Document getDocument(InputStream in) throws Exception {
        return new SAXBuilder().build(in);
    }
}
