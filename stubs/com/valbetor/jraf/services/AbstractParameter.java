/* Stand-in for the maker's framework (JRAF): one type of cached parameter (code tables). */
package com.valbetor.jraf.services;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AbstractParameter {

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public abstract Map getOptions(String key);

    public abstract Map getDataObj(String key, String code);

    public abstract void refresh();

    /** The entry shown for a row {code, type, i18nCode, subsys, name[, disable]}: its name. */
    protected Object getDataObjI18n(Map row) {
        return row.get("name");
    }

    /** Fills dest with code to name from the rows of src, leaving out disabled rows when enabledOnly is set. */
    protected void getDataOptionsI18n(LinkedHashMap src, LinkedHashMap dest, boolean enabledOnly) {
        for (Object o : src.entrySet()) {
            Map.Entry e = (Map.Entry) o;
            Map row = (Map) e.getValue();
            Object disable = row.get("disable");
            if (enabledOnly && disable != null && ("true".equals(disable.toString()) || "1".equals(disable.toString()))) {
                continue;
            }
            dest.put(e.getKey(), getDataObjI18n(row));
        }
    }
}
