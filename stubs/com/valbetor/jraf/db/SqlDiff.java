/* Stand-in for the maker's framework (JRAF): the SQL differences between databases, for this one (H2 in SQL Server mode). */
package com.valbetor.jraf.db;

public class SqlDiff {

    /** A date given as text (2024-01-31, 2024/01/31 or 20240131) as yyyyMMdd. */
    public static String getDate(String date) {
        return date.replaceAll("[^0-9]", "");
    }

    /** The quote a bound text value needs: none. */
    public static String getQMark() {
        return "";
    }
}
