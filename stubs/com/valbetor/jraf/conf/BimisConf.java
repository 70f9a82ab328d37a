/* Stand-in for the maker's framework (JRAF): the global configuration document (classpath jraf/config.xml). */
package com.valbetor.jraf.conf;

import java.io.InputStream;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.xpath.XPath;

public class BimisConf {

    private static Document doc;

    public static synchronized Document getDocument() {
        if (doc == null) {
            doc = load("jraf/config.xml");
        }
        return doc;
    }

    public static Document load(String resource) {
        try (InputStream in = BimisConf.class.getClassLoader().getResourceAsStream(resource)) {
            if (in == null) {
                throw new IllegalStateException("missing resource " + resource);
            }
            return new SAXBuilder().build(in);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + resource, e);
        }
    }

    /** The element of the global config at the XPath, or null. */
    public static Element getElement(String xpath) {
        try {
            return (Element) XPath.selectSingleNode(getDocument(), xpath);
        } catch (Exception e) {
            return null;
        }
    }

    /** A setting: the system property of that name when set, else the text at /config/setting[@name]. */
    public static String getSetting(String name) {
        String v = System.getProperty(name);
        if (v != null) {
            return v;
        }
        Element e = getElement("/config/setting[@name='" + name + "']");
        return e == null ? null : e.getTextTrim();
    }
}
