/* Stand-in for the maker's framework (JRAF): SQL with positional binds on the current session's connection; rows as Record elements with lower-case column children, plus PageInfo. */
package com.valbetor.jraf.db;

import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.services.JrafSessionFactory;
import com.valbetor.jraf.util.PkgUtil;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import org.jdom.Element;

public class PlatformDao {

    private String sql;

    private List<?> bindValues = new ArrayList<Object>();

    private final List<List<?>> batch = new ArrayList<List<?>>();

    private Connection conn;

    public PlatformDao() {
    }

    /** A DAO on the given connection rather than the current session's. */
    public PlatformDao(Connection conn) {
        this.conn = conn;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    public void setBindValues(List<?> values) {
        this.bindValues = values == null ? new ArrayList<Object>() : values;
    }

    /** The given connection, else the session's: inside its transaction when one is open, committing on its own otherwise. */
    private Connection connection() {
        return conn != null ? conn : JrafSessionFactory.getInstance().getCurrentSession().getConnection();
    }

    private static void bind(PreparedStatement ps, List<?> values) throws SQLException {
        for (int i = 0; i < values.size(); i++) {
            Object v = values.get(i);
            if (v instanceof java.util.Date && !(v instanceof java.sql.Date) && !(v instanceof Timestamp)) {
                v = new Timestamp(((java.util.Date) v).getTime());
            }
            ps.setObject(i + 1, v);
        }
    }

    /** Data with the page's rows (all rows for a page size of -1) and PageInfo/RecordCount of all rows. */
    public Element executeQuerySql(int pageSize, int pageNo) throws SQLException {
        Element data = new Element("Data");
        int count = 0;
        int first = pageSize > 0 ? (Math.max(pageNo, 1) - 1) * pageSize : 0;
        try (PreparedStatement ps = connection().prepareStatement(sql)) {
            bind(ps, bindValues);
            try (ResultSet rs = ps.executeQuery()) {
                ResultSetMetaData md = rs.getMetaData();
                while (rs.next()) {
                    if (count >= first && (pageSize <= 0 || count < first + pageSize)) {
                        Element rec = new Element("Record");
                        for (int c = 1; c <= md.getColumnCount(); c++) {
                            rec.addContent(new Element(md.getColumnLabel(c).toLowerCase()).setText(CommonDao.text(rs.getObject(c))));
                        }
                        data.addContent(rec);
                    }
                    count++;
                }
            }
        }
        Element pi = new Element("PageInfo");
        PkgUtil.fillPageInfo(pi, pageSize, pageNo, count);
        data.addContent(pi);
        return data;
    }

    /** Joins the current session's transaction (opening it when none is open); the session ends it. */
    public void beginTransaction() throws BimisException {
        JrafSessionFactory.getInstance().getCurrentSession().beginTransaction();
    }

    public int executeTransactionSql() throws SQLException {
        try (PreparedStatement ps = connection().prepareStatement(sql)) {
            bind(ps, bindValues);
            return ps.executeUpdate();
        }
    }

    /** Queues a copy of the values for executeBatch. */
    public void addBatch(List<?> values) {
        batch.add(new ArrayList<Object>(values));
    }

    public int[] executeBatch() throws SQLException {
        try (PreparedStatement ps = connection().prepareStatement(sql)) {
            for (List<?> values : batch) {
                bind(ps, values);
                ps.addBatch();
            }
            return ps.executeBatch();
        } finally {
            batch.clear();
        }
    }

    /** Runs the queued rows, committing them at once when asked (else they wait for the session's commit). */
    public int[] executeBatch(boolean commit) throws SQLException {
        int[] r = executeBatch();
        if (commit) {
            connection().commit();
        }
        return r;
    }

    public void releaseConnection() {
        // the connection belongs to the session and is released when the session closes
    }

    public void release() {
        releaseConnection();
    }

    public void release(ResultSet rs) throws SQLException {
        if (rs != null) {
            rs.close();
        }
        release();
    }
}
