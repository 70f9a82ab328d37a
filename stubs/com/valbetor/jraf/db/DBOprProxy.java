/* Stand-in for the maker's framework (JRAF): ids from the block-sequence table seq_block(name, idx), idx holding the next id. */
package com.valbetor.jraf.db;

import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.conf.BimisConf;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class DBOprProxy {

    /** Hands out seq_block's idx for the table and stores idx+1, in a transaction of its own (as Hibernate's table generator does). */
    public static synchronized long getNextSequenceNumber(String table) throws BimisException {
        HibernateUtil.getSessionFactory();
        try (Connection c = DriverManager.getConnection(BimisConf.getSetting("pcmc.db.url"), "sa", "")) {
            c.setAutoCommit(false);
            long next = 1;
            try (PreparedStatement ps = c.prepareStatement("select idx from seq_block where name = ? for update")) {
                ps.setString(1, table);
                try (ResultSet rs = ps.executeQuery()) {
                    if (rs.next()) {
                        next = rs.getLong(1);
                    } else {
                        try (PreparedStatement ins = c.prepareStatement("insert into seq_block(name, idx) values (?, 1)")) {
                            ins.setString(1, table);
                            ins.executeUpdate();
                        }
                    }
                }
            }
            try (PreparedStatement up = c.prepareStatement("update seq_block set idx = ? where name = ?")) {
                up.setLong(1, next + 1);
                up.setString(2, table);
                up.executeUpdate();
            }
            c.commit();
            return next;
        } catch (Exception e) {
            throw new BimisException("DBOprProxy.getNextSequenceNumber()", e);
        }
    }
}
