/*
 * Links a five-part MdsPrvBtprId key with an MdsPrvButn and writes both into one flat JDOM
 * "Record". toXmlList emits the key's five children first and then appends the button's children.
 * Those in turn include its MdsPrvType's children, so three objects end up side by side without
 * nested elements. toXml moves the result under a fresh "Record".
 */
package com.valbetor.bimis.pcmc.priv.db;

import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.services.XmlAble;

import java.io.Serializable;

import org.jdom.Element;

public class MdsPrvBtpr  implements Serializable,XmlAble {
	
	private static final long serialVersionUID = 1L;
	
					private MdsPrvBtprId id;
					private MdsPrvButn mdsPrvButn;	/*按钮权限属性*/

	/** default constructor */
	public MdsPrvBtpr() {
		super();
	}
	    
		/** minimal constructor */
		public MdsPrvBtpr(MdsPrvBtprId id) {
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
			// getId never returns null, so an unset key yields five "null" texts rather than an
			// exception.
			fd.setText(this.getId().getFuncrl()+"");
			rs.addContent(fd);		      				
					fd = new Element("typecd");
			fd.setText(this.getId().getTypecd()+"");
			rs.addContent(fd);		      				
					fd = new Element("objtid");
			fd.setText(this.getId().getObjtid()+"");
			rs.addContent(fd);		      				
					fd = new Element("ustype");
			fd.setText(this.getId().getUstype()+"");
			rs.addContent(fd);		      				
					fd = new Element("rlopid");
			fd.setText(this.getId().getRlopid()+"");
			rs.addContent(fd);		      				
										// mdsPrvButn must be set before this call; if it is null,
										// the NullPointerException is caught below and rethrown
										// wrapped in a BimisException. The button's output repeats
										// funcrl, typecd and objtid, so the record carries those
										// names twice, and getChildText would return the key's
										// copy, which comes first.
										rs.addContent(this.getMdsPrvButn().toXmlList().removeContent());
		}catch(final Exception ex) {
			if(ex instanceof BimisException){
				((BimisException)ex).addPath("MdsPrvBtpr.toXmlList()");
				throw (BimisException)ex;
			} else {
				throw new BimisException("MdsPrvBtpr.toXmlList()", ex);
			}
		}

		return rs;
	}  	
	  	
	public MdsPrvBtprId getId() {
		// Creates an empty key on first access, so callers always get an instance; setId(null)
		// followed by getId also yields a new empty key.
		if(id==null) id = new MdsPrvBtprId();
		return this.id;	
	}	  
	
	public void setId(MdsPrvBtprId value) {
		this.id = value;		
	}
					
	public MdsPrvButn getMdsPrvButn() {
		return this.mdsPrvButn;
	}

	public void setMdsPrvButn(MdsPrvButn mdsPrvButn) {
		this.mdsPrvButn = mdsPrvButn;
	}
			   	
}
