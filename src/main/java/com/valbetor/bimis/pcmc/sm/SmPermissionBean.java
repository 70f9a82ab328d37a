/*
 * Logs a user in by putting a UserAuthenticator for them into the current context, along one of
 * two paths: checklogin verifies user code, password and corporation code through BimisUser, while
 * singleLogin accepts only a request that already carries a single sign-on assertion, finds the
 * user by code and returns their user and department data. Both paths reject a missing user, a
 * user whose disable flag equals PU_LOCKED, and a user with no PcmcUser row for that code and
 * corporation, and the authenticator is set only after all of these checks pass.
 */
package com.valbetor.bimis.pcmc.sm;

import com.valbetor.bimis.pcmc.db.PcmcUser;
import com.valbetor.bimis.pcmc.db.PcmcUserHome;
import com.valbetor.bimis.pcmc.util.PcmcConstants;
import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.security.Authenticator;
import com.valbetor.jraf.security.UserAuthenticator;
import com.valbetor.jraf.services.Actor;
import com.valbetor.jraf.services.BimisUser;
import com.valbetor.jraf.services.JrafSession;

import java.util.Iterator;

import org.jasig.cas.client.util.AssertionHolder;
import org.jdom.Document;

/**
 * 用户登录检查
 */
public class SmPermissionBean extends Actor {

    @Override
    public org.jdom.Document doPost(org.jdom.Document request) {
        return super.doPost(request);
    }
    
    /*
     * 检查登录用户权限
     * @return 返回错误码
     */
    public Document checklogin() {
		JrafSession session = JrafSession.getCurrentRootSession();
        try {
        	
    		session = JrafSession.getCurrentRootSession();
    		
    		if (session == null) {
    			throw new BimisException("0001", "当前会话未打开！");
    		}
    		
            String usercode = req.getReqDataStr("usercode");
            String userpwd  = req.getReqDataStr("jraf_password");
            String corpcode = req.getReqDataStr("corpcode");
            
		    // A null result from the password check is reported as an unknown user with code 0001.
		    BimisUser bu = BimisUser.getAndVerifyPassword(usercode, userpwd, corpcode);
		    
		    if (null == bu) {
		    	throw new BimisException("0001", "用户不存在！");
		    }
		    
		    if (PcmcConstants.PU_LOCKED.equals(bu.getDisable())) {
		    	throw new BimisException("0002", "用户已被冻结！");
		    }
		    
		    /**
		     * 检查PcmcUser表中登录的用户是否存在
		     */
		    PcmcUser pu = null;
		    // Only the first PcmcUser matching code and corporation is used; when there is none,
		    // the BimisUser id is appended to the error message.
		    Iterator it = PcmcUserHome.findByCode(usercode, corpcode);
		    if (it.hasNext()) {
		    	pu = (PcmcUser) it.next();
		    }
            
            if (pu == null) {
            	throw new BimisException("0001", "用户不存在！" + bu.getUserID());
            }
            // Setting the authenticator is the last step, so a request that fails any earlier
            // check leaves nobody logged in.
            Authenticator.setAuthenticator(new UserAuthenticator(bu));
            this.setErrorNo("0");
        } catch (Exception ex) {
            super.catchException(ex);
        }

        return req.getPkg();
    }

    /*
     * 单点登录
     * @return
     */
    public Document singleLogin(){
    	JrafSession session = JrafSession.getCurrentRootSession();
    	try {
    		session = JrafSession.getCurrentRootSession();
    		
    		if (session == null) {
    			throw new BimisException("0001", "当前会话未打开！");
    		}
    		// 仅接受经单点登录认证的请求（由单点登录过滤器转发）
    		if (AssertionHolder.getAssertion() == null) {
    			throw new BimisException("0001", "未通过单点登录认证！");
    		}
    		// recs stays 0 and is only passed on to buildPageInfo.
    		int pageno=req.getPageNo();
    		int pagesize=req.getPageSize();
    		int recs=0;
    		String usercode = req.getReqDataStr("usercode"); 			//用户代码
    		String corpcode  = req.getReqDataStr("corpcode");    		//法人代码
    		// The transaction is opened before the lookups and committed only after the
    		// authenticator is set; any exception leads to the rollback in the catch block.
    		session.beginTransaction();
    		
    		/**
    		 * 从数据库中检查用户
    		 */
    		BimisUser bu = BimisUser.getInfoforCode(usercode);
		    if (null == bu) {
		    	throw new BimisException("0001", "该用户不存在！");
		    }
		    if (PcmcConstants.PU_LOCKED.equals(bu.getDisable())) {
		    	throw new BimisException("0002", "该用户已被冻结！");
		    }
		    bu.sync();
		    /**
		     * 检查PcmcUser表中登录的用户是否存在
		     */
		    PcmcUser pu = null;
		    Iterator it = PcmcUserHome.findByCode(usercode, corpcode);
		    if (it.hasNext()) {
		    	pu = (PcmcUser) it.next();
		    }
		    
            if (pu == null) {
            	throw new BimisException("0001", "用户不存在！" + bu.getUserID());
            }
            
    		// removeContent detaches the children of each toXmlList element, so the user's and
    		// department's fields are added straight into the response data without their wrapper
    		// element.
    		req.addRspData(pu.toXmlList().removeContent());
    		try {
    			// Any failure while reading the department is ignored, so a user without one can
    			// still log in.
    			req.addRspData(pu.getPcmcDept().toXmlList().removeContent());
    		} catch (Exception tmpex) {}

    	    this.buildPageInfo(pagesize,pageno,recs);
    		this.setErrorNo("0");
    		
            UserAuthenticator ua = new UserAuthenticator(bu);
            Authenticator.setAuthenticator(ua);
            
            session.commitTransaction();
    	} catch(Exception ex) {
    		try {
    			if (session != null)
    				session.rollbackTransaction();
    		} catch(Exception innerex) {
    			this.getLog().logError(innerex);
    		}    		
    		// A BimisException yields error number -2 with its own message; any other exception is
    		// logged and yields -3 with the exception message after a "system error" prefix.
    		if(ex instanceof BimisException){
    			((BimisException) ex).addPath("SmPermissionBean.singleLogin()");
    			this.setErrorNo("-2");   						//出错
    			this.setErrorMsg(((BimisException) ex).getErrmsg());
	       	}else{
	       		this.getLog().logError(ex);
	    		this.setErrorNo("-3");   						//出错
	    		this.setErrorMsg("系统出错：" + ex.getMessage());	       			          		
	       	}
    	}
    	return req.getPkg();
    }
}
