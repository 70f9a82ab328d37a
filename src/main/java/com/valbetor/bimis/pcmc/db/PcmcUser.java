/*
 * Holds one user record as a serializable bean and produces several XML views of it as JDOM Record
 * elements. The bean carries department, code, name, password, contact, paging, menu, status,
 * language, lock-time and default-role fields, plus a set of user-role links. toXmlList is the
 * full view, with unset values written as empty text through filterNull. toXml wraps the same
 * children in a fresh Record, and toNoDeptidXmlList and toLockUserXmlList give smaller views.
 * PcmcUserHome fills and loads instances, and its comparator orders them by usercode.
 */
package com.valbetor.bimis.pcmc.db;

import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.services.XmlAble;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import org.jdom.Element;

public class PcmcUser implements Serializable, XmlAble {

	/**
	 * The two-argument findByCode and findByName in PcmcUserHome filter on this value.
	 */
	private String corpcode;
	
	public String getCorpcode() {
		return corpcode;
	}

	public void setCorpcode(String corpcode) {
		this.corpcode = corpcode;
	}
	
	public String getUserLockTime() {
		return userLockTime;
	}

	public void setUserLockTime(String userLockTime) {
		this.userLockTime = userLockTime;
	}
	
	/**
	 * Sets only the four given fields; the others stay null. pcmcUserRoles is declared further
	 * down, but its initializer still runs before this body, so the role set starts empty.
	 */
	public PcmcUser(Long userid,String usercode,String username,String userLockTime ) {
		this.userid=userid;
		this.usercode=usercode;
		this.username=username;
		this.userLockTime=userLockTime;
	}

	// Fields

	private Long userid;

	/**
	 * Only its deptid reaches the XML, and a null department gives an empty deptid element.
	 */
	private PcmcDept pcmcDept;

	private String usercode;

	private String username;

	private String userpwd;

	private String phone;

	private Long pagesize;

	private String menutype;

	private String disable;

	private String remark;

	private String skinname;

	private String email;

	private String i18nCode;  //用户语种
	
	private String frozen; 
	
	/**
	 * Held as text; toLockUserXmlList writes it with a null value turned into empty text.
	 */
	private String userLockTime;
	
	private Long defaultRole;
	// Constructors

	/** default constructor */
	public PcmcUser() {
	}

	/** minimal constructor */
	public PcmcUser(Long userid) {
		this.userid = userid;
	}

	/** full constructor */
	public PcmcUser(PcmcDept pcmcDept, String usercode, String username,
			String userpwd, Long pagesize, String disable,String frozen) {
		this.pcmcDept = pcmcDept;
		this.usercode = usercode;
		this.username = username;
		this.userpwd = userpwd;
		this.pagesize = pagesize;
		this.disable = disable;
		this.frozen = frozen;
	}

	/** full constructor */
	public PcmcUser(PcmcDept pcmcDept, String usercode, String username,
			String userpwd, String phone, Long pagesize, String menutype,
			String disable, String remark, Set pcmcUserRoles) {
		// frozen is not a parameter here, so it stays null, and the given role set replaces the
		// initial empty one even when null is passed.
		this.pcmcDept = pcmcDept;
		this.usercode = usercode;
		this.username = username;
		this.userpwd = userpwd;
		this.phone = phone;
		this.pagesize = pagesize;
		this.menutype = menutype;
		this.disable = disable;
		this.remark = remark;
		this.pcmcUserRoles = pcmcUserRoles;
	}

	private Set pcmcUserRoles = new HashSet();

    /**
     * Writes thirteen children: every scalar field except userpwd, i18nCode, frozen, corpcode and
     * userLockTime, plus deptid taken from the department and the composed userui. Each value
     * passes through filterNull, so an unset phone gives an empty phone element instead of the
     * text null.
     */
    public Element toXmlList() throws BimisException {
        Element rs = new Element( "Record" );

		Element fd = null;
		try {
			fd = new Element("userid");
			fd.setText(filterNull(getUserid() + ""));
			rs.addContent(fd);

			fd = new Element("deptid");
			// The department is tested first because reading deptid from a null department would
			// throw.
			if(null == getPcmcDept()){
				fd.setText("");
			}else{
				fd.setText(filterNull(getPcmcDept().getDeptid()+""));
			}
			rs.addContent(fd);

			fd = new Element("usercode");
			fd.setText(filterNull(getUsercode() + ""));
			rs.addContent(fd);

			fd = new Element("username");
			fd.setText(filterNull(getUsername() + ""));
			rs.addContent(fd);

			fd = new Element("phone");
			fd.setText(filterNull(getPhone() + ""));
			rs.addContent(fd);

			fd = new Element("pagesize");
			fd.setText(filterNull(getPagesize() + ""));
			rs.addContent(fd);

			fd = new Element("menutype");
			fd.setText(filterNull(getMenutype() + ""));
			rs.addContent(fd);

			fd = new Element("disable");
			fd.setText(filterNull(getDisable() + ""));
			rs.addContent(fd);

			fd = new Element("remark");
			fd.setText(filterNull(getRemark() + ""));
			rs.addContent(fd);

			fd = new Element("skinname");
			fd.setText(filterNull(getSkinname() + ""));
			rs.addContent(fd);
			
			fd = new Element("userui");
			fd.setText(filterNull(getUserUI() + ""));
			rs.addContent(fd);

			fd = new Element("email");
			fd.setText(filterNull(getEmail() + ""));
			rs.addContent(fd);
			
			fd = new Element("defaultRole");
			fd.setText(filterNull(getDefaultRole() + ""));
			rs.addContent(fd);
			
			return rs;
		} catch (Exception ex) {
			// A BimisException gets this method's path appended and is rethrown; anything else is
			// wrapped in a new BimisException naming this method.
			if (ex instanceof BimisException) {
				((BimisException) ex).addPath("PcmcUser.toXmlList()");
				throw (BimisException) ex;
			} else
				throw new BimisException("PcmcUser.toXmlList()", ex);
		}
    }
    
	@Override
	public Element toXml() throws BimisException {
		Element rs = new Element("Record");
		// removeContent detaches every child from the freshly built record so they can be attached
		// to rs; a JDOM child can have only one parent at a time.
		rs.addContent(this.toXmlList().removeContent());
		return rs;
	}

	// Property accessors

	public Long getUserid() {
		return this.userid;
	}

	public void setUserid(Long userid) {
		this.userid = userid;
	}

	public PcmcDept getPcmcDept() {
		return this.pcmcDept;
	}

	public void setPcmcDept(PcmcDept pcmcDept) {
		this.pcmcDept = pcmcDept;
	}

	public String getUsercode() {
		return this.usercode;
	}

	public void setUsercode(String usercode) {
		this.usercode = usercode;
	}

	public String getUsername() {
		return this.username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserpwd() {
		return this.userpwd;
	}

	public void setUserpwd(String userpwd) {
		this.userpwd = userpwd;
	}

	public String getPhone() {
		return this.phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public Long getPagesize() {
		return this.pagesize;
	}

	public void setPagesize(Long pagesize) {
		this.pagesize = pagesize;
	}

	public String getMenutype() {
		return this.menutype;
	}

	public void setMenutype(String menutype) {
		this.menutype = menutype;
	}

	public String getDisable() {
		return this.disable;
	}

	public void setDisable(String disable) {
		this.disable = disable;
	}

	public String getRemark() {
		return this.remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Set getPcmcUserRoles() {
		return this.pcmcUserRoles;
	}

	public void setPcmcUserRoles(Set pcmcUserRoles) {
		this.pcmcUserRoles = pcmcUserRoles;
	}

	public String getSkinname() {
		return skinname;
	}

	public void setSkinname(String skinname) {
		this.skinname = skinname;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Long getDefaultRole() {
		return defaultRole;
	}

	public void setDefaultRole(Long defaultRole) {
		this.defaultRole = defaultRole;
	}
	
	/**
	 * Joins id, code and name with commas without filtering, so user 7 with code adm and no name
	 * gives 7,adm,null. filterNull leaves that string as it is, because the whole string is not
	 * null.
	 */
	private String getUserUI(){
		return  userid+","+usercode+","+username;
	}
	
	/**
	 * Maps null, and any text that trims and lowercases to null, to empty text; for example " NULL
	 * " becomes "" while "nullx" is kept. This turns the + "" rendering of an unset field back
	 * into empty text.
	 */
	private String filterNull(String filed){
		if(filed==null || "null".equals(filed.toLowerCase().trim())){
			return "";
		}else{
			return filed;
		}
	}

	/**
	 * Like toXmlList but without deptid and defaultRole, and without filterNull, so unset fields
	 * come out as the literal text null.
	 */
	public Element toNoDeptidXmlList() throws BimisException {
        Element rs = new Element( "Record" );

		Element fd = null;
		try {
			fd = new Element("userid");
			fd.setText(getUserid() + "");
			rs.addContent(fd);

			fd = new Element("usercode");
			fd.setText(getUsercode() + "");
			rs.addContent(fd);

			fd = new Element("username");
			fd.setText(getUsername() + "");
			rs.addContent(fd);

			fd = new Element("phone");
			fd.setText(getPhone() + "");
			rs.addContent(fd);

			fd = new Element("pagesize");
			fd.setText(getPagesize() + "");
			rs.addContent(fd);

			fd = new Element("menutype");
			fd.setText(getMenutype() + "");
			rs.addContent(fd);

			fd = new Element("disable");
			fd.setText(getDisable() + "");
			rs.addContent(fd);

			fd = new Element("remark");
			fd.setText(getRemark() + "");
			rs.addContent(fd);

			fd = new Element("skinname");
			fd.setText(getSkinname() + "");
			rs.addContent(fd);
			
			fd = new Element("userui");
			fd.setText(getUserUI() + "");
			rs.addContent(fd);

			fd = new Element("email");
			fd.setText(getEmail() + "");
			rs.addContent(fd);
			
			return rs;
		} catch (Exception ex) {
			if (ex instanceof BimisException) {
				((BimisException) ex).addPath("PcmcUser.toXmlList()");
				throw (BimisException) ex;
			} else
				throw new BimisException("PcmcUser.toXmlList()", ex);
		}
    }
    
	/**
	 * Writes only userid, usercode, username and userLockTime, and only the lock time is passed
	 * through filterNull.
	 */
	public Element toLockUserXmlList() throws BimisException {
        Element rs = new Element( "Record" );

		Element fd = null;
		try {
			fd = new Element("userid");
			fd.setText(getUserid() + "");
			rs.addContent(fd);

			fd = new Element("usercode");
			fd.setText(getUsercode() + "");
			rs.addContent(fd);

			fd = new Element("username");
			fd.setText(getUsername() + "");
			rs.addContent(fd);

			fd = new Element("userLockTime");
			fd.setText(filterNull(getUserLockTime() + ""));
			rs.addContent(fd);

			return rs;
		} catch (Exception ex) {
			if (ex instanceof BimisException) {
				((BimisException) ex).addPath("PcmcUser.toXmlList()");
				throw (BimisException) ex;
			} else
				throw new BimisException("PcmcUser.toXmlList()", ex);
		}
    }

	public String getI18nCode() {
		return i18nCode;
	}

	public void setI18nCode(String i18nCode) {
		this.i18nCode = i18nCode;
	}

	public String getFrozen() {
		return frozen;
	}

	public void setFrozen(String frozen) {
		this.frozen = frozen;
	}
	
}
