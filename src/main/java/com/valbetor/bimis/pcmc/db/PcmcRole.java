/*
 * Holds one row of the 'pcmc_role' table, with a link to its subsystem, an optional department and
 * three association sets. The sets start as empty HashSets, so the default and minimal
 * constructors leave them non-null, while the full constructor stores whatever sets the caller
 * passes. toXmlList flattens only the scalar fields and the subsystem and department ids into a
 * JDOM Record element; the sets are not written.
 */
package com.valbetor.bimis.pcmc.db;

import com.valbetor.jraf.BimisException;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import org.jdom.Element;

/**
	A java bean/persistence object responsible for encapsulating 'pcmc_role'
	database table in the application.
*/
public class PcmcRole implements Serializable{

	//members, properties for field mappings
	private Long roleid;
	private PcmcSubsys pcmcSubsys;
	private String rolename;
	private String remark;
	/**
	 * The initial empty sets let callers add entries right after the default or minimal
	 * constructor, without a null check.
	 */
	private Set pcmcUserRoles = new HashSet();
	private Set pcmcRoleMenus = new HashSet();
	private Set pcmcRoleActs = new HashSet();
	/**
	 * Optional department. Unlike the subsystem, toXmlList checks it for null. The full
	 * constructor sets neither it nor roletp, so both stay null there.
	 */
	private PcmcDept pcmcDept;
	private String roletp;

	/** default constructor */
	public PcmcRole() { }

	/** minimal constructor */
	public PcmcRole(PcmcSubsys pcmcSubsys, String rolename) {
		this.pcmcSubsys = pcmcSubsys;
		this.rolename = rolename;
	}

	/** full constructor */
	public PcmcRole(PcmcSubsys pcmcSubsys, String rolename, String remark, Set pcmcUserRoles, Set pcmcRoleMenus, Set pcmcRoleActs) {
		// The given sets are kept by reference, so later changes through the caller's set show up
		// in this role. Passing null replaces the empty default with null.
		this.pcmcSubsys = pcmcSubsys;
		this.rolename = rolename;
		this.remark = remark;
		this.pcmcUserRoles = pcmcUserRoles;
		this.pcmcRoleMenus = pcmcRoleMenus;
		this.pcmcRoleActs = pcmcRoleActs;
	}

	// Property accessors
	public Long getRoleid() {
		return this.roleid;
	}
	
	public void setRoleid(Long roleid) {
		this.roleid = roleid;
	}
	public PcmcSubsys getPcmcSubsys() {
		return this.pcmcSubsys;
	}
	
	public void setPcmcSubsys(PcmcSubsys pcmcSubsys) {
		this.pcmcSubsys = pcmcSubsys;
	}
	public String getRolename() {
		return this.rolename;
	}
	
	public void setRolename(String rolename) {
		this.rolename = rolename;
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
	public Set getPcmcRoleMenus() {
		return this.pcmcRoleMenus;
	}
	
	public void setPcmcRoleMenus(Set pcmcRoleMenus) {
		this.pcmcRoleMenus = pcmcRoleMenus;
	}
	public Set getPcmcRoleActs() {
		return this.pcmcRoleActs;
	}
	
	public void setPcmcRoleActs(Set pcmcRoleActs) {
		this.pcmcRoleActs = pcmcRoleActs;
	}
	
	public PcmcDept getPcmcDept() {
		return this.pcmcDept;
	}
	
	public void setPcmcDept(PcmcDept pcmcDept) {
		this.pcmcDept = pcmcDept;
	}
	
	public String getRoletp() {
		return this.roletp;
	}
	
	public void setRoletp(String roletp) {
		this.roletp = roletp;
	}

	/**
	 *  Returns Element containing 'roleid', 'subsysid', 'rolename', 'remark', 'deptid','roletp' entries
	 *
	 *  @return Element 
	 *  @throws  BimisException if exception raised
	 */

	public Element toXmlList() throws BimisException
	{
		Element rs = new Element ("Record");
		Element fd = null;

		try
		{
			fd = new Element("roleid");fd.setText( getRoleid() + "" ); rs.addContent(fd);
			// subsysid dereferences the association, so a role without a subsystem throws here, which
			// is reported as a BimisException.
			fd = new Element("subsysid");fd.setText( getPcmcSubsys().getSubsysid() + "" ); rs.addContent(fd);
			fd = new Element("rolename");fd.setText( getRolename() + "" ); rs.addContent(fd);
			fd = new Element("remark");fd.setText( getRemark() + "" ); rs.addContent(fd);
			// A role with no department gives the text null, because the null result is
			// concatenated with an empty string. Otherwise the department id is written as text,
			// so 12 becomes 12.
			fd = new Element("deptid");fd.setText( (getPcmcDept()==null ? null : getPcmcDept().getDeptid()) + "" ); rs.addContent(fd);
			// roletp, like rolename and remark, uses the same concatenation, so a null value
			// appears as the text null.
			fd = new Element("roletp");fd.setText( getRoletp() + "" ); rs.addContent(fd);
			return rs;
		}
		catch (Exception ex)
		{
			// A BimisException is passed on after this method name is added to its path. Other
			// exceptions, including the NullPointerException from a missing subsystem, are wrapped
			// in a new one.
			if (ex instanceof BimisException) {
				((BimisException)ex).addPath("PcmcRole.toXmlList()");
				throw (BimisException)ex;
			}
			else
				throw new BimisException("PcmcRole.toXmlList()", ex);
		}
	}

}
