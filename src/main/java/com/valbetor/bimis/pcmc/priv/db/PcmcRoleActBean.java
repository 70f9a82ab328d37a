/*
 * Holds one link row tying a role id to an act id, keyed by its own roleactid, and moves it to and
 * from a JDOM element whose children carry the same three names. setDatasFromXml fills the fields
 * from child text, toXmlList writes them back under a Record element, and toXml reuses toXmlList's
 * children.
 */
package com.valbetor.bimis.pcmc.priv.db;

import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.services.XmlAble;

import java.io.Serializable;

import org.jdom.Element;

public class PcmcRoleActBean implements Serializable,XmlAble{

	private static final long serialVersionUID = 1L;
	private Long roleactid;
	private Long roleid;
	private Long actid;
	
	public PcmcRoleActBean() {
	}
	
    public PcmcRoleActBean(Element data) {
    	this.setDatasFromXml(data);
    }
    
    /**
     * Only children that are present are applied, and absent ones leave the field as it was.
     * isStrNull checks only for null, so an empty child reaches Long.parseLong and throws
     * NumberFormatException.
     */
    public void setDatasFromXml(Element data){
    	if(data==null) return ;
    	String roleactid = data.getChildText("roleactid");
    	if(!isStrNull(roleactid)) this.setRoleactid(Long.parseLong(roleactid));
    	String roleid = data.getChildText("roleid");
    	if(!isStrNull(roleid)) this.setRoleid(Long.parseLong(roleid));
    	String actid = data.getChildText("actid");
    	if(!isStrNull(actid)) this.setActid(Long.parseLong(actid));
	}
    
    public Element toXml() throws BimisException{
        Element rs = new Element("Record");
        // removeContent detaches the children from the temporary Record, which JDOM requires
        // before they can be added to another parent.
        rs.addContent(this.toXmlList().removeContent());
        return rs;
    }
	
    public Element toXmlList() throws BimisException{
        Element rs =  new Element("Record");
        Element fd =  null;
        try {  
        	fd = new Element("roleactid");
        	// A null Long concatenates to the text "null", so unset fields are still written, not
        	// skipped.
        	fd.setText(this.getRoleactid()+"");
        	rs.addContent(fd);
        	fd = new Element("roleid");
        	fd.setText(this.getRoleid()+"");
        	rs.addContent(fd);
        	fd = new Element("actid");
        	fd.setText(this.getActid()+"");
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

	public Long getRoleactid() {
		return roleactid;
	}

	public void setRoleactid(Long roleactid) {
		this.roleactid = roleactid;
	}

	public Long getRoleid() {
		return roleid;
	}

	public void setRoleid(Long roleid) {
		this.roleid = roleid;
	}

	public Long getActid() {
		return actid;
	}

	public void setActid(Long actid) {
		this.actid = actid;
	}

}
