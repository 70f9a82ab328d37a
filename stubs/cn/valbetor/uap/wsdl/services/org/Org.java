/* Stand-in for the central user system (UAP): an organisation as its organisation web service answers it (upOrgId: the parent's orgId). */
package cn.valbetor.uap.wsdl.services.org;

import org.jdom.Element;

public class Org {

    private final Element e;

    Org(Element e) {
        this.e = e;
    }

    public String getOrgId() {
        return e.getAttributeValue("orgId");
    }

    public String getOrgName() {
        return e.getAttributeValue("orgName");
    }

    public String getUpOrgId() {
        return e.getAttributeValue("upOrgId");
    }
}
