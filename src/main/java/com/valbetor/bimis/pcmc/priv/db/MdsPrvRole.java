/*
 * Carries one role record, keyed by an MdsPrvRoleId holding funcrl, with bscode, funccd, rolena,
 * typeim and a linked MdsPrvFunc. setDatasFromXml fills it from a Record element's children, and
 * toXmlList writes it back, appending the children produced by the linked function's toXmlList.
 * getId creates the id on first use, so reading funcrl from XML works on an object built without
 * one.
 */
package com.valbetor.bimis.pcmc.priv.db;

import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.services.XmlAble;

import java.io.Serializable;

import org.jdom.Element;

public class MdsPrvRole implements XmlAble, Serializable {

	private static final long serialVersionUID = 1L;

	public MdsPrvRole() {
	}

	public MdsPrvRole(MdsPrvRoleId id) {
		this.id = id;
	}

	public MdsPrvRole(Element data) {
		setDatasFromXml(data);
	}

	/**
	 * Null data does nothing; a child that is missing, empty or only whitespace leaves the
	 * matching field unchanged.
	 */
	public void setDatasFromXml(Element data) {
		if (data == null) {
			return;
		}
		String funcrl = data.getChildText("funcrl");
		if (!isStrNull(funcrl)) {
			// getId creates the key when it is absent, so this never dereferences a null id.
			this.getId().setFuncrl(funcrl);
		}
		String bscode = data.getChildText("bscode");
		if (!isStrNull(bscode)) {
			this.setBscode(bscode);
		}
		String funccd = data.getChildText("funccd");
		if (!isStrNull(funccd)) {
			this.setFunccd(funccd);
		}
		String rolena = data.getChildText("rolena");
		if (!isStrNull(rolena)) {
			this.setRolena(rolena);
		}
		String typeim = data.getChildText("typeim");
		if (!isStrNull(typeim)) {
			this.setTypeim(typeim);
		}
	}

	public Element toXml() throws BimisException {
		Element rs = new Element("Record");
		// removeContent detaches every child of the list form, and addContent moves them into a
		// fresh Record, so both methods yield the same children.
		rs.addContent(toXmlList().removeContent());
		return rs;
	}

	public Element toXmlList() throws BimisException {
		Element rs = new Element("Record");
		Element fd = null;
		try {
			fd = new Element("funcrl");
			// Null fields are written as the text "null" because of the string concatenation.
			fd.setText(getId().getFuncrl() + "");
			rs.addContent(fd);
			fd = new Element("bscode");
			fd.setText(getBscode() + "");
			rs.addContent(fd);
			fd = new Element("funccd");
			fd.setText(getFunccd() + "");
			rs.addContent(fd);
			fd = new Element("rolena");
			fd.setText(getRolena() + "");
			rs.addContent(fd);
			fd = new Element("typeim");
			fd.setText(getTypeim() + "");
			rs.addContent(fd);
			// The function's own fields are detached from its Record and appended flat after
			// typeim, not nested.
			rs.addContent(getMdsPrvFunc().toXmlList().removeContent());
		} catch (Exception ex) {
			if (ex instanceof BimisException) {
				((BimisException) ex).addPath("MdsPrvRole.toXmlList()");
				throw (BimisException) ex;
			} else {
				throw new BimisException("MdsPrvRole.toXmlList()", ex);
			}
		}
		return rs;
	}

	public String getBscode() {
		return this.bscode;
	}

	public void setBscode(String bscode) {
		this.bscode = bscode;
	}

	public String getFunccd() {
		return this.funccd;
	}

	public void setFunccd(String funccd) {
		this.funccd = funccd;
	}

	public String getRolena() {
		return this.rolena;
	}

	public void setRolena(String rolena) {
		this.rolena = rolena;

	}

	public String getTypeim() {
		return this.typeim;
	}

	public void setTypeim(String typeim) {
		this.typeim = typeim;

	}

	public MdsPrvRoleId getId() {
		if (this.id == null) {
			this.id = new MdsPrvRoleId();
		}
		return this.id;
	}

	public void setId(MdsPrvRoleId id) {
		this.id = id;
	}

	public MdsPrvFunc getMdsPrvFunc() {
		return mdsPrvFunc;
	}

	public void setMdsPrvFunc(MdsPrvFunc mdsPrvFunc) {
		this.mdsPrvFunc = mdsPrvFunc;
	}

	/**
	 * Whitespace-only text counts as empty because it is trimmed before its length is checked.
	 */
	private boolean isStrNull(String str) {
		if (str == null || str.trim().length() <= 0) {
			return true;
		} else {
			return false;
		}
	}

	private String bscode;
	private String funccd;
	private String rolena;
	private String typeim;
	private MdsPrvRoleId id;
	private MdsPrvFunc mdsPrvFunc;
}
