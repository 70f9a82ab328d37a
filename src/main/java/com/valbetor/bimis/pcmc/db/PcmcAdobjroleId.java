/*
 * Composite key of a role id and a GUID for PcmcAdobjrole. It compares by value and can write
 * itself as an XML record whose "roleid" and "GUID" children PcmcAdobjroleHome.newFromXml reads
 * back.
 */
package com.valbetor.bimis.pcmc.db;

import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.services.XmlAble;

import java.io.Serializable;

import org.jdom.Element;

public class PcmcAdobjroleId  implements Serializable,XmlAble {


    // Fields    
	private static final long serialVersionUID = 1L;
     private Long roleid;
     private String guid;


    // Constructors

    /** default constructor */
    public PcmcAdobjroleId() {
    }

    
    /** full constructor */
    public PcmcAdobjroleId(Long roleid,  String guid) {
        this.roleid = roleid;
        this.guid = guid;
    }

   
    // Property accessors
    
    public Long getRoleid() {
        return this.roleid;
    }
    
    public void setRoleid(Long roleid) {
        this.roleid = roleid;
    }

    public String getGuid() {
        return this.guid;
    }
    
    public void setGuid(String guid) {
        this.guid = guid;
    }

	public Element toXmlList() throws BimisException
	{

        Element rs = new Element("Record");
        try {

			// Appending "" turns each value into text, so roleid 5 becomes "5", and a null field
			// becomes the literal text "null" instead of causing a failure.
			rs.addContent(new Element("roleid").setText(getRoleid()+""));
			rs.addContent(new Element("GUID").setText(getGuid()+""));

        } catch (Exception ex) {
            if (ex instanceof BimisException) {
                ((BimisException) ex)
                        .addPath("PcmcAdobjroleId.toXmlList()");
                throw (BimisException) ex;
            } else
                throw new BimisException("PcmcAdobjroleId.toXmlList()", ex);
        }
        return rs;
	}

    public Element toXml() throws BimisException {
        return toXmlList();
    }
	public boolean equals(Object other)
	{
	     if ( (this == other ) ) return true;
		 if ( (other == null ) ) return false;
		 if ( !(other instanceof PcmcAdobjroleId) ) return false;
		 PcmcAdobjroleId castOther = (PcmcAdobjroleId) other; 
		 
		 // The Long values are compared first by reference and then with equals, so two separate
		 // Long objects holding the same number still match. A null on only one side never
		 // matches.
		 return ( (this.getRoleid()==castOther.getRoleid()) || ( this.getRoleid()!=null && castOther.getRoleid()!=null && this.getRoleid().equals(castOther.getRoleid()) ) )
		 && ( (this.getGuid()==castOther.getGuid()) || ( this.getGuid()!=null && castOther.getGuid()!=null && this.getGuid().equals(castOther.getGuid()) ) );
   }
   
   public int hashCode()
   {
         int result = 17;
         
         // A null field adds 0. With roleid 5, the running value becomes 37*17+5 = 634, and the
         // final result is 37*634 + guid.hashCode().
         result = 37 * result + ( getRoleid() == null ? 0 : this.getRoleid().hashCode() );
         result = 37 * result + ( getGuid() == null ? 0 : this.getGuid().hashCode() );
         return result;
   }   


}
