/*
 * Represents one running instance of a flow for a business object, keyed by a four-part
 * MdsFlwInstId. It holds operator names, the current step code and operator, the next step code,
 * an end flag and three timestamps. setDatasFromXml fills only the non-key fields. toXmlList
 * writes the key parts, then those fields, then the linked MdsFlwMain's fields into one flat
 * "Record". All three dates share one text pattern for reading and writing.
 */
package com.valbetor.bimis.pcmc.flow.db;

import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.services.XmlAble;
import com.valbetor.jraf.util.DatetimeUtil;
import com.valbetor.jraf.util.StringUtil;

import java.io.Serializable;
import java.util.Date;

import org.jdom.Element;

public class MdsFlwInst implements Serializable, XmlAble {


	private static final long serialVersionUID = 1L;
	private String operid;
	private String operna;
	private String currcd;
	private String currop;
	private String nextcd;
	private String isover;
	private Date creadt;
	private Date comtdt;
	private Date currdt;
	/**
	 * Created on first access by getId, so toXmlList can read key parts even when no key was
	 * assigned.
	 */
	private MdsFlwInstId id;


	/**
	 * Must be set before toXmlList, because its fields are copied into the same record.
	 */
	private MdsFlwMain mdsFlwMain;

	public MdsFlwInst() {
	}

	public MdsFlwInst(MdsFlwInstId id) {
		this.id = id;
	}

	public MdsFlwInst(Element data) {
		setDatasFromXml(data);
	}

	/**
	 * Reads nine fields and skips blank or missing children; the key and mdsFlwMain are not
	 * touched, so an element's flowid or bscode children are ignored here.
	 */
	public void setDatasFromXml(org.jdom.Element data) {
		if (data == null) { return; }


		String operid = data.getChildText("operid");
		if (!isStrNull(operid)) setOperid(operid);

		String operna = data.getChildText("operna");
		if (!isStrNull(operna)) setOperna(operna);

		String currcd = data.getChildText("currcd");
		if (!isStrNull(currcd)) setCurrcd(currcd);

		String currop = data.getChildText("currop");
		if (!isStrNull(currop)) setCurrop(currop);

		String nextcd = data.getChildText("nextcd");
		if (!isStrNull(nextcd)) setNextcd(nextcd);

		String isover = data.getChildText("isover");
		if (!isStrNull(isover)) setIsover(isover);

		String creadt = data.getChildText("creadt");
		if (!isStrNull(creadt)) setCreadt(StringUtil.asDate(creadt, "yyyy-MM-dd HH:mm:ss"));

		String comtdt = data.getChildText("comtdt");
		if (!isStrNull(comtdt)) setComtdt(StringUtil.asDate(comtdt, "yyyy-MM-dd HH:mm:ss"));

		String currdt = data.getChildText("currdt");
		if (!isStrNull(currdt)) setCurrdt(StringUtil.asDate(currdt, "yyyy-MM-dd HH:mm:ss"));

	}

	private boolean isStrNull(String str) {
		if ((str == null) || (str.trim().length() <= 0))
			return true;
		else
			return false;
	}

	public Element toXml() throws BimisException {
		Element rs = new Element("Record");
		rs.addContent(toXmlList().removeContent());
		return rs;
	}

	public Element toXmlList() throws BimisException {
		Element rs = new Element("Record");
		Element fd = null;

		try {
			// Goes through getId(), which creates an empty key if none is set, so these four
			// children are always written.
			fd = new Element("flowid"); fd.setText(getId().getFlowid()+"" ); rs.addContent(fd);
			fd = new Element("bscode"); fd.setText(getId().getBscode()+"" ); rs.addContent(fd);
			fd = new Element("funccd"); fd.setText(getId().getFunccd()+"" ); rs.addContent(fd);
			fd = new Element("objscd"); fd.setText(getId().getObjscd()+"" ); rs.addContent(fd);
			fd = new Element("operid"); fd.setText(getOperid() + ""); rs.addContent(fd);
			fd = new Element("operna"); fd.setText(getOperna() + ""); rs.addContent(fd);
			fd = new Element("currcd"); fd.setText(getCurrcd() + ""); rs.addContent(fd);
			fd = new Element("currop"); fd.setText(getCurrop() + ""); rs.addContent(fd);
			fd = new Element("nextcd"); fd.setText(getNextcd() + ""); rs.addContent(fd);
			fd = new Element("isover"); fd.setText(getIsover() + ""); rs.addContent(fd);
			fd = new Element("creadt"); fd.setText(DatetimeUtil.formatDate(getCreadt(), "yyyy-MM-dd HH:mm:ss") + ""); rs.addContent(fd);
			fd = new Element("comtdt"); fd.setText(DatetimeUtil.formatDate(getComtdt(), "yyyy-MM-dd HH:mm:ss") + ""); rs.addContent(fd);
			fd = new Element("currdt"); fd.setText(DatetimeUtil.formatDate(getCurrdt(), "yyyy-MM-dd HH:mm:ss") + ""); rs.addContent(fd);
			// The main record's children are detached and appended after this instance's own
			// fields. A null mdsFlwMain ends in a wrapped BimisException.
			rs.addContent(getMdsFlwMain().toXmlList().removeContent());
		} catch (Exception ex) {
			if (ex instanceof BimisException) {
				BimisException bbe = (BimisException) ex;
				bbe.addPath("MdsFlwInst.toXmlList()");
				throw bbe;
			} else throw new BimisException("MdsFlwInst.toXmlList()", ex);
		}
		return rs;
	}




	public String getOperid() {
		return this.operid;
	}

	public void setOperid(String operid) {
		this.operid = operid;
	}

	public String getOperna() {
		return this.operna;
	}

	public void setOperna(String operna) {
		this.operna = operna;
	}

	public String getCurrcd() {
		return this.currcd;
	}

	public void setCurrcd(String currcd) {
		this.currcd = currcd;
	}

	public String getCurrop() {
		return this.currop;
	}

	public void setCurrop(String currop) {
		this.currop = currop;
	}

	public String getNextcd() {
		return this.nextcd;
	}

	public void setNextcd(String nextcd) {
		this.nextcd = nextcd;
	}

	public String getIsover() {
		return this.isover;
	}

	public void setIsover(String isover) {
		this.isover = isover;
	}

	public Date getCreadt() {
		return this.creadt;
	}

	public void setCreadt(Date creadt) {
		this.creadt = creadt;
	}

	public Date getComtdt() {
		return this.comtdt;
	}

	public void setComtdt(Date comtdt) {
		this.comtdt = comtdt;
	}


	public Date getCurrdt() {
		return this.currdt;
	}

	public void setCurrdt(Date currdt) {
		this.currdt = currdt;
	}

	/**
	 * A key created here is kept on the object, so later setId calls replace it and later getId
	 * calls return the same instance.
	 */
	public MdsFlwInstId getId() {
		if(id==null){
			id = new MdsFlwInstId();
		}
		return this.id;
	}

	public void setId(MdsFlwInstId id) {
		this.id = id;
	}


	public MdsFlwMain getMdsFlwMain() {
		return this.mdsFlwMain;
	}

	public void setMdsFlwMain(MdsFlwMain mdsFlwMain) {
		this.mdsFlwMain = mdsFlwMain;
	}
}
