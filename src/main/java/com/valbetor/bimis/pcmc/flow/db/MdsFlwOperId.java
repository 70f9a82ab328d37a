/*
 * Composite key of an operation: flow id, detail code, operation code and operation type. equals
 * and hashCode compare all four parts null-safely, so two keys with the same values match in
 * hash-based collections. toXmlList writes the parts as a "Record" element.
 */
package com.valbetor.bimis.pcmc.flow.db;

import com.valbetor.jraf.BimisException;

import java.io.Serializable;

import org.jdom.Element;

public class MdsFlwOperId implements Serializable {

	private static final long serialVersionUID = 1L;
    private Long flowid;
    private String detlcd;
    private String opercd;
    private String opertp;

    public MdsFlwOperId() {
    }

    public MdsFlwOperId(Long flowid,String detlcd,String opercd,String opertp) {
        this.flowid = flowid;
        this.detlcd = detlcd;
        this.opercd = opercd;
        this.opertp = opertp;
    }
    /**
     * flowid, detlcd and opercd go through string concatenation, so a null value in any of them
     * becomes the text "null".
     */
    public Element toXmlList() throws BimisException {
        Element rs = new Element("Record");
    	try {
    		rs.addContent(new Element("flowid").setText(getFlowid()+""));
    		rs.addContent(new Element("detlcd").setText(getDetlcd()+""));
    		rs.addContent(new Element("opercd").setText(getOpercd()+""));
    		rs.addContent(new Element("opertp").setText(getOpertp()));
    		return rs;
    	} catch (Exception ex) {
    		if (ex instanceof BimisException) {
    			((BimisException)ex).addPath("MdsFlwOperId.toXmlList()");
    			throw (BimisException)ex;
    		} else {
    			throw new BimisException("MdsFlwOperId.toXmlList()",ex);
    		}
    	}
    }
    /**
     * Returns the toXmlList element itself, without the copy into a new "Record" that the other
     * classes make.
     */
    public Element toXml() throws BimisException {
		return toXmlList();
	}

    @Override
	public boolean equals(Object other) {
        if (this == other)
            return true;
        if (other == null)
            return false;
        if (!(other instanceof MdsFlwOperId))
            return false;
        MdsFlwOperId castOther = (MdsFlwOperId) other;
        // Each part matches when both values are the same reference (including both null) or both
        // are non-null and equal. A null part therefore equals only another null part.
        return (
        (this.getFlowid()==castOther.getFlowid()) || 
        ( this.getFlowid()!=null && castOther.getFlowid()!=null && 
          this.getFlowid().equals(castOther.getFlowid()) 
       )) && (
        (this.getDetlcd()==castOther.getDetlcd()) || 
        ( this.getDetlcd()!=null && castOther.getDetlcd()!=null && 
          this.getDetlcd().equals(castOther.getDetlcd()) 
       )) && (
        (this.getOpercd()==castOther.getOpercd()) || 
        ( this.getOpercd()!=null && castOther.getOpercd()!=null && 
          this.getOpercd().equals(castOther.getOpercd()) 
       )) && (
        (this.getOpertp()==castOther.getOpertp()) || 
        ( this.getOpertp()!=null && castOther.getOpertp()!=null && 
          this.getOpertp().equals(castOther.getOpertp()) 
           ));
    }    

    @Override
	public int hashCode() {
        // Each null part contributes 0, so a key with all four parts null hashes to 17·37⁴ =
        // 31860737. Equal keys give equal hashes because every part that equals compares is mixed
        // in here.
        int result = 17;
        result = 37 * result + ( getFlowid() == null ? 0 : this.getFlowid().hashCode() );
        result = 37 * result + ( getDetlcd() == null ? 0 : this.getDetlcd().hashCode() );
        result = 37 * result + ( getOpercd() == null ? 0 : this.getOpercd().hashCode() );
        result = 37 * result + ( getOpertp() == null ? 0 : this.getOpertp().hashCode() );
        return result;
    }   


   /**
    * 系统流程号
    */
    public Long getFlowid() {
        return this.flowid;
    }

    /**
     * The key is mutable and its hash depends on every part, so changing a part while the key is
     * held in a HashMap or HashSet makes that entry unreachable.
     */
    public void setFlowid(Long flowid) {
        this.flowid = flowid;
    }

   /**
    * 具体操作流程号
    */
    public String getDetlcd() {
        return this.detlcd;
    }

    public void setDetlcd(String detlcd) {
        this.detlcd = detlcd;
    }

   /**
    * 操作代码
    */
    public String getOpercd() {
        return this.opercd;
    }

    public void setOpercd(String opercd) {
        this.opercd = opercd;
    }

   /**
    * 操作类型
    */
    public String getOpertp() {
        return this.opertp;
    }

    public void setOpertp(String opertp) {
        this.opertp = opertp;
    }




}
