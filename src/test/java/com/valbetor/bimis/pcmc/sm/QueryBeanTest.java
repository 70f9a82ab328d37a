/*
 * Tests the look-ups of the QueryBean actor against fixed rows with ids from 9301 upward. The rows
 * are inserted once per database and kept across runs. Every test runs as qb3u1 unless it logs in
 * again. Requests go through q, which pages them at 100 rows on page 1, or through twoBlocks for
 * actions that take one value per Data block. Replies are read by col, which flattens Records
 * across Data blocks, and by ok, which first asserts result 0. Most assertions compare full result
 * lists, so extra rows matching a filter would break them.
 */
package com.valbetor.bimis.pcmc.sm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valbetor.bimis.pcmc.PcmcTest;
import com.valbetor.jraf.web.SwitchCenter;
import java.util.ArrayList;
import java.util.List;
import org.jdom.Document;
import org.jdom.Element;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The look-ups of sm/QueryBean, on departments 9301-9302, users qb3u1/qb3u2, subsystem 9301 and its roles and menus. */
public class QueryBeanTest extends PcmcTest {

    /**
     * Seeds departments, users, a subsystem with two roles and a two-level menu, and rows for
     * grants, shortcuts, role actions, parameters, notices, messages, pending jobs, a workflow
     * role and customer contacts. Department 9302 sits under 9301, qb3u1 and qb3u2 both hold role
     * 9301, and user 9303 holds roles 9302 and 1 while 9304 holds none.
     */
    @BeforeClass
    public static void rows() throws Exception {
        // The router is initialised before the inserts run through sql.
        SwitchCenter.init();
        String[] setup = {
            "insert into pcmc_dept(deptid, deptcode, pdeptid, levelp, deptname, corpcode, disable) values (9301, 'qb3d1', 1, 2, 'QB Dept', '0000', '0')",
            "insert into pcmc_dept(deptid, deptcode, pdeptid, levelp, deptname, corpcode, disable) values (9302, 'qb3d2', 9301, 3, 'QB Sub', '0000', '0')",
            "insert into pcmc_user(userid, deptid, usercode, username, userpwd, pagesize, disable, corpcode) values (9301, 9301, 'qb3u1', 'QB One', 'x', 20, '0', '0000')",
            "insert into pcmc_user(userid, deptid, usercode, username, userpwd, pagesize, disable, corpcode) values (9302, 9302, 'qb3u2', 'QB Two', 'x', 20, '0', '0000')",
            "insert into pcmc_subsys(subsysid, shortname, cnname, orderidx, issystem) values (9301, 'qb3s', 'QB System', 9, '1')",
            "insert into pcmc_role(roleid, subsysid, rolename, deptid, corpcode) values (9301, 9301, 'qb3r1', 9301, '0000')",
            "insert into pcmc_role(roleid, subsysid, rolename, deptid, corpcode) values (9302, 9301, 'qb3r2', 9301, '0000')",
            "insert into pcmc_user_role(userroleid, userid, roleid) values (9301, 9301, 9301)",
            "insert into pcmc_user_role(userroleid, userid, roleid) values (9302, 9302, 9301)",
            "insert into pcmc_user(userid, deptid, usercode, username, userpwd, pagesize, disable, corpcode) values (9303, 1, 'qbtwo', 'Two Systems', 'x', 20, '0', '0000')",
            "insert into pcmc_user(userid, deptid, usercode, username, userpwd, pagesize, disable, corpcode) values (9304, 1, 'qbnone', 'No Roles', 'x', 20, '0', '0000')",
            "insert into pcmc_user_role(userroleid, userid, roleid) values (9303, 9303, 9302)",
            "insert into pcmc_user_role(userroleid, userid, roleid) values (9304, 9303, 1)",
            "insert into pcmc_menu(menuid, subsysid, pmenuid, levelp, menuname, sortno, corpcode) values (9301, 9301, null, 1, 'qb3m1', 1, '0000')",
            "insert into pcmc_menu(menuid, subsysid, pmenuid, levelp, menuname, sortno, corpcode) values (9302, 9301, 9301, 2, 'qb3m2', 1, '0000')",
            "insert into pcmc_role_menu(rolemenuid, roleid, menuid, corpcode) values (9301, 9301, 9301, '0000')",
            "insert into pcmc_role_menu(rolemenuid, roleid, menuid, corpcode) values (9302, 9301, 9302, '0000')",
            "insert into pcmc_shortcut(shortcutid, userid, menuid, corpcode) values (9301, 9301, 9301, '0000')",
            "insert into pcmc_role_act(roleactid, roleid, oprid, action) values (9301, 9301, 'QueryBean', 'getUsers')",
            "insert into param_master(paramid, paramname) values (9301, 'qb3param')",
            "insert into param_detail(paramdetailid, paramid, paramcode, parammeanings) values (9302, 9301, 'B', 'second')",
            "insert into param_detail(paramdetailid, paramid, paramcode, parammeanings) values (9301, 9301, 'A', 'first')",
            "insert into pcmc_info(infoid, title, createuser, infotype) values (9301, 'qb3 notice', 9301, 'N')",
            "insert into pcmc_info(infoid, title, createuser, infotype) values (9302, 'qb3 other', 9301, 'M')",
            "insert into pcmc_message(messageid, title, createuser, createtime) values (9301, 'qb3 old', 9302, '2020-01-01 10:00:00')",
            "insert into pcmc_message(messageid, title, createuser, createtime) values (9302, 'qb3 new', 9302, '2020-01-02 10:00:00')",
            "insert into pcmc_sendgroup(sendgroupid, messageid, targetuser, isread) values (9301, 9301, 9301, '0')",
            "insert into pcmc_sendgroup(sendgroupid, messageid, targetuser, isread) values (9302, 9302, 9301, '0')",
            "insert into pcmc_pendjob(pendjobid, userid, title, sendtime, isvisited) values (9301, 9301, 'qb3 todo', '2020-01-01 10:00:00', '0')",
            "insert into pcmc_pendjob(pendjobid, userid, title, sendtime, isvisited) values (9302, 9301, 'qb3 done', '2020-01-02 10:00:00', '1')",
            "insert into scms_wf_userrole(userid, scrlid) values (9301, 'qb3flow')",
            "insert into bcrm_cfb_lnkm(lnkmid, custid, lnkmna) values (9301, 'qb3c1', 'Zhang')",
            "insert into bcrm_cfb_lnkm(lnkmid, custid, lnkmna) values (9302, 'qb3c2', 'Li')",
        };
        // Department 9301 marks an earlier run, so the fixed ids are inserted only once; a partly
        // seeded database is not repaired here.
        if (sql("select deptid from pcmc_dept where deptid = 9301").isEmpty()) {
            for (String s : setup) {
                sql(s);
            }
        }
    }

    @Before
    public void asUser() throws Exception {
        // Logging in before each test resets the caller after tests that log in as someone else.
        login("qb3u1");
    }

    /**
     * Appends PageSize and PageNo to the existing Request/PageInfo; a package without PageInfo
     * makes this throw NullPointerException.
     */
    static Document paged(Document doc, int size, int no) {
        Element pi = doc.getRootElement().getChild("Request").getChild("PageInfo");
        pi.addContent(new Element("PageSize").setText(String.valueOf(size))).addContent(new Element("PageNo").setText(String.valueOf(no)));
        return doc;
    }

    static Document q(String action, String... fields) {
        // Size 100 on page 1 keeps each expected list on a single page.
        return SwitchCenter.doPost(paged(pkg("pcmc", "QueryBean", action, fields), 100, 1));
    }

    /** The action with the field in two Request/Data blocks. */
    static Document twoBlocks(String action, String field, String v1, String v2) {
        Document doc = pkg("pcmc", "QueryBean", action, field, v1);
        // The second Data block repeats the field with the second value, so actions that read one
        // value per block get both.
        doc.getRootElement().getChild("Request").addContent(new Element("Data").addContent(new Element(field).setText(v2)));
        return SwitchCenter.doPost(doc);
    }

    /** The texts of the field in the Records under Response/Data, in order. */
    public static List<String> col(Document doc, String field) {
        List<String> texts = new ArrayList<String>();
        // Records from every Data block are joined in reply order; a Record without the field adds
        // null, and Records nested deeper are skipped.
        for (Object d : doc.getRootElement().getChild("Response").getChildren("Data")) {
            for (Object r : ((Element) d).getChildren("Record")) {
                texts.add(((Element) r).getChildText(field));
            }
        }
        return texts;
    }

    static List<String> ok(Document doc, String field) {
        // The error text is the assertion message, so a failing call shows why.
        assertEquals(errors(doc), "0", result(doc));
        return col(doc, field);
    }

    @Test
    public void businessParameters() throws Exception {
        assertTrue(ok(q("getParamMasterList"), "paramname").contains("qb3param"));
        // Detail B was inserted before A, so the [A, B] order comes from the query's ordering
        // rather than insert order.
        assertEquals("[A, B]", ok(q("getParamDetailList", "paramname", "qb3param"), "paramcode").toString());
        // The master detail is one Record whose own Record children are its two detail rows.
        Element master = q("getParamMasterDetail", "paramid", "9301").getRootElement().getChild("Response").getChild("Data").getChild("Record");
        assertEquals("qb3param", master.getChildText("paramname"));
        assertEquals(2, master.getChildren("Record").size());
        // Posted without paging, the master list returns -2.
        assertEquals("-2", result(SwitchCenter.doPost(pkg("pcmc", "QueryBean", "getParamMasterList"))));
    }

    @Test
    public void infoListFiltersByTypeAndTitle() {
        // Only the type N row matches; the other row also starts with qb3 but has type M.
        Document rsp = q("getInfoList", "infotype", "N", "title", "qb3");
        assertEquals("[qb3 notice]", ok(rsp, "title").toString());
        // username is the name of the creator, user 9301.
        assertEquals("[QB One]", col(rsp, "username").toString());
    }

    @Test
    public void oneUsersDetail() {
        Document rsp = q("getUserDetail", "userid", "9301");
        assertEquals(errors(rsp), "0", result(rsp));
        // getUserDetail puts the user's fields directly on Data, while its roles come as Records
        // read by col.
        Element data = rsp.getRootElement().getChild("Response").getChild("Data");
        assertEquals("qb3u1", data.getChildText("usercode"));
        assertEquals("qb3d1", data.getChildText("deptcode"));
        assertEquals("[qb3r1]", col(rsp, "rolename").toString());
        // Without userid the call returns -2.
        assertEquals("-2", result(q("getUserDetail")));
        // The user and department must match: 9302 lives in 9302, so the pair 9302/9301 yields no
        // roles.
        assertEquals("[qb3r1]", ok(q("getUserByUserIdAndDeptId", "userid", "9302", "deptid", "9302"), "rolename").toString());
        assertEquals("[]", ok(q("getUserByUserIdAndDeptId", "userid", "9302", "deptid", "9301"), "rolename").toString());
        // The detail Record nests a Record per role whose subsystem name is QB System.
        Element rec = q("getUserDetailAndRoleList", "userid", "9302").getRootElement().getChild("Response").getChild("Data").getChild("Record");
        assertEquals("qb3d2", rec.getChildText("deptcode"));
        assertEquals("QB System", rec.getChild("Record").getChildText("cnname"));
        assertEquals("[QB Sub]", ok(q("getUserInfo", "userid", "9302"), "deptname").toString());
        assertEquals("[QB Sub]", ok(q("findDeptNameByUsercode", "usercode", "qb3u2"), "deptname").toString());
    }

    @Test
    public void seededAdminSeesThePeopleOfItsDepartment() throws Exception {
        login("admin");
        assertTrue(ok(q("getUsers", "deptid", "1"), "usercode").contains("admin"));
        // Department 1 is also searched through the oams pub actor, which must list admin too.
        assertTrue(ok(SwitchCenter.doPost(pkg("oams", "pub", "getPersonByDept", "deptid", "1")), "usercode").contains("admin"));
    }

    @Test
    public void usersWithRolesInTwoSubsystemsOrNoneSearchUsers() throws Exception {
        login("qbtwo");
        // qbtwo holds role 9302 in subsystem 9301 and role 1, and still finds users in department
        // 1, both admin and itself.
        assertTrue(ok(q("getUsers", "deptid", "1"), "userid").containsAll(List.of("1", "9303")));
        login("qbnone");
        // A user with no roles gets an empty list instead of an error.
        assertEquals("[]", ok(q("getUsers", "deptid", "1"), "userid").toString());
    }

    @Test
    public void userSearchesAndLists() {
        // Department ids 9301 and 9302 sent in two Data blocks return the users of both.
        assertEquals("[qb3u1, qb3u2]", ok(twoBlocks("getUsers", "deptid", "9301", "9302"), "usercode").toString());
        // Without a department id getUsers returns 1001.
        assertEquals("1001", result(q("getUsers")));
        // getDeptUsers looks at the given department only, not at departments above it.
        assertEquals("[qb3u2]", ok(q("getDeptUsers", "deptid", "9302"), "usercode").toString());
        // The prefix "QB " matches QB One and QB Two, but not the names of users 9303 and 9304.
        assertEquals("[qb3u1, qb3u2]", ok(q("getUserList", "username", "QB "), "usercode").toString());
        // Both matching users hold role 9301, so each rolecount is 1.
        assertEquals("[1, 1]", ok(q("getUserListByRole", "roleid", "9301", "userna", "qb3u"), "rolecount").toString());
        Document scms = q("getUserListBySCMSRole", "scrlid", "qb3flow");
        List<String> codes = ok(scms, "usercode");
        // The order of this list is not fixed, so each user's rolecount is found by its position
        // in the usercode list: qb3u1 has qb3flow, qb3u2 does not.
        assertEquals("1", col(scms, "rolecount").get(codes.indexOf("qb3u1")));
        assertEquals("0", col(scms, "rolecount").get(codes.indexOf("qb3u2")));
    }

    @Test
    public void departmentsAndTrees() {
        // Only the direct child of 9301 is returned.
        assertEquals("[qb3d2]", ok(q("getSubDeptInfo", "deptid", "9301"), "deptcode").toString());
        assertEquals("[qb3d1]", ok(q("getDepts", "deptcode", "qb3d1"), "deptcode").toString());
        // getDepts with no filter returns 1001.
        assertEquals("1001", result(q("getDepts")));
        assertEquals("[qb3d2]", ok(q("getSubDepts", "deptid", "9301", "recursive", "1"), "deptcode").toString());
        Document tree = q("getOrgSubDepts", "deptid", "9301");
        // The tree of 9301 holds its user qb3u1, whose code comes in the deptcode column, as a
        // child node, then department qb3d2 as a parent node. Its childnum of 1 differs from the
        // user's 0.
        assertEquals("[qb3u1, qb3d2]", ok(tree, "deptcode").toString());
        assertEquals("[childnode, parentnode]", col(tree, "nodetype").toString());
        assertEquals("[0, 1]", col(tree, "childnum").toString());
        // Without a department id the recursive listing includes the root 0001 and both seeded
        // departments.
        assertTrue(ok(q("getSubDepts", "recursive", "1"), "deptcode").containsAll(List.of("0001", "qb3d1", "qb3d2")));
        assertTrue(ok(q("getOrgSubDepts"), "deptcode").contains("0001"));
        assertTrue(ok(q("getDeptList"), "deptcode").containsAll(List.of("qb3d1", "qb3d2")));
    }

    @Test
    public void menusAndShortcuts() {
        // qb3u1's one shortcut points at qb3m1.
        assertEquals("[qb3m1]", ok(q("getMenuShortCuts", "subsysid", "9301"), "menuname").toString());
        // With no pmenuid only top-level menus are listed; with pmenuid 9301 only its child qb3m2.
        assertEquals("[qb3m1]", ok(q("getMenuListBySubSysID", "subsysid", "9301"), "menuname").toString());
        assertEquals("[qb3m2]", ok(q("getMenuListBySubSysID", "subsysid", "9301", "pmenuid", "9301"), "menuname").toString());
        assertEquals("[qb3m1, qb3m2]", ok(q("getMenuList"), "menuname").toString());
        // In the shortcut tree the menu held as a shortcut is marked checked and the other gets an
        // empty selected text.
        assertEquals("[checked, ]", ok(q("getMenuShortCutTree", "subsysid", "9301", "userid", "9301"), "selected").toString());
    }

    @Test
    public void subsystems() {
        // qb3u1's roles all lie in subsystem 9301, so only qb3s is listed.
        assertEquals("[qb3s]", ok(q("getUserPcmcSubsys"), "shortname").toString());
        // Subsystems 1 and 9301 sent in two Data blocks give pcmc and qb3s; with no id the call
        // returns 1001.
        assertEquals("[pcmc, qb3s]", ok(twoBlocks("getSubSyss", "subsysid", "1", "9301"), "shortname").toString());
        assertEquals("1001", result(q("getSubSyss")));
    }

    @Test
    public void rolesAndPermissions() {
        // Role 9301 holds both menus, so both come back selected.
        assertEquals("[checked, checked]", ok(q("getPermissions", "roleid", "9301"), "selected").toString());
        // The role action row exists only for role 9301, so the same check for 9302 is empty.
        assertEquals("[getUsers]", ok(q("getRoleActExits", "roleid", "9301", "oprid", "QueryBean", "action", "getUsers"), "action").toString());
        assertEquals("[]", ok(q("getRoleActExits", "roleid", "9302", "oprid", "QueryBean", "action", "getUsers"), "action").toString());
        assertEquals("[QB System]", ok(q("getSubRoleDetail", "roleid", "9301"), "cnname").toString());
        // For user 9301 in subsystem 9301, qb3r1 is granted and qb3r2 is the only one not granted.
        assertEquals("[qb3r1]", ok(q("getGrantRoleList", "userid", "9301", "subsysid", "9301"), "rolename").toString());
        assertEquals("[qb3r2]", ok(q("getUnGrantRoleList", "userid", "9301", "subsysid", "9301"), "rolename").toString());
    }

    @Test
    public void messages() {
        // Both unread messages sent to qb3u1 come back newest first by create time.
        assertEquals("[qb3 new, qb3 old]", ok(q("getMessageList", "isread", "0"), "title").toString());
        Document rsp = q("getNewMsgs", "isread", "0");
        // getNewMsgs returns only the newest message, with msgs giving the unread count of 2.
        assertEquals("[qb3 new]", ok(rsp, "title").toString());
        assertEquals("[2]", col(rsp, "msgs").toString());
    }

    @Test
    public void searchLogFindsLoggedActions() throws Exception {
        // The log search starts today, so only actions made during this run can match.
        String day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        // Changing the skin as qb3u1 writes the log entry that searchLog must then find.
        SwitchCenter.doPost(pkg("pcmc", "SkinUtilActor", "changeSkinname", "skinname", "qb3skin"));
        Document rsp = q("searchLog", "userid", "9301", "begindate", day, "sysname", "pcmc");
        assertTrue(ok(rsp, "actions").contains("changeSkinname"));
        // The first row's logged request must contain the skin name sent above.
        assertTrue(col(rsp, "xmldoc").get(0).contains("qb3skin"));
        // The same search limited to the oams system finds nothing.
        assertEquals("[]", ok(q("searchLog", "userid", "9301", "begindate", day, "sysname", "oams"), "actions").toString());
    }

    @Test
    public void pendingJobsAndCustomers() {
        // Only the pending job not yet visited is listed.
        assertEquals("[qb3 todo]", ok(q("getPendJobList"), "title").toString());
        assertEquals("[qb3c2]", ok(q("getCustDetail", "lnkmid", "9302"), "custid").toString());
        // The custid prefix qb3 matches both contacts; the name prefix Zh keeps only Zhang.
        assertEquals("[Zhang]", ok(q("getCustList", "custid", "qb3", "lnkmna", "Zh"), "lnkmna").toString());
    }
}
