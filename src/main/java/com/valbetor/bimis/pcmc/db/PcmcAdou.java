/*
 * Persistent organizational-unit record tied to a PcmcAdobj, holding address-style fields and two
 * association sets. toXmlList writes this unit's own scalar fields. When the owning object is set,
 * toXml returns the owner's record with those fields appended, so one "Record" carries both the
 * object's values and the unit's values. The association sets are never written to XML.
 */
package com.valbetor.bimis.pcmc.db;

import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.services.XmlAble;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import org.jdom.Element;

public class PcmcAdou  implements Serializable,XmlAble {


    // Fields    
	private static final long serialVersionUID = 1L;
	private String guid;
     private PcmcAdobj pcmcAdobj;
     private String ou;
     private String co;
     private String countryCode;
     private String l;
     private String st;
     private String street;
     private String postalCode;
     /**
      * Both sets start empty. The full constructor and the setters store whatever Set they are
      * given, including null.
      */
     private Set pcmcAdoudepts = new HashSet(0);
     private Set pcmcAdoumembers = new HashSet(0);


    // Constructors

    /** default constructor */
    public PcmcAdou() {
    }

	/** minimal constructor */
    public PcmcAdou(String guid, PcmcAdobj pcmcAdobj, String ou) {
        this.guid = guid;
        this.pcmcAdobj = pcmcAdobj;
        this.ou = ou;
    }
    
    /** full constructor */
    public PcmcAdou(String guid, PcmcAdobj pcmcAdobj, String ou, String co, String countryCode, String l, String st, String street, String postalCode, Set pcmcAdoudepts, Set pcmcAdoumembers) {
        this.guid = guid;
        this.pcmcAdobj = pcmcAdobj;
        this.ou = ou;
        this.co = co;
        this.countryCode = countryCode;
        this.l = l;
        this.st = st;
        this.street = street;
        this.postalCode = postalCode;
        this.pcmcAdoudepts = pcmcAdoudepts;
        this.pcmcAdoumembers = pcmcAdoumembers;
    }

   
    // Property accessors

    public String getGuid() {
        return this.guid;
    }
    
    public void setGuid(String guid) {
        this.guid = guid;
    }

    public PcmcAdobj getPcmcAdobj() {
        return this.pcmcAdobj;
    }
    
    public void setPcmcAdobj(PcmcAdobj pcmcAdobj) {
        this.pcmcAdobj = pcmcAdobj;
    }

    public String getOu() {
        return this.ou;
    }
    
    public void setOu(String ou) {
        this.ou = ou;
    }

    public String getCo() {
        return this.co;
    }
    
    public void setCo(String co) {
        this.co = co;
    }

    public String getCountryCode() {
        return this.countryCode;
    }
    
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getL() {
        return this.l;
    }
    
    public void setL(String l) {
        this.l = l;
    }

    public String getSt() {
        return this.st;
    }
    
    public void setSt(String st) {
        this.st = st;
    }

    public String getStreet() {
        return this.street;
    }
    
    public void setStreet(String street) {
        this.street = street;
    }

    public String getPostalCode() {
        return this.postalCode;
    }
    
    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public Set getPcmcAdoudepts() {
        return this.pcmcAdoudepts;
    }
    
    public void setPcmcAdoudepts(Set pcmcAdoudepts) {
        this.pcmcAdoudepts = pcmcAdoudepts;
    }

    public Set getPcmcAdoumembers() {
        return this.pcmcAdoumembers;
    }
    
    public void setPcmcAdoumembers(Set pcmcAdoumembers) {
        this.pcmcAdoumembers = pcmcAdoumembers;
    }

	/**
	 * Writes eight fields, including GUID, in a fixed order under "Record"; the owning object and
	 * the sets are left out. Failures are rethrown as BimisException, with this method's name
	 * added to the path of an existing one.
	 */
	public Element toXmlList() throws BimisException
	{

        Element rs = new Element("Record");
        try {

			rs.addContent(new Element("GUID").setText(getGuid()));
			rs.addContent(new Element("ou").setText(getOu()));
			rs.addContent(new Element("co").setText(getCo()));
			rs.addContent(new Element("countryCode").setText(getCountryCode()));
			rs.addContent(new Element("l").setText(getL()));
			rs.addContent(new Element("st").setText(getSt()));
			rs.addContent(new Element("street").setText(getStreet()));
			rs.addContent(new Element("postalCode").setText(getPostalCode()));


        } catch (Exception ex) {
            if (ex instanceof BimisException) {
                ((BimisException) ex)
                        .addPath("PcmcAdou.toXmlList()");
                throw (BimisException) ex;
            } else
                throw new BimisException("PcmcAdou.toXmlList()", ex);
        }
        return rs;
	}

    // Merges the owning object's record with this unit's own fields when present
    public Element toXml() throws BimisException {
       Element rs =null;
       if(getPcmcAdobj()!=null){
    	   rs = getPcmcAdobj().toXml();
    	   // removeContent detaches every child from this unit's fresh record and returns them.
    	   // That step is needed because a JDOM node can have only one parent, so the children can
    	   // then be added to the owner's element. The merged record lists the owner's six fields
    	   // and then this unit's eight, so "GUID" appears twice, first with the owner's value.
    	   rs.addContent(this.toXmlList().removeContent());
       }else {
    	   // With no owning object, only the unit's eight fields are returned.
    	   rs = toXmlList();
       }
        return rs;
    }


}
