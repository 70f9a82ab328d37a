/*
 * Function record that pairs an MdsPrvFuncId key (bscode, funccd) and a name (funcna) with an
 * MdsPrvBase. setDatasFromXml fills the key and name from same-named children, creating the key on
 * first use. toXmlList writes them and then appends the children of MdsPrvBase.toXmlList. toXml
 * moves that flat list under a fresh "Record".
 */
package com.valbetor.bimis.pcmc.priv.db;

import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.services.XmlAble;

import java.io.Serializable;

import org.jdom.Element;

public class MdsPrvFunc  implements Serializable,XmlAble {
	
	private static final long serialVersionUID = 1L;
	
					private String funcna;
					private MdsPrvFuncId id;
					private MdsPrvBase mdsPrvBase;	/*机构权限*/

	/** default constructor */
	public MdsPrvFunc() {
		super();
	}
	    
		/** minimal constructor */
		public MdsPrvFunc(MdsPrvFuncId id) {
			this.id = id;
		}			
		
		public MdsPrvFunc(Element data){
			// Fields stay unset for any child that is missing or blank in data.
			this.setDatasFromXml(data);
		}
		
		/** 通过XML数据设置本地属性.
		 * @param data Xml数据属性键值对
		 */
		public void setDatasFromXml(Element data){
			if(data==null) return;
						final java.lang.String bscode = data.getChildText("bscode");
			// Missing, empty or whitespace-only children are skipped, so they never overwrite a
			// value; accepted text is stored untrimmed.
			if(!this.isStrNull(bscode)){
				this.getId().setBscode(bscode);		
			}
			final java.lang.String funccd = data.getChildText("funccd");
			if(!this.isStrNull(funccd)){
				this.getId().setFunccd(funccd);		
			}
			final java.lang.String funcna = data.getChildText("funcna");
			if(!this.isStrNull(funcna)){
				this.setFuncna(funcna);		
			}
		}	    
	        	    		    
@Override
	public Element toXml() throws BimisException {
		final Element rs = new Element("Record");
		rs.addContent(toXmlList().removeContent());
		return rs;
	}

	public Element toXmlList() throws BimisException {
		final Element rs = new Element("Record");
		Element fd = null;
		try {
						fd = new Element("bscode");
			// getId never returns null, so an unset key yields the text "null" here.
			fd.setText(this.getId().getBscode()+"");
			rs.addContent(fd);		      				
					fd = new Element("funccd");
			fd.setText(this.getId().getFunccd()+"");
			rs.addContent(fd);		      				
					fd = new Element("funcna");
			fd.setText(this.getFuncna()+"");
			rs.addContent(fd);		      				
						// mdsPrvBase must be set, or the NullPointerException is caught below and
						// rethrown wrapped in a BimisException. The base adds bscode, bsname,
						// status, sysopr, operna and opernaUI, so bscode appears twice, and
						// getChildText would return the key's copy, which comes first.
						rs.addContent(this.getMdsPrvBase().toXmlList().removeContent());
		}catch(final Exception ex) {
			if(ex instanceof BimisException){
				((BimisException)ex).addPath("MdsPrvFunc.toXmlList()");
				throw (BimisException)ex;
			} else {
				throw new BimisException("MdsPrvFunc.toXmlList()", ex);
			}
		}

		return rs;
	}  	
	  	
	 	public String getFuncna() {	
	 		return this.funcna;			
	 	}
	
	 	public void setFuncna(String value) {
	 		this.funcna = value;		
	 	}
				
	public MdsPrvFuncId getId() {
		// Creates an empty key on first access, so setDatasFromXml can fill it directly.
		if(id==null) id = new MdsPrvFuncId();
		return this.id;	
	}	  
	
	public void setId(MdsPrvFuncId value) {
		this.id = value;		
	}
					
	public MdsPrvBase getMdsPrvBase() {
		return this.mdsPrvBase;
	}

	public void setMdsPrvBase(MdsPrvBase mdsPrvBase) {
		this.mdsPrvBase = mdsPrvBase;
	}

		private boolean isStrNull(String str){
			// Returns true for null, "" and whitespace-only text such as "  ", and false for
			// anything with a visible character.
			if(str != null && str.trim().length() > 0){
				return false;
			}else{
				return true;
			}
		}			   	
}
