/* Stand-in for the maker's framework (JRAF): the configured parameter factory (/config/params/@factory), one per process. */
package com.valbetor.jraf.services;

import com.valbetor.jraf.conf.BimisConf;

public abstract class AbstractParameterFactory {

    private static AbstractParameterFactory instance;

    public static synchronized AbstractParameterFactory getInstance() {
        if (instance == null) {
            try {
                String cls = BimisConf.getElement("/config/params").getAttributeValue("factory");
                instance = (AbstractParameterFactory) Class.forName(cls).getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("no parameter factory configured", e);
            }
        }
        return instance;
    }

    public abstract AbstractParameter getParameter(String type);

    public abstract AbstractParameter creatParameter(String type);
}
