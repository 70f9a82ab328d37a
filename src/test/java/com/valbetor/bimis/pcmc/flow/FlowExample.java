/*
 * Runs a whole approval flow from a main method through the switch center. It logs in as the admin
 * user, creates a three-step flow with FlowActor requests, and grants every step to that user. It
 * then drives one business object through seven commit and back actions, printing each answer and
 * the step reached. Each action uses a fresh IFlow from FlowFactory and closes the current session
 * afterwards, so the state printed comes from a new flow object. Finally it prints the object's
 * approval log and draws the flow chart from the flow's step list.
 */
package com.valbetor.bimis.pcmc.flow;

import com.valbetor.bimis.pcmc.flow.db.MdsFlwAppr;
import com.valbetor.bimis.pcmc.flow.db.MdsFlwDetl;
import com.valbetor.bimis.pcmc.flow.db.MdsFlwInst;
import com.valbetor.jraf.security.Authenticator;
import com.valbetor.jraf.security.UserAuthenticator;
import com.valbetor.jraf.services.BimisUser;
import com.valbetor.jraf.services.JrafSessionFactory;
import com.valbetor.jraf.util.PkgUtil;
import com.valbetor.jraf.web.HttpProcesser;
import com.valbetor.jraf.web.SwitchCenter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.jdom.Document;
import org.jdom.Element;

/**
 * The calling module's part of an approval flow (README: "Running a flow"): as the logged-in admin it sets up a
 * flow of three steps granted to itself, takes one business object from the first step through commit and back,
 * prints what the flow answers and the approval log, and draws the flow chart.
 */
public class FlowExample {

    public static void main(String[] args) throws Exception {
        // SwitchCenter must be initialised before any package is posted or any user is looked up.
        // The authenticator set next supplies the userid that post() writes into every package's
        // session.
        SwitchCenter.init();
        BimisUser admin = BimisUser.getInfoforCode("admin");
        Authenticator.setAuthenticator(new UserAuthenticator(admin));
        // The timestamp keeps the name unique per run, because queryFlow finds the flow by name
        // and only the first Record is read back.
        String name = "Example flow " + System.currentTimeMillis();
        // Step fields come in groups of four (detlcd, detlpo, detltp, detlds), one group per step,
        // so this defines APPLY, CHECK and SIGN at positions 1, 2 and 3.
        post("addFlow", "flowna", name, "detlcd", "APPLY", "detlpo", "1", "detltp", "1", "detlds", "Application",
                "detlcd", "CHECK", "detlpo", "2", "detltp", "2", "detlds", "Check", "detlcd", "SIGN", "detlpo", "3", "detltp", "3", "detlds", "Sign-off");
        Element flow = new PkgUtil(post("queryFlow", "flowna", name)).getRspData().getChild("Record");
        Long flowid = Long.valueOf(flow.getChildText("flowid"));
        for (String step : new String[] { "APPLY", "CHECK", "SIGN" }) {
            // Each step is granted to the admin in the form "userid/username", the same form the
            // tests use, for example "1/Administrator".
            post("refreshFlowGrant", "flowid", "" + flowid, "detlcd", step, "ugranted", admin.getUserID() + "/" + admin.getUserName());
        }
        System.out.println("flow " + flowid + " \"" + name + "\" set up; steps granted to " + admin.getUserCode());

        // Tying the object code to the flow id gives every run an object that has never been in a
        // flow.
        String objscd = "LOAN-" + flowid;
        // Traced with the behaviour FlowImplTest asserts, the object enters APPLY, moves to CHECK,
        // goes back to APPLY, and is refused a back at the first step. It then reaches CHECK and
        // SIGN, which ends the flow, and the last commit is refused.
        for (String action : new String[] { "commit", "commit", "back", "back", "commit", "commit", "commit" }) {
            // A new IFlow under module "EXAMPLE" and function "approve" is built for every action,
            // so only what was saved carries over between actions.
            IFlow f = FlowFactory.getFlow(flowid, "EXAMPLE", "approve", objscd);
            f.setApprtx(action + " by the example");
            String answer = "commit".equals(action) ? f.doCommitAction() : f.doBackAction();
            // Closing the current session ends the action's unit of work, so the status read on
            // the next line comes through a new session.
            JrafSessionFactory.getInstance().getCurrentSession().close();
            MdsFlwInst now = FlowFactory.getFlow(flowid, "EXAMPLE", "approve", objscd).getFlowAss().getCurrStatus();
            System.out.println(action + " -> " + answer + "   now at " + now.getCurrcd() + ", isover " + now.getIsover());
        }
        // getFlowAss gives both the approval log (getFlowStepDetail) and, through getDataInstance,
        // the step definitions of the flow.
        IFlowAss ass = FlowFactory.getFlow(flowid, "EXAMPLE", "approve", objscd).getFlowAss();
        System.out.println("approval log of " + objscd + ":");
        for (MdsFlwAppr a : ass.getFlowStepDetail()) {
            System.out.println("  " + a.getApprid() + " step '" + a.getDetlcd() + "' apprst " + a.getApprst() + " " + a.getUserna() + ": " + a.getApprtx());
        }
        List<Map<String, String>> steps = new ArrayList<Map<String, String>>();
        // drawFlowChart takes one map per step with the keys detlcd and detlds, the same shape the
        // chart test builds.
        for (MdsFlwDetl d : ass.getDataInstance().getDetailList("" + flowid)) {
            Map<String, String> m = new HashMap<String, String>();
            m.put("detlcd", d.getId().getDetlcd());
            m.put("detlds", d.getDetlds());
            steps.add(m);
        }
        FlowChart.drawFlowChart(steps);
        JrafSessionFactory.getInstance().getCurrentSession().close();
        System.exit(0);
    }

    /** Posts a FlowActor package of the logged-in user, as the servlet does. */
    private static Document post(String action, String... fields) {
        Document doc = HttpProcesser.createRequestPackage("pcmc", "FlowActor", action);
        PkgUtil pkg = new PkgUtil(doc);
        for (int i = 0; i < fields.length; i += 2) {
            // Fields are name/value pairs, so an odd count makes fields[i + 1] throw.
            pkg.getReqData().addContent(new Element(fields[i]).setText(fields[i + 1]));
        }
        // The session userid comes from the current authenticator, so every package runs as the
        // user set in main.
        pkg.getSession().addContent(new Element("userid").setText("" + UserAuthenticator.currentAuthenticator().getUser().getUserID()));
        return SwitchCenter.doPost(doc);
    }
}
