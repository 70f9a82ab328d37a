/* Stand-in for the maker's framework (JRAF): the Hibernate dialect of its database, here H2 in SQL Server mode, which pages with OFFSET/FETCH rather than LIMIT. */
package com.valbetor.jraf.db;

import org.hibernate.dialect.H2Dialect;

public class H2SqlServerDialect extends H2Dialect {

    public String getLimitString(String sql, boolean hasOffset) {
        return sql + (hasOffset ? " offset ? rows fetch next ? rows only" : " fetch first ? rows only");
    }

    public boolean bindLimitParametersInReverseOrder() {
        return false;
    }
}
