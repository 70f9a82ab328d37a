/*
 * Links a four-part MdsPrvDtprId key with an MdsPrvType and writes both into one flat JDOM
 * "Record". toXmlList emits the key's four children and then appends the children from the type's
 * toXmlList. toXml moves the result under a fresh "Record". There is no XML reader; fields are
 * filled only through the constructors and setters.
 */
package com.valbetor.bimis.pcmc.priv.db;

import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.services.XmlAble;

import java.io.Serializable;

import org.jdom.Element;

public class MdsPrvDtpr  implements Serializable,XmlAble {
	
	private static final long serialVersionUID = 1L;
	
					private MdsPrvDtprId id;
					private MdsPrvType mdsPrvType;	/*默认属性权限控制属性*/

	/** default constructor */
	public MdsPrvDtpr() {
		super();
	}
	    
		/** minimal constructor */
		public MdsPrvDtpr(MdsPrvDtprId id) {
			this.id = id;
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
			// getId never returns null, so an unset key yields "null" texts rather than an
			// exception.
			fd.setText(this.getId().getFuncrl()+"");
			rs.addContent(fd);		      				
					fd = new Element("typecd");
			fd.setText(this.getId().getTypecd()+"");
			rs.addContent(fd);		      				
					fd = new Element("ustype");
			fd.setText(this.getId().getUstype()+"");
			rs.addContent(fd);		      				
					fd = new Element("rlopid");
			fd.setText(this.getId().getRlopid()+"");
			rs.addContent(fd);		      				
						// mdsPrvType must be set before this call; if it is null, the
						// NullPointerException is caught below and rethrown wrapped in a
						// BimisException.
						rs.addContent(this.getMdsPrvType().toXmlList().removeContent());
		}catch(final Exception ex) {
			if(ex instanceof BimisException){
				((BimisException)ex).addPath("MdsPrvDtpr.toXmlList()");
				throw (BimisException)ex;
			} else {
				throw new BimisException("MdsPrvDtpr.toXmlList()", ex);
			}
		}

		return rs;
	}  	
	  	
	public MdsPrvDtprId getId() {
		// Creates an empty key on first access; setId(null) followed by getId yields a new empty
		// key.
		if(id==null) id = new MdsPrvDtprId();
		return this.id;	
	}	  
	
	public void setId(MdsPrvDtprId value) {
		this.id = value;		
	}
					
	public MdsPrvType getMdsPrvType() {
		return this.mdsPrvType;
	}

	public void setMdsPrvType(MdsPrvType mdsPrvType) {
		this.mdsPrvType = mdsPrvType;
	}
			   	
}
