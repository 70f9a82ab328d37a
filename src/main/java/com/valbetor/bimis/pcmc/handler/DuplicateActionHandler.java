/*
 * Copies the current request package and sends the copy to another configured session on a
 * background thread, so the original request goes on without waiting for the copy's result. The
 * target session name and the optional system name, oprID and action overrides come from the
 * handler parameters, and are applied to the copy before the thread starts.
 */
package com.valbetor.bimis.pcmc.handler;

import com.valbetor.gw.ws.WSSession;
import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.handler.BasicHandler;
import com.valbetor.jraf.security.UserAuthenticator;
import com.valbetor.jraf.services.JrafSessionFactory;
import com.valbetor.jraf.util.PkgUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Document;
import org.jdom.JDOMException;

public class DuplicateActionHandler extends BasicHandler {

	private Log log = LogFactory.getLog(this.getClass());

	public void invoke(PkgUtil msgContext, Map parameters) throws BimisException {
		final String toSessionName = (String) parameters.get("toSession");

		if (log.isDebugEnabled()) {
			log.debug("toSessionName=" + toSessionName);
		}

		// 可选的系统名、oprID和action，用于覆盖复制出的请求包中的对应值
		String sysname = (String) parameters.get("sysName");
		String oprID = (String) parameters.get("oprID");
		String action = (String) parameters.get("action");

		// Cloning the document keeps the overrides and the later result change off the original
		// request.
		final PkgUtil reqpkg = new PkgUtil((Document) msgContext.getPkg().clone());
		try {
			if (sysname != null)
				reqpkg.setSysName(sysname);
			if (oprID != null)
				reqpkg.setOprid(oprID);
			if (action != null)
				reqpkg.setAction(action);
		}
			catch (JDOMException e1) {
				log.error("设置请求包action出错");
				return;
			}

		// 在新线程中把复制的请求发送到目标会话
		final UserAuthenticator ua = UserAuthenticator.currentAuthenticator();
		Thread newThread = new Thread(new Runnable() {

			public void run() {
				WSSession toSession = null;
				try {
					UserAuthenticator.setAuthenticator(ua);
					toSession = (WSSession) JrafSessionFactory.getInstance(toSessionName).openSession();

					if (toSession == null) {
						throw new BimisException("0001", "不能获取JrafSession:" + toSessionName);
					}

					// The copy's result field is reset before posting.
					reqpkg.setResult("-1");
					PkgUtil result = toSession.doPost(reqpkg);

					if (log.isDebugEnabled()) {
						List errors = result.getErrorMsg();
						String errmsg = "";
						for (Iterator iter = errors.iterator(); iter.hasNext();) {
							errmsg = errmsg + (String) iter.next() + "\n";
						}
						log.debug("result=" + result.getResult() + ",err=" + errmsg);
					}

				}
					catch (Exception e) {
						// Any failure, including a session that cannot be opened, is only logged;
						// finally closes the session when one was opened.
						log.error("复制交易处理器出错");
					}
					finally {
						if (toSession != null)
							toSession.close();
					}
			}
		}, "DuplicateActionHandler_Thread");

		newThread.start();

	}
}
