/*
 * Counts failed logins per user per day and locks accounts after repeated password errors, running
 * once a login or user-update request has a result code. invoke checks the isloginverify
 * parameter, then on a checklogin action records a success or hands a failure to
 * saveUserLoginInfo. That method reads today's login record, writes a new record with the next
 * error count and sets the user's message. A successful updateUser marks the latest login record
 * as unlocked by the administrator and resets the password. Each write runs in its own Hibernate
 * transaction.
 */
package com.valbetor.bimis.pcmc.handler;

import com.valbetor.bimis.pcmc.db.PcmcUser;
import com.valbetor.bimis.pcmc.db.PcmcUserHome;
import com.valbetor.bimis.pcmc.db.PcmcUserLogin;
import com.valbetor.bimis.pcmc.parameter.para.bean.SysParam;
import com.valbetor.bimis.pcmc.util.ParameterService;
import com.valbetor.bimis.pcmc.util.PcmcConstants;
import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.conf.BimisConf;
import com.valbetor.jraf.db.BimisSession;
import com.valbetor.jraf.db.CommonDao;
import com.valbetor.jraf.db.HibernateUtil;
import com.valbetor.jraf.handler.BasicHandler;
import com.valbetor.jraf.services.JrafSession;
import com.valbetor.jraf.util.Crypto;
import com.valbetor.jraf.util.DatetimeUtil;
import com.valbetor.jraf.util.PkgUtil;
import com.valbetor.jraf.util.StringUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Hibernate;
import org.hibernate.Query;
import org.hibernate.Session;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * @see 用户登录业务处理器
 */
public class CheckUserLoginHandler extends BasicHandler {

    private static final long serialVersionUID = 6546136726637903654L;

    private Log log = LogFactory.getLog(CheckUserLoginHandler.class);

    /**
     * Default password that backUserDefaultPWD encrypts and stores when an administrator updates a
     * locked user.
     */
    private final String default_pwd = "888888"; // 重置密码默认密码

    private String checklogin = "checklogin";

    private String updateUser = "updateUser";

    public void invoke(PkgUtil reqPkg, @SuppressWarnings("rawtypes")
    Map param) throws BimisException {

        // With the lock feature off, no login bookkeeping is done.
        if (!isStartLockUserFunc()) {
            return;
        }
        String actionName = param.get("actionName").toString();

        PcmcUser user = new PcmcUser();

        String resultCode = "";
        String userCode = "";
        String userid = "";
        String corpcode = "";
        try {
            resultCode = reqPkg.getResult();

            // A result that already reports a locked user is left untouched, so no further error
            // count is written.
            if (PcmcConstants.USER_LOCKED_CODE.equals(resultCode)) {
                return;
            }
            // Among the other actions only updateUser does any work; the rest return at once.
            if (!checklogin.equals(actionName)) {
                if (updateUser.equals(actionName)) {

                    Document xmlDoc = reqPkg.getPkg();
                    // The administrator making the change is read from the Session/userid element,
                    // while the user being changed comes from the request data.
                    Element dataElement = xmlDoc.getRootElement().getChild("Session").getChild("userid");
                    String adminId = dataElement.getTextTrim();

                    userid = reqPkg.getReqDataStr("userid");
                    user = PcmcUserHome.findById(Long.parseLong(userid));
                    if (PcmcConstants.RESUNT_CODE_SUCCESS.equals(resultCode)) {

                        // Failures here are logged and swallowed so the update result stays as it
                        // was.
                        try {
                            updatePulUnlockInfo(user, adminId);
                            backUserDefaultPWD(user);
                        }
                            catch (Exception e) {
                                log.error("更新用户登录信息错误");
                            }
                        return;
                    }
                }
                return;
            }

            userCode = reqPkg.getReqDataStr("usercode");
            corpcode = reqPkg.getReqDataStr("corpcode");

            // Throws BimisException when no user matches the code and corporation; invoke does not
            // catch it.
            user = getPcmcUserByCode(userCode, corpcode);

            try {
                // Any non-success result goes through the error counting; a success writes a fresh
                // record with an error count of 0.
                if (!PcmcConstants.RESUNT_CODE_SUCCESS.equals(resultCode)) {
                    saveUserLoginInfo(user, resultCode, reqPkg);
                    return;
                } else {
                    insertPcmcUserLogin(user.getUserid(), PcmcConstants.PUL_LOGIN_STATUS_SUCCESS, 0);
                }
            }
                catch (Exception e) {
                    // Database errors while counting are logged and not rethrown.
                    log.error("检查三次密码错误数据库错误");
                }
        }
            catch (JDOMException je) {
                log.error("JDOMException error");
            }
    }

    /**
     * A missing map or empty value leaves the feature off, 0 turns it off and any other integer
     * turns it on; a non-numeric value makes Integer.parseInt throw.
     */
    private boolean isStartLockUserFunc() {
        boolean flag = false;
        Map paraMap = ParameterService.getParaDataObj("isloginverify");
        if (paraMap != null && !paraMap.isEmpty()) {
            SysParam para = (SysParam) paraMap.get("isloginverify");
            if (!StringUtil.isNullOrEmpty(para.getParaValue())) {
                if (Integer.parseInt(para.getParaValue()) != 0) {
                    flag = true;
                } else {
                    flag = false;
                }
            }
        }
        return flag;
    }

    /**
     * @param userCode
     * @param corpcode
     * @return PcmcUser
     * @throws BimisException
     * @see 普通用户登陆，通过用户代码获取PcmcUser对象
     */
    private PcmcUser getPcmcUserByCode(String userCode, String corpcode) throws BimisException {
        PcmcUser user = null;
        Iterator<PcmcUser> it = PcmcUserHome.findByCode(userCode, corpcode);
        // Only the first match of the code and corporation lookup is used.
        if (it.hasNext()) {
            user = it.next();
        } else {
            throw new BimisException("-1", "用户[" + userCode + "]不存在。");
        }
        return user;
    }

    /** 保存用户登陆信息
     * @param pu
     * @param resultCode
     * @param req
     * @throws Exception
     */
    private void saveUserLoginInfo(PcmcUser pu, String resultCode, PkgUtil req) throws Exception {

        // With no record for today, only a password error starts a count at 1; other failure codes
        // write nothing.
        PcmcUserLogin pul = getPcmcUserLogin(pu.getUserid());
        if (null == pul) {
            if (PcmcConstants.RESULT_CODE_PWD_ERROR.equals(req.getResult())) {
                insertPcmcUserLogin(pu.getUserid(), PcmcConstants.PUL_LOGIN_STATUS_FAILD, 1);
                req.setErrorMsg("密码连续错误3次，用户将被锁定！剩余错误次数2次。");
            }
            return;
        }

        // Past the checks below, a failure that is not a password error writes nothing.
        String loginStatus = pul.getLognSt();
        int errorNo = pul.getErorNo();
        //正常
        if (PcmcConstants.PUL_LOGIN_STATUS_SUCCESS.equals(loginStatus)) {
            // When today's record has the success status, a failure of any kind writes another
            // success record with count 0 instead of counting.
            insertPcmcUserLogin(pu.getUserid(), PcmcConstants.PUL_LOGIN_STATUS_SUCCESS, 0);
            return;
        }

        //密码错误
        if (PcmcConstants.RESULT_CODE_PWD_ERROR.equals(resultCode)) {
            //错误次数已达3次，重新计数
            if (errorNo == 3) {
                // A count already at 3 restarts at 1, reporting two tries left.
                req.setErrorMsg("密码连续错误3次，用户将被锁定！剩余错误次数2次。");
                insertPcmcUserLogin(pu.getUserid(), PcmcConstants.PUL_LOGIN_STATUS_FAILD, 1);
            }
            //1、2次
            else {
                // Lower counts advance by one; e.g. a stored 1 becomes 2 and the message says 1
                // try is left.
                req.setErrorMsg("密码连续错误3次，用户将被锁定！剩余错误次数" + (2 - errorNo) + "次。");
                insertPcmcUserLogin(pu.getUserid(), PcmcConstants.PUL_LOGIN_STATUS_FAILD, errorNo + 1);
            }

            //密码连续3次错误，锁定用户
            if (errorNo == 2) {
                // The third error in a row, a stored 2 becoming 3, also sets the user's disable
                // flag to locked.
                freezingUser(pu.getUserid());
            }
            return;
        }
    }

    /** 获取用户当天的登录信息
     * @param userid
     * @return PcmcUserLogin
     * @throws BimisException
     */
    private PcmcUserLogin getPcmcUserLogin(long userid) throws BimisException {
        // Searches the user's login records from local midnight to one millisecond before the next
        // midnight, e.g. a call at 14:30 covers 00:00:00.000 to 23:59:59.999 of that day, and
        // returns the first row the named query gives, or null for none.
        CommonDao commonDao = new CommonDao(JrafSession.getCurrentRootSession());
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        //登录起始时间
        Date startDate = new Date(c.getTimeInMillis());
        c.add(Calendar.DAY_OF_MONTH, 1);
        //登录结束时间
        Date endDate = new Date(c.getTimeInMillis() - 1);

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("userid", userid);
        param.put("startDate", startDate);
        param.put("endDate", endDate);
        List<PcmcUserLogin> list = null;
        list = commonDao.queryByNamedSqlForList("pcmc_user_login_query", param);
        if (StringUtil.isObjNullOrEmpty(list)) {
            return null;
        } else {
            return list.get(0);
        }
    }

    /** 添加用户登录信息
     * @param userid
     * @param lognst
     * @param errorNo
     * @throws Exception
     */
    private void insertPcmcUserLogin(long userid, String lognst, int errorNo) throws Exception {
        // Saves a new user-type login record stamped with the current time and the given error
        // count; a BimisException from save or commit rolls back and is rethrown.
        Session session = BimisSession.getCurrentSession().getSession();
        PcmcUserLogin pul = new PcmcUserLogin();
        pul.setUserId(userid);
        pul.setLognTp(PcmcConstants.PUL_LOGIN_TYPE_USER);
        pul.setLognDt(DatetimeUtil.changeToTimestamp(new Date(System.currentTimeMillis())));
        pul.setLognSt("0");
        pul.setErorNo(errorNo);

        try {
            HibernateUtil.beginTransaction();
            session.save(pul);
            HibernateUtil.commit();
        }
            catch (BimisException e) {
                HibernateUtil.rollback();
                throw e;
            }
    }

    /** 冻结用户
     * @param id
     * @throws Exception
     */
    private void freezingUser(long id) throws Exception {
        // Loads the user in the current session, sets the disable flag to the locked value and
        // commits the change.
        Session session = BimisSession.getCurrentSession().getSession();
        PcmcUser pu = (PcmcUser) session.get(PcmcUser.class, id);
        pu.setDisable(PcmcConstants.PU_LOCKED);

        HibernateUtil.beginTransaction();
        session.update(pu);
        try {
            HibernateUtil.commit();
        }
            catch (BimisException e) {
                HibernateUtil.rollback();
                throw e;
            }
    }

    /** 更新用户解锁日志
     * @param pu
     * @param adminId
     * @throws Exception
     */
    private void updatePulUnlockInfo(PcmcUser pu, String adminId) throws Exception {
        Session session = BimisSession.getCurrentSession().getSession();

        // Plain SQL picks the user's newest login record by highest lognid; a user with no records
        // is left alone.
        String maxIdHql = "select max(lognid) maxid from pcmc_user_login where userid = ?";
        Query qs = session.createSQLQuery(maxIdHql).addScalar("maxid", Hibernate.INTEGER);
        qs.setParameter(0, pu.getUserid());

        Integer maxId = (Integer) qs.uniqueResult();
        if (null == maxId) {
            return;
        }
        PcmcUserLogin pul = (PcmcUserLogin) session.get(PcmcUserLogin.class, maxId);
        pul.setLognTp(PcmcConstants.PUL_LOGIN_TYPE_ADMIN);
        // With the count at 3, if this is the record today's lookup returns and its status is not
        // success, the next password error restarts the count at 1.
        pul.setErorNo(3);
        // A non-numeric administrator id makes Long.parseLong throw, which invoke logs and
        // swallows.
        pul.setUlokId(Long.parseLong(adminId));
        pul.setUlokTm(DatetimeUtil.changeToTimestamp(new Date(System.currentTimeMillis())));

        HibernateUtil.beginTransaction();
        session.update(pul);
        try {
            HibernateUtil.commit();
        }
            catch (BimisException e) {
                HibernateUtil.rollback();
                throw e;
            }
    }

    /**
     * 密码被锁定用户修改密码时，将密码换回888888
     * @param user
     * @throws Exception 
     */
    private void backUserDefaultPWD(PcmcUser user) throws Exception {
        Session session = BimisSession.getCurrentSession().getSession();
        // Reloads the user by id and encrypts the default password with the key from the
        // pcmc.password.key setting; any failure rolls back and is rethrown.
        PcmcUser pu = PcmcUserHome.findById(user.getUserid());
        try {
            pu.setUserpwd(Crypto.encodeByKey(BimisConf.getSetting("pcmc.password.key"), default_pwd));
            HibernateUtil.beginTransaction();
            session.update(pu);
            HibernateUtil.commit();
        }
            catch (Exception e) {
                HibernateUtil.rollback();
                throw e;
            }
    }

}
