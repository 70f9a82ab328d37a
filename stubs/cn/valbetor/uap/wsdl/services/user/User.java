/* Stand-in for the central user system (UAP): a user as its user web service answers it (state "0" = disabled). */
package cn.valbetor.uap.wsdl.services.user;

import org.jdom.Element;

public class User {

    private final Element e;

    User(Element e) {
        this.e = e;
    }

    public String getName() {
        return e.getAttributeValue("name");
    }

    public String getAlias() {
        return e.getAttributeValue("alias");
    }

    public String getRemark() {
        return e.getAttributeValue("remark");
    }

    public String getState() {
        return e.getAttributeValue("state");
    }

    public String getOrgId() {
        return e.getAttributeValue("orgId");
    }
}
