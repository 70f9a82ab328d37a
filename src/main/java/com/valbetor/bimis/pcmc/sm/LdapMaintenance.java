/*
 * Keeps local directory-object tables in step with an LDAP server and manages links between
 * directory groups or users and local roles, as request handlers on an Actor. Every handler except
 * doPost first requires a current UserAuthenticator, reads paging and request data from req, and
 * works through the Hibernate home classes under the "bimis" sub-session. flushADGroups rebuilds
 * the PcmcAdobj, PcmcAdgroup, PcmcAduser and PcmcAdgroupuser rows from the server. The role
 * handlers then create, replace or delete PcmcAdobjrole links against those rows. Handlers that
 * write open a rootSession transaction and roll it back on any exception, and all report through
 * the error number, message and hint on the returned request package.
 */
package com.valbetor.bimis.pcmc.sm;

import com.valbetor.bimis.pcmc.auth.LDAPUser;
import com.valbetor.bimis.pcmc.auth.LocalUser;
import com.valbetor.bimis.pcmc.db.PcmcAdgroup;
import com.valbetor.bimis.pcmc.db.PcmcAdgroupHome;
import com.valbetor.bimis.pcmc.db.PcmcAdgroupuser;
import com.valbetor.bimis.pcmc.db.PcmcAdgroupuserHome;
import com.valbetor.bimis.pcmc.db.PcmcAdgroupuserId;
import com.valbetor.bimis.pcmc.db.PcmcAdobj;
import com.valbetor.bimis.pcmc.db.PcmcAdobjHome;
import com.valbetor.bimis.pcmc.db.PcmcAdobjrole;
import com.valbetor.bimis.pcmc.db.PcmcAdobjroleHome;
import com.valbetor.bimis.pcmc.db.PcmcAdobjroleId;
import com.valbetor.bimis.pcmc.db.PcmcAduser;
import com.valbetor.bimis.pcmc.db.PcmcAduserHome;
import com.valbetor.bimis.pcmc.db.PcmcRole;
import com.valbetor.bimis.pcmc.db.PcmcRoleHome;
import com.valbetor.bimis.pcmc.db.PcmcSubsys;
import com.valbetor.bimis.pcmc.db.PcmcSubsysHome;
import com.valbetor.gw.base.ldap.LDAPClientFactory;
import com.valbetor.gw.base.ldap.client.LDAPClient;
import com.valbetor.gw.base.ldap.user.LDAPRoleInfo;
import com.valbetor.gw.base.ldap.user.LDAPUserInfo;
import com.valbetor.jraf.BimisException;
import com.valbetor.bimis.pcmc.auth.ldap.LDAPUserConf;
import com.valbetor.jraf.security.UserAuthenticator;
import com.valbetor.jraf.services.Actor;
import com.valbetor.jraf.services.JrafSession;
import com.valbetor.jraf.services.XmlAble;
import com.valbetor.jraf.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.jdom.Document;
import org.jdom.Element;

public class LdapMaintenance extends Actor {

	/**
	 * Adds no behaviour beyond Actor.doPost.
	 */
	@Override
	public Document doPost(Document pkg) {

		return super.doPost(pkg);
	}


	/**
	 * Pushes local users to the LDAP server. Every user from LocalUser.listAll is looked up by
	 * user code, and only those not already on the server are added with code, name and plain
	 * password. recs counts the users actually added and feeds both the hint and the page info. A
	 * single LDAPUserInfo is reused, with its three fields overwritten on each pass. The first
	 * failed add aborts the call, and users added before it stay on the server because no database
	 * transaction covers LDAP writes.
	 */
	public Document createLdapUsers(){
		try{
			UserAuthenticator ua = UserAuthenticator.currentAuthenticator();
			if(ua==null){
				throw new BimisException("0002","用户未登录");
			}
			int pageno = req.getPageNo();
			int pagesize = req.getPageSize();
			int recs = 0;
			rootSession.getSubSession("bimis");
			LDAPUserInfo userinfo = new LDAPUserInfo();
			LocalUser lu = new LocalUser();
			LDAPUserConf userconf = LDAPUserConf.getInstance();
			LDAPClient client = null;
			try{
				client = LDAPClientFactory.getInstance().getClient(userconf.getServerName());
				// A null return from connect is treated as a failed connection and reported as
				// 1001.
				if(client.connect()==null){
					throw new BimisException("1001","连接LDAP服务器失败!");
				}
				// The fresh LocalUser serves only to call listAll; the variable is then re-pointed
				// at each listed user in turn.
				Iterator users = lu.listAll().iterator();

				while(users.hasNext()){
					lu = (LocalUser)users.next();
					LDAPUserInfo exitsuser = client.getUserInfoByCode(lu.getUserCode());
					if(exitsuser!=null){
						continue;
					}
					userinfo.setUserCode(lu.getUserCode());
					userinfo.setUserName(lu.getUserName());
					userinfo.setUserPasswd(lu.getPlainPassword());
					if(!client.addUser(userinfo)){
						throw new BimisException("1002","添加LDAP用户失败!"+lu.getUserCode());
					}
					recs++;
				}
			}finally{
				if(client!=null){
					client.disconnect();
				}
			}
			this.buildPageInfo(pagesize, pageno, recs);
			this.setHintMsg("LDAP用户已创建"+recs+"个，请检查LDAP服务器！");
			this.setErrorNo("0");
		}catch(Exception ex){
			// A BimisException keeps its own code and message and gets this method appended to its
			// path. Any other exception is logged and reported as "-3" with its raw message.
			if(ex instanceof BimisException){
				BimisException be = (BimisException)ex;
				be.addPath("LdapMaintenance.createLdapUsers()");
				this.setErrorNo(be.getErrno());
				this.setErrorMsg(be.getErrmsg());
			}else{
				this.getLog().logError(ex);
				this.setErrorNo("-3");
				this.setErrorMsg("系统出错："+ex.getMessage());
			}
		}
		return this.req.getPkg();
	}

	/**
	 * Lists every user on the LDAP server, wraps each in an LDAPUser and calls loadInfo. Whatever
	 * loadInfo writes runs inside the rootSession transaction opened below, which commits only
	 * after the client has disconnected. Nothing here increments recs, so the page info carries
	 * zero.
	 */
	public Document flushLdapUsers(){
		try{
			UserAuthenticator ua = UserAuthenticator.currentAuthenticator();
			if(ua==null){
				throw new BimisException("0002","用户未登录");
			}
			int pageno = req.getPageNo();
			int pagesize = req.getPageSize();
			int recs = 0;
		rootSession.beginTransaction();
			LDAPUserConf userconf = LDAPUserConf.getInstance();
			LDAPClient client = null;
			try{
				client = LDAPClientFactory.getInstance().getClient(userconf.getServerName());
				client.connect();
				List users = client.listUsers();
				LDAPUserInfo userinfo = null;
				// A null list from listUsers behaves like an empty one.
				for(int i=0;users!=null&&i<users.size();i++){
					userinfo = (LDAPUserInfo)users.get(i);
					LDAPUser user = new LDAPUser(userinfo);
					user.loadInfo();
				}
			}finally{
				if(client!=null){
					client.disconnect();
				}
			}
			this.buildPageInfo(pagesize, pageno, recs);
			this.setErrorNo("0");
		rootSession.commitTransaction();
			this.setHintMsg("用户信息已刷新成功，请重新查询!");
		}catch(Exception ex){
			// The rollback has its own try, so a rollback failure is only logged and the original
			// exception still decides the reply.
			try{
			if(rootSession!=null){
				rootSession.rollbackTransaction();
			}
			}catch(Exception e){
				this.getLog().logError(e);
			}
			if(ex instanceof BimisException){
				BimisException be = (BimisException)ex;
				be.addPath("LdapMaintenance.flushLdapUsers()");
				this.setErrorNo(be.getErrno());
				this.setErrorMsg(be.getErrmsg());
			}else{
				this.getLog().logError(ex);
				this.setErrorNo("-3");
				this.setErrorMsg("系统出错："+ex.getMessage());
			}
		}
		return this.req.getPkg();
	}

	/**
	 * Rebuilds the synchronised directory objects from scratch. The transaction starts before the
	 * login check, so even that failure goes through the rollback path.
	 */
	public Document flushADGroups(){
		try{
			rootSession.beginTransaction();
			UserAuthenticator ua = UserAuthenticator.currentAuthenticator();
			if(ua==null){
				throw new BimisException("0002","用户未登录");
			}
			JrafSession mysession = rootSession.getSubSession("bimis");

			//先清空已同步的域用户信息
			mysession.getSession().createQuery("delete PcmcAdobj where objectClass in ('group','user')").executeUpdate();
			// These bulk HQL deletes clear the previous sync. Only PcmcAdobj rows of class group
			// or user are removed; rows of any other class stay. Because the deletes share the
			// transaction, a failure later in the rebuild restores them on rollback.
			mysession.getSession().createQuery("delete PcmcAdgroup").executeUpdate();
			mysession.getSession().createQuery("delete PcmcAdgroupuser").executeUpdate();
			mysession.getSession().createQuery("delete PcmcAduser").executeUpdate();

			LDAPUserConf userconf = LDAPUserConf.getInstance();
			LDAPClient client = null;
			try{
				client = LDAPClientFactory.getInstance().getClient(userconf.getServerName());
				client.connect();
				List roles = client.listRoles();
				LDAPRoleInfo roleinfo = null;
				// For each LDAP role, a PcmcAdobj keyed by the role GUID is stored first. A
				// PcmcAdgroup with the same GUID is then stored referencing it, and it also
				// carries the SID, CN, account name, group type and mail.
				for(int i=0;roles!=null&&i<roles.size();i++){
					roleinfo = (LDAPRoleInfo)roles.get(i);
					PcmcAdobj adobj = new PcmcAdobj(roleinfo.getGuid(),roleinfo.getDn(),roleinfo.getObjectClass(),"");
					adobj.setRemktx(roleinfo.getRemktx());
					adobj.setName(roleinfo.getName());
					PcmcAdobjHome.attachDirty(adobj);
					PcmcAdgroup adgroup = new PcmcAdgroup(roleinfo.getGuid(),adobj,roleinfo.getSid(),roleinfo.getCn(),roleinfo.getAcctna());
					adgroup.setGroupType(roleinfo.getGroupType());
					adgroup.setMail(roleinfo.getMail());

					PcmcAdgroupHome.attachDirty(adgroup);
					List members = roleinfo.getMembers();
					// Members are DN strings. Each is resolved with getUserByDN, and a DN that
					// resolves to no user is skipped without error.
					for(int j=0;members!=null&&j<members.size();j++){
						LDAPUserInfo user = client.getUserByDN((String)members.get(j));
						if(user==null){
							continue;
						}
						// A user in several groups is created only once per run. After the deletes
						// above, findById can return only a PcmcAduser attached earlier in this
						// loop. For example, a user in groups A and B gets one PcmcAdobj and one
						// PcmcAduser, whose contact fields are refreshed on each visit, plus two
						// links.
						PcmcAduser aduser = PcmcAduserHome.findById(user.getGuid());
						if(aduser==null){
							PcmcAdobj aduserobj = new PcmcAdobj(user.getGuid(),user.getDn(),user.getObjectClass(),user.getDomain());
							aduserobj.setRemktx(user.getRemktx());
							aduserobj.setName(user.getUserName());
							PcmcAdobjHome.attachDirty(aduserobj);
							aduser = new PcmcAduser(user.getGuid(),aduserobj,user.getSid(),user.getCn(),
									user.getUserCode());
						}
						aduser.setTelephoneNumber(user.getTelephoneNumber());
						aduser.setHomePhone(user.getHomePhone());
						aduser.setMobile(user.getMobile());
						aduser.setIpPhone(user.getIpPhone());
						aduser.setFacsimileTelephoneNumber(user.getFacsimileTelephoneNumber());
						aduser.setWwwhomePage(user.getWwwhomePage());
						aduser.setMail(user.getEmail());
						PcmcAduserHome.attachDirty(aduser);

						// The link key is the pair (user GUID, group GUID), so the example above
						// yields (u, A) and (u, B).
						PcmcAdgroupuserId adgrpuserid = new PcmcAdgroupuserId(user.getGuid(),roleinfo.getGuid());
						PcmcAdgroupuser adgrpuser = new PcmcAdgroupuser(adgrpuserid,adgroup,aduser);
						PcmcAdgroupuserHome.attachDirty(adgrpuser);
					}
				}
			}finally{
				if(client!=null){
					client.disconnect();
				}
			}
			// The error number is set before the commit. If the commit throws, the catch
			// overwrites it.
			this.setErrorNo("0");
			rootSession.commitTransaction();
			this.setHintMsg("域服务器对象同步成功！");
		}catch(Exception ex){
			try{
			if(rootSession!=null){
				rootSession.rollbackTransaction();
			}
			}catch(Exception e){
				this.getLog().logError(e);
			}
			if(ex instanceof BimisException){
				BimisException be = (BimisException)ex;
				be.addPath("LdapMaintenance.flushADGroups()");
				this.setErrorNo(be.getErrno());
				this.setErrorMsg(be.getErrmsg());
			}else{
				this.getLog().logError(ex);
				this.setErrorNo("-3");
				this.setErrorMsg("系统出错："+ex.getMessage());
			}
		}
		return this.req.getPkg();
	}

	/**
	 * 清除域角色对象的角色关联
	 */
	public Document delADObjRoles(){
		// Each request row names a directory object by GUID. For each object that exists, every
		// one of its role links is deleted. When isdelrole is set, the linked PcmcRole is deleted
		// as well. Unknown GUIDs and already-missing roles are skipped.
		try{
			rootSession.beginTransaction();
			UserAuthenticator ua = UserAuthenticator.currentAuthenticator();
			if(ua==null){
				throw new BimisException("0002","用户未登录");
			}
		    req.getPageNo();
		    req.getPageSize();
		    int recs = 0;

			req.getUserID();
			String sdelrole = req.getReqDataStr("isdelrole");
			//是否删除角色
			List adobjs = req.getReqDataMaps();
			// Only the exact string "1" enables role deletion; null or any other value leaves
			// roles in place.
			boolean isdelrole = "1".equals(sdelrole)?true:false;
			PcmcAdobj adobj = null;
			PcmcAdobjrole adobjrole = null;
			PcmcRole role = null;
			Long roleid = null;
			Map admap = null;
			String GUID = null;
			for(int i=0;i<adobjs.size();i++){
				admap = (Map)adobjs.get(i);
				GUID = (String)admap.get("GUID");
				adobj = PcmcAdobjHome.findById(GUID);
				if(adobj==null){
					continue;
				}
				Iterator adobjroles = adobj.getPcmcAdobjroles().iterator();
				while(adobjroles.hasNext()){
					adobjrole = (PcmcAdobjrole)adobjroles.next();
					roleid=adobjrole.getId().getRoleid();
					PcmcAdobjroleHome.delete(adobjrole);
					// Removing through the iterator keeps the loaded collection in line with the
					// deleted row without a ConcurrentModificationException.
					adobjroles.remove();
					if(isdelrole){
						role = PcmcRoleHome.findById(roleid);
						if(role==null){
							// This continue skips only the role delete for this one link; the
							// remaining links of the object are still processed.
							continue;
						}
						PcmcRoleHome.delete(role);
					}
				}
			}

		    this.setHintMsg("角色关联已删除!");
			rootSession.commitTransaction();
		}catch(Exception ex){
			try{
				if(rootSession!=null){
					rootSession.rollbackTransaction();
				}
				}catch(Exception e){
					this.getLog().logError(e);
				}
			if(ex instanceof BimisException){
				BimisException be = (BimisException)ex;
				be.addPath("LdapMaintenance.delADObjRoles()");
				this.setErrorNo(be.getErrno());
				this.setErrorMsg(be.getErrmsg());
			}else{
				this.getLog().logError(ex);
				this.setErrorNo("-3");
				this.setErrorMsg("系统出错："+ex.getMessage());
			}
		}

		// Saves the current result code and re-runs listADGroups to return the refreshed group
		// list. If the saved code is non-empty, it is put back, because listADGroups sets "0" on
		// success. For example, a failed delete reporting "-3" still reports "-3" after the
		// listing.
		String errno = this.req.getResponse().getAttributeValue("result");
		this.listADGroups();
		if(errno.length()>0){
			this.setErrorNo(errno);
		}
		return this.req.getPkg();
	}

	/**
	 * Links one directory object, named by the top-level GUID, to every role id in the request
	 * rows. Each match is persisted as a new PcmcAdobjrole keyed (roleid, GUID). Ids with no
	 * PcmcRole are skipped. Existing links of the object are not removed first.
	 */
	public Document addRolesToOneADGroup(){
		try{
			rootSession.beginTransaction();
			UserAuthenticator ua = UserAuthenticator.currentAuthenticator();
			if(ua==null){
				throw new BimisException("0002","用户未登录");
			}
			String GUID = req.getReqDataStr("GUID");
			List reqrcds = req.getReqDataMaps();
			// A missing or blank GUID is rejected as 1001 before any lookup.
			if(GUID==null||GUID.trim().length()==0){
				throw new BimisException("1001","GUID不能为空");
			}
			PcmcAdobj adobj = PcmcAdobjHome.findById(GUID);
			if(adobj==null){
				throw new BimisException("1002","域对象不存在！");
			}
			Map rcdmap = null;
			PcmcRole role = null;
			PcmcAdobjroleId adobjroleid =null;
			PcmcAdobjrole adobjrole = null;
			Long roleid = null;
			for(int i=0;i<reqrcds.size();i++){
				rcdmap = (Map)reqrcds.get(i);
				roleid = StringUtil.asLong(rcdmap.get("roleid"));
				role = PcmcRoleHome.findById(roleid);
				if(role==null){
					continue;
				}else{
					adobjroleid = new PcmcAdobjroleId(roleid,GUID);
					adobjrole = new PcmcAdobjrole(adobjroleid,adobj);
					PcmcAdobjroleHome.persist(adobjrole);
				}
			}

			rootSession.commitTransaction();

			this.setHintMsg("关联域组角色成功！");
			this.setErrorNo("0");
		}catch(Exception ex){
			try{
			if(rootSession!=null){
				rootSession.rollbackTransaction();
			}
			}catch(Exception e){
				this.getLog().logError(e);
			}
			if(ex instanceof BimisException){
				BimisException be = (BimisException)ex;
				be.addPath("LdapMaintenance.addRolesToOneADGroup()");
				this.setErrorNo(be.getErrno());
				this.setErrorMsg(be.getErrmsg());
			}else{
				this.getLog().logError(ex);
				this.setErrorNo("-3");
				this.setErrorMsg("系统出错："+ex.getMessage());
			}
		}
		return this.req.getPkg();
	}


	/**
	 * 通过域组对象，创建本地角色
	 */
	public Document addRolesFormADObj(){
		// Creates one role per request row in the subsystem given by subsysid, named rolename,
		// with remktx as the remark. Each new role is then linked to the directory object with the
		// row's GUID. Rows with a blank GUID are skipped entirely. A GUID that matches no object
		// still leaves a new role, just without a link.
		try{
			rootSession.beginTransaction();
			UserAuthenticator ua = UserAuthenticator.currentAuthenticator();
			if(ua==null){
				throw new BimisException("0002","用户未登录");
			}
			int pageno = req.getPageNo();
			int pagesize = req.getPageSize();
			int recs = 0;

			req.getUserID();
			Long subsysid = StringUtil.asLong(req.getReqDataStr("subsysid"));
			List roles = req.getReqDataMaps();

			if(subsysid==null){
				throw new BimisException("1001","子系统号不能为空");
			}
			rootSession.getSubSession("bimis");
			PcmcSubsys subsys = PcmcSubsysHome.findById(subsysid);
			if(subsys==null){
				throw new BimisException("1002","子系统号不存在!");
			}
			String rolename = null;
			String remark = null;
			String GUID = null;
			PcmcRole role = null;
			PcmcAdobj adobj=null;
			PcmcAdobjroleId adobjroleid = null;
			PcmcAdobjrole adobjrole = null;
			for(int i=0;i<roles.size();i++){
				Map attrs = (Map)roles.get(i);
				rolename = (String)attrs.get("rolename");
				remark = (String)attrs.get("remktx");
				GUID = (String)attrs.get("GUID");
				if(GUID==null||GUID.trim().length()==0){
					continue;
				}
				role = new PcmcRole(subsys,rolename);
				role.setRemark(remark);
				PcmcRoleHome.persist(role);
				adobj = PcmcAdobjHome.findById(GUID);
				if(adobj==null){
					continue;
				}
				// The link key takes the id the role received from the persist above, so the link
				// can only be built after persisting.
				adobjroleid = new PcmcAdobjroleId(role.getRoleid(),GUID);
				adobjrole = new PcmcAdobjrole(adobjroleid,adobj);
				PcmcAdobjroleHome.persist(adobjrole);
			}

			this.setHintMsg("新建角色成功!");

			this.buildPageInfo(pagesize, pageno, recs);
			this.setErrorNo("0");
			rootSession.commitTransaction();
		}catch(Exception ex){
			try{
			if(rootSession!=null){
				rootSession.rollbackTransaction();
			}
			}catch(Exception e){
				this.getLog().logError(e);
			}
			if(ex instanceof BimisException){
				BimisException be = (BimisException)ex;
				be.addPath("LdapMaintenance.addRoleFormADObj()");
				this.setErrorNo(be.getErrno());
				this.setErrorMsg(be.getErrmsg());
			}else{
				this.getLog().logError(ex);
				this.setErrorNo("-3");
				this.setErrorMsg("系统出错："+ex.getMessage());
			}
		}
		return this.req.getPkg();
	}

	//显示域组或者域用户的详细信息
	public Document getADObjDetail(){
		// A non-blank top-level GUID is required, but the objects shown come from the GUID values
		// in the request rows. For each object found, its objectClass chooses the related rows:
		// "group" gives the groups, "user" gives the users, and any other class gives the ous.
		// Each row's XML is added to the response.
		try{
			UserAuthenticator ua = UserAuthenticator.currentAuthenticator();
			if(ua==null){
				throw new BimisException("0002","用户未登录");
			}
			int pageno = req.getPageNo();
			int pagesize = req.getPageSize();
			int recs = 0;
			String GUID = req.getReqDataStr("GUID");
			List guids = req.getReqDataMaps();

			Iterator realobjs = null;
			if(GUID==null||GUID.trim().length()==0){
				throw new BimisException("0003","需要域对象的标识号GUID！");
			}

			rootSession.getSubSession("bimis");


			PcmcAdobj adobj = null;
			for(int i=0;i<guids.size();i++){
				GUID = (String)((Map)guids.get(i)).get("GUID");
				adobj = PcmcAdobjHome.findById(GUID);
				if(adobj==null){
					continue;
				}
				realobjs=null;
				if("group".equals(adobj.getObjectClass())){
					realobjs = adobj.getPcmcAdgroups().iterator();
				}else if ("user".equals(adobj.getObjectClass())){
					realobjs = adobj.getPcmcAdusers().iterator();
				}else{
					realobjs = adobj.getPcmcAdous().iterator();
				}
				while(realobjs.hasNext()){
					XmlAble realobj = (XmlAble)realobjs.next();
					this.req.addRspData(realobj.toXml());
				}
				// recs counts objects found, not XML elements emitted. Rows for one existing group
				// and one unknown GUID give recs 1.
				recs++;
			}
			// Setting pagesize to the record count presents everything as one page.
			pagesize=recs;

			this.buildPageInfo(pagesize, pageno, recs);

			this.setErrorNo("0");
		}catch(Exception ex){
			if(ex instanceof BimisException){
				BimisException be = (BimisException)ex;
				be.addPath("LdapMaintenance.getADObjDetail()");
				this.setErrorNo(be.getErrno());
				this.setErrorMsg(be.getErrmsg());
			}else{
				this.getLog().logError(ex);
				this.setErrorNo("-3");
				this.setErrorMsg("系统出错："+ex.getMessage());
			}
		}
		return this.req.getPkg();
	}

	/**
	 * 列示域组信息，以及域角色和本地角色对应关系
	 */
	public Document listADGroups(){
		try{
			UserAuthenticator ua = UserAuthenticator.currentAuthenticator();
			if(ua==null){
				throw new BimisException("0002","用户未登录");
			}
			int pageno = req.getPageNo();
			int pagesize = req.getPageSize();
			int recs = 0;

			Element adgroupxml = null;

			JrafSession mysession = rootSession.getSubSession("bimis");
			Criteria cr = mysession.getSession().createCriteria(PcmcAdobj.class);
			cr.add(Restrictions.eq("objectClass", "group"));
			cr.addOrder(Order.asc("objectClass"));
			cr.addOrder(Order.asc("name"));
			PcmcAdobj adobj = null;
			PcmcAdobjrole objrole=null;
			Iterator objroles = null;
			PcmcRole role = null;
			Long roleid = null;

			// Every PcmcAdgroup becomes one response element. Each role still present that is
			// linked to the group's PcmcAdobj is appended as a child list, and links whose role no
			// longer exists are skipped. recs is the group count.
			Iterator adgroups = PcmcAdgroupHome.listAll();
			while(adgroups.hasNext()){
				PcmcAdgroup adgroup = (PcmcAdgroup)adgroups.next();
				adobj = adgroup.getPcmcAdobj();
				adgroupxml = adgroup.toXml();
				objroles = adobj.getPcmcAdobjroles().iterator();
				while(objroles.hasNext()){
					objrole = (PcmcAdobjrole)objroles.next();
					roleid = objrole.getId().getRoleid();
					role = PcmcRoleHome.findById(roleid);
					if(role==null){
						continue;
					}
					adgroupxml.addContent(role.toXmlList());

				}
				this.req.addRspData(adgroupxml);
				recs++;
			}
			pagesize=recs;

			this.buildPageInfo(pagesize, pageno, recs);

			this.setErrorNo("0");
		}catch(Exception ex){
			if(ex instanceof BimisException){
				BimisException be = (BimisException)ex;
				be.addPath("LdapMaintenance.listADGroups()");
				this.setErrorNo(be.getErrno());
				this.setErrorMsg(be.getErrmsg());
			}else{
				this.getLog().logError(ex);
				this.setErrorNo("-3");
				this.setErrorMsg("系统出错："+ex.getMessage());
			}
		}
		return this.req.getPkg();
	}

	/**
	 * 列示可以关联到指定角色的域组或者域用户
	 */
	public Document listLdapRoles(){
		try{
			UserAuthenticator ua = UserAuthenticator.currentAuthenticator();
			if(ua==null){
				throw new BimisException("0002","用户未登录");
			}
			int pageno = req.getPageNo();
			int pagesize = req.getPageSize();
			int recs = 0;
			Long roleid = StringUtil.asLong(req.getReqDataStr("roleid"));
			String objectClass = req.getReqDataStr("objectClass");

			JrafSession bimisSession = rootSession.getSubSession("bimis");
			if(roleid==null){
				throw new BimisException("0003","角色ID不能为空");
			}
			PcmcRole role = PcmcRoleHome.findById(roleid);
			if(role==null){
				throw new BimisException("0004","角色不存在:"+roleid);
			}
			// The role's own fields are detached from their wrapper list and added first. The
			// directory-object rows follow them in the response.
			List rspinfo = role.toXmlList().removeContent();
			this.req.addRspData(rspinfo);

			// Collects the GUIDs already linked to this role, so the listing can mark them.
			Iterator objroles = bimisSession.getSession().createQuery("from PcmcAdobjrole where id.roleid=?")
					.setLong(0, roleid.longValue()).iterate();
			List checkroles = new ArrayList();
			while(objroles.hasNext()){
				checkroles.add(((PcmcAdobjrole)objroles.next()).getId().getGuid());
			}
			PcmcAdobj adobj = null;
			Criteria cr = bimisSession.getSession().createCriteria(PcmcAdobj.class);
			if(objectClass!=null&&objectClass.trim().length()!=0){
				cr.add(Restrictions.eq("objectClass", objectClass));
			}else{
				// With a blank objectClass, both users and groups are listed, ordered by class and
				// then name.
				cr.add(Restrictions.in("objectClass", new String[]{"user","group"}));
			}
			cr.addOrder(Order.asc("objectClass"));
			cr.addOrder(Order.asc("name"));
			Element xml = null;
			for(Iterator adobjs = cr.list().iterator();
				adobjs.hasNext();){
				adobj = (PcmcAdobj)adobjs.next();
				xml = adobj.toXml();
				if(checkroles.contains(adobj.getGuid())){
					// A linked object gets a _checked child holding its GUID. creditADRoles reads
					// that same field back to decide which links to keep.
					xml.addContent(new Element("_checked").setText(adobj.getGuid()));
				}
				this.req.addRspData(xml);
				recs++;
			}
			pagesize=recs;

			this.buildPageInfo(pagesize, pageno, recs);

			this.setErrorNo("0");
		}catch(Exception ex){
			if(ex instanceof BimisException){
				BimisException be = (BimisException)ex;
				be.addPath("LdapMaintenance.listLdapRoles()");
				this.setErrorNo(be.getErrno());
				this.setErrorMsg(be.getErrmsg());
			}else{
				this.getLog().logError(ex);
				this.setErrorNo("-3");
				this.setErrorMsg("系统出错："+ex.getMessage());
			}
		}
		return this.req.getPkg();
	}

	/**
	 * Replaces the whole set of links for one role. All PcmcAdobjrole rows for roleid are
	 * bulk-deleted, and a link is then recreated for each request row whose _checked names an
	 * existing object. For example, a role linked to A and B, with rows checked B and C, ends
	 * linked to B and C. Rows without _checked, or with unknown GUIDs, add nothing.
	 */
	public Document creditADRoles(){
		try{
			UserAuthenticator ua = UserAuthenticator.currentAuthenticator();
			if(ua==null){
				throw new BimisException("0002","用户未登录");
			}
			int pageno = req.getPageNo();
			int pagesize = req.getPageSize();
			int recs = 0;
			Long roleid = StringUtil.asLong(req.getReqDataStr("roleid"));
			List reqRcds = req.getReqDataMaps();

			if(roleid==null){
				throw new BimisException("0003","角色ID不能为空");
			}

			JrafSession bimisSession = rootSession.getSubSession("bimis");
			rootSession.beginTransaction();

			PcmcRole role = PcmcRoleHome.findById(roleid);
			if(role==null){
				throw new BimisException("0004","角色不存在:"+roleid);
			}
			this.req.addRspData(role.toXmlList().removeContent());

			// The bulk delete runs in the same transaction as the re-inserts, so a failure while
			// re-adding restores the old links on rollback.
			bimisSession.getSession().createQuery("delete PcmcAdobjrole where roleid=? ")
							.setLong(0,roleid.longValue()).executeUpdate();

			Map attrs = null;
			String guid = null;
			PcmcAdobj adobj = null;
			PcmcAdobjrole objrole=null;
			PcmcAdobjroleId objroleid = null;
			for(int i=0;i<reqRcds.size();i++){
				attrs=(Map)reqRcds.get(i);
				guid = (String)attrs.get("_checked");

				if(guid!=null&&guid.trim().length()!=0){
					adobj = PcmcAdobjHome.findById(guid);
					if(adobj==null){
						continue;
					}
					objroleid = new PcmcAdobjroleId(roleid,guid);
					objrole = new PcmcAdobjrole(objroleid,adobj);
					PcmcAdobjroleHome.attachDirty(objrole);
				}
			}

			this.buildPageInfo(pagesize, pageno, recs);

			this.setErrorNo("0");
			this.setHintMsg("角色授权已成功！");
			rootSession.commitTransaction();
		}catch(Exception ex){
			try{
				if(rootSession!=null){
					rootSession.rollbackTransaction();
				}
				}catch(Exception e){
					this.getLog().logError(e);
				}
			if(ex instanceof BimisException){
				BimisException be = (BimisException)ex;
				be.addPath("LdapMaintenance.creditADRoles()");
				this.setErrorNo(be.getErrno());
				this.setErrorMsg(be.getErrmsg());
			}else{
				this.getLog().logError(ex);
				this.setErrorNo("-3");
				this.setErrorMsg("系统出错："+ex.getMessage());
			}
		}
		return this.req.getPkg();
	}


}
