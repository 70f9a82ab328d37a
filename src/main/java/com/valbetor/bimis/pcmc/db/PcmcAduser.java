/*
 * Carries one directory user: its identifiers, its contact fields, and two sets of linked
 * membership and user-op rows. toXmlList turns only the scalar fields into a flat Record element.
 * toXml either returns that Record or moves its children into the element built by the attached
 * PcmcAdobj. Any failure while building XML leaves as a BimisException carrying this class's
 * method name in its path, so callers handle one checked type.
 */
package com.valbetor.bimis.pcmc.db;

import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.services.XmlAble;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import org.jdom.Element;

/**
 * Persistent user record of the directory, keyed by the GUID of its PcmcAdobj and written to XML
 * through XmlAble.
 */
public class PcmcAduser implements Serializable, XmlAble {

	private static final long serialVersionUID = 1L;
	private String guid;
	private PcmcAdobj pcmcAdobj;
	private String sid;
	private String cn;
	private String acctna;
	private String telephoneNumber;
	private String homePhone;
	private String mobile;
	private String ipPhone;
	private String facsimileTelephoneNumber;
	private String wwwhomePage;
	private String mail;

	/**
	 * Empty by default, so the getters are non-null unless null is set explicitly.
	 */
	private Set pcmcAdgroupusers = new HashSet(0);
	/**
	 * Holds the PcmcAduserop rows that link this user to local user ids, and also starts empty.
	 */
	private Set pcmcAduserops = new HashSet(0);

	public PcmcAduser() {
	}

	/**
	 * Sets only the five identifying fields. The contact fields stay null and both sets keep their
	 * empty defaults from the field initializers.
	 */
	public PcmcAduser(String guid, PcmcAdobj pcmcAdobj, String sid, String cn,
			String acctna) {
		this.guid = guid;
		this.pcmcAdobj = pcmcAdobj;
		this.sid = sid;
		this.cn = cn;
		this.acctna = acctna;
	}

	public PcmcAduser(String guid, PcmcAdobj pcmcAdobj, String sid, String cn,
			String acctna, String telephoneNumber, String homePhone,
			String mobile, String ipPhone, String facsimileTelephoneNumber,
			String wwwhomePage, String mail, Set pcmcAdgroupusers,
			Set pcmcAduserops) {
		this.guid = guid;
		this.pcmcAdobj = pcmcAdobj;
		this.sid = sid;
		this.cn = cn;
		this.acctna = acctna;
		this.telephoneNumber = telephoneNumber;
		this.homePhone = homePhone;
		this.mobile = mobile;
		this.ipPhone = ipPhone;
		this.facsimileTelephoneNumber = facsimileTelephoneNumber;
		this.wwwhomePage = wwwhomePage;
		this.mail = mail;
		// The sets passed in replace the empty defaults as given, so a null argument makes the
		// matching getter return null.
		this.pcmcAdgroupusers = pcmcAdgroupusers;
		this.pcmcAduserops = pcmcAduserops;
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

	public String getTelephoneNumber() {
		return telephoneNumber;
	}

	public void setTelephoneNumber(String telephoneNumber) {
		this.telephoneNumber = telephoneNumber;
	}

	public String getHomePhone() {
		return homePhone;
	}

	public void setHomePhone(String homePhone) {
		this.homePhone = homePhone;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getIpPhone() {
		return ipPhone;
	}

	public void setIpPhone(String ipPhone) {
		this.ipPhone = ipPhone;
	}

	public String getFacsimileTelephoneNumber() {
		return facsimileTelephoneNumber;
	}

	public void setFacsimileTelephoneNumber(String facsimileTelephoneNumber) {
		this.facsimileTelephoneNumber = facsimileTelephoneNumber;
	}

	public String getWwwhomePage() {
		return wwwhomePage;
	}

	public void setWwwhomePage(String wwwhomePage) {
		this.wwwhomePage = wwwhomePage;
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

	public Set getPcmcAduserops() {
		return pcmcAduserops;
	}

	public void setPcmcAduserops(Set pcmcAduserops) {
		this.pcmcAduserops = pcmcAduserops;
	}

	/**
	 * The tag names follow PcmcAdgroup.toXmlList for the shared fields. pcmcAdobj and the sets are
	 * not written; a null value gives an empty element.
	 */
	public Element toXmlList() throws BimisException {
		Element rs = new Element("Record");
		try {
			 rs.addContent(new Element("GUID").setText(getGuid()));
			 rs.addContent(new Element("Sid").setText(getSid()));
			 rs.addContent(new Element("CN").setText(getCn()));
			 rs.addContent(new Element("acctna").setText(getAcctna()));
			 rs.addContent(new Element("telephoneNumber").setText(getTelephoneNumber()));
			 rs.addContent(new Element("homePhone").setText(getHomePhone()));
			 rs.addContent(new Element("mobile").setText(getMobile()));
			 rs.addContent(new Element("ipPhone").setText(getIpPhone()));
			 rs.addContent(new Element("facsimileTelephoneNumber").setText(getFacsimileTelephoneNumber()));
			 rs.addContent(new Element("wwwhomePage").setText(getWwwhomePage()));
			 rs.addContent(new Element("mail").setText(getMail()));
			return rs;
		} catch (Exception ex) {
			// A BimisException thrown deeper keeps its type and gains this method's name in its
			// path. Any other exception is wrapped, so the caller sees a single checked type with
			// a trace of where it passed.
			if (ex instanceof BimisException) {
				((BimisException) ex).addPath("PcmcAduser.toXmlList()");
				throw (BimisException) ex;
			} else
				throw new BimisException("PcmcAduser.toXmlList()", ex);
		}
	}

	/**
	 * With a pcmcAdobj, returns that object's element with this record's fields appended. Without
	 * one, returns the bare Record.
	 */
	public Element toXml() throws BimisException{
		Element rs = null;
		if (this.getPcmcAdobj() != null) {
			// The outer element comes from PcmcAdobj.toXml, so the fields added below follow that
			// object's own children inside it.
			rs = this.getPcmcAdobj().toXml();
			// removeContent() detaches the children from the temporary Record. JDOM refuses to add
			// an element that still has a parent.
			rs.addContent(this.toXmlList().removeContent());
		} else 
			rs = this.toXmlList();
		return rs;
	}
}
