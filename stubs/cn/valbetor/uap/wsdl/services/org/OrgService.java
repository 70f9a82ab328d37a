/* Stand-in for the central user system (UAP): its organisation web service, over the org elements of its data file. */
package cn.valbetor.uap.wsdl.services.org;

import java.util.ArrayList;
import java.util.List;
import org.jdom.Element;

public class OrgService {

    private final List<?> orgs;

    OrgService(List<?> orgs) {
        this.orgs = orgs;
    }

    public long getAllOrgTotalSize() {
        return orgs.size();
    }

    /** The organisations from offset on, at most limit of them. */
    public Object[] getAllOrgByPage(int offset, int limit) {
        List<Org> list = new ArrayList<Org>();
        for (Object o : orgs.subList(Math.min(offset, orgs.size()), Math.min(offset + limit, orgs.size()))) {
            list.add(new Org((Element) o));
        }
        return list.toArray();
    }
}
