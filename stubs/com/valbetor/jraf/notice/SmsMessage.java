/* Stand-in for the SMS gateway (named instance pcmc_sms): records each message it is given, with the user's telephone, and reports it sent. */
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

    public int send(Collection<MessageBean> cos) {
        for (MessageBean m : cos) {
            log.logInfo("SMS to " + m.getTelephone() + " (" + m.getUsercode() + "): " + m.getTitle());
            sent.add(m);
        }
        return 1;
    }

    /** The messages given so far. */
    public static List<MessageBean> getSent() {
        return sent;
    }
}
