/*
 * Mapped entity for a parameter master row: an id, a name, a description and a set of related
 * detail entries, plus an XML rendering. toXmlList writes the three scalar fields as children of a
 * Record element and leaves the detail set out; ParamMasterHome.newFromXml reads the same three
 * element names back.
 */
package com.valbetor.bimis.pcmc.db;

import com.valbetor.jraf.BimisException;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import org.jdom.Element;

public class ParamMaster implements Serializable {


	/**
	 * Each value is concatenated with an empty string, so a null field is written as the text
	 * "null" rather than omitted. For example, a master with no description yields a paramdesc
	 * element containing null, which newFromXml later reads back as the string "null".
	 */
	public Element toXmlList() throws BimisException {
		Element rs = new Element("Record");
		Element fd = null;
		try {
			
			 fd = new Element("paramid");
			 fd.setText(getParamid()+"");
			 rs.addContent(fd);
			 
			 fd = new Element("paramname");
			 fd.setText(getParamname()+"");
			 rs.addContent(fd);
			 
			 fd = new Element("paramdesc");
			 fd.setText(getParamdesc()+"");
			 rs.addContent(fd);
			 
			 
			
			return rs;
		} catch (Exception ex) {
			if (ex instanceof BimisException) {
				((BimisException) ex).addPath("ParamMaster.toXmlList()");
				throw (BimisException) ex;
			} else
				throw new BimisException("ParamMaster.toXmlList()", ex);
		}
	}
	
	
	// Fields    
     private Long paramid;
     private String paramname;
     private String paramdesc;
     /**
      * Starts as an empty set, so a master built with the default or minimal constructor reports
      * no details instead of null. The full constructor and the setter replace it with whatever
      * set is passed, including null.
      */
     private Set paramDetails = new HashSet(0);

    // Constructors

    /** default constructor */
    public ParamMaster() {
    }

	/** minimal constructor */
    public ParamMaster(Long paramid, String paramname) {
        this.paramid = paramid;
        this.paramname = paramname;
    }
    
    /** full constructor */
    public ParamMaster(Long paramid, String paramname, String paramdesc, Set paramDetails) {
        this.paramid = paramid;
        this.paramname = paramname;
        this.paramdesc = paramdesc;
        this.paramDetails = paramDetails;
    }

    
    // Property accessors

    public Long getParamid() {
        return this.paramid;
    }
    
    public void setParamid(Long paramid) {
        this.paramid = paramid;
    }

    public String getParamname() {
        return this.paramname;
    }
    
    public void setParamname(String paramname) {
        this.paramname = paramname;
    }

    public String getParamdesc() {
        return this.paramdesc;
    }
    
    public void setParamdesc(String paramdesc) {
        this.paramdesc = paramdesc;
    }

    public Set getParamDetails() {
        return this.paramDetails;
    }
    
    public void setParamDetails(Set paramDetails) {
        this.paramDetails = paramDetails;
    }

}
