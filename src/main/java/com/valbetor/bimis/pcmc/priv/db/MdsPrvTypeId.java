/*
 * A two-part key of funcrl and typecd, compared and hashed by value and written as a Record
 * element with one child per part; toXml returns what toXmlList builds.
 */
package com.valbetor.bimis.pcmc.priv.db;

import com.valbetor.jraf.BimisException;

import java.io.Serializable;

import org.jdom.Element;

public class MdsPrvTypeId implements Serializable {

	public MdsPrvTypeId() {
	}

	public MdsPrvTypeId(String funcrl, String typecd) {
		this.funcrl = funcrl;
		this.typecd = typecd;
	}

	public Element toXmlList() throws BimisException {
		Element rs = new Element("Record");
		Element fd = null;
		try {
			fd = new Element("funcrl");
			// The concatenation writes a null funcrl as the text "null"; typecd below is passed
			// without it.
			fd.setText(getFuncrl() + "");
			rs.addContent(fd);
			fd = new Element("typecd");
			fd.setText(getTypecd());
			rs.addContent(fd);
		} catch (Exception ex) {
			// A BimisException is tagged with this method's name and rethrown; others are wrapped
			// in a new one.
			if (ex instanceof BimisException) {
				((BimisException) ex).addPath("MdsPrvTypeId.toXmlList()");
				throw (BimisException) ex;
			} else {
				throw new BimisException("MdsPrvTypeId.toXmlList()", ex);
			}
		}
		return rs;
	}

	public Element toXml() throws BimisException {
		return this.toXmlList();
	}

	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (other == null)
			return false;
		if (!(other instanceof MdsPrvTypeId))
			return false;
		MdsPrvTypeId castOther = (MdsPrvTypeId) other;
		// Both parts must match, each either by being the same reference, which covers both null,
		// or by String.equals when both are non-null.
		return ((this.getFuncrl() == castOther.getFuncrl()) || (this.getFuncrl() != null && castOther.getFuncrl() != null && this.getFuncrl().equals(castOther.getFuncrl())))
				&& ((this.getTypecd() == castOther.getTypecd()) || (this.getTypecd() != null && castOther.getTypecd() != null && this.getTypecd().equals(castOther.getTypecd())));
	}

	public int hashCode() {
		int result = 17;

		// With funcrl "a" (hash 97) and typecd null, the result is 37 * (37 * 17 + 97) + 0 =
		// 26862.
		result = 37 * result + (getFuncrl() == null ? 0 : this.getFuncrl().hashCode());
		result = 37 * result + (getTypecd() == null ? 0 : this.getTypecd().hashCode());
		return result;
	}

	public String getFuncrl() {
		return this.funcrl;
	}

	public void setFuncrl(String funcrl) {
		this.funcrl = funcrl;
	}

	public String getTypecd() {
		return this.typecd;
	}

	public void setTypecd(String typecd) {
		this.typecd = typecd;
	}

	private static final long serialVersionUID = 1L;
	private String funcrl;
	private String typecd;

}
