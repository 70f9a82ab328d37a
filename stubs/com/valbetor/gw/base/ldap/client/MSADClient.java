/* Stand-in for the maker's directory library: the client of a Microsoft AD server over LDAP (UnboundID LDAP SDK). The server name is its host, the setting ldap.port its port; objects are searched under the server's naming context, users by objectClass user and sAMAccountName, groups by objectClass group; new users go under cn=Users. */
package com.valbetor.gw.base.ldap.client;

import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.Filter;
import com.unboundid.ldap.sdk.LDAPConnection;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;
import com.unboundid.ldap.sdk.RDN;
import com.unboundid.ldap.sdk.SearchResultEntry;
import com.unboundid.ldap.sdk.SearchScope;
import com.valbetor.gw.base.ldap.user.LDAPRoleInfo;
import com.valbetor.gw.base.ldap.user.LDAPUserInfo;
import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.conf.BimisConf;
import com.valbetor.jraf.util.Log;
import java.util.ArrayList;
import java.util.List;

public class MSADClient implements LDAPClient {

    private static final Log log = new Log(MSADClient.class);

    private static final Filter USER = Filter.createEqualityFilter("objectClass", "user");

    private final String serverName;

    private LDAPConnection conn;

    public MSADClient(String serverName) {
        this.serverName = serverName;
    }

    private int port() {
        return Integer.parseInt(BimisConf.getSetting("ldap.port"));
    }

    public Object connect() {
        try {
            if (conn == null) {
                conn = new LDAPConnection(serverName, port());
            }
        } catch (LDAPException e) {
            log.logError("连接LDAP服务器失败：" + serverName, e);
        }
        return conn;
    }

    public void disconnect() {
        if (conn != null) {
            conn.close();
            conn = null;
        }
    }

    private LDAPConnection conn() throws BimisException {
        if (connect() == null) {
            throw new BimisException("1001", "连接LDAP服务器失败：" + serverName);
        }
        return conn;
    }

    private String base() throws Exception {
        return conn().getRootDSE().getNamingContextDNs()[0];
    }

    /** The users (or groups) matching the filter. */
    private List find(Filter f, boolean groups) throws BimisException {
        List list = new ArrayList();
        try {
            for (SearchResultEntry e : conn().search(base(), SearchScope.SUB, f, "*", "entryUUID").getSearchEntries()) {
                list.add(groups ? new LDAPRoleInfo(e) : new LDAPUserInfo(e));
            }
        } catch (Exception e) {
            throw new BimisException("MSADClient.find(" + f + ")", e);
        }
        return list;
    }

    private LDAPUserInfo findUser(String attr, String value) throws BimisException {
        List l = find(Filter.createANDFilter(USER, Filter.createEqualityFilter(attr, value)), false);
        return l.isEmpty() ? null : (LDAPUserInfo) l.get(0);
    }

    public List listUsers() throws BimisException {
        return find(USER, false);
    }

    public List listRoles() throws BimisException {
        return find(Filter.createEqualityFilter("objectClass", "group"), true);
    }

    public LDAPUserInfo getUserInfoByCode(String userCode) throws BimisException {
        return findUser("sAMAccountName", userCode);
    }

    public LDAPUserInfo getUserInfoByName(String userName) throws BimisException {
        return findUser("displayName", userName);
    }

    public LDAPUserInfo getUserByDN(String dn) throws BimisException {
        try {
            Entry e = conn().getEntry(dn, "*", "entryUUID");
            return e == null || !e.hasObjectClass("user") ? null : new LDAPUserInfo(e);
        } catch (LDAPException e) {
            throw new BimisException("MSADClient.getUserByDN(" + dn + ")", e);
        }
    }

    public boolean verifyPassword(LDAPUserInfo lui) {
        try {
            new LDAPConnection(serverName, port(), lui.getDn(), lui.getUserPasswd()).close();
            return true;
        } catch (LDAPException e) {
            return false;
        }
    }

    private String add(LDAPUserInfo lui) throws Exception {
        Entry e = new Entry(new RDN("cn", lui.getUserCode()) + ",cn=Users," + base());
        e.addAttribute("objectClass", "top", "person", "organizationalPerson", "user");
        e.addAttribute("sAMAccountName", lui.getUserCode());
        if (lui.getUserName() != null) {
            e.addAttribute("displayName", lui.getUserName());
        }
        if (lui.getUserPasswd() != null) {
            e.addAttribute("userPassword", lui.getUserPasswd());
        }
        conn().add(e);
        return e.getDN();
    }

    public boolean addUser(LDAPUserInfo lui) {
        try {
            add(lui);
            return true;
        } catch (Exception e) {
            log.logError("添加LDAP用户失败：" + lui.getUserCode(), e);
            return false;
        }
    }

    public void addUser(LDAPUserInfo lui, String groupPath) throws BimisException {
        try {
            LDAPUserInfo old = getUserInfoByCode(lui.getUserCode());
            conn().modify(groupPath, new Modification(ModificationType.ADD, "member", old == null ? add(lui) : old.getDn()));
        } catch (Exception e) {
            throw new BimisException("MSADClient.addUser(" + lui.getUserCode() + "," + groupPath + ")", e);
        }
    }

    public void updateUser(LDAPUserInfo lui) throws BimisException {
        List<Modification> mods = new ArrayList<Modification>();
        mods.add(new Modification(ModificationType.REPLACE, "displayName",
                lui.getUserName() == null ? new String[0] : new String[] { lui.getUserName() }));
        if (lui.getUserPasswd() != null) {
            mods.add(new Modification(ModificationType.REPLACE, "userPassword", lui.getUserPasswd()));
        }
        try {
            conn().modify(lui.getDn(), mods);
        } catch (LDAPException e) {
            throw new BimisException("MSADClient.updateUser(" + lui.getUserCode() + ")", e);
        }
    }

    public void deleteUser(String userCode) throws BimisException {
        LDAPUserInfo lui = getUserInfoByCode(userCode);
        try {
            if (lui != null) {
                conn().delete(lui.getDn());
            }
        } catch (LDAPException e) {
            throw new BimisException("MSADClient.deleteUser(" + userCode + ")", e);
        }
    }
}
