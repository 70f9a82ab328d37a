/*
 * Composite key of four strings (subscd, paratp, paracd, corpcode) whose equals and hashCode are
 * value-based, so two key objects with the same four values compare equal and hash alike.
 * toXmlList writes the four values into a Record, and PcmcKnpPara.toXmlList moves that Record's
 * children into its own.
 */
package com.valbetor.bimis.pcmc.db;

import com.valbetor.jraf.BimisException;

import java.io.Serializable;

import org.jdom.Element;

public class PcmcKnpParaId implements Serializable {

	private static final long serialVersionUID = 1L;

	private String subscd;
	private String paratp;
	private String paracd;
	/**
	 * corpcode takes part in equals and hashCode like the other three fields.
	 */
	private String corpcode;
	
	public String getCorpcode() {
		return corpcode;
	}

	public void setCorpcode(String corpcode) {
		this.corpcode = corpcode;
	}

    public Element toXmlList() throws BimisException{
        Element rs=new Element("Record");
   Element fd=null;
   try
   {
    fd=new Element("subscd");
    // Concatenation turns a null value into the text "null", not an empty string; the same holds
    // for the three tags below.
    fd.setText(this.getSubscd()+"");
    rs.addContent(fd);

    fd=new Element("paratp");
    fd.setText(this.getParatp()+"");
    rs.addContent(fd);

    fd=new Element("paracd");
    fd.setText(this.getParacd()+"");
    rs.addContent(fd);

    fd=new Element("corpcode");
    fd.setText(this.getCorpcode()+"");
    rs.addContent(fd);
    return rs;
   }
   catch(Exception ex)
   {
  	 if(ex instanceof BimisException)
  	 {
          ( (BimisException) ex).addPath("PcmcKnpParaId.toXmlList()");
          throw (BimisException) ex;
  	 }
  	 else
  	 {
  		 throw new BimisException("PcmcKnpParaId.toXmlList()",ex);
  	 }
   }
}


    public PcmcKnpParaId() {
    }

    
    /** full constructor */
    public PcmcKnpParaId(String subscd, String paratp, String paracd, String corpcode) {
        this.subscd = subscd;
        this.paratp = paratp;
        this.paracd = paracd;
        this.corpcode = corpcode;
    }

   
    public String getSubscd() {
        return this.subscd;
    }
    
    public void setSubscd(String subscd) {
        this.subscd = subscd;
    }
    public String getParatp() {
        return this.paratp;
    }
    
    public void setParatp(String paratp) {
        this.paratp = paratp;
    }
    public String getParacd() {
        return this.paracd;
    }
    
    public void setParacd(String paracd) {
        this.paracd = paracd;
    }


   /**
    * A field matches when both values are null, or both are non-null and equal by String.equals;
    * all four fields must match.
    */
   public boolean equals(Object other) {
         if ( (this == other ) ) return true;
		 if ( (other == null ) ) return false;
		 if ( !(other instanceof PcmcKnpParaId) ) return false;
		 PcmcKnpParaId castOther = ( PcmcKnpParaId ) other; 
         
		 return ( (this.getSubscd()==castOther.getSubscd()) || ( this.getSubscd()!=null && castOther.getSubscd()!=null && this.getSubscd().equals(castOther.getSubscd()) ) )
 && ( (this.getParatp()==castOther.getParatp()) || ( this.getParatp()!=null && castOther.getParatp()!=null && this.getParatp().equals(castOther.getParatp()) ) )
 && ( (this.getParacd()==castOther.getParacd()) || ( this.getParacd()!=null && castOther.getParacd()!=null && this.getParacd().equals(castOther.getParacd()) ) )
 && ( (this.getCorpcode()==castOther.getCorpcode()) || ( this.getCorpcode()!=null && castOther.getCorpcode()!=null && this.getCorpcode().equals(castOther.getCorpcode()) ) );
   }
   
   /**
    * Starts at 17 and folds in each field as 37 times the running value plus the field's hash,
    * with null counting as 0. With all four fields null the result is 17*37*37*37*37 = 31860737;
    * int overflow on long strings wraps around and does not throw.
    */
   public int hashCode() {
         int result = 17;
         
         result = 37 * result + ( getSubscd() == null ? 0 : this.getSubscd().hashCode() );
         result = 37 * result + ( getParatp() == null ? 0 : this.getParatp().hashCode() );
         result = 37 * result + ( getParacd() == null ? 0 : this.getParacd().hashCode() );
         result = 37 * result + ( getCorpcode() == null ? 0 : this.getCorpcode().hashCode() );
         return result;
   }   


}
