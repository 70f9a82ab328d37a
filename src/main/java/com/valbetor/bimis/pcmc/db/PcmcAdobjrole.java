/*
 * Persistent link between a directory object and a role. It is identified by a PcmcAdobjroleId key
 * and also holds the linked PcmcAdobj. Its XML form is just the key's record.
 */
package com.valbetor.bimis.pcmc.db;

import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.services.XmlAble;

import java.io.Serializable;

import org.jdom.Element;

public class PcmcAdobjrole  implements Serializable,XmlAble{


	 // Fields    
	private static final long serialVersionUID = 1L;
     private PcmcAdobjroleId id;
     private PcmcAdobj pcmcAdobj;


    // Constructors

    /** default constructor */
    public PcmcAdobjrole() {
    }

	/** full constructor */
    public PcmcAdobjrole(PcmcAdobjroleId id, PcmcAdobj pcmcAdobj) {
        this.id = id;
        this.pcmcAdobj = pcmcAdobj;
    }
    
   
    // Property accessors

    public PcmcAdobjroleId getId() {
        return this.id;
    }
    
    public void setId(PcmcAdobjroleId id) {
        this.id = id;
    }

    public PcmcAdobj getPcmcAdobj() {
        return this.pcmcAdobj;
    }
    
    public void setPcmcAdobj(PcmcAdobj pcmcAdobj) {
        this.pcmcAdobj = pcmcAdobj;
    }

	/**
	 * id must be set before this is called. The PcmcAdobj reference is not written, so the record
	 * carries only roleid and GUID.
	 */
	public Element toXmlList() throws BimisException
	{
		return getId().toXmlList();
	}

    public Element toXml() throws BimisException {
        return toXmlList();
    }


}
