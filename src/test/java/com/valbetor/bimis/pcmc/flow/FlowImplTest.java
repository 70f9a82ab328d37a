/*
 * Tests the flow engine on a three-step flow (steps A, B and C), created fresh for each test and
 * granted to user 1. The act helper runs one action through a new IFlow for module "bs" and
 * function "fn", then reads the state back through another new IFlow. It closes the session and
 * answers "answer currcd+isover", or "answer none" when the object has no status. The tests cover
 * commits, sends back, a restart, the end at the last step, a failed save and lost grants; one
 * test checks chart labels.
 */
package com.valbetor.bimis.pcmc.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valbetor.bimis.pcmc.PcmcTest;
import com.valbetor.bimis.pcmc.flow.db.MdsFlwAppr;
import com.valbetor.jraf.services.JrafSessionFactory;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;

/** A business object moved through a flow's steps by a module, as the logged-in user's grants allow. */
public class FlowImplTest extends PcmcTest {

    private long flowid;

    @Before
    public void flowGrantedToAdmin() throws Exception {
        login("admin");
        flowid = FlowActorTest.addFlow("engine flow " + System.nanoTime());
        for (String step : new String[] { "A", "B", "C" }) {
            // The grants name steps A, B and C of the new flow; without them the admin could not
            // move objects through it.
            post("pcmc", "FlowActor", "refreshFlowGrant", "flowid", "" + flowid, "detlcd", step, "ugranted", "1/Administrator");
        }
    }

    /** One action of a module's request on the object, in a session of its own; answers "answer step isover". */
    private String act(String objscd, String action) {
        IFlow flow = FlowFactory.getFlow(flowid, "bs", "fn", objscd);
        flow.setApprtx(action);
        // Any action other than "commit" or "back" begins the flow anew; the tests pass "begin".
        String answer = "commit".equals(action) ? flow.doCommitAction() : "back".equals(action) ? flow.doBackAction() : flow.doBeginAction();
        flow = FlowFactory.getFlow(flowid, "bs", "fn", objscd);
        // A null current status means the object never entered the flow. Otherwise the step code
        // and isover are joined, for example "A0".
        String state = flow.getFlowAss().getCurrStatus() == null ? "none"
                : flow.getFlowAss().getCurrStatus().getCurrcd() + flow.getFlowAss().getCurrStatus().getIsover();
        // Closing here makes the next call of act see only saved state.
        JrafSessionFactory.getInstance().getCurrentSession().close();
        return answer + " " + state;
    }

    @Test
    public void objectIsCommittedSentBackAndRestarted() throws Exception {
        // Trace: a back with no status answers 0; commit enters A; back at the first step is
        // refused and stays at A. The next commit moves to B and back returns to A; commit reaches
        // B again, and begin restarts at A, answering 1.
        assertEquals("0 none", act("o1", "back"));
        assertEquals("1 A0", act("o1", "commit"));
        assertEquals("0 A0", act("o1", "back"));
        assertEquals("1 B0", act("o1", "commit"));
        assertEquals("1 A0", act("o1", "back"));
        assertEquals("1 B0", act("o1", "commit"));
        assertEquals("1 A0", act("o1", "begin"));
        StringBuilder log = new StringBuilder();
        for (MdsFlwAppr a : FlowFactory.getFlow(flowid, "bs", "fn", "o1").getFlowAss().getFlowStepDetail()) {
            log.append(a.getDetlcd()).append(a.getApprst()).append(a.getApprtx()).append(' ');
        }
        // Each saved action leaves one row holding the step the object was at, apprst (1 commit, 2
        // back, 3 begin) and the text. The two refused backs leave no row, so there are five rows
        // for seven actions.
        assertEquals("1commit A1commit B2back A1commit B3begin ", log.toString());
        JrafSessionFactory.getInstance().getCurrentSession().close();
    }

    @Test
    public void failedSaveAnswersZeroAndSavesNothing() throws Exception {
        IFlow flow = FlowFactory.getFlow(flowid, "bs", "fn", "o4");
        // The 600-character text is long enough to make the save fail. The commit then answers 0,
        // and the later checks show no status and no log row for o4.
        flow.setApprtx(new String(new char[600]).replace('\0', 'x'));
        assertEquals("0", flow.doCommitAction());
        JrafSessionFactory.getInstance().getCurrentSession().close();
        assertEquals("0 none", act("o4", "back"));
        assertEquals("[0]", sql("select count(*) from mds_flw_appr where flowid = ? and objscd = 'o4'", flowid).toString());
    }

    @Test
    public void lastStepEndsTheFlow() throws Exception {
        // Two commits bring o2 to B, and the third enters C, which ends the flow (isover 1). After
        // that, both commit and back answer 0 and the state stays C1.
        act("o2", "commit");
        act("o2", "commit");
        assertEquals("1 C1", act("o2", "commit"));
        assertEquals("0 C1", act("o2", "commit"));
        assertEquals("0 C1", act("o2", "back"));
    }

    @Test
    public void chartLabelsCutOnlyNamesLongerThanFive() {
        Map<String, String> a = new HashMap<String, String>(), b = new HashMap<String, String>();
        a.put("detlcd", "A");
        a.put("detlds", "Check");
        b.put("detlcd", "B");
        b.put("detlds", "Approve");
        // Labels are the step code, an encoded separator and the description, followed by an
        // input. "Check" (five characters) is kept whole, while "Approve" is cut to "Appro...";
        // the steps are joined by v:line elements.
        String vml = FlowChart.drawFlowChart(Arrays.asList(a, b));
        assertTrue(vml, vml.contains("A&#65306;Check<input") && vml.contains("B&#65306;Appro...<input") && vml.contains("<v:line"));
    }

    @Test
    public void userWithoutGrantCannotMoveTheObject() throws Exception {
        act("o4", "commit");
        act("o4", "commit");
        // A refresh that names only a role grant replaces the admin's user grant on B, so the back
        // at B is refused and o4 stays at B0.
        post("pcmc", "FlowActor", "refreshFlowGrant", "flowid", "" + flowid, "detlcd", "B", "rgranted", "1/role 1");
        assertEquals("0 B0", act("o4", "back"));
        // A refresh with no grant at all, and then one granting only role 1, both leave the admin
        // unable to enter the flow at A with o3.
        post("pcmc", "FlowActor", "refreshFlowGrant", "flowid", "" + flowid, "detlcd", "A");
        assertEquals("0 none", act("o3", "commit"));
        post("pcmc", "FlowActor", "refreshFlowGrant", "flowid", "" + flowid, "detlcd", "A", "rgranted", "1/role 1");
        assertEquals("0 none", act("o3", "commit"));
    }
}
