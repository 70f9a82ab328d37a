/*
 * A single-field key holding funcrl, compared and hashed by value and written as a Record element
 * with one funcrl child; toXml returns the same element as toXmlList.
 */
package com.valbetor.bimis.pcmc.priv.db;

import com.valbetor.jraf.BimisException;

import java.io.Serializable;

import org.jdom.Element;

public class MdsPrvRoleId implements Serializable {

	public MdsPrvRoleId() {
	}

	public MdsPrvRoleId(String funcrl) {
		this.funcrl = funcrl;
	}

	public Element toXmlList() throws BimisException {
		Element rs = new Element("Record");
		Element fd = null;
		try {
			fd = new Element("funcrl");
			fd.setText(getFuncrl());
			rs.addContent(fd);
		} catch (Exception ex) {
			// A BimisException gets this method's name added to its path before it is rethrown;
			// other failures are wrapped.
			if(ex instanceof BimisException){
				((BimisException)ex).addPath("MdsPrvRoleId.toXmlList()");
				throw (BimisException)ex;
			}else{
				throw new BimisException("MdsPrvRoleId.toXmlList()", ex);
			}
		}
		return rs;
	}

	public Element toXml() throws BimisException {
		return this.toXmlList();
	}

	public boolean equals(Object other) {
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		if (!(other instanceof MdsPrvRoleId))
			return false;
		MdsPrvRoleId castOther = (MdsPrvRoleId) other;

		// Two null funcrl values are equal; otherwise both must be non-null and equal as strings.
		return ((this.getFuncrl() == castOther.getFuncrl()) || (this.getFuncrl() != null && castOther.getFuncrl() != null && this.getFuncrl().equals(castOther.getFuncrl())));
	}

	public int hashCode() {
		int result = 17;

		// A null funcrl hashes to 37 * 17 = 629, consistent with equals treating two nulls as
		// equal.
		result = 37 * result + (getFuncrl() == null ? 0 : this.getFuncrl().hashCode());
		return result;
	}

	public String getFuncrl() {
		return this.funcrl;
	}

	public void setFuncrl(String funcrl) {
		this.funcrl = funcrl;
	}

	private static final long serialVersionUID = 1L;
	private String funcrl;

}
