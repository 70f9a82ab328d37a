package com.valbetor.bimis.pcmc.db;

import com.valbetor.jraf.BimisException;

import java.io.Serializable;

import org.jdom.Element;

/**
	A java bean/persistence object responsible for encapsulating 'pcmc_role_act'
	database table in the application.
*/
public class PcmcRoleAct implements Serializable{

	//members, properties for field mappings
	private Long roleactid;
	/**
	 * The only constructor that takes arguments sets every field except roleactid.
	 */
	private PcmcRole pcmcRole;
	private String oprid;
	private String action;

	/** default constructor */
	public PcmcRoleAct() { }

	/** minimal constructor */
	public PcmcRoleAct(PcmcRole pcmcRole, String oprid, String action) {
		this.pcmcRole = pcmcRole;
		this.oprid = oprid;
		this.action = action;
	}


	// Property accessors
	public Long getRoleactid() {
		return this.roleactid;
	}
	
	public void setRoleactid(Long roleactid) {
		this.roleactid = roleactid;
	}
	public PcmcRole getPcmcRole() {
		return this.pcmcRole;
	}
	
	public void setPcmcRole(PcmcRole pcmcRole) {
		this.pcmcRole = pcmcRole;
	}
	public String getOprid() {
		return this.oprid;
	}
	
	public void setOprid(String oprid) {
		this.oprid = oprid;
	}
	public String getAction() {
		return this.action;
	}
	
	public void setAction(String action) {
		this.action = action;
	}

	/**
	 *  Returns Element containing 'roleactid', 'pcmcRole', 'oprid', 'action' entries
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
			fd = new Element("roleactid");fd.setText( getRoleactid() + "" ); rs.addContent(fd);
			// The element named pcmcRole holds only the role id. A null role throws here, which is
			// reported as a BimisException.
			fd = new Element("pcmcRole");fd.setText( getPcmcRole().getRoleid() + "" ); rs.addContent(fd);
			// Null oprid or action values are written as the text "null".
			fd = new Element("oprid");fd.setText( getOprid() + "" ); rs.addContent(fd);
			fd = new Element("action");fd.setText( getAction() + "" ); rs.addContent(fd);

			return rs;
		}
		catch (Exception ex)
		{
			if (ex instanceof BimisException) {
				((BimisException)ex).addPath("PcmcRoleAct.toXmlList()");
				throw (BimisException)ex;
			}
			else
				throw new BimisException("PcmcRoleAct.toXmlList()", ex);
		}
	}

}
