/* Stand-in for the central user system (UAP): the client of its user web service; the service answers from the data file the service URL points to (stubs/cn/valbetor/uap/uap.xml). */
package cn.valbetor.uap.wsdl.services.user;

import java.net.URL;
import org.jdom.input.SAXBuilder;

public class UserServiceServiceLocator {

    public UserService getUserService(URL url) throws Exception {
        return new UserService(new SAXBuilder().build(url).getRootElement().getChildren("user"));
    }
}
