/* Stand-in for the maker's framework (JRAF): the process-wide cache of named maps. */
package com.valbetor.jraf.cache;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class JrafCache {

    private final Map<String, Map> maps = new ConcurrentHashMap<String, Map>();

    /** The map cached under the key; an empty one (kept under the key) when there is none. */
    public Map getMap(String key) {
        Map m = maps.get(key);
        if (m == null) {
            m = new HashMap();
            maps.put(key, m);
        }
        return m;
    }

    public void setMap(String key, Map map) {
        maps.put(key, map);
    }
}
