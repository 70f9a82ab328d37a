/* Stand-in for the maker's framework (JRAF): named instances from config (/config/instances/instance[@name][@class]), a new one per call; null for a name not configured. */
package com.valbetor.jraf.framework.factory;

import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.conf.BimisConf;
import org.jdom.Element;

public class InstanceFactory {

    public static Object getInstance(String name) throws BimisException {
        Element e = BimisConf.getElement("/config/instances/instance[@name='" + name + "']");
        if (e == null) {
            return null;
        }
        try {
            return Class.forName(e.getAttributeValue("class")).getDeclaredConstructor().newInstance();
        } catch (Exception ex) {
            throw new BimisException("InstanceFactory.getInstance(" + name + ")", ex);
        }
    }
}
