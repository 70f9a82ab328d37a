/*
 * Tests the file registry actor through posted requests, using files stored directly through
 * BimisFile. It checks find by name prefix, rename, get and multi-id remove, and that a rename to
 * an empty name is refused with code 1001 and a message.
 */
package com.valbetor.bimis.pcmc.sm;

import static org.junit.Assert.assertEquals;

import com.valbetor.bimis.pcmc.PcmcTest;
import com.valbetor.jraf.services.BimisFile;
import com.valbetor.jraf.services.JrafSessionFactory;
import org.jdom.Document;
import org.jdom.Element;
import org.junit.Test;

/** The registry of stored files: find, get, rename, remove. */
public class BimisFileActorTest extends PcmcTest {

    /**
     * Stores a file owned by user 1 whose name and UTF-8 content are the same string. It closes
     * the thread's current session after addFile and returns the id that addFile set on the
     * object.
     */
    private static Long store(String name) throws Exception {
        BimisFile bf = new BimisFile();
        bf.setName(name);
        bf.setUserID(1);
        bf.setFileData(name.getBytes("UTF-8"));
        BimisFile.addFile(bf);
        JrafSessionFactory.getInstance().getCurrentSession().close();
        return bf.getId();
    }

    /**
     * Returns Response/Data of a reply. It throws NullPointerException when either element is
     * absent, for example on some failed replies.
     */
    private static Element data(Document rsp) {
        return rsp.getRootElement().getChild("Response").getChild("Data");
    }

    @Test
    public void findRenameGetAndRemove() throws Exception {
        login("admin");
        String one = store("i5f-one.xml").toString();
        String two = store("i5f-two.txt").toString();
        // Both stored names start with "i5f-", so find must return exactly 2 records; rows left
        // from earlier runs with that prefix would break this count.
        assertEquals(2, data(post("pcmc", "BimisFileActor", "find", "frealname", "i5f-")).getChildren("Record").size());
        assertEquals("0", result(post("pcmc", "BimisFileActor", "update", "fileid", one, "frealname", "i5f-renamed.xml")));
        assertEquals("i5f-renamed.xml", data(post("pcmc", "BimisFileActor", "get", "fileid", one)).getChildText("frealname"));
        // Remove takes the fileid field twice, once per file. The renamed file still matches
        // "i5f-", so both must be removed for the find below to return 0.
        assertEquals("0", result(post("pcmc", "BimisFileActor", "remove", "fileid", one, "fileid", two)));
        assertEquals(0, data(post("pcmc", "BimisFileActor", "find", "frealname", "i5f-")).getChildren("Record").size());
    }

    @Test
    public void renameWithoutNameIsRefused() throws Exception {
        login("admin");
        // An empty frealname on update is rejected with code 1001, and the error list carries the
        // file-name-required message.
        Document rsp = post("pcmc", "BimisFileActor", "update", "fileid", store("i5g-keep.xml").toString(), "frealname", "");
        assertEquals("1001", result(rsp));
        assertEquals("[文件名不能为空]", errors(rsp));
    }
}
