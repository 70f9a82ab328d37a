/* Stand-in for the maker's framework (JRAF): the Hibernate session factory over the configured H2 database, and the thread's current session. */
package com.valbetor.jraf.db;

import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.conf.BimisConf;
import com.valbetor.jraf.services.JrafSession;
import com.valbetor.jraf.services.JrafSessionFactory;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Scanner;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.hibernate.dialect.H2Dialect;

public class HibernateUtil {

    private static SessionFactory factory;

    public static synchronized SessionFactory getSessionFactory() {
        if (factory == null) {
            String url = BimisConf.getSetting("pcmc.db.url");
            createSchemaIfEmpty(url);
            Configuration cfg = new Configuration().configure("hibernate.cfg.xml");
            cfg.setProperty("hibernate.dialect", Dialect.class.getName());
            cfg.setProperty("hibernate.connection.driver_class", "org.h2.Driver");
            cfg.setProperty("hibernate.connection.url", url);
            cfg.setProperty("hibernate.connection.username", "sa");
            cfg.setProperty("hibernate.connection.password", "");
            cfg.setProperty("hibernate.connection.pool_size", "10");
            cfg.setProperty("hibernate.connection.autocommit", "true");
            cfg.setProperty("hibernate.connection.release_mode", "on_close");
            factory = cfg.buildSessionFactory();
        }
        return factory;
    }

    /** On first start the database gets the schema and seed rows (sql/schema.sql, sql/data.sql). */
    private static void createSchemaIfEmpty(String url) {
        try (Connection c = DriverManager.getConnection(url, "sa", "")) {
            try (ResultSet rs = c.getMetaData().getTables(null, null, "PCMC_USER", null)) {
                if (rs.next()) {
                    return;
                }
            }
            runScript(c, "sql/schema.sql");
            runScript(c, "sql/data.sql");
        } catch (Exception e) {
            throw new IllegalStateException("cannot create the database " + url, e);
        }
    }

    private static void runScript(Connection c, String resource) throws Exception {
        try (InputStream in = HibernateUtil.class.getClassLoader().getResourceAsStream(resource);
             Statement st = c.createStatement()) {
            String text = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            for (String sql : text.split(";\\s*(\\r?\\n|$)")) {
                String s = sql.replaceAll("(?m)^\\s*--.*$", "").trim();
                if (s.length() > 0) {
                    st.execute(s);
                }
            }
        }
    }

    /** H2's dialect, paging with OFFSET/FETCH: H2 in SQL Server mode refuses LIMIT. */
    public static class Dialect extends H2Dialect {

        /**
         * Hibernate's H2Dialect appends " limit ? offset ?" (or " limit ?" alone), while this one
         * puts the offset mark before the row-count mark.
         */
        public String getLimitString(String sql, boolean hasOffset) {
            return sql + (hasOffset ? " offset ? rows" : "") + " fetch next ? rows only";
        }

        /**
         * False makes Hibernate bind the first row before the row count, which fits the order of
         * the marks above; H2Dialect returns true because its limit comes first.
         */
        public boolean bindLimitParametersInReverseOrder() {
            return false;
        }
    }

    private static JrafSession root() {
        return JrafSessionFactory.getInstance().getCurrentSession();
    }

    public static Session currentSession() {
        return root().getSession();
    }

    public static void beginTransaction() throws BimisException {
        root().beginTransaction();
    }

    public static void commit() throws BimisException {
        root().commitTransaction();
    }

    public static void rollback() {
        root().rollbackTransaction();
    }
}
