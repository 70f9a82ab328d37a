/*
 * Holds one parameter detail row, a code and its meaning linked to a ParamMaster, and renders it
 * as a flat Record element. toXmlList writes paramdetailid, paramcode and parammeanings as
 * children named like the fields. The paramMaster link is not written.
 */
package com.valbetor.bimis.pcmc.db;

import com.valbetor.jraf.BimisException;

import java.io.Serializable;

import org.jdom.Element;

public class ParamDetail implements Serializable{

	//Fields

    private Long paramdetailid;
    private ParamMaster paramMaster;
    private String paramcode;
    private String parammeanings;

	/**
	 * Each value is concatenated with an empty string, so null fields become the text null. For
	 * example, id 7 with code A and no meaning yields children 7, A and null.
	 */
	public Element toXmlList() throws BimisException {
        Element rs = new Element("Record");
        Element fd = null;
        try {
            fd = new Element("paramdetailid");fd.setText((this.getParamdetailid())+"");rs.addContent(fd);
            fd = new Element("paramcode");fd.setText((this.getParamcode())+"");rs.addContent(fd);
            fd = new Element("parammeanings");fd.setText((this.getParammeanings())+"");rs.addContent(fd);
        } 
        catch (Exception ex) { 
            // A BimisException gets this method's path appended and is rethrown; any other
            // exception is wrapped in a new BimisException labelled with the path.
            if (ex instanceof BimisException){
                ((BimisException)ex).addPath("ParamDetail.toXmlList()");
                throw ((BimisException)ex);           
            }else{
                throw new BimisException("ParamDetail.toXmlList()",ex);
            }
        }
        return rs;
    }

    public ParamDetail() {
    }

    /** full constructor */
    public ParamDetail(Long paramdetailid, ParamMaster paramMaster, String paramcode, String parammeanings) {
        // Stores all four values as given, including the ParamMaster reference, without checks.
        this.paramdetailid = paramdetailid;
        this.paramMaster = paramMaster;
        this.paramcode = paramcode;
        this.parammeanings = parammeanings;
    }

    // Property accessors

    public Long getParamdetailid() {
        return this.paramdetailid;
    }
    
    public void setParamdetailid(Long paramdetailid) {
        this.paramdetailid = paramdetailid;
    }

    public ParamMaster getParamMaster() {
        return this.paramMaster;
    }
    
    public void setParamMaster(ParamMaster paramMaster) {
        this.paramMaster = paramMaster;
    }

    public String getParamcode() {
        return this.paramcode;
    }
    
    public void setParamcode(String paramcode) {
        this.paramcode = paramcode;
    }

    public String getParammeanings() {
        return this.parammeanings;
    }
    
    public void setParammeanings(String parammeanings) {
        this.parammeanings = parammeanings;
    }
}
