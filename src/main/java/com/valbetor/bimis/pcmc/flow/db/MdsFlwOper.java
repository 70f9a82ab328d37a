/*
 * Represents one operation of a flow detail, keyed by a four-part MdsFlwOperId, with a name and a
 * linked MdsFlwDetl. toXmlList flattens the key parts, the name and the detail's own record
 * children into one "Record" element. setDatasFromXml reads only the name back, so the key and the
 * detail must be set through setId and setMdsFlwDetl.
 */
package com.valbetor.bimis.pcmc.flow.db;

import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.services.XmlAble;

import java.io.Serializable;

import org.jdom.Element;

public class MdsFlwOper implements Serializable,XmlAble {

	private static final long serialVersionUID = 1L;
	private String operna;
    private MdsFlwOperId id;
    private MdsFlwDetl mdsFlwDetl;

    public MdsFlwOper() {
    }

    public MdsFlwOper(MdsFlwOperId id) {
        this.id = id;
    }

    public MdsFlwOper(Element data) {
        setDatasFromXml(data);
    }

    /**
     * Only operna is read. The key fields and the detail that toXmlList writes are ignored here.
     */
    public void setDatasFromXml(Element data) {
        if (data == null) return;
		String operna = data.getChildText("operna");
		if (!isStrNull(operna))
			setOperna(operna);
       }

    private boolean isStrNull(String str) {
    	// Null, empty and whitespace-only text all count as absent, so "  " leaves operna
    	// unchanged.
    	if (str != null && str.trim().length() > 0)
    		return false;
    	else
    		return true;
    }

    @Override
    public Element toXml() throws BimisException {
		Element rs = new Element("Record");
		// The children are detached first because JDOM content can belong to only one parent.
		rs.addContent(toXmlList().removeContent());
		return rs;
	}

    public Element toXmlList() throws BimisException {
        Element rs = new Element("Record");
        Element fd = null;
    	try {
            fd = new Element("flowid");
            // getId never returns null, but parts of a fresh key are null, and string
            // concatenation writes them as the text "null".
            fd.setText(getId().getFlowid() + "");
            rs.addContent(fd);
            fd = new Element("detlcd");
            fd.setText(getId().getDetlcd() + "");
            rs.addContent(fd);
            fd = new Element("opercd");
            fd.setText(getId().getOpercd() + "");
            rs.addContent(fd);
            fd = new Element("opertp");
            fd.setText(getId().getOpertp() + "");
            rs.addContent(fd);
            fd = new Element("operna");
            fd.setText(getOperna() + "");
            rs.addContent(fd);

            // The detail's children come after the five own children in the same record. If no
            // detail is set, the call throws NullPointerException, which the catch below wraps in
            // a BimisException.
            rs.addContent(getMdsFlwDetl().toXmlList().removeContent());
            
    		return rs;
    	} catch (Exception ex) {
    		if (ex instanceof BimisException) {
    			((BimisException)ex).addPath("MdsFlwOper.toXmlList()");
    			throw (BimisException)ex;
    		} else {
    			throw new BimisException("MdsFlwOper.toXmlList()",ex);
    		}
    	}
    }

   /**
    * 操作名称
    */
    public String getOperna() {
        return this.operna;
    }

    public void setOperna(String operna) {
        this.operna = operna;
    }
    
	public MdsFlwOperId getId() {
		// The lazily created key is stored in the field, so setters called on the returned object
		// change this operation's key.
		if(id==null)
			id=new MdsFlwOperId();
		return id;
	}

	public void setId(MdsFlwOperId id) {
		this.id = id;
	}

	public MdsFlwDetl getMdsFlwDetl() {
		return mdsFlwDetl;
	}

	public void setMdsFlwDetl(MdsFlwDetl mdsFlwDetl) {
		this.mdsFlwDetl = mdsFlwDetl;
	}




}
