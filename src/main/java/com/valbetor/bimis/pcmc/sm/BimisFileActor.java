/*
 * Handles requests on uploaded-file records in the oams_fileinfo table of the "bimis" sub-session:
 * renaming, deleting several at once, a paged search joined with the uploader's user code and
 * name, and fetching one file's details. Each action first requires an authenticator in the
 * current session, then reads its parameters from the request data and builds SQL whose bind-value
 * list is kept in the same order as its placeholders. Every action returns the request package,
 * sets error number "0" on success and passes any exception to catchException.
 */
package com.valbetor.bimis.pcmc.sm;

import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.db.PlatformDao;
import com.valbetor.jraf.security.UserAuthenticator;
import com.valbetor.jraf.services.Actor;
import com.valbetor.jraf.services.BimisFile;
import com.valbetor.jraf.services.JrafSession;
import com.valbetor.jraf.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;

public class BimisFileActor extends Actor {
	
	@Override
	public org.jdom.Document doPost(org.jdom.Document request) {
		return super.doPost(request);
	}
	
    /**
     * Updates the name and extension of an uploaded file.
     */
    public Document update() {
        try {
            // The transaction is opened on the root session before the login check, while the SQL
            // runs through the sub-session's PlatformDao; the commit below is only reached when
            // every step succeeds.
            rootSession.beginTransaction();
            
            // 检查当前Session中是否已经存有用户认证信息
            UserAuthenticator ua = UserAuthenticator.currentAuthenticator();

            if (ua == null) {
                throw new BimisException("0002", "用户未登录");
            }

            // asLong with a null default turns a missing or unconvertible fileid into null, which
            // the check below rejects with code 1001.
            Long fileID = StringUtil.asLong(req.getReqDataStr("fileid"), null);
            String frealname = req.getReqDataStr("frealname");
            String fileext = req.getReqDataStr("fileext");

            if (fileID == null) {
                throw new BimisException("1001", "fileID不能为空");
            }

            if (frealname == null || frealname.length() == 0) {
                throw new BimisException("1001", "文件名不能为空");
            }
            
            JrafSession mysession = this.rootSession.getSubSession("bimis");
            PlatformDao pdao = mysession.getPdao();
            ArrayList vals = new ArrayList();
            StringBuffer sql = new StringBuffer();
            // frealname is always set and fileext only when non-empty, so an empty extension keeps
            // the stored one; fileID is added last to match the where placeholder. Example: name
            // "a", ext "pdf", id 7 gives "update oams_fileinfo set frealname = ? ,fileext = ?
            // where fileid = ?" with values a, pdf, 7.
            sql.append("update");
            sql.append(" oams_fileinfo ");
            sql.append(" set frealname = ?");
            vals.add(frealname);
            if (fileext != null && fileext.length() > 0) {
	            sql.append(" ,fileext = ?");
	            vals.add(fileext);
            }
            sql.append(" where fileid = ?");
            vals.add(fileID);
            pdao.setSql(sql.toString());
            pdao.setBindValues(vals);
            pdao.executeTransactionSql();
            
            this.rootSession.commitTransaction();
            this.setErrorNo("0");
        } catch (Exception ex) {
            catchException(ex);
        }
        return req.getPkg();
    }

    public Document remove() {

        try {
            this.rootSession.beginTransaction();
            
            // 检查当前Session中是否已经存有用户认证信息
            UserAuthenticator ua = UserAuthenticator.currentAuthenticator();

            if (ua == null) {
                throw new BimisException("0002", "用户未登录");
            }

            // Each fileid entry must parse as a long; otherwise new Long throws before the delete
            // runs and the transaction is never committed.
            List fileids = req.getReqDataTexts("fileid");
            if (fileids == null || fileids.size() < 1) {
                throw new BimisException("1001", "请指定要删除的文件");
            }
            JrafSession mysession = this.rootSession.getSubSession("bimis");
            PlatformDao pdao = mysession.getPdao();
            ArrayList vals = new ArrayList();
            StringBuffer sql = new StringBuffer();
            sql.append("delete");
            sql.append(" from oams_fileinfo ");
            sql.append(" where fileid in (");
            Iterator iter = fileids.iterator();
            while (iter.hasNext()) {
                String fileid = (String) iter.next();
                // One "?," per id, then the trailing comma is overwritten with ")": three ids give
                // "in (?,?,?)". The non-empty check above is what keeps setCharAt from replacing
                // the "(" itself.
                sql.append("?,");
                vals.add(new Long(fileid));
            }
            sql.setCharAt(sql.length() - 1, ')');
            pdao.setSql(sql.toString());
            pdao.setBindValues(vals);
            // count is the number of rows the delete reported, so ids with no matching row lower
            // the number shown in the hint message.
            int count = pdao.executeTransactionSql();
            this.rootSession.commitTransaction();
            this.setHintMsg(count + "个上传文件已删除！");
            this.setErrorNo("0");
        } catch (Exception ex) {
            catchException(ex);
        }
        return req.getPkg();
    }

    public Document find() {

        try {
            // 检查当前Session中是否已经存有用户认证信息
            UserAuthenticator ua = UserAuthenticator.currentAuthenticator();

            if (ua == null) {
                throw new BimisException("0002", "用户未登录");
            }

            int pageno = req.getPageNo();
            int pagesize = req.getPageSize();
            int recs = 0;
             
            String frealname = req.getReqDataStr("frealname");
            String fileext = req.getReqDataStr("fileext");
            // A filesize or uploaddt that StringUtil cannot turn into a value comes back as null,
            // and that filter is then left out.
            Long filesize = StringUtil.asLong(req.getReqDataStr("filesize"));
            Date uploaddt = StringUtil.asDate(req.getReqDataStr("uploaddt"));
            
            JrafSession mysession = this.rootSession.getSubSession("bimis");
    	    PlatformDao pdao = mysession.getPdao();
            ArrayList vals = new ArrayList();
            StringBuffer sql = new StringBuffer();
            sql.append("select");
            sql.append(" a.fileid, a.frealname, a.fdiskname, a.filesize, a.fileext");
            sql.append(", a.uploaddt, a.userid, a.remark, a.usedtm" );
            sql.append(" , b.usercode, b.username");
            sql.append(" from oams_fileinfo a ");
            sql.append(" left join pcmc_user b on a.userid=b.userid");
            // "where 1=1" lets every optional filter start with " and". frealname is a prefix
            // match ("rep" becomes "rep%"), fileext is exact, and uploaddt and filesize are
            // inclusive lower bounds, the date bound as java.sql.Date.
            sql.append(" where 1=1");
            if (frealname != null && frealname.length() > 0) {
                sql.append(" and a.frealname like ?");
                vals.add(frealname + "%");
            }
            if (fileext != null && fileext.length() > 0) {
                sql.append(" and a.fileext = ?");
                vals.add(fileext);
            }
            if (uploaddt != null) {
                sql.append(" and a.uploaddt >= ?");
                vals.add(new java.sql.Date(uploaddt.getTime()));
            }
            if (filesize != null) {
                sql.append(" and a.filesize >= ?");
                vals.add(filesize);
            }
            
	        pdao.setSql(sql.toString());
	        pdao.setBindValues(vals);
	        // executeQuerySql applies pagesize and pageno to the built query, and its result is
	        // added as a child of the response data; no transaction is opened for this read.
	        this.req.addRspDataChld(pdao.executeQuerySql(pagesize, pageno));
            this.setErrorNo("0");
        } catch (Exception ex) {
            catchException(ex);
        }
        return req.getPkg();
    }

    public Document get() {

        try {
            // 检查当前Session中是否已经存有用户认证信息
            UserAuthenticator ua = UserAuthenticator.currentAuthenticator();

            if (ua == null) {
                throw new BimisException("0002", "用户未登录");
            }

            Long fileID = StringUtil.asLong(req.getReqDataStr("fileid"), null);

            if (fileID == null) {
                throw new BimisException("1001", "fileID不能为空");
            }
            
            JrafSession mysession = this.rootSession.getSubSession("bimis");
            // The file record is loaded by id from the bimis sub-session and its XML form becomes
            // the response data.
            BimisFile bf = BimisFile.getInfo(mysession, fileID.longValue());
            req.addRspDataChld(bf.toXml());
            this.setErrorNo("0");
        } catch (Exception ex) {
            catchException(ex);
        }
        return req.getPkg();
    }


}
