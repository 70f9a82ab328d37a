/* Stand-in for the maker's framework (JRAF): string and value conversions used by the project. */
package com.valbetor.jraf.util;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

public class StringUtil {

    public static String filterNull(String s) {
        return s == null ? "" : s;
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isObjNullOrEmpty(Object o) {
        if (o == null) {
            return true;
        }
        if (o instanceof Collection) {
            return ((Collection<?>) o).isEmpty();
        }
        if (o instanceof Map) {
            return ((Map<?, ?>) o).isEmpty();
        }
        if (o.getClass().isArray()) {
            return java.lang.reflect.Array.getLength(o) == 0;
        }
        return o.toString().trim().length() == 0;
    }

    /** The number in the value, or null when it is absent or not a number. */
    public static Long asLong(Object o) {
        return asLong(o, null);
    }

    public static Long asLong(Object o, Long dflt) {
        BigDecimal d = asBigDecimal(o == null ? null : o.toString());
        return d == null ? dflt : Long.valueOf(d.longValue());
    }

    public static Integer asInteger(String s) {
        BigDecimal d = asBigDecimal(s);
        return d == null ? null : Integer.valueOf(d.intValue());
    }

    public static BigDecimal asBigDecimal(String s) {
        if (isNullOrEmpty(s)) {
            return null;
        }
        try {
            return new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Date asDate(String s) {
        return DatetimeUtil.changeToDate(s);
    }

    public static Date asDate(String s, String format) {
        return DatetimeUtil.changeToDate(s, format);
    }

    /** Letters become their place in the alphabet (A=1 ... Z=26); other characters stay. */
    public static String convertUpperCharactersToNumber(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (char c : s.toUpperCase().toCharArray()) {
            if (c >= 'A' && c <= 'Z') {
                sb.append(c - 'A' + 1);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
