/* Stand-in for the maker's directory library: hands out the client of a named directory server (a Microsoft AD server). */
package com.valbetor.gw.base.ldap;

import com.valbetor.gw.base.ldap.client.LDAPClient;
import com.valbetor.gw.base.ldap.client.MSADClient;

public class LDAPClientFactory {

    private static final LDAPClientFactory INSTANCE = new LDAPClientFactory();

    public static LDAPClientFactory getInstance() {
        return INSTANCE;
    }

    public LDAPClient getClient(String serverName) {
        return new MSADClient(serverName);
    }
}
