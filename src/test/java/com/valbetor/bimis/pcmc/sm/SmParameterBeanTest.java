/*
 * Tests the keyed parameter actor and its menu export and import, logged in as admin. Parameter
 * tests check both the table and the ParameterService cache after each change. The export tests
 * write a file, change the stored rows, load the file back and check that the rows return to their
 * exported form. withFile posts a package that names an uploaded file by its fileid attribute,
 * which the load actions read.
 */
package com.valbetor.bimis.pcmc.sm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valbetor.bimis.pcmc.HttpClient;
import com.valbetor.bimis.pcmc.PcmcTest;
import com.valbetor.bimis.pcmc.util.ParameterService;
import com.valbetor.jraf.db.DBOprProxy;
import com.valbetor.jraf.util.FileUtil;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.jdom.Document;
import org.jdom.Element;
import org.junit.Before;
import org.junit.Test;

/** Keyed parameters (list, detail, add, update, delete, export, import) and menu export and import. */
public class SmParameterBeanTest extends PcmcTest {

    @Before
    public void admin() throws Exception {
        // Every action here runs as admin.
        login("admin");
    }

    private static Document add(String subscd, String paratp, String paracd, String parana) {
        // Adds one parameter with an empty amount; subscd is given in lower case but is stored and
        // cached upper case, as the I5A keys below show.
        return post("pcmc", "SmParameterBean", "addParameter", "subscd", subscd, "paratp", paratp, "paracd", paracd, "parana", parana, "paraam", "");
    }

    /** A package naming an uploaded file (Request/Data/tempdoc@fileid). */
    private static Document withFile(Object fileid, String action, String... fields) {
        Document doc = pkg("pcmc", "SmParameterBean", action, fields);
        // Adds a tempdoc element carrying the fileid attribute under the first Request/Data block.
        doc.getRootElement().getChild("Request").getChild("Data").addContent(new Element("tempdoc").setAttribute("fileid", String.valueOf(fileid)));
        return com.valbetor.jraf.web.SwitchCenter.doPost(doc);
    }

    @Test
    public void maintainKnpParametersKeepingTheCacheInStep() throws Exception {
        // Rows from earlier runs are removed first, so the list below holds only the two rows
        // added here.
        sql("delete from pcmc_knp_para where subscd = 'I5A'");
        assertEquals("0", result(add("i5a", "color", "r", "Red")));
        assertEquals("0", result(add("i5a", "color", "g", "Green")));
        assertEquals("0", result(post("pcmc", "SmParameterBean", "updateParameter", "subscd", "i5a", "paratp", "color", "paracd", "r", "parana", "Crimson", "paraam", "2")));
        // The update must also reach the cache: the key is subsystem and type joined by a comma,
        // and code r now maps to Crimson.
        assertEquals("{r=Crimson}", ParameterService.getKnpDataObj("I5A,color", "r").toString());
        Document list = post("pcmc", "SmParameterBean", "getParameterList", "subscd", "i5a");
        assertEquals(2, list.getRootElement().getChild("Response").getChild("Data").getChildren("Record").size());
        Document detail = post("pcmc", "SmParameterBean", "getParameterDetail", "subscd", "i5a", "paratp", "color", "paracd", "r");
        // The amount "2" sent on update comes back with four decimals, and the row carries
        // corpcode 0000.
        assertEquals("2.0000", detail.getRootElement().getChild("Response").getChild("Data").getChildText("paraam"));
        assertEquals("0000", detail.getRootElement().getChild("Response").getChild("Data").getChildText("corpcode"));
        // Delete takes subscd values in subsystem,type,code form; the first value holds no commas.
        // Afterwards the cached options hold only r, so g left the cache.
        assertEquals("0", result(post("pcmc", "SmParameterBean", "deleteParameter", "subscd", "skipped", "subscd", "i5a,color,g")));
        assertEquals("{r=Crimson}", ParameterService.getKnpDataOptions("I5A,color").toString());
    }

    @Test
    public void addWithoutTypeIsRefused() {
        // An empty paratp returns -2 with the invalid-key message.
        Document rsp = add("i5a", "", "x", "X");
        assertEquals("-2", result(rsp));
        assertTrue(errors(rsp).contains("参数主键非法"));
    }

    @Test
    public void exportAndImportParameters() throws Exception {
        sql("delete from pcmc_knp_para where subscd = 'I5B'");
        add("i5b", "size", "s", "Small");
        add("i5b", "size", "l", "Large");
        // Exporting I5B returns the id of the written file in Response/Data.
        String fileid = post("pcmc", "SmParameterBean", "unloadParameters", "subscd", "i5b").getRootElement()
                .getChild("Response").getChild("Data").getChildText("fileid");
        // After export, names are changed, a new code x is added under the admin's corporation,
        // and another x is inserted for corporation C5B.
        sql("update pcmc_knp_para set parana = 'changed' where subscd = 'I5B'");
        add("i5b", "size", "x", "Extra");
        sql("insert into pcmc_knp_para(subscd, paratp, paracd, corpcode, parana) values ('I5B', 'size', 'x', 'C5B', 'Other')");
        // Loading with isclup 1 gives names Large, Other and Small. The exported names return,
        // Extra (added after export) is gone, and the C5B row is kept; parach is null, so isnull
        // adds nothing.
        assertEquals("0", result(withFile(fileid, "loadParameters", "subscd", "i5b", "paratp", "size", "isclup", "1")));
        assertEquals("[Large, Other, Small]", sql("select parana || isnull(parach, '') from pcmc_knp_para where subscd = 'I5B' order by parana").toString());
        // The uploaded file's record no longer exists once the load has finished.
        assertEquals("[0]", sql("select count(*) from oams_fileinfo where fileid = ?", Long.valueOf(fileid)).toString());
        // Without a file the load returns 0003.
        assertEquals("0003", result(post("pcmc", "SmParameterBean", "loadParameters", "subscd", "i5b")));
    }

    @Test
    public void exportAndImportMenus() throws Exception {
        // A fresh subsystem id and a shortname built from it keep reruns from colliding.
        long sys = DBOprProxy.getNextSequenceNumber("pcmc_subsys");
        sql("insert into pcmc_subsys(subsysid, shortname, cnname, issystem) values (?, ?, 'i5 menus', '1')", sys, "i5m" + sys);
        for (String name : new String[] { "Grand", "Child", "One", "Two" }) {
            // Grand and Child take id+1 as parent, the id the next menu is expected to get. With
            // ids n to n+3, Grand (n) points at Child (n+1) and Child points at One (n+2); One and
            // Two have parent 0.
            long id = DBOprProxy.getNextSequenceNumber("pcmc_menu");
            sql("insert into pcmc_menu(menuid, subsysid, pmenuid, levelp, menuname, corpcode) values (?, ?, ?, 1, ?, '0000')",
                    id, sys, name.equals("Grand") || name.equals("Child") ? id + 1 : 0, name);
        }
        assertEquals("0", result(post("pcmc", "SmParameterBean", "unloadMenus", "subsysid", String.valueOf(sys))));
        // unloadMenus writes data/pcmc_menu.xml under the home path, which is read back as upload
        // content.
        byte[] file = Files.readAllBytes(Paths.get(FileUtil.getHomePath(), "data", "pcmc_menu.xml"));
        // All names are set to Old, so only a working load can bring the original names back.
        sql("update pcmc_menu set menuname = 'Old' where subsysid = ?", sys);
        Document up = new HttpClient().upload("tempdoc", "pcmc_menu.xml", file);
        assertEquals("0", result(up));
        // The upload reply names the stored file in the fileid attribute of Response/Data/tempdoc.
        String fileid = up.getRootElement().getChild("Response").getChild("Data").getChild("tempdoc").getAttributeValue("fileid");
        assertEquals("0", result(withFile(fileid, "loadMenus", "subsysid", String.valueOf(sys))));
        // Each menu is shown as its name, then the parent's name, or the raw pmenuid when no
        // parent row exists. The expected list proves both parent links and both names survived
        // the load.
        assertEquals("[Child<One, Grand<Child, One<0, Two<0]", sql("select c.menuname || '<' || isnull(p.menuname, cast(c.pmenuid as varchar)) from pcmc_menu c"
                + " left join pcmc_menu p on p.menuid = c.pmenuid where c.subsysid = ? order by 1", sys).toString());
        // Without subsysid the export returns 0001.
        assertEquals("0001", result(post("pcmc", "SmParameterBean", "unloadMenus")));
    }
}
