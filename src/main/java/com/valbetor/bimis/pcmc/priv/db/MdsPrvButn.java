/*
 * Button record that pairs a three-part MdsPrvButnId key and a name (objtna) with an MdsPrvType.
 * It can be read from and written to a flat JDOM "Record". setDatasFromXml fills the key and name
 * from same-named children. toXmlList writes the key and name, then appends the children from the
 * type's toXmlList. MdsPrvBtpr adds this record's children to its own output.
 */
package com.valbetor.bimis.pcmc.priv.db;

import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.services.XmlAble;

import java.io.Serializable;

import org.jdom.Element;

public class MdsPrvButn  implements Serializable,XmlAble {
	
	private static final long serialVersionUID = 1L;
	
					private String objtna;
					private MdsPrvButnId id;
					private MdsPrvType mdsPrvType;	/*权限对象属性*/

	/** default constructor */
	public MdsPrvButn() {
		super();
	}
	    
		/** minimal constructor */
		public MdsPrvButn(MdsPrvButnId id) {
			this.id = id;
		}			
		
		/**
		 * @param data XML数据
		 */
		public MdsPrvButn(Element data){
			this.setDatasFromXml(data);
		}
		
		/** 通过XML数据设置本地属性.
		 * @param data Xml数据属性键值对
		 */
		public void setDatasFromXml(Element data){
			if(data==null) return;
						final java.lang.String funcrl = data.getChildText("funcrl");
			// Missing, empty or whitespace-only children count as absent and never overwrite a
			// field; accepted text is stored untrimmed, so " A " is kept as " A ".
			if(!this.isStrNull(funcrl)){
				// getId creates an empty key on its first call, so filling the key from XML never
				// meets a null id.
				this.getId().setFuncrl(funcrl);		
			}
			final java.lang.String typecd = data.getChildText("typecd");
			if(!this.isStrNull(typecd)){
				this.getId().setTypecd(typecd);		
			}
			final java.lang.String objtid = data.getChildText("objtid");
			if(!this.isStrNull(objtid)){
				this.getId().setObjtid(objtid);		
			}
			final java.lang.String objtna = data.getChildText("objtna");
			if(!this.isStrNull(objtna)){
				this.setObjtna(objtna);		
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
						fd = new Element("funcrl");
			fd.setText(this.getId().getFuncrl()+"");
			rs.addContent(fd);		      				
					fd = new Element("typecd");
			fd.setText(this.getId().getTypecd()+"");
			rs.addContent(fd);		      				
					fd = new Element("objtid");
			fd.setText(this.getId().getObjtid()+"");
			rs.addContent(fd);		      				
					fd = new Element("objtna");
			fd.setText(this.getObjtna()+"");
			rs.addContent(fd);		      				
						// mdsPrvType must be set; if it is null, the NullPointerException is
						// caught below and rethrown wrapped in a BimisException.
						rs.addContent(this.getMdsPrvType().toXmlList().removeContent());
		}catch(final Exception ex) {
			if(ex instanceof BimisException){
				((BimisException)ex).addPath("MdsPrvButn.toXmlList()");
				throw (BimisException)ex;
			} else {
				throw new BimisException("MdsPrvButn.toXmlList()", ex);
			}
		}

		return rs;
	}  	
	  	
	 	public String getObjtna() {	
	 		return this.objtna;			
	 	}
	
	 	public void setObjtna(String value) {
	 		this.objtna = value;		
	 	}
				
	public MdsPrvButnId getId() {
		// Creates an empty key on first access, so getId always returns an instance.
		if(id==null) id = new MdsPrvButnId();
		return this.id;	
	}	  
	
	public void setId(MdsPrvButnId value) {
		this.id = value;		
	}
					
	public MdsPrvType getMdsPrvType() {
		return this.mdsPrvType;
	}

	public void setMdsPrvType(MdsPrvType mdsPrvType) {
		this.mdsPrvType = mdsPrvType;
	}

		private boolean isStrNull(String str){
			// Returns true for null, for the empty string and for a string like "   " that trims
			// to nothing; " x" gives false.
			if(str != null && str.trim().length() > 0){
				return false;
			}else{
				return true;
			}
		}		   	
}
