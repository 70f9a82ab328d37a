/*
 * Holds a role row (its id, owning subsystem id, name and remark) and converts it to and from JDOM
 * elements. setDatasFromXml copies child text into the fields and parses the two ids as Long.
 * toXmlList emits all four fields under a Record element, and toXml moves those children into a
 * fresh Record.
 */
package com.valbetor.bimis.pcmc.priv.db;

import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.services.XmlAble;

import java.io.Serializable;

import org.jdom.Element;

public class PcmcRoleBean implements Serializable,XmlAble{

	private static final long serialVersionUID = 1L;
	private Long roleid;
	private Long subsysid;
	private String rolename;
	private String remark;
	
    public PcmcRoleBean() {
    }
    
	public PcmcRoleBean(Element data) {
    	this.setDatasFromXml(data);
    }
    
    public void setDatasFromXml(Element data){
    	// A null element is ignored, and every field keeps its value.
    	if(data==null) return ;
    	String subsysid = data.getChildText("subsysid");
    	// Non-numeric or empty id text throws NumberFormatException out of this method, since
    	// isStrNull rejects only null; the two string fields accept any text, including empty.
    	if(!isStrNull(subsysid)) this.setSubsysid(Long.parseLong(subsysid));
    	String roleid = data.getChildText("roleid");
    	if(!isStrNull(roleid)) this.setRoleid(Long.parseLong(roleid));
    	String rolename = data.getChildText("rolename");
    	if(!isStrNull(rolename)) this.setRolename(rolename);
    	String remark = data.getChildText("remark");
    	if(!isStrNull(remark)) this.setRemark(remark);
	}
	
    public Element toXml() throws BimisException{
        Element rs = new Element("Record");
        // The children are detached from the intermediate Record first, since JDOM refuses content
        // that still has a parent.
        rs.addContent(this.toXmlList().removeContent());
        return rs;
    }
	
    public Element toXmlList() throws BimisException{
        Element rs =  new Element("Record");
        Element fd =  null;
        try {  
        	fd = new Element("subsysid");
        	fd.setText(this.getSubsysid()+"");
        	rs.addContent(fd);
        	fd = new Element("roleid");
        	fd.setText(this.getRoleid()+"");
        	rs.addContent(fd);
        	fd = new Element("remark");
        	// Unset fields become the literal text "null" through string concatenation.
        	fd.setText(this.getRemark()+"");
        	rs.addContent(fd);
        	fd = new Element("rolename");
        	fd.setText(this.getRolename()+"");
        	rs.addContent(fd);
        }catch (Exception ex) {
        	 if (ex instanceof BimisException){
        		((BimisException)ex).addPath("PcmcRoleActBean.toXmlList()");
        		throw (BimisException)ex;
        	}else throw new BimisException("PcmcRoleActBean.toXmlList()",ex);
        }
        return rs;
    }
    
	private boolean isStrNull(String str) {
		if (str != null)
			return false;
		return true;
	}

	public Long getRoleid() {
		return roleid;
	}

	public void setRoleid(Long roleid) {
		this.roleid = roleid;
	}

	public Long getSubsysid() {
		return subsysid;
	}

	public void setSubsysid(Long subsysid) {
		this.subsysid = subsysid;
	}

	public String getRolename() {
		return rolename;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
