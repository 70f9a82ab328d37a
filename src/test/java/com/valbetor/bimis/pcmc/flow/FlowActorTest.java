/*
 * Checks the flow actor as admin. A flow is added with three steps, queried, changed step by step
 * and deleted with its steps. Grants on a step to users and roles are replaced as a whole, shown
 * with a granted status, and left unchanged when a grant is malformed. Each check posts to the
 * actor and then reads the response's data element or the mds_flw tables directly.
 */
package com.valbetor.bimis.pcmc.flow;

import static org.junit.Assert.assertEquals;

import com.valbetor.bimis.pcmc.PcmcTest;
import com.valbetor.jraf.db.DBOprProxy;
import com.valbetor.jraf.util.PkgUtil;
import org.jdom.Document;
import org.jdom.Element;
import org.junit.Before;
import org.junit.Test;

/** Setting flows up: steps, grants to users and roles, changes and deletion. */
public class FlowActorTest extends PcmcTest {

    @Before
    public void admin() throws Exception {
        login("admin");
    }

    /** Adds a flow of three steps A, B, C named name and answers its flowid. */
    static long addFlow(String name) throws Exception {
        // Repeated detlcd, detlpo, detltp and detlds fields give one step each, in order: codes A,
        // B and C at positions 1 to 3 with types 1 to 3.
        Document rsp = post("pcmc", "FlowActor", "addFlow", "flowna", name, "isclos", "0",
                "detlcd", "A", "detlpo", "1", "detltp", "1", "detlds", "Apply",
                "detlcd", "B", "detlpo", "2", "detltp", "2", "detlds", "Check",
                "detlcd", "C", "detlpo", "3", "detltp", "3", "detlds", "Approve");
        assertEquals(errors(rsp), "0", result(rsp));
        // The flowid is read back by name, so each test uses a name no other test uses.
        return ((Number) sql("select flowid from mds_flw_main where flowna = ?", name).get(0)).longValue();
    }

    static Element data(Document rsp) {
        return new PkgUtil(rsp).getRspData();
    }

    @Test
    public void flowIsAddedQueriedChangedAndDeleted() throws Exception {
        long id = addFlow("setup flow");
        // "setup" finds "setup flow", so queryFlow matches part of the name.
        Document rsp = post("pcmc", "FlowActor", "queryFlow", "flowna", "setup");
        assertEquals("setup flow", data(rsp).getChild("Record").getChildText("flowna"));
        // username shows the creator's display name, Administrator for admin.
        assertEquals("Administrator", data(rsp).getChild("Record").getChildText("username"));
        rsp = post("pcmc", "FlowActor", "queryFlowDetl", "flowid", "" + id);
        assertEquals(3, data(rsp).getChildren("Record").size());
        // The second step's type 2 comes back as a text label, not the code.
        assertEquals("中间过程", ((Element) data(rsp).getChildren("Record").get(1)).getChildText("detltp"));
        // A remark that was never set comes back as an empty string.
        assertEquals("", data(rsp).getChild("Record").getChildText("remark"));
        // An empty flowid and no steps are still accepted.
        assertEquals("0", result(post("pcmc", "FlowActor", "addFlow", "flowid", "", "flowna", "setup flow without id")));

        // The add, update and delete lists name step codes; step fields are sent only for B and D,
        // and C is dropped.
        rsp = post("pcmc", "FlowActor", "updateFlow", "flowid", "" + id, "flowna", "setup flow 2",
                "addDetlcds", "D", "updateDetlcds", "B", "delDetlcds", "C",
                "detlcd", "B", "detlpo", "2", "detltp", "2", "detlds", "Check again",
                "detlcd", "D", "detlpo", "4", "detltp", "3", "detlds", "Sign");
        assertEquals(errors(rsp), "0", result(rsp));
        // Ordered by position, the steps are now A, B and D.
        assertEquals("[A, B, D]", sql("select detlcd from mds_flw_detl where flowid = ? order by detlpo", id).toString());
        assertEquals("[Check again]", sql("select detlds from mds_flw_detl where flowid = ? and detlcd = 'B'", id).toString());

        // Deleting the flow removes its steps and the main row, checked by the two counts.
        assertEquals("0", result(post("pcmc", "FlowActor", "deleteFlow", "flowid", "" + id)));
        assertEquals("[0]", sql("select count(*) from mds_flw_detl where flowid = ?", id).toString());
        assertEquals("[0]", sql("select count(*) from mds_flw_main where flowid = ?", id).toString());
    }

    @Test
    public void grantsToUsersAndRolesAreReplacedAndShown() throws Exception {
        long id = addFlow("grant flow");
        long role = DBOprProxy.getNextSequenceNumber("pcmc_role");
        sql("insert into pcmc_role(roleid, subsysid, rolename, corpcode) values (?, 1, 'flow checker', '0000')", role);
        // Each grant is "id/name": ugranted for users, rgranted for roles, both on step B.
        Document rsp = post("pcmc", "FlowActor", "refreshFlowGrant", "flowid", "" + id, "detlcd", "B",
                "ugranted", "1/Administrator", "rgranted", role + "/flow checker");
        assertEquals(errors(rsp), "0", result(rsp));

        rsp = post("pcmc", "FlowActor", "queryFlowGrantUser", "flowid", "" + id, "detlcd", "B", "usercode", "admin");
        Element admin = data(rsp).getChild("Record");
        // Status 1 marks admin as granted on step B.
        assertEquals("1", admin.getChildText("status"));
        assertEquals("Administrator[admin]", admin.getChildText("userdisp"));
        // An empty userid is accepted with result 0.
        assertEquals("0", result(post("pcmc", "FlowActor", "queryFlowGrantUser", "flowid", "" + id, "detlcd", "B", "userid", "")));
        rsp = post("pcmc", "FlowActor", "queryFlowGrantRole", "flowid", "" + id, "detlcd", "A", "rolename", "flow checker");
        // The role was granted on B only, so on step A its status is 0.
        assertEquals("0", data(rsp).getChild("Record").getChildText("status"));

        rsp = post("pcmc", "FlowActor", "refreshFlowGrant", "flowid", "" + id, "detlcd", "B", "ugranted", "1/Administrator", "ugranted", "no-name");
        // "no-name" has no id part, and the refresh is refused with -3.
        assertEquals("-3", result(rsp));
        // The refused refresh leaves the two rows of the first one, with opertp 1 and 2.
        assertEquals("[1, 2]", sql("select opertp from mds_flw_oper where flowid = ? order by opertp", id).toString());
        assertEquals("0", result(post("pcmc", "FlowActor", "refreshFlowGrant", "flowid", "" + id, "detlcd", "B")));
        // A refresh with no grants clears step B; only B had any, so the whole flow counts 0.
        assertEquals("[0]", sql("select count(*) from mds_flw_oper where flowid = ?", id).toString());
    }
}
