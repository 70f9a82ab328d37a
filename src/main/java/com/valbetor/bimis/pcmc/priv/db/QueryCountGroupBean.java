/*
 * Plain holder for a count, kept as text, with an operator id and description; it has no XML
 * conversion or derived values, only accessors.
 */
package com.valbetor.bimis.pcmc.priv.db;

public class QueryCountGroupBean{
	
	private String num;
	private String operdesc;
	private String operid;
	
	public QueryCountGroupBean() {
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getOperdesc() {
		return operdesc;
	}

	public void setOperdesc(String operdesc) {
		this.operdesc = operdesc;
	}

	public String getOperid() {
		return operid;
	}

	public void setOperid(String operid) {
		this.operid = operid;
	}
}
