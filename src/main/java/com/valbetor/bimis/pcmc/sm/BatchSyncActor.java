/*
 * Copies the pcmc permission data of this installation (users, subsystems, departments, menus,
 * roles and the tables linking them) to a peer session, and on the receiving side replaces the
 * local rows with the records received. doSyncUsers runs on the sender: for eight tables in a
 * fixed order it queries the rows, moves them into a plain package with sysName "pcmc", oprid
 * "BatchSyncActor" and an action naming one of the addSync* methods, and posts it through the
 * WSSession named by the "toSession" request value. Each addSync* method runs on the receiver
 * inside one transaction: it deletes the existing rows, batch-inserts the received Record
 * elements, then sets that table's seq_block idx to one past the largest id. Company codes are
 * read from the currently authenticated user on each side, so received rows are written with the
 * receiver's code, not the sender's. Success is reported as error number "0" plus a hint message
 * that holds the row count.
 */
package com.valbetor.bimis.pcmc.sm;

import com.valbetor.gw.ws.WSSession;
import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.db.PlatformDao;
import com.valbetor.jraf.security.UserAuthenticator;
import com.valbetor.jraf.services.Actor;
import com.valbetor.jraf.services.JrafSession;
import com.valbetor.jraf.util.PkgUtil;
import com.valbetor.jraf.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;

/**
 * Actor subclass whose public Document-returning methods are the actions a package can name; req,
 * rootSession, setHintMsg, setErrorNo and catchException are inherited from Actor.
 */
public class BatchSyncActor extends Actor {

    public BatchSyncActor() {}

    /**
     * Wraps a value in single quotes and doubles every quote inside it, so O'Neil becomes
     * 'O''Neil'; a null value goes through String.valueOf and becomes the text 'null'.
     */
    private static String sqlLiteral(Object value) {
        return "'" + String.valueOf(value).replaceAll("'", "''") + "'";
    }

    public Document doPost(Document doc) {
        return super.doPost(doc);
    }

    /**
     * Sender side of the sync. Its steps run strictly one after another, and the first step that
     * fails stops the chain, so tables sent before that step have already been posted to the peer
     * while later ones are not sent at all.
     */
    public Document doSyncUsers() {
        Element rs;
        String toSession;
        WSSession syncSession;
        StringBuffer sql;
        PlatformDao dao;
        PkgUtil wsreq;
        try {
            // Name of the rootSession sub-session to push to, taken from the incoming request
            // data.
            toSession = req.getReqDataStr("toSession");
            // The local "bimis" sub-session supplies the dao used for every query below.
            JrafSession mysession = rootSession.getSubSession("bimis");

            // The cast runs before the null check; a missing session casts cleanly to null, but a
            // session of another type throws ClassCastException, which lands in the catch below.
            syncSession = (WSSession) rootSession.getSubSession(toSession);

            sql = new StringBuffer();

            dao = mysession.getPdao();

            // The message reads "the other side's JrafSession is not defined".
            if (null == syncSession)
                throw new BimisException("10001", "对方JrafSession未定义");

            //pcmc_user info sync to syncSession
            sql.setLength(0);
            // Only users of the caller's company are sent; the code is placed between single
            // quotes in the SQL text.
            sql.append("select * from pcmc_user where corpcode='").append(UserAuthenticator.
                currentAuthenticator().getUser().getCorpcode()).append("'");
            dao.setSql(sql.toString());
            // The query result comes back as a JDOM Element whose children are the row records,
            // later read by the receiver as "Record" elements.
            rs = dao.executeQuerySql( -1, 1);
            // The dao is released after each query, before the same dao is given the next
            // statement.
            dao.release(null);

            wsreq = PkgUtil.buildPlainPkg();
            // JDOM's removeContent detaches all children of rs and returns them as a list, so the
            // rows move into the package instead of being copied and rs is left empty.
            wsreq.addReqData(rs.removeContent());
            wsreq.setSysName("pcmc");
            wsreq.setOprid("BatchSyncActor");
            wsreq.setAction("addSyncUsers");
            // doPost returns the peer's reply package, which replaces the request in wsreq;
            // result, errors and hints below are read from that reply.
            wsreq = syncSession.doPost(wsreq);
            // Any result other than "0" aborts the chain, using the peer's first error message; an
            // empty error list would instead throw IndexOutOfBoundsException, which the catch
            // below also handles.
            if (!"0".equals(wsreq.getResult()))
                throw new BimisException("10001", (String)wsreq.getErrorMsg().get(0));
            // The peer's first hint (its row-count message) is added to this request's hints, so
            // the caller sees one line per table.
            req.addHintMsg( (String)wsreq.getHintMsg().get(0));

            //pcmc_subsys info sync to syncSession
            sql.setLength(0);
            // Subsystems are not filtered by company; the whole table is sent, matching
            // addSyncSubSys, which empties the whole table on the receiver.
            sql.append("select * from pcmc_subsys");
            dao.setSql(sql.toString());
            rs = dao.executeQuerySql( -1, 1);
            dao.release(null);

            wsreq = PkgUtil.buildPlainPkg();
            wsreq.addReqData(rs.removeContent());
            wsreq.setSysName("pcmc");
            wsreq.setOprid("BatchSyncActor");
            wsreq.setAction("addSyncSubSys");
            wsreq = syncSession.doPost(wsreq);
            if (!"0".equals(wsreq.getResult()))
                throw new BimisException("10001", (String)wsreq.getErrorMsg().get(0));
            req.addHintMsg( (String)wsreq.getHintMsg().get(0));

            //pcmc_dept info sync to syncSession
            sql.setLength(0);
            // Departments are limited to the caller's company, as users are.
            sql.append("select * from pcmc_dept where corpcode='").append(UserAuthenticator.
                currentAuthenticator().getUser().getCorpcode()).append("'");
            dao.setSql(sql.toString());
            rs = dao.executeQuerySql( -1, 1);
            dao.release(null);

            wsreq = PkgUtil.buildPlainPkg();
            wsreq.addReqData(rs.removeContent());
            wsreq.setSysName("pcmc");
            wsreq.setOprid("BatchSyncActor");
            wsreq.setAction("addSyncDept");
            wsreq = syncSession.doPost(wsreq);
            if (!"0".equals(wsreq.getResult()))
                throw new BimisException("10001", (String)wsreq.getErrorMsg().get(0));
            req.addHintMsg( (String)wsreq.getHintMsg().get(0));

            //pcmc_menu info sync to syncSession
            sql.setLength(0);
            // Same filter as above but built with sqlLiteral; for a code of AB'C the clause
            // becomes corpcode='AB''C'.
            sql.append("select * from pcmc_menu where corpcode=").append(sqlLiteral(UserAuthenticator.
                currentAuthenticator().getUser().getCorpcode()));
            dao.setSql(sql.toString());
            rs = dao.executeQuerySql( -1, 1);
            dao.release(null);
            wsreq = PkgUtil.buildPlainPkg();
            wsreq.addReqData(rs.removeContent());
            wsreq.setSysName("pcmc");
            wsreq.setOprid("BatchSyncActor");
            wsreq.setAction("addSyncMenu");
            wsreq = syncSession.doPost(wsreq);
            if (!"0".equals(wsreq.getResult()))
                throw new BimisException("10001", (String)wsreq.getErrorMsg().get(0));
            req.addHintMsg( (String)wsreq.getHintMsg().get(0));

            //pcmc_role info sync to syncSession
            sql.setLength(0);
            // Roles are filtered by company, so the receiver's delete-by-company in addSyncRole
            // covers the same scope.
            sql.append("select * from pcmc_role where corpcode='").append(UserAuthenticator.
                currentAuthenticator().getUser().getCorpcode()).append("'");
            dao.setSql(sql.toString());
            rs = dao.executeQuerySql( -1, 1);
            dao.release(null);

            wsreq = PkgUtil.buildPlainPkg();
            wsreq.addReqData(rs.removeContent());
            wsreq.setSysName("pcmc");
            wsreq.setOprid("BatchSyncActor");
            wsreq.setAction("addSyncRole");
            wsreq = syncSession.doPost(wsreq);
            if (!"0".equals(wsreq.getResult()))
                throw new BimisException("10001", (String)wsreq.getErrorMsg().get(0));
            req.addHintMsg( (String)wsreq.getHintMsg().get(0));

            //pcmc_role_menu info sync to syncSession
            sql.setLength(0);
            // Role-menu links are sent in full, with no company filter, and addSyncRoleMenu on the
            // peer empties the whole table before inserting.
            sql.append("select * from pcmc_role_menu");
            dao.setSql(sql.toString());
            rs = dao.executeQuerySql( -1, 1);
            dao.release(null);

            wsreq = PkgUtil.buildPlainPkg();
            wsreq.addReqData(rs.removeContent());
            wsreq.setSysName("pcmc");
            wsreq.setOprid("BatchSyncActor");
            wsreq.setAction("addSyncRoleMenu");
            wsreq = syncSession.doPost(wsreq);
            if (!"0".equals(wsreq.getResult()))
                throw new BimisException("10001", (String)wsreq.getErrorMsg().get(0));
            req.addHintMsg( (String)wsreq.getHintMsg().get(0));

            //pcmc_user_role info sync to syncSession
            sql.setLength(0);
            // User-role links are also sent in full; the peer replaces the whole pcmc_user_role
            // table.
            sql.append("select * from pcmc_user_role");
            dao.setSql(sql.toString());
            rs = dao.executeQuerySql( -1, 1);
            dao.release(null);

            wsreq = PkgUtil.buildPlainPkg();
            wsreq.addReqData(rs.removeContent());
            wsreq.setSysName("pcmc");
            wsreq.setOprid("BatchSyncActor");
            wsreq.setAction("addSyncUserRole");
            wsreq = syncSession.doPost(wsreq);
            if (!"0".equals(wsreq.getResult()))
                throw new BimisException("10001", (String)wsreq.getErrorMsg().get(0));
            req.addHintMsg( (String)wsreq.getHintMsg().get(0));


            //pcmc_role_act info sync to syncSession
            sql.setLength(0);
            // Role actions form the last table in the chain and are sent without a filter.
            sql.append("select * from pcmc_role_act");
            dao.setSql(sql.toString());
            rs = dao.executeQuerySql( -1, 1);
            dao.release(null);

            wsreq = PkgUtil.buildPlainPkg();
            wsreq.addReqData(rs.removeContent());
            wsreq.setSysName("pcmc");
            wsreq.setOprid("BatchSyncActor");
            wsreq.setAction("addSyncRoleAct");
            wsreq = syncSession.doPost(wsreq);
            if (!"0".equals(wsreq.getResult()))
                throw new BimisException("10001", (String)wsreq.getErrorMsg().get(0));
            req.addHintMsg( (String)wsreq.getHintMsg().get(0));

            // Reached only when all eight posts returned "0"; the message reads "user information
            // synchronized successfully".
            setHintMsg("同步用户信息成功");
            setErrorNo("0");
        } catch (Exception ex) {
            // Every failure above, local or from the peer, is routed here instead of propagating.
            catchException(ex);
        }

        // The request package is returned in every case, carrying either the success hints or what
        // catchException recorded.
        return req.getPkg();

    }

    /**
     * Receiver for the "addSyncUsers" action. All three statements share one transaction that is
     * committed only after the sequence update; an exception at any step skips the commit and goes
     * to catchException.
     */
    public Document addSyncUsers() {
        StringBuffer sql;
        try {
            rootSession.beginTransaction();
            // getChildren returns a live JDOM list, so it must be read before the request data is
            // emptied further down.
            List reqs = req.getReqData().getChildren("Record");
            JrafSession mysession = rootSession.getSubSession("bimis");
            sql = new StringBuffer();
            PlatformDao dao = mysession.getPdao();
            Element puel;
            ArrayList bvals = new ArrayList();

            //根据corpcode清理用户信息表
            sql.setLength(0);
            // Removes only this company's users; users of other companies are kept.
            sql.append("delete from pcmc_user where corpcode='").append(UserAuthenticator.
                currentAuthenticator().getUser().getCorpcode()).append("'");
            dao.setSql(sql.toString());
            dao.executeTransactionSql();
            dao.release(null);

            //insert into user
            sql.setLength(0);
            // The VALUES placeholders are bound by position, so each bvals.add below must follow
            // this column list exactly, thirteen values per row.
            sql.append("insert into pcmc_user")
                .append(
                    "(userid, deptid, usercode, username, userpwd, phone, pagesize, menutype, disable, remark, ussatg, chpwtm,corpcode)")
                .append(" VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?)");
            dao.setSql(sql.toString());
            int recs = 0;
            // Each Record element adds one row to the batch, and recs counts them for the hint;
            // with no records nothing is inserted, yet the delete and sequence update still run.
            for (Iterator itr = reqs.iterator(); itr.hasNext(); ) {
                puel = (Element) (itr.next());
                // The list is cleared per record so it holds exactly one row's values, in column
                // order.
                bvals.clear();
                // Id, department and page size arrive as text and are converted to Long before
                // binding; the other fields are bound as strings.
                bvals.add(StringUtil.asLong(puel.getChildText("userid")));
                bvals.add(StringUtil.asLong(puel.getChildText("deptid")));
                bvals.add(puel.getChildText("usercode"));
                bvals.add(puel.getChildText("username"));
                bvals.add(puel.getChildText("userpwd"));
                bvals.add(puel.getChildText("phone"));
                bvals.add(StringUtil.asLong(puel.getChildText("pagesize")));
                bvals.add(puel.getChildText("menutype"));
                bvals.add(puel.getChildText("disable"));
                bvals.add(puel.getChildText("remark"));
                bvals.add(puel.getChildText("ussatg"));
                bvals.add(puel.getChildText("chpwtm"));
                // The company code comes from the receiver's current user, not from the record, so
                // the rows deleted above and the rows inserted share one code.
                bvals.add(UserAuthenticator.
                					currentAuthenticator().getUser().getCorpcode());
                dao.addBatch(bvals);
                recs++;
            } //end for
            // Placed after the loop, because emptying the request data also empties the live reqs
            // list.
            req.getReqData().removeContent();
            // The whole batch of inserts is executed at once, after every record has been added.
            dao.executeBatch(false);
            dao.release(null);

            //update the block sequence record
            sql.setLength(0);
            // Sets the pcmc_user sequence row one past the largest user id now stored: with ids up
            // to 57 idx becomes 58, and with an empty table isnull turns the null max into 0,
            // giving 1.
            sql.append("update seq_block set idx=")
                .append("(select isnull(max(userid),0)+1 from pcmc_user)")
                .append(" where name='pcmc_user'");
            dao.setSql(sql.toString());
            dao.executeTransactionSql();
            dao.release(null);

            // Committed only after delete, inserts and sequence update have all succeeded.
            rootSession.commitTransaction();
            // The hint reads "N user records synchronized successfully"; the sender forwards it as
            // its per-table message.
            setHintMsg(recs + "个用户信息同步成功");
            setErrorNo("0");
        } catch (Exception ex) {
            catchException(ex);
        }
        return req.getPkg();
    }

    /**
     * Receiver for "addSyncDept", following the same delete, insert, sequence-update steps as
     * addSyncUsers within one transaction.
     */
    public Document addSyncDept() {
        StringBuffer sql;
        try {
            rootSession.beginTransaction();
            List reqs = req.getReqData().getChildren("Record");
            JrafSession mysession = rootSession.getSubSession("bimis");

            sql = new StringBuffer();
            PlatformDao dao = mysession.getPdao();
            Element puel;
            ArrayList bvals = new ArrayList();
            //根据corpcode清理部门信息表
            sql.setLength(0);
            // Clears only this company's departments before reloading them.
            sql.append("delete from pcmc_dept where corpcode='").append(UserAuthenticator.
                currentAuthenticator().getUser().getCorpcode()).append("'");
            dao.setSql(sql.toString());
            dao.executeTransactionSql();
            dao.release(null);

            //insert into dept
            sql.setLength(0);
            // Nine positional columns; the bvals order below must match them.
            sql.append("insert into pcmc_dept")
                .append(
                    "(deptid, deptcode, pdeptid, levelp, deptname, linkman, phone, remark,corpcode)")
                .append(" VALUES(?,?,?,?,?,?,?,?,?)");
            dao.setSql(sql.toString());
            int recs = 0;
            for (Iterator itr = reqs.iterator(); itr.hasNext(); ) {
                puel = (Element) (itr.next());
                bvals.clear();
                bvals.add(StringUtil.asLong(puel.getChildText("deptid")));
                bvals.add(puel.getChildText("deptcode"));
                // The parent department id is converted to Long like deptid, while levelp is
                // converted to Integer.
                bvals.add(StringUtil.asLong(puel.getChildText("pdeptid")));
                bvals.add(StringUtil.asInteger(puel.getChildText("levelp")));
                bvals.add(puel.getChildText("deptname"));
                bvals.add(puel.getChildText("linkman"));
                bvals.add(puel.getChildText("phone"));
                bvals.add(puel.getChildText("remark"));
                // Written with the receiver's own company code, as for users.
                bvals.add(UserAuthenticator.
                					currentAuthenticator().getUser().getCorpcode());
                dao.addBatch(bvals);
                recs++;
            } //end for
            // Done after the loop, since reqs is a live view of these children.
            req.getReqData().removeContent();
            dao.executeBatch(false);
            dao.release(null);

            //update the block sequence record
            sql.setLength(0);
            // For example, department ids up to 12 leave pcmc_dept idx at 13; with no departments
            // it is 1.
            sql.append("update seq_block set idx=")
                .append("(select isnull(max(deptid),0)+1 from pcmc_dept)")
                .append(" where name='pcmc_dept'");
            dao.setSql(sql.toString());
            dao.executeTransactionSql();
            dao.release(null);

            rootSession.commitTransaction();
            // The hint reads "N department records synchronized successfully".
            setHintMsg(recs + "个部门信息同步成功");
            setErrorNo("0");
        } catch (Exception ex) {
            catchException(ex);
        }
        return req.getPkg();
    }

    /**
     * Receiver for "addSyncSubSys". Unlike the company-scoped receivers, it replaces the whole
     * table.
     */
    public Document addSyncSubSys() {
        StringBuffer sql;
        try {
            rootSession.beginTransaction();
            List reqs = req.getReqData().getChildren("Record");
            JrafSession mysession = rootSession.getSubSession("bimis");

            sql = new StringBuffer();
            PlatformDao dao = mysession.getPdao();
            Element puel;
            ArrayList bvals = new ArrayList();

            //clear the sub systems
            sql.setLength(0);
            // Deletes every subsystem row, with no company condition, matching the unfiltered
            // query on the sender.
            sql.append("delete pcmc_subsys");
            dao.setSql(sql.toString());
            dao.executeTransactionSql();
            dao.release(null);

            //insert into subsys
            sql.setLength(0);
            // Eight columns with no corpcode, since subsystem rows carry none.
            sql.append("insert into pcmc_subsys")
                .append(
                    "(subsysid, shortname, enname, cnname, imgurl, linkurl, pubinfourl, orderidx)")
                .append(" VALUES(?,?,?,?,?,?,?,?)");
            dao.setSql(sql.toString());
            int recs = 0;
            for (Iterator itr = reqs.iterator(); itr.hasNext(); ) {
                puel = (Element) (itr.next());
                bvals.clear();
                bvals.add(StringUtil.asLong(puel.getChildText("subsysid")));
                bvals.add(puel.getChildText("shortname"));
                bvals.add(puel.getChildText("enname"));
                bvals.add(puel.getChildText("cnname"));
                bvals.add(puel.getChildText("imgurl"));
                bvals.add(puel.getChildText("linkurl"));
                bvals.add(puel.getChildText("pubinfourl"));
                // Only subsysid and orderidx are converted to numbers; the name and URL fields are
                // bound as text.
                bvals.add(StringUtil.asInteger(puel.getChildText("orderidx")));
                dao.addBatch(bvals);
                recs++;
            } //end for
            // Must follow the loop, because emptying the request data also empties reqs.
            req.getReqData().removeContent();
            dao.executeBatch(false);
            dao.release(null);

            //update the block sequence record
            sql.setLength(0);
            // Same rule as the other sequences: highest subsysid plus one, or 1 on an empty table.
            sql.append("update seq_block set idx=")
                .append("(select isnull(max(subsysid),0)+1 from pcmc_subsys)")
                .append(" where name='pcmc_subsys'");
            dao.setSql(sql.toString());
            dao.executeTransactionSql();
            dao.release(null);

            rootSession.commitTransaction();
            // The hint reads "N subsystem records synchronized successfully".
            setHintMsg(recs + "个子系统信息同步成功");
            setErrorNo("0");
        } catch (Exception ex) {
            catchException(ex);
        }
        return req.getPkg();
    }

    /**
     * Receiver for "addSyncRole", scoped to the receiver's company like users and departments.
     */
    public Document addSyncRole() {
        StringBuffer sql;
        try {
            rootSession.beginTransaction();
            List reqs = req.getReqData().getChildren("Record");
            JrafSession mysession = rootSession.getSubSession("bimis");

            sql = new StringBuffer();
            PlatformDao dao = mysession.getPdao();
            Element puel;
            ArrayList bvals = new ArrayList();

            //根据corpcode清理角色信息表
            sql.setLength(0);
            // Only roles carrying the current user's company code are deleted.
            sql.append("delete from pcmc_role where corpcode='").append(UserAuthenticator.
                currentAuthenticator().getUser().getCorpcode()).append("'");
            dao.setSql(sql.toString());
            dao.executeTransactionSql();
            dao.release(null);

            //insert into roles
            sql.setLength(0);
            // Five positional columns: role id, subsystem id, name, remark and company code.
            sql.append("insert into pcmc_role")
                .append(
                    "(roleid, subsysid, rolename, remark,corpcode)")
                .append(" VALUES(?,?,?,?,?)");
            dao.setSql(sql.toString());
            int recs = 0;
            for (Iterator itr = reqs.iterator(); itr.hasNext(); ) {
                puel = (Element) (itr.next());
                bvals.clear();
                bvals.add(StringUtil.asLong(puel.getChildText("roleid")));
                bvals.add(StringUtil.asLong(puel.getChildText("subsysid")));
                bvals.add(puel.getChildText("rolename"));
                bvals.add(puel.getChildText("remark"));
                // The company code is taken from the receiver's session, not from the record.
                bvals.add(UserAuthenticator.
                					currentAuthenticator().getUser().getCorpcode());
                dao.addBatch(bvals);
                recs++;
            } //end for
            // Kept after the loop, because reqs is a live list of these children.
            req.getReqData().removeContent();
            dao.executeBatch(false);
            dao.release(null);

            //update the block sequence record
            sql.setLength(0);
            // With role ids up to 20 the pcmc_role sequence becomes 21.
            sql.append("update seq_block set idx=")
                .append("(select isnull(max(roleid),0)+1 from pcmc_role)")
                .append(" where name='pcmc_role'");
            dao.setSql(sql.toString());
            dao.executeTransactionSql();
            dao.release(null);

            rootSession.commitTransaction();
            // The hint reads "N role records synchronized successfully".
            setHintMsg(recs + "个角色信息同步成功");
            setErrorNo("0");
        } catch (Exception ex) {
            catchException(ex);
        }
        return req.getPkg();
    }

    /**
     * Receiver for "addSyncMenu"; it differs from the other company-scoped receivers only in
     * quoting the company code with sqlLiteral.
     */
    public Document addSyncMenu() {
        StringBuffer sql;
        try {
            rootSession.beginTransaction();
            List reqs = req.getReqData().getChildren("Record");
            JrafSession mysession = rootSession.getSubSession("bimis");

            sql = new StringBuffer();
            PlatformDao dao = mysession.getPdao();
            Element puel;
            ArrayList bvals = new ArrayList();

            //根据corpcode清理菜单信息表
            sql.setLength(0);
            // With sqlLiteral a code such as X'1 is sent as 'X''1', so embedded quotes stay inside
            // the literal.
            sql.append("delete from pcmc_menu where corpcode=").append(sqlLiteral(UserAuthenticator.
                currentAuthenticator().getUser().getCorpcode()));
            dao.setSql(sql.toString());
            dao.executeTransactionSql();
            dao.release(null);

            //insert into menus
            sql.setLength(0);
            // Eleven positional columns; menus carry their own tree link (pmenuid) and level.
            sql.append("insert into pcmc_menu")
                .append(
                    "(menuid, subsysid, pmenuid, levelp, menuname, imgurl, linkurl, isinternet, remark, sortno,corpcode)")
                .append(" VALUES(?,?,?,?,?,?,?,?,?,?,?)");
            dao.setSql(sql.toString());
            int recs = 0;
            for (Iterator itr = reqs.iterator(); itr.hasNext(); ) {
                puel = (Element) (itr.next());
                bvals.clear();
                bvals.add(StringUtil.asLong(puel.getChildText("menuid")));
                bvals.add(StringUtil.asLong(puel.getChildText("subsysid")));
                bvals.add(StringUtil.asLong(puel.getChildText("pmenuid")));
                // Here levelp is bound as Long, whereas addSyncDept binds its levelp as Integer.
                bvals.add(StringUtil.asLong(puel.getChildText("levelp")));
                bvals.add(puel.getChildText("menuname"));
                bvals.add(puel.getChildText("imgurl"));
                bvals.add(puel.getChildText("linkurl"));
                bvals.add(puel.getChildText("isinternet"));
                bvals.add(puel.getChildText("remark"));
                // sortno is converted to Long; isinternet and the text fields stay as strings.
                bvals.add(StringUtil.asLong(puel.getChildText("sortno")));
                bvals.add(UserAuthenticator.
                					currentAuthenticator().getUser().getCorpcode());
                dao.addBatch(bvals);
                recs++;
            } //end for
            // Must run after the loop, because emptying the request data also empties the live
            // reqs list.
            req.getReqData().removeContent();
            dao.executeBatch(false);
            dao.release(null);

            //update the block sequence record
            sql.setLength(0);
            // Menu ids up to 300 set the pcmc_menu sequence to 301; with an empty table it becomes
            // 1.
            sql.append("update seq_block set idx=")
                .append("(select isnull(max(menuid),0)+1 from pcmc_menu)")
                .append(" where name='pcmc_menu'");
            dao.setSql(sql.toString());
            dao.executeTransactionSql();
            dao.release(null);

            rootSession.commitTransaction();
            // The hint reads "N menu records synchronized successfully".
            setHintMsg(recs + "个菜单信息同步成功");
            setErrorNo("0");
        } catch (Exception ex) {
            catchException(ex);
        }
        return req.getPkg();
    }

    /**
     * Receiver for "addSyncRoleMenu", replacing every role-to-menu link in one transaction.
     */
    public Document addSyncRoleMenu() {
        StringBuffer sql;
        try {
            rootSession.beginTransaction();
            List reqs = req.getReqData().getChildren("Record");
            JrafSession mysession = rootSession.getSubSession("bimis");

            sql = new StringBuffer();
            PlatformDao dao = mysession.getPdao();
            Element puel;
            ArrayList bvals = new ArrayList();

            //clear the role_menus
            sql.setLength(0);
            // Empties the whole table, with no company condition, matching the unfiltered sender
            // query.
            sql.append("delete pcmc_role_menu");
            dao.setSql(sql.toString());
            dao.executeTransactionSql();
            dao.release(null);

            //insert into role menus
            sql.setLength(0);
            // Three positional columns, all converted to Long below.
            sql.append("insert into pcmc_role_menu")
                .append(
                    "(rolemenuid, roleid, menuid)")
                .append(" VALUES(?,?,?)");
            dao.setSql(sql.toString());
            int recs = 0;
            for (Iterator itr = reqs.iterator(); itr.hasNext(); ) {
                puel = (Element) (itr.next());
                bvals.clear();
                bvals.add(StringUtil.asLong(puel.getChildText("rolemenuid")));
                bvals.add(StringUtil.asLong(puel.getChildText("roleid")));
                bvals.add(StringUtil.asLong(puel.getChildText("menuid")));
                dao.addBatch(bvals);
                recs++;
            } //end for
            // Done after the loop, since reqs is a live view of these children.
            req.getReqData().removeContent();
            dao.executeBatch(false);
            dao.release(null);

            //update the block sequence record
            sql.setLength(0);
            // The pcmc_role_menu sequence becomes the largest rolemenuid plus one, or 1 when no
            // links were received.
            sql.append("update seq_block set idx=")
                .append("(select isnull(max(rolemenuid),0)+1 from pcmc_role_menu)")
                .append(" where name='pcmc_role_menu'");
            dao.setSql(sql.toString());
            dao.executeTransactionSql();
            dao.release(null);

            rootSession.commitTransaction();
            // The hint reads "N role-menu records synchronized successfully".
            setHintMsg(recs + "个角色菜单信息同步成功");
            setErrorNo("0");
        } catch (Exception ex) {
            catchException(ex);
        }
        return req.getPkg();
    }

    /**
     * Receiver for "addSyncUserRole", replacing every user-to-role link in one transaction.
     */
    public Document addSyncUserRole() {
        StringBuffer sql;
        try {
            rootSession.beginTransaction();
            List reqs = req.getReqData().getChildren("Record");
            JrafSession mysession = rootSession.getSubSession("bimis");

            sql = new StringBuffer();
            PlatformDao dao = mysession.getPdao();
            Element puel;
            ArrayList bvals = new ArrayList();

            //clear the user_roles
            sql.setLength(0);
            // Removes all links for every company, since the sender sends the whole table.
            sql.append("delete pcmc_user_role");
            dao.setSql(sql.toString());
            dao.executeTransactionSql();
            dao.release(null);

            //insert into user roles
            sql.setLength(0);
            // Link id, user id and role id, bound as Long values in this order.
            sql.append("insert into pcmc_user_role")
                .append(
                    "(userroleid, userid, roleid)")
                .append(" VALUES(?,?,?)");
            dao.setSql(sql.toString());
            int recs = 0;
            for (Iterator itr = reqs.iterator(); itr.hasNext(); ) {
                puel = (Element) (itr.next());
                bvals.clear();
                bvals.add(StringUtil.asLong(puel.getChildText("userroleid")));
                bvals.add(StringUtil.asLong(puel.getChildText("userid")));
                bvals.add(StringUtil.asLong(puel.getChildText("roleid")));
                dao.addBatch(bvals);
                recs++;
            } //end for
            // Must come after the loop, because emptying the request data also empties reqs.
            req.getReqData().removeContent();
            dao.executeBatch(false);
            dao.release(null);

            //update the block sequence record
            sql.setLength(0);
            // For example, link ids up to 99 set the pcmc_user_role sequence to 100.
            sql.append("update seq_block set idx=")
                .append("(select isnull(max(userroleid),0)+1 from pcmc_user_role)")
                .append(" where name='pcmc_user_role'");
            dao.setSql(sql.toString());
            dao.executeTransactionSql();
            dao.release(null);

            rootSession.commitTransaction();
            // The hint reads "N user-role records synchronized successfully".
            setHintMsg(recs + "个用户角色信息同步成功");
            setErrorNo("0");
        } catch (Exception ex) {
            catchException(ex);
        }
        return req.getPkg();
    }

    /**
     * Receiver for "addSyncRoleAct", the last table the sender posts; it replaces every role
     * action in one transaction.
     */
    public Document addSyncRoleAct() {
        StringBuffer sql;
        try {
            rootSession.beginTransaction();
            List reqs = req.getReqData().getChildren("Record");
            JrafSession mysession = rootSession.getSubSession("bimis");

            sql = new StringBuffer();
            PlatformDao dao = mysession.getPdao();
            Element puel;
            ArrayList bvals = new ArrayList();

            //清除角色动作信息
            sql.setLength(0);
            // Clears the whole pcmc_role_act table; the existing comment says role action
            // information is removed.
            sql.append("delete pcmc_role_act");
            dao.setSql(sql.toString());
            dao.executeTransactionSql();
            dao.release(null);

            //insert into role acts
            sql.setLength(0);
            // Four columns; oprid and action are bound as text, while the two ids are converted to
            // Long.
            sql.append("insert into pcmc_role_act")
                .append(
                    "(roleactid, roleid, oprid, action)")
                .append(" VALUES(?,?,?,?)");
            dao.setSql(sql.toString());
            int recs = 0;
            for (Iterator itr = reqs.iterator(); itr.hasNext(); ) {
                puel = (Element) (itr.next());
                bvals.clear();
                bvals.add(StringUtil.asLong(puel.getChildText("roleactid")));
                bvals.add(StringUtil.asLong(puel.getChildText("roleid")));
                bvals.add(puel.getChildText("oprid"));
                bvals.add(puel.getChildText("action"));
                dao.addBatch(bvals);
                recs++;
            } //end for
            // Runs after the loop, since reqs is a live list of these children.
            req.getReqData().removeContent();
            dao.executeBatch(false);
            dao.release(null);

            //update the block sequence record
            sql.setLength(0);
            // The pcmc_role_act sequence is set to the largest roleactid plus one, or 1 for an
            // empty table.
            sql.append("update seq_block set idx=")
                .append("(select isnull(max(roleactid),0)+1 from pcmc_role_act)")
                .append(" where name='pcmc_role_act'");
            dao.setSql(sql.toString());
            dao.executeTransactionSql();
            dao.release(null);

            rootSession.commitTransaction();
            // The hint reads "N user role operation records synchronized successfully".
            setHintMsg(recs + "个用户角色操作信息同步成功");
            setErrorNo("0");
        } catch (Exception ex) {
            catchException(ex);
        }
        return req.getPkg();
    }
}
