/* Stand-in for the maker's framework (JRAF): the operation config, one document per subsystem short name (/config/operations/system[@name][@file]). */
package com.valbetor.jraf.util;

import com.valbetor.jraf.conf.BimisConf;
import java.util.HashMap;
import org.jdom.Document;
import org.jdom.Element;

public class ConfigDocument {

    private static HashMap<String, Document> oprConfig;

    public static synchronized HashMap getOprConfig() {
        if (oprConfig == null) {
            load();
        }
        return oprConfig;
    }

    /** Reads every subsystem's operation config again from its file. */
    public static synchronized void load() {
        HashMap<String, Document> m = new HashMap<String, Document>();
        for (Object o : BimisConf.getElement("/config/operations").getChildren("system")) {
            Element sys = (Element) o;
            m.put(sys.getAttributeValue("name"), BimisConf.load(sys.getAttributeValue("file")));
        }
        oprConfig = m;
    }

    /** The Operation element of the subsystem with that id, or null. */
    public static Element getOperation(String sysName, String oprID) {
        Document doc = (Document) getOprConfig().get(sysName);
        if (doc == null || oprID == null) {
            return null;
        }
        for (Object o : doc.getRootElement().getChildren("Operation")) {
            if (oprID.equals(((Element) o).getAttributeValue("id"))) {
                return (Element) o;
            }
        }
        return null;
    }
}
