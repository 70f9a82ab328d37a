/*
 * Holds one action group record: actgroupid, operid, subsysid, operbean and operdesc, plus display
 * fields such as acttypeList, nodename, pkey and childnum that only setters fill. setDatasFromXml
 * reads the core fields from a Record element, parsing ids with Long.parseLong. Both XML output
 * methods pass the bean to XmlUtil.toXmlList.
 */
package com.valbetor.bimis.pcmc.priv.db;

import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.services.XmlAble;
import com.valbetor.jraf.util.XmlUtil;

import java.io.Serializable;

import org.jdom.Element;

public class PcmcActgroupBean implements Serializable,XmlAble {

	private static final long serialVersionUID = 1L;
	/**
	 * actgroupid and subsysid are parsed from XML as longs; operid, operbean and operdesc are kept
	 * as text.
	 */
	private Long actgroupid;

	private String operid;

	private Long subsysid;

	private String operbean;

	private String operdesc;

	private String acttypeList;

	public String getActtypeList() {
		return acttypeList;
	}

	public void setActtypeList(String acttypeList) {
		this.acttypeList = acttypeList;
	}

	public String getNodename() {
		return nodename;
	}

	public void setNodename(String nodename) {
		this.nodename = nodename;
	}

	public String getPkey() {
		return pkey;
	}

	public void setPkey(String pkey) {
		this.pkey = pkey;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * setDatasFromXml reads none of these display fields, nor acttypeList.
	 */
	private String nodename;
	private String pkey;
	private String key;
	private String nodetype;
	private String operall;
	private String subsys;
	private String childnum;

	public String getNodetype() {
		return nodetype;
	}

	public void setNodetype(String nodetype) {
		this.nodetype = nodetype;
	}

	public String getOperall() {
		return operall;
	}

	public void setOperall(String operall) {
		this.operall = operall;
	}

	public String getSubsys() {
		return subsys;
	}

	public void setSubsys(String subsys) {
		this.subsys = subsys;
	}

	public String getChildnum() {
		return childnum;
	}

	public void setChildnum(String childnum) {
		this.childnum = childnum;
	}

	/**
	 * Static accessor returning the fixed serialVersionUID of 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public PcmcActgroupBean() {

	}

	public PcmcActgroupBean(Element data) {
		this.setDatasFromXml(data);
	}

	/**
	 * Null data is ignored, and missing or blank children leave the current field values unchanged.
	 */
	public void setDatasFromXml(Element data) {
		if (data == null) {
			return;
		}
		String actgroupid = data.getChildText("actgroupid");
		if (!isStrNull(actgroupid)) {
			// Long.parseLong throws NumberFormatException on non-integer text, so a bad actgroupid
			// stops the load before any field is set, and a bad subsysid stops it after the others
			// are set.
			this.setActgroupid(Long.parseLong(actgroupid));
		}
		String operid = data.getChildText("operid");
		if (!isStrNull(operid)) {
			this.setOperid(operid);
		}
		// The bean name comes from a child named beanname, not operbean.
		String operbean = data.getChildText("beanname");
		if (!isStrNull(operbean)) {
			this.setOperbean(operbean);
		}
		String operdesc = data.getChildText("operdesc");
		if (!isStrNull(operdesc)) {
			this.setOperdesc(operdesc);
		}
		String subsysid = data.getChildText("subsysid");
		if (!isStrNull(subsysid)) {
			this.setSubsysid(Long.parseLong(subsysid));
		}
	}

	private boolean isStrNull(String str) {
		// Whitespace-only text trims to length 0 and so counts as empty.
		if (str == null || str.trim().length() <= 0) {
			return true;
		} else {
			return false;
		}
	}

	public Element toXmlList() throws BimisException {
		// Both methods make the identical XmlUtil.toXmlList call, so the list and single-record
		// forms match.
		return XmlUtil.toXmlList(this);
	}

	public Element toXml() throws BimisException {
		return XmlUtil.toXmlList(this);
	}

	public Long getActgroupid() {
		return actgroupid;
	}

	public void setActgroupid(Long actgroupid) {
		this.actgroupid = actgroupid;
	}

	public String getOperid() {
		return operid;
	}

	public void setOperid(String operid) {
		this.operid = operid;
	}

	public Long getSubsysid() {
		return subsysid;
	}

	public void setSubsysid(Long subsysid) {
		this.subsysid = subsysid;
	}

	public String getOperbean() {
		return operbean;
	}

	public void setOperbean(String operbean) {
		this.operbean = operbean;
	}

	public String getOperdesc() {
		return operdesc;
	}

	public void setOperdesc(String operdesc) {
		this.operdesc = operdesc;
	}

}
