/*
 * Mapped entity for a group record: a guid key, a link to a PcmcAdobj, the strings sid, cn, acctna
 * and mail, a numeric group type and the set of its group-user links, rendered as XML through
 * XmlAble. toXmlList emits the group's own fields under a Record element. toXml merges those
 * fields into the element produced by the linked PcmcAdobj when one is set.
 */
package com.valbetor.bimis.pcmc.db;

import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.services.XmlAble;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import org.jdom.Element;

public class PcmcAdgroup implements Serializable, XmlAble{
	
	private static final long serialVersionUID = 1L;
	private String guid;
	private PcmcAdobj pcmcAdobj;
	private String sid;
	private String cn;
	private String acctna;
	private Integer groupType;
	private String mail;

	/**
	 * Starts empty, so a group from the default or five-argument constructor has no links rather
	 * than null; the eight-argument constructor and the setter replace it as given.
	 */
	private Set pcmcAdgroupusers = new HashSet(0);

	public PcmcAdgroup() {
	}

	public PcmcAdgroup(String guid, PcmcAdobj pcmcAdobj, String sid, String cn,
			String acctna) {
		this.guid = guid;
		this.pcmcAdobj = pcmcAdobj;
		this.sid = sid;
		this.cn = cn;
		this.acctna = acctna;
	}
	
	public PcmcAdgroup(String guid, PcmcAdobj pcmcAdobj, String sid, String cn,
			String acctna, Integer groupType, String mail, Set pcmcAdgroupusers) {
		this.guid = guid;
		this.pcmcAdobj = pcmcAdobj;
		this.sid = sid;
		this.cn = cn;
		this.acctna = acctna;
		this.groupType = groupType;
		this.mail = mail;
		this.pcmcAdgroupusers = pcmcAdgroupusers;
	}
	
	// Property accessors

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}
	


	public PcmcAdobj getPcmcAdobj() {
		return pcmcAdobj;
	}

	public void setPcmcAdobj(PcmcAdobj pcmcAdobj) {
		this.pcmcAdobj = pcmcAdobj;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getCn() {
		return cn;
	}

	public void setCn(String cn) {
		this.cn = cn;
	}

	public String getAcctna() {
		return acctna;
	}

	public void setAcctna(String acctna) {
		this.acctna = acctna;
	}
	
	
	public Integer getGroupType() {
		return groupType;
	}

	public void setGroupType(Integer groupType) {
		this.groupType = groupType;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public Set getPcmcAdgroupusers() {
		return pcmcAdgroupusers;
	}

	public void setPcmcAdgroupusers(Set pcmcAdgroupusers) {
		this.pcmcAdgroupusers = pcmcAdgroupusers;
	}

	/**
	 * The element names match the ones PcmcAdgroupHome.newFromXml reads. The linked object and the
	 * user set are left out. groupType is concatenated with an empty string, so a null type is
	 * written as the text "null", which new Integer in newFromXml rejects with
	 * NumberFormatException.
	 */
	public Element toXmlList() throws BimisException {
		Element rs = new Element("Record");
		try {
			 rs.addContent(new Element("GUID").setText(getGuid()));
			 rs.addContent(new Element("Sid").setText(getSid()));
			 rs.addContent(new Element("CN").setText(getCn()));
			 rs.addContent(new Element("acctna").setText(getAcctna()));
			 rs.addContent(new Element("groupType").setText(getGroupType() + ""));
			 rs.addContent(new Element("mail").setText(getMail()));
			return rs;
		} catch (Exception ex) {
			if (ex instanceof BimisException) {
				((BimisException) ex).addPath("PcmcAdgroup.toXmlList()");
				throw (BimisException) ex;
			} else
				throw new BimisException("PcmcAdgroup.toXmlList()", ex);
		}
	}
	
	public Element toXml() throws BimisException{
		Element rs = null;
		// When a PcmcAdobj is linked, its own element becomes the root and the group's fields are
		// appended after its children; otherwise the plain Record element is returned.
		if (this.getPcmcAdobj() != null) {
			rs = this.getPcmcAdobj().toXml();
			// removeContent detaches the children from the temporary Record element. JDOM lets a
			// node have only one parent, so adding them without detaching them would throw.
			rs.addContent(this.toXmlList().removeContent());
		} else 
			rs = this.toXmlList();
		return rs;
	}
}
