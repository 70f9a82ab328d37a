/*
 * Represents one step of a flow, keyed by a composite MdsFlwDetlId, with a position, a type, a
 * description and a link to its MdsFlwMain. The type is stored as a code and shown as a label: the
 * setter maps labels to codes and getDetltpForUI maps them back. toXmlList flattens the key, the
 * step's own fields and the linked main record's fields into a single "Record".
 */
package com.valbetor.bimis.pcmc.flow.db;

import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.services.XmlAble;

import java.io.Serializable;

import org.jdom.Element;

public class MdsFlwDetl implements Serializable, XmlAble {


	private static final long serialVersionUID = 1L;
	private Long detlpo;
	private String detltp;
	private String detlds;

	/**
	 * Created on first access by getId, so key access never finds a null id.
	 */
	private MdsFlwDetlId id;

	/**
	 * Must be set before toXmlList, which serializes it unconditionally.
	 */
	private MdsFlwMain mdsFlwMain;

	public MdsFlwDetl() {
	}

	public MdsFlwDetl(MdsFlwDetlId id) {
		this.id = id;
	}

	public MdsFlwDetl(Element data) {
		setDatasFromXml(data);
	}

	/**
	 * Reads only detlpo, detltp and detlds; the id and mdsFlwMain stay as they were. detltp goes
	 * through setDetltp, so a label read here is stored as its code.
	 */
	public void setDatasFromXml(org.jdom.Element data) {
		if (data == null) { return; }

		String detlpo = data.getChildText("detlpo");
		if (!isStrNull(detlpo)) setDetlpo(Long.valueOf(detlpo));

		String detltp = data.getChildText("detltp");
		if (!isStrNull(detltp)) setDetltp(detltp);

		String detlds = data.getChildText("detlds");
		if (!isStrNull(detlds)) setDetlds(detlds);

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
			fd = new Element("flowid"); fd.setText(getId().getFlowid() + ""); rs.addContent(fd);
			fd = new Element("detlcd"); fd.setText(getId().getDetlcd() + ""); rs.addContent(fd);
			fd = new Element("detlpo"); fd.setText(getDetlpo() + ""); rs.addContent(fd);
			// Writes the label, not the code, and setDetltp turns it back into a code when the XML
			// is read in again.
			fd = new Element("detltp"); fd.setText(getDetltpForUI() + ""); rs.addContent(fd);
			fd = new Element("detlds"); fd.setText(getDetlds() + ""); rs.addContent(fd);
			// If mdsFlwMain is null, the NullPointerException raised here is caught and wrapped in
			// a BimisException.
			rs.addContent(getMdsFlwMain().toXmlList().removeContent());
		} catch (Exception ex) {
			if (ex instanceof BimisException) {
				BimisException bbe = (BimisException) ex;
				bbe.addPath("MdsFlwDetl.toXmlList()");
				throw bbe;
			} else throw new BimisException("MdsFlwDetl.toXmlList()", ex);
		}
		return rs;
	}


	public Long getDetlpo() {
		return this.detlpo;
	}

	public void setDetlpo(Long detlpo) {
		this.detlpo = detlpo;
	}

	/**
	 * Maps codes to labels, for example "2" to "中间过程". Any other value, including null, is
	 * returned unchanged.
	 */
	public String getDetltpForUI() {
		String detltp = this.detltp;
		if("1".equals(detltp)){
			detltp = "开始过程";
		}
		else if("2".equals(detltp)){
			detltp = "中间过程";
		}else if("3".equals(detltp)){
			detltp = "结束过程";
		}
		return detltp;
	}

	public String getDetltp() {
		return this.detltp;
	}

	/**
	 * Stores "1", "2" or "3" for the three labels. Any other text, a code included, is stored as
	 * given, so setDetltp("2") and setDetltp("中间过程") leave the same state.
	 */
	public void setDetltp(String detltp) {

		if(detltp!=null)
		{
			if("开始过程".equals(detltp))
			{
				this.detltp = "1";
						}
			else if("中间过程".equals(detltp))
			{
				this.detltp = "2";
					}
			else if("结束过程".equals(detltp)){
				this.detltp = "3";
			}else{
				this.detltp = detltp;
			}
		}else{
			this.detltp = detltp;
		}
	}

	public String getDetlds() {
		return this.detlds;
	}

	public void setDetlds(String detlds) {
		this.detlds = detlds;
	}


	/**
	 * Creating the key lazily lets callers set key parts through getId() on an object built
	 * without one.
	 */
	public MdsFlwDetlId getId() {
		if (this.id== null) this.id = new MdsFlwDetlId();
		return this.id;
	}

	public void setId(MdsFlwDetlId id) {
		this.id = id;
	}

	public MdsFlwMain getMdsFlwMain() {
		return this.mdsFlwMain;
	}

	public void setMdsFlwMain(MdsFlwMain mdsFlwMain) {
		this.mdsFlwMain = mdsFlwMain;
	}



}
