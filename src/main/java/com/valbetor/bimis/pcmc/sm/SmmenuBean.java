/*
 * Handles XML request documents that maintain a menu tree in the pcmc_menu table. doPost reads the
 * Action text and routes to add, update, delete, child listing or single-node lookup. Each handler
 * reads fields under Request/Data and writes a result attribute plus Hint or Error messages into
 * the same document's Response element, which it then returns. A menu's parent is held in pmenuid
 * and its depth in levelp: root menus are level 1 and a child is one deeper than its parent. Add
 * and delete run inside the current root JrafSession transaction, while update copies role links
 * upward when a menu moves to a new parent.
 */
package com.valbetor.bimis.pcmc.sm;

import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.db.DBOprProxy;
import com.valbetor.jraf.db.PlatformDao;
import com.valbetor.jraf.security.UserAuthenticator;
import com.valbetor.jraf.services.JrafSession;
import com.valbetor.jraf.util.JDomUtil;
import com.valbetor.jraf.util.Log;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;

/**
 * 原子服务:菜单管理
 * <p> @className: SmmenuBean
 */
public class SmmenuBean {
	/**
	 * Shared logger used by update, rolelist, InsertRoleMenu and delete; the other handlers create
	 * a local Log under a different category name.
	 */
	private static Log log = new Log(SmmenuBean.class);

	/**
	 * Matching is exact and case-sensitive; a missing Action element makes getChild return null
	 * and the NullPointerException leaves doPost uncaught, since dispatch sits outside every
	 * handler's try block.
	 */
	public Document doPost(Document xmlDoc) {
		String action = xmlDoc.getRootElement().getChild("Action").getText();

		if ("addMenu".equals(action)) {
			// 增加菜单节点
			return addMenu(xmlDoc);
		}
		if ("updateMenu".equals(action)) {
			// 更新菜单节点
			return updateMenu(xmlDoc);
		}
		if ("deleteMenu".equals(action)) {
			// 删除菜单节点
			return deleteMenu(xmlDoc);
		}
		if ("listAll".equals(action)) {
			// listAll 树型
			return listAll(xmlDoc);
		}
		if ("listmenu".equals(action)) {
			// 查询某一菜单的信息
			return listmenu(xmlDoc);
		}
		// Unknown actions return the request untouched, with no result attribute set and no
		// message added.
		return xmlDoc;

	}

	/**
	 * 增加菜单
	 */
	private Document addMenu(Document xmlDoc) {
		long menuid = 0;
		String subsysid = null;
		String pmenuid = null;
		String menuname = null;
		String levelp = null;
		String linkurl = null;
		String isinternet = null;
		String remark = null;
		String sortno = null;

		String msg = "";

		PlatformDao pDao = new PlatformDao();
		StringBuffer sSql = new StringBuffer();
		ArrayList bvals = new ArrayList();
		// The session is fetched before the try so the catch block can roll back; when it is null,
		// the BimisException thrown below reaches that catch, which skips the rollback.
		JrafSession jrafsession = JrafSession.getCurrentRootSession();
		try {
			if (jrafsession == null) {
				throw new BimisException("0001", "Session未打开");
			}
			jrafsession.beginTransaction();

			subsysid = xmlDoc.getRootElement().getChild("Request").
					getChild("Data").getChild("subsysid").getTextTrim();
			pmenuid = xmlDoc.getRootElement().getChild("Request").getChild(
					"Data").getChild("pmenuid").getTextTrim();

			// JDOM's getTextTrim returns an empty string rather than null for an empty element, so
			// this turns a blank parent into null, which later selects the literal SQL null and
			// drops the parent bind value.
			if (pmenuid == null || "".equals(pmenuid)) {
				pmenuid = null;
			}

			menuname = xmlDoc.getRootElement().getChild("Request").getChild(
					"Data").getChild("menuname").getTextTrim();

			// Default depth for a root menu; replaced by the parent's depth plus one when a parent
			// id is given.
			levelp = "1";

			linkurl = xmlDoc.getRootElement().getChild("Request").getChild(
					"Data").getChild("linkurl").getTextTrim();
			isinternet = xmlDoc.getRootElement().getChild("Request").getChild(
					"Data").getChild("isinternet").getTextTrim();
			remark = xmlDoc.getRootElement().getChild("Request").getChild(
					"Data").getChild("remark").getTextTrim();
			sortno = xmlDoc.getRootElement().getChild("Request").getChild(
					"Data").getChild("sortno").getTextTrim();

			// A blank sort number becomes 0 because new Long("") at the bind step would throw
			// NumberFormatException.
			if ("".equals(sortno)) {
				sortno = "0";
			}
			// The parent must already exist; a non-numeric pmenuid throws NumberFormatException
			// here and ends in the generic insert-error branch.
			if (pmenuid != null && !"".equals(pmenuid)) {
				sSql.setLength(0);
				sSql.append(
						"select menuid, levelp from pcmc_menu where menuid=?");

				pDao.setSql(sSql.toString());
				bvals.clear();
				bvals.add(new Long(pmenuid));
				pDao.setBindValues(bvals);
				Element record1 = pDao.executeQuerySql( -1, 1);

				// RecordCount "0" means no such parent: result is set to 1, a Msg goes under
				// Error, and the method returns early, with the connection still released in
				// finally.
				if ("0".equals(record1.getChild("PageInfo").getChildText(
						"RecordCount"))) {
					msg = "菜单ID" + pmenuid + "不存在，不能新增！";
					xmlDoc.getRootElement().getChild("Response").getAttribute(
					"result").setValue("1");
					xmlDoc.getRootElement().getChild("Response").getChild("Error").addContent(//添加菜单回显信息
							new Element("Msg").setText(msg));
					return xmlDoc;
				}
				levelp = record1.getChild("Record").getChild("levelp").
						getTextTrim();
				log.logDebug("add levelp  before  : " + levelp);
				// Child depth is parent depth plus one, e.g. a parent stored with levelp "2" gives
				// the new menu levelp "3".
				levelp = String.valueOf(Integer.parseInt(levelp) + 1);
				log.logDebug("add levelp  after  : " + levelp);
			}

			// The id is drawn from the sequence before the insert so it can be written into the
			// SQL and echoed back in Response/Data/Record/menuid.
			menuid = DBOprProxy.getNextSequenceNumber("pcmc_menu");

			sSql.setLength(0);

			// Placeholders must line up with the bind list below: subsysid, optional pmenuid,
			// menuname, linkurl, isinternet, remark, sortno; menuid and levelp are written in as
			// numbers and corpcode as a quoted literal.
			sSql.append(
					"INSERT INTO pcmc_menu (subsysid, menuid, pmenuid, menuname, levelp,")
					.append(
					"linkurl, isinternet, remark, sortno,corpcode)")
					.append(" VALUES (");

			sSql.append("?,");

			sSql.append(menuid).append(",");

			// With no parent the SQL gets a literal null and no value is bound, so the bind list
			// shrinks by one and stays aligned with the placeholders.
			if (pmenuid == null) {
				sSql.append("null,");
			} else {
				sSql.append("?,");
			}
			sSql.append("?,");
			sSql.append(levelp).append(",");
			sSql.append("?,");
			sSql.append("?,");
			sSql.append("?,");
			sSql.append("?,");

			// corpcode comes from the currently authenticated user, so each new menu belongs to
			// the caller's company code.
			sSql.append("'").append(UserAuthenticator.currentAuthenticator().getUser().getCorpcode()).append("'");

			sSql.append(")");

			pDao.setSql(sSql.toString());
			bvals.clear();
			bvals.add(subsysid);
			if (pmenuid != null) {
				bvals.add(new Long(pmenuid));
			}
			bvals.add(menuname);
			bvals.add(linkurl);
			bvals.add(isinternet);
			bvals.add(remark);
			bvals.add(new Long(sortno));
			pDao.setBindValues(bvals);
			// Runs inside the transaction begun above; nothing is visible to other sessions until
			// the commit further down.
			pDao.executeTransactionSql();

			// Builds Data/Record/menuid holding the new id, so the caller learns which key was
			// assigned.
			Element data = new Element("Data");
			Element record = new Element("Record");
			Element nmenuid = new Element("menuid");

			nmenuid.addContent(String.valueOf(menuid));
			record.addContent(nmenuid);
			data.addContent(record);

			xmlDoc.getRootElement().getChild("Response").getAttribute("result").
					setValue("0");
			xmlDoc.getRootElement().getChild("Response").addContent(data);
			xmlDoc.getRootElement().getChild("Response").getChild("Hint").
					addContent(new Element("Msg").setText("新增菜单成功！"));
			jrafsession.commitTransaction();

		} catch (Exception e) {
			// Rolls back only when a session exists; a failed parent lookup, id generation or
			// insert all arrive here.
			if (jrafsession != null) {
				jrafsession.rollbackTransaction();
			}

			xmlDoc.getRootElement().getChild("Response").getAttribute("result").
					setValue("1");
			// Adds the error as plain text under Error, unlike the Msg element used for a missing
			// parent.
			xmlDoc.getRootElement().getChild("Response").getChild("Error").
					addContent("插入菜单信息异常");
			Log log4j = new Log(
					"com.valbetor.bimis.csas.cs.ejb.bean.SmmenuBean.class");
			log4j.logError(e);
		} finally {
			pDao.releaseConnection();
		}

		return xmlDoc;
	}

	/**
	 * 修改菜单
	 */
	private Document updateMenu(Document xmlDoc) {
		// Request fields are read outside the try, so a missing Request or Data element throws
		// NullPointerException out of the method instead of producing an error response.
		Element dataElement = xmlDoc.getRootElement().getChild("Request").
				getChild("Data");
		PlatformDao dao = new PlatformDao();
		Element msgElement = new Element("Msg");

		String menuid = null;
		String subsysid = null;
		String Ppmenuid = null;
		String levelp = null;
		String menuname = null;
		String imgurl = null;
		String linkurl = null;
		String isinternet = null;
		String remark = null;
		String sortno = null;
		String pmenuid = null;
		menuid = dataElement.getChildTextTrim("menuid"); //菜单id
		subsysid = dataElement.getChildTextTrim("subsysid"); //子系统id
		Ppmenuid = dataElement.getChildTextTrim("pmenuid"); //上级菜单id
		// The client's levelp survives only when the parent is unchanged; a move recomputes it
		// from the new parent and a blank parent forces it to 1.
		levelp = dataElement.getChildTextTrim("levelp"); //菜单深度
		menuname = dataElement.getChildTextTrim("menuname"); //菜单名称
		imgurl = dataElement.getChildTextTrim("imgurl"); //菜单图标URL
		linkurl = dataElement.getChildTextTrim("linkurl"); //命令行URL
		isinternet = dataElement.getChildTextTrim("isinternet"); //菜单显示区域YN
		remark = dataElement.getChildTextTrim("remark"); //备注
		sortno = dataElement.getChildTextTrim("sortno"); //排序

		// Same blank-to-zero default as on insert, needed because sortno is bound as a Long.
		if ("".equals(sortno)) {
			sortno = "0";
		}
		try {
			String msg = "";
			StringBuffer sql = new StringBuffer();
			ArrayList bvals = new ArrayList();
			//提供修改当前菜单的上级菜单功能
			if (!(Ppmenuid == null || "".equals(Ppmenuid))) {
				sql.setLength(0);
				sql.append(
						"select menuid, levelp from pcmc_menu where menuid=?");
				dao.setSql(sql.toString());
				bvals.clear();
				// A non-numeric parent id throws NumberFormatException here and reaches the
				// generic update-error branch.
				bvals.add(new Long(Ppmenuid));
				dao.setBindValues(bvals);
				Element record = dao.executeQuerySql( -1, 1);
				// RecordCount "0" means the requested parent does not exist, so the update is
				// refused with result 1 and the edited row is left unchanged.
				if ("0".equals(record.getChild("PageInfo").getChildText(
						"RecordCount"))) {
					msg = "菜单ID" + Ppmenuid + "不存在，不能修改！";
					xmlDoc.getRootElement().getChild("Response").getAttribute(
					"result").setValue("1");
					xmlDoc.getRootElement().getChild("Response").getChild("Error").addContent(//添加菜单回显信息
							new Element("Msg").setText(msg));

					return xmlDoc;
				}

				sql.setLength(0);

				// Reads the menu's currently stored parent so a move can be told apart from an
				// edit that keeps the same parent.
				sql.append("select pmenuid from pcmc_menu  where menuid=?");
				dao.setSql(sql.toString());
				bvals.clear();
				bvals.add(new Long(menuid));
				dao.setBindValues(bvals);
				Element record1 = dao.executeQuerySql( -1, 1);
				// If no row matches menuid, getChild("Record") is null and the resulting
				// NullPointerException ends in the generic error branch.
				pmenuid = record1.getChild("Record").getChildTextTrim(
						"pmenuid");
				//如果父菜单不一样，把此菜单的角色补充到新的父菜单及其上级菜单
				if (!Ppmenuid.equals(pmenuid)) {
					// The test compares the ids as text, so for example "07" and "7" count as
					// different parents and trigger a move.
					String plevel = record.getChild("Record").
							getChildTextTrim(
							"levelp");
					// For example, a new parent at levelp "1" places the moved menu at levelp "2".
					levelp = String.valueOf(Integer.parseInt(plevel) + 1);
					//菜单深度为父菜单的深度＋1
					List rolelist = rolelist(menuid, Ppmenuid); //查询此菜单有而父菜单没有的角色
					// rolelist returns null rather than an empty list when nothing is missing, so
					// both checks guard the insert.
					if (rolelist != null && rolelist.size() > 0) {
						InsertRoleMenu(rolelist, Ppmenuid);
					}
					//查询父菜单的上级菜单ID
					String PPpmenuid = null;
					// Role copying reaches only the new parent and that parent's own parent;
					// ancestors further up are not touched.
					PPpmenuid = getParentMenuid(Ppmenuid);
					//查询其上级菜单角色
					if (!(PPpmenuid == null || "".equals(PPpmenuid))) {
						List prolelist = rolelist(menuid, PPpmenuid);
						if (prolelist != null && prolelist.size() > 0) {
							InsertRoleMenu(prolelist, PPpmenuid);
						}
					}
				}
			} else {
				// A blank parent moves the menu to the root at level 1 and skips role copying.
				Ppmenuid = null;
				levelp = "1";
			}
			// Bind order must match the placeholders: optional pmenuid, levelp, menuname, linkurl,
			// sortno, remark, isinternet, then menuid for the where clause.
			sql.setLength(0);
			sql.append("update pcmc_menu set ");
			if (Ppmenuid == null) {
				sql.append(" pmenuid= null");
			} else {
				sql.append(" pmenuid=?");
			}
			sql.append(",levelp=?");
			sql
					.append(",menuname=?,linkurl=?,sortno=?,remark=?,isinternet=?");

			sql.append(" where menuid=?");
			dao.setSql(sql.toString());
			bvals.clear();
			if (Ppmenuid != null) {
				bvals.add(new Long(Ppmenuid));
			}
			bvals.add(levelp);
			bvals.add(menuname);
			bvals.add(linkurl);
			bvals.add(new Long(sortno));
			bvals.add(remark);
			bvals.add(isinternet);
			// A non-numeric menuid throws NumberFormatException here, after any role rows above
			// have already been inserted by their own DAOs.
			bvals.add(new Long(menuid));
			dao.setBindValues(bvals);
			dao.executeTransactionSql();
			xmlDoc.getRootElement().getChild("Response").getAttribute("result").
					setValue("0");
			xmlDoc.getRootElement().getChild("Response").getChild("Hint").
					addContent(new Element("Msg").setText("修改菜单成功！"));

		} catch (Exception e) {
			// Only the exception message is logged, not the stack trace.
			log.logError(e.getMessage());
			xmlDoc.getRootElement().getChild("Response").getAttribute("result").
					setValue("1");
			xmlDoc.getRootElement().getChild("Response").getChild("Error").
					addContent("修改菜单异常！");

		} finally {
			dao.releaseConnection();
		}
		return xmlDoc;
	}

	/*
	 * 查询菜单下有、而另一菜单下没有的角色
	 */
	private List rolelist(String menuid, String pmenuid) {
		// Returns the roleid Elements themselves, not strings, for distinct roles linked to menuid
		// but absent from pmenuid; errors are logged and yield null.
		PlatformDao Pdao = new PlatformDao();
		StringBuffer sql = new StringBuffer();
		ArrayList bvals = new ArrayList();
		List rolelist = null;
		try {
			sql.append("select distinct roleid from pcmc_role_menu ");
			sql.append(
					" where menuid =? and roleid not in ( ");
			sql.append(
					" select roleid from pcmc_role_menu where menuid = ?)");
			Pdao.setSql(sql.toString());
			bvals.clear();
			bvals.add(menuid);
			bvals.add(pmenuid);
			Pdao.setBindValues(bvals);
			Element record = Pdao.executeQuerySql( -1, 1);
			// No first Record means an empty result, which returns null instead of an empty list.
			if (record.getChild("Record") != null) {
				rolelist = new ArrayList();
				List records = record.getChildren("Record");
				for (int i = 0; i < records.size(); i++) {
					// The Elements stay attached to the query result; InsertRoleMenu reads their
					// trimmed text.
					rolelist.add(((Element) records.get(i)).getChild("roleid"));
				}
			}
		} catch (Exception e) {
			log.logError(e.getMessage());
		} finally {
			Pdao.releaseConnection();
		}
		return rolelist;
	}

	/*
	 * 添加与父菜单一样的角色
	 */
	private void InsertRoleMenu(List rolelist, String pmenuid) {

		// Inserts one pcmc_role_menu row per role element, linking that role to pmenuid in a
		// single batch; failures are only logged, so the calling update continues regardless.
		PlatformDao Pdao = new PlatformDao();
		StringBuffer sql = new StringBuffer();
		ArrayList bvals = new ArrayList();
		try {
			sql.setLength(0);
			sql
					.append(
							" insert into pcmc_role_menu(rolemenuid,roleid,menuid) values(?,?,?)");
			Pdao.setSql(sql.toString());
			for (int i = 0; i < rolelist.size(); i++) {
				bvals.clear();
				// Each row draws its own sequence number, bound as a string.
				bvals.add(String.valueOf(DBOprProxy
						.getNextSequenceNumber("pcmc_role_menu")));
				bvals.add( ( (Element) rolelist.get(i)).getTextTrim());
				bvals.add(pmenuid);
				Pdao.addBatch(bvals);
			}
			// Every loop pass leaves three values in bvals, so a non-empty list means at least one
			// row was batched; an empty rolelist skips executeBatch.
			if (bvals.size() > 0) {
				Pdao.executeBatch();
			}
		} catch (Exception e) {
			log.logError(e.getMessage());
		} finally {
			Pdao.releaseConnection();
		}
	}

	/*
	 * 查询此菜单的父菜单菜单ID
	 */
	private String getParentMenuid(String menuid) {
		// Returns the stored parent id as untrimmed text, or null when the menu has no row; any
		// exception is swallowed and returns the value gathered so far.
		PlatformDao Pdao = new PlatformDao();
		String pmenuid = null;

		try {
			String sql = "select pmenuid from pcmc_menu where menuid =?";
			ArrayList bvals = new ArrayList();
			bvals.add(menuid);
			Pdao.setSql(sql);
			Pdao.setBindValues(bvals);
			Element resultElement = Pdao.executeQuerySql( -1, -1);

			if (resultElement.getChild("Record") != null) {
				pmenuid = resultElement.getChild("Record").getChildText(
						"pmenuid");
			}

		} catch (Exception e) {
			return pmenuid;

		} finally {
			Pdao.releaseConnection();
		}
		return pmenuid;
	}

	/**
	 * 查询所有菜单
	 */
	private Document listAll(Document xmlDoc) {
		// With a subsystem id, lists the child menus of menuid, or the root menus when menuid is
		// blank; without one, lists subsystem rows as the top of the tree.
		String menuid = null;
		String subsysid = null;

		PlatformDao pDao = new PlatformDao();
		StringBuffer sSql = new StringBuffer();
		ArrayList bvals = new ArrayList();

		try {
			// A missing menuid or subsysid element throws here and ends in the -2 error branch.
			menuid = xmlDoc.getRootElement().getChild("Request").getChild(
					"Data").getChild("menuid").getTextTrim();
			subsysid = xmlDoc.getRootElement().getChild("Request").getChild(
					"Data").getChild("subsysid").getTextTrim();

			if (subsysid != null && !"".equals(subsysid)) {
				// childnum counts each row's direct children within the user's company code, so a
				// tree client can tell leaves from branches; the outer query filters only on
				// pmenuid.
				sSql
						.append(
								"SELECT subsysid, menuid, menuid as \"key\",pmenuid, menuname, menuname as nodename")
								.append(
								" ,(select count(*) from pcmc_menu where pmenuid=a.menuid  and corpcode='" + UserAuthenticator.currentAuthenticator().getUser().getCorpcode() + "') as childnum ")
								.append(" FROM pcmc_menu a where 1=1");

				if (menuid != null && !"".equals(menuid)) {
					sSql.append(" and pmenuid = ?");
					bvals.add(menuid);
				} else
					sSql.append(" and pmenuid is null");

				sSql.append("  order by sortno,menuid,menuname");
			} else {
				// Subsystem rows are shaped like menu rows: key is the subsysid, menuid and
				// pmenuid are null, and childnum counts that subsystem's root menus for the user's
				// company.
				sSql
						.append(
								"SELECT subsysid, null as menuid, subsysid as \"key\", null as pmenuid, cnname as menuname, cnname as nodename")
								.append(
								" ,(select count(*) from pcmc_menu where subsysid=a.subsysid and pmenuid is null and corpcode='" + UserAuthenticator.currentAuthenticator().getUser().getCorpcode() + "') as childnum ")
								.append("FROM pcmc_subsys a where a.subsysid=1 order by orderidx");

			}

			pDao.setSql(sSql.toString());
			// Bind values are set only in the menu branch with a menuid, the one case with a
			// placeholder.
			if (bvals.size() > 0) {
				pDao.setBindValues(bvals);
			}
			Element record = pDao.executeQuerySql( -1, 1);

			xmlDoc.getRootElement().getChild("Response").getAttribute("result").
					setValue("0");
			// The whole query result element is appended under Response as returned by the DAO.
			xmlDoc.getRootElement().getChild("Response").addContent(record);

		} catch (Exception e) {
			// Query failures report -2, whereas add and update failures report 1.
			xmlDoc.getRootElement().getChild("Response").getAttribute("result").
					setValue("-2");
			xmlDoc.getRootElement().getChild("Response").getChild("Error").
					addContent("查询菜单列表信息异常");

			Log log4j = new Log(
					"com.valbetor.bimis.csas.cs.ejb.bean.SmmenuBean.class");
			log4j.logError(e.getMessage());
			// Logs the entire response document serialized as gb2312 to aid diagnosis.
			log4j.logInfo(JDomUtil.toXML(xmlDoc, "gb2312", true));

			return xmlDoc;
		} finally {
			pDao.releaseConnection();
		}

		return xmlDoc;
	}

	/**
	 * 单个菜单节点信息
	 */
	private Document listmenu(Document xmlDoc) {
		// Returns one node: the pcmc_menu row matching both menuid and subsysid, or, with a blank
		// menuid, the subsystem's name shaped as a node with null ids.
		String menuid = null;
		String subsysid = null;

		PlatformDao pDao = new PlatformDao();
		StringBuffer sSql = new StringBuffer();
		ArrayList bvals = new ArrayList();

		try {
			menuid = xmlDoc.getRootElement().getChild("Request").getChild(
					"Data").getChild("menuid").getTextTrim();
			subsysid = xmlDoc.getRootElement().getChild("Request").getChild(
					"Data").getChild("subsysid").getTextTrim();

			// A missing menuid or subsysid element throws above and ends in the -2 error branch.
			if (menuid != null && !"".equals(menuid)) {
				sSql.append("SELECT * ")
						.append(
						" FROM pcmc_menu a where menuid=?")
						.append(" and subsysid=?").append(
								" order by sortno,menuid,menuname ");
				bvals.add(menuid);
				bvals.add(subsysid);
			} else {
				sSql.append(
						"SELECT subsysid, null as menuid, null as pmenuid, cnname as menuname")
						.append(" from pcmc_subsys where subsysid = ?");
				bvals.add(subsysid);
			}
			pDao.setSql(sSql.toString());
			pDao.setBindValues(bvals);
			Element record = pDao.executeQuerySql( 1, 1);

			xmlDoc.getRootElement().getChild("Response").getAttribute("result").
					setValue("0");
			xmlDoc.getRootElement().getChild("Response").addContent(record);

		} catch (Exception e) {
			xmlDoc.getRootElement().getChild("Response").getAttribute("result").
					setValue("-2");
			xmlDoc.getRootElement().getChild("Response").getChild("Error").
					addContent("查询菜单信息异常");
			Log log4j = new Log(
					"com.valbetor.bimis.csas.cs.ejb.bean.SmmenuBean.class");
			log4j.logError(e.getMessage());
			log4j.logInfo(JDomUtil.toXML(xmlDoc, "gb2312", true));

			return xmlDoc;
		} finally {
			pDao.releaseConnection();
		}

		return xmlDoc;
	}

	/**
	 * 把 $I(菜单ID) 中的菜单ID替换为菜单名称
	 */
	private String parseI(String itemcm, PlatformDao pDao) {
		// Null input yields null; text with no "$I(" marker is returned unchanged through the
		// final append.
		if (null == itemcm) {
			return null;
		}
		StringBuffer rtnStr = new StringBuffer();
		int offset = 0;
		int idx = itemcm.indexOf("$I(", offset);
		String menuid = null;
		while (-1 != idx) {
			// Copies everything up to and including "$I(" and then swaps only the id, e.g. "go
			// $I(12) now" becomes "go $I(" + the name of menu 12 + ") now".
			String str = itemcm.substring(offset, idx + 3);
			rtnStr.append(str);
			offset = idx + 3;
			idx = itemcm.indexOf(")", offset);
			// A "$I(" without a closing parenthesis sets idx to -1, ending the loop, and the rest
			// of the text is appended unchanged.
			if (-1 < idx) {
				menuid = itemcm.substring(offset, idx);
				rtnStr.append(getNameBymenuid(menuid, pDao)).append(")");
				offset = idx + 1;
				idx = itemcm.indexOf("$I(", offset);
			}
		}
		rtnStr.append(itemcm.substring(offset));
		return rtnStr.toString();
	}

	/**
	 * 根据菜单ID取菜单名称，出错时返回菜单ID
	 */
	private String getNameBymenuid(String menuid, PlatformDao pDao) {
		// Any failure, including no matching row, where getChild("Record") is null, returns the id
		// itself; a row without a menuname child yields null.
		String sqlStr = "select menuname from v_menu where subsysid='I' and menuid=?";

		try {
			ArrayList bvals = new ArrayList();
			bvals.add(menuid);
			// Reuses the caller's DAO, overwriting its SQL and binds, and leaves releasing the
			// connection to the caller.
			pDao.setSql(sqlStr);
			pDao.setBindValues(bvals);
			Element record = pDao.executeQuerySql( 1, 1);

			return record.getChild("Record").getChildText("menuname");
		} catch (Exception e) {
			Log log4j = new Log(
					"com.valbetor.bimis.csas.cs.ejb.bean.SmmenuBean.class");
			log4j.logError(e.getMessage());

			return menuid;
		}
	}

	/**
	 * 删除菜单节点
	 */
	private Document deleteMenu(Document xmlDoc) {
		// Refuses deletion while child menus exist; otherwise deletes shortcut links, role links
		// and then the menu row, committing only when exactly one menu row goes.
		Element dataElement = xmlDoc.getRootElement().getChild("Request").
				getChild("Data");
		String menuid = dataElement.getChildTextTrim("menuid"); //菜单id
		StringBuffer sql = new StringBuffer("select * from pcmc_menu ");
		sql.append(" where pmenuid = ?"); //是否有下级子菜单
		ArrayList bvals = new ArrayList();
		bvals.add(menuid);

		PlatformDao dao = new PlatformDao();
		JrafSession jrafsession = JrafSession.getCurrentRootSession();

		try {
			//查询有没下级子菜单
			dao.setSql(sql.toString());
			dao.setBindValues(bvals);
			Element result = dao.executeQuerySql( -1, 1);
			// Any child row blocks deletion with result 1 and a Msg under Hint; no transaction has
			// been started on this path.
			if (result != null && result.getChildren("Record") != null &&
					result.getChildren("Record").size() > 0) {
				xmlDoc.getRootElement().getChild("Response").getAttribute(
				"result").setValue("1");
				Element msg = new Element("Msg");
				msg.setText("删除失败，请先删除此菜单下所有的菜单项！");
				xmlDoc.getRootElement().getChild("Response").getChild("Hint").
						addContent(msg);
				return xmlDoc;
			}
			else{
				// Shortcut and role rows are deleted before the menu row itself, so that nothing
				// still points at the deleted menu; the three deletes stand or fall together.
				jrafsession.beginTransaction();
				sql.setLength(0); //删除快捷菜单项表数据
				sql.append("delete from pcmc_shortcut where menuid = ?");

				dao.setSql(sql.toString());
				// The same bind list holding the menuid string serves all three deletes.
				dao.setBindValues(bvals);
				dao.executeTransactionSql();

				sql.setLength(0); //删除角色菜单表数据
				sql.append("delete from pcmc_role_menu where menuid = ?");
				dao.setSql(sql.toString());
				dao.setBindValues(bvals);
				dao.executeTransactionSql();

				sql.setLength(0); //删除菜单表数据
				sql.append("delete from pcmc_menu where menuid = ?");

				dao.setSql(sql.toString());
				dao.setBindValues(bvals);
				int value = dao.executeTransactionSql();
				// Zero deleted rows, such as an unknown menuid, rolls back the shortcut and role
				// deletes as well and reports result 1.
				if (value == 1) {
					jrafsession.commitTransaction();
					Element msg = new Element("Msg");
					msg.setText("删除菜单成功！");
					xmlDoc.getRootElement().getChild("Response").getChild("Hint").
							addContent(msg);
					xmlDoc.getRootElement().getChild("Response").getAttribute("result").
							setValue("0");
					return xmlDoc;
				} else {
					jrafsession.rollbackTransaction();
					Element msg = new Element("Msg");
					msg.setText("因未知原因删除失败！");
					xmlDoc.getRootElement().getChild("Response").getChild("Hint").
							addContent(msg);
					xmlDoc.getRootElement().getChild("Response").getAttribute(
					"result").setValue("1");
					return xmlDoc;
				}
			}

		} catch (SQLException e) {
			// Only SQLException is handled here, and it is reported as the menu being already
			// assigned; other exceptions propagate, with the connection still released in finally.
			jrafsession.rollbackTransaction();
			log.logError(e.getMessage());
			xmlDoc.getRootElement().getChild("Response").getAttribute("result").
					setValue("1");
			Element msg = new Element("Msg");
			msg.setText("此菜单已分配，无法删除！");
			xmlDoc.getRootElement().getChild("Response").getChild("Hint").
					addContent(msg);
			// The message is logged again under a second category, along with the serialized
			// response document.
			Log log4j = new Log(
					"com.valbetor.bimis.pcmc.sm.ejb.bean.SmMaintenanceBean.class");
			log4j.logError(e.getMessage());
			log4j.logInfo(JDomUtil.toXML(xmlDoc, "gb2312", true));
			return xmlDoc;

		} finally {
			dao.releaseConnection();
		}

	}

}
