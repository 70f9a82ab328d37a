/* Stand-in for the maker's framework (JRAF): converts a bind value given as text to the SQL type named (double, long). */
package com.valbetor.jraf.db;

public class SqlTypes {

    public interface Convertor {
        Object convert(Object value, Object format);
    }

    public static Convertor getConvertor(String type) {
        return (v, f) -> v == null ? null : "long".equals(type) ? (Object) Long.valueOf(v.toString().trim()) : Double.valueOf(v.toString().trim());
    }
}
