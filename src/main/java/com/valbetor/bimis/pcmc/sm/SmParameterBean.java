/*
 * Maintains the parameter table PcmcKnpPara and the menu table for the request/response Document
 * protocol of Actor. Operations cover paged listing, detail lookup, add, update and delete of
 * parameters, XML export and import of parameters, and XML export and import of the menus of one
 * subsystem. Each public method reads its inputs from the request package (req, or a PkgUtil over
 * getRequest()) and works through a Hibernate session, either HibernateUtil's or rootSession and
 * its "bimis" subsession. Each sets an error number and message, with "0" for success, and returns
 * the package. Parameter keys come from getPcmcKnpParaId, which uppercases subscd and adds the
 * current user's corpcode; add, update and delete then refresh the "knp" parameter cache.
 */
package com.valbetor.bimis.pcmc.sm;

import com.valbetor.bimis.pcmc.db.PcmcKnpPara;
import com.valbetor.bimis.pcmc.db.PcmcKnpParaHome;
import com.valbetor.bimis.pcmc.db.PcmcKnpParaId;
import com.valbetor.bimis.pcmc.db.PcmcMenu;
import com.valbetor.bimis.pcmc.db.PcmcMenuHome;
import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.db.DBOprProxy;
import com.valbetor.jraf.db.HibernateUtil;
import com.valbetor.jraf.db.PlatformDao;
import com.valbetor.jraf.security.UserAuthenticator;
import com.valbetor.jraf.services.AbstractParameterFactory;
import com.valbetor.jraf.services.Actor;
import com.valbetor.jraf.services.BimisFile;
import com.valbetor.jraf.services.JrafSession;
import com.valbetor.jraf.util.DatetimeUtil;
import com.valbetor.jraf.util.FileUtil;
import com.valbetor.jraf.util.JDomUtil;
import com.valbetor.jraf.util.PkgUtil;
import com.valbetor.jraf.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * 该类是参数维护Bean
 */

public class SmParameterBean extends Actor {

    /**
     * 缺省构造函数
     */
    public SmParameterBean() {
    }

    /**
     * Adds nothing to Actor.doPost; the request passes to the base class unchanged.
     */
    @Override
    public Document doPost(Document request) {
        return super.doPost(request);
    }

    /**
     * 分页显示pcmc_knp_para所有的数据
     */
    public Document getParameterList() {
        // Kept outside the try block's work so the catch below can report a login failure ("8888")
        // or a missing root session ("0001") as a BimisException with error number -2.
        JrafSession session = null;
        try {
            UserAuthenticator userAuth = UserAuthenticator.currentAuthenticator();
            if (userAuth == null) {
                throw new BimisException("8888", "用户未登录");
            }
            session = JrafSession.getCurrentRootSession();
            if (session == null) {
                throw new BimisException("0001", "当前会话未打开！");
            }

            // Page number and size come from the request's paging info and are only normalized
            // further down, after the total row count is known.
            int pageno = req.getPageNo();
            int pagesize = req.getPageSize();
            int recs = 0;

            String subscd = req.getReqDataStr("subscd");
            String paratp = req.getReqDataStr("paratp");
            String paracd = req.getReqDataStr("paracd");
            String parana = req.getReqDataStr("parana");
            // Uppercased so the filter matches keys written by addParameter and updateParameter,
            // which store subscd in upper case through getPcmcKnpParaId.
            if (subscd != null) {
                subscd = subscd.toUpperCase();
            }

            Criteria cr = session.getSession().createCriteria(PcmcKnpPara.class);
            // Every filter is optional: a null or blank value adds no restriction, so an empty
            // request lists all rows, across every corpcode.
            if (subscd != null && subscd.trim().length() > 0) {
                cr.add(Restrictions.eq("id.subscd", subscd));
            }

            if (paratp != null && paratp.trim().length() > 0) {
                cr.add(Restrictions.eq("id.paratp", paratp));
            }
            // A literal "*" is not matched as text; the branch below turns it into a search for
            // rows whose paracd is a single space.
            if (paracd != null && paracd.trim().length() > 0 && !"*".equals(paracd)) {
                cr.add(Restrictions.eq("id.paracd", paracd));
            }
            if (paracd != null && "*".equals(paracd)) {
                cr.add(Restrictions.eq("id.paracd", " "));
            }
            // Case-insensitive substring match on the name: "ab" matches "xABy".
            if (parana != null && parana.trim().length() > 0) {
                cr.add(Restrictions.ilike("parana", "%" + parana + "%"));
            }

            // A fixed order over the three key parts keeps page boundaries stable between
            // requests.
            cr.addOrder(Order.asc("id.subscd")).addOrder(Order.asc("id.paratp")).addOrder(Order.asc("id.paracd"));
            // 分页
            cr.setFetchSize(50);
            // A scrollable result lets the method count rows by jumping to the end and then seek
            // straight to the page start, without loading every row.
            ScrollableResults rs = cr.scroll();
            // On an empty result last() is false, so recs stays 0, no data is added and only the
            // page info and "0" are returned.
            if (rs.last()) {
                // Row numbers are zero-based, so the last row's number plus one is the count.
                recs = rs.getRowNumber() + 1;
                if (pageno < 1) {
                    pageno = 1;
                }
                // A zero or negative page size means a single page holding every row.
                if (pagesize <= 0) {
                    pagesize = recs;
                }
                // The page count is (recs - 1) / pagesize + 1; with 45 rows and size 20 that is 3
                // pages, so a request for page 5 falls back to page 1.
                if (pageno > (recs - 1) / pagesize + 1) {
                    pageno = 1;
                }
                // Seeks to the first row of the page, for example row 40 for page 3 with size 20.
                rs.setRowNumber((pageno - 1 ) * pagesize);

                PcmcKnpPara param = null;
                // The do-while emits the current row before advancing, and stops once the row
                // number reaches pageno * pagesize or rows run out; page 3 of 45 rows emits rows
                // 40 to 44.
                do {
                    param = (PcmcKnpPara) rs.get(0);
                    req.addRspData(param.toXmlList());
                }
                while (rs.next() && rs.getRowNumber() < pageno * pagesize);
            }
            rs.close();
            // Page info is written even when no rows matched, so the client always receives a
            // paging block.
            buildPageInfo(pagesize, pageno, recs);
            setErrorNo("0");
        }
        catch (Exception ex) {
            // Known failures return -2 with their own message; anything else is logged and
            // returned as -3 with the exception text.
            if (ex instanceof BimisException) {
                ((BimisException) ex).addPath("SmParameterBean.getParameterList()");
                setErrorNo("-2");
                setErrorMsg(((BimisException) ex).getErrmsg());
            }
            else {
                getLog().logError(ex);
                setErrorNo("-3");
                setErrorMsg("系统出错：" + ex.getMessage());
            }
        }
        return req.getPkg();
    }

    /**
     * 查询参数明细
     */
    public Document getParameterDetail() {       
        // Responses go into the package of this PkgUtil, which wraps the current request.
        PkgUtil rsp = new PkgUtil(getRequest());
        Session session = HibernateUtil.currentSession();
        if (session == null) {
            // Returns before any transaction is opened, with only an error message on the request.
            return setErrorMsg(getRequest(), "取不到Session");
        }
        try {
            // A transaction is opened even for this read so that the commit and rollback below
            // stay paired.
            HibernateUtil.beginTransaction();
            int pageno = 1;
            int pagesize = 20;
            int recs = 0;

            String subscd = "";
            String paratp = "";
            String paracd = "";
            PcmcKnpParaId id = new PcmcKnpParaId();
            subscd = rsp.getReqDataStr("subscd");
            paratp = rsp.getReqDataStr("paratp");
            paracd = rsp.getReqDataStr("paracd");
            // The id is null unless subscd and paratp are non-empty and paracd is non-null; the id
            // also carries subscd in upper case.
            id = getPcmcKnpParaId(subscd, paratp, paracd, UserAuthenticator.currentAuthenticator().getUser().getCorpcode());
            // 根据主键构造查询语句
            if (id == null) {
                // An unusable key is answered with -1 and zero records, not with an exception.
                buildPageInfo(rsp.getPkg(), pagesize, pageno, recs);
                setErrorNo(rsp.getPkg(), "-1");
                setErrorMsg(rsp.getPkg(), "the primary key isn`t an unqualified object!");
            }
            else {
                StringBuffer hql = new StringBuffer();
                // The "1 = 1" clause lets every optional condition be appended uniformly with
                // "and".
                hql.append(" from PcmcKnpPara c where 1 = 1 ");
                // The lookup is always restricted to the current user's corporation.
                hql.append(" and c.id.corpcode=:corpcode");
                if (subscd != null && subscd.trim().length() > 0)
                    hql.append(" and c.id.subscd = :subscd ");
                if (paratp != null && paratp.trim().length() > 0)
                    hql.append(" and c.id.paratp = :paratp ");
                if (paracd != null)
                    hql.append(" and c.id.paracd = :paracd ");
                Query query = session.createQuery(hql.toString());
                query.setString("corpcode", UserAuthenticator.currentAuthenticator().getUser().getCorpcode());
                // Values are bound from the id rather than from the raw request, so subscd is
                // matched in its uppercased form.
                if (subscd != null && subscd.trim().length() > 0)
                    query.setString("subscd", id.getSubscd());
                if (paratp != null && paratp.trim().length() > 0)
                    query.setString("paratp", id.getParatp());
                if (paracd != null)
                    query.setString("paracd", id.getParacd());
                // The count of matches decides the outcome; only exactly one match returns the
                // record.
                recs = query.list().size();
                if (recs == 1) {
                    PcmcKnpPara cust = new PcmcKnpPara();
                    cust = (PcmcKnpPara) query.list().get(0);
                    // removeContent detaches the child elements of the row element, so the
                    // response receives the field elements themselves rather than the wrapping
                    // element.
                    rsp.addRspData(cust.toXmlList().removeContent());
                    buildPageInfo(rsp.getPkg(), pagesize, pageno, recs);
                    setErrorNo(rsp.getPkg(), "0");
                }
                else {
                    // Any count other than one, including zero, answers -1 with the same message.
                    buildPageInfo(rsp.getPkg(), pagesize, pageno, recs);
                    setErrorNo(rsp.getPkg(), "-1");
                    setErrorMsg(rsp.getPkg(), "more than one record by this custid!");
                }
            }
            HibernateUtil.commit();
        }
        catch (Exception ex) {
            try {
                // A failed rollback is only logged; the original exception still determines the
                // reported error.
                HibernateUtil.rollback();
            } catch (Exception e) {
                getLog().logError(e);
            }

            if (ex instanceof BimisException) {
                ((BimisException) ex).addPath("SmParameterBean.getParameterDetail()");
                setErrorNo(rsp.getPkg(), "-2");
                setErrorMsg(rsp.getPkg(), ((BimisException) ex).getErrmsg());
            }
            else {
                getLog().logError(ex);
                setErrorNo(rsp.getPkg(), "-3");
                setErrorMsg(rsp.getPkg(),"系统出错：" + ex.getMessage());
            }
        }
        return rsp.getPkg();
    }

    /**
     * 增加参数
     */
    public Document addParameter() {
        
        PkgUtil rsp = new PkgUtil(getRequest());
        Session session = HibernateUtil.currentSession();
        if (session == null) {
            return setErrorMsg(getRequest(), "取不到Session");
        }
        try {
            HibernateUtil.beginTransaction();

            int pageno = 1;
            int pagesize = 20;
            int recs = 0;
            PcmcKnpPara cust = new PcmcKnpPara();
            String subscd = "";
            String paratp = "";
            String paracd = "";
            PcmcKnpParaId id = new PcmcKnpParaId();
            subscd = rsp.getReqDataStr("subscd");
            paratp = rsp.getReqDataStr("paratp");
            paracd = rsp.getReqDataStr("paracd");
            String parana = rsp.getReqDataStr("parana");
            // A key that getPcmcKnpParaId rejects aborts the add with code 1001 and a rollback.
            id = getPcmcKnpParaId(subscd, paratp, paracd, UserAuthenticator.currentAuthenticator().getUser().getCorpcode());
            if (id == null) {
                throw new BimisException("1001", "参数主键非法!");
            }
            cust.setId(id);
            cust.setParana(parana);
            // The amount is optional: blank text leaves it unset, while non-numeric text makes
            // BigDecimal throw and the request fails with -3.
            if(rsp.getReqDataStr("paraam").trim().length() > 0) {
                cust.setParaam(new BigDecimal(rsp.getReqDataStr("paraam")));
            }
            // The date is parsed with the pattern yyyy-MM-dd.
            cust.setParadt(DatetimeUtil.changeToDate(rsp.getReqDataStr("paradt"), "yyyy-MM-dd"));
            cust.setParach(rsp.getReqDataStr("parach"));
            cust.setParbch(rsp.getReqDataStr("parbch"));
            cust.setParcch(rsp.getReqDataStr("parcch"));
            cust.setPardch(rsp.getReqDataStr("pardch"));
            cust.setParech(rsp.getReqDataStr("parech"));
            // saveOrUpdate writes over an existing row with the same key, so adding an existing
            // key acts as an update.
            session.saveOrUpdate(cust);

            buildPageInfo(rsp.getPkg(), pagesize, pageno, recs);
            setErrorNo(rsp.getPkg(), "0");
            setErrorMsg(rsp.getPkg(), "新增参数成功");
            // The cache refresh follows the commit, so it runs only when the write has succeeded.
            HibernateUtil.commit();
            // 将缓存中的数据更新！
            putMemParam(genKey(subscd, paratp), paracd, parana);
        }
        catch (Exception ex) {
            try {
                HibernateUtil.rollback();
            } catch (Exception e) {
                getLog().logError(e);
            }
            
            if (ex instanceof BimisException) {
                ((BimisException) ex).addPath("SmParameterBean.addParameter()");
                setErrorNo(rsp.getPkg(), "-2");
                setErrorMsg(rsp.getPkg(), ((BimisException) ex).getErrmsg());
            }
            else {
                getLog().logError(ex);
                setErrorNo(rsp.getPkg(), "-3");
                setErrorMsg(rsp.getPkg(), "系统出错：" + ex.getMessage());
            }
        }
        
        return rsp.getPkg();
    }

    /**
     * 修改参数
     */
    public Document updateParameter() {
        
        try {
            // Unlike the add and detail methods, this one works through rootSession's transaction
            // rather than HibernateUtil's.
            rootSession.beginTransaction();
            
            int pageno = 1;
            int pagesize = 20;
            int recs = 0;

            rootSession.getSubSession("bimis");
            PcmcKnpPara cust = new PcmcKnpPara();
            String subscd = null;
            String paratp = null;
            String paracd = null;
            PcmcKnpParaId id = new PcmcKnpParaId();
            subscd = req.getReqDataStr("subscd");
            paratp = req.getReqDataStr("paratp");
            paracd = req.getReqDataStr("paracd");
            String parana = req.getReqDataStr("parana");
            id = getPcmcKnpParaId(subscd, paratp, paracd, UserAuthenticator.currentAuthenticator().getUser().getCorpcode());
            if (id == null) {
                throw new BimisException("1001", "参数主键非法!");
            }
            // A key with no stored row gets a new entity with that key, so an update of a missing
            // parameter creates it.
            cust = PcmcKnpParaHome.findById(id);
            if (cust == null) {
                cust = new PcmcKnpPara(id);
            }
            cust.setParana(parana);
            // Same optional amount handling as addParameter: blank leaves the amount unchanged and
            // bad numbers fail with -3.
            if(req.getReqDataStr("paraam").trim().length() > 0) {
                cust.setParaam(new BigDecimal(req.getReqDataStr("paraam")));
            }
            cust.setParadt(DatetimeUtil.changeToDate(req.getReqDataStr("paradt"), "yyyy-MM-dd"));
            cust.setParach(req.getReqDataStr("parach"));
            cust.setParbch(req.getReqDataStr("parbch"));
            cust.setParcch(req.getReqDataStr("parcch"));
            cust.setPardch(req.getReqDataStr("pardch"));
            cust.setParech(req.getReqDataStr("parech"));
            // The entity is handed to PcmcKnpParaHome.attachDirty, the same call loadParameters
            // uses for imported rows.
            PcmcKnpParaHome.attachDirty(cust);

            setErrorNo("0");
            setErrorMsg("参数修改成功");
            // Commit precedes the cache refresh, which is skipped if the commit throws.
            rootSession.commitTransaction();
            // 将缓存中的数据更新！
            putMemParam(genKey(subscd, paratp), paracd, parana);
        }
        catch (Exception ex) {
            try {
                rootSession.rollbackTransaction();
            } catch (Exception e) {
                getLog().logError(e);
            }
            
            if (ex instanceof BimisException) {
                ((BimisException) ex).addPath("SmParameterBean.updateParameter()");
                setErrorNo("-2");
                setErrorMsg(((BimisException) ex).getErrmsg());
            }
            else {
                getLog().logError(ex);
                setErrorNo("-3");
                setErrorMsg("系统出错：" + ex.getMessage());
            }
        }
        return req.getPkg();
    }

    /**
     * 删除参数
     * 
     */
    public Document deleteParameter() {

        PkgUtil rsp = new PkgUtil(getRequest());
        Session session = HibernateUtil.currentSession();
        if (session == null) {
            return setErrorMsg(getRequest(), "取不到Session");
        }
        try {
            HibernateUtil.beginTransaction();
            int pageno = 1;
            int pagesize = 20;
            int recs = 0;

            String subscd = "";
            PcmcKnpParaId id = new PcmcKnpParaId();
            
            List subscdList = new ArrayList();
            // All request values named subscd are read; each one after the first holds a
            // comma-separated key "subscd,paratp,paracd".
            subscdList = rsp.getReqDataTexts("subscd");
            // i 从1开始：跳过第一个值
            PcmcKnpPara cust = new PcmcKnpPara(); 
            for (int i = 1; i < subscdList.size(); i++) {                
                subscd = subscdList.get(i).toString();
                // Missing parts stay empty and parts past the third are ignored; "SM,LOG," splits
                // to two parts because String.split drops trailing empty strings, giving paracd
                // "".
                String[] parts = subscd.split(",");                
                String[] keyParts = {"","",""};
                for(int j = 0; j < parts.length && j < 3; j++){
                    keyParts[j] = parts[j];
                }     
               // getPcmcKnpParaId uppercases subscd and adds the user's corpcode, so only rows of
               // the current corporation are addressed.
               id = getPcmcKnpParaId(keyParts[0], keyParts[1], keyParts[2], UserAuthenticator.currentAuthenticator().getUser().getCorpcode());
               cust=PcmcKnpParaHome.findById(id);
               PcmcKnpParaHome.delete(cust);
               // 删除缓存
               delMemParam(genKey(id.getSubscd(), id.getParatp()), id.getParacd());
            }     
   
            buildPageInfo(rsp.getPkg(), pagesize, pageno, recs);
            // The reported count is the number of values minus the skipped first one, not a count
            // of rows actually removed.
            getLog().logDebug("SmParameterBean.deleteParameter():" + (subscdList.size()-1));
            setErrorNo(rsp.getPkg(), "0");
            setErrorMsg(rsp.getPkg(), "successed deleted ["+(subscdList.size()-1)+"] records");
            // Every delete runs in one transaction; an exception in any iteration rolls back all
            // of them.
            HibernateUtil.commit();
        }
        catch (Exception ex) {
            try {
                HibernateUtil.rollback();
            } catch (Exception e) {
                getLog().logError(e);
            }
            
            if (ex instanceof BimisException) {
                ((BimisException) ex).addPath("SmParameterBean.deleteParameter()");
                setErrorNo(rsp.getPkg(), "-2");
                setErrorMsg(rsp.getPkg(), ((BimisException) ex).getErrmsg());
            }
            else {
                getLog().logError(ex);
                setErrorNo(rsp.getPkg(), "-3");
                setErrorMsg(rsp.getPkg(), "系统出错：" + ex.getMessage());
            }
        }

        return rsp.getPkg();
    }

    /**
     * 下载参数文件
     */
    public Document unloadParameters() {
        try {
            int pageno = req.getPageNo();
            int pagesize = req.getPageSize();
            int recs = 0;

            String paratp = req.getReqDataStr("paratp");
            String subscd = req.getReqDataStr("subscd");
            
            PcmcKnpPara para = null;
            // The export reads through the "bimis" subsession of the root session.
            JrafSession bimisSession = rootSession.getSubSession("bimis");
            
            Criteria cr = bimisSession.getSession().createCriteria(PcmcKnpPara.class);
            // Only subscd (uppercased) and paratp filter the export; there is no paging, so every
            // match is written to the file.
            if (subscd != null && subscd.trim().length() > 0) {
                cr.add(Restrictions.eq("id.subscd", subscd.toUpperCase()));
            }
            if (paratp != null && paratp.trim().length() > 0) {
                cr.add(Restrictions.eq("id.paratp", paratp));
            }
            
            Iterator rs = cr.list().iterator();
            // The file is a "data" root holding one toXmlList element per row, the layout that
            // loadParameters reads back.
            Element rootData = new Element("data");
            Document fdoc = new Document(rootData);
            while (rs.hasNext()) {
                para = (PcmcKnpPara)rs.next();
                rootData.addContent(para.toXmlList());
            }

            // ---------------向客户端传送数据---------
            ByteArrayOutputStream byteRep = new ByteArrayOutputStream();
            // The XML is pretty-printed as UTF-8 into memory rather than to disk.
            Format format = Format.getPrettyFormat();
            format.setEncoding("UTF-8");
            XMLOutputter docWriter = new XMLOutputter(format);
            docWriter.output(fdoc, byteRep);
            // The bytes are stored as a BimisFile owned by the requesting user with remark
            // "::tmp", and the client receives only its file id.
            BimisFile bf = new BimisFile();
            bf.setName("pcmc_knp_para.xml");
            bf.setUserID(req.getUserID().intValue());
            bf.setRemak("::tmp");
            bf.setFileData(byteRep.toByteArray());
            BimisFile.addFile(bf);

            req.addRspData("fileid",bf.getId()+"");
            // recs stays 0 here, so the page info reports no records although the file holds data.
            buildPageInfo( pagesize, pageno, recs);
            setErrorNo("0");
        }
        catch (Exception ex) {
            
            // Unlike the earlier methods, a BimisException here passes on its own error number
            // instead of -2.
            if (ex instanceof BimisException) {
                BimisException be = (BimisException) ex;
                be.addPath("SmParameterBean.unloadParameters()");
                setErrorNo(be.getErrno());
                setErrorMsg(be.getErrmsg());
            }
            else {
                getLog().logError(ex);
                setErrorNo("-3");
                setErrorMsg("系统出错：" + ex.getMessage());
            }
        }
        return req.getPkg();
    }
    /**
     * 上传参数文件
     * 
     */
    public Document loadParameters() {

        // The transaction starts before the try block, so a failure to begin it is not caught or
        // answered by this method.
        rootSession.beginTransaction();
        try {
            UserAuthenticator ua = UserAuthenticator.currentAuthenticator();
            if (ua == null)
                throw new BimisException("0002","用户未登录");
            
            int pageno = req.getPageNo();
            int pagesize = req.getPageSize();
            int recs = 0;

            String paratp = req.getReqDataStr("paratp");
            String subscd = req.getReqDataStr("subscd");
            String isclup = req.getReqDataStr("isclup");  

            // The uploaded file is referenced by the fileid attribute of a tempdoc element in the
            // request data.
            Element efile = req.getReqData().getChild("tempdoc");
            if (efile == null) {
                throw new BimisException("0003","请选择上传文件");
            }
            Long fileid = StringUtil.asLong(efile.getAttributeValue("fileid"));
            // A missing or unusable file id is rejected with code 0004 before any rows are
            // deleted.
            if (fileid == null)
                throw new BimisException("0004","不存在上传文件，或上传文件失败");
            JrafSession bimisSession = rootSession.getSubSession("bimis");
            
            // Any non-blank isclup clears the user's corporation's rows before the import. paratp
            // narrows the delete only when subscd is also given. With no subscd every row of the
            // corporation is deleted.
            if (isclup != null && isclup.trim().length() > 0) {
                String hql = "delete from PcmcKnpPara where id.corpcode=:corpcode ";
                boolean hasSubscd = subscd != null && subscd.trim().length() > 0;
                boolean hasParatp = hasSubscd && paratp != null && paratp.trim().length() > 0;
                if (hasSubscd) {
                    hql += " and id.subscd=:subscd ";
                    if (hasParatp) {
                        hql += " and id.paratp=:paratp";
                    }
                }
                // Parameters are bound by name, and subscd is uppercased to match the stored keys.
                Query delQuery = bimisSession.getSession().createQuery(hql);
                delQuery.setString("corpcode", ua.getUser().getCorpcode());
                if (hasSubscd) {
                    delQuery.setString("subscd", subscd.toUpperCase());
                }
                if (hasParatp) {
                    delQuery.setString("paratp", paratp);
                }
                delQuery.executeUpdate();
            }
            
            // The file is looked up only after the optional delete has run.
            BimisFile bf = BimisFile.getInfo(fileid.longValue());
            if (bf == null)
                throw new BimisException("0005", "文件数据不存在");
            bf.getFileDataAsStream();
            
            Document fdoc = JDomUtil.getDocument(bf.getFileDataAsStream());
            Element ercd = fdoc.getRootElement();
            // Each child of the root element is one parameter row, as written by unloadParameters.
            Iterator rcds = ercd.getChildren().iterator();
            
            while (rcds.hasNext()) {
                ercd = (Element) rcds.next();
                //过滤要导入的数据
                PcmcKnpPara para = PcmcKnpParaHome.newFromXml(ercd);
                
                // Rows outside the request's filters are skipped: subscd is compared ignoring
                // case, so "sm" keeps rows with "SM", while paratp must match exactly.
                if ((subscd != null && subscd.trim().length() > 0 && !subscd.equalsIgnoreCase(para.getId().getSubscd()))
                        || (paratp != null && paratp.trim().length() > 0 && !paratp.equals(para.getId().getParatp())))
                    continue;
                PcmcKnpParaHome.attachDirty(para);
            }
            // The uploaded file is removed only after every row has been processed; on an
            // exception the method leaves it in place.
            BimisFile.removeFile(fileid);
            buildPageInfo(pagesize, pageno, recs);
            setErrorNo("0");
            // Success is reported through a hint message rather than through the error message.
            setHintMsg("装载参数成功!");
            rootSession.commitTransaction();
        } catch (Exception ex) {
            try {
                if (rootSession != null)
                    rootSession.rollbackTransaction();
            } catch (Exception e) {
                getLog().logError(e);
            }
            
            if (ex instanceof BimisException) {
                BimisException be = (BimisException) ex;
                be.addPath("SmParameterBean.loadParameters()");
                setErrorNo(be.getErrno());
                setErrorMsg(be.getErrmsg());
            }
            else {
                getLog().logError(ex);
                setErrorNo("-3");
                setErrorMsg("系统出错：" + ex.getMessage());
            }
        }
        return req.getPkg();
    }
    
    /**
     * 保存菜单
     */
    public Document unloadMenus() {
        try {
            int pageno = req.getPageNo();
            int pagesize = req.getPageSize();
            int recs = 0;
            // The subsystem id is required; a null result of the conversion is answered with code
            // 0001.
            Long subsysid = StringUtil.asLong(req.getReqDataStr("subsysid"));
            if (subsysid == null) {
                throw new BimisException("0001","子系统编号必须输入");
            }
            
            JrafSession bimisSession = rootSession.getSubSession("bimis");
            PcmcMenu menu = null;
            // The subsystem id is bound as a positional parameter to select that subsystem's
            // menus.
            String hql ="from PcmcMenu where pcmcSubsys.subsysid=?";
            Query qry = bimisSession.getSession().createQuery(hql);
            qry.setLong(0, subsysid.longValue());
            Iterator rs = qry.iterate();  
            
            Element rootData = new Element("data");
            Document fdoc = new Document(rootData);
            while (rs.hasNext()) {
                menu = (PcmcMenu)rs.next();
                rootData.addContent(menu.toXmlList());
            }
            // 写入系统主目录下的data目录
            String sPath = FileUtil.getHomePath()+"data"+File.separator+"pcmc_menu.xml";
            OutputStream byteRep = new FileOutputStream(sPath,false);  
            Format format = Format.getPrettyFormat();
            format.setEncoding("UTF-8");
            XMLOutputter docWriter = new XMLOutputter(format);
            docWriter.output(fdoc, byteRep);
            
            req.addRspData("filename","pcmc_menu.xml");
            buildPageInfo( pagesize, pageno, recs);
            setErrorNo("0");
        }
        catch (Exception ex) {          
            if (ex instanceof BimisException) {
                BimisException be = (BimisException) ex;
                be.addPath("SmParameterBean.unloadMenus()");
                setErrorNo(be.getErrno());
                setErrorMsg(be.getErrmsg());
            }
            else {
                getLog().logError(ex);
                setErrorNo("-3");
                setErrorMsg("系统出错：" + ex.getMessage());
            }
        }
        return req.getPkg();
    }

    /**
     * 装载菜单
     * 
     */
    public Document loadMenus() {

        // As in loadParameters, the transaction is begun outside the try block.
        rootSession.beginTransaction();
        try {
            UserAuthenticator ua = UserAuthenticator.currentAuthenticator();
            if (ua == null)
                throw new BimisException("0002","用户未登录");
            
            int pageno = req.getPageNo();
            int pagesize = req.getPageSize();
            int recs = 0;
            
            Long subsysid = StringUtil.asLong(req.getReqDataStr("subsysid"));
            if (subsysid == null) {
                throw new BimisException("0001","子系统编号必须输入");
            }
            
            Element efile = req.getReqData().getChild("tempdoc");
            if (efile == null) {
                throw new BimisException("0003","请选择上传文件");
            }
            Long fileid = StringUtil.asLong(efile.getAttributeValue("fileid"));
            if (fileid == null)
                throw new BimisException("0004","不存在上传文件，或上传文件失败");
            JrafSession bimisSession = rootSession.getSubSession("bimis");
            // Menus are written with plain SQL through a PlatformDao on the subsession's
            // connection rather than through Hibernate entities.
            PlatformDao dao = new PlatformDao(bimisSession.getConnection());
            
            // 将文件取出后直接删除
            BimisFile bf = BimisFile.getInfo(fileid.longValue());
            if (bf == null)
                throw new BimisException("0005", "文件数据不存在");
            bf.getFileDataAsStream();
            
            Document fdoc = JDomUtil.getDocument(bf.getFileDataAsStream());
            BimisFile.removeFile(fileid);  

            Element ercd = fdoc.getRootElement();
            Iterator rcds = ercd.getChildren().iterator();
            
            //删除原有数据
            String delSQL = "delete from pcmc_menu where subsysid = " + subsysid +" and corpcode='"+UserAuthenticator.currentAuthenticator().getUser().getCorpcode()+"'";
            dao.setSql(delSQL);      
            dao.executeTransactionSql();
            
            //插入数据 加入corpcode字段
            StringBuffer insertSQL = new StringBuffer();
            // Eleven columns map to eleven placeholders, and the order of the values added per row
            // must follow this column list, ending with corpcode.
            insertSQL.append("insert into pcmc_menu(menuid,subsysid,pmenuid,levelp,menuname,imgurl," +
            		"linkurl,isinternet,remark,sortno,corpcode)")
            		.append(" values(?,?,?,?,?,?,?,?,?,?,?)");
            dao.setSql(insertSQL.toString());
            List vals = new ArrayList();
            // Each menu gets a fresh menuid from the sequence; a child gets the new id of its loaded
            // parent, and a pmenuid that names no menu of the file (a top-level mark) is kept.
            List menus = new ArrayList();
            Map newids = new HashMap();
            // All menus are parsed and given new ids before any insert, so a parent's new id is
            // known even when the child comes first; with menus 10 (parent 0) and 11 (parent 10)
            // given ids 501 and 502, the rows become (501, 0) and (502, 501).
            while (rcds.hasNext()) {
                PcmcMenu menu = PcmcMenuHome.newFromXml((Element) rcds.next());
                menus.add(menu);
                // Duplicate menuid values in the file overwrite each other here, so those rows
                // share the id allocated last.
                newids.put(menu.getMenuid(), Long.valueOf(DBOprProxy.getNextSequenceNumber("pcmc_menu")));
            }
            for (Iterator it = menus.iterator(); it.hasNext();) {
                PcmcMenu menu = (PcmcMenu) it.next();
                // The same list is cleared and refilled for each row before being added to the
                // batch.
                vals.clear();
                vals.add(newids.get(menu.getMenuid()));
                vals.add(subsysid);
                vals.add(newids.containsKey(menu.getPmenuid()) ? newids.get(menu.getPmenuid()) : menu.getPmenuid());
                vals.add(menu.getLevelp());
                vals.add(menu.getMenuname());
                vals.add(menu.getImgurl());
                vals.add(menu.getLinkurl());
                vals.add(menu.getIsinternet());
                vals.add(menu.getRemark());
                vals.add(menu.getSortno());
                // Every inserted row gets the current user's corpcode, matching the corporation
                // whose rows were deleted above.
                vals.add(UserAuthenticator.currentAuthenticator().getUser().getCorpcode());
                dao.addBatch(vals);
            }
            // All inserts run as one batch after the loop, inside the same root transaction as the
            // delete.
            dao.executeBatch();
            
            buildPageInfo(pagesize, pageno, recs);
            setErrorNo("0");
            setHintMsg("装载菜单成功!");
            rootSession.commitTransaction();
        } catch (Exception ex) {
            try {
                if (rootSession != null)
                    rootSession.rollbackTransaction();
            } catch (Exception e) {
                getLog().logError(e);
            }
            
            if (ex instanceof BimisException) {
                BimisException be = (BimisException) ex;
                be.addPath("SmParameterBean.loadMenus()");
                setErrorNo(be.getErrno());
                setErrorMsg(be.getErrmsg());
            }
            else {
                getLog().logError(ex);
                setErrorNo("-3");
                setErrorMsg("系统出错：" + ex.getMessage());
            }
        }
        return req.getPkg();
    }
    
    /***************************************************************************************
     * getPcmcKnpParaId 解析不提供主键常量类的实现
     * 
     * @param subscd
     * @param paratp
     * @param paracd
     * @param corpcode
     * @return PcmcKnpParaId - 返回解析后新的主键对象
     * 
     ***************************************************************************************/
    private PcmcKnpParaId getPcmcKnpParaId(String subscd, String paratp, String paracd, String corpcode) {
        // The key is rejected when subscd or paratp is null or empty, but paracd only needs to be
        // non-null, so an empty paracd is accepted.
        boolean flagStr = true;

        if (subscd == null || "".equals(subscd))
            flagStr = false;
        if (paratp == null || "".equals(paratp))
            flagStr = false;
        if (paracd == null)
            flagStr = false;
        // Only subscd is uppercased; paratp and paracd are kept exactly as given, and corpcode is
        // copied in unchanged.
        if (flagStr)
            return new PcmcKnpParaId(subscd.toUpperCase(), paratp, paracd, corpcode);
        else
            return null;
    }

    /** 缓存键为子系统,参数类别 */
    private String genKey(String subscd, String paratp) {
        // Subsystem and parameter type are joined with a comma, for example "SM" and "LOG" give
        // "SM,LOG".
        return subscd + "," + paratp;
    }
    
    /** 缓存参数 */
    private void putMemParam(String key, String paracd, String parana){
        // The knp options handed out are copies, so the cache is reloaded to take the change.
        AbstractParameterFactory.getInstance().getParameter("knp").refresh();
    }
    
    /** 删除缓存 */
    private void delMemParam(String key, String paracd){
        // A delete refreshes the cache the same way as an add or update, passing a null name.
        putMemParam(key, paracd, null);
    }
}
