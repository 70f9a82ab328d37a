/* Stand-in for the maker's framework (JRAF): data access on a session: Hibernate (HQL, entities), native SQL and MyBatis named statements, results rendered as Record elements. */
package com.valbetor.jraf.db;

import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.services.JrafSession;
import com.valbetor.jraf.services.JrafSessionFactory;
import com.valbetor.jraf.services.XmlAble;
import com.valbetor.jraf.util.DatetimeUtil;
import com.valbetor.jraf.util.PkgUtil;
import com.valbetor.jraf.util.StringUtil;
import com.valbetor.jraf.util.XmlUtil;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;
import org.hibernate.Criteria;
import org.hibernate.EntityMode;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.criterion.Example;
import org.hibernate.criterion.Restrictions;
import org.jdom.Element;

public class CommonDao {

    private static SqlSessionFactory sqlFactory;

    private final JrafSession jrafSession;

    public CommonDao() {
        this(JrafSessionFactory.getInstance().getCurrentSession());
    }

    public CommonDao(JrafSession jrafSession) {
        this.jrafSession = jrafSession == null ? JrafSessionFactory.getInstance().getCurrentSession() : jrafSession;
    }

    static synchronized SqlSessionFactory sqlFactory() {
        if (sqlFactory == null) {
            try (InputStream in = CommonDao.class.getClassLoader().getResourceAsStream("mybatis-config.xml")) {
                sqlFactory = new SqlSessionFactoryBuilder().build(in);
            } catch (Exception e) {
                throw new IllegalStateException("cannot read mybatis-config.xml", e);
            }
        }
        return sqlFactory;
    }

    public Session getSession() {
        return jrafSession.getSession();
    }

    /** A MyBatis session on this session's connection (so it shares its transaction); it is not to be closed. */
    public SqlSession getSqlSession() {
        if (jrafSession.isInTransaction()) {
            getSession().flush();
        }
        return sqlFactory().openSession(jrafSession.getConnection());
    }

    /** The same as getSqlSession(), under the name the named-SQL callers use. */
    public SqlSession getSqlsession() {
        return getSqlSession();
    }

    public void beginTransaction() throws BimisException {
        jrafSession.beginTransaction();
    }

    public void commitTransaction() throws BimisException {
        jrafSession.commitTransaction();
    }

    public void rollBack() {
        jrafSession.rollbackTransaction();
    }

    public void flushSession() {
        getSession().flush();
    }

    public void save(Object o) {
        getSession().save(o);
    }

    public void update(Object o) {
        getSession().update(o);
    }

    public void saveOrUpdate(Object o) {
        getSession().saveOrUpdate(o);
    }

    public void delete(Object o) {
        getSession().delete(o);
    }

    public void saveBatch(Collection<?> list) {
        for (Object o : list) {
            getSession().save(o);
        }
    }

    public Object getById(Class<?> clazz, Serializable id) {
        return getSession().get(clazz, id);
    }

    public Object findById(Class<?> clazz, Serializable id) {
        return getById(clazz, id);
    }

    /** Bulk HQL update or delete with positional parameters; statements naming a table rather than an entity run as SQL. */
    public int executeBatch(String hql, Object[] params) {
        Query q;
        try {
            q = getSession().createQuery(hql);
        } catch (org.hibernate.hql.ast.QuerySyntaxException e) {
            q = getSession().createSQLQuery(hql);
        }
        bind(q, null, params);
        return q.executeUpdate();
    }

    public List queryByHqlForList(String hql, Object[] names, Object[] values, boolean cacheable) {
        Query q = getSession().createQuery(hql);
        bind(q, names, values);
        q.setCacheable(cacheable);
        return q.list();
    }

    public Element queryByHql(String hql, Object[] names, Object[] values) throws BimisException {
        Query q = getSession().createQuery(hql);
        bind(q, names, values);
        return createDataObjectElement(q.list());
    }

    /** Native SQL with positional parameters; one Record per row with lower-case column children. */
    public Element queryByHql(String sql, List<?> values) throws BimisException {
        SQLQuery q = getSession().createSQLQuery(sql);
        q.setResultTransformer(org.hibernate.transform.AliasToEntityMapResultTransformer.INSTANCE);
        bind(q, null, values == null ? null : values.toArray());
        return createDataObjectElement(q.list());
    }

    public Element queryByHqlWithPage(String hql, Object[] names, Object[] values, Element pageInfo) throws BimisException {
        Query q = getSession().createQuery(hql);
        bind(q, names, values);
        return page(q.list(), pageInfo);
    }

    public Element queryByHqlWithPage(String hql, Object[] values, Element pageInfo) throws BimisException {
        return queryByHqlWithPage(hql, null, values, pageInfo);
    }

    public Element queryByHqlWithPage(String hql, List<?> values, Element pageInfo) throws BimisException {
        return queryByHqlWithPage(hql, null, values.toArray(), pageInfo);
    }

    public Element queryByExample(Class<?> clazz, Object example) throws BimisException {
        Criteria c = getSession().createCriteria(clazz).add(Example.create(example));
        Serializable id = getSession().getSessionFactory().getClassMetadata(clazz).getIdentifier(example, EntityMode.POJO);
        return createDataObjectElement((id == null ? c : c.add(Restrictions.idEq(id))).list());
    }

    public List queryByNamedSqlForList(String id, Object param) {
        return getSqlSession().selectList(id, param);
    }

    public Element queryByNamedSql(String id, Object param) throws BimisException {
        return createDataObjectElement(queryByNamedSqlForList(id, param));
    }

    /** The statement's rows, the page the pager asks for (all rows when there is no pager), with PageInfo. */
    public Element queryByNamedSqlWithPage(String id, Element pager, Object param) {
        try {
            return page(queryByNamedSqlForList(id, param), pager);
        } catch (BimisException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    public int deleteByNamedSql(String id, Object param) {
        return getSqlSession().delete(id, param);
    }

    private Element page(List<?> all, Element pager) throws BimisException {
        Integer size = pager == null ? null : StringUtil.asInteger(pager.getChildTextTrim("PageSize"));
        Integer no = pager == null ? null : StringUtil.asInteger(pager.getChildTextTrim("PageNo"));
        int pageSize = size == null ? -1 : size.intValue();
        int pageNo = no == null || no.intValue() < 1 ? 1 : no.intValue();
        List<?> rows = all;
        if (pageSize > 0) {
            int from = Math.min((pageNo - 1) * pageSize, all.size());
            rows = all.subList(from, Math.min(from + pageSize, all.size()));
        }
        Element data = createDataObjectElement(rows);
        Element pi = new Element("PageInfo");
        PkgUtil.fillPageInfo(pi, pageSize, pageNo, all.size());
        data.addContent(pi);
        return data;
    }

    /** Binds by name, or by position when no names are given; text binds as text, which the database compares with the column's type. */
    private static void bind(Query q, Object[] names, Object[] values) {
        if (values == null) {
            return;
        }
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            if (names != null) {
                String n = String.valueOf(names[i]);
                if (v instanceof Collection) {
                    q.setParameterList(n, (Collection<?>) v);
                } else if (v instanceof Object[]) {
                    q.setParameterList(n, (Object[]) v);
                } else if (v instanceof String) {
                    q.setString(n, (String) v);
                } else {
                    q.setParameter(n, v);
                }
            } else {
                q.setParameter(i, v);
            }
        }
    }

    /** Data with one Record per object. */
    public Element createDataObjectElement(List<?> list) throws BimisException {
        Element data = new Element("Data");
        for (Object o : list) {
            data.addContent(toRecord(o));
        }
        return data;
    }

    /** An entity renders itself (toXmlList, or toXml of XmlAble); a map gives a child per key; any other bean its properties. */
    public static Element toRecord(Object o) throws BimisException {
        try {
            if (o instanceof Map) {
                Element rec = new Element("Record");
                for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                    rec.addContent(new Element(String.valueOf(e.getKey()).toLowerCase()).setText(text(e.getValue())));
                }
                return rec;
            }
            if (o instanceof Object[]) {
                Element rec = new Element("Record");
                for (Object v : (Object[]) o) {
                    Element part = v == null || v instanceof String || v instanceof Number || v instanceof Date ? null : toRecord(v);
                    if (part == null) {
                        rec.addContent(new Element("Field").setText(text(v)));
                    } else {
                        rec.addContent(part.removeContent());
                    }
                }
                return rec;
            }
            Method m = findToXmlList(o.getClass());
            if (m != null) {
                return (Element) m.invoke(o);
            }
            if (o instanceof XmlAble) {
                return ((XmlAble) o).toXml();
            }
            return XmlUtil.toXmlList(o);
        } catch (BimisException e) {
            throw e;
        } catch (Exception e) {
            throw new BimisException("CommonDao.toRecord()", e);
        }
    }

    private static Method findToXmlList(Class<?> c) {
        try {
            Method m = c.getMethod("toXmlList");
            return Element.class.isAssignableFrom(m.getReturnType()) ? m : null;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    public static String text(Object v) {
        if (v == null) {
            return "";
        }
        if (v instanceof Date) {
            return DatetimeUtil.formatDate((Date) v, "yyyy-MM-dd HH:mm:ss");
        }
        if (v instanceof java.math.BigDecimal) {
            return ((java.math.BigDecimal) v).stripTrailingZeros().toPlainString();
        }
        if (v instanceof java.sql.Clob) {
            try {
                java.sql.Clob c = (java.sql.Clob) v;
                return c.getSubString(1, (int) c.length());
            } catch (Exception e) {
                return "";
            }
        }
        return v.toString();
    }
}
