/* Stand-in for the central user system (UAP): its user web service, over the user elements of its data file; each user is granted to one application (appId). */
package cn.valbetor.uap.wsdl.services.user;

import java.util.ArrayList;
import java.util.List;
import org.jdom.Element;

public class UserService {

    private final List<?> users;

    UserService(List<?> users) {
        this.users = users;
    }

    private List<User> appUsers(String appId) {
        List<User> list = new ArrayList<User>();
        for (Object o : users) {
            if (((Element) o).getAttributeValue("appId").equals(appId)) {
                list.add(new User((Element) o));
            }
        }
        return list;
    }

    public long getAppUserTotalSize(String appId) {
        return appUsers(appId).size();
    }

    /** The application's users from offset on, at most limit of them. */
    public Object[] getAppUserListByPage(String appId, int offset, int limit) {
        List<User> list = appUsers(appId);
        return list.subList(Math.min(offset, list.size()), Math.min(offset + limit, list.size())).toArray();
    }

    /** The application's user of that name, or null. */
    public User getUser(String name, String appId) {
        for (User u : appUsers(appId)) {
            if (u.getName().equals(name)) {
                return u;
            }
        }
        return null;
    }
}
