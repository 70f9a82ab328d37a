/*
 * Holds one link between a department and a role, and converts it to and from a flat XML Record.
 * toXmlList writes three tags: the link id, the department id under the tag "userid" and the role
 * id under "roleid". setDatasFromXml reads the same three tags back. Both methods reach through
 * the linked PcmcDept and PcmcRole, so both must be set before either is called.
 */
package com.valbetor.bimis.pcmc.db;

import com.valbetor.jraf.BimisException;

import java.io.Serializable;

import org.jdom.Element;

public class PcmcDeptRole  implements Serializable {
	private static final long serialVersionUID = -8593551153318554874L;
	private Long  deptroleid;
     private PcmcDept pcmcDept;
     private PcmcRole pcmcRole;

    /**
     * A null pcmcDept or pcmcRole raises a NullPointerException, which the catch below wraps in a
     * BimisException.
     */
    public Element toXmlList() throws BimisException{
        Element rs=new Element("Record");
   Element fd=null;
   try
   {
   	fd=new Element("deptroleid");
   	// A null id is written as empty text, which setDatasFromXml skips.
   	fd.setText(this.getDeptroleid()==null?"":this.getDeptroleid()+"");
   	rs.addContent(fd);
   	
   	// The tag is named userid but carries the department id, and setDatasFromXml reads it back
   	// under the same name.
   	fd=new Element("userid");
   	fd.setText(this.getPcmcDept().getDeptid()+"");
   	rs.addContent(fd);
   	
   	fd=new Element("roleid");
   	fd.setText(this.getPcmcRole().getRoleid()+"");
   	rs.addContent(fd);   	

   	return rs;
   }
   catch(Exception ex)
   {
  	 // A BimisException gets this method's path added and is rethrown; any other exception is
  	 // wrapped in a new one.
  	 if(ex instanceof BimisException)
  	 {
          ( (BimisException) ex).addPath("PcmcDeptRole.toXmlList()");
          throw (BimisException) ex;
  	 }
  	 else
  	 {
  		 throw new BimisException("PcmcDeptRole.toXmlList()",ex);
  	 }
   }
}


public PcmcDeptRole() {
}

	/** minimal constructor */
    public PcmcDeptRole(PcmcDept pcmcDept, PcmcRole pcmcRole) {
        this.pcmcDept = pcmcDept;
        this.pcmcRole = pcmcRole;
    }
   

    public Long getDeptroleid() {
        return this.deptroleid;
    }
    
    public void setDeptroleid(Long deptroleid) {
        this.deptroleid = deptroleid;
    }
    public PcmcDept getPcmcDept() {
        return this.pcmcDept;
    }
    
    public void setPcmcDept(PcmcDept pcmcDept) {
        this.pcmcDept = pcmcDept;
    }
    public PcmcRole getPcmcRole() {
        return this.pcmcRole;
    }
    
    public void setPcmcRole(PcmcRole pcmcRole) {
        this.pcmcRole = pcmcRole;
    }

	/**
	 * Only tags with non-blank text are applied, so a missing or empty tag keeps the current
	 * value. Ids go into the existing PcmcDept and PcmcRole, not new ones, and non-numeric text
	 * throws NumberFormatException from Long.valueOf.
	 */
	public void setDatasFromXml(Element data) {
		if(data==null) return;
		
		if( data.getChildText("deptroleid")!=null && data.getChildText("deptroleid").trim().length()>0 ){
			this.setDeptroleid(Long.valueOf(data.getChildText("deptroleid")));
		}
		if( data.getChildText("userid")!=null && data.getChildText("userid").trim().length()>0 ){
			this.getPcmcDept().setDeptid(Long.valueOf(data.getChildText("userid")));
		}
		if( data.getChildText("roleid")!=null && data.getChildText("roleid").trim().length()>0 ){
			this.getPcmcRole().setRoleid(Long.valueOf(data.getChildText("roleid")));
		}
	}

}
