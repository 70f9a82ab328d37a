/*
 * Holds one action record: ids, name, type, description, menu, log flag, restim and cronid, plus
 * display fields such as nodename, pkey and childnum that only setters fill. setDatasFromXml fills
 * the core fields from a Record element's children, parsing the numeric ones with Long.parseLong.
 * Both toXml and toXmlList hand the whole bean to XmlUtil.toXmlList.
 */
package com.valbetor.bimis.pcmc.priv.db;

import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.services.XmlAble;
import com.valbetor.jraf.util.XmlUtil;

import java.io.Serializable;

import org.jdom.Element;

public class PcmcActBean implements Serializable,XmlAble {

	private static final long serialVersionUID = 1L;
	/**
	 * Core record fields; actid, actgroupid, menuid, restim and cronid are parsed from XML text as
	 * longs.
	 */
	private Long actid;

	private Long actgroupid;

	private String actname;

	private String acttype;

	private String actdesc;

	private Long menuid;

	private String isLog;

	private Long restim;

	private Long cronid;
	private String iswriteXml;
	private String menuname;

	public String getActionall() {
		return actionall;
	}

	public void setActionall(String actionall) {
		this.actionall = actionall;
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

	public String getNodetype() {
		return nodetype;
	}

	public void setNodetype(String nodetype) {
		this.nodetype = nodetype;
	}

	/**
	 * setDatasFromXml never reads these display fields, so a bean built from XML leaves them null
	 * until they are set.
	 */
	private String actionall;
	private String nodename;
	private String pkey;
	private String key;
	private String operall;
	private String subsys;
	private String childnum;
	private String nodetype;
	

	public String getMenuname() {
		return menuname;
	}

	public void setMenuname(String menuname) {
		this.menuname = menuname;
	}

	public String getIswriteXml() {
		return iswriteXml;
	}

	public void setIswriteXml(String iswriteXml) {
		this.iswriteXml = iswriteXml;
	}

	public PcmcActBean() {

	}

	public PcmcActBean(Element data) {
		setDatasFromXml(data);
	}

	/**
	 * Null data is ignored. A missing or blank actid or actgroupid leaves the field unset.
	 */
	public void setDatasFromXml(Element data) {
		if (data == null) {
			return;
		}
		String actid = data.getChildText("actid");
		if (!isStrNull(actid)) {
			// Long.parseLong throws NumberFormatException for text that is not a plain integer, so
			// non-numeric input stops the load part way, with earlier fields already set.
			this.setActid(Long.parseLong(actid));
		}
		String actgroupid = data.getChildText("actgroupid");
		if (!isStrNull(actgroupid)) {
			this.setActgroupid(Long.parseLong(actgroupid));
		}
		String actname = data.getChildText("actname");
		if (!isStrNull(actname)) {
			this.setActname(actname);
		}
		String acttype = data.getChildText("acttype");
		if (!isStrNull(acttype)) {
			this.setActtype(acttype);
		}
		String actdesc = data.getChildText("actdesc");
		if (!isStrNull(actdesc)) {
			this.setActdesc(actdesc);
		}
		String menuid = data.getChildText("menuid");
		// Only the exact empty string maps to 0; this check does not trim, so any other text, even
		// spaces, goes to parseLong.
		if (menuid.equals("")) {
			this.setMenuid(Long.parseLong("0"));
		} else {
			this.setMenuid(Long.parseLong(menuid));
		}
		String islog = data.getChildText("islog");
		// The child is named islog in lower case, while the field and setter use isLog.
		if (!isStrNull(islog)) {
			this.setIsLog(islog);
		}
		String restim = data.getChildText("restim");
		// Unlike the menuid check, the text is trimmed first, so whitespace-only text also becomes
		// 0.
		if (restim.trim().equals("")) {
			this.setRestim(Long.parseLong("0"));
		} else {
			this.setRestim(Long.parseLong(restim));
		}
		// A missing or blank cronid becomes 0.
		String cronid = data.getChildText("cronid");
		if (isStrNull(cronid)) {
			this.setCronid(Long.parseLong("0"));
		} else {
			this.setCronid(Long.parseLong(cronid));
		}
	}

	/**
	 * Null and blank strings count as empty.
	 */
	private boolean isStrNull(String str) {
		if (str == null || str.trim().length() <= 0) {
			return true;
		} else {
			return false;
		}
	}

	public Long getActid() {
		return actid;
	}

	public void setActid(Long actid) {
		this.actid = actid;
	}

	public Long getActgroupid() {
		return actgroupid;
	}

	public void setActgroupid(Long actgroupid) {
		this.actgroupid = actgroupid;
	}

	public String getActname() {
		return actname;
	}

	public void setActname(String actname) {
		this.actname = actname;
	}

	public String getActtype() {
		return acttype;
	}

	public void setActtype(String acttype) {
		this.acttype = acttype;
	}

	public String getActdesc() {
		return actdesc;
	}

	public void setActdesc(String actdesc) {
		this.actdesc = actdesc;
	}

	public Long getMenuid() {
		return menuid;
	}

	public void setMenuid(Long menuid) {
		this.menuid = menuid;
	}

	public String getIsLog() {
		return isLog;
	}

	public void setIsLog(String isLog) {
		this.isLog = isLog;
	}

	public Long getRestim() {
		return restim;
	}

	public void setRestim(Long restim) {
		this.restim = restim;
	}

	public Long getCronid() {
		return cronid;
	}

	public void setCronid(Long cronid) {
		this.cronid = cronid;
	}

	public Element toXmlList() throws BimisException {
		// Both methods make the same XmlUtil.toXmlList call, so they return the same form.
		return XmlUtil.toXmlList(this);
	}

	@Override
	public Element toXml() throws BimisException {
		return XmlUtil.toXmlList(this);
	}


}
