/*
 * Four-part composite key of a flow instance: flow id, bscode, funccd and objscd. equals and
 * hashCode compare all four parts by value, null-safely, so the key can identify an instance in
 * hash-based collections. toXmlList emits the parts as children of a "Record" element, and toXml
 * returns that same element.
 */
package com.valbetor.bimis.pcmc.flow.db;

import com.valbetor.jraf.BimisException;

import java.io.Serializable;

import org.jdom.Element;

public class MdsFlwInstId implements Serializable {


	private static final long serialVersionUID = 1L;
	private Long flowid;
	private String bscode;
	private String funccd;
	private String objscd;


	public MdsFlwInstId() {
	}

	/**
	 * Parameter order matches the child order written by toXmlList.
	 */
	public MdsFlwInstId(Long flowid, String bscode, String funccd, String objscd) {
		this.flowid = flowid;
		this.bscode = bscode;
		this.funccd = funccd;
		this.objscd = objscd;
	}


	public Element toXmlList() throws BimisException {
		Element rs = new Element("Record");

		try {
			rs.addContent(new Element("flowid").setText(getFlowid() + ""));
			rs.addContent(new Element("bscode").setText(getBscode() + ""));
			rs.addContent(new Element("funccd").setText(getFunccd() + ""));
			rs.addContent(new Element("objscd").setText(getObjscd()));
		} catch (Exception ex) {
			if (ex instanceof BimisException) {
				BimisException bbe = (BimisException) ex;
				bbe.addPath("MdsFlwInstId.toXmlList()");
				throw bbe;
			} else throw new BimisException("MdsFlwInstId.toXmlList()", ex);
		}
		return rs;
	}

	public Element toXml() throws BimisException {
		return toXmlList();
	}

	/**
	 * All four parts must match. Each comparison treats two nulls as equal and a null against a
	 * non-null as different, before calling equals.
	 */
	public boolean equals(Object other) {
		if ( (this == other ) ) return true;
		if ( (other == null ) ) return false;
		if ( !(other instanceof MdsFlwInstId) ) return false;
		MdsFlwInstId castOther = ( MdsFlwInstId ) other;

		return ( (this.getFlowid()==castOther.getFlowid()) || ( this.getFlowid()!=null && castOther.getFlowid()!=null && this.getFlowid().equals(castOther.getFlowid()) ) )
		 && ( (this.getBscode()==castOther.getBscode()) || ( this.getBscode()!=null && castOther.getBscode()!=null && this.getBscode().equals(castOther.getBscode()) ) )
		 && ( (this.getFunccd()==castOther.getFunccd()) || ( this.getFunccd()!=null && castOther.getFunccd()!=null && this.getFunccd().equals(castOther.getFunccd()) ) )
		 && ( (this.getObjscd()==castOther.getObjscd()) || ( this.getObjscd()!=null && castOther.getObjscd()!=null && this.getObjscd().equals(castOther.getObjscd()) ) );
	}

	/**
	 * The parts are folded in the same order as in equals, using 17 and 37. With every part null
	 * the result is 17 * 37^4 = 31860737. Non-null parts can overflow the int, which simply wraps.
	 */
	public int hashCode() {
		int result = 17;

		result = 37 * result + ( getFlowid() == null ? 0 : this.getFlowid().hashCode() );
		result = 37 * result + ( getBscode() == null ? 0 : this.getBscode().hashCode() );
		result = 37 * result + ( getFunccd() == null ? 0 : this.getFunccd().hashCode() );
		result = 37 * result + ( getObjscd() == null ? 0 : this.getObjscd().hashCode() );
		return result;
	}

	public Long getFlowid() {
		return this.flowid;
	}

	/**
	 * This and the other setters change parts used by hashCode, so a key already inside a
	 * hash-based set or map must not be altered in place.
	 */
	public void setFlowid(Long flowid) {
		this.flowid = flowid;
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

	public String getObjscd() {
		return this.objscd;
	}

	public void setObjscd(String objscd) {
		this.objscd = objscd;
	}

}
