/*
 * Drives FunctionManagerActor through post as the admin. It browses the operation config tree by
 * subsystem and actor, saves an action group and an action with logging on, and reloads with
 * doRefreshAct. It then counts pcmc_log rows through SQL to see what the calls logged. Further
 * tests check that a refresh rereads the config files, that two rows for one action give an error,
 * and that the beans leave empty id elements unset. In the first test the refresh sits between
 * saving the action and calling it, so the log check runs against reloaded settings.
 */
package com.valbetor.bimis.pcmc.priv.Actor;

import static com.valbetor.bimis.pcmc.priv.PrivActorTest.col;
import static com.valbetor.bimis.pcmc.priv.PrivActorTest.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valbetor.bimis.pcmc.PcmcTest;
import com.valbetor.bimis.pcmc.priv.db.PcmcActBean;
import com.valbetor.bimis.pcmc.priv.db.PcmcActgroupBean;
import com.valbetor.jraf.util.ConfigDocument;
import org.jdom.Document;
import org.jdom.Element;
import org.junit.Before;
import org.junit.Test;

/** Registering the operation config's functions in pcmc_actgroup/pcmc_act, and the action log settings kept there. */
public class FunctionManagerActorTest extends PcmcTest {

    @Before
    public void admin() throws Exception {
        login("admin");
    }

    /**
     * Fields come as name, value pairs, posted to the actor in subsystem pcmc.
     */
    static Document fma(String action, String... fields) {
        return post("pcmc", "FunctionManagerActor", action, fields);
    }

    @Test
    public void registerFunctionsAndLogTheirActions() throws Exception {
        Document d = fma("getTreeDataFromMap");
        assertTrue(col(d, "key").contains("pcmc"));
        // Passing subsys steps one level down the tree, from subsystems to that subsystem's
        // actors.
        assertTrue(col(fma("getTreeDataFromMap", "subsys", "pcmc"), "key").contains("FunctionManagerActor"));
        d = fma("getTreeDataFromMap", "subsys", "pcmc", "operall", "FunctionManagerActor");
        // At an actor's level the tree lists its actions, and getActData must carry action type 1
        // there.
        assertEquals("1", col(d, "acttype").get(col(d, "actname").indexOf("getActData")));

        ok(fma("saveToPcmcActgroup", "ag_subsysName", "pcmc", "ag_actgroupName", "FunctionManagerActor", "ag_acttype", "1",
                "beanname", "com.valbetor.bimis.pcmc.priv.Actor.FunctionManagerActor", "operdesc", "Functions"));
        d = fma("queryActGroupByName", "subsysName", "pcmc", "actGroupName", "FunctionManagerActor");
        // The stored group's acttypeList reads "1," and so carries the type given to
        // saveToPcmcActgroup.
        assertEquals("[1,]", col(d, "acttypeList").toString());
        d = fma("getActData", "subsysName", "pcmc", "actGroupName", "FunctionManagerActor", "actName", "getActData");
        ok(d);
        // getActData is found but has logging off, isLog 0.
        assertEquals("[0]", col(d, "isLog").toString());
        // The join through actgroupid finds no registered saveToPcmcAct for this group.
        assertEquals("[]", sql("select actname from pcmc_act a, pcmc_actgroup g where a.actgroupid = g.actgroupid and g.operid = 'FunctionManagerActor' and a.actname = 'saveToPcmcAct'").toString());

        ok(fma("saveToPcmcAct", "act_subsys", "pcmc", "act_actgroupname", "FunctionManagerActor", "actname", "getSysnamefromdb",
                "actdesc", "Subsystems", "islog", "1", "iswritexml", "0"));
        ok(fma("doRefreshAct"));
        // Counts this actor's log rows before the two calls, so the check below measures only what
        // they add.
        Object before = sql("select count(*) from pcmc_log where oprid = 'FunctionManagerActor'").get(0);
        ok(fma("getActData", "subsysName", "pcmc", "actGroupName", "FunctionManagerActor", "actName", "getActData"));
        ok(fma("getSysnamefromdb"));
        // Across the two calls pcmc_log gains exactly one row for this actor.
        assertEquals(((Number) before).intValue() + 1, ((Number) sql("select count(*) from pcmc_log where oprid = 'FunctionManagerActor'").get(0)).intValue());
        // Exactly one of this actor's log rows has no stored XML document, and it records
        // getActData.
        assertEquals("[getActData]", sql("select actions from pcmc_log where oprid = 'FunctionManagerActor' and xmldoc is null").toString());

        d = fma("getNewInfo", "subsys", "pcmc", "operall", "", "actionall", "");
        // At the subsystem level getNewInfo names the group by the operdesc it was saved with.
        assertEquals("Functions", col(d, "nodename").get(col(d, "key").indexOf("FunctionManagerActor")));
        d = fma("getNewInfo", "subsys", "pcmc", "operall", "FunctionManagerActor", "actionall", "");
        int act = col(d, "actname").indexOf("getSysnamefromdb");
        // The action's isLog, key and node name are joined into one string so one comparison
        // checks the saved islog, actname and actdesc.
        assertEquals("1 getSysnamefromdb Subsystems", col(d, "isLog").get(act) + " " + col(d, "key").get(act) + " " + col(d, "nodename").get(act));
        assertTrue(col(d, "key").contains("pcmc"));
    }

    @Test
    public void refreshReadsTheOperationConfigFilesAgain() throws Exception {
        ((Document) ConfigDocument.getOprConfig().get("pcmc")).getRootElement().setAttribute("t6", "stale");
        ok(fma("doRefreshAct"));
        assertNull(((Document) ConfigDocument.getOprConfig().get("pcmc")).getRootElement().getAttribute("t6"));
    }

    @Test
    public void twoRowsForOneActionAreAnError() throws Exception {
        // Saves one action under group t6grp with its bean class, so getActData first finds
        // exactly one row.
        ok(fma("saveToPcmcAct", "act_subsys", "pcmc", "act_actgroupname", "t6grp", "act_actgroupbean", "x.Bean", "actname", "twice", "act_acttype", "1", "islog", "1"));
        assertEquals(1, col(fma("getActData", "subsysName", "pcmc", "actGroupName", "t6grp", "actName", "twice"), "actid").size());
        // Copies that row with its id raised by 1000, so the group now holds the same action name
        // twice.
        sql("insert into pcmc_act(actid, actgroupid, actname) select actid + 1000, actgroupid, actname from pcmc_act where actname = 'twice'");
        Document d = fma("getActData", "subsysName", "pcmc", "actGroupName", "t6grp", "actName", "twice");
        // With two rows the actor answers -1 and an error text about the log configuration instead
        // of picking one.
        assertEquals("-1", result(d));
        assertTrue(errors(d).contains("日志配置信息有误"));
    }

    @Test
    public void emptyIdsOfARecordAreLeftUnset() {
        // Every id element is present but empty.
        Element r = new Element("Record");
        for (String f : new String[] { "actid", "actgroupid", "cronid", "menuid", "restim" }) {
            r.addContent(new Element(f));
        }
        PcmcActBean act = new PcmcActBean(r);
        // The empty actid and actgroupid come out null, while cronid falls back to 0.
        assertEquals("null null 0", act.getActid() + " " + act.getActgroupid() + " " + act.getCronid());
        assertNull(new PcmcActgroupBean(r).getActgroupid());
    }
}
