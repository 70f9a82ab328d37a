/*
 * Carries one grant row joining a user, a role and a function/type/object triple, and serialises
 * it to a JDOM Record. Only funcrl, typecd and objtid are read back from XML, so the user and role
 * fields must be set through setters. getStatus derives a 0/1 flag and getUserdisp builds a
 * display label on read, and toXmlList calls both, so the XML carries the derived values.
 */
package com.valbetor.bimis.pcmc.priv.mybatis;

import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.services.XmlAble;

import java.io.Serializable;

import org.jdom.Element;

public class PrivBusiGrantInfo implements Serializable,XmlAble{

	private static final long serialVersionUID = 1L;
	private Long userid;
	private Long roleid;
	/**
	 * Overwritten by every getStatus call, so a value passed to setStatus is not kept past the
	 * next read.
	 */
	private Long status;
	private String usercode;
	private String username;
	private String rolename;
	private String userdisp;
	private String funcrl;
	private String typecd;
	private String objtid;
	
	public PrivBusiGrantInfo() {
	}
	
    public PrivBusiGrantInfo(Element data) {
    	this.setDatasFromXml(data);
    }
    
    public void setDatasFromXml(Element data){
    	// Missing children leave their fields untouched, while empty text is still stored, because
    	// isStrNull tests only for null.
    	if(data==null) return ;
    	String funcrl = data.getChildText("funcrl");
    	if(!isStrNull(funcrl)) this.setFuncrl(funcrl);
    	String typecd = data.getChildText("typecd");
    	if(!isStrNull(typecd)) this.setTypecd(typecd);
    	String objtid = data.getChildText("objtid");
    	if(!isStrNull(objtid)) this.setObjtid(objtid);
	}
    
    public Element toXml() throws BimisException{
        Element rs = new Element("Record");
        // The children are detached from the temporary Record so JDOM lets them join the new
        // parent.
        rs.addContent(this.toXmlList().removeContent());
        return rs;
    }
	
    public Element toXmlList() throws BimisException{
        Element rs =  new Element("Record");
        Element fd =  null;
        try {  
        	fd = new Element("funcrl");
        	fd.setText(this.getFuncrl()+"");
        	rs.addContent(fd);
        	fd = new Element("typecd");
        	fd.setText(this.getTypecd()+"");
        	rs.addContent(fd);
        	fd = new Element("objtid");
        	fd.setText(this.getObjtid()+"");
        	rs.addContent(fd);
        	fd = new Element("userid");
        	// Null fields are written as the text "null" by the string concatenation.
        	fd.setText(this.getUserid()+"");
        	rs.addContent(fd);
        	fd = new Element("usercode");
        	fd.setText(this.getUsercode()+"");
        	rs.addContent(fd);
        	fd = new Element("username");
        	fd.setText(this.getUsername()+"");
        	rs.addContent(fd);
        	fd = new Element("userdisp");
        	fd.setText(this.getUserdisp()+"");
        	rs.addContent(fd);
        	fd = new Element("roleid");
        	fd.setText(this.getRoleid()+"");
        	rs.addContent(fd);
        	fd = new Element("rolename");
        	fd.setText(this.getRolename()+"");
        	rs.addContent(fd);
        	fd = new Element("status");
        	fd.setText(this.getStatus()+"");
        	rs.addContent(fd);
        }catch (Exception ex) {
        	 if (ex instanceof BimisException){
        		((BimisException)ex).addPath("PrivBusiGrantInfo.toXmlList()");
        		throw (BimisException)ex;
        	}else throw new BimisException("PrivBusiGrantInfo.toXmlList()",ex);
        }
        return rs;
    }

	public String getFuncrl() {
		return funcrl;
	}

	public void setFuncrl(String funcrl) {
		this.funcrl = funcrl;
	}

	public String getTypecd() {
		return typecd;
	}

	public void setTypecd(String typecd) {
		this.typecd = typecd;
	}

	public String getObjtid() {
		return objtid;
	}

	public void setObjtid(String objtid) {
		this.objtid = objtid;
	}

	public Long getUserid() {
		return userid;
	}

	public void setUserid(Long userid) {
		this.userid = userid;
	}

	public Long getRoleid() {
		return roleid;
	}

	public void setRoleid(Long roleid) {
		this.roleid = roleid;
	}

	public Long getStatus() {
		// Status is 0 only when both funcrl and typecd are null, and 1 otherwise; for example
		// funcrl "R1" with typecd null gives 1. The result is stored back into the field.
		status = ((funcrl == null && typecd == null) ? new Long(0) : new Long(1));
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}

	public String getUsercode() {
		return usercode;
	}

	public void setUsercode(String usercode) {
		this.usercode = usercode;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getRolename() {
		return rolename;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

	public String getUserdisp() {
		// When userdisp is null or empty and both name and code are set, it becomes name[code];
		// for example "admin" and "A01" give "admin[A01]". The result is cached, so later changes
		// to name or code do not refresh it, and if either part is null the current userdisp is
		// returned as is.
		if((userdisp == null || "".equals(userdisp)) && username != null && usercode != null){
			userdisp = username + "[" + usercode + "]";
		}
		return userdisp;
	}

	public void setUserdisp(String userdisp) {
		this.userdisp = userdisp;
	}

	private boolean isStrNull(String str) {
		if (str != null)
			return false;
		return true;
	}
}
