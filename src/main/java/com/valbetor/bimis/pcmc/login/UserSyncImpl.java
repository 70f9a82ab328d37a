/*
 * Copies users and organizations from remote user and org web services into the local pcmc_user
 * and pcmc_dept tables. Each public method gets service stubs for the URLs held in LoginSyncFilter
 * and builds a CommonDao on the current JRAF session. Local rows are looked up by code through
 * PcmcUserHome and PcmcDeptHome. Missing departments are inserted by raw SQL, with numeric ids
 * from convertBigDecimal, while users, and the departments touched while linking them, go through
 * the DAO's save and update. syncAllUser calls syncDepartment first, so missing departments are
 * inserted before any user is linked to one.
 */
package com.valbetor.bimis.pcmc.login;

import cn.valbetor.uap.wsdl.services.org.Org;
import cn.valbetor.uap.wsdl.services.org.OrgService;
import cn.valbetor.uap.wsdl.services.org.OrgServiceServiceLocator;
import cn.valbetor.uap.wsdl.services.user.User;
import cn.valbetor.uap.wsdl.services.user.UserService;
import cn.valbetor.uap.wsdl.services.user.UserServiceServiceLocator;

import com.valbetor.bimis.pcmc.db.PcmcDept;
import com.valbetor.bimis.pcmc.db.PcmcDeptHome;
import com.valbetor.bimis.pcmc.db.PcmcUser;
import com.valbetor.bimis.pcmc.db.PcmcUserHome;
import com.valbetor.bimis.pcmc.filter.LoginSyncFilter;
import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.conf.BimisConf;
import com.valbetor.jraf.db.CommonDao;
import com.valbetor.jraf.security.UserAuthenticator;
import com.valbetor.jraf.services.JrafSessionFactory;
import com.valbetor.jraf.util.Crypto;
import com.valbetor.jraf.util.StringUtil;

import java.math.BigDecimal;
import java.net.URL;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.hibernate.Query;

public class UserSyncImpl implements IUserSync {
	/**
	 * Both locators are shared by all methods, and each method asks them for a stub bound to the
	 * service URL currently held in LoginSyncFilter.
	 */
	private UserServiceServiceLocator userLocator = new UserServiceServiceLocator();
	private OrgServiceServiceLocator orgLocator = new OrgServiceServiceLocator();

	/**
	 * Creates or updates a local user for each remote user of application LoginSyncFilter.appId
	 * and returns a status-1 message. Any failure in the paging loop is rethrown as a
	 * BimisException with code "-999" that wraps the cause.
	 */
	public ResultMessage syncAllUser() throws Exception {
		UserService userService = userLocator.getUserService(new URL(LoginSyncFilter.userServiceUrl));
		OrgService orgService = orgLocator.getOrgService(new URL(LoginSyncFilter.orgServiceUrl));
		CommonDao commonDao = new CommonDao(JrafSessionFactory.getInstance()
				.getCurrentSession());
		// The transaction opened here is committed only after the last page has been flushed.
		commonDao.beginTransaction();
		
		ResultMessage rm = new ResultMessage();
		rm.setOprName("同步所有用户");
		rm.setStatus(1);

		// 同步部门树
		syncDepartment();
		PcmcUser pcmcUser = null;
		Set<PcmcUser> userSet = new HashSet<PcmcUser>();
		PcmcDept dept = null;
		Iterator<PcmcUser> userIt = null;
		User user = null;
		Object[] users = null;
		Object[] orgs = null;
		long totalSize = userService.getAppUserTotalSize(LoginSyncFilter.appId);
		long orgTotalSize= orgService.getAllOrgTotalSize();
		int limit = 500;
		int pageCount = 0;
		// 1200 users give 1200 / 500 + 1 = 3 pages at offsets 0, 500 and 1000. Exactly 1000 users
		// also give 3 pages, the last starting at offset 1000, past the end. Zero users give no
		// pages.
		if ((int)totalSize != 0){
			pageCount =  (int)(totalSize / limit) + 1;
		}
		try{
			// Every page looks its users' orgs up among all orgs, fetched once.
			orgs = orgService.getAllOrgByPage(0,(int)orgTotalSize);
			for (int i = 0; i < pageCount; i++) {
				// Users are paged by offset and limit, so page i covers entries i*500 to i*500+499.
				users = userService.getAppUserListByPage(LoginSyncFilter.appId,i * limit,limit);
				for (int j = 0; j < users.length; j++) {
					user = (User)users[j];
					userIt = PcmcUserHome.findByCode(user.getName());
					// Set only when the matching department had to be created, which picks save
					// over update below.
					boolean saveFlag = false;
					if (!userIt.hasNext()) {
						pcmcUser = new PcmcUser();
						pcmcUser.setUsercode(user.getName());
						pcmcUser.setUsername(user.getAlias());
						pcmcUser.setRemark(user.getRemark());
						// The local disable flag inverts the remote state: state "0" gives "1",
						// and any other state gives "0".
						pcmcUser.setDisable(user.getState().equals("0") ? "1" : "0");
						// Every newly created local user gets the same fixed default password,
						// encoded with the key of the setting pcmc.password.key.
						pcmcUser.setUserpwd(Crypto.encodeByKey(BimisConf.getSetting("pcmc.password.key"), "888888"));
						pcmcUser.setPagesize(20L);
						pcmcUser.setMenutype("1");
						// A new user takes the corp code of whoever is logged in and running the
						// sync.
						pcmcUser.setCorpcode(UserAuthenticator.currentAuthenticator().getUser().getCorpcode());
						
						String orgId = user.getOrgId();
						// The remote root org id is remapped to LoginSyncFilter.itemRootDept
						// before any lookup, so users of the root land in the local item root
						// department.
						if(LoginSyncFilter.rootDept.equalsIgnoreCase(orgId)) {
							orgId = LoginSyncFilter.itemRootDept;
						}
						// If no fetched org carries this id, the user is linked to this lookup's
						// result, which may be null.
						dept = PcmcDeptHome.findByCode(orgId);
						
						// Linear scan over all orgs. The first match refreshes or creates its
						// department, adds the user to that department's user set and ends the
						// scan.
						for(int k=0;k<orgs.length;k++){
							Org org = (Org)orgs[k];
							if(org.getOrgId().equals(orgId)){
								dept = PcmcDeptHome.findByCode(orgId);
								if( dept == null){
									dept = new PcmcDept();
									saveFlag = true;
								}
								dept.setDeptcode(org.getOrgId());
								dept.setDeptname(org.getOrgName());
								String upOrgId = null;
								dept.setLevelp(1L);
								userSet = dept.getPcmcUsers();
								userSet.add(pcmcUser);
								dept.setPcmcUsers(userSet);
								if(saveFlag){
									//set parent dept
									if(LoginSyncFilter.rootDept.equalsIgnoreCase(org.getUpOrgId())) {
										upOrgId = LoginSyncFilter.itemRootDept;
										dept.setPdeptid(Long.parseLong(upOrgId));
									}else{
										dept.setPdeptid(Long.parseLong(org.getUpOrgId()));
									}
									commonDao.save(dept);
								}else{
									commonDao.update(dept);
								}
								break;
							}
						}
						pcmcUser.setPcmcDept(dept);
						commonDao.save(pcmcUser);
					}else{
						pcmcUser = userIt.next();
						// The remote "admin" account is never updated, so its local name, state
						// and department stay as they are.
						if("admin".equals(user.getName()))
							continue;
						// 更新
						pcmcUser.setUserid(pcmcUser.getUserid());
						pcmcUser.setUsername(user.getAlias());
						pcmcUser.setRemark(user.getRemark());
						pcmcUser.setDisable(user.getState().equals("0") ? "1" : "0");
						
						// The department handling repeats the creation branch. An existing user
						// keeps its password, page size, menu type and corp code.
						String orgId = user.getOrgId();
						if(LoginSyncFilter.rootDept.equalsIgnoreCase(orgId)) {
							orgId = LoginSyncFilter.itemRootDept;
						}
						dept = PcmcDeptHome.findByCode(orgId);
						
						for(int k=0;k<orgs.length;k++){
							Org org = (Org)orgs[k];
							if(org.getOrgId().equals(orgId)){
								dept = PcmcDeptHome.findByCode(orgId);
								if( dept == null){
									dept = new PcmcDept();
									saveFlag = true;
								}
								dept.setDeptcode(org.getOrgId());
								dept.setDeptname(org.getOrgName());
								String upOrgId = null;
								dept.setLevelp(1L);
								userSet = dept.getPcmcUsers();
								userSet.add(pcmcUser);
								dept.setPcmcUsers(userSet);
								if(saveFlag){
									//set parent dept
									if(LoginSyncFilter.rootDept.equalsIgnoreCase(org.getUpOrgId())) {
										upOrgId = LoginSyncFilter.itemRootDept;
										dept.setPdeptid(Long.parseLong(upOrgId));
									}else{
										dept.setPdeptid(Long.parseLong(org.getUpOrgId()));
									}
									commonDao.save(dept);
								}else{
									commonDao.update(dept);
								}
								break;
							}
						}
						pcmcUser.setPcmcDept(dept);
						commonDao.update(pcmcUser);
					}
					// Flushes at j = 0, 25, 50 and so on within each page; the flush after the
					// loop pushes the rest of the page.
					if (j%25 == 0)
						commonDao.flushSession();
					
				}
				commonDao.flushSession();
			}
			
			commonDao.flushSession();
			commonDao.commitTransaction();
		}catch(Exception e){
			rm.setStatus(0);
			// Names the user being processed when the error struck. The name is empty if the
			// failure came before the first user was read.
			rm.setErrorMessage("同步用户【" + (user != null ? user.getName() : "") + "】时异常");
			throw new BimisException("-999",e);
		}
		return rm;
	}

	/**
	 * 同步用户，会转换用户的的部门和机构信息
	 * @param pcmcUser
	 */
	public ResultMessage syncUser(PcmcUser pcmcUser) throws Exception {
		// Refreshes the given user from the remote service by its code, resets the password to the
		// default, and takes its department and corp code from the local department of its org.
		UserService userService = userLocator.getUserService(new URL(LoginSyncFilter.userServiceUrl));
		orgLocator.getOrgService(new URL(LoginSyncFilter.orgServiceUrl));
		CommonDao commonDao = new CommonDao(JrafSessionFactory.getInstance().getCurrentSession());
		User user = userService.getUser(pcmcUser.getUsercode(), LoginSyncFilter.appId);
		
		pcmcUser.setUsercode(user.getName());
		pcmcUser.setUsername(user.getAlias());
		pcmcUser.setRemark(user.getRemark());
		pcmcUser.setDisable(user.getState().equals("0") ? "1" : "0");
		pcmcUser.setUserpwd(Crypto.encodeByKey(BimisConf.getSetting("pcmc.password.key"), "888888"));
		pcmcUser.setPagesize(20L);
		pcmcUser.setMenutype("1");
		
		String orgId = user.getOrgId();
		if(LoginSyncFilter.rootDept.equalsIgnoreCase(orgId)) {
			orgId = LoginSyncFilter.itemRootDept;
		}
		
		// The department must already exist locally; otherwise dept is null and reading its corp
		// code throws NullPointerException.
		PcmcDept dept = PcmcDeptHome.findByCode(orgId);
		pcmcUser.setPcmcDept(dept);
		pcmcUser.setCorpcode(dept.getCorpcode());
		
		// Saved with save rather than update and flushed at once. This method opens and commits no
		// transaction of its own.
		commonDao.save(pcmcUser);
		
		commonDao.flushSession();
		
		ResultMessage rm = new ResultMessage();
		rm.setOprName("同步用户");
		rm.setStatus(1);
		return rm;
	}

	/**
	 * 同步部门
	 * @throws Exception
	 */
	public void syncDepartment() throws Exception{
		// Inserts each remote org that has no local department with the same code, fetching all
		// orgs as a single page sized by getAllOrgTotalSize. Existing departments are not changed.
		OrgService orgService = orgLocator.getOrgService(new URL(LoginSyncFilter.orgServiceUrl));
		CommonDao commonDao = new CommonDao(JrafSessionFactory.getInstance().getCurrentSession());
		Object[] orgs = null;
		long orgTotalSize = orgService.getAllOrgTotalSize();
		orgs = orgService.getAllOrgByPage(0,(int)orgTotalSize);
		for(int i=0;i<orgs.length;i++){
			Org org = (Org)orgs[i];
			PcmcDept dept = PcmcDeptHome.findByCode(org.getOrgId());
			if( dept == null){
		    // deptid is the converted org id and deptcode keeps the org id text. brsmna repeats
		    // the org name, and linkman, phone and remark are blank.
		    StringBuffer queryStr = new StringBuffer("insert into pcmc_dept(deptid,deptcode,pdeptid,levelp,deptname,linkman,phone,remark,brsmna,corpcode) values(?,?,?,?,?,?,?,?,?,?)  ");
		    Query query = commonDao.getSession().createSQLQuery(queryStr.toString());
		    query.setBigDecimal(0,convertBigDecimal(org.getOrgId()));
			query.setString(1, org.getOrgId());
			// An org whose parent is the remote root becomes its own parent. Others get their
			// parent's converted id, unlike the Long.parseLong parent ids set in syncAllUser.
			if(LoginSyncFilter.rootDept.equalsIgnoreCase(org.getUpOrgId())) {
				query.setBigDecimal(2,convertBigDecimal(org.getOrgId()));
			}else{
				query.setBigDecimal(2,convertBigDecimal(org.getUpOrgId()));
			}
			query.setInteger(3, 1);
			query.setString(4, org.getOrgName());
			query.setString(5, "");
			query.setString(6, "");
			query.setString(7, "");
			query.setString(8, org.getOrgName());
			query.setString(9, UserAuthenticator.currentAuthenticator().getUser().getCorpcode());
			query.executeUpdate();
			// i counts every org, skipped ones included, so a flush follows only inserts made at
			// index 0, 25, 50 and so on.
			if (i%25 == 0)
				commonDao.flushSession();
			}
		}
	}
	
	/**
	 * Inserts the same missing departments as syncDepartment, but fetches them in pages of 100 and
	 * leaves corpcode out of the insert. Returns a status-1 message.
	 */
	public ResultMessage syncAllDepartment() throws Exception{
		OrgService orgService = orgLocator.getOrgService(new URL(LoginSyncFilter.orgServiceUrl));
		CommonDao commonDao = new CommonDao(JrafSessionFactory.getInstance().getCurrentSession());
		
		Object[] orgs = null;
		long totalSize = orgService.getAllOrgTotalSize();
		int pageSize = 100;
		
		// Pages of 100 by offset and limit: 250 orgs give 3 pages.
		for(int i=0;i*pageSize<totalSize;i++){

			orgs = orgService.getAllOrgByPage(i * pageSize,pageSize);
			int j=0;
			for(;j<orgs.length;j++){
				Org org = (Org)orgs[j];
				PcmcDept dept = PcmcDeptHome.findByCode(org.getOrgId());
				if( dept == null){
			    StringBuffer queryStr = new StringBuffer("insert into pcmc_dept");
			    queryStr.append("(deptid,deptcode,pdeptid,levelp,deptname,linkman,phone,remark,brsmna)");
			    queryStr.append(" values(?, ?, ?, ?, ?, ?, ?, ?, ?)");
			    
			    Query query = commonDao.getSession().createSQLQuery(queryStr.toString());
			    query.setBigDecimal(0,convertBigDecimal(org.getOrgId()));
				query.setString(1, org.getOrgId());
				if(LoginSyncFilter.rootDept.equalsIgnoreCase(org.getUpOrgId())) {
					query.setBigDecimal(2,convertBigDecimal(org.getOrgId()));
				}else{
					query.setBigDecimal(2,convertBigDecimal(org.getUpOrgId()));
				}
				query.setInteger(3, 1);
				query.setString(4, org.getOrgName());
				query.setString(5, "");
				query.setString(6, "");
				query.setString(7, "");
				query.setString(8, org.getOrgName());
				
				query.executeUpdate();
				// j restarts at 0 on every page, so the first org of each page is followed by a
				// flush whenever it was inserted.
				if (j%25 == 0)
					commonDao.flushSession();
				}
			}
			
		}
		
		ResultMessage rm = new ResultMessage();
		rm.setOprName("同步所有部门");
		rm.setStatus(1);
		return rm;
		
	}
	
	/**
	 * Runs the full syncDepartment and reports success. The outcome does not depend on the
	 * department passed in.
	 */
	public ResultMessage syncDepartment(PcmcDept dept) throws Exception{
		syncDepartment();
		ResultMessage rm = new ResultMessage();
		rm.setOprName("同步部门");
		rm.setStatus(1);
		return rm;
	}

	// TODO 暂不分配默认角色
	public void assignDefalutRole(PcmcUser user) throws Exception {
	}
	
	/**
	 * Turns an org id into the numeric key used for deptid and pdeptid; null or empty gives 0.
	 * After trimming, a leading "0" gets a "1" put in front so the zeros survive: " 0012 " becomes
	 * 10012. The zero check runs before punctuation is dropped, so "-05" ends as 5.
	 */
	private static BigDecimal convertBigDecimal(String resultStr) {
		
		if(("".equals(resultStr)) || (resultStr == null)){
			return new BigDecimal("0");
		}
		
		resultStr = resultStr.trim();
		if(resultStr.startsWith("0")){
			resultStr = "1" + resultStr;
		}
		
		// If nothing is left, as for "--", new BigDecimal below throws NumberFormatException.
		resultStr = resultStr.replaceAll("[^0-9A-Za-z]", "");   
		
		// 字母替换为对应数字
		Pattern p = Pattern.compile("[a-zA-Z]");       
		Matcher m = p.matcher(resultStr); 
		StringBuffer sb = new StringBuffer(50);
		while(m.find()){   
			m.appendReplacement(sb,""+ StringUtil.convertUpperCharactersToNumber(m.group().toUpperCase()));   
		}
		m.appendTail(sb);

		BigDecimal original = new BigDecimal(sb.toString());

		// A string of plain digits already has scale 0, so in that case setScale rounds nothing
		// away.
		return original.setScale(0,BigDecimal.ROUND_HALF_DOWN);  
	}


}
