/* Stand-in for the maker's framework (JRAF): the database's differences in SQL text: date strings and the quote around string binds. */
package com.valbetor.jraf.db;

public class SqlDiff {

    /** The date as yyyyMMdd: its first eight digits ("2024-01-05 10:00" gives "20240105"). */
    public static String getDate(String date) {
        String d = date.replaceAll("\\D", "");
        return d.length() > 8 ? d.substring(0, 8) : d;
    }

    /** The mark wrapped around a string bind value; binds go to the database as they are. */
    public static String getQMark() {
        return "";
    }
}
