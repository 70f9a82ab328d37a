/*
 * Composite key of a flow detail, made of a flow id and a detail code, with value-based equality
 * and hashing so two instances holding the same parts match. It can also emit its two parts as a
 * "Record" element.
 */
package com.valbetor.bimis.pcmc.flow.db;

import com.valbetor.jraf.BimisException;

import java.io.Serializable;

import org.jdom.Element;

public class MdsFlwDetlId implements Serializable {


	private static final long serialVersionUID = 1L;
	private Long flowid;
	private String detlcd;


	public MdsFlwDetlId() {
	}

	public MdsFlwDetlId(Long flowid, String detlcd) {
		this.flowid = flowid;
		this.detlcd = detlcd;
	}


	public Element toXmlList() throws BimisException {
		Element rs = new Element("Record");

		try {
			rs.addContent(new Element("flowid").setText(getFlowid() + ""));
			rs.addContent(new Element("detlcd").setText(getDetlcd()));
		} catch (Exception ex) {
			if (ex instanceof BimisException) {
				BimisException bbe = (BimisException) ex;
				bbe.addPath("MdsFlwDetlId.toXmlList()");
				throw bbe;
			} else throw new BimisException("MdsFlwDetlId.toXmlList()", ex);
		}
		return rs;
	}

	/**
	 * Returns the same element as toXmlList, with no extra wrapping.
	 */
	public Element toXml() throws BimisException {
		return toXmlList();
	}

	/**
	 * Compares both parts null-safely; two nulls count as equal, and a null never equals a
	 * non-null.
	 */
	public boolean equals(Object other) {
		if ( (this == other ) ) return true;
		if ( (other == null ) ) return false;
		if ( !(other instanceof MdsFlwDetlId) ) return false;
		MdsFlwDetlId castOther = ( MdsFlwDetlId ) other;

		return ( (this.getFlowid()==castOther.getFlowid()) || ( this.getFlowid()!=null && castOther.getFlowid()!=null && this.getFlowid().equals(castOther.getFlowid()) ) )
		 && ( (this.getDetlcd()==castOther.getDetlcd()) || ( this.getDetlcd()!=null && castOther.getDetlcd()!=null && this.getDetlcd().equals(castOther.getDetlcd()) ) );
	}

	/**
	 * The hash combines the two parts, consistent with equals. With both parts null it is 37 * (37
	 * * 17) = 23273. Changing a part after the key is placed in a hash-based collection leaves it
	 * under a stale hash.
	 */
	public int hashCode() {
		int result = 17;

		result = 37 * result + ( getFlowid() == null ? 0 : this.getFlowid().hashCode() );
		result = 37 * result + ( getDetlcd() == null ? 0 : this.getDetlcd().hashCode() );
		return result;
	}

	public Long getFlowid() {
		return this.flowid;
	}

	public void setFlowid(Long flowid) {
		this.flowid = flowid;
	}

	public String getDetlcd() {
		return this.detlcd;
	}

	public void setDetlcd(String detlcd) {
		this.detlcd = detlcd;
	}

}
