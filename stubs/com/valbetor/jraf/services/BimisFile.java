/* Stand-in for the maker's framework (JRAF): an uploaded file: its row in oams_fileinfo, its bytes in the file fdiskname under the home path. */
package com.valbetor.jraf.services;

import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.db.PlatformDao;
import com.valbetor.jraf.util.FileUtil;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import org.jdom.Element;

public class BimisFile {

    private String diskName;

    /** The file of that id, or null when there is none. */
    public static BimisFile getInfo(long fileid) throws BimisException {
        PlatformDao dao = new PlatformDao();
        dao.setSql("select fdiskname from oams_fileinfo where fileid = ?");
        dao.setBindValues(Collections.singletonList(fileid));
        try {
            Element rec = dao.executeQuerySql(-1, 1).getChild("Record");
            if (rec == null) {
                return null;
            }
            BimisFile bf = new BimisFile();
            bf.diskName = rec.getChildText("fdiskname");
            return bf;
        } catch (Exception e) {
            throw new BimisException("BimisFile.getInfo()", e);
        }
    }

    public InputStream getFileDataAsStream() throws IOException {
        return new FileInputStream(FileUtil.getHomePath() + diskName);
    }
}
