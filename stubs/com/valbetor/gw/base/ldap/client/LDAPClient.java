/* Stand-in for the maker's directory library: a client of one directory server; it connects on first use when connect() was not called. */
package com.valbetor.gw.base.ldap.client;

import com.valbetor.gw.base.ldap.user.LDAPUserInfo;
import com.valbetor.jraf.BimisException;
import java.util.List;

public interface LDAPClient {

    /** The open connection, or null when the server cannot be reached. */
    Object connect();

    void disconnect();

    List listUsers() throws BimisException;

    List listRoles() throws BimisException;

    LDAPUserInfo getUserInfoByCode(String userCode) throws BimisException;

    LDAPUserInfo getUserInfoByName(String userName) throws BimisException;

    /** The user at the DN, or null when there is none or the entry is no user. */
    LDAPUserInfo getUserByDN(String dn) throws BimisException;

    /** Whether the user's DN binds with the password set on the info. */
    boolean verifyPassword(LDAPUserInfo lui);

    /** Adds the user; false when the server refuses. */
    boolean addUser(LDAPUserInfo lui);

    /** Adds the user where missing and makes it a member of the group at the DN groupPath; throws when either is refused. */
    void addUser(LDAPUserInfo lui, String groupPath) throws BimisException;

    /** Writes the name, and the password when set, of the user at the info's DN. */
    void updateUser(LDAPUserInfo lui) throws BimisException;

    /** Deletes the user of that code, when there is one. */
    void deleteUser(String userCode) throws BimisException;
}
