/*
 * Exercises PrivActor as the admin on privilege systems, their modules and module roles. It also
 * covers query types and JSP pages with their page elements, grants of these to users and roles,
 * and the look-ups a logged-in user runs against those grants. The builders stack. role makes a
 * system, a module f and a role. grantedPage and grantedRole add types, elements and grants on top
 * of it. userWithRole and dept insert rows straight through SQL. Tests that point FileUtil's home
 * path at the temporary folder rely on home to reset it afterwards. The look-up test restores the
 * dictionary switches in finally, so the tests that follow see the earlier values.
 */
package com.valbetor.bimis.pcmc.priv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valbetor.bimis.pcmc.PcmcTest;
import com.valbetor.jraf.db.DBOprProxy;
import com.valbetor.jraf.services.AbstractParameterFactory;
import com.valbetor.jraf.util.FileUtil;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import org.jdom.Document;
import org.jdom.Element;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Privilege systems, modules, roles, types, page elements and grants, and their run-time look-ups. */
public class PrivActorTest extends PcmcTest {

    /**
     * A temporary web root for page files, created fresh and removed by JUnit around each test.
     */
    @Rule
    public TemporaryFolder web = new TemporaryFolder();

    @Before
    public void admin() throws Exception {
        login("admin");
    }

    @After
    public void home() {
        // Clears the home path that some tests point at the temporary folder, so the next test
        // does not resolve pages under a removed folder.
        FileUtil.setHomePath(null);
    }

    /** A system with one module and the module role funcrl. */
    static void role(String funcrl) {
        // The system code is the role code plus "s". For example, role("t6p") gives system t6ps,
        // module f and role t6p. Later tests rely on this naming, as in the tree keys t6gs and the
        // deletes of t6xs.
        ok(priv("addPrvBase", "bscode", funcrl + "s", "bsname", "S " + funcrl));
        ok(priv("addPrvFunc", "bscode", funcrl + "s", "funccd", "f", "funcna", "F " + funcrl));
        ok(priv("addPrvRole", "bscode", funcrl + "s", "funccd", "f", "funcrl", funcrl, "rolena", "R " + funcrl));
    }

    /**
     * Posts a PrivActor action; fields come as name, value pairs.
     */
    static Document priv(String action, String... fields) {
        return post("pcmc", "PrivActor", action, fields);
    }

    /** The field's texts over the answer's records. */
    public static List<String> col(Document doc, String field) {
        List<String> l = new ArrayList<String>();
        // Records come from Response/Data under the answer's root. A record lacking the field adds
        // null, so positions stay aligned across columns and indexOf on one column finds the
        // matching entry in another.
        for (Object o : doc.getRootElement().getChild("Response").getChild("Data").getChildren("Record")) {
            l.add(((Element) o).getChildText(field));
        }
        return l;
    }

    public static void ok(Document doc) {
        // Shows the answer's errors as the failure message when the result is not "0".
        assertEquals(errors(doc), "0", result(doc));
    }

    @Test
    public void systemsModulesAndRoles() throws Exception {
        ok(priv("addPrvBase", "bscode", "t6s1", "bsname", "Sys one", "status", "1", "sysopr", "admin", "operna", "Admin"));
        ok(priv("addPrvBase", "bscode", "t6s2", "bsname", "Sys two"));
        // Reuses the name of the first stored system, so a new system may share a name as long as
        // its code differs.
        ok(priv("addPrvBase", "bscode", "t6n3", "bsname", sql("select bsname from mds_prv_base").get(0).toString())); // named like the first row
        ok(priv("addPrvFunc", "bscode", "t6s1", "funccd", "f1", "funcna", "Func one"));
        ok(priv("addPrvRole", "bscode", "t6s1", "funccd", "f1", "funcrl", "t6r1", "rolena", "Role one"));
        // The code filter t6s picks t6s1 and t6s2 and leaves t6n3 out.
        Document d = priv("queryPrvBase", "oldbscode", "t6s");
        ok(d);
        assertEquals("[t6s1, t6s2]", col(d, "bscode").toString());
        // opernaUI joins the operator's name and code as name[code]; the system saved without them
        // shows null[null].
        assertEquals("[Admin[admin], null[null]]", col(d, "opernaUI").toString());
        d = priv("queryPrvFuncByID", "bscode", "t6s1");
        assertEquals("[Sys one]", col(d, "bsname").toString());
        d = priv("queryPrvPoleByID", "funcrl", "t6r1");
        assertEquals("[Func one]", col(d, "funcna").toString());
        // A role saved without a type shows typeim default.
        assertEquals("[default]", col(d, "typeim").toString());
        d = priv("queryPrvFuncRole", "bscode", "t6s1");
        // Without a module code the tree lists the system's modules with their role count; with
        // funccd it lists that module's roles as nodes of type role.
        assertEquals("[Func one[f1]][1]", col(d, "nodename") + "" + col(d, "childnum"));
        d = priv("queryPrvFuncRole", "bscode", "t6s1", "funccd", "f1");
        assertEquals("[Role one[t6r1]][role]", col(d, "nodename") + "" + col(d, "nodetype"));
        ok(priv("updatePrvBase", "bscode", "t6s2", "oldbscode", "t6s2", "bsname", "Sys 2"));
        ok(priv("updatePrvFunc", "bscode", "t6s1", "funccd", "f1", "oldfunccd", "f1", "funcna", "Func 1"));
        // oldfuncrl selects the row, so the role code itself changes from t6r1 to t6r2.
        ok(priv("updatePrvRole", "funcrl", "t6r2", "oldfuncrl", "t6r1", "bscode", "t6s1", "funccd", "f1", "rolena", "Role 2"));
        assertEquals("[Sys 2]", col(priv("queryPrvBase", "oldbscode", "t6s2"), "bsname").toString());
        assertEquals("[t6r2]", col(priv("queryPrvFuncRole", "bscode", "t6s1", "funccd", "f1"), "funcrl").toString());
    }

    @Test
    public void typesAndPageElements() throws Exception {
        role("t6p");
        // Lays out <root>/t6app/sub/page.jsp, and once the home path is the folder's root,
        // queryBsCode lists t6app as a system code.
        File page = new File(web.newFolder("t6app", "sub"), "page.jsp");
        // The JSP comment declares the page elements as id:name pairs separated by semicolons,
        // which queryPrvButn returns as objtid and objtna.
        Files.write(page.toPath(), "<%-- [add:Add;del:Delete] --%>\n<html/>".getBytes("UTF-8"));
        FileUtil.setHomePath(web.getRoot().getPath());
        assertTrue(col(priv("queryBsCode"), "bscode").contains("t6app"));
        Document d = priv("queryPrvTypeTree", "bscode", "t6app");
        assertEquals("[directory]", col(d, "filetype").toString());
        // Appending /sub to the directory's typecd steps one level down, where the page shows as a
        // jspfile.
        d = priv("queryPrvTypeTree", "bscode", "t6app", "typecd", col(d, "typecd").get(0) + "/sub");
        assertEquals("[page.jsp][jspfile]", col(d, "typena") + "" + col(d, "filetype"));
        d = priv("queryPrvButn", "typecd", page.getPath());
        assertEquals("[add, del][Add, Delete]", col(d, "objtid") + "" + col(d, "objtna"));
        // Reading the page for its elements must leave no handle to it open.
        assertEquals(0, opened(page));
        // Repeated objtid and objtna fields pair up in order, one element per pair.
        ok(priv("savePrvButn", "funcrl", "t6p", "oldtypecd", "", "typecd", page.getPath(), "typena", "Page",
                "objtid", "add", "objtna", "Add", "objtid", "del", "objtna", "Delete"));
        // addTypecds names the codes to add, each followed by its typecd and typena; the next call
        // removes q2 through delTypecds, leaving q1 as type 1 beside the page as type 2.
        ok(priv("saveOrUpdatePrvType", "funcrl", "t6p", "typetp", "1", "addTypecds", "q1,q2", "typecd", "q1", "typena", "Q one", "typecd", "q2", "typena", "Q two"));
        ok(priv("saveOrUpdatePrvType", "funcrl", "t6p", "typetp", "1", "delTypecds", "q2"));
        d = priv("queryPrvType", "funcrl", "t6p");
        // The page was sent as an absolute path but is stored relative to the home path, as
        // /t6app/sub/page.jsp.
        assertEquals("[/t6app/sub/page.jsp, q1][2, 1]", col(d, "typecd") + "" + col(d, "typetp"));
        assertEquals("[add, del]", sql("select objtid from mds_prv_butn where funcrl = 't6p' and typecd = '/t6app/sub/page.jsp' order by objtid").toString());
    }

    /** How many of this process's open files are the file (read from Linux's /proc). */
    static int opened(File f) throws Exception {
        int n = 0;
        // Each entry in /proc/self/fd links to an open file, so resolving it and comparing with
        // the file's canonical path counts handles to that file.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            n += fd.getCanonicalPath().equals(f.getCanonicalPath()) ? 1 : 0;
        }
        return n;
    }

    /** A user in dept 1 holding a new system role; answers {userid, roleid}. */
    static long[] userWithRole(String usercode) throws Exception {
        localUser(usercode, 1);
        // The user row inserted by localUser is found again by its code to get the id.
        long uid = ((Number) sql("select userid from pcmc_user where usercode = ?", usercode).get(0)).longValue();
        long rid = DBOprProxy.getNextSequenceNumber("pcmc_role");
        // The role is placed in subsystem 1, department 1 and corporation 0000, with its id from
        // the pcmc_role sequence.
        sql("insert into pcmc_role(roleid, subsysid, rolename, deptid, corpcode) values (?, 1, ?, 1, '0000')", rid, "role " + usercode);
        sql("insert into pcmc_user_role(userroleid, userid, roleid) values (?, ?, ?)", DBOprProxy.getNextSequenceNumber("pcmc_user_role"), uid, rid);
        return new long[] { uid, rid };
    }

    /** The module role with page /p.jsp (elements add, del) and query type calcgrant; add is granted to a new user, del and calcgrant to the user's role. */
    static long[] grantedPage(String funcrl, String usercode) throws Exception {
        role(funcrl);
        long[] u = userWithRole(usercode);
        ok(priv("savePrvButn", "funcrl", funcrl, "oldtypecd", "", "typecd", "/p.jsp", "typena", "Page", "objtid", "add", "objtna", "Add", "objtid", "del", "objtna", "Del"));
        ok(priv("saveOrUpdatePrvType", "funcrl", funcrl, "typetp", "1", "addTypecds", "calcgrant", "typecd", "calcgrant", "typena", "Calc"));
        // ugranted takes userid/usercode and rgranted roleid/name. Node type butn grants a page
        // element, and stypecd grants a query type.
        ok(priv("savePrvGrantInfo", "nodetype", "butn", "funcrl", funcrl, "typecd", "/p.jsp", "objtid", "add", "ugranted", u[0] + "/" + usercode));
        ok(priv("savePrvGrantInfo", "nodetype", "butn", "funcrl", funcrl, "typecd", "/p.jsp", "objtid", "del", "rgranted", u[1] + "/role"));
        ok(priv("savePrvGrantInfo", "nodetype", "stypecd", "funcrl", funcrl, "typecd", "calcgrant", "rgranted", u[1] + "/role"));
        return u;
    }

    @Test
    public void grantsToUsersAndRoles() throws Exception {
        long[] u = grantedPage("t6g", "t6gu");
        Document d = priv("queryPrvGrantUser", "nodetype", "butn", "funcrl", "t6g", "typecd", "/p.jsp", "objtid", "add");
        assertTrue(col(d, "userdisp").contains("t6gu[t6gu]"));
        // status 1 marks users holding the grant; admin holds none here, so it shows 0.
        assertEquals("1", col(d, "status").get(col(d, "usercode").indexOf("t6gu")));
        assertEquals("0", col(d, "status").get(col(d, "usercode").indexOf("admin")));
        d = priv("queryPrvGrantRole", "nodetype", "stypecd", "funcrl", "t6g", "typecd", "calcgrant");
        assertEquals("1", col(d, "status").get(col(d, "roleid").indexOf(String.valueOf(u[1]))));
        assertTrue(col(priv("queryPrvBusiTree"), "key").contains("t6gs"));
        // Node keys spell the path: the system, then system,module, then the role, and below it
        // role,type,typecd,element as in t6g,2,/p.jsp,add.
        assertEquals("[t6gs,f]", col(priv("queryPrvBusiTree", "bscode", "t6gs"), "key").toString());
        assertEquals("[t6g]", col(priv("queryPrvBusiTree", "bscode", "t6gs", "funccd", "f"), "key").toString());
        // At role level the tree lists the kinds of type, query types as 1 and JSP pages as 2.
        assertEquals("[查询类型[1], JSP类型[2]]", col(priv("queryPrvBusiTree", "funcrl", "t6g"), "nodename").toString());
        assertEquals("[Calc[calcgrant]]", col(priv("queryPrvBusiTree", "funcrl", "t6g", "typetp", "1"), "nodename").toString());
        // childnum 2 for the page counts its two elements, add and del.
        assertEquals("[2]", col(priv("queryPrvBusiTree", "funcrl", "t6g", "typetp", "2"), "childnum").toString());
        assertEquals("[t6g,2,/p.jsp,add, t6g,2,/p.jsp,del]", col(priv("queryPrvBusiTree", "funcrl", "t6g", "typetp", "2", "typecd", "/p.jsp"), "key").toString());
        assertTrue(col(priv("queryPcmcUser"), "usercode").contains("t6gu"));
    }

    @Test
    public void lookUpsAnswerWhatIsGrantedOnceSwitchedOn() throws Exception {
        grantedPage("t6l", "t6lu");
        login("t6lu");
        // Before the switches change, the page look-up answers hasStart 0 and the query look-up
        // returns nothing, although grants exist.
        assertEquals("[0]", col(priv("getJSPPriv", "jsppath", "/p.jsp"), "hasStart").toString());
        assertEquals("[]", col(priv("getSEARCHPriv"), "objtid").toString());
        switches("0", "1");
        try {
            // The user gets add through a user grant and del through the role grant.
            assertEquals("[add, del]", col(priv("getJSPPriv", "jsppath", "/p.jsp"), "objtid").toString());
            assertEquals("[t6l]", col(priv("getSEARCHPriv"), "objtid").toString());
            login("admin");
            // Saving a grant with neither ugranted nor rgranted clears del's grants, so only add
            // remains.
            ok(priv("savePrvGrantInfo", "nodetype", "butn", "funcrl", "t6l", "typecd", "/p.jsp", "objtid", "del"));
            login("t6lu");
            assertEquals("[add]", col(priv("getJSPPriv", "jsppath", "/p.jsp"), "objtid").toString());
            login("admin");
            // Clearing calcgrant's grants in the same way leaves the user no query types.
            ok(priv("savePrvGrantInfo", "nodetype", "stypecd", "funcrl", "t6l", "typecd", "calcgrant"));
            login("t6lu");
            assertEquals("[]", col(priv("getSEARCHPriv"), "objtid").toString());
        } finally {
            // Runs even when an assertion fails, putting the switches back to 1 and 0.
            switches("1", "0");
        }
    }

    /** Sets the dictionary switches of the page (jsp) and query (status) look-ups. */
    static void switches(String jsp, String status) throws Exception {
        // One update writes both rows, with the case picking the jsp value for code jsp and the
        // other for status. Refreshing the dict parameter then makes the look-ups read the new
        // values.
        sql("update sys_dict set dictname = case dictcode when 'jsp' then ? else ? end where dictcode in ('jsp', 'status')", jsp, status);
        AbstractParameterFactory.getInstance().getParameter("dict").refresh();
    }

    /** A new department under the parent; answers its id. */
    public static long dept(long parent, String code) throws Exception {
        long id = DBOprProxy.getNextSequenceNumber("pcmc_dept");
        // The department gets levelp 2, corporation 0000 and disable '0'.
        sql("insert into pcmc_dept(deptid, deptcode, pdeptid, levelp, deptname, corpcode, disable) values (?, ?, ?, 2, ?, '0000', '0')", id, code, parent, "Dept " + code);
        return id;
    }

    @Test
    public void departmentPrivilegesAreTheUsersDepartmentAndThoseBelow() throws Exception {
        long top = dept(1, "t6d1");
        long below = dept(top, "t6d2");
        // A sibling department not below top, which must stay out of the answer.
        dept(1, "t6d3");
        localUser("t6du", top);
        login("t6du");
        Document d = priv("getRolePriv");
        ok(d);
        // Only the user's department and the one below it appear, with levelp read back as the
        // float 2.0.
        assertEquals("[" + top + ", " + below + "][Dept t6d1, Dept t6d2][2.0, 2.0]", col(d, "objtid") + "" + col(d, "objtna") + col(d, "levelp"));
        assertEquals("true", d.getRootElement().getChild("Response").getChild("Data").getChildText("hasStart"));
    }

    @Test
    public void dataPrivilegesAsAnInListAndInOrder() throws Exception {
        List<PrivDataBean> beans = new ArrayList<PrivDataBean>();
        // The department id is cast to text for the condition built from the beans' objtid
        // strings.
        String id = "cast(deptid as varchar(20))";
        // With no beans the condition matches no department.
        assertEquals("[0]", sql("select count(*) from pcmc_dept where " + id + DataPrivUtil.getBrchSqlArray(beans, id)).toString());
        // Builds 2000 ids; the long condition must still select exactly the departments numbered
        // up to 2000.
        for (int i = 1; i <= 2000; i++) {
            PrivDataBean b = new PrivDataBean();
            b.setObjtid(String.valueOf(i));
            b.setLevelp(2f);
            beans.add(b);
        }
        assertEquals(sql("select count(*) from pcmc_dept where deptid <= 2000"), sql("select count(*) from pcmc_dept where " + id + DataPrivUtil.getBrchSqlArray(beans, id)));
        // PrivDataBean must be comparable for a TreeSet to hold it and find it again.
        assertTrue(new TreeSet<PrivDataBean>(beans.subList(0, 2)).contains(beans.get(0)));
    }

    /** The role with a query type and a page element, each granted to the admin. */
    static void grantedRole(String funcrl) {
        role(funcrl);
        ok(priv("saveOrUpdatePrvType", "funcrl", funcrl, "typetp", "1", "addTypecds", "q", "typecd", "q", "typena", "Q"));
        ok(priv("savePrvButn", "funcrl", funcrl, "oldtypecd", "", "typecd", "/p.jsp", "typena", "P", "objtid", "b", "objtna", "B"));
        ok(priv("savePrvGrantInfo", "nodetype", "stypecd", "funcrl", funcrl, "typecd", "q", "ugranted", "1/admin"));
        ok(priv("savePrvGrantInfo", "nodetype", "butn", "funcrl", funcrl, "typecd", "/p.jsp", "objtid", "b", "ugranted", "1/admin"));
    }

    static String left(String funcrl) throws Exception {
        // Renders the counts of role, type, element and the two grant tables for the role, each as
        // [n] and in that order.
        return sql("select count(*) from mds_prv_role where funcrl = ?", funcrl) + "" + sql("select count(*) from mds_prv_type where funcrl = ?", funcrl)
                + sql("select count(*) from mds_prv_butn where funcrl = ?", funcrl) + sql("select count(*) from mds_prv_btpr where funcrl = ?", funcrl)
                + sql("select count(*) from mds_prv_dtpr where funcrl = ?", funcrl);
    }

    @Test
    public void deletingClearsWhatHangsBelow() throws Exception {
        // The codes with an apostrophe check that the deletes handle quoted codes as well.
        for (String r : new String[] { "t6x", "t6y", "t6z", "t6w", "t6x'", "t6z'" }) {
            grantedRole(r);
        }
        // After grantedRole the role has one row, two types (q and the page), one element and one
        // grant in each grant table.
        assertEquals("[1][2][1][1][1]", left("t6x"));
        // Two bscode fields delete both systems in one call.
        ok(priv("deletePrvBase", "bscode", "t6xs", "bscode", "t6ys"));
        assertEquals("[0][0][0][0][0][0][0][0][0][0]", left("t6x") + left("t6y"));
        assertEquals("[0, 0]", sql("select count(*) from mds_prv_func where bscode = 't6xs' union all select count(*) from mds_prv_base where bscode = 't6ys'").toString());
        ok(priv("deletePrvFunc", "bscode", "t6zs", "funccd", "f"));
        // Deleting a module clears its role and everything below it.
        assertEquals("[0][0][0][0][0][0]", left("t6z") + sql("select count(*) from mds_prv_func where bscode = 't6zs'"));
        // The system above the deleted module stays.
        assertEquals("[1]", sql("select count(*) from mds_prv_base where bscode = 't6zs'").toString());
        ok(priv("deletePrvRole", "funcrl", "t6w"));
        // Deleting a role clears what hangs below it but leaves its module.
        assertEquals("[0][0][0][0][0][1]", left("t6w") + sql("select count(*) from mds_prv_func where bscode = 't6ws'"));
        ok(priv("deletePrvBase", "bscode", "t6x's"));
        ok(priv("deletePrvFunc", "bscode", "t6z's", "funccd", "f"));
        assertEquals("[0][0][0][0][0][0][0][0][0][0]", left("t6x'") + left("t6z'"));
    }

    @Test
    public void mistakesChangeNothing() throws Exception {
        role("t6m");
        // Adding an existing system code fails with -1 and an error text, and the stored name
        // stays unchanged.
        Document d = priv("addPrvBase", "bscode", "t6ms", "bsname", "again");
        assertEquals("-1", result(d));
        assertTrue(errors(d).contains("增加系统权限分类失败"));
        assertEquals("[S t6m]", sql("select bsname from mds_prv_base where bscode = 't6ms'").toString());
        // A grant without nodetype answers an empty result and stores nothing.
        assertEquals("", result(priv("savePrvGrantInfo", "funcrl", "t6m", "typecd", "q", "ugranted", "1/admin")));
        assertEquals("[0]", sql("select count(*) from mds_prv_dtpr where funcrl = 't6m'").toString());
        FileUtil.setHomePath(web.getRoot().getPath());
        // A typecd pointing above the home path lists nothing.
        assertEquals("[]", col(priv("queryPrvTypeTree", "bscode", "t6app", "typecd", web.getRoot().getParent()), "typecd").toString());
    }
}
