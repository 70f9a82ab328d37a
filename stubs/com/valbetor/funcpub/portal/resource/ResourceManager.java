/* Stand-in for the portal's resource manager: data privileges by data type; BRCH gives the logged-in user's department and the departments below it (objtid their id, or their code for CODE). */
package com.valbetor.funcpub.portal.resource;

import com.valbetor.bimis.pcmc.priv.IDataPriv;
import com.valbetor.bimis.pcmc.priv.PrivDataBean;
import com.valbetor.jraf.security.UserAuthenticator;
import com.valbetor.jraf.services.JrafSessionFactory;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class ResourceManager {

    /** The provider of the data type, or null for a type kept nowhere; only BRCH is kept here. */
    public IDataPriv getDataType(String datatype) {
        if (!IDataPriv.DTYPE_BRCH.equals(datatype)) {
            return null;
        }
        return (IDataPriv) Proxy.newProxyInstance(IDataPriv.class.getClassLoader(), new Class<?>[] {IDataPriv.class}, (p, m, args) -> {
            if (m.getName().equals("hasDataStart")) {
                return Boolean.TRUE;
            }
            if (m.getName().equals("getDataPriv") && args != null && args.length == 1) {
                return brch((String) args[0]);
            }
            throw new UnsupportedOperationException(m.getName());
        });
    }

    private static List<PrivDataBean> brch(String idtype) {
        List<?> depts = JrafSessionFactory.getInstance().getCurrentSession().getSession()
            .createSQLQuery("select cast(deptid as varchar) id, deptcode, deptname, cast(pdeptid as varchar) pid, cast(levelp as real) lv from pcmc_dept").list();
        List<String> reach = new ArrayList<String>();
        reach.add(String.valueOf(UserAuthenticator.currentAuthenticator().getUser().getDeptid()));
        for (int i = 0; i < reach.size(); i++) {
            for (Object o : depts) {
                Object[] d = (Object[]) o;
                if (reach.get(i).equals(d[3]) && !reach.contains(d[0])) {
                    reach.add((String) d[0]);
                }
            }
        }
        List<PrivDataBean> beans = new ArrayList<PrivDataBean>();
        for (Object o : depts) {
            Object[] d = (Object[]) o;
            if (reach.contains(d[0])) {
                PrivDataBean b = new PrivDataBean();
                b.setObjtid((String) (IDataPriv.TYPE_CODE.equals(idtype) ? d[1] : d[0]));
                b.setObjtna((String) d[2]);
                b.setLevelp((Float) d[4]);
                beans.add(b);
            }
        }
        return beans;
    }
}
