/*
 * Serves lookups of departments, users, HR staff and mail addresses for an XML request/response
 * framework. doPost reads the Action element and hands the whole document to one private handler.
 * Each handler reads its inputs from Request/Data and queries through a fresh PlatformDao. It
 * appends the result element to Response and sets Response's result attribute to "0" on success
 * or, in most handlers, to "-2" after logging an exception. Most queries are limited to the
 * corporation code of the current authenticated user. getUsercodeByUserid is a public static
 * helper that builds its own getUserNameByUserid request and sends it through SwitchCenter.
 */
package com.valbetor.bimis.pcmc.pm;

import com.valbetor.jraf.db.PlatformDao;
import com.valbetor.jraf.security.UserAuthenticator;
import com.valbetor.jraf.util.Log;
import com.valbetor.jraf.web.HttpProcesser;
import com.valbetor.jraf.web.SwitchCenter;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;

public class PubBean {
	/**
	 * Shared by every instance and by the static helper; the handlers log only the exception
	 * message, not the stack trace.
	 */
	private static Log log = new Log(PubBean.class);

	public PubBean(){
	}

	/**
	 * Action is matched by exact, case-sensitive text, so the root element must have an Action
	 * child. An unknown action returns the document untouched, with no Response content added and
	 * the result attribute unchanged.
	 */
	public  Document doPost(Document xmlDoc){
		String action = xmlDoc.getRootElement().getChild("Action").getText();
		if ("getAuthedUserMsg".equals(action)) {
			return getAuthedUserMsg(xmlDoc);
		}else if("qryBrach".equals(action)){
			return qryBrach(xmlDoc);
		}else if("getDeptidByDeptcode".equals(action)){
			return getDeptidByDeptcode(xmlDoc);
		}else if("getDeptNameByDeptid".equals(action)){
			return getDeptNameByDeptid(xmlDoc);
		}else if("getUserNameByUserid".equals(action)){
			return getUserNameByUserid(xmlDoc);
		}else if("getDeptTree".equals(action)){
			return getDeptTree(xmlDoc);
		}else if("getDeptAndSelfTree".equals(action)){
			return getDeptAndSelfTree(xmlDoc);
		}else if("getPersonByDept".equals(action)){
			return getPersonByDept(xmlDoc);
		}else if("getMailPersonByDept".equals(action)){
			return getMailPersonByDept(xmlDoc);
		}else if("getHrPersonByDept".equals(action)){
			return getHrPersonByDept(xmlDoc);
		}else if("getDeptByDeptid".equals(action)){
			return getDeptByDeptid(xmlDoc);
		}else {
			return xmlDoc;
		}
	}

	/**
	 * For the user with the given usercode, returns one row per oams_auth entry whose authuser is
	 * that user. Each row pairs that user's code and name with the code and name of the
	 * autheduser, as authedcode and authedname.
	 */
	private Document getAuthedUserMsg(Document xmlDoc) {
		Element dataElement = xmlDoc.getRootElement().getChild("Request")
				.getChild("Data");
		String authusercode = dataElement.getChildTextTrim("authusercode");
		// A missing or blank authusercode skips the database: an empty text node is added and
		// result is still set to "0".
		if (authusercode != null && !authusercode.equals("")) {
			PlatformDao dao = new PlatformDao();
			StringBuffer sql = new StringBuffer(
					" select a.usercode usercode,a.username username,c.usercode authedcode,c.username  authedname ")
					.append(" from pcmc_user a,oams_auth b,pcmc_user c  ")
					.append(" where a.userid = b.authuser ")
					.append(" and b.autheduser = c.userid ")
					.append(" and a.usercode = ?")
					.append(" and a.corpcode='")
					.append(UserAuthenticator.currentAuthenticator().getUser().getCorpcode())
					.append("'");
			// The single ? placeholder takes authusercode; the corporation code is written into
			// the SQL text itself.
			ArrayList bvals = new ArrayList();
			bvals.add(authusercode);
			try {
				dao.setSql(sql.toString());
				dao.setBindValues(bvals);
				Element result = dao.executeQuerySql(-1, 1);
				xmlDoc.getRootElement().getChild("Response").addContent(result);
				xmlDoc.getRootElement().getChild("Response").getAttribute("result")
						.setValue("0");
			} catch (Exception e) {
				log.logError(e.getMessage());
			} finally {
				dao.releaseConnection();
			}
		} else {
			xmlDoc.getRootElement().getChild("Response").addContent("");
			xmlDoc.getRootElement().getChild("Response").getAttribute("result")
					.setValue("0");
		}
		return xmlDoc;
	}
	
	

	/**
	 * Lists the current corporation's departments whose deptcode begins with '0'. The columns are
	 * renamed to paramcode and parammeanings, so each row reads as a code and its meaning.
	 */
	private Document qryBrach(Document xmlDoc) {
		PlatformDao dao = new PlatformDao();
		Element allMenuElement = null;
		StringBuffer allSql = new StringBuffer(
				"SELECT deptcode AS paramcode,deptname AS parammeanings")
				.append(" FROM pcmc_dept WHERE corpcode=? and deptcode LIKE '0%'");
		ArrayList param=new ArrayList();
		param.add(UserAuthenticator.currentAuthenticator().getUser().getCorpcode());
		try {
			dao.setSql(allSql.toString());
			dao.setBindValues(param);
			allMenuElement = dao.executeQuerySql(-1, -1);
			xmlDoc.getRootElement().getChild("Response").addContent(
					allMenuElement);
			xmlDoc.getRootElement().getChild("Response").getAttribute("result")
					.setValue("0");
		} catch (Exception e) {
			log.logError(e.getMessage());
			xmlDoc.getRootElement().getChild("Response").getAttribute("result")
					.setValue("-2");
			// Returning inside catch still runs the finally block, so the connection is released
			// on both the success and the failure path; the other handlers rely on the same rule.
			return xmlDoc;
		} finally {
			dao.releaseConnection();
		}
		return xmlDoc;
	}
	
	/**
	 * Finds the department with the given deptcode in the current corporation and labels it as its
	 * name followed by its code in brackets. For example, name Finance with code 0102 gives
	 * Finance[0102]; this relies on the database accepting + for string concatenation.
	 */
	private Document getDeptidByDeptcode(Document xmlDoc) {
		Element dataElement = xmlDoc.getRootElement().getChild("Request")
				.getChild("Data");
		String deptcode = dataElement.getChildTextTrim("deptcode");
		PlatformDao dao = new PlatformDao();
		Element allMenuElement = null;
		StringBuffer allSql = new StringBuffer(
				"SELECT deptid,deptname+'['+deptcode+']' AS deptname")
				.append(" FROM pcmc_dept WHERE deptcode =?")
				.append(" and corpcode='")
				.append(UserAuthenticator.currentAuthenticator().getUser().getCorpcode())
				.append("'");
		ArrayList bvals = new ArrayList();
		bvals.add(deptcode);
		try {
			dao.setSql(allSql.toString());
			dao.setBindValues(bvals);
			allMenuElement = dao.executeQuerySql(-1, -1);
			xmlDoc.getRootElement().getChild("Response").addContent(
					allMenuElement);
			xmlDoc.getRootElement().getChild("Response").getAttribute("result")
					.setValue("0");
		} catch (Exception e) {
			log.logError(e.getMessage());
			xmlDoc.getRootElement().getChild("Response").getAttribute("result")
					.setValue("-2");
			return xmlDoc;
		} finally {
			dao.releaseConnection();
		}
		return xmlDoc;
	}
	
	/**
	 * Works the other way round from getDeptidByDeptcode: returns the deptcode and the same
	 * bracketed label for one deptid, without a corporation filter.
	 */
	private Document getDeptNameByDeptid(Document xmlDoc) {
		Element dataElement = xmlDoc.getRootElement().getChild("Request")
				.getChild("Data");
		String deptid = dataElement.getChildTextTrim("deptid");
		PlatformDao dao = new PlatformDao();
		Element allMenuElement = null;
		// new Integer parses deptid before the try block, so a missing or non-numeric deptid
		// throws NumberFormatException out to doPost's caller instead of setting result "-2". Only
		// the parsed integer's text ends up in the SQL.
		StringBuffer allSql = new StringBuffer(
				"SELECT deptcode,deptname+'['+deptcode+']' AS deptname")
				.append(" FROM pcmc_dept WHERE deptid =").append(new Integer(deptid));
		try {
			dao.setSql(allSql.toString());
			allMenuElement = dao.executeQuerySql(-1, -1);
			xmlDoc.getRootElement().getChild("Response").addContent(
					allMenuElement);
			xmlDoc.getRootElement().getChild("Response").getAttribute("result")
					.setValue("0");
		} catch (Exception e) {
			log.logError(e.getMessage());
			xmlDoc.getRootElement().getChild("Response").getAttribute("result")
					.setValue("-2");
			return xmlDoc;
		} finally {
			dao.releaseConnection();
		}
		return xmlDoc;
	}

	/**
	 * Returns one level of enabled departments, where enabled means disable is '0' or NULL. With a
	 * deptid it returns that department's direct children, leaving out the department itself;
	 * without one it returns the corporation's level-1 departments. childnum is 1 when the row's
	 * deptid appears as some department's pdeptid in the corporation, and 0 otherwise.
	 */
	private Document getDeptTree(Document xmlDoc) {
		Element dataElement = xmlDoc.getRootElement().getChild("Request")
				.getChild("Data");
		String deptid = dataElement.getChildTextTrim("deptid");
		String subSql = "";
		// Example: deptid 5 has children 7 and 8, and only 7 is the pdeptid of another row. The
		// result is 7 with childnum 1 and 8 with childnum 0, sorted by deptcode.
		if (deptid != null && !deptid.equals("")) {
			subSql = " pdeptid=" + new Integer(deptid)
					+ " AND deptid <>" + new Integer(deptid) +" and corpcode='" + UserAuthenticator.currentAuthenticator().getUser().getCorpcode() + "'  and (disable='0' or disable is null) ";
		} else {
			subSql = " levelp =1 and corpcode='" + UserAuthenticator.currentAuthenticator().getUser().getCorpcode() + "' and (disable='0' or disable is null) ";
		}
		PlatformDao dao = new PlatformDao();
		Element allMenuElement = null;
		ArrayList bvals = new ArrayList();
		StringBuffer allSql = new StringBuffer("");
		allSql
				.append("SELECT deptid AS id,deptname AS disna,1 AS childnum,deptcode")
				.append(" FROM pcmc_dept WHERE ")
				.append(subSql)
				.append(" AND deptid IN (SELECT distinct pdeptid FROM pcmc_dept where corpcode='")
				.append(UserAuthenticator.currentAuthenticator().getUser()
						.getCorpcode()).append("')   and (disable='0' or disable is null) ");
		// The IN and NOT IN conditions split the same set of rows, so each department falls into
		// exactly one half of the UNION and appears once.
		allSql.append(" UNION ");
		allSql
				.append("SELECT deptid AS id,deptname AS disna,0 AS childnum,deptcode")
				.append(" FROM pcmc_dept WHERE ")
				.append(subSql)
				.append(" AND deptid not in (SELECT distinct pdeptid FROM pcmc_dept where corpcode='")
				.append(UserAuthenticator.currentAuthenticator().getUser()
						.getCorpcode()).append("')   and (disable='0' or disable is null) ");
		// The ORDER BY applies to the combined UNION result, not only to the second SELECT.
		allSql.append(" ORDER BY deptcode");
		try {
			dao.setSql(allSql.toString());
			// bvals stays empty because every value is written directly into the SQL text.
			dao.setBindValues(bvals);
			allMenuElement = dao.executeQuerySql(-1, -1);
			xmlDoc.getRootElement().getChild("Response").addContent(
					allMenuElement);
			xmlDoc.getRootElement().getChild("Response").getAttribute("result")
					.setValue("0");
		} catch (Exception e) {
			log.logError(e.getMessage());
			xmlDoc.getRootElement().getChild("Response").getAttribute("result")
					.setValue("-2");
			return xmlDoc;
		} finally {
			dao.releaseConnection();
		}
		return xmlDoc;
	}
	
	/**
	 * Runs the same level query as getDeptTree but with no disable filter, so disabled departments
	 * are included. At the top level it also appends one extra row for the personal address book.
	 */
	private Document getDeptAndSelfTree(Document xmlDoc){
		Element dataElement=xmlDoc.getRootElement().getChild("Request").getChild("Data");
		String deptid=dataElement.getChildTextTrim("deptid");
		String subSql="";
		if (deptid != null && !deptid.equals(""))
		{
			subSql = " pdeptid=" + new Integer(deptid) + " AND deptid <>" + new Integer(deptid) + " and corpcode='" +
			UserAuthenticator.currentAuthenticator().getUser().getCorpcode() + "' ";
		}
		else
		{
			subSql = " levelp =1 and corpcode='" + UserAuthenticator.currentAuthenticator().getUser().getCorpcode() + "' ";
		}
		PlatformDao dao=new PlatformDao();
		Element allMenuElement=null;
		ArrayList bvals=new ArrayList();
		StringBuffer allSql=new StringBuffer("");
		allSql.append("SELECT deptid AS id,deptname AS disna,1 AS childnum,deptcode");
		allSql.append(" FROM pcmc_dept WHERE ").append(subSql).append(" AND deptid IN (SELECT distinct pdeptid FROM pcmc_dept where corpcode='").append(UserAuthenticator.currentAuthenticator().getUser().getCorpcode()).append("')");
		allSql.append(" UNION ");
		allSql.append("SELECT deptid AS id,deptname AS disna,0 AS childnum,deptcode");
		allSql.append(" FROM pcmc_dept WHERE ").append(subSql).append(" AND deptid not in (SELECT distinct pdeptid FROM pcmc_dept where corpcode='").append(UserAuthenticator.currentAuthenticator().getUser().getCorpcode()).append("')");
		//当查询机构与人员树时.出现针对个人的选择框
		if(deptid==null||deptid.equals("")){
			allSql.append(" UNION ");
			// The extra row has id -1, which getMailPersonByDept takes as a request for the
			// personal mail address list. deptcode 'zzz' sorts it after digit-led codes in common
			// collations. Its deptname alias has no effect, because a UNION takes its column names
			// from the first SELECT, so the label arrives as disna.
			allSql.append(" SELECT -1 AS id,'个人通讯录' AS deptname,0 AS childnum,'zzz' AS deptcode ");			
		}
		allSql.append(" ORDER BY deptcode");
		try{
			dao.setSql(allSql.toString());
			dao.setBindValues(bvals);		
			allMenuElement=dao.executeQuerySql(-1,-1);
			xmlDoc.getRootElement().getChild("Response").addContent(allMenuElement);
			xmlDoc.getRootElement().getChild("Response").getAttribute("result").setValue("0");
		}catch(Exception e){
			log.logError(e.getMessage());
			xmlDoc.getRootElement().getChild("Response").getAttribute("result").setValue("-2");
			return xmlDoc;
		}finally{
			dao.releaseConnection();
		}
		return xmlDoc;
	}

	/**
	 * Runs two queries on the same DAO. The first finds the subsystems reached through the
	 * logged-in user's roles. The second lists users of the given department in the current
	 * corporation who hold a role in that subsystem.
	 */
	private Document getPersonByDept(Document xmlDoc) {
		Element dataElement = xmlDoc.getRootElement().getChild("Request")
				.getChild("Data");
		String deptid = dataElement.getChildTextTrim("deptid");
		PlatformDao dao = new PlatformDao();
		Element allMenuElement = null;
		StringBuffer allSql = new StringBuffer("");
		// userId is an int taken from the session and concatenated into the first query.
		int userId = UserAuthenticator.currentAuthenticator().getUser().getUserID();
		try{
			//1、取出登录用户对应的子系统代码
			StringBuffer subsysSql = new StringBuffer("select distinct t4.subsysid from pcmc_user t1 inner join pcmc_user_role t2 on t1.userid=t2.userid inner join pcmc_role t3 on t2.roleid=t3.roleid inner join pcmc_subsys t4 on t3.subsysid=t4.subsysid ")
			.append(" where t1.userid="+userId);
			dao.setSql(subsysSql.toString());	
			Element subsysIdElm=dao.executeQuerySql(-1,-1);
			//安全性 可能包含多个子系统代码
			String subsysId=subsysIdElm.getChild("Record").getChild("subsysid").getTextTrim();
			//2、若deptid不为空，则根据机构deptid
			if (deptid != null && !deptid.equals("")) {
				allSql
				.append(
				"select distinct t1.userid,t1.username,t1.usercode,t1.deptid from pcmc_user t1 " +
				"inner join pcmc_user_role t2 on t1.userid=t2.userid " +
				"inner join pcmc_role t3 on t2.roleid=t3.roleid " +
				"inner join pcmc_subsys t4 on t3.subsysid=t4.subsysid ")
				.append(
				"where t1.corpcode="+"'"
						+ UserAuthenticator.currentAuthenticator()
					.getUser().getCorpcode() + "'")
				.append(
				" and t4.subsysid="+subsysId+" and t1.deptid="+ new Integer(deptid));
			}

			allSql.append(" ORDER BY t1.usercode");
			dao.setSql(allSql.toString());			
			allMenuElement = dao.executeQuerySql(-1, -1);
			xmlDoc.getRootElement().getChild("Response").addContent(
					allMenuElement);
			xmlDoc.getRootElement().getChild("Response").getAttribute("result")
					.setValue("0");
		}catch(Exception e){
			log.logError(e.getMessage());
			xmlDoc.getRootElement().getChild("Response").getAttribute("result")
			.setValue("-2");
			return xmlDoc;
		}finally{
			// One release covers both queries, because they ran on the same dao.
			dao.releaseConnection();
		}
		return xmlDoc;
	}

	/**
	 * Lists HR base records whose brchno equals the department id, in the same shape as the user
	 * lists, with userid and username. usercode is always an empty string, and deptid is parsed
	 * before the try block.
	 */
	private Document getHrPersonByDept(Document xmlDoc) {
		Element dataElement = xmlDoc.getRootElement().getChild("Request")
				.getChild("Data");
		String deptid = dataElement.getChildTextTrim("deptid");
		PlatformDao dao = new PlatformDao();
		Element allMenuElement = null;
		StringBuffer allSql = new StringBuffer("");
			allSql
					.append("SELECT b.id AS userid,b.empyna AS username,'' AS usercode ")
					.append(" FROM pcmc_dept a,oams_hr_baseinfo b")
					.append(
							" WHERE b.brchno=a.deptid AND a.deptid=").append(
							new Integer(deptid))
					.append(" and corpcode='")
					.append(UserAuthenticator.currentAuthenticator().getUser()
							.getCorpcode()).append("'");
		try {
			dao.setSql(allSql.toString());
			allMenuElement = dao.executeQuerySql(-1, -1);
			xmlDoc.getRootElement().getChild("Response").addContent(
					allMenuElement);
			xmlDoc.getRootElement().getChild("Response").getAttribute("result")
					.setValue("0");
		} catch (Exception e) {
			log.logError(e.getMessage());
			xmlDoc.getRootElement().getChild("Response").getAttribute("result")
					.setValue("-2");
			return xmlDoc;
		} finally {
			dao.releaseConnection();
		}
		return xmlDoc;
	}
	/**
	 * deptid must be present, since equals is called on it directly. "-1", the id of the
	 * address-book row from getDeptAndSelfTree, selects the mail address table. Any other value is
	 * parsed as a department id and lists that department's users in the current corporation, with
	 * username serving as userid.
	 */
	private Document getMailPersonByDept(Document xmlDoc) {
		Element dataElement = xmlDoc.getRootElement().getChild("Request")
				.getChild("Data");
		String deptid = dataElement.getChildTextTrim("deptid");
		PlatformDao dao = new PlatformDao();
		Element allMenuElement = null;
		StringBuffer allSql = new StringBuffer("");
		if(!deptid.equals("-1")){
		allSql.append("SELECT username AS userid,username,usercode,deptid")
				.append(" FROM pcmc_user ");

		
			allSql
					.append(" WHERE deptid =").append(
							new Integer(deptid)).append(" and corpcode='")
					.append(UserAuthenticator.currentAuthenticator().getUser()
							.getCorpcode()).append("'");
			allSql.append(" ORDER BY usercode");
		}
		else
		{
			// Each address row uses the e-mail both as userid and as usercode. These rows have no
			// deptid column and are not filtered by corporation.
			allSql.append("SELECT vEmail AS userid,vName AS username")
			.append(",vEmail AS usercode FROM oams_mal_mailAddress");
		}
		try {
			dao.setSql(allSql.toString());
			allMenuElement = dao.executeQuerySql(-1, -1);
			xmlDoc.getRootElement().getChild("Response").addContent(
					allMenuElement);
			xmlDoc.getRootElement().getChild("Response").getAttribute("result")
					.setValue("0");
		} catch (Exception e) {
			log.logError(e.getMessage());
			xmlDoc.getRootElement().getChild("Response").getAttribute("result")
					.setValue("-2");
			return xmlDoc;
		} finally {
			dao.releaseConnection();
		}
		return xmlDoc;
	}

	/**
	 * Returns the username and usercode for one numeric userid, without a corporation filter. As
	 * in getDeptNameByDeptid, the id is parsed before the try block.
	 */
	private Document getUserNameByUserid(Document xmlDoc) {
		Element dataElement = xmlDoc.getRootElement().getChild("Request").getChild("Data");
		String userid = dataElement.getChildTextTrim("userid");
		PlatformDao dao = new PlatformDao();
		Element allMenuElement = null;
		StringBuffer allSql = new StringBuffer(
				"SELECT username,usercode")
				.append(" FROM pcmc_user WHERE userid =").append(new Integer(userid));
		try {
			dao.setSql(allSql.toString());
			allMenuElement = dao.executeQuerySql(-1, -1);
			xmlDoc.getRootElement().getChild("Response").addContent(
					allMenuElement);
			xmlDoc.getRootElement().getChild("Response").getAttribute("result")
					.setValue("0");
		} catch (Exception e) {
			log.logError(e.getMessage());
			xmlDoc.getRootElement().getChild("Response").getAttribute("result")
					.setValue("-2");
			return xmlDoc;
		} finally {
			dao.releaseConnection();
		}
		return xmlDoc;
	}
	/**
	 * Builds a new getUserNameByUserid request, passing "oams" and "pub" to createRequestPackage,
	 * and sends it through SwitchCenter.doPost. It takes the usercode from the first Record under
	 * Response/Data. It returns null when no record comes back, or when any step throws; in that
	 * case the error is logged.
	 */
	public static String getUsercodeByUserid(String userid){
		String usercode=null;
		List userList =null;
		Document reqXml = HttpProcesser.createRequestPackage(
				"oams","pub","getUserNameByUserid");
		reqXml.getRootElement().getChild("Request").getChild("Data").addContent(
				new Element("userid").setText(userid));
		try{
			Document resXml=SwitchCenter.doPost(reqXml);
			userList=resXml.getRootElement().getChild("Response").getChild("Data")
			.getChildren("Record");
			if(userList!=null&&userList.size()>0){
			// JDOM's getChildText returns null when the record has no usercode child, so the
			// result can be null here too.
			usercode=((Element)userList.get(0)).getChildText("usercode");
			}			
		}catch (Exception e){
			log.logError(e.getMessage());
		}
		
		return usercode;
	}
	
	/**
	 * Returns every column of one department in the current corporation, joined with the user its
	 * filereceiver column points to. Because this is an inner join, a department whose
	 * filereceiver matches no user returns no row. deptid is parsed before the try block.
	 */
	private Document getDeptByDeptid(Document xmlDoc) {
		Element dataElement = xmlDoc.getRootElement().getChild("Request")
				.getChild("Data");
		String deptid = dataElement.getChildTextTrim("deptid");
		PlatformDao dao = new PlatformDao();
		Element allMenuElement = null;
		StringBuffer allSql = new StringBuffer(
				"SELECT a.*,b.userid,b.username,b.usercode")
				.append(" FROM pcmc_dept a,pcmc_user b WHERE a.filereceiver=b.userid")
				.append(" AND a.deptid=").append(new Integer(deptid))
				.append(" and  a.corpcode='")
				.append(UserAuthenticator.currentAuthenticator().getUser().getCorpcode())
				.append("'");
		try {
			dao.setSql(allSql.toString());
			allMenuElement = dao.executeQuerySql(-1, -1);
			xmlDoc.getRootElement().getChild("Response").addContent(
					allMenuElement);
			xmlDoc.getRootElement().getChild("Response").getAttribute("result")
					.setValue("0");
		} catch (Exception e) {
			log.logError(e.getMessage());
			xmlDoc.getRootElement().getChild("Response").getAttribute("result")
					.setValue("-2");
			return xmlDoc;
		} finally {
			dao.releaseConnection();
		}
		return xmlDoc;
	}
	
}
