/*
 * Tests UserSyncActor against the central user data it reads. It covers syncing departments,
 * single users and all users into pcmc_dept and pcmc_user, a user list longer than one page, a
 * repeated syncAllDepartment, a user the central data does not know, and the hasStartSync switch
 * read from the dictionary. Each test starts as admin with the two known users and departments
 * deleted, so every insert is seen fresh.
 */
package com.valbetor.bimis.pcmc.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.valbetor.bimis.pcmc.PcmcTest;
import com.valbetor.bimis.pcmc.filter.LoginSyncFilter;
import com.valbetor.bimis.pcmc.filter.LoginSyncFilterTest;
import com.valbetor.jraf.services.AbstractParameterFactory;
import java.nio.file.Files;
import java.nio.file.Path;
import org.jdom.Document;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Pulling users and departments from the central user system (the stand-in's data file stubs/cn/valbetor/uap/uap.xml). */
public class UserSyncActorTest extends PcmcTest {

    @BeforeClass
    public static void webApp() throws Exception {
        LoginSyncFilterTest.port();
    }

    @Before
    public void fresh() throws Exception {
        login("admin");
        sql("delete from pcmc_user where usercode in ('uapuser1', 'uapuser2')");
        sql("delete from pcmc_dept where deptcode in ('8101', '8102')");
    }

    private static String hasStart() {
        // hasStart is read as text from the first Record of the response Data; it is "1" or "0" in
        // these tests.
        return post("pcmc", "UserSyncActor", "hasStartSync").getRootElement().getChild("Response").getChild("Data").getChild("Record").getChildText("hasStart");
    }

    @Test
    public void departmentsThenUsersArePulled() throws Exception {
        assertEquals("0", result(post("pcmc", "UserSyncActor", "syncDepartment")));
        // Both departments land under corp 0000.
        assertEquals("[0000, 0000]", sql("select corpcode from pcmc_dept where deptcode in ('8101', '8102')").toString());
        Document rsp = post("pcmc", "UserSyncActor", "syncUser", "usercode", "uapuser1");
        assertEquals(errors(rsp), "0", result(rsp));
        // uapuser1 gets deptid 8101, corp 0000 and the name from the central data.
        assertEquals("[8101 0000 UAP User One]", sql("select concat(deptid, ' ', corpcode, ' ', username) from pcmc_user where usercode = 'uapuser1'").toString());
        assertEquals("0", result(post("pcmc", "UserSyncActor", "syncAllUser")));
        // syncAllUser brings in uapuser2 disabled ('1') under 8102. It also leaves ssouser with
        // deptid 1 and turns hasStart on.
        assertEquals("[8102 0000 1]", sql("select concat(deptid, ' ', corpcode, ' ', disable) from pcmc_user where usercode = 'uapuser2'").toString());
        assertEquals("[1]", sql("select deptid from pcmc_user where usercode = 'ssouser'").toString());
        assertEquals("1", hasStart());
    }

    @Test
    public void usersPastTheFirstPageFindTheirOrgs() throws Exception {
        StringBuilder x = new StringBuilder("<uap>");
        // Five hundred bulk users ahead of uapuser2 push it past the first page of the user list.
        for (int i = 0; i < 500; i++) {
            x.append("<user name=\"bulk" + i + "\" alias=\"\" remark=\"\" state=\"1\" orgId=\"8101\" appId=\"pcmc\"/>");
        }
        // The temporary file's URL replaces the service address for this test; the finally block
        // restores it and removes the bulk users and the file.
        Path file = Files.writeString(Files.createTempFile("uap", ".xml"), x + "<user name=\"uapuser2\" alias=\"\" remark=\"\" state=\"1\" orgId=\"8102\" appId=\"pcmc\"/></uap>");
        String url = LoginSyncFilter.userServiceUrl;
        try {
            LoginSyncFilter.userServiceUrl = file.toUri().toString();
            assertEquals("0", result(post("pcmc", "UserSyncActor", "syncDepartment")));
            // Department 8102 is renamed first, so seeing Sales East again shows that syncAllUser
            // refreshed uapuser2's org after the first page.
            sql("update pcmc_dept set deptname = 'Old' where deptcode = '8102'");
            assertEquals("0", result(post("pcmc", "UserSyncActor", "syncAllUser")));
            assertEquals("[Sales East]", sql("select deptname from pcmc_dept where deptcode = '8102'").toString());
        } finally {
            LoginSyncFilter.userServiceUrl = url;
            sql("delete from pcmc_user where usercode like 'bulk%'");
            Files.delete(file);
        }
    }

    @Test
    public void allDepartmentsAreInsertedOnceWhenFewerThanAPage() throws Exception {
        assertEquals("0", result(post("pcmc", "UserSyncActor", "syncAllDepartment")));
        assertEquals("0", result(post("pcmc", "UserSyncActor", "syncAllDepartment")));
        // After two runs there is still one row per code, and both have parent id 8101.
        assertEquals("[8101 8101, 8102 8101]", sql("select concat(deptcode, ' ', pdeptid) from pcmc_dept where deptcode in ('8101', '8102') order by deptcode").toString());
    }

    @Test
    public void userUnknownToTheCentralSystemIsNotPulled() throws Exception {
        // oamsuser is unknown to the central data, so the sync answers non-zero and inserts no
        // row.
        assertNotEquals("0", result(post("pcmc", "UserSyncActor", "syncUser", "usercode", "oamsuser")));
        assertEquals("[]", sql("select userid from pcmc_user where usercode = 'oamsuser'").toString());
    }

    @Test
    public void hasStartSyncFollowsTheDictionarySwitch() throws Exception {
        try {
            // The dictionary entry pcmc/touap/useable drives hasStartSync. The dict cache is
            // refreshed after each change so the actor sees it, and the finally block puts '1'
            // back for the other tests.
            sql("update sys_dict set dictname = '0' where syscode = 'pcmc' and dicttype = 'touap' and dictcode = 'useable'");
            AbstractParameterFactory.getInstance().getParameter("dict").refresh();
            assertEquals("0", hasStart());
        } finally {
            sql("update sys_dict set dictname = '1' where syscode = 'pcmc' and dicttype = 'touap' and dictcode = 'useable'");
            AbstractParameterFactory.getInstance().getParameter("dict").refresh();
        }
    }
}
