/*
 * Servlet filter that ties a CAS single sign-on login to a local PcmcUser record and forwards the
 * request into the application's single-login action. A request to logoutPath goes to the
 * single-logout page. A session that already holds a "jraf_auth" authenticator passes straight
 * down the chain unless it asks for appPath. Every other request takes the CAS principal name,
 * maps it to "admin" when it equals adminCode, syncs the user through UserSyncFactory if no
 * PcmcUser has that code, reads the user's corpcode, and forwards to /httpprocesserservlet with
 * those values. Configuration comes from init parameters held in static fields that every instance
 * shares.
 */
package com.valbetor.bimis.pcmc.filter;

import com.valbetor.bimis.pcmc.db.PcmcUser;
import com.valbetor.bimis.pcmc.db.PcmcUserHome;
import com.valbetor.bimis.pcmc.login.IUserSync;
import com.valbetor.bimis.pcmc.login.UserSyncFactory;
import com.valbetor.jraf.security.UserAuthenticator;
import com.valbetor.jraf.services.JrafSession;
import com.valbetor.jraf.services.JrafSessionFactory;
import com.valbetor.jraf.util.Crypto;
import com.valbetor.jraf.util.Log;

import java.io.IOException;
import java.util.Iterator;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.jasig.cas.client.util.AssertionHolder;

public class LoginSyncFilter implements Filter {

	/**
	 * This field is public static and set by init, so the last instance to be initialized sets the
	 * value every reader sees. doFilter also fills it from a request's sysName when it is blank.
	 */
	public static String appId = null;

	public static String appPath = null;

	// 注销页
	public static String logoutPath = null;

	public static String rootDept = null;

	// 业务参数根机构
	public static String itemRootDept = null;

	public static String orgServiceUrl = null;

	public static String userServiceUrl = null;

	private static Log log = new Log(LoginSyncFilter.class);

	private String adminCode = "";

	public LoginSyncFilter() {
	}

	public void destroy() {
	}

	public void doFilter(ServletRequest req, ServletResponse rsp, FilterChain chain) throws IOException, ServletException {

		HttpServletRequest request = (HttpServletRequest) req;
		HttpServletResponse response = (HttpServletResponse) rsp;
		// getSession() creates a session when none exists, so the attribute lookup below always
		// has a session to read.
		HttpSession session = request.getSession();
		JrafSession jrafSession = null;
		UserAuthenticator jraf_auth = (UserAuthenticator) session.getAttribute("jraf_auth");

		String uri = request.getRequestURI();

		// When logoutPath was not configured, equalsIgnoreCase(null) returns false and no request
		// is treated as a logout.
		if (uri.equalsIgnoreCase(logoutPath)) {
			request.getRequestDispatcher("/singlelogout.jsp").forward(request, response);
			return;
		}
		if (null != jraf_auth) {
			// Requesting appPath re-runs the sync and forward even for a logged-in session; any
			// other URI reuses the stored authenticator.
			if (!appPath.equalsIgnoreCase(uri)) {
				// Flow code such as FlowAbstractBean reads the user back through
				// UserAuthenticator.getAuthenticator(), and this call is made before the chain
				// continues.
				UserAuthenticator.setAuthenticator(jraf_auth);
				chain.doFilter(request, response);
				return;
			}
		}
		String usercode = "";
		String corpcode = "";
		try {
			// appId is static, so a value taken from one request's sysName stays for all later
			// requests.
			if (StringUtils.isBlank(appId)) {
				appId = request.getParameter("sysName");
			}
			// 获取CAS登录用户的用户名
			usercode = AssertionHolder.getAssertion().getPrincipal().getName();
			// An empty or absent adminCode turns this mapping off. Otherwise that CAS user is treated as the
			// local "admin" account.
			if (!"".equals(adminCode) && usercode.equals(adminCode)) {
				usercode = "admin";
			}
			jrafSession = JrafSessionFactory.getInstance().openSession();
			// 查询用户是否存在
			Iterator userIt = PcmcUserHome.findByCode(usercode);
			// 同步用户：当集中用户系统有 而 单点登录系统无 时
			if (!userIt.hasNext()) {
				// 取 接口实现类
				IUserSync userSyncImpl = UserSyncFactory.getInstance();
				PcmcUser pcmcUser = new PcmcUser();
				pcmcUser.setUsercode(usercode);
				userSyncImpl.syncUser(pcmcUser);
			}
			// The user is looked up again after a possible sync. If still no user has this code,
			// next() throws NoSuchElementException, which the catch below logs, and corpcode stays
			// empty.
			corpcode = ((PcmcUser) PcmcUserHome.findByCode(usercode).next()).getCorpcode();
		} catch (Exception e) {
			log.logError(e.getMessage());
			// The session is opened only after the CAS lookup, so a failure before that leaves it
			// null with nothing to roll back; finally closes it in every other case.
			if (jrafSession != null) {
				jrafSession.rollbackIfExist();
			}
		} finally {
			if (jrafSession != null) {
				jrafSession.close();
			}
		}
		// 用户已经登录通过了
		String path = "";
		try {
			// sysName, oprID and actions are encoded per request. forward, usercode and corpcode
			// are appended as they are.
			path = "/httpprocesserservlet?sysName=" + Crypto.encode(request, "pcmc") + "&oprID=" + Crypto.encode(request, "sm_permission")
					+ "&actions=" + Crypto.encode(request, "singleLogin") + "&forward=/pcmc/pm/singleindex.jsp&usercode=" + usercode + "&corpcode=" + corpcode;
		} catch (Exception e) {
			log.logError(e.getMessage());
		}
		// The forward runs even when the lookup above failed, and then usercode and corpcode may
		// be empty.
		request.getRequestDispatcher(path).forward(request, response);

	}

	public void init(FilterConfig fConfig) throws ServletException {
		appId = fConfig.getInitParameter("appId");
		appPath = fConfig.getInitParameter("appPath");
		logoutPath = fConfig.getInitParameter("logoutPath");
		rootDept = fConfig.getInitParameter("rootDept");
		itemRootDept = fConfig.getInitParameter("itemRootDept");
		orgServiceUrl = fConfig.getInitParameter("orgServiceUrl");
		userServiceUrl = fConfig.getInitParameter("userServiceUrl");
		adminCode = fConfig.getInitParameter("adminCode");
	}
}
