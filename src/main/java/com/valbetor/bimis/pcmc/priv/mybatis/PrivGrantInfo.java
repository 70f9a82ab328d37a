/*
 * Describes a node in a grant tree that is either a function or a role under it, and converts it
 * to and from JDOM Record elements. The node type is derived rather than stored: a blank funcrl
 * marks a function node, and anything else marks a role node. The label combines nodeval and
 * nodecd, which are set only through setters, while XML input fills the five code and name fields.
 */
package com.valbetor.bimis.pcmc.priv.mybatis;

import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.services.XmlAble;

import java.io.Serializable;

import org.jdom.Element;

public class PrivGrantInfo implements Serializable,XmlAble{

	private static final long serialVersionUID = 1L;
	private String bscode;
	private String funccd;
	private String funcna;
	private String funcrl;
	private String rolena;
	private String nodecd;
	private String nodeval;
	private String childnum;
	
	public PrivGrantInfo() {
	}
	
    public PrivGrantInfo(Element data) {
    	this.setDatasFromXml(data);
    }
    
    /**
     * Sets only funccd and funcrl, and the other fields stay null, so getNodename returns
     * null[null] until nodecd and nodeval are set.
     */
    public PrivGrantInfo(String funccd, String funcrl) {
		super();
		this.funccd = funccd;
		this.funcrl = funcrl;
	}

	public void setDatasFromXml(Element data){
    	// Absent, empty or whitespace-only children leave their fields unchanged, since isStrNull
    	// trims before testing length.
    	if(data==null) return ;
    	String bscode = data.getChildText("bscode");
    	if(!isStrNull(bscode)) this.setBscode(bscode);
    	String funccd = data.getChildText("funccd");
    	if(!isStrNull(funccd)) this.setFunccd(funccd);
    	String funcna = data.getChildText("funcna");
    	if(!isStrNull(funcna)) this.setFuncna(funcna);
    	String funcrl = data.getChildText("funcrl");
    	if(!isStrNull(funcrl)) this.setFuncrl(funcrl);
    	String rolena = data.getChildText("rolena");
    	if(!isStrNull(rolena)) this.setRolena(rolena);
	}
    
    public Element toXml() throws BimisException{
        Element rs = new Element("Record");
        // Detaching the children lets JDOM accept them under the returned Record.
        rs.addContent(this.toXmlList().removeContent());
        return rs;
    }
	
    public Element toXmlList() throws BimisException{
        Element rs =  new Element("Record");
        Element fd =  null;
        try {  
        	fd = new Element("bscode");
        	fd.setText(this.getBscode()+"");
        	rs.addContent(fd);
        	fd = new Element("funccd");
        	fd.setText(this.getFunccd()+"");
        	rs.addContent(fd);
        	fd = new Element("funcna");
        	fd.setText(this.getFuncna()+"");
        	rs.addContent(fd);
        	fd = new Element("funcrl");
        	fd.setText(this.getFuncrl()+"");
        	rs.addContent(fd);
        	fd = new Element("rolena");
        	fd.setText(this.getRolena()+"");
        	rs.addContent(fd);
        	fd = new Element("childnum");
        	// Null fields turn into the text "null" through concatenation.
        	fd.setText(this.getChildnum()+"");
        	rs.addContent(fd);
        	// nodename and nodetype come from the derived getters, so nodecd and nodeval appear
        	// only inside the combined label and are not written on their own.
        	fd = new Element("nodename");
        	fd.setText(this.getNodename()+"");
        	rs.addContent(fd);
        	fd = new Element("nodetype");
        	fd.setText(this.getNodetype()+"");
        	rs.addContent(fd);
        }catch (Exception ex) {
        	 if (ex instanceof BimisException){
        		((BimisException)ex).addPath("PrivGrantInfo.toXmlList()");
        		throw (BimisException)ex;
        	}else throw new BimisException("PrivGrantInfo.toXmlList()",ex);
        }
        return rs;
    }

	public String getBscode() {
		return bscode;
	}

	public void setBscode(String bscode) {
		this.bscode = bscode;
	}

	public String getFunccd() {
		return funccd;
	}

	public void setFunccd(String funccd) {
		this.funccd = funccd;
	}

	public String getFuncrl() {
		return funcrl;
	}

	public void setFuncrl(String funcrl) {
		this.funcrl = funcrl;
	}

	public String getFuncna() {
		return funcna;
	}

	public void setFuncna(String funcna) {
		this.funcna = funcna;
	}

	public String getRolena() {
		return rolena;
	}

	public void setRolena(String rolena) {
		this.rolena = rolena;
	}

	public String getNodecd() {
		return nodecd;
	}

	public void setNodecd(String nodecd) {
		this.nodecd = nodecd;
	}

	public String getNodeval() {
		return nodeval;
	}

	public void setNodeval(String nodeval) {
		this.nodeval = nodeval;
	}

	public String getChildnum() {
		return childnum;
	}

	public void setChildnum(String childnum) {
		this.childnum = childnum;
	}

	public String getNodename() {
		// Gives value[code]; for example nodeval "Sales" and nodecd "F01" give "Sales[F01]".
		// Nothing is cached, so the label follows the current fields.
		return nodeval + "[" + nodecd + "]";
	}

	public String getNodetype() {
		// A null, empty or whitespace-only funcrl yields func: funccd F01 with funcrl "  " is a
		// func node, while funcrl R1 makes it a role node.
		if(isStrNull(funcrl))
			return "func";
		return "role";
	}

	private boolean isStrNull(String str) {
		if (str != null && str.trim().length() > 0)
			return false;
		return true;
	}
}
