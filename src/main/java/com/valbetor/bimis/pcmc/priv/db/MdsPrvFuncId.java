/*
 * Holds a two-part key of bscode and funccd, compares and hashes it by value, and renders it as a
 * Record element with one child per part. toXml only delegates to toXmlList, and both wrap any
 * failure in BimisException.
 */
package com.valbetor.bimis.pcmc.priv.db;

import com.valbetor.jraf.BimisException;

import java.io.Serializable;

import org.jdom.Element;

public class MdsPrvFuncId implements Serializable {
	private static final long serialVersionUID = 1L;
	private String bscode;
	private String funccd;

	public MdsPrvFuncId() {
	}

	public MdsPrvFuncId(String bscode, String funccd) {
		this.bscode = bscode;
		this.funccd = funccd;
	}

	public Element toXmlList() throws BimisException {
		Element rs = new Element("Record");
		Element fd = null;
		try {
			fd = new Element("bscode");
			// Concatenating with an empty string turns a null bscode into the text "null"; funccd
			// below is passed as is.
			fd.setText(getBscode() + "");
			rs.addContent(fd);
			fd = new Element("funccd");
			fd.setText(getFunccd());
			rs.addContent(fd);
		} catch (Exception ex) {
			// A BimisException gets this method's name added to its path and is rethrown; anything
			// else is wrapped in a new one.
			if (ex instanceof BimisException) {
				((BimisException) ex).addPath("MdsPrvFuncId.toXmlList()");
				throw (BimisException) ex;
			} else {
				throw new BimisException("MdsPrvFuncId.toXmlList()", ex);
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
		if (!(other instanceof MdsPrvFuncId))
			return false;
		MdsPrvFuncId castOther = (MdsPrvFuncId) other;

		// Each part matches when both are the same reference, which covers both being null, or
		// when both are non-null and equal.
		return ((this.getBscode() == castOther.getBscode()) || (this.getBscode() != null && castOther.getBscode() != null && this.getBscode().equals(castOther.getBscode())))
				&& ((this.getFunccd() == castOther.getFunccd()) || (this.getFunccd() != null && castOther.getFunccd() != null && this.getFunccd().equals(castOther.getFunccd())));
	}

	public int hashCode() {
		// Standard 17/37 fold: with both parts null the result is 37 * (37 * 17) = 23273,
		// consistent with equals treating two nulls as equal.
		int result = 17;

		result = 37 * result + (getBscode() == null ? 0 : this.getBscode().hashCode());
		result = 37 * result + (getFunccd() == null ? 0 : this.getFunccd().hashCode());
		return result;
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

}
