/*
 * Composite key of four strings with value-based equals and hashCode, so instances with the same
 * field values match as map keys or set members. Any field may be null, and two nulls compare
 * equal. toXmlList writes the fields as children of a "Record" element in declaration order. toXml
 * returns that same element.
 */
package com.valbetor.bimis.pcmc.priv.db;

import com.valbetor.jraf.BimisException;

import java.io.Serializable;

import org.jdom.Element;

	public class MdsPrvDtprId  implements Serializable {
		
		private static final long serialVersionUID = 1L;
					private String funcrl;
					private String typecd;
					private String ustype;
					private String rlopid;
		
		   /** default constructor */
		public MdsPrvDtprId(){
			super();
		}
			
			/** full constructor */
		public MdsPrvDtprId(String funcrl
			   	,String typecd
			   	,String ustype
			   	,String rlopid
			    ) {
			        this.funcrl = funcrl;
			        this.typecd = typecd;
			        this.ustype = ustype;
			        this.rlopid = rlopid;
				    }
			  
		public Element toXmlList() throws BimisException {	        	
			final Element rs = new Element("Record");
			try {
			    		// Appending "" renders a null field as "null"; rlopid on the last line is
			    		// passed to setText without that conversion.
			    		rs.addContent(new Element("funcrl").setText(this.getFuncrl()+""));
				      					rs.addContent(new Element("typecd").setText(this.getTypecd()+""));
				      					rs.addContent(new Element("ustype").setText(this.getUstype()+""));
				      					rs.addContent(new Element("rlopid").setText(this.getRlopid()));
				      			}catch(final Exception ex) {
				// A BimisException gets this method's name added through addPath and is rethrown;
				// any other exception is wrapped in a new BimisException.
				if(ex instanceof BimisException){
					((BimisException)ex).addPath("MdsPrvDtprId.toXmlList()");
					throw (BimisException)ex;
				} else {
					throw new BimisException("MdsPrvDtprId.toXmlList()", ex);
				}
			}
	
	        	return rs;
		}  	
		     	
		/** 将属性值转换为XML格式.
		 * @return Element
		 * @throws BimisException
		 */
		public Element toXml() throws BimisException {
		     	// Returns the element from toXmlList as is, with no re-parenting step.
		     	return this.toXmlList();
		}	
		        	
		   public boolean equals(Object other) {
		         // Identity returns true, and null or another type returns false. Each field
		         // matches when both references are identical (both null included) or when both
		         // are non-null and String.equals agrees; null against non-null fails. The closing
		         // &&true has no effect.
		         if ( (this == other ) ) return true;
		         if ( (other == null ) ) return false;
		         if ( !(other instanceof MdsPrvDtprId) ) return false;
		         MdsPrvDtprId castOther = ( MdsPrvDtprId ) other; 
		         
		         return 
									
	     			(this.getFuncrl()==castOther.getFuncrl() || ( this.getFuncrl()!=null && castOther.getFuncrl()!=null && this.getFuncrl().equals(castOther.getFuncrl()) ))	     				     				     			 && 										
	     			(this.getTypecd()==castOther.getTypecd() || ( this.getTypecd()!=null && castOther.getTypecd()!=null && this.getTypecd().equals(castOther.getTypecd()) ))	     				     				     			 && 										
	     			(this.getUstype()==castOther.getUstype() || ( this.getUstype()!=null && castOther.getUstype()!=null && this.getUstype().equals(castOther.getUstype()) ))	     				     				     			 && 										
	     			(this.getRlopid()==castOther.getRlopid() || ( this.getRlopid()!=null && castOther.getRlopid()!=null && this.getRlopid().equals(castOther.getRlopid()) ))	     				     						&&true;					
		   }
		   
		   public int hashCode() {
		         // Folds fields as result = 37 * result + field hash, with null as 0, consistent
		         // with equals. With all four fields null the result is 17 * 37^4 = 31860737; real
		         // string hashes let the int wrap around.
		         int result = 17;
		         
		         		 result = 37 * result + ( getFuncrl() == null ? 0 : this.getFuncrl().hashCode() );		         		 result = 37 * result + ( getTypecd() == null ? 0 : this.getTypecd().hashCode() );		         		 result = 37 * result + ( getUstype() == null ? 0 : this.getUstype().hashCode() );		         		 result = 37 * result + ( getRlopid() == null ? 0 : this.getRlopid().hashCode() );		         		      		
		  		 return result;
	     }
			  		
		 	public String getFuncrl() {	
		 		return this.funcrl;			
		 	}
		
		 	/**
		 	 * Each setter changes equals and hashCode, so a key should not be modified while it is
		 	 * stored in a hash-based collection.
		 	 */
		 	public void setFuncrl(String value) {
		 		this.funcrl = value;		
		 	}
			  		
		 	public String getTypecd() {	
		 		return this.typecd;			
		 	}
		
		 	public void setTypecd(String value) {
		 		this.typecd = value;		
		 	}
			  		
		 	public String getUstype() {	
		 		return this.ustype;			
		 	}
		
		 	public void setUstype(String value) {
		 		this.ustype = value;		
		 	}
			  		
		 	public String getRlopid() {	
		 		return this.rlopid;			
		 	}
		
		 	public void setRlopid(String value) {
		 		this.rlopid = value;		
		 	}
}
