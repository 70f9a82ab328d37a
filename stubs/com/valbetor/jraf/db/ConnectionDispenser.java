/* Stand-in for the maker's framework (JRAF): a JDBC connection to the configured database (the default one when no name is given). */
package com.valbetor.jraf.db;

import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.conf.BimisConf;
import java.sql.Connection;
import java.sql.DriverManager;

public class ConnectionDispenser {

    public static Connection getConnection(String name, boolean autoCommit) throws BimisException {
        try {
            HibernateUtil.getSessionFactory();
            Connection c = DriverManager.getConnection(BimisConf.getSetting(name == null ? "pcmc.db.url" : name), "sa", "");
            c.setAutoCommit(autoCommit);
            return c;
        } catch (Exception e) {
            throw new BimisException("ConnectionDispenser.getConnection()", e);
        }
    }
}
