/* Stand-in for the maker's framework (JRAF): gives the one process-wide cache. */
package com.valbetor.jraf.cache;

public class JrafCacheFactory {

    private static final JrafCache CACHE = new JrafCache();

    public static JrafCache getInstance() {
        return CACHE;
    }
}
