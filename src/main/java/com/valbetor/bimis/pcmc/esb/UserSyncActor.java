/*
 * Handles user and department maintenance requests. Each public handler reads the request's XML
 * data into a PcmcUser or PcmcDept, checks required fields and whether records exist, changes
 * records through the Home classes or BimisUser, and writes results into the response package held
 * by req. Every handler except getDepartment opens a transaction on rootSession and commits it
 * only after all of its steps succeed, then sets error number "0". Any exception goes to
 * catchException instead, which skips the commit. Departments form a tree through pdeptid and
 * levelp, in which a top-level department points to itself, and removeChildPD relies on that rule
 * when it deletes subtrees.
 */
package com.valbetor.bimis.pcmc.esb;

import com.valbetor.bimis.pcmc.auth.LocalUser;
import com.valbetor.bimis.pcmc.db.PcmcDept;
import com.valbetor.bimis.pcmc.db.PcmcDeptHome;
import com.valbetor.bimis.pcmc.db.PcmcUser;
import com.valbetor.bimis.pcmc.db.PcmcUserHome;
import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.services.Actor;
import com.valbetor.jraf.services.BimisUser;

import java.util.Iterator;
import java.util.List;

import org.jdom.Document;

public class UserSyncActor extends Actor {

    public UserSyncActor() {
        super();
    }

    /**
     * Adds nothing to the inherited handling; the request is passed straight to Actor.doPost.
     */
    @Override
    public Document doPost(Document doc) {
        return super.doPost(doc);
    }

    /**
     * Creates the user through BimisUser; the parsed PcmcUser only carries the request fields.
     * When the page size is missing it defaults to 15, and a missing or blank disable flag becomes
     * "0", so a disable value of "  " is stored as "0".
     */
    public Document addUser() {
        try {
            rootSession.beginTransaction();
            PcmcUser reqobj = PcmcUserHome.newFromXml(req
                    .getReqData());
            String deptCode = req.getReqDataStr("deptcode");

            if (reqobj.getUsercode() == null)
                throw new BimisException("1001", "需要用户代码!");
            if (reqobj.getPagesize() == null)
                reqobj.setPagesize(new Long("15"));
            if (reqobj.getDisable() == null
                    || reqobj.getDisable().trim().length() == 0)
                reqobj.setDisable("0");

            // The bimis sub-session is requested before BimisUser is queried for a duplicate code;
            // the returned value is not kept.
            rootSession.getSubSession("bimis");
            BimisUser bu = BimisUser.getInfoforCode(reqobj.getUsercode());
            if (bu != null)
                throw new BimisException("2001", "用户代码已存在，不能创建重复的用户代码!");

            // The department must exist before any user object is built, so an unknown code fails
            // with 2002 and nothing is added.
            PcmcDept dept = PcmcDeptHome.findByCode(deptCode);
            if (dept == null)
                throw new BimisException("2002", deptCode + "部门不存在!");

            bu = new BimisUser();
            bu.setUserCode(reqobj.getUsercode());
            bu.setDeptMent(dept.getDeptid().intValue());
            bu.setDisable(reqobj.getDisable());
            bu.setMenuType(reqobj.getMenutype());
            bu.setPagesize(reqobj.getPagesize().intValue());
            // The password is handed over in plain form, while updateUser and changePassword hash
            // it themselves with LocalUser.hashedPassword.
            bu.setPlainPassword(reqobj.getUserpwd());
            bu.setRemark(reqobj.getRemark());
            bu.setTelephone(reqobj.getPhone());
            bu.setUserName(reqobj.getUsername());
            // add reports failure by returning false rather than by throwing, so the false case is
            // turned into error 3001 to skip the commit.
            if (!BimisUser.add(bu))
                throw new BimisException("3001", "添加新用户换败，请参考系统日志!");

            rootSession.commitTransaction();
            setErrorNo("0");
        } catch (Exception ex) {
            catchException(ex);
        }

        return req.getPkg();
    }

    /**
     * Acts as an upsert. When no user has the code, the request object itself becomes the record
     * to save and its password is hashed first. An existing user keeps its stored password,
     * because only changePassword alters it.
     */
    public Document updateUser() {
        try {
            rootSession.beginTransaction();
            PcmcUser reqobj = PcmcUserHome.newFromXml(req
                    .getReqData());
            String deptCode = req.getReqDataStr("deptcode");

            if (reqobj.getUsercode() == null)
                throw new BimisException("1001", "需要用户代码!");
            if (reqobj.getPagesize() == null)
                reqobj.setPagesize(new Long("15"));
            if (reqobj.getDisable() == null
                    || reqobj.getDisable().trim().length() == 0)
                reqobj.setDisable("0");

            PcmcDept dept = PcmcDeptHome.findByCode(deptCode);
            if (dept == null)
                throw new BimisException("1002", deptCode + "部门不存在!");

            Iterator pus = PcmcUserHome.findByCode(reqobj.getUsercode());
            PcmcUser pu = null;
            if (pus != null && pus.hasNext()) {
                pu = (PcmcUser) pus.next();
            }

            if (pu == null) {
                pu = reqobj;
                reqobj.setUserpwd(LocalUser.hashedPassword(reqobj.getUserpwd()));
            }

            // The department is always replaced. Phone and remark are copied even when they are
            // null, which clears them, while the username is copied only when one is given.
            pu.setPcmcDept(dept);
            if (reqobj.getDisable() != null)
                pu.setDisable(reqobj.getDisable());
            if (reqobj.getPagesize() != null)
                pu.setPagesize(reqobj.getPagesize());
            pu.setPhone(reqobj.getPhone());
            pu.setRemark(reqobj.getRemark());
            if (reqobj.getUsername() != null)
                pu.setUsername(reqobj.getUsername());
            // The PcmcUser is saved before the BimisUser with the same code is synced, so the sync
            // runs after the save within the same transaction.
            PcmcUserHome.attachDirty(pu);
            BimisUser.getInfoforCode(pu.getUsercode()).sync();

            rootSession.commitTransaction();
            setErrorNo("0");
        } catch (Exception ex) {
            catchException(ex);
        }

        return req.getPkg();
    }

    /**
     * Deletes every user whose code matches, each one through BimisUser by its userid. A code with
     * no matches still ends with error number "0".
     */
    public Document removeUser() {
        try {
            rootSession.beginTransaction();
            PcmcUser reqobj = PcmcUserHome.newFromXml(req
                    .getReqData());

            if (reqobj.getUsercode() == null)
                throw new BimisException("1001", "需要用户代码");

            Iterator pus = PcmcUserHome.findByCode(reqobj.getUsercode());
            while (pus.hasNext()) {
                PcmcUser pu = (PcmcUser) pus.next();
                BimisUser.getInfo(pu.getUserid()).delete();
            }

            rootSession.commitTransaction();
            setErrorNo("0");
        } catch (Exception ex) {
            catchException(ex);
        }

        return req.getPkg();
    }

    /**
     * Only the first user with the code is changed. The stored value is the hash of the supplied
     * password, and the BimisUser entry is synced afterwards.
     */
    public Document changePassword() {
        try {
            rootSession.beginTransaction();
            PcmcUser reqobj = PcmcUserHome.newFromXml(req
                    .getReqData());

            if (reqobj.getUsercode() == null)
                throw new BimisException("1001", "需要用户代码!");
            if (reqobj.getUserpwd() == null)
                throw new BimisException("1001", "需要用户密码!");

            Iterator pus = PcmcUserHome.findByCode(reqobj.getUsercode());
            PcmcUser pu = null;
            if (pus != null && pus.hasNext()) {
                pu = (PcmcUser) pus.next();
            }

            if (pu == null)
                throw new BimisException("2001", reqobj.getUsercode() + "用户不存在");

            pu.setUserpwd(LocalUser.hashedPassword(reqobj.getUserpwd()));
            BimisUser.getInfoforCode(pu.getUsercode()).sync();

            rootSession.commitTransaction();
            setErrorNo("0");
        } catch (Exception ex) {
            catchException(ex);
        }

        return req.getPkg();
    }

    /**
     * Runs inside a transaction even though it only reads. The first user with the code is
     * serialized into the response, and deptcode is added only when that user has a department.
     */
    public Document getUser() {
        try {
            rootSession.beginTransaction();
            PcmcUser reqobj = PcmcUserHome.newFromXml(req
                    .getReqData());

            if (reqobj.getUsercode() == null)
                throw new BimisException("1001", "需要用户代码!");

            Iterator pus = PcmcUserHome.findByCode(reqobj.getUsercode());
            PcmcUser pu = null;
            if (pus != null && pus.hasNext()) {
                pu = (PcmcUser) pus.next();
            } else
                throw new BimisException("2001", reqobj.getUsercode() + "用户不存在!");

            req.addRspDataChld(pu.toXmlList());
            if (pu.getPcmcDept() != null)
                req.addRspData("deptcode", pu.getPcmcDept().getDeptcode());

            rootSession.commitTransaction();
            setErrorNo("0");
        } catch (Exception ex) {
            catchException(ex);
        }

        return req.getPkg();
    }

    /**
     * Department codes must be unique. The new department is persisted and flushed with a
     * placeholder parent of 0 before its place in the tree is set, so that getDeptid() can be read
     * for the top-level case below. The parent and level changes are made on the persisted object
     * before the commit.
     */
    public Document addDepartment() {
        try {
            rootSession.beginTransaction();
            PcmcDept reqobj = PcmcDeptHome.newFromXml(req
                    .getReqData());
            String parentCode = req.getReqDataStr("parentCode");

            if (reqobj.getDeptcode() == null)
                throw new BimisException("1001", "部门代码不能为空!");
            if (reqobj.getDeptname() == null)
                throw new BimisException("1002", "部门名称不能为空!");

            PcmcDept pd = PcmcDeptHome.findByCode(reqobj.getDeptcode());
            if (pd != null)
                throw new BimisException("2001", "已存在相同部门代码的部门，不能添加!");

            reqobj.setPdeptid(new Long("0"));
            PcmcDeptHome.persist(reqobj);
            rootSession.getSession().flush();

            // A blank parentCode, a parentCode equal to the department's own code, or one that
            // names no department all make it top-level, with pdeptid equal to its own deptid and
            // levelp 1. Otherwise it takes the parent's id and one more than the parent's level;
            // for example, a parent at level 2 gives level 3.
            if (parentCode != null && parentCode.trim().length() != 0
                    && !reqobj.getDeptcode().equals(parentCode)) {
                PcmcDept pobj = PcmcDeptHome.findByCode(parentCode);
                if (pobj != null) {
                    reqobj.setPdeptid(pobj.getDeptid());
                    reqobj.setLevelp(new Long(pobj.getLevelp().intValue() + 1));
                } else {
                    reqobj.setPdeptid(reqobj.getDeptid());
                    reqobj.setLevelp(new Long(1));
                }
            } else {
                reqobj.setPdeptid(reqobj.getDeptid());
                reqobj.setLevelp(new Long(1));
            }

            rootSession.commitTransaction();
            setErrorNo("0");
        } catch (Exception ex) {
            catchException(ex);
        }

        return req.getPkg();
    }

    /**
     * Acts as an upsert by department code. An unknown code is persisted as new, the same way
     * addDepartment does it. An existing department gets its name, linkman, phone and remark
     * copied from the request, nulls included. Parent and level are then recomputed by the same
     * rules as in addDepartment.
     */
    public Document updateDepartment() {
        try {
            rootSession.beginTransaction();
            PcmcDept reqobj = PcmcDeptHome.newFromXml(req
                    .getReqData());
            String parentCode = req.getReqDataStr("parentCode");

            if (reqobj.getDeptcode() == null)
                throw new BimisException("1001", "部门代码不能为空!");
            if (reqobj.getDeptname() == null)
                throw new BimisException("1002", "部门名称不能为空!");

            PcmcDept pd = PcmcDeptHome.findByCode(reqobj.getDeptcode());
            if (pd == null) {
                pd = reqobj;
                pd.setPdeptid(new Long("0"));
                PcmcDeptHome.persist(pd);
                rootSession.getSession().flush();
            } else {
                pd.setDeptname(reqobj.getDeptname());
                pd.setLinkman(reqobj.getLinkman());
                pd.setPhone(reqobj.getPhone());
                pd.setRemark(reqobj.getRemark());
            }

            if (parentCode != null && parentCode.trim().length() != 0
                    && !pd.getDeptcode().equals(parentCode)) {
                PcmcDept pobj = PcmcDeptHome.findByCode(parentCode);
                if (pobj != null) {
                    pd.setPdeptid(pobj.getDeptid());
                    pd.setLevelp(new Long(pobj.getLevelp().intValue() + 1));
                } else {
                    pd.setPdeptid(pd.getDeptid());
                    pd.setLevelp(new Long(1));
                }
            } else {
                pd.setPdeptid(pd.getDeptid());
                pd.setLevelp(new Long(1));
            }

            rootSession.commitTransaction();
            setErrorNo("0");
        } catch (Exception ex) {
            catchException(ex);
        }

        return req.getPkg();
    }

    /**
     * Deletes the department and, through removeChildPD, every department below it, all within one
     * transaction.
     */
    public Document removeDepartment() {
        try {
            rootSession.beginTransaction();
            PcmcDept reqobj = PcmcDeptHome.newFromXml(req
                    .getReqData());

            if (reqobj.getDeptcode() == null)
                throw new BimisException("1001", "部门代码不能为空!");

            PcmcDept pd = PcmcDeptHome.findByCode(reqobj.getDeptcode());
            if (pd == null)
                throw new BimisException("3001", reqobj.getDeptcode()
                        + "部门不存在,不能删除!");

            removeChildPD(pd);
            rootSession.commitTransaction();
            setErrorNo("0");
        } catch (Exception ex) {
            catchException(ex);
        }

        return req.getPkg();
    }

    /**
     * Runs without a transaction. parentCode is the code of the department whose id equals
     * pdeptid, so a top-level department reports its own code, and updateDepartment treats that
     * code as top-level again. An empty string is sent when no department has that id.
     */
    public Document getDepartment() {
        try {
            PcmcDept reqobj = PcmcDeptHome.newFromXml(req
                    .getReqData());

            if (reqobj.getDeptcode() == null)
                throw new BimisException("1001", "部门代码不能为空!");

            rootSession.getSubSession("bimis");

            PcmcDept pd = PcmcDeptHome.findByCode(reqobj.getDeptcode());
            if (pd == null)
                throw new BimisException("2002", reqobj.getDeptcode() + "部门不存在!");
            PcmcDept ppd = PcmcDeptHome.findById(pd.getPdeptid());

            req.addRspDataChld(pd.toXmlList());
            if (ppd != null)
                req.addRspData("parentCode", ppd.getDeptcode());
            else
                req.addRspData("parentCode", "");
            setErrorNo("0");
        } catch (Exception ex) {
            catchException(ex);
        }

        return req.getPkg();
    }

    /**
     * Deletes depth-first: each department whose pdeptid is pd's id is removed together with its
     * own subtree before pd itself, so children are always deleted before their parents.
     */
    private void removeChildPD(PcmcDept pd) throws BimisException {
        List cpds = rootSession.getSubSession("bimis").getHdao().find(
                "from PcmcDept a where a.pdeptid=?", pd.getDeptid());

        Iterator iter = cpds.iterator();
        while (iter.hasNext()) {
            PcmcDept cpd = (PcmcDept) iter.next();

            // A top-level department is its own parent, so it appears in its own child list.
            // Skipping rows whose deptid equals their pdeptid stops the recursion from calling
            // itself on the same department forever, and pd is still deleted at the end.
            if (cpd.getDeptid().equals(cpd.getPdeptid())) // 父部门编号当前部门编号
                continue;

            removeChildPD(cpd);
        }

        PcmcDeptHome.delete(pd);
    }

}
