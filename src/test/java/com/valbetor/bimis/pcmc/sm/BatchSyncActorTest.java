/*
 * Tests the batch sync actor in both directions against this same system. The push sends a
 * corporation's rows to the session "remote", whose address points back here over HTTP. The
 * receive actions replace a corporation's rows with the ones sent. corp sets the remote address
 * once and adds two of corporation S10's own rows to each table. Tests choose the remote login
 * through remoteUser before pushing. The push test saves, in scratch tables, columns the push
 * leaves out and writes them back afterwards.
 */
package com.valbetor.bimis.pcmc.sm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valbetor.bimis.pcmc.HttpClient;
import com.valbetor.bimis.pcmc.PcmcTest;
import com.valbetor.jraf.db.DBOprProxy;
import com.valbetor.jraf.util.PkgUtil;
import com.valbetor.jraf.web.HttpProcesser;
import com.valbetor.jraf.web.SwitchCenter;
import org.jdom.Document;
import org.jdom.Element;
import org.junit.BeforeClass;
import org.junit.Test;

/** Pushing master data to another system (this one, over HTTP as the session "remote") and receiving it. */
public class BatchSyncActorTest extends PcmcTest {

    /**
     * Password value stored for every user inserted here.
     */
    static final String PWD = "5b8bb2009cc0e2b0";

    /** Corporation S10: two rows of its own in each table; those of roles, menus and their links inserted without moving seq_block. */
    @BeforeClass
    public static void corp() throws Exception {
        SwitchCenter.init();
        // The local server's port from HttpClient becomes the address the remote session posts to.
        System.setProperty("remote.address", "http://127.0.0.1:" + HttpClient.port());
        for (int i = 1; i <= 2; i++) {
            sql("insert into pcmc_dept(deptid, deptname, corpcode) values (?, 's10', 'S10')", DBOprProxy.getNextSequenceNumber("pcmc_dept"));
            sql("insert into pcmc_user(userid, deptid, usercode, userpwd, pagesize, disable, corpcode) values (?, 1, ?, ?, 20, '0', 'S10')", DBOprProxy.getNextSequenceNumber("pcmc_user"), "sync10" + i, PWD);
            // These ids are max+1 rather than sequence numbers, so seq_block is not moved; after
            // the push its counter must again be one past the highest id.
            sql("insert into pcmc_role(roleid, subsysid, rolename, corpcode) values ((select isnull(max(roleid),0)+1 from pcmc_role), 1, 's10', 'S10')");
            sql("insert into pcmc_menu(menuid, subsysid, menuname, corpcode) values ((select isnull(max(menuid),0)+1 from pcmc_menu), 1, 's10', 'S10')");
            sql("insert into pcmc_role_menu(rolemenuid, roleid, menuid) values ((select isnull(max(rolemenuid),0)+1 from pcmc_role_menu), (select max(roleid) from pcmc_role), (select max(menuid) from pcmc_menu))");
            sql("insert into pcmc_user_role(userroleid, userid, roleid) values ((select isnull(max(userroleid),0)+1 from pcmc_user_role), (select max(userid) from pcmc_user), (select max(roleid) from pcmc_role))");
            sql("insert into pcmc_role_act(roleactid, roleid, oprid, action) values ((select isnull(max(roleactid),0)+1 from pcmc_role_act), (select max(roleid) from pcmc_role), 'BatchSyncActor', 'doSyncUsers')");
        }
    }

    /** A package as an in-process caller (a handler, the load test) builds it: Request/Data fields and no Session fields. */
    private static Document bare(String action, String... fields) {
        // Builds the package without Session fields, as an in-process caller does.
        Document doc = HttpProcesser.createRequestPackage("pcmc", "BatchSyncActor", action);
        for (int i = 0; i < fields.length; i += 2) {
            // Each name, value pair becomes an element under Request/Data.
            new PkgUtil(doc).getReqData().addContent(new Element(fields[i]).setText(fields[i + 1]));
        }
        return doc;
    }

    private static void remoteUser(String usercode, String corpcode) {
        // Sets the remote.usercode and remote.corpcode system properties, which the pushes below
        // run under.
        System.setProperty("remote.usercode", usercode);
        System.setProperty("remote.corpcode", corpcode);
    }

    @Test
    public void pushReachesTheOtherSystem() throws Exception {
        login("sync101");
        remoteUser("sync101", "S10");
        // the columns the push leaves out, put back for the other tests
        sql("create table t10_sys as select subsysid, issystem from pcmc_subsys");
        sql("create table t10_rm as select rolemenuid, corpcode from pcmc_role_menu");
        // Posts the push to the session named remote.
        Document doc = SwitchCenter.doPost(bare("doSyncUsers", "toSession", "remote"));
        sql("update pcmc_subsys s set issystem = (select issystem from t10_sys k where k.subsysid = s.subsysid)");
        sql("update pcmc_role_menu s set corpcode = (select corpcode from t10_rm k where k.rolemenuid = s.rolemenuid)");
        sql("drop table t10_sys, t10_rm");
        assertEquals(errors(doc), "0", result(doc));
        String hints = new PkgUtil(doc).getHintMsg().toString();
        // Each expected hint fragment, such as the count of two for users, departments, roles and
        // menus, must appear in the hints.
        for (String h : new String[] { "2个用户", "2个部门", "2个角色信息", "2个菜单", "角色菜单", "用户角色信息", "角色操作", "同步用户信息成功" }) {
            assertTrue(hints, hints.contains(h));
        }
        for (String t : new String[] { "role", "role_act" }) {
            // Derives column and table from t. For example, role_act gives roleactid in
            // pcmc_role_act, whose max+1 must equal seq_block's idx for pcmc_role_act.
            assertEquals(sql("select max(" + t.replace("_", "") + "id)+1 from pcmc_" + t).toString(), sql("select idx from seq_block where name = 'pcmc_" + t + "'").toString());
        }
    }

    @Test
    public void receiverReplacesTheCorporationsRows() throws Exception {
        sql("insert into pcmc_user(userid, deptid, usercode, userpwd, pagesize, disable, corpcode) values (?, 1, 'recv10', ?, 20, '0', 'R10')", DBOprProxy.getNextSequenceNumber("pcmc_user"), PWD);
        // An old R10 department that the received rows must replace.
        sql("insert into pcmc_dept(deptid, deptcode, corpcode) values ((select isnull(max(deptid),0)+1 from pcmc_dept), 'r10old', 'R10')");
        login("recv10");
        // The received ids start just past the highest existing department.
        long max = ((Number) sql("select max(deptid) from pcmc_dept").get(0)).longValue();
        Document doc = pkg("pcmc", "BatchSyncActor", "addSyncDept");
        for (long id = max + 1; id <= max + 2; id++) {
            new PkgUtil(doc).getReqData().addContent(new Element("Record")
                    .addContent(new Element("deptid").setText(String.valueOf(id))).addContent(new Element("deptcode").setText("r10new")));
        }
        assertEquals("0", result(SwitchCenter.doPost(doc)));
        // R10's old department is gone, and only the two received rows remain.
        assertEquals("[r10new, r10new]", sql("select deptcode from pcmc_dept where corpcode = 'R10'").toString());
        // seq_block for pcmc_dept moves to max+3, one past the highest received id.
        assertEquals("[" + (max + 3) + "]", sql("select idx from seq_block where name = 'pcmc_dept'").toString());
    }

    @Test
    public void menusReceivedReplaceThoseOfTheUsersCorporation() throws Exception {
        sql("insert into pcmc_user(userid, deptid, usercode, userpwd, pagesize, disable, corpcode) values (?, 1, 'recv11', ?, 20, '0', 'R11')", DBOprProxy.getNextSequenceNumber("pcmc_user"), PWD);
        sql("insert into pcmc_menu(menuid, subsysid, menuname, corpcode) values ((select isnull(max(menuid),0)+1 from pcmc_menu), 1, 'r11old', 'R11')");
        login("recv11");
        // Built without Session fields, like an in-process caller.
        Document doc = bare("addSyncMenu");
        // The received menu takes an id one past the highest, under subsystem 1.
        new PkgUtil(doc).getReqData().addContent(new Element("Record").addContent(new Element("menuid").setText(sql("select max(menuid)+1 from pcmc_menu").get(0).toString()))
                .addContent(new Element("subsysid").setText("1")).addContent(new Element("menuname").setText("r11new")));
        assertEquals("0", result(SwitchCenter.doPost(doc)));
        // The received menu replaces the old one of the logged-in user's corporation R11.
        assertEquals("[r11new]", sql("select menuname from pcmc_menu where corpcode = 'R11'").toString());
    }

    @Test
    public void noOtherSystemOrItsRefusalStopsThePush() throws Exception {
        login("sync102");
        Document doc = post("pcmc", "BatchSyncActor", "doSyncUsers");
        // Without toSession the push answers 10001 with an error about the undefined other
        // session.
        assertEquals("10001", result(doc));
        assertTrue(errors(doc).contains("对方JrafSession未定义"));
        // logged in there for another corporation, whose users the pushed ones collide with: refused and undone
        remoteUser("admin", "0000");
        // The push is posted as admin of corporation 0000 on the other side.
        doc = post("pcmc", "BatchSyncActor", "doSyncUsers", "toSession", "remote");
        assertEquals("10001", result(doc));
        // No hints are produced.
        assertEquals("[]", new PkgUtil(doc).getHintMsg().toString());
        // admin still occurs once, so nothing pushed stayed.
        assertEquals("[1]", sql("select count(*) from pcmc_user where usercode = 'admin'").toString());
    }
}
