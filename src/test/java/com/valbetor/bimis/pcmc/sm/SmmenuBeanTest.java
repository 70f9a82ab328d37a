/*
 * Tests SmmenuBean's menu actions as admin in subsystem 1: adding under a parent, listing one
 * level of the tree, one menu's level, deleting, and moving under a new parent. Menus are made
 * through the addMenu action, so their ids come from its answer, and the tests check both result
 * codes and the pcmc_menu and pcmc_role_menu rows. A delete answers 1 while the menu has children
 * or is referenced from another table. An unknown parent id is refused without writing.
 */
package com.valbetor.bimis.pcmc.sm;

import static org.junit.Assert.assertEquals;

import com.valbetor.bimis.pcmc.PcmcTest;
import com.valbetor.jraf.db.DBOprProxy;
import org.jdom.Document;
import org.jdom.Element;
import org.junit.Before;
import org.junit.Test;

/** Menu maintenance (SmmenuBean): add, move, delete, the tree and one menu. */
public class SmmenuBeanTest extends PcmcTest {

    @Before
    public void admin() throws Exception {
        // Each test runs logged in as admin, which is set before every test.
        login("admin");
    }

    /**
     * An empty pmenuid adds a top-level menu, and sortno is left empty.
     */
    private static Document add(String pmenuid, String name) {
        return post("pcmc", "SmmenuBean", "addMenu", "subsysid", "1", "pmenuid", pmenuid, "menuname", name,
                "linkurl", "/m.jsp", "isinternet", "1", "remark", "", "sortno", "");
    }

    private static Element record(Document rsp) {
        return rsp.getRootElement().getChild("Response").getChild("Data").getChild("Record");
    }

    /**
     * Fails the test unless the add answers 0, then returns the new menuid.
     */
    private static String menu(String pmenuid, String name) {
        Document rsp = add(pmenuid, name);
        assertEquals(errors(rsp), "0", result(rsp));
        return record(rsp).getChildText("menuid");
    }

    /**
     * Moves the menu under the new parent, renamed moved, with sortno 2.
     */
    private static Document move(String menuid, String pmenuid) {
        return post("pcmc", "SmmenuBean", "updateMenu", "menuid", menuid, "pmenuid", pmenuid, "menuname", "moved",
                "linkurl", "", "isinternet", "1", "remark", "", "sortno", "2");
    }

    @Test
    public void addListAndDeleteMenus() throws Exception {
        String top = menu("", "mt top");
        String child = menu(top, "mt child");
        // listAll under top answers its direct children as tree nodes: key is the menuid, and
        // childnum is 0 because child has no children.
        Element node = record(post("pcmc", "SmmenuBean", "listAll", "menuid", top, "subsysid", "1"));
        assertEquals(child + " mt child 0", node.getChildText("key") + " " + node.getChildText("nodename") + " " + node.getChildText("childnum"));
        // A child of a top-level menu sits at levelp 2.
        assertEquals("2", record(post("pcmc", "SmmenuBean", "listmenu", "menuid", child, "subsysid", "1")).getChildText("levelp"));
        // The parent cannot be deleted first: it answers 1 while child exists, and answers 0 only
        // once child is gone.
        assertEquals("1", result(post("pcmc", "SmmenuBean", "deleteMenu", "menuid", top)));
        assertEquals("0", result(post("pcmc", "SmmenuBean", "deleteMenu", "menuid", child)));
        assertEquals("0", result(post("pcmc", "SmmenuBean", "deleteMenu", "menuid", top)));
        assertEquals("[]", sql("select menuid from pcmc_menu where menuid in (?, ?)", top, child).toString());
    }

    @Test
    public void movingAMenuCopiesItsGrantsToTheNewParentAndItsParent() throws Exception {
        String a = menu("", "mv a");
        String b = menu(a, "mv b");
        String moved = menu("", "mv moved");
        long role = DBOprProxy.getNextSequenceNumber("pcmc_role");
        sql("insert into pcmc_role(roleid, subsysid, rolename, corpcode) values (?, 1, 'mv role', '0000')", role);
        sql("insert into pcmc_role_menu(rolemenuid, roleid, menuid, corpcode) values (?, ?, ?, '0000')",
                DBOprProxy.getNextSequenceNumber("pcmc_role_menu"), role, moved);
        // Moving the granted menu under b grants the same role on b and on b's parent a, and puts
        // the menu at levelp 3 below them.
        assertEquals("0", result(move(moved, b)));
        assertEquals("[" + role + "]", sql("select roleid from pcmc_role_menu where menuid = ?", b).toString());
        assertEquals("[" + role + "]", sql("select roleid from pcmc_role_menu where menuid = ?", a).toString());
        assertEquals("[3]", sql("select levelp from pcmc_menu where menuid = ?", moved).toString());
    }

    @Test
    public void aMenuStillInUseIsKeptWithItsGrants() throws Exception {
        String m = menu("", "mt used");
        sql("insert into pcmc_role_menu(rolemenuid, roleid, menuid, corpcode) values (?, 1, ?, '0000')", DBOprProxy.getNextSequenceNumber("pcmc_role_menu"), m);
        // A table with a foreign key to pcmc_menu keeps the row in use, so the delete answers 1
        // and the role grant stays; the table is dropped before the grant is checked.
        sql("create table mt_use (menuid bigint references pcmc_menu(menuid))");
        sql("insert into mt_use values (?)", m);
        assertEquals("1", result(post("pcmc", "SmmenuBean", "deleteMenu", "menuid", m)));
        sql("drop table mt_use");
        assertEquals("[1]", sql("select roleid from pcmc_role_menu where menuid = ?", m).toString());
    }

    @Test
    public void anUnknownParentIsRefused() throws Exception {
        // Parent -5 exists nowhere, so adding under it answers 1 and writes no row, and moving
        // under it answers 1 and keeps the old name.
        assertEquals("1", result(add("-5", "orphan")));
        assertEquals("[]", sql("select menuid from pcmc_menu where menuname = 'orphan'").toString());
        String m = menu("", "mv stay");
        assertEquals("1", result(move(m, "-5")));
        assertEquals("[mv stay]", sql("select menuname from pcmc_menu where menuid = ?", m).toString());
    }
}
