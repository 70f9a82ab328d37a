/* Stand-in for the directory server (Microsoft AD): UnboundID's in-memory directory server, started as a start-up step (/config/initializers/step) with the base DN <basedn> and the entries of the classpath LDIF <ldif>, listening on this machine's loopback at the setting ldap.port (0: any free port, which is then written back to that setting for the clients). It checks no schema, so AD attributes are kept as given. */
package com.valbetor.gw.base.ldap;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldif.LDIFReader;
import com.valbetor.jraf.conf.BimisConf;
import com.valbetor.jraf.services.Initializer;
import java.net.InetAddress;
import org.jdom.Element;

public class DirectoryServer implements Initializer {

    private static InMemoryDirectoryServer server;

    public void onInit(Element stepConf) {
        try {
            InMemoryDirectoryServerConfig conf = new InMemoryDirectoryServerConfig(stepConf.getChildTextTrim("basedn"));
            conf.setSchema(null);
            conf.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getLoopbackAddress(),
                    Integer.parseInt(BimisConf.getSetting("ldap.port")), null));
            server = new InMemoryDirectoryServer(conf);
            server.importFromLDIF(true, new LDIFReader(getClass().getClassLoader().getResourceAsStream(stepConf.getChildTextTrim("ldif"))));
            server.startListening();
            System.setProperty("ldap.port", String.valueOf(server.getListenPort()));
        } catch (Exception e) {
            throw new IllegalStateException("DirectoryServer.onInit()", e);
        }
    }

    public void onDestroy(Element stepConf) {
        server.shutDown(true);
    }
}
