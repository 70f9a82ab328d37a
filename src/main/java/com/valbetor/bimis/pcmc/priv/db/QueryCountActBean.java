/*
 * Plain holder pairing a count, kept as a string, with an act description, with no logic beyond
 * accessors.
 */
package com.valbetor.bimis.pcmc.priv.db;

public class QueryCountActBean{
	
	private String num;
	private String actdesc;
	
	public QueryCountActBean() {
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getActdesc() {
		return actdesc;
	}

	public void setActdesc(String actdesc) {
		this.actdesc = actdesc;
	}
}
