/* Stand-in for the maker's framework (JRAF): rows of a native query as beans of a class, each column set through the setter its alias names, numbers made BigDecimal where the setter takes one. */
package com.valbetor.jraf.db;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.math.BigDecimal;
import java.util.List;
import org.hibernate.HibernateException;
import org.hibernate.transform.ResultTransformer;

public class AliasToBeanResultTransformer implements ResultTransformer {

    private static final long serialVersionUID = 1L;

    private final Class<?> clazz;

    private AliasToBeanResultTransformer(Class<?> clazz) {
        this.clazz = clazz;
    }

    public static ResultTransformer aliasToBean(Class<?> clazz) {
        return new AliasToBeanResultTransformer(clazz);
    }

    public Object transformTuple(Object[] tuple, String[] aliases) {
        try {
            Object bean = clazz.getDeclaredConstructor().newInstance();
            for (PropertyDescriptor pd : Introspector.getBeanInfo(clazz).getPropertyDescriptors()) {
                for (int i = 0; i < aliases.length; i++) {
                    if (pd.getWriteMethod() != null && pd.getName().equalsIgnoreCase(aliases[i])) {
                        Object v = tuple[i];
                        pd.getWriteMethod().invoke(bean, v instanceof Number && pd.getPropertyType() == BigDecimal.class ? new BigDecimal(v.toString()) : v);
                    }
                }
            }
            return bean;
        } catch (Exception e) {
            throw new HibernateException("cannot make a " + clazz.getName() + " of the row", e);
        }
    }

    public List transformList(List list) {
        return list;
    }
}
