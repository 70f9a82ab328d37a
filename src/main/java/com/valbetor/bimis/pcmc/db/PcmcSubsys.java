/*
 * Holds one subsystem record as a serializable bean: names, image, link and info URLs, sort index,
 * a system flag, and sets of roles and menus. toXmlList renders the scalar fields as a JDOM Record
 * element. PcmcSubsysHome builds instances from the same kind of element, loads them through a
 * Hibernate session and saves them back.
 */
package com.valbetor.bimis.pcmc.db;

import com.valbetor.jraf.BimisException;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import org.jdom.Element;

public class PcmcSubsys 	implements Serializable {

	
	/**
	 * Builds a Record with one child per scalar field, in a fixed order ending with issystem; the
	 * role and menu sets are not written. Each value is turned to text with + "" and not filtered,
	 * so a null field appears as the literal text null; an unset imgurl gives an imgurl element
	 * holding null. A BimisException gets this method's path added and is rethrown, and any other
	 * exception is wrapped in a new BimisException naming this method.
	 */
	public Element toXmlList() throws BimisException {
		Element rs = new Element("Record");

		Element fd = null;
		try {
			fd = new Element("subsysid");
			fd.setText(getSubsysid() + "");
			rs.addContent(fd);

			fd = new Element("shortname");
			fd.setText(getShortname() + "");
			rs.addContent(fd);

			fd = new Element("enname");
			fd.setText(getEnname() + "");
			rs.addContent(fd);
			
			fd = new Element("cnname");
			fd.setText(getCnname() + "");
			rs.addContent(fd);
			
			fd = new Element("imgurl");
			fd.setText(getImgurl() + "");
			rs.addContent(fd);
			
			fd = new Element("linkurl");
			fd.setText(getLinkurl() + "");
			rs.addContent(fd);
			
			fd = new Element("pubinfourl");
			fd.setText(getPubinfourl() + "");
			rs.addContent(fd);
			
			fd = new Element("orderidx");
			fd.setText(getOrderidx() + "");			
			rs.addContent(fd);

			fd = new Element("issystem");
			fd.setText(getIssystem() + "");	
			
			rs.addContent(fd);
			
			return rs;
		} catch (Exception ex) {
			if (ex instanceof BimisException) {
				((BimisException) ex).addPath("PcmcSubsys.toXmlList()");
				throw (BimisException) ex;
			} else
				throw new BimisException("PcmcSubsys.toXmlList()", ex);
		}
	}
	
	// Fields

	private Long subsysid;

	private String shortname;

	private String enname;

	private String cnname;

	private String imgurl;

	private String linkurl;

	private String pubinfourl;

	private Long orderidx;

	/**
	 * PcmcSubsysHome.listAll only returns subsystems where this is '1' or null.
	 */
	private String issystem;
	
	/**
	 * Both sets start empty, so an instance from the default or minimal constructor never hands
	 * out a null set; the full constructor and the setters replace them with whatever is passed,
	 * null included.
	 */
	private Set pcmcRoles = new HashSet();

	private Set pcmcMenus = new HashSet();

	// Constructors

	/** default constructor */
	public PcmcSubsys() {
	}

	/** minimal constructor */
	public PcmcSubsys(String shortname, String enname, String cnname,
			String linkurl) {
		// Every field not passed here, including subsysid, orderidx and issystem, stays null.
		this.shortname = shortname;
		this.enname = enname;
		this.cnname = cnname;
		this.linkurl = linkurl;
	}

	/** full constructor */
	public PcmcSubsys(String shortname, String enname, String cnname,
			String imgurl, String linkurl, String pubinfourl, Long orderidx,
			Set pcmcRoles, Set pcmcMenus) {
		// Neither subsysid nor issystem is a parameter, so both stay null after this constructor.
		this.shortname = shortname;
		this.enname = enname;
		this.cnname = cnname;
		this.imgurl = imgurl;
		this.linkurl = linkurl;
		this.pubinfourl = pubinfourl;
		this.orderidx = orderidx;
		this.pcmcRoles = pcmcRoles;
		this.pcmcMenus = pcmcMenus;
	}

	// Property accessors

	public Long getSubsysid() {
		return this.subsysid;
	}

	public void setSubsysid(Long subsysid) {
		this.subsysid = subsysid;
	}

	public String getShortname() {
		return this.shortname;
	}

	public void setShortname(String shortname) {
		this.shortname = shortname;
	}

	public String getEnname() {
		return this.enname;
	}

	public void setEnname(String enname) {
		this.enname = enname;
	}

	public String getCnname() {
		return this.cnname;
	}

	public void setCnname(String cnname) {
		this.cnname = cnname;
	}

	public String getImgurl() {
		return this.imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getLinkurl() {
		return this.linkurl;
	}

	public void setLinkurl(String linkurl) {
		this.linkurl = linkurl;
	}

	public String getPubinfourl() {
		return this.pubinfourl;
	}

	public void setPubinfourl(String pubinfourl) {
		this.pubinfourl = pubinfourl;
	}

	public Long getOrderidx() {
		return this.orderidx;
	}

	public void setOrderidx(Long orderidx) {
		this.orderidx = orderidx;
	}

	public Set getPcmcRoles() {
		return this.pcmcRoles;
	}

	public void setPcmcRoles(Set pcmcRoles) {
		this.pcmcRoles = pcmcRoles;
	}

	public Set getPcmcMenus() {
		return this.pcmcMenus;
	}

	public void setPcmcMenus(Set pcmcMenus) {
		this.pcmcMenus = pcmcMenus;
	}

	public String getIssystem() {
		return issystem;
	}

	public void setIssystem(String issystem) {
		this.issystem = issystem;
	}
	
	

}
