/*
 * Handles the pcmc module's announcements: creating them, listing them for managers and for the
 * logged-in recipient, updating, deleting, showing details and fetching unread pop-up notices.
 * Each public method reads fields from the request and works through a CommonDao on the "bimis"
 * sub-session. It returns req.getPkg() after setting error number "0" on success or "-1" on
 * failure, with a hint or error message. Creation saves the notice, adds recipient privilege rows
 * from genPrivs, and may send SMS or email through an IMessage looked up by name, rolling back
 * when that fails. Read state lives in pcmc_infodesc rows keyed by notice and user:
 * getPcmcInfoById writes one, updatePcmcInfo deletes them, and queryNoticeInfo returns only
 * notices that have none for the user.
 */
package com.valbetor.bimis.pcmc.pm;

import com.valbetor.bimis.pcmc.db.PcmcInfoPriv;
import com.valbetor.bimis.pcmc.db.PcmcUser;
import com.valbetor.bimis.pcmc.notice.IMessage;
import com.valbetor.bimis.pcmc.notice.MessageBean;
import com.valbetor.bimis.pcmc.util.DeptUtil;
import com.valbetor.jraf.db.AliasToBeanResultTransformer;
import com.valbetor.jraf.db.CommonDao;
import com.valbetor.jraf.db.PlatformDao;
import com.valbetor.jraf.framework.factory.InstanceFactory;
import com.valbetor.jraf.security.UserAuthenticator;
import com.valbetor.jraf.services.Actor;
import com.valbetor.jraf.services.BimisFile;
import com.valbetor.jraf.util.DatetimeUtil;
import com.valbetor.jraf.util.FileUtil;
import com.valbetor.jraf.util.Log;
import com.valbetor.jraf.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.jdom.Document;
import org.jdom.Element;

/**
 * Relies on the request object req and the session rootSession, which it uses without declaring,
 * so both come from Actor.
 */
public class PcmcInfoActor extends Actor {

    /**
     * Attachment copies are written directly under this directory, named by the last segment of
     * the uploaded file name.
     */
    public static final String PUBINFOPATH = FileUtil.getHomePath() + "data";

    private static Log log = new Log(PcmcInfoActor.class);

    /**
     * Saves a new notice from the request, copies the first attached file to disk, stores
     * recipient privileges and sends the chosen reminders, committing only when every step
     * succeeds.
     */
    @SuppressWarnings("unchecked")
    public Document addPcmcInfo() {
        // Declared outside the try so the catch block can reach it for rollBack.
        CommonDao commonDao = null;
        try {

            // 定义文件地址变量，并初始化为默认地址
            String path = PUBINFOPATH;

            commonDao = new CommonDao(rootSession.getSubSession("bimis"));
            // A missing or non-numeric subsys throws here and lands in the catch block as a failed
            // add.
            Long subsys = Long.parseLong(req.getReqDataStr("subsys"));
            String title = req.getReqDataStr("title");
            String content = req.getReqDataStr("content");
            String startdt = req.getReqDataStr("startdt");
            String enddt = req.getReqDataStr("enddt");

            List<String> sndmodList = req.getReqDataTexts("sndmod");

            String sndmods = "";

            // Joins the selected send modes with commas, e.g. ["SMS","POPUP"] gives ",SMS,POPUP"
            // before the leading comma is stripped.
            for (String sndmod : sndmodList) {
                sndmods += "," + sndmod;
            }

            // With no modes selected sndmods stays "", so no reminder is sent and queryNoticeInfo
            // never offers the notice as a pop-up.
            if (sndmods.startsWith(",")) {
                sndmods = sndmods.substring(1);
            }

            // deptid and userid are comma-separated id lists; both feed genPrivs and, for
            // reminders, genMessageInfo.
            String deptids = req.getReqDataStr("deptid");

            String userids = req.getReqDataStr("userid");

            String isTraversal = req.getReqDataStr("isTraversal");

            Long userId = req.getUserID();

            // 获取fileid字段，所用方法为获取form表单内的信息
            Element ele = req.getReqData();// 获取整个form表单的信息
            List<Element> filenamelist = ele.getChildren("filename");// 选择form表单中的所有filename子元素
            String fileid = "";
            // Only the first filename element is used; with none, fileid stays "" and later delete
            // and detail calls skip attachment handling.
            if (filenamelist != null && filenamelist.size() > 0) {// filenamelist!=null
                                                                  // &&
                                                                  // filenamelist.size()>0不能少
                Element filename = filenamelist.get(0);
                fileid = filename.getAttributeValue("fileid");// 获取fileid字段
                String name = filename.getAttributeValue("name");
                Long fid = Long.parseLong(fileid);
                // 获取流
                BimisFile bf = BimisFile.getInfo(fid);
                InputStream in = bf.getFileDataAsStream();

                // 将指定文件地址与指定文件名相结合，只取文件名部分，防止写出目录之外
                path = PUBINFOPATH + File.separator + new File(String.valueOf(name)).getName();

                // A file of the same name is replaced, so notices whose attachments share a name
                // share one path on disk.
                if (new File(path).exists()) {
                    new File(path).delete();
                }
                FileOutputStream out = new FileOutputStream(new File(path));

                byte[] buf = new byte[1024];
                int b;

                try {
                    // Copies in 1024-byte chunks until read returns 0 or -1.
                    while ((b = in.read(buf)) > 0) {
                        out.write(buf, 0, b);
                    }
                } finally {
                    // Both streams are closed even when a write fails; the exception still reaches
                    // the outer catch.
                    out.close();
                    in.close();
                }
            }
            // The creator is the session user, loaded as an entity so the notice references it.
            PcmcUser createuser = (PcmcUser) commonDao.getById(PcmcUser.class, userId);// 查询信息的创建人

            int result;// 服务调用返回值
            // 将数据封装到实体类中
            PcmcInfoBean info = new PcmcInfoBean();
            info.setSubsys(subsys);
            info.setContent(content);
            info.setCreatetime(new Date(System.currentTimeMillis()));// 创建日期

            info.setCreateuser(createuser);

            // Start and end must carry a full date and time in the pattern shown.
            info.setEnddt(DatetimeUtil.changeToDate(enddt, "yyyy-MM-dd HH:mm:ss"));
            info.setStartdt(DatetimeUtil.changeToDate(startdt, "yyyy-MM-dd HH:mm:ss"));

            info.setTitle(title);
            info.setFileid(fileid);
            info.setSndmod(sndmods);
            // ispriv "0" marks a public notice when no user or department is named, otherwise "1";
            // queryNoticeInfo and deletePcmcInfo branch on this flag.
            if (StringUtil.isObjNullOrEmpty(userids) && StringUtil.isObjNullOrEmpty(deptids)) {
                info.setIspriv("0");
            }
            else {
                info.setIspriv("1");
            }

            // 保存公告
            commonDao.beginTransaction();
            commonDao.save(info);
            // genPrivs reads info.getInfoid() right after this flush, so the privilege rows
            // reference the saved notice.
            commonDao.flushSession();

            List<PcmcInfoPriv> privList = genPrivs(Integer.parseInt(info.getInfoid() + ""), userids, deptids,
                    isTraversal);
            // Public notices produce an empty list, so saveBatch is skipped.
            if (privList.size() > 0) {
                commonDao.saveBatch(privList);
            }


            // 短信提醒
            if (sndmods.indexOf("SMS") != -1) {
                // A null lookup means no SMS sender is available; the notice and its privileges
                // are rolled back rather than saved without the reminder.
                IMessage message = (IMessage) InstanceFactory.getInstance("pcmc_sms");
                if (message == null) {
                    commonDao.rollBack();
                    setHintMsg("保存失败，暂不支持短信提醒功能！");
                    setErrorNo("-1");
                    return req.getPkg();
                }
                // Recipients are tagged with send mode "MP", and only a return value of 1 counts
                // as success.
                result = message.send(genMessageInfo(commonDao, userids, deptids, title, content, "MP"));
                if (result != 1) {
                    commonDao.rollBack();
                    setHintMsg("发送短信失败！");
                    setErrorNo("-1");
                    return req.getPkg();
                }
            }

            // 邮件提醒
            if (sndmods.indexOf("EMAIL") != -1) {
                // Same check as the SMS step, with the "pcmc_email" sender and send mode "EM".
                IMessage message = (IMessage) InstanceFactory.getInstance("pcmc_email");
                if (message == null) {
                    commonDao.rollBack();
                    setHintMsg("保存失败，暂不支持邮件提醒功能！");
                    setErrorNo("-1");
                    return req.getPkg();
                }
                result = message.send(genMessageInfo(commonDao, userids, deptids, title, content, "EM"));

                if (result != 1) {
                    commonDao.rollBack();
                    setHintMsg("发送邮件失败！");
                    setErrorNo("-1");
                    return req.getPkg();
                }
            }

            // Reached only after both optional sends returned 1, so the notice is committed only
            // after its reminders were accepted.
            commonDao.commitTransaction();
            setHintMsg("新增公告成功！");
            setErrorNo("0");
        }
        catch (Exception e) {
            commonDao.rollBack();
            setHintMsg("新增公告失败！");
            setErrorNo("-1");
            super.getLog().logError(e);
        }
        return req.getPkg();
    }

    /**
     * Builds one MessageBean per matching user of the current corporation, carrying contact
     * fields, department data and the same sendmode, title and message on every row. Example:
     * userids "5,7", deptids "3" appends "AND (a.userid IN (?,?) OR a.deptid IN (?))" and binds
     * sendmode, title, message, corpcode, 5, 7, 3. With both lists empty no id filter is added, so
     * every user of the corporation whose department joins is returned.
     */
    @SuppressWarnings("unchecked")
    private List<MessageBean> genMessageInfo(CommonDao commonDao, String userids, String deptids, String title,
            String message, String sendmode) {
        StringBuffer querySql = new StringBuffer(100);
        querySql.append(
                "SELECT distinct a.userid as \"userid\", a.username as \"username\", a.usercode as \"usercode\", a.phone as \"telephone\", a.email as \"email\", ");
        querySql.append(
                "       b.deptname as \"deptname\", a.deptid as \"deptid\", b.deptcode as \"deptcode\", ? as \"sendmode\", ? as \"title\", ? as \"message\" ");
        querySql.append("  FROM pcmc_user a ");
        querySql.append(" INNER JOIN pcmc_dept b ");
        querySql.append("    ON a.deptid = b.deptid and a.corpcode=b.corpcode ");
        querySql.append(" WHERE 1=1 and a.corpcode=? ");
        // Guarded so an empty string never splits into [""], which Long.parseLong would reject.
        String[] useridArr = StringUtil.isObjNullOrEmpty(userids) ? new String[0] : userids.split(",");
        String[] deptidArr = StringUtil.isObjNullOrEmpty(deptids) ? new String[0] : deptids.split(",");
        // 指定用户或指定部门下的用户，均限定在当前法人内
        if (useridArr.length > 0 && deptidArr.length > 0) {
            querySql.append("   AND (a.userid IN (" + buildPlaceholders(useridArr.length) + ") ");
            querySql.append("    OR a.deptid IN (" + buildPlaceholders(deptidArr.length) + ")) ");
        }
        else if (useridArr.length > 0) {
            querySql.append("   AND a.userid IN (" + buildPlaceholders(useridArr.length) + ") ");
        }
        else if (deptidArr.length > 0) {
            querySql.append("   AND a.deptid IN (" + buildPlaceholders(deptidArr.length) + ") ");
        }

        Query query = commonDao.getSession().createSQLQuery(querySql.toString());
        query.setResultTransformer(AliasToBeanResultTransformer.aliasToBean(MessageBean.class));

        // 参数顺序与SQL中占位符的顺序一致
        int i = 0;
        query.setString(i++, sendmode);
        query.setString(i++, title);
        query.setString(i++, message);
        // The corporation comes from the authenticated user and fills the fourth placeholder,
        // after the three literal columns.
        query.setString(i++, UserAuthenticator.currentAuthenticator().getUser().getCorpcode());
        for (String userid : useridArr) {
            // Ids are trimmed before parsing, so "5, 7" works; a non-numeric id throws and the
            // caller rolls back.
            query.setLong(i++, Long.parseLong(userid.trim()));
        }
        for (String deptid : deptidArr) {
            query.setLong(i++, Long.parseLong(deptid.trim()));
        }

        return query.list();
    }

    // 生成指定个数的绑定变量占位符，以逗号分隔
    private static String buildPlaceholders(int count) {
        // Builds a placeholder string such as "?,?,?" for a count of 3. A count of 0 gives "", so
        // every call above is guarded to pass a count above zero.
        StringBuffer buf = new StringBuffer();
        for (int k = 0; k < count; k++) {
            if (k > 0) {
                buf.append(",");
            }
            buf.append("?");
        }
        return buf.toString();
    }

    /**
     * Returns unsaved privilege rows: type "1" for each user id and type "2" for each department
     * id. Example: userids "5,7", deptids "3" with isTraversal not "1" gives (1,5), (1,7), (2,3).
     * When isTraversal is "1", each department is replaced by the comma-separated ids
     * DeptUtil.getDeptIds returns for it.
     */
    private List<PcmcInfoPriv> genPrivs(Integer infoid, String userids, String deptids, String isTraversal) {
        List<PcmcInfoPriv> privList = new ArrayList<PcmcInfoPriv>();
        PcmcInfoPriv priv = null;
        if (!StringUtil.isObjNullOrEmpty(userids)) {
            String[] useridArr = userids.split(",");
            for (String userid : useridArr) {
                priv = new PcmcInfoPriv(null, "1", Integer.parseInt(userid), infoid);
                privList.add(priv);
            }
        }
        if (!StringUtil.isObjNullOrEmpty(deptids)) {
            String[] deptidArr = deptids.split(",");
            String[] deptidAndsubs = null;
            for (String deptid : deptidArr) {
                if ("1".equals(isTraversal)) {
                    deptidAndsubs = DeptUtil.getDeptIds(deptid).split(",");
                    for (String id : deptidAndsubs) {
                        priv = new PcmcInfoPriv(null, "2", Integer.parseInt(id), infoid);
                        privList.add(priv);
                    }
                }
                else {
                    priv = new PcmcInfoPriv(null, "2", Integer.parseInt(deptid), infoid);
                    privList.add(priv);
                }
            }
        }
        return privList;
    }

    // 管理员查看公告列表信息
    public Document queryPcmcInfoByManager() {
        // Builds HQL and its positional parameters together, so every appended "?" must be matched
        // by a paramValues entry in the same order. Example: subsys "2" and title "abc" append "
        // and e.subsys = ? and e.title like ?" with [2L, "%abc%"].
        try {
            CommonDao commonDao = new CommonDao(rootSession.getSubSession("bimis"));
            String subsys = req.getReqDataStr("subsys");
            String title = req.getReqDataStr("title");
            String startdt = req.getReqDataStr("startdt");
            String username = req.getReqDataStr("username");
            String enddt = req.getReqDataStr("enddt");
            String createtime = req.getReqDataStr("createtime");

            // 用List存储参数值
            List paramValues = new ArrayList();
            StringBuffer hql = new StringBuffer();
            hql.append(

                    "select new map(e.infoid as infoid, g.cnname as cnname,e.title as title, f.username as createuser, e.createtime as createtime, e.startdt as startdt, e.enddt as enddt)"
                            + "  from  PcmcInfoBean e,PcmcUser f, PcmcSubsys g where f.userid = e.createuser and e.subsys=g.subsysid ");
            // "all" skips the subsystem filter; any other value, including null, must parse as a
            // Long or the query fails.
            if (!"all".equals(subsys)) {
                Long subsystem = Long.parseLong(subsys);
                hql.append(" and e.subsys = ? ");
                paramValues.add(subsystem);
            }

            if (title != null && title.trim().length() > 0) {
                hql.append(" and e.title like ?");
                // 加模糊查询
                paramValues.add("%" + title.trim() + "%");
            }
            if (createtime != null && createtime.trim().length() > 0) {
                hql.append(" and e.createtime = ?");
                // The creation date is matched exactly against a date-only value, while the start
                // and end bounds below are inclusive.
                paramValues.add(DatetimeUtil.changeToDate(createtime.trim(), "yyyy-MM-dd"));
            }

            if (username != null && username.trim().length() > 0) {
                hql.append(" and f.username like ?");
                paramValues.add("%" + username.trim() + "%");
            }
            if (startdt != null && startdt.trim().length() > 0) {
                hql.append(" and e.startdt >=?");
                paramValues.add(DatetimeUtil.changeToDate(startdt.trim(), "yyyy-MM-dd"));
            }
            if (enddt != null && enddt.trim().length() > 0) {
                hql.append(" and e.enddt <=?");
                paramValues.add(DatetimeUtil.changeToDate(enddt.trim(), "yyyy-MM-dd"));
            }
            // Newest notices come first, by descending infoid.
            hql.append(" order by e.infoid desc");
            // Paging comes from the request's page info; removeContent moves the result rows into
            // the response.
            Element queryEle = commonDao.queryByHqlWithPage(hql.toString(), paramValues, req.getReqPageInfo());
            req.addRspData(queryEle.removeContent());
            setErrorNo("0");
            setHintMsg("查询成功！");
        }
        catch (Exception e) {
            setErrorMsg("查询公告失败");
            setErrorNo("-1");
            log.logError(e.getMessage());
        }

        return req.getPkg();
    }

    // 普通用户查看我收到的公告列表信息
    public Document queryPcmcInfoByLogUser() {

        String title = "";
        String startdt = "";
        String isread = "";
        String enddt = "";

        Map<String, Object> queryObject = null;
        try {
            CommonDao commonDao = new CommonDao(rootSession.getSubSession("bimis"));

            title = req.getReqDataStr("title");
            startdt = req.getReqDataStr("startdt");
            isread = req.getReqDataStr("isread");
            enddt = req.getReqDataStr("enddt");

            Long userId = req.getUserID();

            // Only the filters that were given become parameters of the named query; userid and
            // corpcode are always put.
            queryObject = new HashMap<String, Object>();
            if (!StringUtil.isObjNullOrEmpty(title)) {
                // Wrapped in % for a contains-style match.
                queryObject.put("title", "%" + title + "%");
            }
            if (!StringUtil.isObjNullOrEmpty(isread)) {
                queryObject.put("isread", isread);
            }
            if (!StringUtil.isObjNullOrEmpty(startdt)) {
                // Unlike the manager list, these bounds need a full date and time.
                queryObject.put("startdt", StringUtil.asDate(startdt, "yyyy-MM-dd HH:mm:ss"));
            }
            if (!StringUtil.isObjNullOrEmpty(enddt)) {
                queryObject.put("enddt", StringUtil.asDate(enddt, "yyyy-MM-dd HH:mm:ss"));
            }
            queryObject.put("userid", userId);
            queryObject.put("corpcode", req.getCorpcode());

            Element queryEle = commonDao.queryByNamedSqlWithPage("queryPcmcInfoByUserId_listPage", req.getReqPageInfo(),
                    queryObject);
            req.addRspData(queryEle.removeContent());
            setErrorNo("0");
            setHintMsg("查询成功！");
        }
        catch (Exception e) {
            setErrorMsg("查询公告失败");
            setErrorNo("-1");
            log.logError(e.getMessage());
        }

        return req.getPkg();
    }

    /**
     * Overwrites title, content, start, end and subsystem of an existing notice. Send modes,
     * privileges and attachment stay as they are. All read records of the notice are deleted, so
     * queryNoticeInfo treats it as unread again for everyone.
     */
    public Document updatePcmcInfo() {
        try {
            CommonDao commonDao = new CommonDao(rootSession.getSubSession("bimis"));
            String infoid = req.getReqDataStr("infoid");
            String title = req.getReqDataStr("title");
            String startdt = req.getReqDataStr("startdt");
            String enddt = req.getReqDataStr("enddt");

            String content = req.getReqDataStr("content");
            Long subsys = Long.parseLong(req.getReqDataStr("subsys"));
            PcmcInfoBean info = (PcmcInfoBean) commonDao.getById(PcmcInfoBean.class, Long.parseLong(infoid));
            info.setContent(content);
            info.setEnddt(DatetimeUtil.changeToDate(enddt, "yyyy-MM-dd HH:mm:ss"));
            info.setStartdt(DatetimeUtil.changeToDate(startdt, "yyyy-MM-dd HH:mm:ss"));
            info.setTitle(title);
            info.setSubsys(subsys);

            commonDao.beginTransaction();
            commonDao.save(info);

            // The read-record delete goes through a separate PlatformDao with its own transaction,
            // started at the next line, apart from commonDao's.
            PlatformDao dao = new PlatformDao();
            dao.beginTransaction();
            List<Long> bindVals = new ArrayList<Long>();
            String sql = "delete from pcmc_infodesc where infoid =?";
            bindVals.add(info.getInfoid());
            dao.setSql(sql);
            dao.setBindValues(bindVals);
            dao.executeTransactionSql();
            commonDao.commitTransaction();
            setHintMsg("更新成功！");
            setErrorNo("0");

        }
        catch (Exception e) {
            setErrorMsg("更新公告失败");
            setErrorNo("-1");
            log.logError(e.getMessage());
        }
        return req.getPkg();
    }

    /**
     * Deletes every notice id sent as an "info" text, all inside one commonDao transaction. For
     * each notice, child rows are removed before the notice itself: attachment record, privilege
     * rows, then read records.
     */
    public Document deletePcmcInfo() {
        List infos = new ArrayList();
        try {
            CommonDao commonDao = new CommonDao(rootSession.getSubSession("bimis"));
            infos = req.getReqDataTexts("info");
            commonDao.beginTransaction();
            for (int i = 0; i < infos.size(); i++) {
                String infoid = infos.get(i).toString();

                PcmcInfoBean info = (PcmcInfoBean) commonDao.getById(PcmcInfoBean.class, Long.parseLong(infoid));

                // Notices saved without an attachment carry an empty fileid and skip this delete.
                if (!StringUtil.isObjNullOrEmpty(info.getFileid())) {
                    commonDao.executeBatch("delete from oams_fileinfo where fileid =?",
                            new Object[] { new Long(info.getFileid()) });
                }
                // Privilege rows exist only for private notices, since genPrivs produces none when
                // ispriv is "0".
                if ("1".equals(info.getIspriv())) {
                    commonDao.executeBatch("delete from pcmc_info_priv where infoid =?",
                            new Object[] { info.getInfoid() });
                }
                commonDao.executeBatch("delete from pcmc_infodesc where infoid =?",
                        new Object[] { info.getInfoid() });
                commonDao.delete(info);
                // Flushes after every 30 notices, e.g. when i is 29, 59 and so on.
                if ((i + 1) % 30 == 0) {
                    commonDao.flushSession();
                }
            }
            commonDao.commitTransaction();
            setErrorNo("0");
            setHintMsg("删除公告成功！");
            setErrorNo("0");
        }
        catch (Exception e) {
            setErrorMsg("删除公告失败");
            setErrorNo("-1");
            log.logError(e.getMessage());
        }
        return req.getPkg();
    }

    /**
     * Returns one notice as XML with its attachment's real file name, and records that the current
     * user has read it.
     */
    public Document getPcmcInfoById() {
        try {
            String infoid = req.getReqDataStr("infoid");
            // A blank id returns "-1" before any database work.
            if (infoid == null || infoid.trim().length() < 1) {
                setErrorMsg("获取infoid失败");
                setErrorNo("-1");
                return req.getPkg();
            }
            CommonDao commonDao = new CommonDao(rootSession.getSubSession("bimis"));
            PcmcInfoBean info = (PcmcInfoBean) commonDao.getById(PcmcInfoBean.class, Long.parseLong(infoid));
            info.toXml();
            if (!StringUtil.isObjNullOrEmpty(info.getFileid())) {
                StringBuffer sqlBuf = new StringBuffer(200);
                sqlBuf.append("SELECT b.frealname filename ");
                sqlBuf.append("  FROM oams_fileinfo b ");
                sqlBuf.append(" WHERE b.fileid = ?");
                // uniqueResult gives null when no file row matches, leaving the file name null.
                String filename = (String) commonDao.getSession().createSQLQuery(sqlBuf.toString())
                        .setLong(0, Long.parseLong(info.getFileid())).uniqueResult();
                info.setFilename(filename);
            }

            PcmcInfoDescBean infodesc = new PcmcInfoDescBean();
            infodesc.setIsread("1");
            PcmcInfoDescPK descPk = new PcmcInfoDescPK();
            descPk.setInfoid(Long.parseLong(infoid));
            descPk.setUserid(req.getUserID());
            infodesc.setDescPk(descPk);
            commonDao.beginTransaction();
            // Keyed by (infoid, userid), so saveOrUpdate lets repeated views reuse one read
            // record.
            commonDao.saveOrUpdate(infodesc);
            commonDao.commitTransaction();
            req.addRspData(info.toXml());

            setErrorNo("0");
        }
        catch (Exception e) {
            setErrorMsg("查询公告失败");
            setErrorNo("-1");
            log.logError(e.getMessage());
        }
        return req.getPkg();
    }

    public Document queryInfoContent() {
        try {
            CommonDao commonDao = new CommonDao(rootSession.getSubSession("bimis"));
            String infoid = req.getReqDataStr("infoid");

            // A blank id returns the package without setting any error number.
            if (infoid == null || infoid.trim().length() < 1) {
                return req.getPkg();
            }

            PcmcInfoBean info = (PcmcInfoBean) commonDao.getById(PcmcInfoBean.class, Long.parseLong(infoid));

            // Adds the notice's list-form XML without writing a read record, unlike
            // getPcmcInfoById.
            req.addRspData(info.toXmlList().removeContent());
            req.getRspDataMap();
            setErrorNo("0");
        }
        catch (Exception e) {
            setErrorMsg("查询日公告失败");
            setErrorNo("-1");
            getLog().logError("查询公告内容异常：", e);
        }
        return req.getPkg();
    }

    @SuppressWarnings("unchecked")
    public Document queryNoticeInfo() {
        try {
            // 查询当前用户未读的弹窗公告（公开公告及授权给该用户或其所在部门的公告），
            // 并限定为该用户通过角色菜单有权访问的子系统下的公告
            CommonDao commonDao = new CommonDao(rootSession.getSubSession("bimis"));

            // No error number is set when there is no user.
            Long userid = req.getUserID();
            // 未获取到用户时直接返回
            if (userid == null) {
                return req.getPkg();
            }

            StringBuffer sqlBuf = new StringBuffer(300);
            // Quoted aliases become the keys of each result map.
            sqlBuf.append("SELECT infoid as \"infoid\", title as \"title\" from (");
            sqlBuf.append("SELECT a.infoid as infoid, a.title as title, a.subsys ");
            sqlBuf.append(" FROM pcmc_info a ");
            // First branch: public notices (ispriv '0') marked for pop-up that the user has not
            // read.
            sqlBuf.append("WHERE NOT EXISTS (SELECT 1 ");
            sqlBuf.append("         FROM pcmc_infodesc b ");
            sqlBuf.append("        WHERE a.infoid = b.infoid ");
            sqlBuf.append("          AND b.userid = :userid) ");
            sqlBuf.append("  AND a.sndmod LIKE '%POPUP%' ");
            sqlBuf.append("  AND a.ispriv = '0' ");
            // UNION ALL adds no duplicates here because the branches take different ispriv values.
            sqlBuf.append("UNION ALL ");
            sqlBuf.append("SELECT a.infoid as infoid, a.title as title, a.subsys ");
            sqlBuf.append(" FROM pcmc_info a ");
            // Grants to the user directly (privtp '1', privcd is the user id) or to the user's
            // department (privtp '2', privcd is the user's deptid); UNION keeps a notice granted
            // both ways to one row.
            sqlBuf.append("INNER JOIN (SELECT a.infoid ");
            sqlBuf.append("              FROM pcmc_info_priv a ");
            sqlBuf.append("             WHERE a.privcd = :userid ");
            sqlBuf.append("               AND a.privtp = '1' ");
            sqlBuf.append("               AND NOT EXISTS (SELECT 1 ");
            sqlBuf.append("                      FROM pcmc_infodesc b ");
            sqlBuf.append("                     WHERE a.infoid = b.infoid ");
            sqlBuf.append("                       AND b.userid = :userid) ");
            sqlBuf.append("            UNION ");
            sqlBuf.append("            SELECT a.infoid ");
            sqlBuf.append("              FROM pcmc_info_priv a ");
            sqlBuf.append("             WHERE a.privtp = '2' ");
            sqlBuf.append("               AND EXISTS (SELECT 1 ");
            sqlBuf.append("                      FROM pcmc_user b ");
            sqlBuf.append("                     WHERE b.deptid = a.privcd ");
            sqlBuf.append("                       AND b.userid = :userid) ");
            sqlBuf.append("               AND NOT EXISTS (SELECT 1 ");
            sqlBuf.append("                      FROM pcmc_infodesc b ");
            sqlBuf.append("                     WHERE a.infoid = b.infoid ");
            sqlBuf.append("                       AND b.userid = :userid)) bb ");
            sqlBuf.append("   ON bb.infoid = a.infoid ");
            // The unread check is repeated on the joined notice as well as inside the grant
            // subqueries.
            sqlBuf.append("WHERE NOT EXISTS (SELECT 1 ");
            sqlBuf.append("         FROM pcmc_infodesc b ");
            sqlBuf.append("        WHERE a.infoid = b.infoid ");
            sqlBuf.append("          AND b.userid = :userid) ");
            sqlBuf.append("  AND a.sndmod LIKE '%POPUP%' ");
            sqlBuf.append("  AND a.ispriv = '1' ");
            sqlBuf.append("  ) aa   ");
            // Keeps only notices whose subsystem has a menu reachable through one of the user's
            // roles.
            sqlBuf.append(" WHERE EXISTS (SELECT 1 ");
            sqlBuf.append("           FROM Pcmc_Role_Menu Bb ");
            sqlBuf.append("          INNER JOIN Pcmc_Menu Ee ");
            sqlBuf.append("             ON Bb.Menuid = Ee.Menuid ");
            sqlBuf.append("          INNER JOIN Pcmc_Role Cc ");
            sqlBuf.append("             ON Bb.Roleid = Cc.Roleid ");
            sqlBuf.append("          INNER JOIN Pcmc_User_Role Dd ");
            sqlBuf.append("             ON Dd.Userid = :userid ");
            sqlBuf.append("            AND Cc.Roleid = Dd.Roleid ");
            sqlBuf.append("          WHERE Ee.Subsysid = Aa.Subsys) ");
            sqlBuf.append(" ORDER BY AA.infoid ");

            // The single named parameter fills every :userid occurrence in the statement.
            Query query = commonDao.getSession().createSQLQuery(sqlBuf.toString()).setParameter("userid", userid);
            // Each row comes back as a map keyed by the quoted aliases.
            query.setResultTransformer(Criteria.ALIAS_TO_ENTITY_MAP);
            String pageSize = req.getReqDataStr("pageSize");
            // At most 4 notices unless pageSize is given; a non-numeric pageSize is ignored and
            // leaves 4, while "10" allows 10.
            int maxNum = 4;
            if (!StringUtil.isObjNullOrEmpty(pageSize)) {
                try {
                    maxNum = Integer.parseInt(pageSize);
                }
                catch (NumberFormatException e) {}
            }
            // Combined with the ascending ORDER BY, the lowest infoids, the oldest unread notices,
            // are returned first.
            query.setMaxResults(maxNum);
            Element queryEle = commonDao.createDataObjectElement(query.list());
            // 数据放在指定元素里面
            req.addRspData(queryEle.removeContent());
            setErrorNo("0");
        }
        catch (Exception e) {
            setErrorMsg("查询公告信息失败");
            setErrorNo("-1");
            getLog().logError("查询公告内容异常：", e);
        }
        return req.getPkg();
    }
}
