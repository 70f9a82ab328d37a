/*
 * Holds one row keyed by a PcmcKnpParaId (subscd, paratp, paracd, corpcode), with a name, a
 * decimal amount, a date, five text slots, a sort number, an i18n code and a disable flag.
 * toXmlList flattens the key fields and most value fields into one Record element whose child tags
 * are named after the fields. i18nCode and disable are not written. PcmcKnpParaHome.newFromXml
 * reads the same tags back into a new object.
 */
package com.valbetor.bimis.pcmc.db;

import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.util.DatetimeUtil;
import com.valbetor.jraf.util.StringUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import org.jdom.Element;

public class PcmcKnpPara  implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Composite key; toXmlList dereferences it, so it must be set before that call or a
	 * NullPointerException is wrapped in BimisException.
	 */
	private PcmcKnpParaId id;
    private String parana;
    private BigDecimal paraam;
    private Date paradt;
    private String parach;
    private String parbch;
    private String parcch;
    private String pardch;
    private String parech;
    private Double sortno;
    private String i18nCode;
    /**
     * Set only through setDisable; no constructor takes it and toXmlList does not write it.
     */
    private String disable;

    /**
     * Output tag order is subscd, paratp, paracd, corpcode, then parana through sortno in field
     * order.
     */
    public Element toXmlList() throws BimisException{
        Element rs=new Element("Record");
   Element fd=null;
   try
   {
    // removeContent detaches the children from the key's own Record, and addContent moves them
    // here. The key fields therefore sit directly under this Record instead of in a nested one.
    rs.addContent((this.id.toXmlList()).removeContent());

    fd=new Element("parana");
    // A null text field is written as empty text, as paraam and paradt are.
    fd.setText(StringUtil.filterNull(this.getParana()));
    rs.addContent(fd);

    fd=new Element("paraam");
    if(this.getParaam()==null)
    {
      fd.setText("");
    }
    else
    {
      // BigDecimal.toString keeps the scale, e.g. an amount of 2.50 is written as 2.50, not 2.5.
      fd.setText(this.getParaam()+"");
    }
    rs.addContent(fd);

    fd=new Element("paradt");
    if(this.getParadt()==null)
    {
      fd.setText("");
    }
    else
    {
      // Written as yyyy-MM-dd, so any time of day in paradt is dropped.
      fd.setText(DatetimeUtil.formatDate(this.getParadt(),"yyyy-MM-dd"));
    }
    rs.addContent(fd);

    fd=new Element("parach");
    fd.setText(StringUtil.filterNull(this.getParach()));
    rs.addContent(fd);

    fd=new Element("parbch");
    fd.setText(StringUtil.filterNull(this.getParbch()));
    rs.addContent(fd);

    fd=new Element("parcch");
    fd.setText(StringUtil.filterNull(this.getParcch()));
    rs.addContent(fd);

    fd=new Element("pardch");
    fd.setText(StringUtil.filterNull(this.getPardch()));
    rs.addContent(fd);

    fd=new Element("parech");
    fd.setText(StringUtil.filterNull(this.getParech()));
    rs.addContent(fd);

    // Unlike the fields above, a null sortno is not blanked: string concatenation writes it as the
    // text "null".
    fd=new Element("sortno");
    fd.setText(this.getSortno()+"");
    rs.addContent(fd);
    return rs;
   }
   catch(Exception ex)
   {
  	 if(ex instanceof BimisException)
  	 {
          ( (BimisException) ex).addPath("PcmcKnpPara.toXmlList()");
          throw (BimisException) ex;
  	 }
  	 else
  	 {
  		 throw new BimisException("PcmcKnpPara.toXmlList()",ex);
  	 }
   }
}


    public PcmcKnpPara() {
    }

	/** minimal constructor */
    public PcmcKnpPara(PcmcKnpParaId id) {
        this.id = id;
    }
    /** full constructor */
    public PcmcKnpPara(PcmcKnpParaId id, String parana, BigDecimal paraam, Date paradt, String parach, String parbch, String parcch, String pardch, String parech, Double sortno,String i18nCode) {
        // disable is not among the arguments and stays null; i18nCode is assigned through its
        // setter, which only stores it.
        this.id = id;
        this.parana = parana;
        this.paraam = paraam;
        this.paradt = paradt;
        this.parach = parach;
        this.parbch = parbch;
        this.parcch = parcch;
        this.pardch = pardch;
        this.parech = parech;
        this.sortno = sortno;
        this.setI18nCode(i18nCode);
    }

   
    public PcmcKnpParaId getId() {
        return this.id;
    }
    
    public void setId(PcmcKnpParaId id) {
        this.id = id;
    }
    public String getParana() {
        return this.parana;
    }
    
    public void setParana(String parana) {
        this.parana = parana;
    }
    public BigDecimal getParaam() {
        return this.paraam;
    }
    
    public void setParaam(BigDecimal paraam) {
        this.paraam = paraam;
    }
    public Date getParadt() {
        return this.paradt;
    }
    
    public void setParadt(Date paradt) {
        this.paradt = paradt;
    }
    public String getParach() {
        return this.parach;
    }
    
    public void setParach(String parach) {
        this.parach = parach;
    }
    public String getParbch() {
        return this.parbch;
    }
    
    public void setParbch(String parbch) {
        this.parbch = parbch;
    }
    public String getParcch() {
        return this.parcch;
    }
    
    public void setParcch(String parcch) {
        this.parcch = parcch;
    }
    public String getPardch() {
        return this.pardch;
    }
    
    public void setPardch(String pardch) {
        this.pardch = pardch;
    }
    public String getParech() {
        return this.parech;
    }
    
    public void setParech(String parech) {
        this.parech = parech;
    }
    public Double getSortno() {
        return this.sortno;
    }
    
    public void setSortno(Double sortno) {
        this.sortno = sortno;
    }

	public String getI18nCode() {
		return i18nCode;
	}

	public void setI18nCode(String i18nCode) {
		this.i18nCode = i18nCode;
	}

	public String getDisable() {
		return disable;
	}

	public void setDisable(String disable) {
		this.disable = disable;
	}

   


}
