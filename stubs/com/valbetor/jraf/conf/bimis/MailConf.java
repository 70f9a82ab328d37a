/* Stand-in for the maker's framework (JRAF): the mail server's config; its server name (setting pcmc.mail.servername) is the domain of the users' addresses. */
package com.valbetor.jraf.conf.bimis;

import com.valbetor.jraf.conf.BimisConf;

public class MailConf {

    private static final MailConf instance = new MailConf();

    public static MailConf getInstance() {
        return instance;
    }

    public String getServername() {
        return BimisConf.getSetting("pcmc.mail.servername");
    }
}
