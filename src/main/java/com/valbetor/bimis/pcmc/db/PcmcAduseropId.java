/*
 * Value identifier pairing a Long user id with a GUID string, used as the id of PcmcAduserop.
 * Because equals and hashCode read only these two parts, two instances built from the same values
 * match as keys in hash sets and maps.
 */
package com.valbetor.bimis.pcmc.db;

import java.io.Serializable;

/**
 * Composite key of local user id and GUID. equals and hashCode compare both parts and treat two
 * nulls as equal.
 */
public class PcmcAduseropId  implements Serializable {


    // Fields    
	private static final long serialVersionUID = 1L;
     private Long userid;
     private String guid;


    // Constructors

    /** default constructor */
    public PcmcAduseropId() {
    }

    
    /** full constructor */
    public PcmcAduseropId(Long userid,  String guid) {
        this.userid = userid;
        this.guid = guid;
    }

   
    // Property accessors
    
    public Long getUserid() {
        return this.userid;
    }
    
    public void setUserid(Long userid) {
        this.userid = userid;
    }

    public String getGuid() {
        return this.guid;
    }
    
    public void setGuid(String guid) {
        this.guid = guid;
    }

	public boolean equals(Object other)
	{
	     if ( (this == other ) ) return true;
		 if ( (other == null ) ) return false;
		 if ( !(other instanceof PcmcAduseropId) ) return false;
		 PcmcAduseropId castOther = (PcmcAduseropId) other; 
		 
		 // The == test covers identical references, including both parts null. A Long compared
		 // with == matches only for the same object, so the equals branch does the real value
		 // comparison.
		 return ( (this.getUserid()==castOther.getUserid()) || ( this.getUserid()!=null && castOther.getUserid()!=null && this.getUserid().equals(castOther.getUserid()) ) )
		 && ( (this.getGuid()==castOther.getGuid()) || ( this.getGuid()!=null && castOther.getGuid()!=null && this.getGuid().equals(castOther.getGuid()) ) );
   }
   
   public int hashCode()
   {
         // Starts at 17 and, for each part, multiplies by 37 before adding that part's hash, with
         // null adding 0. For (null, null): 37*17 = 629, then 37*629 = 23273.
         int result = 17;
         
         result = 37 * result + ( getUserid() == null ? 0 : this.getUserid().hashCode() );
         result = 37 * result + ( getGuid() == null ? 0 : this.getGuid().hashCode() );
         return result;
   }   


}
