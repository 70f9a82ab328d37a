/* Stand-in for the maker's framework (JRAF): date parsing and formatting. */
package com.valbetor.jraf.util;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DatetimeUtil {

    private static final String[] FORMATS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyyMMddHHmmss", "yyyyMMdd", "yyyy/MM/dd" };

    public static Date getNow() {
        return new Date();
    }

    /** Parses the text in the first of the usual formats that takes all of it; null for blank or unparsable text. */
    public static Date changeToDate(String s) {
        if (s == null || s.trim().length() == 0) {
            return null;
        }
        for (String f : FORMATS) {
            Date d = parse(s.trim(), f);
            if (d != null) {
                return d;
            }
        }
        return null;
    }

    public static Date changeToDate(String s, String format) {
        return s == null || s.trim().length() == 0 ? null : parse(s.trim(), format);
    }

    public static Date changeToDate(Timestamp t) {
        return t == null ? null : new Date(t.getTime());
    }

    public static Date convertStrToDate(String s, String format) {
        return changeToDate(s, format);
    }

    public static String formatDate(Date d, String format) {
        return d == null ? "" : new SimpleDateFormat(format).format(d);
    }

    public static Timestamp changeToTimestamp(Date d) {
        return d == null ? null : new Timestamp(d.getTime());
    }

    private static Date parse(String s, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        sdf.setLenient(false);
        java.text.ParsePosition pos = new java.text.ParsePosition(0);
        Date d = sdf.parse(s, pos);
        return pos.getIndex() == s.length() ? d : null;
    }
}
