/* Stand-in for the maker's framework (JRAF): the actions' log settings, kept from the database by the class the setting logconfig names, and their reload with the operation config. */
package com.valbetor.jraf.util;

import com.valbetor.jraf.conf.BimisConf;
import java.util.Arrays;
import org.jdom.Element;

public class LogConfigDocument {

    /** Reads the operation config files again and rebuilds the log settings. */
    public static void operationConfigInit() {
        ConfigDocument.load();
        call("operationConfigInit");
    }

    /** The action's log settings (attributes log, iswriteXml), or null when none are kept for it. */
    public static Element getActionElement(String sysName, String oprID, String action) {
        return (Element) call("getActionElement", sysName, oprID, action);
    }

    private static Object call(String method, String... args) {
        String cls = BimisConf.getSetting("logconfig");
        if (cls == null) {
            return null;
        }
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        try {
            return Class.forName(cls).getMethod(method, types).invoke(null, (Object[]) args);
        } catch (Exception e) {
            throw new IllegalStateException("log config " + cls + "." + method, e);
        }
    }
}
