/* Stand-in for the maker's directory library: a directory user, read from an AD entry (the GUID is the server's entryUUID, the domain the entry's dc parts); the password is only what the caller sets. */
package com.valbetor.gw.base.ldap.user;

import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.RDN;

public class LDAPUserInfo {

    private Entry e = new Entry("");

    private String userCode;

    private String userName;

    private String userPasswd;

    private String domain = "";

    public LDAPUserInfo() {
    }

    public LDAPUserInfo(Entry e) throws LDAPException {
        this.e = e;
        userCode = e.getAttributeValue("sAMAccountName");
        userName = e.getAttributeValue("displayName");
        for (RDN r : e.getParsedDN().getRDNs()) {
            if (r.hasAttribute("dc")) {
                domain += (domain.length() == 0 ? "" : ".") + r.getAttributeValues()[0];
            }
        }
    }

    public String getObjectClass() {
        return "user";
    }

    public String getUserCode() { return userCode; }
    public void setUserCode(String userCode) { this.userCode = userCode; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getUserPasswd() { return userPasswd; }
    public void setUserPasswd(String userPasswd) { this.userPasswd = userPasswd; }
    public String getDomain() { return domain; }
    public String getDn() { return e.getDN(); }
    public String getGuid() { return e.getAttributeValue("entryUUID"); }
    public String getRemktx() { return e.getAttributeValue("description"); }
    public String getSid() { return e.getAttributeValue("objectSid"); }
    public String getCn() { return e.getAttributeValue("cn"); }
    public String getTelephoneNumber() { return e.getAttributeValue("telephoneNumber"); }
    public String getHomePhone() { return e.getAttributeValue("homePhone"); }
    public String getMobile() { return e.getAttributeValue("mobile"); }
    public String getIpPhone() { return e.getAttributeValue("ipPhone"); }
    public String getFacsimileTelephoneNumber() { return e.getAttributeValue("facsimileTelephoneNumber"); }
    public String getWwwhomePage() { return e.getAttributeValue("wWWHomePage"); }
    public String getEmail() { return e.getAttributeValue("mail"); }
}
