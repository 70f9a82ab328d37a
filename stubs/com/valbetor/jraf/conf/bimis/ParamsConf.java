/* Stand-in for the maker's framework (JRAF): parameter types and their classes (/config/params/param[@type][@class]). */
package com.valbetor.jraf.conf.bimis;

import com.valbetor.jraf.conf.BimisConf;
import org.jdom.Element;

public class ParamsConf {

    private static final ParamsConf INSTANCE = new ParamsConf();

    public static ParamsConf getInstance() {
        return INSTANCE;
    }

    /** The class name for the type, or null when it is not configured. */
    public String getParamClass(String type) {
        Element e = BimisConf.getElement("/config/params/param[@type='" + type + "']");
        return e == null ? null : e.getAttributeValue("class");
    }
}
