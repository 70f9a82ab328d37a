/*
 * Checks that getRoleList, run as a user in a given department, returns matching roles of that
 * department and of its child department but not those of a sibling department. Departments, roles
 * and the user are built with helpers shared from PrivActorTest, and the request is paged by hand
 * before posting.
 */
package com.valbetor.bimis.pcmc.sm;

import static com.valbetor.bimis.pcmc.priv.PrivActorTest.col;
import static com.valbetor.bimis.pcmc.priv.PrivActorTest.dept;
import static com.valbetor.bimis.pcmc.priv.PrivActorTest.ok;
import static org.junit.Assert.assertEquals;

import com.valbetor.bimis.pcmc.PcmcTest;
import com.valbetor.jraf.db.DBOprProxy;
import com.valbetor.jraf.util.PkgUtil;
import com.valbetor.jraf.web.SwitchCenter;
import org.jdom.Document;
import org.jdom.Element;
import org.junit.Test;

/** getRoleList: the roles of the departments in the logged-in user's data privileges. */
public class QueryBeanRoleListTest extends PcmcTest {

    @Test
    public void rolesWithinTheUsersDepartments() throws Exception {
        login("admin");
        // Two sibling departments under department 1; only top and its child t6q3 should count for
        // the user.
        long top = dept(1, "t6q1");
        long other = dept(1, "t6q2");
        // Each pair is department id and role name: role a in top, role b in top's child, role c
        // in the sibling.
        for (Object[] r : new Object[][] { { top, "t6 role a" }, { dept(top, "t6q3"), "t6 role b" }, { other, "t6 role c" } }) {
            // Role ids come from the pcmc_role sequence, so reruns insert fresh rows instead of
            // colliding on a fixed id.
            sql("insert into pcmc_role(roleid, subsysid, rolename, deptid, corpcode) values (?, 1, ?, ?, '0000')", DBOprProxy.getNextSequenceNumber("pcmc_role"), r[1], r[0]);
        }
        localUser("t6qu", top);
        login("t6qu");
        Document doc = pkg("pcmc", "QueryBean", "getRoleList", "rolename", "t6 role");
        // getRoleList is paged, so PageNo and PageSize are added to the PageInfo element that pkg
        // creates.
        Element pi = new PkgUtil(doc).getRequest().getChild("PageInfo");
        pi.addContent(new Element("PageNo").setText("1")).addContent(new Element("PageSize").setText("10"));
        doc = SwitchCenter.doPost(doc);
        ok(doc);
        // The name filter "t6 role" matches all three roles; only a and b come back, in that
        // order, because role c's department lies outside the user's.
        assertEquals("[t6 role a, t6 role b]", col(doc, "rolename").toString());
    }
}
