/* Stand-in for the maker's directory library: a directory group, read from an AD entry (the GUID is the server's entryUUID; members are DNs). */
package com.valbetor.gw.base.ldap.user;

import com.unboundid.ldap.sdk.Entry;
import java.util.Arrays;
import java.util.List;

public class LDAPRoleInfo {

    private final Entry e;

    public LDAPRoleInfo(Entry e) {
        this.e = e;
    }

    public String getObjectClass() {
        return "group";
    }

    public String getGuid() { return e.getAttributeValue("entryUUID"); }
    public String getDn() { return e.getDN(); }
    public String getRemktx() { return e.getAttributeValue("description"); }
    public String getName() { return e.getAttributeValue("cn"); }
    public String getSid() { return e.getAttributeValue("objectSid"); }
    public String getCn() { return e.getAttributeValue("cn"); }
    public String getAcctna() { return e.getAttributeValue("sAMAccountName"); }
    public String getMail() { return e.getAttributeValue("mail"); }
    public Integer getGroupType() { return e.getAttributeValueAsInteger("groupType"); }

    public List getMembers() {
        return e.hasAttribute("member") ? Arrays.asList(e.getAttributeValues("member")) : null;
    }
}
