/*
 * Checks the ESB user-sync actor, which lets an outside system add, change, read and remove users
 * and departments. A pushed user must reach pcmc_user, the forum, the mail server and the
 * directory with matching passwords, keep them through single sign-on, and be able to log in.
 * Pushed departments form a tree that is removed as a whole, and refused pushes leave no row
 * behind. Every test runs as admin; get asserts success before handing back the response's Data
 * element.
 */
package com.valbetor.bimis.pcmc.esb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valbetor.bimis.pcmc.PcmcTest;
import com.valbetor.bimis.pcmc.auth.JamesUser;
import com.valbetor.bimis.pcmc.auth.LDAPUser;
import com.valbetor.bimis.pcmc.sm.QueryBeanTest;
import com.valbetor.jraf.services.JrafSessionFactory;
import com.valbetor.jraf.util.Crypto;
import org.jasig.cas.client.util.AssertionHolder;
import org.jasig.cas.client.validation.AssertionImpl;
import org.jdom.Document;
import org.jdom.Element;
import org.junit.Before;
import org.junit.Test;

/** Users and departments pushed by an outside system (EsbUserSyncActor). */
public class UserSyncActorTest extends PcmcTest {

    @Before
    public void admin() throws Exception {
        login("admin");
    }

    private static String esb(String action, String... fields) {
        Document rsp = post("pcmc", "EsbUserSyncActor", action, fields);
        return result(rsp);
    }

    /**
     * A failed call fails the test, with the response's errors as the message.
     */
    private static Element get(String action, String field, String code) {
        Document rsp = post("pcmc", "EsbUserSyncActor", action, field, code);
        assertEquals(errors(rsp), "0", result(rsp));
        return rsp.getRootElement().getChild("Response").getChild("Data");
    }

    /** Whether the forum, the mail server and the directory each take the stored form of pw. */
    private static String passwords(String code, String pw) throws Exception {
        // pcmc stores encodeMD5 of the plain password; the forum holds that value hashed again and
        // upper-cased, while the mail server and directory verify the stored form. The three
        // answers are joined by spaces, e.g. "true true true".
        String stored = Crypto.encodeMD5(pw);
        LDAPUser d = new LDAPUser();
        d.setUserCode(code);
        try {
            return sql("select V_PASSWORD from JB_User where V_USERNAME = ?", code).contains(Crypto.encodeMD5(stored).toUpperCase())
                    + " " + JamesUser.getInfo(code).verifyPassword(stored) + " " + (d.loadInfo() && d.verifyPassword(stored));
        } finally {
            // Closes the session that getInfo and loadInfo used, even when a lookup throws.
            JrafSessionFactory.getInstance().getCurrentSession().close();
        }
    }

    @Test
    public void pushedUserIsAddedChangedAndRemoved() throws Exception {
        assertEquals("0", esb("addUser", "usercode", "esb_u1", "username", "Esb One", "userpwd", "pw", "deptcode", "0001"));
        assertEquals("true true true", passwords("esb_u1", "pw"));
        Element u = get("getUser", "usercode", "esb_u1");
        // A pushed user without a page size comes back with 15.
        assertEquals("Esb One 15 0001", u.getChildText("username") + " " + u.getChildText("pagesize") + " " + u.getChildText("deptcode"));
        assertEquals("0", esb("addDepartment", "deptcode", "esb_du", "deptname", "Esb Dept", "parentCode", "0001"));
        // The update moves the user to the department added just before and sets a phone the add
        // lacked.
        assertEquals("0", esb("updateUser", "usercode", "esb_u1", "username", "Esb 1", "phone", "555", "deptcode", "esb_du"));
        u = get("getUser", "usercode", "esb_u1");
        assertEquals("Esb 1 555 esb_du", u.getChildText("username") + " " + u.getChildText("phone") + " " + u.getChildText("deptcode"));
        AssertionHolder.setAssertion(new AssertionImpl("esb_u1"));
        assertEquals("0", result(post("pcmc", "sm_permission", "singleLogin", "usercode", "esb_u1", "corpcode", "0000")));
        assertEquals("true true true", passwords("esb_u1", "pw"));
        assertEquals("0", esb("changePassword", "usercode", "esb_u1", "userpwd", "new"));
        // changePassword stores encodeMD5 of the new plain password locally and, as the next check
        // shows, in all three targets.
        assertEquals("[" + Crypto.encodeMD5("new") + "]", sql("select userpwd from pcmc_user where usercode = 'esb_u1'").toString());
        assertEquals("true true true", passwords("esb_u1", "new"));
        assertEquals("0", esb("removeUser", "usercode", "esb_u1"));
        // Once the user is removed, getUser answers 2001.
        assertEquals("2001", esb("getUser", "usercode", "esb_u1"));
    }

    @Test
    public void pushedUserLogsInAndItsDepartmentIsListed() throws Exception {
        assertEquals("0", esb("addDepartment", "deptcode", "esb_cd", "deptname", "Esb Corp", "parentCode", "0001"));
        assertEquals("0", esb("addUser", "usercode", "esb_cu", "username", "Esb C", "userpwd", "pw", "deptcode", "esb_cd"));
        Object pwd = sql("select userpwd from pcmc_user where usercode = 'esb_cu'").get(0);
        // checklogin is given the stored hash as jraf_password, not the plain pw.
        assertEquals("0", result(post("pcmc", "sm_permission", "checklogin", "usercode", "esb_cu", "jraf_password", pwd.toString(), "corpcode", "0000")));
        // The department list must include the pushed department.
        assertTrue(QueryBeanTest.col(post("pcmc", "QueryBean", "getDeptList"), "deptcode").contains("esb_cd"));
    }

    @Test
    public void pushedDepartmentsFormATreeAndGoWithTheirChildren() throws Exception {
        assertEquals("0", esb("addDepartment", "deptcode", "esb_d1", "deptname", "D1", "parentCode", "0001"));
        assertEquals("0", esb("addDepartment", "deptcode", "esb_d2", "deptname", "D2", "parentCode", "esb_d1"));
        assertEquals("0", esb("addDepartment", "deptcode", "esb_d3", "deptname", "D3", "parentCode", "esb_d2"));
        assertEquals("0", esb("updateDepartment", "deptcode", "esb_d2", "deptname", "D2b", "linkman", "Li", "parentCode", "esb_d1"));
        Element d = get("getDepartment", "deptcode", "esb_d2");
        // esb_d2 sits two levels below 0001 and reports levelp 3; the update also set linkman and
        // kept parent esb_d1.
        assertEquals("D2b Li 3 esb_d1", d.getChildText("deptname") + " " + d.getChildText("linkman") + " " + d.getChildText("levelp") + " " + d.getChildText("parentCode"));
        // Removing the top department also removes its children: in the LIKE pattern each
        // underscore matches any one character, so it covers all three codes.
        assertEquals("0", esb("removeDepartment", "deptcode", "esb_d1"));
        assertEquals("[]", sql("select deptcode from pcmc_dept where deptcode like 'esb_d_'").toString());
    }

    @Test
    public void refusedPushesChangeNothing() throws Exception {
        // Refusal codes: 1001 when usercode is missing, 2001 for an existing user or department
        // code, 2002 for an unknown department, 3001 when removing an unknown department.
        assertEquals("1001", esb("addUser", "username", "No Code", "deptcode", "0001"));
        assertEquals("2001", esb("addUser", "usercode", "admin", "username", "Again", "deptcode", "0001"));
        assertEquals("2002", esb("addUser", "usercode", "esb_nodept", "username", "X", "deptcode", "esb_none"));
        assertEquals("2001", esb("addDepartment", "deptcode", "0001", "deptname", "Again"));
        assertEquals("3001", esb("removeDepartment", "deptcode", "esb_none"));
        // The user refused for its department was not created.
        assertEquals("[]", sql("select usercode from pcmc_user where usercode = 'esb_nodept'").toString());
    }
}
