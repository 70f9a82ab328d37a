/*
 * Represents a system user whose identity comes from an LDAP directory, and links that user to a
 * local user row and to AD mapping tables the first time it is seen. loadInfo resolves the
 * directory record and creates the local user, the AD object, the AD user and the mapping rows for
 * new users. listAll runs loadInfo once per directory entry. verifyPassword, add, delete and
 * update pass their work to an LDAPClient. Each method gets its own client from LDAPClientFactory
 * for the configured server and disconnects it in a finally block. verifyPassword reads
 * ldapUserInfo, so the constructor, the setter or loadInfo must fill it first.
 */
package com.valbetor.bimis.pcmc.auth;

import com.valbetor.bimis.pcmc.db.PcmcAdobj;
import com.valbetor.bimis.pcmc.db.PcmcAdobjHome;
import com.valbetor.bimis.pcmc.db.PcmcAduser;
import com.valbetor.bimis.pcmc.db.PcmcAduserHome;
import com.valbetor.bimis.pcmc.db.PcmcAduserop;
import com.valbetor.bimis.pcmc.db.PcmcAduseropHome;
import com.valbetor.bimis.pcmc.db.PcmcAduseropId;
import com.valbetor.gw.base.ldap.LDAPClientFactory;
import com.valbetor.gw.base.ldap.client.LDAPClient;
import com.valbetor.gw.base.ldap.user.LDAPUserInfo;
import com.valbetor.jraf.BimisException;
import com.valbetor.bimis.pcmc.auth.ldap.LDAPUserConf;
import com.valbetor.jraf.services.SyncAbleUser;
import com.valbetor.jraf.services.User;
import com.valbetor.jraf.util.Log;

import java.io.Serializable;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * LDAP验证模式的系统用户类.
 */
public class LDAPUser extends User
		implements SyncAbleUser, Serializable {
	private static final long serialVersionUID = 1L;

	private static Log log = new Log(LDAPUser.class.getName());

	/**
	 * Cached directory record: loadInfo skips all lookups while it is non-null, and verifyPassword
	 * writes into it.
	 */
	private LDAPUserInfo ldapUserInfo = null;

	/**
	 * @param ldapUserInfo LDAP用户信息
	 */
	public LDAPUser(LDAPUserInfo ldapUserInfo) {
		this.ldapUserInfo = ldapUserInfo;
	}

	public LDAPUser(User user) {
		super(user);
	}

	public LDAPUser() {
	}

	/**
	 * 根据用户代码、用户名称或用户ID装载用户其他信息. <br>
	 * 使用 LDAP中的信息; 新用户同时写入本地用户表及AD映射表.
	 * 
	 * @return 找到LDAP用户信息时返回 true
	 * @throws BimisException 查找AD用户出错
	 */
	public boolean loadInfo() throws BimisException {
		// LDAP 接口查找
		// 取指定用户信息
		LocalUser lu = null;

		// Lookup order is user code, then user name, then user ID. A user ID of 0 counts as unset.
		// The ID path goes through the local table to get a code, and it keeps lu so the local
		// lookup below is skipped.
		if (ldapUserInfo == null) {
			if (userCode != null) {
				ldapUserInfo = this.getInfoforCode(this.getUserCode());
			} else if (userName != null) {
				ldapUserInfo = getInfoforName(userName);
			} else if (this.getUserID() != 0) {
				lu = LocalUser.getInfo(this.getUserID());

				if (lu != null) {
					ldapUserInfo = getInfoforCode(lu.getUserCode());
				}
			}
		}

		// No match by any key (or no key set) returns false and leaves the fields as they were.
		if (ldapUserInfo == null) {
			return false;
		}

		// The directory overwrites code, name and password. A user found by name therefore ends up
		// with the directory's user code.
		this.setUserCode(ldapUserInfo.getUserCode());
		this.setUserName(ldapUserInfo.getUserName());
		this.setPlainPassword(ldapUserInfo.getUserPasswd());

		// 查找AD用户账户是否已有对应关系
		if (lu == null) {
			// lu is still null here unless the user-ID path found it; the GUID mapping rows are
			// written only when no local row exists for the code.
			lu = LocalUser.getInfoforCode(ldapUserInfo.getUserCode());

			// 如果为新用户，加入LocalUser表，监控表，映射表
			if (lu == null) {
				lu = new LocalUser();
				lu.setUserCode(ldapUserInfo.getUserCode());
				lu.setUserName(this.ldapUserInfo.getUserName());

				lu.add();

				PcmcAdobj adobj = null;

				try {
					// A lookup failure is logged and rethrown as BimisException "2001". By this
					// point the local user row has already been added.
					adobj = PcmcAdobjHome.findById(ldapUserInfo.getGuid());
				} catch (Exception e) {
					log.logError("查找AD用户出错" + ldapUserInfo.getGuid(), e);
					throw new BimisException("2001", "查找AD用户出错");
				}

				PcmcAduser aduser = PcmcAduserHome.findById(
						ldapUserInfo.getGuid());

				PcmcAduserop aduserop = null;

				// Existing AD object and AD user rows with the same GUID are reused, and only
				// missing ones are built. All three objects are passed to persist either way.
				if (adobj == null) {
					adobj = new PcmcAdobj(ldapUserInfo.getGuid(),
							ldapUserInfo.getDn(), ldapUserInfo.getObjectClass(),
							ldapUserInfo.getDomain(), ldapUserInfo.getUserName(),
							ldapUserInfo.getRemktx(), null, null, null, null,
							null);
				}

				if (aduser == null) {
					aduser = new PcmcAduser(ldapUserInfo.getGuid(), adobj,
							ldapUserInfo.getSid(), ldapUserInfo.getCn(),
							ldapUserInfo.getUserCode(),
							ldapUserInfo.getTelephoneNumber(),
							ldapUserInfo.getHomePhone(), ldapUserInfo.getMobile(),
							ldapUserInfo.getIpPhone(),
							ldapUserInfo.getFacsimileTelephoneNumber(),
							ldapUserInfo.getWwwhomePage(), ldapUserInfo.getEmail(),
							null, null);
				}

				// The mapping row's key pairs the local user ID with the directory GUID, which
				// links the two user records.
				aduserop = new PcmcAduserop(new PcmcAduseropId(new Long(lu.getUserID()),
						ldapUserInfo.getGuid()), aduser);
				PcmcAdobjHome.persist(adobj);
				PcmcAduserHome.persist(aduser);
				PcmcAduseropHome.persist(aduserop);
			}
		}

		// 复制本地用户信息
		this.copyLocalInfo(lu);

		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.valbetor.jraf.services.SyncAbleUser#listAll()
	 */
	public Set listAll() throws BimisException {
		LDAPClient client = null;

		try {
			LDAPUserConf userconf = LDAPUserConf.getInstance();
			client = LDAPClientFactory.getInstance().getClient(userconf
					.getServerName());

			List users = client.listUsers();

			LDAPUserInfo lui = null;
			LDAPUser user = null;
			// A TreeSet orders entries and drops duplicates by the users' natural ordering, not by
			// equals.
			Set userSet = new TreeSet();

			// A null list from the client gives an empty set.
			for (int i = 0; ((users != null) && (users.size() > i)); i++) {
				lui = (LDAPUserInfo) users.get(i);

				user = new LDAPUser();
				user.setUserCode(lui.getUserCode());
				user.setUserName(lui.getUserName());
				// The result of loadInfo is ignored, so entries without a directory match are
				// still added. For new users this call also creates the local and mapping rows.
				user.loadInfo();
				userSet.add(user);
			}

			return userSet;
		} finally {
			if (client != null) {
				client.disconnect();
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.valbetor.jraf.services.User#getPlainPassword()
	 */
	@Override
	public String getPlainPassword() throws BimisException {
		// Returns the field that loadInfo fills from the directory record.
		return plainPassword;
	}

	/**
	 * 设置用户口令.
	 * 
	 * @param newPlainPassword 用户口令
	 * @throws BimisException
	 */
	public void setPlainPassword(String newPlainPassword)
			throws BimisException {
		this.plainPassword = newPlainPassword;
	}

	/**
	 * 验证密码.
	 * 
	 * @param plainPasswd 用户口令
	 */
	public boolean verifyPassword(String plainPasswd) {
		boolean isOk = false;
		LDAPClient client = null;

		try {
			LDAPUserConf userconf = LDAPUserConf.getInstance();
			client = LDAPClientFactory.getInstance().getClient(userconf
					.getServerName());

			// The candidate password is stored in the shared record, so ldapUserInfo keeps the
			// last attempted password. Any exception, including one from an unset ldapUserInfo, is
			// logged and gives false.
			ldapUserInfo.setUserPasswd(plainPasswd);

			isOk = client.verifyPassword(ldapUserInfo);
		} catch (Exception e) {
			log.logError(e);
		} finally {
			if (client != null) {
				client.disconnect();
			}
		}

		return isOk;
	}

	/**
	 * 增加用户.
	 * 
	 * @throws BimisException
	 */
	public void add() throws BimisException {
		// The configuration is read before the try, so a failure here happens before any client
		// exists.
		LDAPUserConf userconf = LDAPUserConf.getInstance();
		LDAPClient client = null;

		try {
			client = LDAPClientFactory.getInstance().getClient(userconf
					.getServerName());

			LDAPUserInfo lui = new LDAPUserInfo();
			lui.setUserCode(this.getUserCode());
			lui.setUserName(this.getUserName());
			lui.setUserPasswd(this.getPlainPassword());
			// Only code, name and password are sent to the directory.
			client.addUser(lui);
		} finally {
			if (client != null) {
				client.disconnect();
			}
		}
	}

	/**
	 * 删除用户.
	 * 
	 * @throws BimisException
	 */
	public void delete() throws BimisException {
		LDAPClient client = null;

		try {
			LDAPUserConf userconf = LDAPUserConf.getInstance();
			client = LDAPClientFactory.getInstance().getClient(userconf
					.getServerName());

			client.deleteUser(this.getUserCode());
		} finally {
			if (client != null) {
				client.disconnect();
			}
		}
	}

	/**
	 * 用户信息更新方法.
	 * 
	 * @throws BimisException
	 */
	public void update() throws BimisException {
		LDAPClient client = null;

		try {
			LDAPUserConf userconf = LDAPUserConf.getInstance();
			client = LDAPClientFactory.getInstance().getClient(userconf
					.getServerName());

			LDAPUserInfo lui = client.getUserInfoByCode(this.getUserCode());

			// Works as an upsert: it adds the user when the code is unknown to the directory, and
			// otherwise updates the name and password on the fetched record.
			if (lui == null) {
				lui = new LDAPUserInfo();
				lui.setUserCode(this.getUserCode());
				lui.setUserName(this.getUserName());
				lui.setUserPasswd(this.getPlainPassword());
				client.addUser(lui);
			} else {
				lui.setUserName(this.getUserName());
				lui.setUserPasswd(this.getPlainPassword());
				client.updateUser(lui);
			}
		} finally {
			if (client != null) {
				client.disconnect();
			}
		}
	}

	/**
	 * Returns whatever the client finds, which may be null; loadInfo treats null as "not found".
	 */
	private LDAPUserInfo getInfoforCode(String userCode)
			throws BimisException {
		LDAPClient client = null;

		try {
			LDAPUserConf userconf = LDAPUserConf.getInstance();
			client = LDAPClientFactory.getInstance().getClient(userconf
					.getServerName());

			return client.getUserInfoByCode(userCode);
		} finally {
			if (client != null) {
				client.disconnect();
			}
		}
	}

	private LDAPUserInfo getInfoforName(String userName)
			throws BimisException {
		LDAPClient client = null;

		try {
			LDAPUserConf userconf = LDAPUserConf.getInstance();
			client = LDAPClientFactory.getInstance().getClient(userconf
					.getServerName());

			return client.getUserInfoByName(userName);
		} finally {
			if (client != null) {
				client.disconnect();
			}
		}
	}

	/**
	 * 从User类复制本地信息. 包括 userID, telephone, deptMent, pagesize, disable, remark, menuType
	 * 
	 * @param user User类实例
	 */
	private void copyLocalInfo(User user) { // 复制用户属性
		// Code, name and password are deliberately not copied, so the directory values set earlier
		// win.
		this.userID = user.getUserID();
		this.telephone = user.getTelephone();
		this.deptMent = user.getDeptMent();
		this.pagesize = user.getPagesize();
		this.disable = user.getDisable();
		this.remark = user.getRemark();
		this.menuType = user.getMenuType();
	}

	/**
	 * LDAP用户信息.
	 * 
	 * @return LDAP用户信息
	 */
	public LDAPUserInfo getLdapUserInfo() {
		return ldapUserInfo;
	}

	/**
	 * LDAP用户信息.
	 * 
	 * @param ldapUserInfo LDAP用户信息
	 */
	public void setLdapUserInfo(LDAPUserInfo ldapUserInfo) {
		// Setting a record here makes loadInfo skip its lookup and use this record as is.
		this.ldapUserInfo = ldapUserInfo;
	}
}
