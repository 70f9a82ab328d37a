/*
 * Carries one login record as a serializable bean: nine nullable fields that are set and read
 * through plain accessors, with its timestamps held as java.sql.Timestamp. XML output is handed
 * entirely to XmlUtil.toXmlList, and toXml returns that same element, so both calls give identical
 * output.
 */
package com.valbetor.bimis.pcmc.db;

import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.services.XmlAble;
import com.valbetor.jraf.util.XmlUtil;

import java.io.Serializable;
import java.sql.Timestamp;

import org.jdom.Element;

public class PcmcUserLogin implements Serializable, XmlAble {

	/**
	 * Fixed serialization id; changing it makes instances serialized under the current value fail
	 * to deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = 3999408445995476205L;
	private Integer lognId;
     private Long userId;
     private String lognTp;
     private Timestamp lognDt;
     private String lognSt;
     private Integer erorNo;
     private Long ulokId;
     private Timestamp ulokTm;
     private String lognIp;

     public String getLognIp() {
		return lognIp;
	}
	public void setLognIp(String lognIp) {
		this.lognIp = lognIp;
	}
	public Integer getLognId() {
		return lognId;
	}
	public void setLognId(Integer lognId) {
		this.lognId = lognId;
	}
	public Long getUserId() {
		return userId;
	}
	public void setUserId(Long userId) {
		this.userId = userId;
	}
	public String getLognTp() {
		return lognTp;
	}
	public void setLognTp(String lognTp) {
		this.lognTp = lognTp;
	}
	public Timestamp getLognDt() {
		return lognDt;
	}
	public void setLognDt(Timestamp lognDt) {
		this.lognDt = lognDt;
	}
	public String getLognSt() {
		return lognSt;
	}
	public void setLognSt(String lognSt) {
		this.lognSt = lognSt;
	}
	public Integer getErorNo() {
		return erorNo;
	}
	public void setErorNo(Integer erorNo) {
		this.erorNo = erorNo;
	}
	public Long getUlokId() {
		return ulokId;
	}
	public void setUlokId(Long ulokId) {
		this.ulokId = ulokId;
	}
	public Timestamp getUlokTm() {
		return ulokTm;
	}
	public void setUlokTm(Timestamp ulokTm) {
		this.ulokTm = ulokTm;
	}

	public Element toXmlList() throws BimisException{
		return XmlUtil.toXmlList(this);

	}
	/**
	 * Delegates to toXmlList, so the element shape and any BimisException from XmlUtil reach
	 * callers of either method unchanged.
	 */
	public Element toXml() throws BimisException{
		return toXmlList();
	}

}
