/* Stand-in for the maker's framework (JRAF): renders a bean's properties as a Record element. */
package com.valbetor.jraf.util;

import com.valbetor.jraf.BimisException;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import org.jdom.Element;

public class XmlUtil {

    /** One child per readable simple property that is not null, named as the property, holding its text. */
    public static Element toXmlList(Object bean) throws BimisException {
        return toXmlList(bean, new HashMap<Object, Object>());
    }

    /** As toXmlList(bean), the map's text standing in for the value of each property it names. */
    public static Element toXmlList(Object bean, Map<?, ?> values) throws BimisException {
        Element rec = new Element("Record");
        try {
            BeanInfo info = Introspector.getBeanInfo(bean.getClass(), Object.class);
            for (PropertyDescriptor pd : info.getPropertyDescriptors()) {
                if (values.containsKey(pd.getName())) {
                    rec.addContent(new Element(pd.getName()).setText(String.valueOf(values.get(pd.getName()))));
                    continue;
                }
                if (pd.getReadMethod() == null || Collection.class.isAssignableFrom(pd.getPropertyType())) {
                    continue;
                }
                Object v = pd.getReadMethod().invoke(bean);
                if (v == null || !(v instanceof Number || v instanceof String || v instanceof Date || v instanceof Boolean || v instanceof Character)) {
                    continue;
                }
                String text = v instanceof Date ? DatetimeUtil.formatDate((Date) v, "yyyy-MM-dd HH:mm:ss") : v.toString();
                rec.addContent(new Element(pd.getName()).setText(text));
            }
        } catch (Exception e) {
            throw new BimisException("XmlUtil.toXmlList()", e);
        }
        return rec;
    }
}
