/* Stand-in for the maker's framework (JRAF): converts request text into a bind value of a named SQL type ("long", "double"). */
package com.valbetor.jraf.db;

public class SqlTypes {

    public interface Convertor {
        Object convert(String value, Object format);
    }

    /** Empty text converts to null; a type not named here leaves the text as it is. */
    public static Convertor getConvertor(String typeName) {
        return (value, format) -> value == null || value.trim().length() == 0 ? null
                : "long".equals(typeName) ? Long.valueOf(value.trim())
                : "double".equals(typeName) ? (Object) Double.valueOf(value.trim()) : value;
    }
}
