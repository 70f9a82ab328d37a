/* Stand-in for the maker's framework (JRAF): a stored file: its row in oams_fileinfo and its bytes in data/files/<fdiskname> under the home path. */
package com.valbetor.jraf.services;

import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.db.CommonDao;
import com.valbetor.jraf.db.DBOprProxy;
import com.valbetor.jraf.util.FileUtil;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import org.jdom.Element;

public class BimisFile {

    private static final String[] COLUMNS = { "fileid", "frealname", "fdiskname", "filesize", "fileext", "uploaddt", "userid", "remark", "usedtm" };

    private final Object[] row = new Object[COLUMNS.length];

    private byte[] fileData;

    public Long getId() {
        return (Long) row[0];
    }

    public void setName(String name) {
        row[1] = name;
        row[4] = name.lastIndexOf('.') < 0 ? null : name.substring(name.lastIndexOf('.') + 1);
    }

    public void setUserID(int userID) {
        row[6] = Long.valueOf(userID);
    }

    public void setRemak(String remark) {
        row[7] = remark;
    }

    public void setFileData(byte[] data) {
        fileData = data;
    }

    private static File disk(Object fdiskname) {
        return new File(FileUtil.getHomePath() + "data" + File.separator + "files", String.valueOf(fdiskname));
    }

    /** Stores the bytes and the row (in the current session's transaction), giving the file its id. */
    public static void addFile(BimisFile f) throws BimisException {
        try {
            f.row[0] = Long.valueOf(DBOprProxy.getNextSequenceNumber("oams_fileinfo"));
            f.row[2] = String.valueOf(f.row[0]);
            f.row[3] = Long.valueOf(f.fileData.length);
            f.row[5] = new Timestamp(System.currentTimeMillis());
            File file = disk(f.row[2]);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), f.fileData);
            try (PreparedStatement ps = JrafSessionFactory.getInstance().getCurrentSession().getConnection()
                    .prepareStatement("insert into oams_fileinfo(" + String.join(",", COLUMNS) + ") values (?,?,?,?,?,?,?,?,?)")) {
                for (int i = 0; i < COLUMNS.length; i++) {
                    ps.setObject(i + 1, f.row[i]);
                }
                ps.executeUpdate();
            }
        } catch (Exception e) {
            throw new BimisException("BimisFile.addFile()", e);
        }
    }

    public static BimisFile getInfo(long id) throws BimisException {
        return getInfo(JrafSessionFactory.getInstance().getCurrentSession(), id);
    }

    /** The file's row, or null when there is none. */
    public static BimisFile getInfo(JrafSession session, long id) throws BimisException {
        try (PreparedStatement ps = session.getConnection().prepareStatement("select " + String.join(",", COLUMNS) + " from oams_fileinfo where fileid = ?")) {
            ps.setLong(1, id);
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) {
                    return null;
                }
                BimisFile f = new BimisFile();
                for (int i = 0; i < COLUMNS.length; i++) {
                    f.row[i] = rs.getObject(i + 1);
                }
                return f;
            }
        } catch (Exception e) {
            throw new BimisException("BimisFile.getInfo()", e);
        }
    }

    public InputStream getFileDataAsStream() throws BimisException {
        try {
            return new FileInputStream(disk(row[2]));
        } catch (Exception e) {
            throw new BimisException("BimisFile.getFileDataAsStream()", e);
        }
    }

    /** Deletes the row (in the current session's transaction) and the bytes. */
    public static void removeFile(Long id) throws BimisException {
        BimisFile f = getInfo(id.longValue());
        try (PreparedStatement ps = JrafSessionFactory.getInstance().getCurrentSession().getConnection()
                .prepareStatement("delete from oams_fileinfo where fileid = ?")) {
            ps.setLong(1, id.longValue());
            ps.executeUpdate();
        } catch (Exception e) {
            throw new BimisException("BimisFile.removeFile()", e);
        }
        if (f != null) {
            disk(f.row[2]).delete();
        }
    }

    /** A Record with one child per column. */
    public Element toXml() {
        Element rec = new Element("Record");
        for (int i = 0; i < COLUMNS.length; i++) {
            rec.addContent(new Element(COLUMNS[i]).setText(CommonDao.text(row[i])));
        }
        return rec;
    }
}
