/*
 * Tests the LDAP maintenance actor against a directory reached as "localhost" and the pcmc tables
 * that mirror it. Each test logs in as admin first. The act helper turns name/value arrays into
 * Request/Data records and posts the package; response serialises the reply for text checks. One
 * test copies users both ways. One mirrors groups and their members. One creates a role from a
 * group, reassigns, extends and deletes its mappings, including a refused delete that leaves every
 * mapping in place. One checks the error codes for missing or unknown input.
 */
package com.valbetor.bimis.pcmc.sm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.valbetor.bimis.pcmc.PcmcTest;
import com.valbetor.gw.base.ldap.LDAPClientFactory;
import com.valbetor.gw.base.ldap.client.LDAPClient;
import com.valbetor.gw.base.ldap.user.LDAPUserInfo;
import com.valbetor.jraf.util.PkgUtil;
import com.valbetor.jraf.web.SwitchCenter;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;
import org.junit.Before;
import org.junit.Test;

/** Directory users into local users and back, the mirror of directory groups, and local roles mapped to directory objects. */
public class LdapMaintenanceTest extends PcmcTest {

    /**
     * GUID of the directory group whose detail carries acctna Sales and which has two members once
     * groups are flushed.
     */
    static final String SALES = "6f1c2a10-0002-4000-8000-000000000001";

    /**
     * GUID of the second directory group, named Finance in the listing.
     */
    static final String FINANCE = "6f1c2a10-0002-4000-8000-000000000002";

    static final String ZHANGSAN = "6f1c2a10-0001-4000-8000-000000000001";

    /**
     * Empty record set, for actions that take only header fields or none.
     */
    static final String[][] NONE = {};

    @Before
    public void admin() throws Exception {
        login("admin");
    }

    /** Posts the action with the fields and one Request/Data/Record per name, value array. */
    private static Document act(String action, String[][] records, String... fields) {
        // Fields go into the package header; every record array is read in name/value pairs at
        // even/odd indexes, so an odd-length array throws ArrayIndexOutOfBoundsException. Each
        // array becomes one Record under Request/Data, in the given order.
        Document doc = pkg("pcmc", "LdapMaintenance", action, fields);
        for (String[] r : records) {
            Element rec = new Element("Record");
            for (int i = 0; i < r.length; i += 2) {
                rec.addContent(new Element(r[i]).setText(r[i + 1]));
            }
            new PkgUtil(doc).getReqData().addContent(rec);
        }
        return SwitchCenter.doPost(doc);
    }

    private static String response(Document doc) {
        // The whole Response element as XML text, so tests can check tags with contains or
        // indexOf.
        return new XMLOutputter().outputString(doc.getRootElement().getChild("Response"));
    }

    @Test
    public void directoryUsersBecomeLocalUsersAndLocalUsersDirectoryUsers() throws Exception {
        LDAPClient client = LDAPClientFactory.getInstance().getClient("localhost");
        LDAPUserInfo lui = new LDAPUserInfo();
        lui.setUserCode("ldapflush1");
        lui.setUserName("Flush One");
        // The user must first exist in the directory so that flushLdapUsers has something to copy.
        assertTrue(client.addUser(lui));
        assertEquals("0", result(act("flushLdapUsers", NONE)));
        // The join counts local users linked through pcmc_aduserop to a mirrored object of class
        // user; exactly one row proves the flush created a single linked local user.
        assertEquals("[1]", sql("select count(*) from pcmc_user u, pcmc_aduserop o, pcmc_adobj a where u.userid = o.userid"
                + " and o.GUID = a.GUID and a.objectClass = 'user' and u.usercode = 'ldapflush1'").toString());

        // A local user in department 1 with no directory entry, which createLdapUsers must push to
        // the directory.
        localUser("ldapcreate1", 1);
        assertEquals("0", result(act("createLdapUsers", NONE)));
        assertNotNull(client.getUserInfoByCode("ldapcreate1"));
        client.disconnect();
    }

    @Test
    public void flushADGroupsMirrorsGroupsAndMembers() throws Exception {
        // Flushing groups fills the mirror tables read by listADGroups and by the pcmc_adgroupuser
        // count below.
        assertEquals("0", result(act("flushADGroups", NONE)));
        String groups = response(act("listADGroups", NONE));
        assertTrue(groups, groups.contains("<CN>Sales</CN>") && groups.contains("<CN>Finance</CN>"));
        assertEquals("[2]", sql("select count(*) from pcmc_adgroupuser where grpGUID = ?", SALES).toString());
        // getADObjDetail takes GUID both as a header field and as one record per object. The reply
        // must hold the group's account name and the user's mail.
        String detail = response(act("getADObjDetail", new String[][] { { "GUID", SALES }, { "GUID", ZHANGSAN } }, "GUID", SALES));
        assertTrue(detail, detail.contains("<acctna>Sales</acctna>") && detail.contains("<mail>zhangsan@pcmc.local</mail>"));
    }

    @Test
    public void rolesMadeFromADObjectsAreListedCreditedAndRemoved() throws Exception {
        act("flushADGroups", NONE);
        // The record gives the role name, remark and source GUID; subsysid 1 in the header places
        // the new role in that subsystem.
        assertEquals("0", result(act("addRolesFormADObj", new String[][] { { "rolename", "adrole1", "remktx", "from Sales", "GUID", SALES } }, "subsysid", "1")));
        String roleid = String.valueOf(sql("select roleid from pcmc_role where rolename = 'adrole1'").get(0));
        String groups = response(act("listADGroups", NONE));
        assertTrue(groups, groups.contains("<rolename>adrole1</rolename>"));
        // The role's mapped object is listed as a _checked entry, so SALES must be mapped right
        // after creation.
        assertTrue(response(act("listLdapRoles", NONE, "roleid", roleid)).contains("<_checked>" + SALES + "</_checked>"));

        // Crediting with FINANCE replaces the role's mappings: the check below expects FINANCE as
        // the only GUID left, so SALES was dropped.
        assertEquals("0", result(act("creditADRoles", new String[][] { { "_checked", FINANCE } }, "roleid", roleid)));
        assertEquals("[" + FINANCE + "]", sql("select GUID from pcmc_adobjrole where roleid = ?", roleid).toString());
        // Mapping the role onto SALES again adds to FINANCE, giving two rows.
        assertEquals("0", result(act("addRolesToOneADGroup", new String[][] { { "roleid", roleid } }, "GUID", SALES)));
        assertEquals("[2]", sql("select count(*) from pcmc_adobjrole where roleid = ?", roleid).toString());
        // The second record has a name but no GUID. The call returns -3 and the count stays 2, so
        // the SALES record in the same request was not deleted either.
        Document failed = act("delADObjRoles", new String[][] { { "GUID", SALES }, { "name", "Finance" } }, "isdelrole", "0");
        assertEquals("-3 [2]", result(failed) + " " + sql("select count(*) from pcmc_adobjrole where roleid = ?", roleid));

        // With isdelrole 0 only the SALES mapping goes. The returned listing names adrole1 exactly
        // once, through its remaining FINANCE mapping.
        groups = response(act("delADObjRoles", new String[][] { { "GUID", SALES } }, "isdelrole", "0"));
        assertTrue(groups, groups.contains("adrole1") && groups.indexOf("adrole1") == groups.lastIndexOf("adrole1"));
        // With isdelrole 1 the last mapping is removed and the role row is deleted as well, as the
        // two empty results show.
        act("delADObjRoles", new String[][] { { "GUID", FINANCE } }, "isdelrole", "1");
        assertEquals("[]", sql("select GUID from pcmc_adobjrole where roleid = ?", roleid).toString());
        assertEquals("[]", sql("select roleid from pcmc_role where roleid = ?", roleid).toString());
    }

    @Test
    public void missingGuidOrRoleIdAndUnknownObjectsAreRefused() throws Exception {
        // Actions needing a GUID or roleid return 0003 when it is absent; a role create without
        // records returns 1001; an unknown GUID returns 1002.
        assertEquals("0003", result(act("getADObjDetail", NONE)));
        assertEquals("0003", result(act("listLdapRoles", NONE)));
        assertEquals("0003", result(act("creditADRoles", NONE)));
        assertEquals("1001", result(act("addRolesFormADObj", NONE)));
        assertEquals("1002", result(act("addRolesToOneADGroup", NONE, "GUID", "no-such-guid")));
    }
}
