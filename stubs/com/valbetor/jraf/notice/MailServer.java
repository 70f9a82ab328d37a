/* Stand-in for the mail server: an SMTP server on this machine (GreenMail), a start-up step on the settings pcmc.mail.host and pcmc.mail.port; port 0 takes a free port and sets it as pcmc.mail.port. */
package com.valbetor.jraf.notice;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.valbetor.jraf.conf.BimisConf;
import com.valbetor.jraf.services.Initializer;
import javax.mail.internet.MimeMessage;
import org.jdom.Element;

public class MailServer implements Initializer {

    private static GreenMail server;

    public void onInit(Element stepConf) {
        int port = Integer.parseInt(BimisConf.getSetting("pcmc.mail.port"));
        ServerSetup setup = new ServerSetup(port, BimisConf.getSetting("pcmc.mail.host"), ServerSetup.PROTOCOL_SMTP);
        server = new GreenMail(port == 0 ? setup.dynamicPort() : setup);
        server.start();
        System.setProperty("pcmc.mail.port", String.valueOf(server.getSmtp().getPort()));
    }

    public void onDestroy(Element stepConf) {
        server.stop();
    }

    /** The mails the server has received. */
    public static MimeMessage[] getReceivedMessages() {
        return server.getReceivedMessages();
    }
}
