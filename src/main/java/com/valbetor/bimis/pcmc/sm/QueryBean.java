/*
 * Answers system-management query requests: each public method reads conditions from the request
 * document, queries users, departments, roles, menus, subsystems, parameters, messages or logs,
 * and writes the rows back as records. One style walks the Request/Data and PageInfo elements of
 * getRequest(), runs SQL through PlatformDao and sets the Response result attribute, with "0" for
 * success. The other reads through the inherited req helper, uses a Hibernate session, Criteria or
 * CommonDao, and reports through setErrorNo and req.getPkg(). Corporation scoping takes the code
 * from the logged-in UserAuthenticator user or from req.getCorpcode(), and two private helpers
 * walk the department tree.
 */
package com.valbetor.bimis.pcmc.sm;

import com.valbetor.bimis.pcmc.db.PcmcDept;
import com.valbetor.bimis.pcmc.db.PcmcRole;
import com.valbetor.bimis.pcmc.db.PcmcSubsys;
import com.valbetor.bimis.pcmc.db.PcmcUser;
import com.valbetor.bimis.pcmc.db.PcmcUserHome;
import com.valbetor.bimis.pcmc.db.PcmcUserRole;
import com.valbetor.bimis.pcmc.db.PcmcUserRoleHome;
import com.valbetor.bimis.pcmc.priv.DataPrivUtil;
import com.valbetor.bimis.pcmc.priv.IDataPriv;
import com.valbetor.bimis.pcmc.priv.PrivDataBean;
import com.valbetor.bimis.pcmc.priv.PrivFactory;
import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.db.BimisSession;
import com.valbetor.jraf.db.CommonDao;
import com.valbetor.jraf.db.HibernateUtil;
import com.valbetor.jraf.db.PlatformDao;
import com.valbetor.jraf.db.SqlDiff;
import com.valbetor.jraf.db.SqlTypes;
import com.valbetor.jraf.security.UserAuthenticator;
import com.valbetor.jraf.services.Actor;
import com.valbetor.jraf.services.BimisUser;
import com.valbetor.jraf.services.JrafSession;
import com.valbetor.jraf.util.DatetimeUtil;
import com.valbetor.jraf.util.JDomUtil;
import com.valbetor.jraf.util.Log;
import com.valbetor.jraf.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.ObjectNotFoundException;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * Public methods read the request through getRequest() or the inherited req helper and return a
 * response document, except getRoleList, which returns nothing and leaves its result inside the
 * request document it fetched. Most methods hand exceptions to the inherited catchException; a few
 * set their own error codes.
 */
public class QueryBean extends Actor{
	/**
	 * Class-wide logger; the paged parameter and info queries and the two grant-role queries log
	 * exception messages through it, while the other methods use getLog() or catchException.
	 */
	private static Log log = new Log(QueryBean.class);
	/**
	 * Adds no handling of its own and passes the request document straight to Actor's doPost.
	 */
	@Override
	public Document doPost(Document request) {
		return super.doPost(request);
	}
	/**
	   * @功能描述 <p>获取业务参数</p>
	   */
	public Document getParamMasterList(){
		// Pages through all param_master rows in paramname order. PageNo and PageSize are parsed
		// inside the try, so a missing or non-numeric value ends in the catch with result -2.
		Document xmlDoc = this.getRequest();
		Element pageElement = xmlDoc.getRootElement().getChild("Request").getChild("PageInfo");
		String pageNo = pageElement.getChildTextTrim("PageNo");
		String pageSize = pageElement.getChildTextTrim("PageSize");
		PlatformDao dao = new PlatformDao();
		Element element = xmlDoc.getRootElement().getChild("Request").getChild("Data");
		
		Element resultData = null;
		try{
			StringBuffer sql = new StringBuffer("select * from param_master order by paramname ");
			dao.setSql(sql.toString());
			// executeQuerySql takes the page size first and the page number second; the element it
			// returns is appended under Response as it is.
			resultData = dao.executeQuerySql(
					Integer.parseInt(pageSize),
					Integer.parseInt(pageNo)); 
			xmlDoc.getRootElement().getChild("Response").addContent(resultData);
			xmlDoc.getRootElement().getChild("Response").getAttribute("result").setValue("0");
		}catch(Exception e){
			// On failure the result becomes -2, the message goes to the class logger and to a
			// second logger named by a fixed string, and the whole document is dumped as gb2312
			// XML so the failing request can be read back from the log.
			log.logError(e.getMessage());
			xmlDoc.getRootElement().getChild("Response").getAttribute("result").setValue("-2");
			Log log4j = new Log("sm.ejb.bean.SmMaintenanceBean.class");
			log4j.logError(e.getMessage());
			log4j.logInfo(JDomUtil.toXML(xmlDoc, "gb2312", true));
			return xmlDoc;
		}finally{
			// Releasing in finally returns the connection on the success path and on the early
			// error return alike.
			dao.releaseConnection();
		}
		
		return xmlDoc;
	}
	
	/**
	   * @功能描述 <p>获取业务参数</p>
	   */
	public Document getParamDetailList(){
		// Looks up the code and meaning pairs of one parameter by its name, joining master to
		// detail on paramid and keeping the details in paramdetailid order.
		Document xmlDoc = this.getRequest();
		PlatformDao dao = new PlatformDao();
		Element element = xmlDoc.getRootElement().getChild("Request").getChild("Data");
		String paramname = element.getChildTextTrim("paramname");
		List bindvals = new ArrayList();
		
		
		try{
			StringBuffer sql = new StringBuffer(
			"select b.paramcode,b.parammeanings from param_master a,param_detail b ");
		sql.append(" where a.paramname =? " );
		bindvals.add(paramname);
		sql.append(" and a.paramid = b.paramid order by b.paramdetailid");
		dao.setSql(sql.toString());
		
		dao.setBindValues(bindvals);
		// Page size -1 with page 1 is passed here, as in the other unpaged queries of this class,
		// instead of values taken from PageInfo.
		Element masterData = dao.executeQuerySql(-1, 1);
		
		xmlDoc.getRootElement().getChild("Response").addContent(masterData);
		xmlDoc.getRootElement().getChild("Response").getAttribute("result").setValue("0");
		}catch(Exception e){
			// Error handling matches getParamMasterList: result -2, two log entries and a gb2312
			// dump of the document.
			log.logError(e.getMessage());
			xmlDoc.getRootElement().getChild("Response").getAttribute("result").setValue("-2");
			Log log4j = new Log("sm.ejb.bean.SmMaintenanceBean.class");
			log4j.logError(e.getMessage());
			log4j.logInfo(JDomUtil.toXML(xmlDoc, "gb2312", true));
			return xmlDoc;
		}finally{
			dao.releaseConnection();
		}
		
		return xmlDoc;
		
	}
	
	/**
	   * @功能描述 <p>获取惯用信息</p>
	   */
	public Document getInfoList(){
		// Pages info entries together with their creator's username, with an optional type filter
		// and an optional title filter, both bound as parameters.
		Document xmlDoc = this.getRequest();
		Element pageElement = xmlDoc.getRootElement().getChild("Request").getChild("PageInfo");
		String pageNo = pageElement.getChildTextTrim("PageNo");
		String pageSize = pageElement.getChildTextTrim("PageSize");
		//查询条件
		Element dataElement = xmlDoc.getRootElement().getChild("Request").getChild("Data");
		String infotype = dataElement.getChildTextTrim("infotype");
		String title = dataElement.getChildTextTrim("title");
		
		// The inner join on pcmc_user leaves out any entry whose createuser has no matching user
		// row.
		StringBuffer sql = new StringBuffer(" select a.*,b.username from pcmc_info a,pcmc_user b ");
		sql.append(" where a.createuser = b.userid ");
		List list = new ArrayList();
		// An empty infotype counts as absent, so the type clause is added only for a non-empty
		// value.
		if(infotype != null && infotype.length()>0){
			sql.append(" and a.infotype = ?");
			list.add(infotype);
		}
		// Title is checked only for null: an empty title still adds the clause with the pattern
		// "%%", which matches every non-null title, while "abc" becomes "%abc%".
		if(title != null){
			sql.append(" and a.title like ?");
			list.add("%"+title+"%");
		}
		Element resultElement = null;
		PlatformDao dao = new PlatformDao();
		try{
			dao.setSql(sql.toString()); 
			dao.setBindValues(list);
			resultElement = dao.executeQuerySql(
					Integer.parseInt(pageSize),
					Integer.parseInt(pageNo)); 
			xmlDoc.getRootElement().getChild("Response").addContent(resultElement);
			xmlDoc.getRootElement().getChild("Response").getAttribute("result").setValue("0");
		}catch(Exception e){
			log.logError(e.getMessage());
			xmlDoc.getRootElement().getChild("Response").getAttribute("result").setValue("-2");
			Log log4j = new Log("sm.ejb.bean.SmMaintenanceBean.class");
			log4j.logError(e.getMessage());
			log4j.logInfo(JDomUtil.toXML(xmlDoc, "gb2312", true));
			return xmlDoc;
		}finally{
			dao.releaseConnection();
		}
		return xmlDoc;
	}
	
	/**
	 * Builds one user record with its department fields, followed by one record per role
	 * assignment that carries the user-role, role and subsystem fields, all inside a Hibernate
	 * transaction committed on success and rolled back on any exception.
	 */
	public Document getUserDetail(){
		Session session = HibernateUtil.currentSession();
		if(session==null)return setErrorMsg(getRequest(), "取不到Session");
		PcmcUser pu = null;
		Element data = null;
		try{
			HibernateUtil.beginTransaction();
			int pageno = req.getPageNo();
			int pagesize = req.getPageSize();
			int recs = 0;
			UserAuthenticator ua = UserAuthenticator.currentAuthenticator();
			// A logged-in user is required; the codes 9991, 0001, 0002 and 0003 travel as
			// BimisException and are reported with error number -2 and their own message.
			if(ua==null)throw new BimisException("9991","用户未登录！");
			Long userID = StringUtil.asLong(req.getReqDataStr("userid"));
			if(userID==null)throw new BimisException("0001","请输入用户ID！");
			// The user must exist both as a BimisUser and as a PcmcUser entity; a null from either
			// lookup stops the request.
			BimisUser bu = BimisUser.getInfo(userID);
			if(bu==null)throw new BimisException("0002","用户不存在");
			pu = PcmcUserHome.findById(userID);
			if(pu==null)throw new BimisException("0003","用户不存在");
			data = pu.toXmlList();
			// Department fields are optional here: any exception while reading the department is
			// swallowed, and the user record goes out without them.
			try{
				data.addContent(pu.getPcmcDept().toXmlList().removeContent());
			}catch(Exception ex){}
			// removeContent detaches the child fields of the toXmlList element and hands that
			// content to addRspData.
			req.addRspData(data.removeContent());
			// recs counts only role assignments, so the page info reports the number of roles and
			// leaves the user record out of the count.
			Iterator it = PcmcUserRoleHome.listByUser(userID);
			int i=0;
			while(it!=null&&it.hasNext()){
				PcmcUserRole pur = (PcmcUserRole)it.next();
				data = pur.toXmlList();
				PcmcRole pr = pur.getPcmcRole();
				data.addContent(pr.toXmlList().removeContent());
				PcmcSubsys ps = pr.getPcmcSubsys();
				data.addContent(ps.toXmlList().removeContent());
				req.addRspData(data);
				recs++;
				i++;
			}
			// The request's page size and number pass through unchanged; only the record count
			// comes from the loop.
			buildPageInfo(pagesize,pageno,recs);
			setErrorNo("0");
			HibernateUtil.commit();
		}catch(Exception ex){
			// A failing rollback is ignored so that the original exception decides the reported
			// error.
			try{HibernateUtil.rollback();}catch(Exception _ex){}
			// A BimisException is reported as -2 with its own message and gets this method added
			// to its path; any other exception is logged and reported as -3 with the system
			// message.
			if(ex instanceof BimisException){
				((BimisException)ex).addPath("QueryBean.getUserDetail()");
				setErrorNo("-2");
				setErrorMsg(((BimisException)ex).getErrmsg());
			}else{
				this.getLog().logError(ex);
				setErrorNo("-3");
				setErrorMsg("系统出错："+ex.getMessage());
			}
		}
		return req.getPkg();
	}
	/**
	   * @功能描述 <p>获取子系统角色的详细信息</p>
	 * @deprecated 
	   */
	@Deprecated
	public Document getSubRoleDetail(){
		// Returns one role with its subsystem name, organisation type, parameter name and
		// department name. roleid is parsed before the try block, so a missing or non-numeric
		// value throws out of the method instead of reaching catchException.
		Document xmlDoc = this.getRequest();
		Element dataElement = xmlDoc.getRootElement().getChild("Request").getChild("Data");
		Long roleid = Long.parseLong(dataElement.getChildTextTrim("roleid"));
		//查询条件
		StringBuffer sql = new StringBuffer();
		sql.append("select a.*,b.cnname,c.gorgtype,d.parana,e.deptname from pcmc_role a  ");
		// Only subsystems whose issystem is '1' or null qualify, and being an inner join, a role
		// outside them returns no row.
		sql.append("inner join  pcmc_subsys b on a.subsysid = b.subsysid and (b.issystem='1' or b.issystem is null) ");
		sql.append("left join pcmc_role_org c on  a.roleid = c.roleid ");
		sql.append("left join PCMC_KNP_PARA d on  D.SUBSCD = 'pcmc' AND D.PARATP = 'rlorgtp' AND C.GORGTYPE = D.PARACD ");
		// The caller's corpcode is part of the left join condition on the parameter table, so it
		// only decides whether parameter columns are filled and never removes the role row itself.
		sql.append("and d.corpcode='"+UserAuthenticator.currentAuthenticator().getUser().getCorpcode()+"'");
		sql.append("left join pcmc_dept e on  a.deptid = e.deptid where 1=1 ");
		sql.append(" and a.roleid = ?");
		List<Long> data = new ArrayList<Long>();
		data.add(roleid);
		PlatformDao dao = new PlatformDao();
		try{
			dao.setSql(sql.toString());
			dao.setBindValues(data);
			Element result = dao.executeQuerySql(-1, 1);
			xmlDoc.getRootElement().getChild("Response").getAttribute("result").setValue("0");
			xmlDoc.getRootElement().getChild("Response").addContent(result);
			return xmlDoc;
		}catch(Exception e){
			this.catchException(e);
		}
		return xmlDoc;
	}
	
		/**
	 * <p>查询给出的条件下可以被本系统看见的用户信息
	 *  可以采用 usercode 或userid或deptid</p>
	 *  <p>请求数据块中可以接收以上条件
	 *  usercode 不支持模糊查询，多个条件可以有多个请求数据块</p>
	 * @return
	 */
	public Document getUsers(){
		// Returns the users matching the given ids, codes or departments who also hold a role in
		// at least one subsystem where the caller holds a role.
		try{
			UserAuthenticator ua = UserAuthenticator.currentAuthenticator();
			if(ua==null)throw new BimisException("0002","用户未登录");
			//userid
			int userId = ua.getUser().getUserID();
			int pageno = req.getPageNo();
			int pagesize = req.getPageSize();
			int recs = 0;
			List reqdatas = req.getReqDataMaps();
			String userid = req.getReqDataStr("userid");
			List usercodes = req.getReqDataTexts("usercode");
			String deptid = req.getReqDataStr("deptid");
			// At least one of userid, usercode or deptid must come through req; the loop below
			// then gathers userid and deptid values from every data map.
			if(userid==null&&usercodes.size()<1&&deptid==null)
				throw new BimisException("1001","需要用户ID或用户号或部门号");
			List userids = new ArrayList();
			List deptids = new ArrayList();
			Iterator iter = reqdatas.iterator();
			while(iter.hasNext()){
				Map reqrcd = (Map)iter.next();
				// Two data maps {userid=5} and {userid=7, deptid=3} give userids [5, 7] and
				// deptids [3].
				if(reqrcd.get("userid")!=null)userids.add(StringUtil.asLong(reqrcd.get("userid")));
				if(reqrcd.get("deptid")!=null)deptids.add(StringUtil.asLong(reqrcd.get("deptid")));
			}
			JrafSession bimis = rootSession.getSubSession("bimis");
			// Collects the ids of the subsystems the caller reaches through any role; distinct
			// keeps one entry per subsystem even when several roles lead to it.
			SQLQuery query = bimis.getSession().createSQLQuery("select distinct t4.* from pcmc_user t1 "
					+"inner join pcmc_user_role t2 on t1.userid=t2.userid "
					+"inner join pcmc_role t3 on t2.roleid=t3.roleid "
					+"inner join pcmc_subsys t4 on t3.subsysid=t4.subsysid "
					+"where t1.userid=:userid").addEntity(PcmcSubsys.class);
			query.setLong("userid", userId);
			List subsysIds = new ArrayList();
			for (Iterator it = query.list().iterator(); it.hasNext();) subsysIds.add(((PcmcSubsys)it.next()).getSubsysid());
			
			
			// The Criteria joins the present filters with AND and always restricts to the
			// request's corpcode, so ids, codes and departments narrow one another: userids [5]
			// with usercodes [a] return user 5 only if its code is a.
			Criteria cr = bimis.getSession().createCriteria(PcmcUser.class);
			
			if (userids.size() > 0) cr.add(Restrictions.in("userid", userids));
			if(usercodes.size()>0)cr.add(Restrictions.in("usercode", usercodes));
			if(deptids.size()>0)cr.add(Restrictions.in("pcmcDept.deptid", deptids));
			//只查出本法人下的用户
			cr.add(Restrictions.eq("corpcode", req.getCorpcode()));
			//按userid排序
			cr.addOrder(Order.asc("userid"));
			//得到用户
			List rs = cr.list();
			//暂存用户的id,以用于检索
			List<Long> userIdList=new ArrayList<Long>();
			Iterator iter1 = rs.iterator();
			while(iter1.hasNext()){
				PcmcUser  user = (PcmcUser)iter1.next();
				userIdList.add(user.getUserid());
			}
			// When no candidate matched or the caller reaches no subsystem, the second query is
			// skipped and the response carries zero records.
			if(userIdList!=null&&!userIdList.isEmpty()&&!subsysIds.isEmpty()){
			      // Keeps only candidates holding a role in one of the caller's subsystems; the
			      // inner join on pcmc_dept also drops users whose department row is missing.
			      SQLQuery userQuery = bimis.getSession().createSQLQuery("select distinct t1.* from pcmc_user t1 "
					  +"inner join pcmc_user_role t2 on t1.userid=t2.userid "
					  +"inner join pcmc_role t3 on t2.roleid=t3.roleid "
					  +"inner join pcmc_subsys t4 on t3.subsysid=t4.subsysid "
					  +"inner join pcmc_dept t5 on t1.deptid=t5.deptid "
					  +"where t1.userid in (:userIdList) and t4.subsysid in (:subsysIds)")
					  .addEntity(PcmcUser.class);
			        userQuery.setParameterList("userIdList", userIdList).setParameterList("subsysIds", subsysIds);
			        List<PcmcUser> userList = userQuery.list();//用户
			        recs = userList.size();
			        for(int i=0;userList!=null&&i<userList.size();i++){
			        	 PcmcUser user = userList.get(i);
			        	 req.addRspData(user.toXmlList());
			        }
			     }
			// All matches go into one page: four users give page 1 with size 4.
			pageno=1;pagesize=recs;
			buildPageInfo(pagesize,pageno,recs);
			setErrorNo("0");
		}catch(Exception ex){
			this.catchException(ex);
		}
		return req.getPkg();
	}
		
		/**
		 * <p>此方法查询一个部门列表中的用户信息列表,输入参数有用户名称,部门号,用户号.</p>
		 * @return
		 */
		public Document getDeptUsers(){
			
			// Pages users filtered by exact department id and partial name and code, with the page
			// taken from the request's PageInfo through CommonDao on the bimis sub-session.
			CommonDao commonDao = null;
			
			try{
				commonDao = new CommonDao(rootSession.getSubSession("bimis"));
				String deptid = req.getReqDataStr("deptid");
				String username = req.getReqDataStr("username");
				String usercode = req.getReqDataStr("usercode");
				
				StringBuffer hql = new StringBuffer();
				hql.append("select a from PcmcUser a where 1 = 1 ");
				
				// Names and values are appended in pairs, so index i in both arrays always refers
				// to the same HQL parameter when queryByHqlWithPage receives them.
				List<String> paramNameList = new ArrayList<String>();
				List paramValueList = new ArrayList();
				// isObjNullOrEmpty treats empty strings as absent; with no filter the HQL stays at
				// its where 1 = 1 base.
				if(!StringUtil.isObjNullOrEmpty(deptid)){
					hql.append(" and a.pcmcDept.deptid = :deptid ");
					paramNameList.add("deptid");
					paramValueList.add(StringUtil.asLong(deptid));
				}
				if(!StringUtil.isObjNullOrEmpty(username)){
					hql.append(" and a.username  like :username ");
					paramNameList.add("username");
					paramValueList.add("%" + username + "%");
				}
				if(!StringUtil.isObjNullOrEmpty(usercode)){
					hql.append(" and a.usercode like :usercode ");
					paramNameList.add("usercode");
					paramValueList.add("%" + usercode + "%");
				}
				
				Element flwEle = commonDao.queryByHqlWithPage(hql.toString(), paramNameList.toArray(), paramValueList.toArray(), req.getReqPageInfo());
				req.addRspData(flwEle.removeContent());
				setErrorNo("0");
			}catch(Exception ex){
				// Error number -1 is set first, then the exception is passed to catchException.
				setErrorNo("-1");
				this.catchException(ex);
			}
			return req.getPkg(); 
		}
	/**
	 * Like getUserDetail, but fills the response only when the user belongs to the given
	 * department; on a mismatch it still reports 0, with no records and no page info.
	 */
	public Document getUserByUserIdAndDeptId(){
		Session session = HibernateUtil.currentSession();
		if(session==null)return setErrorMsg(getRequest(), "取不到Session");
		PcmcUser pu = null;
		Element data = null;
		try{
			HibernateUtil.beginTransaction();
			int pageno = req.getPageNo();
			int pagesize = req.getPageSize();
			int recs = 0;
			Long userID = StringUtil.asLong(req.getReqDataStr("userid"));
			if(userID==null)throw new BimisException("0001","请输入用户ID！");
			// A null deptId makes the equals call below throw, as does a null user from findById
			// when getPcmcDept is called; both cases reach catchException.
			Long deptId = StringUtil.asLong(req.getReqDataStr("deptid"));
			pu = PcmcUserHome.findById(userID);
			if(deptId.equals(pu.getPcmcDept().getDeptid())){
			data = pu.toXmlList();
				data.addContent(pu.getPcmcDept().toXmlList().removeContent());
			
			
			req.addRspData(data.removeContent());
			Iterator it = PcmcUserRoleHome.listByUser(userID);
			// As in getUserDetail, recs counts role assignments only and feeds buildPageInfo
			// inside the matching branch.
			int i=0;
			while(it!=null&&it.hasNext()){
				PcmcUserRole pur = (PcmcUserRole)it.next();
				data = pur.toXmlList();
				PcmcRole pr = pur.getPcmcRole();
				data.addContent(pr.toXmlList().removeContent());
				PcmcSubsys ps = pr.getPcmcSubsys();
				data.addContent(ps.toXmlList().removeContent());
				req.addRspData(data);
				recs++;
				i++;
			}
			buildPageInfo(pagesize,pageno,recs);
			}
			setErrorNo("0");
			HibernateUtil.commit();
		}catch(Exception ex){
			this.catchException(ex);
		}
		return req.getPkg();
	}
	
	/**
	   * @功能描述 <p>获取用户信息和用户角色信息</p>
	   */
	public Document getUserDetailAndRoleList(){
		// Returns one user row with its department code and name, with every role assignment of
		// that user nested inside the row as extra Record children.
		Document xmlDoc = this.getRequest();
		PlatformDao dao = new PlatformDao();
		Element dataElement = xmlDoc.getRootElement().getChild("Request").getChild("Data");
		String userid = dataElement.getChildTextTrim("userid");
		try{
			StringBuffer sql = new StringBuffer("select a.*,b.deptcode,b.deptname from pcmc_user a,pcmc_dept b where a.deptid = b.deptid ");
			sql.append("and a.userid = ?");
			List<Long> data = new ArrayList<Long>();
			// new Long throws on a missing or non-numeric userid, which goes to catchException.
			data.add(new Long(userid));
			dao.setSql(sql.toString());
			dao.setBindValues(data);
			Element masterData = dao.executeQuerySql(-1, 1);
			
			sql.setLength(0);
			sql.append(" select a.*,b.rolename,c.cnname from pcmc_user_role a,pcmc_role b,pcmc_subsys c ");
			sql.append(" where a.userid = ?");
			sql.append(" and a.roleid = b.roleid ");
			sql.append(" and b.subsysid = c.subsysid ");
			dao.setSql(sql.toString());
			// The same one-element bind list serves the role query, whose only placeholder is also
			// the user id.
			dao.setBindValues(data);
			Element detailData = dao.executeQuerySql(-1, 1);
			List roleRecords = detailData.getChildren("Record");
			if(roleRecords!=null){
				for(int i=0;i<roleRecords.size();i++){
					Element roleRecord = (Element)roleRecords.get(i);
					// Role records are cloned into the first master Record, so the response holds
					// one Record whose children are the user columns followed by role Records;
					// with no user row getChild returns null and the add throws.
					masterData.getChild("Record").addContent((Element)roleRecord.clone());
				}
			}
			// The master PageInfo is replaced by the role query's, so the page info describes the
			// role list.
			masterData.removeChild("PageInfo");
			masterData.addContent((Element)detailData.getChild("PageInfo").clone());
			xmlDoc.getRootElement().getChild("Response").addContent(masterData);
			xmlDoc.getRootElement().getChild("Response").getAttribute("result").setValue("0");
		}catch (Exception e) {
			this.catchException(e);
		}
		return xmlDoc;
	}
	
	/**
	   * @功能描述 <p>通过用户号得到用户所属的部门信息</p>
	   */
	public Document findDeptNameByUsercode(){
		// Returns the department name of the user with this usercode inside the caller's
		// corporation; corpcode is bound first and usercode second, matching the placeholders.
		Document xmlDoc = this.getRequest();
		PlatformDao dao = new PlatformDao();
		Element dataElement = xmlDoc.getRootElement().getChild("Request").getChild("Data");
		String usercode = dataElement.getChildTextTrim("usercode");
		try{
			StringBuffer sql = new StringBuffer("select pcmc_dept.deptname from pcmc_user,pcmc_dept where pcmc_user.corpcode=? and pcmc_user.usercode = ? " +
					"and pcmc_user.deptid = pcmc_dept.deptid ");
			ArrayList bvals = new ArrayList();
			bvals.add(UserAuthenticator.currentAuthenticator().getUser().getCorpcode());
			bvals.add(usercode);
			dao.setSql(sql.toString());
			dao.setBindValues(bvals);
			Element masterData = dao.executeQuerySql(-1, 1);
			xmlDoc.getRootElement().getChild("Response").addContent(masterData);
			xmlDoc.getRootElement().getChild("Response").getAttribute("result").setValue("0");
		}catch (Exception e) {
			this.catchException(e);
		}
		return xmlDoc;
	}
	
	/**
	   * @功能描述 <p>获取业务参数实体信息信息</p>
	   */
	public Document getParamMasterDetail(){
		// Same nesting as getUserDetailAndRoleList: one param_master row with every param_detail
		// row of the same paramid cloned into it, and the detail query's PageInfo in place of the
		// master's.
		Document xmlDoc = this.getRequest();
		
		PlatformDao dao = new PlatformDao();
		Element dataElement = xmlDoc.getRootElement().getChild("Request").getChild("Data");
		String paramid = dataElement.getChildTextTrim("paramid");
		try{
			StringBuffer sql = new StringBuffer("select * from param_master ");
			List<Long> data = new ArrayList<Long>();
			data.add(new Long(paramid));
			sql.append(" where paramid = ?");
			dao.setSql(sql.toString());
			dao.setBindValues(data);
			Element masterData = dao.executeQuerySql(-1, 1);
			
			sql.setLength(0);
			sql.append(" select * from param_detail ");
			sql.append(" where paramid = ?");
			dao.setSql(sql.toString());
			dao.setBindValues(data);
			Element detailData = dao.executeQuerySql(-1, 1);
			List roleRecords = detailData.getChildren("Record");
			if(roleRecords!=null){
				for(int i=0;i<roleRecords.size();i++){
					Element roleRecord = (Element)roleRecords.get(i);
					masterData.getChild("Record").addContent((Element)roleRecord.clone());
				}
			}
			masterData.removeChild("PageInfo");
			masterData.addContent((Element)detailData.getChild("PageInfo").clone());
			xmlDoc.getRootElement().getChild("Response").addContent(masterData);
			xmlDoc.getRootElement().getChild("Response").getAttribute("result").setValue("0");
		}catch (Exception e) {
			this.catchException(e);
		}
		return xmlDoc;
	}
	/**
	 * @功能描述 <p>查询子部门信息</p>
	   */
		public Document getSubDeptInfo() {
			// Pages departments filtered by parent id and partial name and code through CommonDao,
			// building the parallel name and value lists as getDeptUsers does.
			CommonDao commonDao = null;
			
			try {
				commonDao = new CommonDao(rootSession.getSubSession("bimis"));
				String deptid = req.getReqDataStr("deptid");
				String deptname = req.getReqDataStr("deptname");
				String deptcode = req.getReqDataStr("deptcode");

				StringBuffer hql = new StringBuffer();
				hql.append("select a from PcmcDept a where 1 = 1 ");

				List<String> paramNameList = new ArrayList<String>();
				List paramValueList = new ArrayList();
				if (!StringUtil.isObjNullOrEmpty(deptid)) {
					hql.append(" and a.pdeptid = :deptid ");
					paramNameList.add("deptid");
					paramValueList.add(StringUtil.asLong(deptid));
				}
				if (!StringUtil.isObjNullOrEmpty(deptname)) {
					hql.append(" and a.deptname  like :deptname ");
					paramNameList.add("deptname");
					paramValueList.add("%" + deptname + "%");
				}
				if (!StringUtil.isObjNullOrEmpty(deptcode)) {
					hql.append(" and a.deptcode like :deptcode ");
					paramNameList.add("deptcode");
					paramValueList.add("%" + deptcode + "%");
				}
				// Always appended, this excludes self-parented departments, which listSubDepts
				// treats as roots, so a root never appears among the children.
				hql.append(" and a.pdeptid != a.deptid");
				Element flwEle = commonDao.queryByHqlWithPage(hql.toString(),paramNameList.toArray(), paramValueList.toArray(),req.getReqPageInfo());
				req.addRspData(flwEle.removeContent());
				setErrorNo("0");
			} catch (Exception ex) {
				setErrorNo("-1");
				this.catchException(ex);
			}
			return req.getPkg();
		}
	public Document getDepts(){
		// Returns the departments of the request's corporation matching the listed ids or codes,
		// sorted by deptcode, all in one page.
		try{
			int pageno = req.getPageNo();
			int pagesize = req.getPageSize();
			int recs = 0;
			Long deptid = StringUtil.asLong(req.getReqDataStr("deptid"));
			String deptcode = req.getReqDataStr("deptcode");
			List reqrcds = req.getReqDataMaps();
			// A deptid or deptcode must come through req; values are then gathered from every data
			// map, a deptid only when it converts to a Long.
			if(deptid==null&&deptcode==null)
				throw new BimisException("1001","需要提供部门ID或部门号");
			List deptids = new ArrayList();
			List deptcodes = new ArrayList();
			Iterator iter = reqrcds.iterator();
			while(iter.hasNext()){
				Map reqrcd = (Map)iter.next();
				if(StringUtil.asLong(reqrcd.get("deptid"))!=null)deptids.add(StringUtil.asLong(reqrcd.get("deptid")));
				if(reqrcd.get("deptcode")!=null)deptcodes.add(reqrcd.get("deptcode"));
			}
			JrafSession bimis = rootSession.getSubSession("bimis");
			Criteria cr = bimis.getSession().createCriteria(PcmcDept.class);
			// When both lists are filled they are ANDed, so a department must match by id and by
			// code.
			if (deptids.size() > 0)cr.add(Restrictions.in("deptid", deptids));
			if(deptcodes.size()>0)cr.add(Restrictions.in("deptcode", deptcodes));
			cr.add(Restrictions.eq("corpcode", req.getCorpcode()));
			cr.addOrder(Order.asc("deptcode"));
			List rs = cr.list();
			recs = rs.size();
			// Paging is replaced by a single page whose size is the record count.
			pageno=1;pagesize=recs;
			Iterator iter1 = rs.iterator();
			while(iter1.hasNext()){
				PcmcDept dept = (PcmcDept)iter1.next();
				req.addRspData(dept.toXmlList());
			}
			buildPageInfo(pagesize,pageno,recs);
			setErrorNo("0");
		}catch(Exception ex){
			this.catchException(ex);
		}
		return req.getPkg();
	}
	
	/**
	 * 查询部门的一级子部门
	 */
	public Document getSubDepts(){
		// Lists the direct children of deptid, or the roots when deptid is absent; recursive set
		// to "1" adds all descendants through listSubDepts.
		try{
			int pageno = req.getPageNo();
			int pagesize = req.getPageSize();
			int recs = 0;
			Long pdeptid = StringUtil.asLong(req.getReqDataStr("deptid"));
			// Any value other than the text "1", including a missing one, means direct children
			// only.
			boolean recursive = "1".equals(req.getReqDataStr("recursive"));
			JrafSession bimis = rootSession.getSubSession("bimis");
			List rs = listSubDepts(bimis,pdeptid,recursive);
			recs=rs.size();
			pagesize =recs;
			pageno=1;
			Iterator iter = rs.iterator();
			while(iter.hasNext()){
				PcmcDept dept = (PcmcDept)iter.next();
				req.addRspData(dept.toXmlList());
			}
			buildPageInfo(pagesize,pageno,recs);
			setErrorNo("0");
		}catch(Exception ex){
			this.catchException(ex);
		}
		return req.getPkg();
	}
	
	/**
	 * Collects enabled departments of the request's corporation under pdeptid, or the roots when
	 * pdeptid is null, ordered by deptcode. With recursive set, each child's subtree follows the
	 * full list of direct children: for A with children B and C, where B has D, the result is B,
	 * C, D. A disabled department is excluded and so also hides its descendants from the walk.
	 */
	private List listSubDepts(JrafSession bimis, Long pdeptid, boolean recursive)
	{
		List ret = new ArrayList();
		Criteria cr = bimis.getSession().createCriteria(PcmcDept.class);
		// A root is a department whose deptid equals its own pdeptid; excluding that case under a
		// given parent stops a root from listing itself and recursing without end.
		if (pdeptid == null) {
			cr.add(Restrictions.eqProperty("deptid", "pdeptid"));
		} else {
			cr.add(Restrictions.eq("pdeptid", pdeptid));
			cr.add(Restrictions.neProperty("deptid", "pdeptid"));
		}
		// Only a disable value of "0" or null passes.
		cr.add(Restrictions.or(Restrictions.eq("disable", "0"), Restrictions.isNull("disable")));
		cr.add(Restrictions.eq("corpcode", req.getCorpcode()));
		cr.addOrder(Order.asc("deptcode"));
		List rs = cr.list();
		ret.addAll(rs);
		Iterator iter = rs.iterator();
		while ((recursive) && (iter.hasNext())) {
			PcmcDept dept = (PcmcDept)iter.next();
			ret.addAll(listSubDepts(bimis, dept.getDeptid(), recursive));
		}
		
		return ret;
	}
	
	
	/**
	 * 查询部门的一级子部门  部门树
	 */
	public Document getOrgSubDepts(){
		// Builds tree nodes: the user nodes of deptid, added inside listOrgSubDepts, come first,
		// then one parentnode record per child department carrying a childnum.
		try{
			int pageno = req.getPageNo();
			int pagesize = req.getPageSize();
			int recs = 0;
			Long pdeptid = StringUtil.asLong(req.getReqDataStr("deptid"));
			Long flag = StringUtil.asLong(req.getReqDataStr("flag"));
			boolean recursive = "1".equals(req.getReqDataStr("recursive"));
			JrafSession bimis = rootSession.getSubSession("bimis");
			// listOrgSubDepts writes user records into the response before returning, so they
			// precede the department records added below.
			List rs = listOrgSubDepts(bimis,pdeptid,recursive);
			recs=rs.size();
			pagesize =recs;
			pageno=1;
			
			CommonDao commonDao = null;
			
			commonDao = new CommonDao(rootSession.getSubSession("bimis"));
			Iterator iter = rs.iterator();
			while(iter.hasNext()){
				PcmcDept dept = (PcmcDept)iter.next();
				
				Long mdeptid=dept.getDeptid();
				//子部门集合
				List neqpulist = commonDao.queryByHqlForList("from PcmcDept p where p.deptid!=p.pdeptid and p.pdeptid=:deptid", new String[]{"deptid"}, new Long[]{mdeptid}, false);
				//部门用户集合
				List<PcmcUser> pulist = commonDao.queryByHqlForList("from PcmcUser p where  p.pcmcDept.deptid=:deptid", new String[]{"deptid"}, new Long[]{mdeptid}, false);
				// childnum is the sub-department count when there is any, otherwise the user
				// count: 3 users and 2 sub-departments give 2, 3 users and none give 3.
				int size = 0;
				if(pulist.size()!=0){
					size = pulist.size();
				}
				if(neqpulist.size()!=0){
					size = neqpulist.size();
				}
				Element sysEle = dept.toXmlList();
				// parentnode marks department nodes; the user nodes from listOrgSubDepts carry
				// childnode.
				sysEle.addContent(new Element("nodetype").setText("parentnode"));
				sysEle.addContent(new Element("childnum").setText(String.valueOf(size)));
				req.addRspData(sysEle);
			}
			buildPageInfo(pagesize,pageno,recs);
			setErrorNo("0");
		}catch(Exception ex){
			this.catchException(ex);
		}
		return req.getPkg();
	}
	
	//部门用户树
	private List listOrgSubDepts(JrafSession bimis, Long pdeptid, boolean recursive) throws BimisException, JDOMException
	{
		// Selects like listSubDepts but without the disable filter and ordered by deptid; for a
		// given parent it also writes that parent's users straight into the response. Recursion
		// goes through listSubDepts, so deeper levels add no user nodes and do apply the disable
		// filter.
		List ret = new ArrayList();
		Criteria cr = bimis.getSession().createCriteria(PcmcDept.class);
		if (pdeptid == null) {
			cr.add(Restrictions.eqProperty("deptid", "pdeptid"));
		} else {
			cr.add(Restrictions.eq("pdeptid", pdeptid));
			cr.add(Restrictions.neProperty("deptid", "pdeptid"));
			
			CommonDao commonDao = null;
			
			commonDao = new CommonDao(rootSession.getSubSession("bimis"));
			
			//获取用户列表
			List<PcmcUser> pulist = commonDao.queryByHqlForList("from PcmcUser p where p.pcmcDept.deptid=:deptid", new String[]{"deptid"}, new Long[]{pdeptid}, false);
			//同一个科室下所有的员工节点
			Iterator iter = pulist.iterator();
			while(iter.hasNext()){
				PcmcUser user = (PcmcUser)iter.next();
				
				// User nodes reuse department field names: deptname holds the username, deptcode
				// the usercode, pdeptid the parent and childnum is 0.
				Element element = user.toNoDeptidXmlList();
				element.addContent(new Element("deptname").setText(user.getUsername()));
				element.addContent(new Element("pdeptid").setText(String.valueOf(pdeptid)));
				element.addContent(new Element("childnum").setText("0"));
				element.addContent(new Element("nodetype").setText("childnode"));
				element.addContent(new Element("deptcode").setText(user.getUsercode()));
				req.addRspData(element);
			}
		}
		cr.add(Restrictions.eq("corpcode", req.getCorpcode()));
		cr.addOrder(Order.asc("deptid"));
		List rs = cr.list();
		ret.addAll(rs);
		Iterator iter = rs.iterator();
		while ((recursive) && (iter.hasNext())) {
			PcmcDept dept = (PcmcDept)iter.next();
			ret.addAll(listSubDepts(bimis, dept.getDeptid(), recursive));
		}
		
		return ret;
	}
	
	
	public Document getDeptList(){
		// Returns every department of the caller's corporation in one response, with the corpcode
		// written into the SQL text.
		Document xmlDoc = this.getRequest();
		String sql = "select * from pcmc_dept where corpcode='"+UserAuthenticator.currentAuthenticator().getUser().getCorpcode()+"'";
		PlatformDao dao = new PlatformDao();
		try{
			dao.setSql(sql);
			Element result = dao.executeQuerySql(-1, 1);
			xmlDoc.getRootElement().getChild("Response").getAttribute("result").setValue("0");
			xmlDoc.getRootElement().getChild("Response").addContent(result);
			return xmlDoc;
		}catch(Exception e){
			this.catchException(e);
		}
		return xmlDoc;
	}
	/**
	   * @功能描述 <p>获取用户快捷方式</p>
	   */
	public Document getMenuShortCuts(){
		// Returns the session user's shortcuts joined to their menus, limited to the caller's
		// corporation and, when given, to one subsystem.
		Document xmlDoc = this.getRequest();
		Element dataElement = xmlDoc.getRootElement().getChild("Request").getChild("Data");
		String subsysid = dataElement.getChildTextTrim("subsysid");
		String userid = xmlDoc.getRootElement().getChild("Session").getChildTextTrim("userid");
		//快捷方式
		StringBuffer sql = new StringBuffer(" select * from pcmc_shortcut a,pcmc_menu b ");
		sql.append(" where a.menuid = b.menuid ");
		List<Object> bvals = new ArrayList<Object>();
		// Ids are converted with the double convertor before binding; userid and then subsysid are
		// added in the order of their placeholders.
		bvals.add(SqlTypes.getConvertor("double").convert(userid, null));
		sql.append(" and a.userid =? and a.corpcode='"+UserAuthenticator.currentAuthenticator().getUser().getCorpcode()+"'");
		
		if(subsysid!=null&&subsysid.length()>0){
			sql.append(" and b.subsysid = ?");
			bvals.add(SqlTypes.getConvertor("double").convert(subsysid, null));
		}
		PlatformDao dao = new PlatformDao();
		try{
			dao.setSql(sql.toString());
			dao.setBindValues(bvals);
			Element result = dao.executeQuerySql(-1, 1);
			xmlDoc.getRootElement().getChild("Response").getAttribute("result").setValue("0");
			xmlDoc.getRootElement().getChild("Response").addContent(result);
			return xmlDoc;
		}catch(Exception e){
			this.catchException(e);
		}
		return xmlDoc;
	}
	
	/**
	   * @功能描述 <p>根据子系统id取得菜单列表</p>
	   */
	public Document getMenuListBySubSysID(){
		// Returns the menus of one subsystem in the caller's corporation, ordered by pmenuid,
		// sortno and menuid.
		Document xmlDoc = this.getRequest();
		Element dataElement = xmlDoc.getRootElement().getChild("Request").getChild("Data");
		String subsysid = dataElement.getChildTextTrim("subsysid");
		String pmenuid = dataElement.getChildTextTrim("pmenuid");
		//菜单信息
		StringBuffer sql = new StringBuffer("select * from pcmc_menu ");
		List<Object> bindVals = new ArrayList<Object>();
		bindVals.add(SqlTypes.getConvertor("double").convert(subsysid, null));
		sql.append(" where subsysid = ? and corpcode='"+UserAuthenticator.currentAuthenticator().getUser().getCorpcode()+"' ");
		// With pmenuid the children of that menu come back; without it the top level, taken as
		// menus whose parent is null, 0 or the menu itself.
		if(pmenuid!=null&&pmenuid.length()>0){
			sql.append(" and pmenuid = ?");
			bindVals.add(new Long(pmenuid));
		}else{
			sql.append(" and (pmenuid is null or pmenuid = menuid or pmenuid = 0)");
		}
		sql.append(" order by pmenuid,sortno,menuid");
		PlatformDao dao = new PlatformDao();
		try{
			dao.setSql(sql.toString());
			dao.setBindValues(bindVals);
			Element result = dao.executeQuerySql(-1, 1);
			xmlDoc.getRootElement().getChild("Response").getAttribute("result").setValue("0");
			xmlDoc.getRootElement().getChild("Response").addContent(result);
			return xmlDoc;
		}catch(Exception e){
			this.catchException(e);
		}
		return xmlDoc;
	}
	/**
	   * 取得用户的菜单列表
	   */
	public Document getMenuList(){
		// Lists the menus the request's user reaches through any role in the current corporation;
		// distinct collapses a menu granted by several roles into one row.
		JrafSession session = null;
		try{
			UserAuthenticator.currentAuthenticator();
			session  = JrafSession.getCurrentRootSession();
			if(session==null)throw new BimisException("0001","当前会话未打开！");
			Long userid = req.getUserID();
			String subsysid = req.getReqDataStr("subsysid");
			//用户菜单权限信息
			if(userid.intValue()==-1)
			{
				getLog().logError("用户未登录userid========="+userid+"subsysid="+subsysid);
			}
			StringBuffer sql = new StringBuffer("select distinct a.* from pcmc_menu a,pcmc_role_menu b,pcmc_role c,pcmc_user_role d ");
			sql.append(" where a.menuid = b.menuid ");
			sql.append(" and b.roleid = c.roleid ");
			sql.append(" and c.roleid=d.roleid");
			sql.append(" and d.userid=?");
			sql.append(" and a.corpcode=?");
			// Ordered by levelp, then pmenuid, sortno and menuid.
			sql.append(" order by a.levelp,a.pmenuid,a.sortno,a.menuid");
			PlatformDao dao = new PlatformDao();
			dao.setSql(sql.toString());
			ArrayList bvals = new ArrayList();
			bvals.add(userid);
			bvals.add(UserAuthenticator.currentAuthenticator().getUser().getCorpcode());
			dao.setBindValues(bvals);
			Element result = dao.executeQuerySql(-1, 1);
			req.addRspData(result.removeContent());
			// An empty result is logged with the user and subsystem but still reported as success.
			if(req.getRspData().getChild("Record")==null)
			{
				getLog().logError("取不到用户菜单userid========="+userid+"subsysid="+subsysid);
			}
			setErrorNo("0");
		}catch(Exception ex){
			this.catchException(ex);
		}
		return req.getPkg();
	}
	
	/**
	   * @功能描述 <p>根据登录用户id查询所拥有权限的子系统列表</p>
	   */
	public Document getUserPcmcSubsys() throws JDOMException{
		// Returns the subsystems reached through the session user's roles, optionally only one
		// subsystem, ordered by orderidx; userid comes from the Session element while subsysid
		// comes through req.
		Document xmlDoc = this.getRequest();
		Element dataElement = xmlDoc.getRootElement().getChild("Session");
		String userid = dataElement.getChildTextTrim("userid");
		String subsysid = req.getReqDataStr("subsysid");
		List<Object> data = new ArrayList<Object>();
		StringBuffer sql = new StringBuffer("select distinct c.* from pcmc_user_role a,pcmc_role b,pcmc_subsys c ");
		sql.append(" where a.userid = ? ");
		data.add(SqlTypes.getConvertor("double").convert(userid, null));
		if(!StringUtil.isObjNullOrEmpty(subsysid)){
			sql.append(" and c.subsysid= ?");
			data.add(SqlTypes.getConvertor("double").convert(subsysid, null));
		}
		sql.append(" and a.roleid = b.roleid ");
		sql.append(" and b.subsysid = c.subsysid ");
		sql.append(" order by orderidx");

		PlatformDao dao = new PlatformDao();
		try{
			dao.setSql(sql.toString());
			dao.setBindValues(data);
			Element result = dao.executeQuerySql(-1, 1);
			xmlDoc.getRootElement().getChild("Response").getAttribute("result").setValue("0");
			xmlDoc.getRootElement().getChild("Response").addContent(result);
			return xmlDoc;
		}catch(Exception e){
			this.catchException(e);
		}
		return xmlDoc;
	}
	/**
	   * @功能描述 <p>根据roleid查询功能权限</p>
	   */
	public Document getPermissions(){
		
		// Lists every menu of the role's subsystem in the caller's corporation and marks those the
		// role already holds: each row carries a selected column, empty by default and set to
		// checked when its menuid appears among the role's pcmc_role_menu rows.
		Document xmlDoc = this.getRequest();
		Element dataElement = xmlDoc.getRootElement().getChild("Request").getChild("Data");
		String roleid = dataElement.getChildTextTrim("roleid");
		
		//角色已有的菜单
		StringBuffer permissionSql = new StringBuffer();
		permissionSql.append(" select menuid from pcmc_role_menu ");
		permissionSql.append(" where roleid = ? ");
		List<Object> data = new ArrayList<Object>();
		data.add(SqlTypes.getConvertor("double").convert(roleid, null));
		
		//所有菜单
		StringBuffer allMenuSql = new StringBuffer();
		allMenuSql.append(" select a.*,'' selected from pcmc_menu a, pcmc_role b ");
		allMenuSql.append(" where  a.subsysid = b.subsysid ");
		allMenuSql.append(" and b.roleid = ?");
		allMenuSql.append(" and a.corpcode=b.corpcode ");
		allMenuSql.append(" and a.corpcode='").append(UserAuthenticator.currentAuthenticator().getUser().getCorpcode()).append("'");
		allMenuSql.append(" order by a.levelp,a.pmenuid,a.sortno,a.menuid");
		PlatformDao dao = new PlatformDao();
		try{
			dao.setSql(permissionSql.toString());
			dao.setBindValues(data);
			Element permissionElement = dao.executeQuerySql(-1, 1);
			List permissionRecords = permissionElement.getChildren("Record");
			
			dao.setSql(allMenuSql.toString());
			// The bind list is refilled with the same converted roleid for the second query.
			data.clear();
			data.add(SqlTypes.getConvertor("double").convert(roleid, null));
			dao.setBindValues(data);
			Element allMenuElement = dao.executeQuerySql(-1, 1);
			
			// Matching compares trimmed menuid text; role menus {3, 8} against all menus {1, 3, 5,
			// 8} check rows 3 and 8 and leave 1 and 5 empty. The nested scan makes permission
			// count times menu count comparisons.
			if(permissionRecords!=null&&permissionRecords.size()>0){
				List allMenuRecords = allMenuElement.getChildren("Record");
				for(int i=0;i<permissionRecords.size();i++){
					Element permissionRecord = (Element)permissionRecords.get(i);
					for(int j=0;j<allMenuRecords.size();j++){
						Element allMenuRecord = (Element)allMenuRecords.get(j);
						if(permissionRecord.getChildTextTrim("menuid").equals(allMenuRecord.getChildTextTrim("menuid"))){
							allMenuRecord.getChild("selected").setText("checked");
						}
					}
				}
			}

			
			xmlDoc.getRootElement().getChild("Response").addContent(allMenuElement);
			xmlDoc.getRootElement().getChild("Response").getAttribute("result").setValue("0");
		}catch(Exception e){
			this.catchException(e);
		}
		return xmlDoc;
	
	}
	
	/**
	   * @功能描述 <p>取得用户的快捷方式树</p>
	   */
	public Document getMenuShortCutTree(){
		// Marks menus as getPermissions does, but the full list is the menus the user reaches
		// through roles in the subsystem and the checked rows are the user's shortcuts in that
		// subsystem.
		Document xmlDoc = this.getRequest();
		Element dataElement = xmlDoc.getRootElement().getChild("Request").getChild("Data");
		String subsysid = dataElement.getChildTextTrim("subsysid");
		String roleid = dataElement.getChildTextTrim("roleid");
		String userid = dataElement.getChildTextTrim("userid");
		//快捷方式
		StringBuffer permissionSql = new StringBuffer();
		List<Object> bindVals = new ArrayList<Object>();
		permissionSql.append(" select a.menuid from pcmc_shortcut a,pcmc_menu b ");
		permissionSql.append(" where a.menuid = b.menuid ");
		permissionSql.append(" and a.userid = ?");
		permissionSql.append(" and b.subsysid = ?");
		
		//所有菜单
		StringBuffer allMenuSql = new StringBuffer(
		"select distinct a.*,'' selected from pcmc_menu a,pcmc_role_menu b,pcmc_role c,pcmc_user_role d ");
		allMenuSql.append(" where a.menuid = b.menuid ");
		allMenuSql.append(" and b.roleid = c.roleid ");
		// Menu, role-menu and role rows must share a corpcode.
		allMenuSql.append(" and a.corpcode=b.corpcode and b.corpcode=c.corpcode ");
		allMenuSql.append(" and c.subsysid=? ");
		allMenuSql.append(" and c.roleid=d.roleid");
		allMenuSql.append(" and d.userid=?");
		allMenuSql.append(" order by a.levelp,a.pmenuid,a.sortno,a.menuid");
		PlatformDao dao = new PlatformDao();
		try{
			dao.setSql(permissionSql.toString());
			// The shortcut query binds userid then subsysid, while the menu query below binds
			// subsysid then userid, each following its own placeholder order.
			bindVals.add(SqlTypes.getConvertor("double").convert(userid, null));
			bindVals.add(SqlTypes.getConvertor("double").convert(subsysid, null));
			dao.setBindValues(bindVals);
			Element permissionElement = dao.executeQuerySql(-1, 1);
			List permissionRecords = permissionElement.getChildren("Record");
			
			dao.setSql(allMenuSql.toString());
			ArrayList bvals = new ArrayList();
			bvals.add(SqlTypes.getConvertor("double").convert(subsysid, null));
			bvals.add(SqlTypes.getConvertor("double").convert(userid, null));
			dao.setBindValues(bvals);
			Element allMenuElement = dao.executeQuerySql(-1, 1);
			
			if(permissionRecords!=null&&permissionRecords.size()>0){
				List allMenuRecords = allMenuElement.getChildren("Record");
				for(int i=0;i<permissionRecords.size();i++){
					Element permissionRecord = (Element)permissionRecords.get(i);
					for(int j=0;j<allMenuRecords.size();j++){
						Element allMenuRecord = (Element)allMenuRecords.get(j);
						if(permissionRecord.getChildTextTrim("menuid").equals(allMenuRecord.getChildTextTrim("menuid"))){
							allMenuRecord.getChild("selected").setText("checked");
						}
					}
				}
			}

			xmlDoc.getRootElement().getChild("Response").addContent(allMenuElement);
			xmlDoc.getRootElement().getChild("Response").getAttribute("result").setValue("0");
		}catch(Exception e){
			this.catchException(e);
		}
		return xmlDoc;
	}
	/************************************************
	  * 查询用户列表
	  * 先查询所有用户列表,如果有返回部门ID,那么只返回该部门的用户
	  ************************************************/
	
	
	public Document getUserList(){
		// Lists users matching optional id, department, partial code, name and department name and
		// an exact disable value, ordered by usercode, then cuts the requested page out of the
		// full list in memory.
		Session session = BimisSession.getCurrentSession().getSession();
		if(session==null)return setErrorMsg(getRequest(), "取不到Session");
		try{
			int pageno = req.getPageNo();
			int pagesize = req.getPageSize();
			int recs = 0;
			UserAuthenticator ua = UserAuthenticator.currentAuthenticator();
			if(ua==null)throw new BimisException("9991","用户未登录！");
			Long deptid = StringUtil.asLong(req.getReqDataStr("deptid"));
			String userid = req.getReqDataStr("userid");
			String usercode = req.getReqDataStr("usercode");
			String username = req.getReqDataStr("username");
			String deptname = req.getReqDataStr("deptname");
			String disable= req.getReqDataStr("disable");
			StringBuffer hql = new StringBuffer();
			hql.append("select a from PcmcUser a where 1=1 ");
			// Each clause added here has its parameter set below under the same condition, so the
			// named parameters always match the HQL text.
			if(userid!=null&&userid.length()>0) hql.append(" and a.userid=:userid");
			if(deptid!=null)hql.append(" and a.pcmcDept=:deptid");
			if(usercode!=null&&usercode.length()>0)hql.append(" and a.usercode like :usercode");
			if(username!=null&&username.trim().length()>0)hql.append(" and a.username like :username");
			if(deptname!=null&&deptname.trim().length()>0)hql.append(" and a.pcmcDept.deptname like :deptname");
			if(disable!=null&&disable.trim().length()>0)hql.append(" and a.disable = :disable");
			hql.append(" order by a.usercode");
			Query qr = session.createQuery(hql.toString());
			if(userid!=null&&userid.length()>0)qr.setLong("userid",StringUtil.asLong(userid).longValue());
			if(deptid!=null)qr.setLong("deptid", deptid);
			if(usercode!=null&&usercode.length()>0)qr.setString("usercode", "%"+usercode+"%");
			if(username!=null&&username.trim().length()>0)qr.setString("username", "%"+username+"%");
			if(deptname!=null&&deptname.trim().length()>0)qr.setString("deptname", "%"+deptname+"%");
			if(disable!=null&&disable.trim().length()>0)qr.setString("disable", disable);
			
			List users = qr.list();
			recs = users.size();
			// A page below 1 becomes 1, a negative size becomes 10000, and a page beyond
			// recs/pagesize+1 falls back to 1: with 25 users and size 10, page 5 exceeds 3 and
			// shows users 0 to 9, while page 3 shows users 20 to 24.
			if(pageno<1)pageno=1;
			if(pagesize<0)pagesize=10000;
			if(pageno>(recs/pagesize+1))pageno=1;
			for(int i=(pageno-1)*pagesize;i<users.size()&&i<pageno*pagesize;i++){
				PcmcUser user = (PcmcUser)users.get(i);
				if(i>=(pageno-1)*pagesize){
					Element rcd = user.toXmlList();
					// A user whose department row is missing still appears without department
					// fields, and the userid is logged.
					try{
						rcd.addContent(user.getPcmcDept().toXmlByUser().removeContent());
					}catch(ObjectNotFoundException ex){
						this.getLog().logError("用户部门不存在:userid="+user.getUserid());
					}
					req.addRspData(rcd);
				}
			}
			// This buildPageInfo overload also receives the response package.
			buildPageInfo(req.getPkg(),pagesize,pageno, recs);
			setErrorNo("0");
		}catch(Exception ex){
			this.catchException(ex);
		}
		return req.getPkg();
	}

	/**
	 * 查询特定的用户信息
	 */
	public Document getUserInfo(){
		// Returns one user row with its department name appended, using two SQL lookups through
		// CommonDao: the user by id, then the department by that row's deptid.
		CommonDao commonDao = null;
		Element queryEle = null;
		try{
			commonDao = new CommonDao(rootSession.getSubSession("bimis"));
			String userid = req.getReqDataStr("userid");
			List<Long> dataList = new ArrayList<Long>();
			// userid is parsed before the emptiness check, so a missing value throws here and
			// reaches catchException.
			dataList.add(Long.parseLong(userid));
			if(!StringUtil.isObjNullOrEmpty(userid)){
				String hql = "select * from  pcmc_user a where a.userid  = ?";
				queryEle = commonDao.queryByHql(hql, dataList);
				Element record = queryEle.getChild("Record");
				StringBuffer hqldept = new StringBuffer();
				// Only the first user Record is enriched; with no department row getChild returns
				// null and the name lookup throws.
				String deptid=record.getChild("deptid").getText();
				hqldept.append("select * from pcmc_dept a where 1=1 and a.deptid=?");
				List<Long> deptidDataList = new ArrayList<Long>();
				deptidDataList.add(Long.parseLong(deptid));
				Element queryEled = commonDao.queryByHql(hqldept.toString(), deptidDataList);
				String deptname = queryEled.getChild("Record").getChild("deptname").getText();
				record.addContent(new Element("deptname").setText(deptname));
				req.addRspData(queryEle.removeContent());
			}
			setErrorNo("0");
		}catch(Exception ex){
			this.catchException(ex);
		}
		return req.getPkg();
	}
	
	/**
	 * 通过角色查询相应的用户
	 * @return
	 */
	public Document getUserListByRole(){
		// Lists users of the caller's corporation with department data and rolecount, the number
		// of their assignments to roleid, so a count above 0 shows the user holds the role; userna
		// optionally matches code or name.
		String userna = "";
		String roleid = "";
		List queryList = null;
		try {
			userna = req.getReqDataStr("userna");
			roleid = req.getReqDataStr("roleid");
			CommonDao commonDao = new CommonDao(JrafSession.getCurrentRootSession());
			
			StringBuffer sql = new StringBuffer();
			sql.append("select a.userid,a.deptid,a.usercode,a.username,a.phone,b.deptname, b.deptcode, ");
			sql.append("(select count(*)from pcmc_user_role where userid = a.userid and roleid = ?");
			sql.append(") as rolecount from pcmc_user a, pcmc_dept b where a.deptid = b.deptid ");
			if(!StringUtil.isObjNullOrEmpty(userna)){
				sql.append(" and ( a.usercode like ? or a.username like ? ) ");
			}
			//用于区分法人，查看角色用户的时候根据用户所属的法人，过滤用户的显示
			sql.append("and a.corpcode=?");
			Query query = commonDao.getSession().createSQLQuery(sql.toString());
			// Positional parameters count from 0 in order of appearance: roleid is 0, then with
			// userna the two patterns take 1 and 2 and corpcode 3; without userna corpcode moves
			// to 1.
			query.setInteger(0,Integer.parseInt(roleid));
            if(!StringUtil.isObjNullOrEmpty(userna)){
                query.setString(1, "%"+userna.trim()+"%");
    			query.setString(2, "%"+userna.trim()+"%");
    			//用于区分法人
    			query.setString(3, UserAuthenticator.currentAuthenticator().getUser().getCorpcode());
            }else{
            	query.setString(1, UserAuthenticator.currentAuthenticator().getUser().getCorpcode());
            }
			
			queryList = query.list();
			for(int i = 0; i < queryList.size(); i++){
				// Each row is an Object array in the select's column order; String.valueOf turns a
				// null column into the text null.
				Object[] obj = (Object[])queryList.get(i);
				Element ele = new Element("Record");
				ele.addContent(new Element("userid").setText(String.valueOf(obj[0])));
				ele.addContent(new Element("deptid").setText(String.valueOf(obj[1])));
				ele.addContent(new Element("usercode").setText(String.valueOf(obj[2])));
				ele.addContent(new Element("username").setText(String.valueOf(obj[3])));
				ele.addContent(new Element("phone").setText(String.valueOf(obj[4])));
				ele.addContent(new Element("deptname").setText(String.valueOf(obj[5])));
				ele.addContent(new Element("deptcode").setText(String.valueOf(obj[6])));
				ele.addContent(new Element("rolecount").setText(String.valueOf(obj[7])));
				req.addRspData(ele);
			}
			setErrorNo("0");
			
		} catch (Exception e1) {
			// On failure the stack trace is printed and the package is returned without an error
			// number being set here.
			e1.printStackTrace();
		}
		return req.getPkg();
	}
	
	/**
	   * @功能描述 <p>获取信息列表</p>
	   */
	public Document getMessageList(){
		// Pages messages sent to the session user in the given read state, newest first, with the
		// sender name and send group id.
		Document xmlDoc = this.getRequest();
		Element pageElement = xmlDoc.getRootElement().getChild("Request").getChild("PageInfo");
		String pageNo = pageElement.getChildTextTrim("PageNo");
		String pageSize = pageElement.getChildTextTrim("PageSize");
		//取出当前登录用户id
		String userid = xmlDoc.getRootElement().getChild("Session").getChildTextTrim("userid");
		//查询条件 0是未读，1是已读
		String isread = xmlDoc.getRootElement().getChild("Request").getChild("Data").getChildTextTrim("isread");
		
		StringBuffer sql = new StringBuffer();
		List<Object> data = new ArrayList<Object>();
		sql.append(" select a.*,b.isread,b.sendgroupid,c.username from pcmc_message a,pcmc_sendgroup b, pcmc_user c ");
		sql.append(" where a.messageid = b.messageid ");
		sql.append(" and a.createuser = c.userid ");
		sql.append(" and b.targetuser = ?");
		sql.append(" and b.isread = ?");
		sql.append(" order by a.createtime desc ");
		PlatformDao dao = new PlatformDao();
		try{
			// userid is bound as a Long and isread as the raw request text.
			data.add(new Long(userid));
			data.add(isread);
			dao.setSql(sql.toString());
			dao.setBindValues(data);
			Element resultElement = dao.executeQuerySql(
					Integer.parseInt(pageSize),
					Integer.parseInt(pageNo)); 
			xmlDoc.getRootElement().getChild("Response").addContent(resultElement);
			xmlDoc.getRootElement().getChild("Response").getAttribute("result").setValue("0");
		}catch(Exception e){
			this.catchException(e);
		}
		return xmlDoc;
	}
	
	/**
	 * 通过流程步骤得到相应的用户
	 * @return
	 */
	public Document getUserListBySCMSRole(){
		// Pages all users of the caller's corporation by usercode, each with department data and
		// rolecount, the number of scms_wf_userrole rows linking the user to scrlid, which is the
		// only bound value.
		getLog().logInfo("getUserListBySCMSRole begin");
		Document xmlDoc = this.getRequest();
		Element pageElement = xmlDoc.getRootElement().getChild("Request").getChild("PageInfo");
		String pageNo = pageElement.getChildTextTrim("PageNo");
		String pageSize = pageElement.getChildTextTrim("PageSize");
		Element dataElement = xmlDoc.getRootElement().getChild("Request").getChild("Data");
		String scrlid=dataElement.getChildTextTrim("scrlid");
		StringBuffer sql = new StringBuffer();
		sql.append(" select a.*,b.deptname,b.deptcode,(select count(*) from scms_wf_userrole where userid=a.userid and scrlid=?) as rolecount from pcmc_user a,pcmc_dept b where a.deptid = b.deptid and a.corpcode='"+UserAuthenticator.currentAuthenticator().getUser().getCorpcode()+"'");
		sql.append(" order by a.usercode");
		List<Object> bvals = new ArrayList<Object>();
		bvals.add(scrlid);
		getLog().logInfo("sql::" + sql);
		PlatformDao dao = new PlatformDao();
		try{
			dao.setSql(sql.toString());
			dao.setBindValues(bvals);
			Element resultElement = dao.executeQuerySql(
					Integer.parseInt(pageSize),
					Integer.parseInt(pageNo)); 
			xmlDoc.getRootElement().getChild("Response").addContent(resultElement);
			xmlDoc.getRootElement().getChild("Response").getAttribute("result").setValue("0");
			getLog().logInfo("getUserListBySCMSRole end!");
		}catch(Exception e){
			this.catchException(e);
		}
		return xmlDoc;
	}
	
	/**
	 * Page size is fixed at 1, so each call returns one message of the chosen read state, the
	 * PageNo-th by descending sendgroupid, and the row also carries msgs, the user's total count
	 * of such messages.
	 */
	public Document getNewMsgs(){
		Document xmlDoc = this.getRequest();
		Element pageElement = xmlDoc.getRootElement().getChild("Request").getChild("PageInfo");
		String pageNo = pageElement.getChildTextTrim("PageNo");
		String pageSize = "1";
		//取出当前登录用户id
		String userid = xmlDoc.getRootElement().getChild("Session").getChildTextTrim("userid");
		//查询条件 0 是未读，1是已读
		String isread = xmlDoc.getRootElement().getChild("Request").getChild("Data").getChildTextTrim("isread");
		StringBuffer sql = new StringBuffer();
		List<Object> data = new ArrayList<Object>();
		sql.append(" select  a.title,b.sendgroupid,");
		sql.append("(select count(sendgroupid) from pcmc_sendgroup where targetuser=?");
		sql.append(" and isread=?) as msgs");
		sql.append(" from pcmc_message a,pcmc_sendgroup b ");
		sql.append(" where a.messageid = b.messageid ");
		sql.append(" and b.targetuser = ?");
		sql.append(" and b.isread =?");
		sql.append(" order by b.sendgroupid desc ");
		// The four binds follow placeholder order: the subquery's targetuser and isread first,
		// then the outer query's.
		data.add(new Long(userid));
		data.add(isread);
		data.add(new Long(userid));
		data.add(isread);
		PlatformDao dao = new PlatformDao();
		try{
			dao.setSql(sql.toString());
			dao.setBindValues(data);
			Element resultElement = dao.executeQuerySql(
					Integer.parseInt(pageSize),
					Integer.parseInt(pageNo)); 
			xmlDoc.getRootElement().getChild("Response").addContent(resultElement);
			xmlDoc.getRootElement().getChild("Response").getAttribute("result").setValue("0");
		}catch(Exception e){
			this.catchException(e);
		}
		return xmlDoc;
	}
	
	
	/**
   * @功能描述 <p>取得日志信息</p>
   */
	public Document searchLog(){
		//获得根
			Document xmlDoc = this.getRequest();
			// Pages log entries joined to their user's name, filtered by optional user, date range
			// and system name, oldest first.
			Element dataElement = xmlDoc.getRootElement().getChild("Request").getChild("Data");
			Element pageElement = xmlDoc.getRootElement().getChild("Request").getChild("PageInfo");
			//用户id
			String userid = dataElement.getChildTextTrim("userid");
			//开始日期
			String begindate = dataElement.getChildTextTrim("begindate");
			//结束日期
			String enddate = dataElement.getChildTextTrim("enddate");
			//系统名字
			String sysname = dataElement.getChildTextTrim("sysname");
			String pagesize = pageElement.getChildTextTrim("PageSize");
			String pageno = pageElement.getChildTextTrim("PageNo");
		
			
			
			StringBuffer sql = new StringBuffer();
			StringBuffer cond = new StringBuffer();
			boolean hascond = false;
			sql.append("\n");
			sql.append("select a.logid,a.userid,b.username,a.begintime,a.endtime,a.sysname,a.oprid,a.actions,a.xmldoc,a.ipaddr \n");
			sql.append("  from pcmc_log a, pcmc_user b \n");
			sql.append(" where a.userid = b.userid \n");
			List<Object> data = new ArrayList<Object>();
			// Each present condition adds its clause and its bind value in the same step, keeping
			// clause order and value order aligned.
			if(null!=userid&&userid.length()>0){
				//查询条件中是否有输入用户id
				cond.append(" and a.userid = ?");
				data.add(new Long(userid));
				cond.append("\n");
			}
			if(null!=begindate&&begindate.length()>0){
				//查询条件中是否输入开始日期
				cond.append(" and a.begintime >= ? ");
				//查询日期
				Date beginDate = DatetimeUtil.convertStrToDate(SqlDiff.getDate(begindate),"yyyyMMdd");
				data.add(beginDate);
				cond.append("\n");
			}
			if(null!=enddate&&enddate.length()>0){
				//查询条件中是否输入结束日期
				cond.append(" and a.endtime <=? ");
				//查询日期
				Date endDate = DatetimeUtil.convertStrToDate(SqlDiff.getDate(enddate),"yyyyMMdd");
				data.add(endDate);
				cond.append("\n");
			}
			// A sysname of "-1" means no system filter.
			if(null!=sysname&&sysname.length()>0&&!"-1".equals(sysname)){
				//查询条件中是否输入系统名称
				cond.append(" and a.sysname = ? ");
				// The bound value is sysname wrapped between two SqlDiff.getQMark() values.
				data.add(SqlDiff.getQMark()+sysname+SqlDiff.getQMark());
				cond.append("\n");
			}
			
			//加入查询条件
			sql.append(cond.toString());
			sql.append( " order by a.begintime\n");
			PlatformDao dao = new PlatformDao();
			try{
				dao.setSql(sql.toString()); 
				dao.setBindValues(data);
				// PageSize and PageNo are parsed inside the try, so bad page values reach
				// catchException.
				Element resElement = dao.executeQuerySql(Integer.parseInt(pagesize),Integer.parseInt(pageno));
				xmlDoc.getRootElement().getChild("Response").addContent(resElement);
				xmlDoc.getRootElement().getChild("Response").getAttribute("result").setValue("0"); 
				
			}catch(Exception ex){
				this.catchException(ex);
			}
			return xmlDoc;
		
	}
	/**
   * @功能描述 <p>拿到待办文件</p>
   */
	public Document getPendJobList(){
		// Returns the session user's pending jobs whose isvisited is '0', newest sendtime first,
		// in one response.
		Document xmlDoc = this.getRequest();
		String userid = xmlDoc.getRootElement().getChild("Session").getChildTextTrim("userid");
		StringBuffer sql = new StringBuffer();
		sql.append(" select * from pcmc_pendjob ");
		sql.append("  where isvisited = '0' ");
		sql.append("    and userid = ?");
		sql.append(" order by sendtime desc ");
		PlatformDao dao = new PlatformDao();
		try{
			List<Long> data = new ArrayList<Long>();
			data.add(new Long(userid));
			dao.setSql(sql.toString()); 
			dao.setBindValues(data);
			Element resultElement = dao.executeQuerySql(-1, 1);
			xmlDoc.getRootElement().getChild("Response").addContent(resultElement);
			xmlDoc.getRootElement().getChild("Response").getAttribute("result").setValue("0");
		}catch(Exception e){
			this.catchException(e);
		}
		return xmlDoc;
	}
	/**
   * @功能描述 <p>判断角色有没有对应交易的权限</p>
   */
	public Document getRoleActExits(){
		// Returns the pcmc_role_act rows matching roleid, oprid and action; a returned Record
		// means the role has that action, none means it does not.
		Document xmlDoc = this.getRequest();
		Element dataElement = xmlDoc.getRootElement().getChild("Request").getChild("Data");
		String roleid = dataElement.getChildTextTrim("roleid");
		String oprid = dataElement.getChildTextTrim("oprid");
		String action = dataElement.getChildTextTrim("action");
		StringBuffer sql = new StringBuffer();
		ArrayList bvals = new ArrayList();
		PlatformDao dao = new PlatformDao();
		try{
			sql.append(" select * from pcmc_role_act where roleid=? and oprid=? and action=? ");
			dao.setSql(sql.toString());
			// roleid goes through the long convertor, while most ids elsewhere in this class use
			// the double convertor.
			bvals.add(SqlTypes.getConvertor("long").convert(roleid, null));
			bvals.add(oprid);
			bvals.add(action);
			dao.setBindValues(bvals);
			Element resultElement = dao.executeQuerySql(-1, 1);
			xmlDoc.getRootElement().getChild("Response").addContent(resultElement);
			xmlDoc.getRootElement().getChild("Response").getAttribute("result").setValue("0");
		}catch(Exception e){
			this.catchException(e);
		}
		return xmlDoc;
	}
	
	/**
	 * 部门+系统注册的角色信息
	 */
	
	public void getRoleList()
	{
		// Pages roles with subsystem, organisation type parameter and department names, filtered
		// by partial subsystem and role names, an optional subsystem id and the departments
		// granted by the BRCH data privilege; it returns nothing and leaves the result in the
		// request document.
		Document xmlDoc = this.getRequest();
		PlatformDao dao = new PlatformDao();
		try{
			//业务定义数据权限专用
			IDataPriv idp = PrivFactory.getDataType("BRCH");
			List<PrivDataBean> l = idp.getDataPriv("ID");
			Element pageElement = xmlDoc.getRootElement().getChild("Request").getChild("PageInfo");
			String pageNo = pageElement.getChildTextTrim("PageNo");
			String pageSize = pageElement.getChildTextTrim("PageSize");
			Element dataElement = xmlDoc.getRootElement().getChild("Request").getChild("Data");
			String cnname = "";
			String rolename = "";
			cnname = dataElement.getChildTextTrim("cnname");
			rolename = dataElement.getChildTextTrim("rolename");
			Integer subsysid=StringUtil.asInteger(req.getReqDataStr("subsysid"));
			List<Object> data = new ArrayList<Object>();
			StringBuffer sql = new StringBuffer();
			sql.append("select a.*,b.cnname,c.gorgtype,d.parana,e.deptname from pcmc_role a  ");
			sql.append("inner join pcmc_subsys b on a.subsysid = b.subsysid and (b.issystem='1' or b.issystem is null) ");
			sql.append("left join pcmc_role_org c on  a.roleid = c.roleid ");
			sql.append("left join bdss_base_para d on  d.paratp = 'rlorgtp' and c.gorgtype = d.paracd ");
			sql.append("left join pcmc_dept e on  a.deptid = e.deptid where 1=1 ");
			
			// cnname and rolename are skipped only when null; an empty value adds the pattern
			// "%%".
			if(cnname!=null){
				sql.append(" and b.cnname like  ?");
				data.add("%"+cnname+"%");
			}
			if(rolename!=null){
				sql.append(" and a.rolename like ? ");
				data.add("%"+rolename+"%");
			}
			if(subsysid!=null)
			{
				sql.append(" and a.subsysid =  ?");
				data.add(subsysid);
			}
			// Groups become one bracketed OR chain: [[1,2],[3]] gives and (a.deptid in (?,?) or
			// a.deptid in (?)) with binds 1, 2, 3; deleteCharAt drops each trailing comma and the
			// outer bracket closes only when a group exists.
			List<List<String>> privDataList = DataPrivUtil.getDeptIdSqlArray(l);
			if(privDataList!=null)
			{
				for(int index=0;index < privDataList.size(); index++)
				{
					List<String> lists = privDataList.get(index);
					if(index==0)
					{
						sql.append(" and (a.deptid in (");
						for (String item:lists) {
							sql.append("?,");
							data.add(item);
						}
						sql.deleteCharAt(sql.length()-1);
						sql.append(")");
					}else{
						sql.append(" or a.deptid in (");
						for (String item:lists) {
							sql.append("?,");
							data.add(item);
						}
						sql.deleteCharAt(sql.length()-1);
						sql.append(")");
					}
					
				}
				//闭合部门条件的括号
				if(privDataList.size()>0)sql.append(")");
			}
			sql.append(" order by b.cnname,a.rolename");
			dao.setSql(sql.toString());
			dao.setBindValues(data);
			Element resultElement = dao.executeQuerySql(
					Integer.parseInt(pageSize),
					Integer.parseInt(pageNo));
			xmlDoc.getRootElement().getChild("Response").addContent(resultElement);
			// Success is recorded through setErrorNo, not through the Response result attribute.
			this.setErrorNo("0");
		}catch(Exception e){
			this.catchException(e);
		}
	}
	
	/**
	   * @功能描述 <p>获取客户号详细信息</p>
	   */
	public Document getCustDetail(){
		// Returns one bcrm_cfb_lnkm row by lnkmid, with the PageInfo element removed before it is
		// appended.
		Document xmlDoc = this.getRequest();
		PlatformDao dao = new PlatformDao();
		Element dataElement = xmlDoc.getRootElement().getChild("Request").getChild("Data");
		String lnkmid = dataElement.getChildTextTrim("lnkmid");
		try{
			List<Long> data = new ArrayList<Long>();
			StringBuffer sql = new StringBuffer("select * from bcrm_cfb_lnkm ");
			sql.append("where lnkmid =? ");
			dao.setSql(sql.toString());
			data.add(new Long(lnkmid));
			dao.setBindValues(data);
			Element masterData = dao.executeQuerySql(-1, 1);

			masterData.removeChild("PageInfo");
			xmlDoc.getRootElement().getChild("Response").addContent(masterData);
			xmlDoc.getRootElement().getChild("Response").getAttribute("result").setValue("0");
		}catch (Exception e) {
			this.catchException(e);
		}
		return xmlDoc;
	}
	/**
	   * @功能描述 <p>获得客户号列表</p>
	   */
	public Document getCustList(){
		// Pages bcrm_cfb_lnkm rows ordered by lnkmid; only custid and lnkmna narrow the query,
		// each as a partial match when non-null.
		try{
			Document xmlDoc = this.getRequest();
			Element pageElement = xmlDoc.getRootElement().getChild("Request").getChild("PageInfo");
			
			int pageno = req.getPageNo();
			int pagesize = req.getPageSize();
			int recs = 0;
			
			Element dataElement = xmlDoc.getRootElement().getChild("Request").getChild("Data");
			String lnkmid = req.getReqDataStr("lnkmid");
			String custid = req.getReqDataStr("custid");
			String lnkmna = req.getReqDataStr("lnkmna");
			String lnkmtt = req.getReqDataStr("lnkmtt");
			String cmncid = req.getReqDataStr("cmncid");
			StringBuffer sql = new StringBuffer();
			List<String> data = new ArrayList<String>();
			sql.append(" select * from bcrm_cfb_lnkm where 1=1 ");
			if(custid!=null){
				sql.append(" and custid like ?");
				data.add("%"+custid+"%");
			}
			if(lnkmna!=null){
				sql.append(" and lnkmna like ?");
				data.add("%"+lnkmna+"%");
			}
			sql.append(" order by lnkmid");
			PlatformDao dao = new PlatformDao();
			dao.setBindValues(data);
			dao.setSql(sql.toString());
			// The whole result element goes to addRspDataChld, with page size and number from req.
			req.addRspDataChld(dao.executeQuerySql(pagesize, pageno));
			setErrorNo("0");
		}catch(Exception e){
			this.catchException(e);
		}
		return req.getPkg();
	}
	/**
	 * 查询子系统列表
	 */
	public Document getSubSyss(){
		// A subsysid must come through req; subsystems whose ids appear in any data map are then
		// listed by id in one page, with no corpcode filter.
		try{
			int pageno = req.getPageNo();
			int pagesize = req.getPageSize();
			int recs = 0;
			Long subsysid = StringUtil.asLong(req.getReqDataStr("subsysid"));
			List reqrcds = req.getReqDataMaps();
			if(subsysid==null)
				throw new BimisException("1001","需要子系统ID!");
			List subsysids = new ArrayList();
			Iterator iter = reqrcds.iterator();
			while(iter.hasNext()){
				Map reqrcd = (Map)iter.next();
				// subsysid is overwritten per data map; a value that does not convert gives null
				// and is skipped.
				subsysid = StringUtil.asLong(reqrcd.get("subsysid"));
				if(subsysid!=null)subsysids.add(subsysid);
			}
			JrafSession bimis = rootSession.getSubSession("bimis");
			Criteria cr = bimis.getSession().createCriteria(PcmcSubsys.class);
			if (subsysids.size() > 0)cr.add(Restrictions.in("subsysid", subsysids));
			cr.addOrder(Order.asc("subsysid"));
			List rs = cr.list();
			recs = rs.size();
			pagesize=recs;pageno=1;
			Iterator iter1 = rs.iterator();
			while(iter1.hasNext()){
				PcmcSubsys subsys = (PcmcSubsys)iter1.next();
				req.addRspData(subsys.toXmlList());
			}
			buildPageInfo(pagesize,pageno,recs);
			setErrorNo("0");
		}catch(Exception ex){
			this.catchException(ex);
		}
		return req.getPkg();
	}
	
	/**
	 * Runs the named SQL getGrantRoles with userid, subsysid and the request's corpcode as named
	 * parameters and returns its records with a success hint.
	 */
	public Document getGrantRoleList(){
		CommonDao commonDao = null;
		
		try{
			String userid = req.getReqDataStr("userid");
			String subsysid = req.getReqDataStr("subsysid");
			commonDao = new CommonDao(JrafSession.getCurrentRootSession().getSubSession("bimis"));
			HashMap<String,Object> paraMap = new HashMap<String,Object>();
			paraMap.put("userid", userid);
			paraMap.put("subsysid", subsysid);
			
			paraMap.put("corpcode", req.getCorpcode());
			Element results = commonDao.queryByNamedSql("getGrantRoles", paraMap);
			req.addRspData(results.removeContent());
			setErrorNo("0");
			setHintMsg("查询已授权角色成功！");
		}catch(Exception e){
			// Failures set -1 with a failure hint and log only the message; catchException is not
			// used here.
			setErrorNo("-1");
			setHintMsg("查询已授权角色失败！");
			log.logError(e.getMessage());
		}
		return req.getPkg(); 
	}
	
	
	/**
	 * Works like getGrantRoleList with the named SQL getUnGrantRoles, the same three parameters
	 * and the same error handling.
	 */
	public Document getUnGrantRoleList(){
		CommonDao commonDao = null;
		
		try{
			String userid = req.getReqDataStr("userid");
			String subsysid = req.getReqDataStr("subsysid");
			commonDao = new CommonDao(JrafSession.getCurrentRootSession().getSubSession("bimis"));
			HashMap<String,Object> paraMap = new HashMap<String,Object>();
			paraMap.put("userid", userid);
			paraMap.put("subsysid", subsysid);
			
			paraMap.put("corpcode", req.getCorpcode());
			Element results = commonDao.queryByNamedSql("getUnGrantRoles", paraMap);
			req.addRspData(results.removeContent());
			setErrorNo("0");
			setHintMsg("查询未授权角色成功！");
		}catch(Exception e){
			setErrorNo("-1");
			setHintMsg("查询未授权角色失败！");
			log.logError(e.getMessage());
		}
		return req.getPkg(); 
	}
}
