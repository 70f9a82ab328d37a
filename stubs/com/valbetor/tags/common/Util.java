/* Stand-in for the maker's tag library: a parameter's entry for a code, as text. */
package com.valbetor.tags.common;

import com.valbetor.jraf.services.AbstractParameter;
import com.valbetor.jraf.services.AbstractParameterFactory;
import java.util.Map;

public class Util {

    /** The entry of the code under the key of the parameter type, or null when there is none. */
    public static String getParamDetailsData(String type, String key, String code) {
        AbstractParameter param = AbstractParameterFactory.getInstance().getParameter(type);
        Map m = param == null ? null : param.getDataObj(key, code);
        Object v = m == null ? null : m.get(code);
        return v == null ? null : v.toString();
    }
}
