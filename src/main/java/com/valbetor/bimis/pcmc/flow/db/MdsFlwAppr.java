/*
 * Holds a flat record of eleven values (two Long keys, eight strings and one Date) and converts it
 * to and from JDOM elements. setDatasFromXml reads one child element per field by the field's own
 * name, and toXmlList writes the same names back in a fixed order under a "Record" element. toXml
 * wraps that list in a fresh "Record". The key parts flowid, detlcd, bscode, funccd and objscd are
 * kept as plain fields here, while the detail and instance classes keep them in separate id
 * objects.
 */
package com.valbetor.bimis.pcmc.flow.db;

import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.services.XmlAble;
import com.valbetor.jraf.util.DatetimeUtil;
import com.valbetor.jraf.util.StringUtil;

import java.io.Serializable;
import java.util.Date;

import org.jdom.Element;

public class MdsFlwAppr implements Serializable, XmlAble {


	private static final long serialVersionUID = 1L;
	private Long      apprid;
	private Long      flowid;
	private String    detlcd;
	private String    bscode;
	private String    funccd;
	private String    objscd;
	private String    apprst;
	private String    apprtx;
	private String    userid;
	private String    userna;
	private Date      apprdt;


	public MdsFlwAppr() {
	}

	/**
	 * Sets only the key; every other field stays null until a setter or setDatasFromXml fills it.
	 */
	public MdsFlwAppr(Long apprid) {
		this.apprid = apprid;
	}

	/**
	 * A null element leaves every field null, because setDatasFromXml returns at once.
	 */
	public MdsFlwAppr(Element data) {
		setDatasFromXml(data);
	}

	/**
	 * Only children with non-blank text overwrite a field, so calling this on a populated object
	 * merges a partial update. For example, text "12" becomes 12L, while "12a" throws
	 * NumberFormatException out of this method and leaves the fields read before it already set.
	 */
	public void setDatasFromXml(org.jdom.Element data) {
		if (data == null) { return; }

		String apprid = data.getChildText("apprid");
		if (!isStrNull(apprid)) setApprid(Long.valueOf(apprid));

		String flowid = data.getChildText("flowid");
		if (!isStrNull(flowid)) setFlowid(Long.valueOf(flowid));

		String detlcd = data.getChildText("detlcd");
		if (!isStrNull(detlcd)) setDetlcd(detlcd);

		String bscode = data.getChildText("bscode");
		if (!isStrNull(bscode)) setBscode(bscode);

		String funccd = data.getChildText("funccd");
		if (!isStrNull(funccd)) setFunccd(funccd);

		String objscd = data.getChildText("objscd");
		if (!isStrNull(objscd)) setObjscd(objscd);

		String apprst = data.getChildText("apprst");
		if (!isStrNull(apprst)) setApprst(apprst);

		String apprtx = data.getChildText("apprtx");
		if (!isStrNull(apprtx)) setApprtx(apprtx);

		String userid = data.getChildText("userid");
		if (!isStrNull(userid)) setUserid(userid);

		String userna = data.getChildText("userna");
		if (!isStrNull(userna)) setUserna(userna);

		String apprdt = data.getChildText("apprdt");
		// Uses the same pattern as toXmlList, so a record it writes can be read back here; if
		// either pattern changes, the other must change with it.
		if (!isStrNull(apprdt)) setApprdt(StringUtil.asDate(apprdt, "yyyy-MM-dd HH:mm:ss"));

	}

	/**
	 * Counts null, empty and whitespace-only text as absent, because trim() removes the spaces
	 * before the length test.
	 */
	private boolean isStrNull(String str) {
		if ((str == null) || (str.trim().length() <= 0))
			return true;
		else
			return false;
	}

	/**
	 * JDOM lets a child have only one parent, so removeContent() detaches the children from the
	 * list element before they are added to the new one.
	 */
	public Element toXml() throws BimisException {
		Element rs = new Element("Record");
		rs.addContent(toXmlList().removeContent());
		return rs;
	}

	/**
	 * Each getter's value is turned into its string form by concatenation, and the child order
	 * here is the order consumers see.
	 */
	public Element toXmlList() throws BimisException {
		Element rs = new Element("Record");
		Element fd = null;

		try {
			fd = new Element("apprid"); fd.setText(getApprid() + ""); rs.addContent(fd);
			fd = new Element("flowid"); fd.setText(getFlowid() + ""); rs.addContent(fd);
			fd = new Element("detlcd"); fd.setText(getDetlcd() + ""); rs.addContent(fd);
			fd = new Element("bscode"); fd.setText(getBscode() + ""); rs.addContent(fd);
			fd = new Element("funccd"); fd.setText(getFunccd() + ""); rs.addContent(fd);
			fd = new Element("objscd"); fd.setText(getObjscd() + ""); rs.addContent(fd);
			fd = new Element("apprst"); fd.setText(getApprst() + ""); rs.addContent(fd);
			fd = new Element("apprtx"); fd.setText(getApprtx() + ""); rs.addContent(fd);
			fd = new Element("userid"); fd.setText(getUserid() + ""); rs.addContent(fd);
			fd = new Element("userna"); fd.setText(getUserna() + ""); rs.addContent(fd);
			// Formats with the same pattern that setDatasFromXml parses with.
			fd = new Element("apprdt"); fd.setText(DatetimeUtil.formatDate(getApprdt(), "yyyy-MM-dd HH:mm:ss") + ""); rs.addContent(fd);

		} catch (Exception ex) {
			if (ex instanceof BimisException) {
				BimisException bbe = (BimisException) ex;
				bbe.addPath("MdsFlwAppr.toXmlList()");
				throw bbe;
			} else throw new BimisException("MdsFlwAppr.toXmlList()", ex);
		}
		return rs;
	}

	public Long getApprid() {
		return this.apprid;
	}

	public void setApprid(Long apprid) {
		this.apprid = apprid;
	}

	public Long getFlowid() {
		return this.flowid;
	}

	public void setFlowid(Long flowid) {
		this.flowid = flowid;
	}

	public String getDetlcd() {
		return this.detlcd;
	}

	public void setDetlcd(String detlcd) {
		this.detlcd = detlcd;
	}

	public String getBscode() {
		return this.bscode;
	}

	public void setBscode(String bscode) {
		this.bscode = bscode;
	}

	public String getFunccd() {
		return this.funccd;
	}

	public void setFunccd(String funccd) {
		this.funccd = funccd;
	}

	public String getObjscd() {
		return this.objscd;
	}

	public void setObjscd(String objscd) {
		this.objscd = objscd;
	}

	public String getApprst() {
		return this.apprst;
	}

	public void setApprst(String apprst) {
		this.apprst = apprst;
	}

	public String getApprtx() {
		return this.apprtx;
	}

	public void setApprtx(String apprtx) {
		this.apprtx = apprtx;
	}

	public String getUserid() {
		return this.userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUserna() {
		return this.userna;
	}

	public void setUserna(String userna) {
		this.userna = userna;
	}

	public Date getApprdt() {
		return this.apprdt;
	}

	public void setApprdt(Date apprdt) {
		this.apprdt = apprdt;
	}
}
