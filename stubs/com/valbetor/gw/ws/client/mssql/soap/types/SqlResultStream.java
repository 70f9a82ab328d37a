/* Stand-in for the result type of the SQL Server web service (as Axis generates it): a result code and a row set
   whose rows are Axis MessageElements. */
package com.valbetor.gw.ws.client.mssql.soap.types;

import org.apache.axis.message.MessageElement;

public class SqlResultStream {

    private final Integer sqlResultCode;

    private final SqlRowSet sqlRowSet;

    public SqlResultStream(int sqlResultCode, MessageElement[] rows) {
        this.sqlResultCode = Integer.valueOf(sqlResultCode);
        this.sqlRowSet = new SqlRowSet(rows);
    }

    public Integer getSqlResultCode() {
        return sqlResultCode;
    }

    public SqlRowSet getSqlRowSet() {
        return sqlRowSet;
    }

    public static class SqlRowSet {

        private final MessageElement[] _any;

        SqlRowSet(MessageElement[] any) {
            this._any = any;
        }

        public MessageElement[] get_any() {
            return _any;
        }
    }
}
