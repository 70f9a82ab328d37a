/*
 * Holds one area row as a serializable bean of seven fields, filled either field by field or all
 * at once through the full constructor. It renders itself as a flat Record element for XML output,
 * with the children following the field order and each named after its field.
 */
package com.valbetor.bimis.pcmc.db;

import com.valbetor.jraf.BimisException;

import java.io.Serializable;

import org.jdom.Element;

public class SysPubArea implements Serializable {

	private String areano;
	private String areaname;
	private Integer sortnum;
	private String hoflag;
	private String hqflag;
	private String tabspace;
	private String orgstr;

	/**
	 * Each child text is the getter value + "", so a null shows as the text "null" and a sortnum
	 * of 3 becomes "3". The order from areano to orgstr is fixed by the sequence of these steps.
	 */
	public Element toXmlList() throws BimisException {
		Element rs = new Element("Record");
		Element fd = null;
		try {
			fd = new Element("areano");
			fd.setText(getAreano() + "");
			rs.addContent(fd);
			fd = new Element("areaname");
			fd.setText(getAreaname() + "");
			rs.addContent(fd);
			fd = new Element("sortnum");
			fd.setText(getSortnum() + "");
			rs.addContent(fd);
			fd = new Element("hoflag");
			fd.setText(getHoflag() + "");
			rs.addContent(fd);
			fd = new Element("hqflag");
			fd.setText(getHqflag() + "");
			rs.addContent(fd);
			fd = new Element("tabspace");
			fd.setText(getTabspace() + "");
			rs.addContent(fd);
			fd = new Element("orgstr");
			fd.setText(getOrgstr() + "");
			rs.addContent(fd);
			return rs;
		} catch (Exception ex) {
			if (ex instanceof BimisException) {
				((BimisException) ex).addPath("SysPubArea.toXmlList()");
				throw (BimisException) ex;
			} else {
				throw new BimisException("SysPubArea.toXmlList()", ex);
			}
		}
	}

	public SysPubArea() {
	}

	/**
	 * Sets all seven fields in one call and stores the arguments as given, nulls included.
	 */
	public SysPubArea(String areano, String areaname, Integer sortnum,
			String hoflag, String hqflag, String tabspace, String orgstr) {
		this.areano = areano;
		this.areaname = areaname;
		this.sortnum = sortnum;
		this.hoflag = hoflag;
		this.hqflag = hqflag;
		this.tabspace = tabspace;
		this.orgstr = orgstr;
	}

	public String getAreano() {
		return this.areano;
	}

	public void setAreano(String areano) {
		this.areano = areano;
	}

	public String getAreaname() {
		return this.areaname;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}

	public Integer getSortnum() {
		return this.sortnum;
	}

	public void setSortnum(Integer sortnum) {
		this.sortnum = sortnum;
	}

	public String getHoflag() {
		return this.hoflag;
	}

	public void setHoflag(String hoflag) {
		this.hoflag = hoflag;
	}

	public String getHqflag() {
		return this.hqflag;
	}

	public void setHqflag(String hqflag) {
		this.hqflag = hqflag;
	}

	public String getTabspace() {
		return this.tabspace;
	}

	public void setTabspace(String tabspace) {
		this.tabspace = tabspace;
	}

	public String getOrgstr() {
		return this.orgstr;
	}

	public void setOrgstr(String orgstr) {
		this.orgstr = orgstr;
	}

}
