/*
 * Answers XML request documents with department, user and authorization lookups, mostly limited to
 * the current user's corporation code. doPost reads the Action text and hands the whole document
 * to one private handler. Each handler reads its inputs from Request/Data and builds SQL for a
 * fresh PlatformDao. It appends the query's result element to Response and sets Response's result
 * attribute, then releases the connection in a finally block. The same document object comes back,
 * so the answer is written into the request itself. getUsercodeByUserid works the other way round:
 * it builds a request for the getUserNameByUserid action, sends it through SwitchCenter and reads
 * the first returned record.
 */
package com.valbetor.bimis.pcmc.pub;

import com.valbetor.jraf.db.PlatformDao;
import com.valbetor.jraf.security.UserAuthenticator;
import com.valbetor.jraf.util.Log;
import com.valbetor.jraf.web.HttpProcesser;
import com.valbetor.jraf.web.SwitchCenter;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;

/**
 * Holds no instance state; each handler that queries creates its own PlatformDao and releases it
 * before returning.
 */
public class PubBean {
	/**
	 * One logger shared by all handlers and by the static getUsercodeByUserid; every caught
	 * exception is logged by its message only.
	 */
	private static Log log = new Log(PubBean.class);

	/**
	 * The root must have an Action child, since getChild returns null for a missing element and
	 * getText would then throw; matching is exact and case-sensitive.
	 */
	public Document doPost(Document pXmlDoc) {
		String action = pXmlDoc.getRootElement().getChild("Action").getText();
		if ("getAuthedUserMsg".equals(action)) {
			return getAuthedUserMsg(pXmlDoc);
		} else if ("qryBrach".equals(action)) {
			return qryBrach(pXmlDoc);
		} else if ("getDeptidByDeptcode".equals(action)) {
			return getDeptidByDeptcode(pXmlDoc);
		} else if ("getDeptNameByDeptid".equals(action)) {
			return getDeptNameByDeptid(pXmlDoc);
		} else if ("getUserNameByUserid".equals(action)) {
			return getUserNameByUserid(pXmlDoc);
		} else if ("getDeptTree".equals(action)) {
			return getDeptTree(pXmlDoc);
		} else if ("getDeptAndSelfTree".equals(action)) { //左侧树加个人通讯录。
			return getDeptAndSelfTree(pXmlDoc);
		} else if ("getPersonByDept".equals(action)) {
			return getPersonByDept(pXmlDoc);
		} else if ("getMailPersonByDept".equals(action)) {
			return getMailPersonByDept(pXmlDoc);
		} else if ("getHrPersonByDept".equals(action)) {
			return getHrPersonByDept(pXmlDoc);
		} else if ("getDeptByDeptid".equals(action)) {
			return getDeptByDeptid(pXmlDoc);
		}
		// An unknown action returns the document untouched, with no result attribute written.
		return pXmlDoc;
	}

	/**
	 * 检查用户是否有授权
	 * 
	 * @param pXmlDoc
	 * @return
	 */
	private Document getAuthedUserMsg(Document pXmlDoc) {
		// Looks up authorization pairs: pcmc_user a is the user with the given usercode, oams_auth
		// b links a.userid (authuser) to autheduser, and pcmc_user c is that authorized user,
		// giving one row per pair.
		Element requestElem = pXmlDoc.getRootElement().getChild("Request");
		Element inputElem = requestElem.getChild("Data");
		String authusercode = inputElem.getChildTextTrim("authusercode");
		// A missing or empty authusercode skips the query but still reports result 0 with only
		// empty text added, so the caller sees success with no records.
		if (authusercode != null && !authusercode.equals("")) {
			PlatformDao pDao = new PlatformDao();
			StringBuffer sql = new StringBuffer(
					" select a.usercode usercode,a.username username,c.usercode authedcode,c.username  authedname ");
			// The usercode is bound through the single ? placeholder, while the corporation code
			// is concatenated into the statement text.
			sql.append(" from pcmc_user a,oams_auth b,pcmc_user c  ").append(
					" where a.userid = b.authuser ")
					.append(" and b.autheduser = c.userid ").append(
							" and a.usercode = ?").append(" and a.corpcode='").append(UserAuthenticator.currentAuthenticator().getUser()
																.getCorpcode()).append("'");
			List bindVals = new ArrayList();
			bindVals.add(authusercode);
			try {
				pDao.setSql(sql.toString());
				pDao.setBindValues(bindVals);
				// Unlike the other handlers, which pass (-1, -1), this call passes 1 as its second
				// argument.
				Element result = pDao.executeQuerySql(-1, 1);
				pXmlDoc.getRootElement().getChild("Response").addContent(result);
				pXmlDoc.getRootElement().getChild("Response").getAttribute(
						"result").setValue("0");
			} catch (Exception e) {
				log.logError(e.getMessage());
			} finally {
				pDao.releaseConnection();
			}
		} else {
			pXmlDoc.getRootElement().getChild("Response").addContent("");
			pXmlDoc.getRootElement().getChild("Response").getAttribute(
					"result").setValue("0");
		}
		return pXmlDoc;
	}

	/**
	 * Lists the current corporation's departments whose deptcode begins with the character 0,
	 * aliased to paramcode and parammeanings so each row reads as a code and its meaning.
	 */
	private Document qryBrach(Document pXmlDoc) {
		PlatformDao pDao = new PlatformDao();
		StringBuffer allSql = new StringBuffer("");
		Element allMenuElement = null;
		allSql.append(
				"SELECT deptcode AS paramcode,deptname AS parammeanings")
				.append(
						 " FROM pcmc_dept WHERE corpcode=? and deptcode LIKE '0%'");
		// The corporation code is the only bind value and fills the corpcode=? placeholder.
		List preSqlVals = new ArrayList();
		preSqlVals.add(UserAuthenticator.currentAuthenticator().getUser()
				.getCorpcode());
		try {
			pDao.setSql(allSql.toString());
			pDao.setBindValues(preSqlVals);
			allMenuElement = pDao.executeQuerySql(-1, -1);
			pXmlDoc.getRootElement().getChild("Response").addContent(
					allMenuElement);
			pXmlDoc.getRootElement().getChild("Response").getAttribute(
					"result").setValue("0");
		} catch (Exception e) {
			log.logError(e.getMessage());
			pXmlDoc.getRootElement().getChild("Response").getAttribute(
					"result").setValue("-2");
		} finally {
			pDao.releaseConnection();
		}
		return pXmlDoc;
	}

	/**
	 * Finds the department with an exact deptcode in the current corporation and returns its
	 * deptid and a display name.
	 */
	private Document getDeptidByDeptcode(Document pXmlDoc) {
		Element requestElem = pXmlDoc.getRootElement().getChild("Request");
		Element inputElem = requestElem.getChild("Data");
		String deptcode = inputElem.getChildTextTrim("deptcode");

		PlatformDao pDao = new PlatformDao();
		StringBuffer allSql = new StringBuffer("");
		Element allMenuElement = null;
		// The + operators sit inside the SQL text and rely on the database joining strings with +;
		// deptname Finance with deptcode 0102 comes back as Finance[0102].
		allSql.append(
				"SELECT deptid,deptname+'['+deptcode+']' AS deptname").append(
				" FROM pcmc_dept WHERE deptcode =?").append(" and corpcode='").append(UserAuthenticator.currentAuthenticator().getUser()
										.getCorpcode()).append("'");
		List bindVals = new ArrayList();
		// String.valueOf on a null deptcode gives the four-letter text null, so a missing input is
		// bound as that text rather than as SQL NULL.
		bindVals.add(String.valueOf(deptcode));
		try {
			pDao.setSql(allSql.toString());
			pDao.setBindValues(bindVals);
			allMenuElement = pDao.executeQuerySql(-1, -1);
			pXmlDoc.getRootElement().getChild("Response").addContent(
					allMenuElement);
			pXmlDoc.getRootElement().getChild("Response").getAttribute(
					"result").setValue("0");
		} catch (Exception e) {
			log.logError(e.getMessage());
			pXmlDoc.getRootElement().getChild("Response").getAttribute(
					"result").setValue("-2");
		} finally {
			pDao.releaseConnection();
		}
		return pXmlDoc;
	}

	/**
	 * Returns deptcode and the name[code] display text for one numeric deptid, with no corporation
	 * condition.
	 */
	private Document getDeptNameByDeptid(Document pXmlDoc) {
		Element requestElem = pXmlDoc.getRootElement().getChild("Request");
		Element inputElem = requestElem.getChild("Data");
		String deptid = inputElem.getChildTextTrim("deptid");
		PlatformDao pDao = new PlatformDao();
		StringBuffer allSql = new StringBuffer("");
		Element allMenuElement = null;
		allSql.append(
				"SELECT deptcode,deptname+'['+deptcode+']' AS deptname").append(
				" FROM pcmc_dept WHERE deptid =").append(new Integer(deptid));

		try {
			pDao.setSql(allSql.toString());
			allMenuElement = pDao.executeQuerySql(-1, -1);
			pXmlDoc.getRootElement().getChild("Response").addContent(
					allMenuElement);
			pXmlDoc.getRootElement().getChild("Response").getAttribute(
					"result").setValue("0");
		} catch (Exception e) {
			log.logError(e.getMessage());
			pXmlDoc.getRootElement().getChild("Response").getAttribute(
					"result").setValue("-2");
		} finally {
			pDao.releaseConnection();
		}
		return pXmlDoc;
	}

	/**
	 * Loads one level of the department tree. With a deptid it lists that department's direct
	 * children, leaving out the department itself. Without one it lists the level-1 departments.
	 * Either way only rows whose disable column is 0 or null are included.
	 */
	private Document getDeptTree(Document pXmlDoc) {
		Element requestElem = pXmlDoc.getRootElement().getChild("Request");
		Element inputElem = requestElem.getChild("Data");
		String deptid = inputElem.getChildTextTrim("deptid");
		String subSql = "";
		// The numeric deptid is parsed here, outside the try, so non-numeric text throws before
		// any query runs.
		if(deptid!=null&&!deptid.equals("")) 
			subSql = " pdeptid="+new Integer(deptid)+" AND deptid <>"+new Integer(deptid)
					+" and corpcode='"+ UserAuthenticator.currentAuthenticator().getUser().getCorpcode()+"' "+" and (disable='0' or disable is null) ";
		else
			subSql = " levelp =1 and corpcode='"+ UserAuthenticator.currentAuthenticator().getUser().getCorpcode()+"' and (disable='0' or disable is null) ";
		PlatformDao pDao = new PlatformDao();
		Element allMenuElement = null;
		// Every value is already in the SQL text, so the bind list stays empty.
		List bvals = new ArrayList();
		StringBuffer allSql = new StringBuffer("");
		// The first SELECT of the union takes departments that appear as some row's pdeptid and
		// marks them childnum 1. The second takes the rest with childnum 0. If 15 and 16 are
		// children of 12 and only 15 is the pdeptid of another department, asking for 12 returns
		// 15 with childnum 1 and 16 with childnum 0.
		allSql.append(
				"SELECT deptid AS id,deptname AS disna,1 AS childnum,deptcode")
				.append(" FROM pcmc_dept WHERE ").append(subSql)
				.append(" AND deptid IN (SELECT distinct pdeptid FROM pcmc_dept where corpcode='")
				.append(UserAuthenticator.currentAuthenticator().getUser().getCorpcode()).append("') ")
				.append("  and (disable='0' or disable is null) ");
		allSql.append(" UNION ");
		allSql.append(
				"SELECT deptid AS id,deptname AS disna,0 AS childnum,deptcode")
				.append(" FROM pcmc_dept WHERE ").append(subSql)
				.append(" AND deptid not in (SELECT distinct pdeptid FROM pcmc_dept where corpcode='")
				.append(UserAuthenticator.currentAuthenticator().getUser().getCorpcode()).append("') ").append("  and (disable='0' or disable is null) ");
		// This ORDER BY applies to the whole union, so both halves come back interleaved in
		// deptcode order.
		allSql.append(" ORDER BY deptcode");

		try {
			pDao.setSql(allSql.toString());
			pDao.setBindValues(bvals);
			allMenuElement = pDao.executeQuerySql(-1, -1);
			pXmlDoc.getRootElement().getChild("Response").addContent(
					allMenuElement);
			pXmlDoc.getRootElement().getChild("Response").getAttribute(
					"result").setValue("0");
		} catch (Exception e) {
			log.logError(e.getMessage());
			pXmlDoc.getRootElement().getChild("Response").getAttribute(
					"result").setValue("-2");
		} finally {
			pDao.releaseConnection();
		}
		return pXmlDoc;
	}
	/**
	 * 左侧树显示个人通讯录目录相关
	 * @param pXmlDoc
	 * @return
	 */
	private Document getDeptAndSelfTree(Document pXmlDoc) {
		// Builds the same childnum union as getDeptTree, but without any disable condition, so
		// disabled departments are listed too.
		Element requestElem = pXmlDoc.getRootElement().getChild("Request");
		Element inputElem = requestElem.getChild("Data");
		String deptid = inputElem.getChildTextTrim("deptid");
		String subSql = "";
		if(deptid!=null&&!deptid.equals("")) 
			subSql = " pdeptid="+new Integer(deptid)+" AND deptid <>"+new Integer(deptid)
					+" and corpcode='"+ UserAuthenticator.currentAuthenticator().getUser().getCorpcode()+"' ";
		else
			subSql = " levelp =1 and corpcode='"+ UserAuthenticator.currentAuthenticator().getUser().getCorpcode()+"' ";
		PlatformDao pDao = new PlatformDao();
		Element allMenuElement = null;
		List bvals = new ArrayList();
		StringBuffer allSql = new StringBuffer("");
		allSql.append(
				"SELECT deptid AS id,deptname AS disna,1 AS childnum,deptcode")
				.append(" FROM pcmc_dept WHERE ").append(subSql)
				.append(" AND deptid IN (SELECT distinct pdeptid FROM pcmc_dept where corpcode='")
				.append(UserAuthenticator.currentAuthenticator().getUser().getCorpcode()).append("')");
		allSql.append(" UNION ");
		allSql.append(
				"SELECT deptid AS id,deptname AS disna,0 AS childnum,deptcode")
				.append(" FROM pcmc_dept WHERE ").append(subSql)
				.append(" AND deptid not in (SELECT distinct pdeptid FROM pcmc_dept where corpcode='")
				.append(UserAuthenticator.currentAuthenticator().getUser().getCorpcode()).append("')");
		// Only the top-level call appends a synthetic row with id -1, which getMailPersonByDept
		// treats as the request for the address book. Its deptcode zzz sorts after codes such as
		// 0102, so it lands at the end. A union takes its column names from the first SELECT, so
		// this row's name appears under disna.
		if(deptid==null||deptid.equals("")){
			allSql.append(" UNION ");
			allSql.append(
			" SELECT -1 AS id,'个人通讯录' AS deptname,0 AS childnum,'zzz' AS deptcode ");
		}
		allSql.append(" ORDER BY deptcode");

		try {
			pDao.setSql(allSql.toString());
			pDao.setBindValues(bvals);
			allMenuElement = pDao.executeQuerySql(-1, -1);
			pXmlDoc.getRootElement().getChild("Response").addContent(
					allMenuElement);
			pXmlDoc.getRootElement().getChild("Response").getAttribute(
					"result").setValue("0");
		} catch (Exception e) {
			log.logError(e.getMessage());
			pXmlDoc.getRootElement().getChild("Response").getAttribute(
					"result").setValue("-2");
		} finally {
			pDao.releaseConnection();
		}
		return pXmlDoc;
	}

	/**
	 * Lists users of one department who hold a role in the current user's subsystem, ordered by
	 * usercode.
	 */
	private Document getPersonByDept(Document pXmlDoc) {
		Element requestElem = pXmlDoc.getRootElement().getChild("Request");
		Element inputElem = requestElem.getChild("Data");
		String deptid = inputElem.getChildTextTrim("deptid");

		PlatformDao pDao = new PlatformDao();
		Element allMenuElement = null;
		StringBuffer allSql = new StringBuffer("");
		int userId = UserAuthenticator.currentAuthenticator().getUser()
				.getUserID();
		try {
			// 取当前用户所属的子系统
			StringBuffer subsysSql = new StringBuffer(
			"select distinct t4.subsysid from pcmc_user t1 inner join pcmc_user_role t2 on t1.userid=t2.userid inner join pcmc_role t3 on t2.roleid=t3.roleid inner join pcmc_subsys t4 on t3.subsysid=t4.subsysid ");
			subsysSql.append(" where t1.userid=" + userId);
			pDao.setSql(subsysSql.toString());
			// The subsystem lookup concatenates the current userid and must return at least one
			// Record. A user with no role makes getChild return null, and the resulting exception
			// is caught and reported as result -2.
			Element subsysIdElm = pDao.executeQuerySql(-1,-1);
			// Only the first returned subsysid is used; with several subsystems and no ORDER BY,
			// which one that is depends on the database.
			String subsysId = subsysIdElm.getChild("Record").getChild("subsysid").getTextTrim();

			// The join through user_role and role can repeat a user once per role, which the
			// distinct keyword collapses.
			if (deptid!=null&&!deptid.equals("")){
				allSql.append("select distinct t1.userid,t1.username,t1.usercode,t1.deptid from pcmc_user t1 inner join pcmc_user_role t2 on t1.userid=t2.userid inner join pcmc_role t3 on t2.roleid=t3.roleid inner join pcmc_subsys t4 on t3.subsysid=t4.subsysid where t1.corpcode=")
				.append("'")
				.append(UserAuthenticator.currentAuthenticator().getUser().getCorpcode())
				.append("'")
				.append(" and t4.subsysid="+subsysId)
				.append(" and t1.deptid="+new Integer(deptid));	
			}

			allSql.append(" ORDER BY t1.usercode");

			// The same PlatformDao is reused by replacing its SQL after the subsystem query.
			pDao.setSql(allSql.toString());
			allMenuElement = pDao.executeQuerySql(-1, -1);
			pXmlDoc.getRootElement().getChild("Response").addContent(
					allMenuElement);
			pXmlDoc.getRootElement().getChild("Response").getAttribute(
					"result").setValue("0");
		} catch (Exception e) {
			log.logError(e.getMessage());
			pXmlDoc.getRootElement().getChild("Response").getAttribute(
					"result").setValue("-2");
		} finally {
			pDao.releaseConnection();
		}
		return pXmlDoc;
	}

	/**
	 * Reads people from oams_hr_baseinfo whose brchno equals the department id. It renames id and
	 * empyna to userid and username and returns usercode as an empty string, so the rows carry the
	 * same three columns as the pcmc_user person lists.
	 */
	private Document getHrPersonByDept(Document pXmlDoc) {
		Element requestElem = pXmlDoc.getRootElement().getChild("Request");
		Element inputElem = requestElem.getChild("Data");
		String deptid = inputElem.getChildTextTrim("deptid");
		PlatformDao pDao = new PlatformDao();
		Element allMenuElement = null;
		StringBuffer allSql = new StringBuffer("");
		allSql.append("SELECT b.id AS userid,b.empyna AS username,'' AS usercode ")
			  .append(" FROM pcmc_dept a,oams_hr_baseinfo b")
			  .append(" WHERE b.brchno=a.deptid AND a.deptid=")
			  .append(new Integer(deptid))
			  .append(" and corpcode='")
			  .append(UserAuthenticator.currentAuthenticator().getUser().getCorpcode())
			  .append("'");
		try {
			pDao.setSql(allSql.toString());
			allMenuElement = pDao.executeQuerySql(-1, -1);
			pXmlDoc.getRootElement().getChild("Response").addContent(
					allMenuElement);
			pXmlDoc.getRootElement().getChild("Response").getAttribute(
					"result").setValue("0");
		} catch (Exception e) {
			log.logError(e.getMessage());
			pXmlDoc.getRootElement().getChild("Response").getAttribute(
					"result").setValue("-2");
		} finally {
			pDao.releaseConnection();
		}
		return pXmlDoc;
	}	
	private Document getMailPersonByDept(Document pXmlDoc) {
		Element requestElem = pXmlDoc.getRootElement().getChild("Request");
		Element inputElem = requestElem.getChild("Data");
		String deptid = inputElem.getChildTextTrim("deptid");
		PlatformDao pDao = new PlatformDao();
		Element allMenuElement = null;
		StringBuffer allSql = new StringBuffer("");
		// deptid must not be null, because equals is called on it before any check. The text -1,
		// the id of the synthetic address-book tree row, switches to the mail address table.
		if(!(deptid.equals("-1"))){
			// For a real department, username is also returned as the userid column, so callers
			// receive names rather than numeric ids in that field.
			allSql.append("SELECT username AS userid,username,usercode,deptid")
				.append(" FROM pcmc_user ");
			allSql.append(" WHERE deptid =").append(new Integer(deptid))
				.append(" and corpcode='").append(UserAuthenticator.currentAuthenticator().getUser()
							.getCorpcode()).append("'");
			allSql.append(" ORDER BY usercode");
		}else{
			// The address-book branch returns every row of oams_mal_mailAddress, using vEmail as
			// both userid and usercode.
			allSql.append("SELECT vEmail AS userid,vName AS username")
				  .append(",vEmail AS usercode FROM oams_mal_mailAddress");
		}
		try {
			pDao.setSql(allSql.toString());
			allMenuElement = pDao.executeQuerySql(-1, -1);
			pXmlDoc.getRootElement().getChild("Response").addContent(
					allMenuElement);
			pXmlDoc.getRootElement().getChild("Response").getAttribute(
					"result").setValue("0");
		} catch (Exception e) {
			log.logError(e.getMessage());
			pXmlDoc.getRootElement().getChild("Response").getAttribute(
					"result").setValue("-2");
		} finally {
			pDao.releaseConnection();
		}	
		return pXmlDoc;
	}	

	/**
	 * Returns username and usercode for one numeric userid; the parse occurs before the try, so
	 * bad input throws out of doPost.
	 */
	private Document getUserNameByUserid(Document pXmlDoc) {
		Element requestElem = pXmlDoc.getRootElement().getChild("Request");
		Element inputElem = requestElem.getChild("Data");
		String userid = inputElem.getChildTextTrim("userid");

		PlatformDao pDao = new PlatformDao();
		Element allMenuElement = null;
		StringBuffer allSql = new StringBuffer("");
		allSql.append("SELECT username,usercode").append(
				" FROM pcmc_user WHERE userid =").append(new Integer(userid));
		try {
			pDao.setSql(allSql.toString());
			allMenuElement = pDao.executeQuerySql(-1, -1);
			pXmlDoc.getRootElement().getChild("Response").addContent(
					allMenuElement);
			pXmlDoc.getRootElement().getChild("Response").getAttribute(
					"result").setValue("0");
		} catch (Exception e) {
			log.logError(e.getMessage());
			pXmlDoc.getRootElement().getChild("Response").getAttribute(
					"result").setValue("-2");
		} finally {
			pDao.releaseConnection();
		}
		return pXmlDoc;
	}

	/************************************************************************************************************
	 * 根据userid 获得usercode
	 * 
	 * @param userid
	 * @return
	 */
	public static String getUsercodeByUserid(String userid) {
		// Sends a getUserNameByUserid request, the action name that doPost routes to
		// getUserNameByUserid. It returns the first record's usercode, or null when there is no
		// record or the call throws.
		String usercode = null;
		List userList = null;
		Document reqXml = HttpProcesser.createRequestPackage("oams", "pub",
				"getUserNameByUserid");
		// The userid is passed as text; the handler parses it to Integer, so it must be numeric.
		reqXml.getRootElement().getChild("Request").getChild("Data").addContent(
				new Element("userid").setText(userid));
		try {
			Document resXml = SwitchCenter.doPost(reqXml);
			// Expects Response to hold a Data child with Record children; a missing Data element
			// throws inside the try and ends in a null result.
			userList = resXml.getRootElement().getChild("Response").getChild(
					"Data").getChildren("Record");
			if (userList != null && userList.size() > 0) {
				usercode = ((Element)userList.get(0)).getChildText("usercode");
			}
		} catch (Exception e) {
			log.logError(e.getMessage());
		}
		return usercode;
	}

	/***************************************************************************************************************
	 * 根据deptid,得到一个pcmc_dept
	 * 
	 * @param pXmlDoc
	 * @return
	 */
	private Document getDeptByDeptid(Document pXmlDoc) {
		// Returns every column of one department plus the userid, username and usercode of the
		// user named in its filereceiver column. Because the join is inner, a department whose
		// filereceiver matches no user yields no rows.
		Element requestElem = pXmlDoc.getRootElement().getChild("Request");
		Element inputElem = requestElem.getChild("Data");
		String deptid = inputElem.getChildTextTrim("deptid");
		PlatformDao pDao = new PlatformDao();
		Element allMenuElement = null;
		StringBuffer allSql = new StringBuffer("");
		allSql.append("SELECT a.*,b.userid,b.username,b.usercode").append(
				" FROM pcmc_dept a,pcmc_user b WHERE a.filereceiver=b.userid")
				.append(" AND a.deptid=").append(new Integer(deptid)).append(
						" and  a.corpcode='").append(UserAuthenticator.currentAuthenticator().getUser()
										.getCorpcode()).append("'");
		try {
			pDao.setSql(allSql.toString());
			allMenuElement = pDao.executeQuerySql(-1, -1);
			pXmlDoc.getRootElement().getChild("Response").addContent(
					allMenuElement);
			pXmlDoc.getRootElement().getChild("Response").getAttribute(
					"result").setValue("0");
		} catch (Exception e) {
			log.logError(e.getMessage());
			pXmlDoc.getRootElement().getChild("Response").getAttribute(
					"result").setValue("-2");
		} finally {
			pDao.releaseConnection();
		}
		return pXmlDoc;
	}
}
