/* Stand-in for the central user system (UAP): the client of its organisation web service; the service answers from the data file the service URL points to (stubs/cn/valbetor/uap/uap.xml). */
package cn.valbetor.uap.wsdl.services.org;

import java.net.URL;
import org.jdom.input.SAXBuilder;

public class OrgServiceServiceLocator {

    public OrgService getOrgService(URL url) throws Exception {
        return new OrgService(new SAXBuilder().build(url).getRootElement().getChildren("org"));
    }
}
