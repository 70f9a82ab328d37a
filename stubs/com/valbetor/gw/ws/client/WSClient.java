/* Stand-in for the maker's web-service gateway: a session to a SOAP service named in config
   (/config/sessions/session[@name][@stub]), handing out its client stub, built from the session's config element. */
package com.valbetor.gw.ws.client;

import com.valbetor.jraf.services.JrafSession;
import com.valbetor.jraf.services.JrafSessionFactory;
import org.jdom.Element;

public class WSClient extends JrafSession {

    private final Element conf;

    private Object stub;

    public WSClient(JrafSessionFactory factory) {
        this.conf = factory.getConf();
    }

    public Object getStub() throws Exception {
        if (stub == null) {
            stub = Class.forName(conf.getAttributeValue("stub")).getConstructor(Element.class).newInstance(conf);
        }
        return stub;
    }
}
