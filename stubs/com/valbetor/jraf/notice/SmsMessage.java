/* Stand-in for the SMS gateway (named instance pcmc_sms): records each message to a user with a telephone, and reports whether any was sent. */
package com.valbetor.jraf.notice;

import com.valbetor.bimis.pcmc.notice.IMessage;
import com.valbetor.bimis.pcmc.notice.MessageBean;
import com.valbetor.jraf.util.Log;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class SmsMessage implements IMessage {

    private static final Log log = new Log(SmsMessage.class);

    private static final List<MessageBean> sent = Collections.synchronizedList(new ArrayList<MessageBean>());

    /** 1 when a message went to a user with a telephone, else 0. */
    public int send(Collection<MessageBean> cos) {
        int n = 0;
        for (MessageBean m : cos) {
            if (m.getTelephone() == null || m.getTelephone().trim().length() == 0) {
                continue;
            }
            log.logInfo("SMS to " + m.getTelephone() + " (" + m.getUsercode() + "): " + m.getTitle());
            sent.add(m);
            n++;
        }
        return n > 0 ? 1 : 0;
    }

    /** The messages given so far. */
    public static List<MessageBean> getSent() {
        return sent;
    }
}
