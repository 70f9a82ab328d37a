/*
 * Runs the oams/pub organisation look-ups as user qb3u1 through SwitchCenter.doPost. They work on
 * QueryBeanTest's rows plus a few rows inserted here: an authorisation from user 9301 to 9302, an
 * HR person in department 9302 and a mail address. ok asserts result 0 and returns one column's
 * values as text.
 */
package com.valbetor.bimis.pcmc.pub;

import static com.valbetor.bimis.pcmc.sm.QueryBeanTest.col;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valbetor.bimis.pcmc.PcmcTest;
import com.valbetor.bimis.pcmc.sm.QueryBeanTest;
import com.valbetor.jraf.web.SwitchCenter;
import org.jdom.Document;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The organisation look-ups of oams/pub, on the rows of QueryBeanTest plus an authorisation, HR people and mail addresses. */
public class PubBeanTest extends PcmcTest {

    @BeforeClass
    public static void rows() throws Exception {
        QueryBeanTest.rows();
        // The authorisation row shows the extra rows are already there, so they are inserted only
        // once.
        if (sql("select authuser from oams_auth where authuser = 9301").isEmpty()) {
            // Makes user 9302 the file receiver of department 9302.
            sql("update pcmc_dept set filereceiver = 9302 where deptid = 9302");
            sql("insert into oams_auth(authuser, autheduser) values (9301, 9302)");
            sql("insert into oams_hr_baseinfo(id, empyna, brchno) values (9301, 'QB Clerk', 9302)");
            sql("insert into oams_mal_mailAddress(vEmail, vName) values ('qb3@example.com', 'QB Mail')");
        }
    }

    @Before
    public void asUser() throws Exception {
        login("qb3u1");
    }

    static Document pub(String action, String... fields) {
        return SwitchCenter.doPost(pkg("oams", "pub", action, fields));
    }

    static String ok(Document doc, String field) {
        assertEquals(errors(doc), "0", result(doc));
        return col(doc, field).toString();
    }

    @Test
    public void organisationLookUps() {
        assertEquals("[qb3u2]", ok(pub("getAuthedUserMsg", "authusercode", "qb3u1"), "authedcode"));
        assertEquals("[9301]", ok(pub("getDeptidByDeptcode", "deptcode", "qb3d1"), "deptid"));
        assertEquals("[QB Sub[qb3d2]]", ok(pub("getDeptNameByDeptid", "deptid", "9302"), "deptname"));
        assertEquals("[qb3u2]", ok(pub("getUserNameByUserid", "userid", "9302"), "usercode"));
        Document tree = pub("getDeptTree", "deptid", "1");
        // The department tree under 1 shows qb3d1 with one child department.
        assertEquals("1", col(tree, "childnum").get(col(tree, "deptcode").indexOf("qb3d1")));
        assertTrue(ok(pub("getDeptAndSelfTree"), "deptcode").contains("zzz"));
        assertEquals("[qb3u1]", ok(pub("getPersonByDept", "deptid", "9301"), "usercode"));
        // Without a deptid the look-up answers -2.
        assertEquals("-2", result(pub("getPersonByDept")));
        assertEquals("[qb3u2]", ok(pub("getMailPersonByDept", "deptid", "9302"), "usercode"));
        // deptid -1 reads the mail address rows instead of users.
        assertEquals("[QB Mail]", ok(pub("getMailPersonByDept", "deptid", "-1"), "username"));
        assertEquals("[QB Clerk]", ok(pub("getHrPersonByDept", "deptid", "9302"), "username"));
        assertEquals("[qb3u2]", ok(pub("getDeptByDeptid", "deptid", "9302"), "usercode"));
        // The same look-up posted to pcmc's PubBean must answer the same user.
        assertEquals("[qb3u2]", ok(SwitchCenter.doPost(pkg("pcmc", "PubBean", "getUserNameByUserid", "userid", "9302")), "usercode"));
    }

    @Test
    public void usercodeByUseridPostsThroughTheSwitch() {
        assertEquals("qb3u2", PubBean.getUsercodeByUserid("9302"));
        // An id with no user gives null.
        assertEquals(null, PubBean.getUsercodeByUserid("9399"));
    }
}
