/*
 * Persistent record of a directory object: its GUID, DN, object class, domain, name and remktx,
 * plus five association sets. It can write its scalar fields as an XML record. PcmcAdobjHome
 * rebuilds these records from XML and stores them through a Hibernate session. PcmcAdou, when it
 * holds a reference to one, puts this record's fields ahead of its own in its XML output. The
 * association sets start as empty HashSets, so a new instance can be walked without null checks,
 * but the class does not keep them non-null once a setter or the full constructor assigns them.
 */
package com.valbetor.bimis.pcmc.db;

import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.services.XmlAble;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import org.jdom.Element;

public class PcmcAdobj  implements Serializable,XmlAble {


    // Fields    
	private static final long serialVersionUID = 1L;
	 private String guid;
     private String dn;
     private String objectClass;
     private String domain;
     private String name;
     private String remktx;
     /**
      * Each association set starts empty with an initial capacity of 0. The XML methods never read
      * them.
      */
     private Set pcmcAdous = new HashSet(0);
     private Set pcmcAdobjroles = new HashSet(0);
     private Set pcmcAdoumembers = new HashSet(0);
     private Set pcmcAdusers = new HashSet(0);
     private Set pcmcAdgroups = new HashSet(0);

    // Constructors

    /** default constructor */
    public PcmcAdobj() {
    }

	/** minimal constructor */
    public PcmcAdobj(String guid, String dn, String objectClass, String domain) {
        this.guid = guid;
        this.dn = dn;
        this.objectClass = objectClass;
        this.domain = domain;
    }
    
    /** full constructor */
    public PcmcAdobj(String guid, String dn, String objectClass, String domain, String name, String remktx, Set pcmcAdous, Set pcmcAdobjroles, Set pcmcAdoumembers, Set pcmcAdusers, Set pcmcAdgroups) {
        this.guid = guid;
        this.dn = dn;
        this.objectClass = objectClass;
        this.domain = domain;
        this.name = name;
        this.remktx = remktx;
        this.pcmcAdous = pcmcAdous;
        this.pcmcAdobjroles = pcmcAdobjroles;
        this.pcmcAdoumembers = pcmcAdoumembers;
        this.pcmcAdusers = pcmcAdusers;
        this.pcmcAdgroups = pcmcAdgroups;
    }

   
    // Property accessors

    public String getGuid() {
        return this.guid;
    }
    
    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getDn() {
        return this.dn;
    }
    
    public void setDn(String dn) {
        this.dn = dn;
    }

    public String getObjectClass() {
        return this.objectClass;
    }
    
    public void setObjectClass(String objectClass) {
        this.objectClass = objectClass;
    }

    public String getDomain() {
        return this.domain;
    }
    
    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getName() {
        return this.name;
    }
    
    public void setName(String name) {
        this.name = name;
    }

    public String getRemktx() {
        return this.remktx;
    }
    
    public void setRemktx(String remktx) {
        this.remktx = remktx;
    }

    public Set getPcmcAdous() {
        return this.pcmcAdous;
    }
    
    public void setPcmcAdous(Set pcmcAdous) {
        this.pcmcAdous = pcmcAdous;
    }

    public Set getPcmcAdobjroles() {
        return this.pcmcAdobjroles;
    }
    
    public void setPcmcAdobjroles(Set pcmcAdobjroles) {
        this.pcmcAdobjroles = pcmcAdobjroles;
    }

    public Set getPcmcAdoumembers() {
        return this.pcmcAdoumembers;
    }
    
    public void setPcmcAdoumembers(Set pcmcAdoumembers) {
        this.pcmcAdoumembers = pcmcAdoumembers;
    }

    public Set getPcmcAdusers() {
        return this.pcmcAdusers;
    }
    
    public void setPcmcAdusers(Set pcmcAdusers) {
        this.pcmcAdusers = pcmcAdusers;
    }

    public Set getPcmcAdgroups() {
        return this.pcmcAdgroups;
    }
    
    public void setPcmcAdgroups(Set pcmcAdgroups) {
        this.pcmcAdgroups = pcmcAdgroups;
    }

	/**
	 * Writes only the six scalar fields, in a fixed order, under a "Record" element. The
	 * association sets are left out, so the output never pulls in related objects. Failures are
	 * rethrown as BimisException, with this method's name added to the path of an existing one.
	 */
	public Element toXmlList() throws BimisException
	{

        Element rs = new Element("Record");
        try {
			rs.addContent(new Element("GUID").setText(getGuid()));
			rs.addContent(new Element("DN").setText(getDn()));
			rs.addContent(new Element("objectClass").setText(getObjectClass()));
			rs.addContent(new Element("domain").setText(getDomain()));
			rs.addContent(new Element("Name").setText(getName()));
			rs.addContent(new Element("remktx").setText(getRemktx()));


        } catch (Exception ex) {
            if (ex instanceof BimisException) {
                ((BimisException) ex)
                        .addPath("PcmcAdobj.toXmlList()");
                throw (BimisException) ex;
            } else
                throw new BimisException("PcmcAdobj.toXmlList()", ex);
        }
        return rs;
	}

    /**
     * Returns the same element as toXmlList. PcmcAdou.toXml calls this to get the base record that
     * it extends.
     */
    public Element toXml() throws BimisException {
        return toXmlList();
    }
}
