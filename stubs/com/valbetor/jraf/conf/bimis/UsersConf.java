/* Stand-in for the maker's framework (JRAF): the configured user repositories, in order; the first is the source of truth. */
package com.valbetor.jraf.conf.bimis;

import com.valbetor.jraf.conf.BimisConf;
import java.util.ArrayList;
import java.util.List;
import org.jdom.Element;

public class UsersConf {

    private static UsersConf instance;

    private final List<UserConf> confs = new ArrayList<UserConf>();

    public static synchronized UsersConf getInstance() {
        if (instance == null) {
            instance = new UsersConf();
            Element users = BimisConf.getElement("/config/users");
            for (Object o : users.getChildren("user")) {
                instance.confs.add(new UserConf((Element) o));
            }
        }
        return instance;
    }

    public List<UserConf> getUserConfs() {
        return confs;
    }

    public UserConf getUserConf(String name) {
        for (UserConf c : confs) {
            if (c.getName().equals(name)) {
                return c;
            }
        }
        return null;
    }
}
