/* Stand-in for the host's e-mail reminder service (named instance pcmc_email): each message to a user with an address goes as a mail over JavaMail to the SMTP server of the settings pcmc.mail.host and pcmc.mail.port. */
package com.valbetor.jraf.notice;

import com.valbetor.bimis.pcmc.notice.IMessage;
import com.valbetor.bimis.pcmc.notice.MessageBean;
import com.valbetor.jraf.conf.BimisConf;
import com.valbetor.jraf.util.Log;
import java.util.Collection;
import java.util.Properties;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.MimeMessage;

public class EmailMessage implements IMessage {

    private static final Log log = new Log(EmailMessage.class);

    /** 1 when every mail was taken by the server, else 0. */
    public int send(Collection<MessageBean> cos) {
        Properties p = new Properties();
        p.put("mail.smtp.host", BimisConf.getSetting("pcmc.mail.host"));
        p.put("mail.smtp.port", BimisConf.getSetting("pcmc.mail.port"));
        Session session = Session.getInstance(p);
        try {
            for (MessageBean m : cos) {
                if (m.getEmail() == null || m.getEmail().trim().length() == 0) {
                    continue;
                }
                MimeMessage mail = new MimeMessage(session);
                mail.setFrom(BimisConf.getSetting("pcmc.mail.from"));
                mail.setRecipients(Message.RecipientType.TO, m.getEmail());
                mail.setSubject(m.getTitle(), "UTF-8");
                mail.setText(m.getMessage(), "UTF-8");
                Transport.send(mail);
                log.logInfo("mail to " + m.getEmail() + ": " + m.getTitle());
            }
            return 1;
        } catch (MessagingException e) {
            log.logError("EmailMessage.send()", e);
            return 0;
        }
    }
}
