/*
 * Tests PcmcInfoActor notices end to end through posted packages. Before the class, it inserts a
 * department N1 with a sub-department N11, a reader in N1 whose role holds one menu, a second user
 * in N11, and a stored file; each test then starts as admin. The tests publish notices to a user
 * or to departments, check what the reader sees and that reading is recorded, and update and
 * delete a notice with its grants and file. They also send SMS and mail reminders and check the
 * failures when a phone, the SMS gateway or a subsystem is missing.
 */
package com.valbetor.bimis.pcmc.pm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valbetor.bimis.pcmc.PcmcTest;
import com.valbetor.jraf.conf.BimisConf;
import com.valbetor.jraf.db.DBOprProxy;
import com.valbetor.jraf.notice.MailServer;
import com.valbetor.jraf.notice.SmsMessage;
import com.valbetor.jraf.services.BimisFile;
import com.valbetor.jraf.services.JrafSessionFactory;
import com.valbetor.jraf.util.FileUtil;
import com.valbetor.jraf.util.PkgUtil;
import com.valbetor.jraf.web.SwitchCenter;
import java.io.File;
import java.nio.file.Files;
import javax.mail.internet.MimeMessage;
import org.jdom.Document;
import org.jdom.Element;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Notices: published by an administrator to users or departments, with a file and reminders, and read by their users. */
public class PcmcInfoActorTest extends PcmcTest {

    static Object dept, sub, reader, fileid;

    @BeforeClass
    public static void readers() throws Exception {
        SwitchCenter.init();
        dept = insert("pcmc_dept", "deptid", "deptcode, pdeptid, deptname, corpcode", "'N1', 1, 'notice dept', '0000'");
        // N11's parent is N1, which makes it the department below N1 in the traversal test.
        sub = insert("pcmc_dept", "deptid", "deptcode, pdeptid, deptname, corpcode", "'N11', " + dept + ", 'notice sub', '0000'");
        reader = insert("pcmc_user", "userid", "deptid, usercode, username, phone, email, pagesize, disable, corpcode",
                dept + ", 'noticereader', 'Reader', '13800000001', 'reader@mail.test', 20, '0', '0000'");
        insert("pcmc_user", "userid", "deptid, usercode, username, phone, email, pagesize, disable, corpcode",
                sub + ", 'noticesub', 'Sub Reader', '13800000002', 'subreader@mail.test', 20, '0', '0000'");
        Object role = insert("pcmc_role", "roleid", "subsysid, rolename, corpcode", "1, 'notice readers', '0000'");
        Object menu = insert("pcmc_menu", "menuid", "subsysid, menuname", "1, 'notices'");
        insert("pcmc_role_menu", "rolemenuid", "roleid, menuid", role + ", " + menu);
        // Only the reader gets the role with the menu in subsystem 1; the second user has no role.
        insert("pcmc_user_role", "userroleid", "userid, roleid", reader + ", " + role);
        BimisFile bf = new BimisFile();
        bf.setName("rules.txt");
        bf.setUserID(1);
        bf.setFileData("the rules".getBytes());
        BimisFile.addFile(bf);
        // The file's id is read after addFile, and the first test attaches it to a notice by this
        // id.
        fileid = bf.getId();
        JrafSessionFactory.getInstance().getCurrentSession().close();
    }

    /** Inserts a row with the table's next id from the sequence and answers the id. */
    static Object insert(String table, String id, String cols, String values) throws Exception {
        long next = DBOprProxy.getNextSequenceNumber(table);
        // Values are spliced into the SQL as given, so string values must carry their own quotes;
        // the sequence id is written explicitly and returned.
        sql("insert into " + table + "(" + id + ", " + cols + ") values (" + next + ", " + values + ")");
        return next;
    }

    @Before
    public void admin() throws Exception {
        login("admin");
    }

    static Element data(Document rsp) {
        return new PkgUtil(rsp).getRspData();
    }

    static Object infoid(String title) throws Exception {
        return sql("select infoid from pcmc_info where title = ?", title).get(0);
    }

    @Test
    public void noticeIsPublishedReadChangedAndDeleted() throws Exception {
        Document add = pkg("pcmc", "PcmcInfoActor", "addPcmcInfo", "subsys", "1", "title", "Rules", "content", "Read the rules",
                "startdt", "2026-01-01 00:00:00", "enddt", "2099-01-01 00:00:00", "sndmod", "POPUP", "userid", "" + reader);
        // The file goes in as a filename element with fileid and name attributes, which post()
        // cannot build from name/value pairs, so the package is posted by hand.
        new PkgUtil(add).getReqData().addContent(new Element("filename").setAttribute("fileid", "" + fileid).setAttribute("name", "rules.txt"));
        Document rsp = SwitchCenter.doPost(add);
        assertEquals("0", result(rsp));
        // Publishing copies the stored file into data/ under the home path.
        assertEquals("the rules", new String(Files.readAllBytes(new File(FileUtil.getHomePath() + "data/rules.txt").toPath())));
        Object id = infoid("Rules");
        // A notice sent to one user gets one grant row with privtp 1.
        assertEquals("[1]", sql("select privtp from pcmc_info_priv where infoid = ?", id).toString());
        // The manager query matches title and creator by part ("Rul", "Admin") and answers the
        // subsystem's name.
        rsp = post("pcmc", "PcmcInfoActor", "queryPcmcInfoByManager", "subsys", "all", "title", "Rul", "username", "Admin");
        assertEquals("Platform Management", data(rsp).getChild("Record").getChildText("cnname"));

        login("noticereader");
        rsp = post("pcmc", "PcmcInfoActor", "queryNoticeInfo");
        assertEquals("Rules", data(rsp).getChild("Record").getChildText("title"));
        rsp = post("pcmc", "PcmcInfoActor", "queryPcmcInfoByLogUser", "title", "Rul", "isread", "0");
        assertEquals("Administrator", data(rsp).getChild("Record").getChildText("createuser"));
        rsp = post("pcmc", "PcmcInfoActor", "getPcmcInfoById", "infoid", "" + id);
        assertEquals("rules.txt", data(rsp).getChild("Record").getChildText("filename"));
        // After the reader has queried and opened the notice, the popup query answers no Record,
        // and the list reports isread 1.
        assertEquals(0, data(post("pcmc", "PcmcInfoActor", "queryNoticeInfo")).getChildren("Record").size());
        rsp = post("pcmc", "PcmcInfoActor", "queryPcmcInfoByLogUser", "title", "Rul");
        assertEquals("1", data(rsp).getChild("Record").getChildText("isread"));
        rsp = post("pcmc", "PcmcInfoActor", "queryInfoContent", "infoid", "" + id);
        assertEquals("Read the rules", data(rsp).getChildText("content"));

        login("admin");
        rsp = post("pcmc", "PcmcInfoActor", "updatePcmcInfo", "infoid", "" + id, "subsys", "1", "title", "Rules 2", "content", "New rules");
        assertEquals("0", result(rsp));
        // The update replaces the content in pcmc_info and leaves no pcmc_infodesc row.
        assertEquals("[0]", sql("select count(*) from pcmc_infodesc where infoid = ?", id).toString());
        assertEquals("[New rules]", sql("select content from pcmc_info where infoid = ?", id).toString());
        // Delete takes the id under the key "info" and removes the notice, its grants and its file
        // record.
        assertEquals("0", result(post("pcmc", "PcmcInfoActor", "deletePcmcInfo", "info", "" + id)));
        assertEquals("[0, 0, 0]", sql("select count(*) from pcmc_info where infoid = ? union all select count(*) from pcmc_info_priv where infoid = ?"
                + " union all select count(*) from oams_fileinfo where fileid = ?", id, id, fileid).toString());
    }

    @Test
    public void remindersGoBySmsAndMailAndGrantsReachTheDepartmentsBelow() throws Exception {
        // The mail count is taken first, so the new message can be found at that index.
        int mails = MailServer.getReceivedMessages().length;
        Document rsp = post("pcmc", "PcmcInfoActor", "addPcmcInfo", "subsys", "1", "title", "Meeting", "content", "At ten",
                "sndmod", "SMS", "sndmod", "EMAIL", "deptid", "" + dept, "isTraversal", "1");
        assertEquals(errors(rsp), "0", result(rsp));
        // The grants come out as the ids of N1 and N11.
        assertEquals("[" + dept + ", " + sub + "]", sql("select privcd from pcmc_info_priv where infoid = ? order by privcd", infoid("Meeting")).toString());
        StringBuilder sms = new StringBuilder();
        for (com.valbetor.bimis.pcmc.notice.MessageBean m : SmsMessage.getSent()) {
            sms.append(m.getTitle()).append(' ').append(m.getTelephone()).append(' ').append(m.getUserid()).append(';');
        }
        // The SMS list is checked by containment for the reader's title, phone and id.
        assertTrue(sms.toString(), sms.toString().contains("Meeting 13800000001 " + reader + ";"));
        MimeMessage[] got = MailServer.getReceivedMessages();
        // Exactly one new mail arrives, addressed to the reader.
        assertEquals(mails + 1, got.length);
        assertEquals("Meeting", got[mails].getSubject());
        assertEquals("reader@mail.test", got[mails].getAllRecipients()[0].toString());
    }

    @Test
    public void smsReminderNeedsTheGatewayAndATelephone() throws Exception {
        // nophone has no telephone, so the SMS reminder fails with the hint that sending the SMS
        // failed.
        localUser("nophone", 1);
        Document rsp = post("pcmc", "PcmcInfoActor", "addPcmcInfo", "subsys", "1", "title", "No phone", "content", "Call",
                "sndmod", "SMS", "userid", "" + sql("select userid from pcmc_user where usercode = 'nophone'").get(0));
        assertEquals("-1 [发送短信失败！]", result(rsp) + " " + new PkgUtil(rsp).getHintMsg());
        // The pcmc_sms instance is detached from the configuration and put back at its old index
        // in finally, keeping the order for later tests.
        Element sms = BimisConf.getElement("/config/instances/instance[@name='pcmc_sms']");
        Element instances = sms.getParentElement();
        int at = instances.indexOf(sms);
        sms.detach();
        try {
            rsp = post("pcmc", "PcmcInfoActor", "addPcmcInfo", "subsys", "1", "title", "No gateway", "content", "Call",
                    "sndmod", "SMS", "userid", "" + reader);
        } finally {
            instances.addContent(at, sms);
        }
        // Without the gateway, the save is refused with the hint that SMS reminders are not
        // supported, and neither notice is stored.
        assertEquals("-1 [保存失败，暂不支持短信提醒功能！]", result(rsp) + " " + new PkgUtil(rsp).getHintMsg());
        assertEquals("[0]", sql("select count(*) from pcmc_info where title in ('No phone', 'No gateway')").toString());
    }

    @Test
    public void mistakesAreAnsweredAsFailures() throws Exception {
        // A notice without subsys answers -1 and is not stored; getPcmcInfoById without infoid
        // also answers -1.
        Document rsp = post("pcmc", "PcmcInfoActor", "addPcmcInfo", "title", "No subsystem");
        assertEquals("-1", result(rsp));
        assertEquals("[0]", sql("select count(*) from pcmc_info where title = 'No subsystem'").toString());
        assertEquals("-1", result(post("pcmc", "PcmcInfoActor", "getPcmcInfoById")));
    }
}
