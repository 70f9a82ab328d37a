/*
 * Holds one record of five string fields and converts it to and from a flat JDOM "Record" element.
 * setDatasFromXml copies each same-named child's text into the matching field. toXmlList writes
 * the five fields plus a derived opernaUI child. toXml moves those children under a fresh
 * "Record". MdsPrvFunc appends this record's children into its own output.
 */
package com.valbetor.bimis.pcmc.priv.db;

import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.services.XmlAble;

import java.io.Serializable;

import org.jdom.Element;

public class MdsPrvBase  implements Serializable,XmlAble {
	
	private static final long serialVersionUID = 1L;
	
					private String bscode;
					private String bsname;	/*机构名称*/
					private String status;	/*状态*/
					private String sysopr;	/*登录名*/
					private String operna;	/*操作员名称*/
			
	    /** default constructor */
		public MdsPrvBase() {
		}    
		
		public MdsPrvBase(String bscode){
			this.bscode = bscode;
		}	
		
		/**
		 * @param data XML数据
		 */
		public MdsPrvBase(Element data){
			// Fields start out null, so any child that data lacks leaves its field null.
			this.setDatasFromXml(data);
		}
		
		/** 通过XML数据设置本地属性.
		 * @param data Xml数据属性键值对
		 */
		public void setDatasFromXml(Element data){
			// A null element leaves every field unchanged.
			if(data==null) return;
						java.lang.String bscode = data.getChildText("bscode");
			// getChildText gives null only when the child is absent, and this class's isStrNull
			// tests for null alone, so an empty or blank child still overwrites the field.
			if(!this.isStrNull(bscode)){
				setBscode(bscode);		
			}
			java.lang.String bsname = data.getChildText("bsname");
			if(!this.isStrNull(bsname)){
				setBsname(bsname);		
			}
			java.lang.String status = data.getChildText("status");
			if(!this.isStrNull(status)){
				setStatus(status);		
			}
			java.lang.String sysopr = data.getChildText("sysopr");
			if(!this.isStrNull(sysopr)){
				setSysopr(sysopr);		
			}
			java.lang.String operna = data.getChildText("operna");
			if(!this.isStrNull(operna)){
				setOperna(operna);		
			}
		}		    
	    
@Override
	public Element toXml() throws BimisException {
		final Element rs = new Element("Record");
		// removeContent detaches all children from the temporary record and returns them, so they
		// can be attached to rs; JDOM content may have only one parent at a time.
		rs.addContent(toXmlList().removeContent());
		return rs;
	}

	public Element toXmlList() throws BimisException {
		final Element rs = new Element("Record");
		Element fd = null;
		try {
		    	fd = new Element("bscode");
			// Concatenating with "" turns a null field into the text "null" instead of handing
			// null to setText.
			fd.setText(this.getBscode()+"");
			rs.addContent(fd);		      				
				fd = new Element("bsname");
			fd.setText(this.getBsname()+"");
			rs.addContent(fd);		      				
				fd = new Element("status");
			fd.setText(this.getStatus()+"");
			rs.addContent(fd);		      				
				fd = new Element("sysopr");
			fd.setText(this.getSysopr()+"");
			rs.addContent(fd);		      				
				fd = new Element("operna");
			fd.setText(this.getOperna()+"");
			rs.addContent(fd);		      				
//附加属性	
			fd = new Element("opernaUI");
			fd.setText(this.getOpernaUI()+"");
			rs.addContent(fd);					
		} catch (final Exception ex) {
			// A BimisException gets this method's name added through addPath and is rethrown; any
			// other exception is wrapped in a new BimisException.
			if (ex instanceof BimisException) {
				((BimisException) ex).addPath("MdsPrvBase.toXmlList()");
				throw (BimisException) ex;
			} else {
				throw new BimisException("MdsPrvBase.toXmlList()", ex);
			}
		}
	
		return rs;
	}
	
		public String getBscode() {
			return this.bscode;	
		}
		
		public void setBscode(String value) {
			this.bscode = value;		
		}
	    				
		public String getBsname() {
			return this.bsname;	
		}
		
		public void setBsname(String value) {
			this.bsname = value;		
		}
	    				
		public String getStatus() {
			return this.status;	
		}
		
		public void setStatus(String value) {
			this.status = value;		
		}
	    				
		public String getSysopr() {
			return this.sysopr;	
		}
		
		public void setSysopr(String value) {
			this.sysopr = value;		
		}
	    				
		public String getOperna() {
			return this.operna;	
		}
		
		public void setOperna(String value) {
			this.operna = value;		
		}
	  	 
	//附加属性	  	
		private String getOpernaUI() {
			// String concatenation renders nulls as "null": operna "Admin" with sysopr "admin"
			// gives "Admin[admin]", and both unset gives "null[null]".
			return this.operna+"["+this.sysopr+"]";	
		}
	
	
		private boolean isStrNull(String str){
			// Only null counts as missing here, unlike the blank-aware checks in MdsPrvButn and
			// MdsPrvFunc.
			if(str != null){
				return false;
			}else{
				return true;
			}
		}   	
}
