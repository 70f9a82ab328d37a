/*
 * Carries one information record: subsystem and record ids, title and content, the creating user
 * and creation time, start and end dates, an attached file id and name, flag strings and a
 * corporation code. toXml simply calls toXmlList, which passes the bean to XmlUtil.toXmlList
 * together with a map of field values already converted for display.
 */
package com.valbetor.bimis.pcmc.pm;

import com.valbetor.bimis.pcmc.db.PcmcUser;
import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.services.XmlAble;
import com.valbetor.jraf.util.DatetimeUtil;
import com.valbetor.jraf.util.XmlUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.jdom.Element;

public class PcmcInfoBean implements XmlAble ,Serializable {

	private Long subsys;
	private Long infoid;
	private String title;
	private String content;
	/**
	 * Holds the whole user object, but toXmlList writes only its username to the XML.
	 */
	private PcmcUser createuser;
	private Date createtime;
	private Date startdt;
	private Date enddt;
	private String fileid;
	private String flag;
	private String filename;
	private String sndmod;
	private String ispriv;	 
	private String corpcode;
	
	public Long getSubsys() {
		return subsys;
	}
	public void setSubsys(Long subsys) {
		this.subsys = subsys;
	}
	public String getFilename() {
		return filename;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public Long getInfoid() {
		return infoid;
	}
	public void setInfoid(Long infoid) {
		this.infoid = infoid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public PcmcUser getCreateuser() {
		return createuser;
	}
	public void setCreateuser(PcmcUser createuser) {
		this.createuser = createuser;
	}
	public Date getCreatetime() {
		return createtime;
	}
	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}
	public Date getStartdt() {
		return startdt;
	}
	public void setStartdt(Date startdt) {
		this.startdt = startdt;
	}
	public Date getEnddt() {
		return enddt;
	}
	public void setEnddt(Date enddt) {
		this.enddt = enddt;
	}
	public String getFileid() {
		return fileid;
	}
	public void setFileid(String fileid) {
		this.fileid = fileid;
	}
	public String getSndmod() {
		return sndmod;
	}
	public void setSndmod(String sndmod) {
		this.sndmod = sndmod;
	}
	

	public String getIspriv() {
		return ispriv;
	}
	public void setIspriv(String ispriv) {
		this.ispriv = ispriv;
	}


	
	/**
	 * The map replaces the createuser object with its username and each non-null date with a
	 * 24-hour yyyy-MM-dd HH:mm:ss string, while a null date gets no entry at all. createuser must
	 * be set before this is called, because getUsername is called on it without a null check.
	 */
	public Element toXmlList() throws BimisException{
		Map fieldMap=new HashMap();
		fieldMap.put("createuser",createuser.getUsername());
		if(getCreatetime() != null){
		    fieldMap.put("createtime", DatetimeUtil.formatDate(getCreatetime(), "yyyy-MM-dd HH:mm:ss"));
		}
		if(getStartdt() != null){
			fieldMap.put("startdt", DatetimeUtil.formatDate(getStartdt(), "yyyy-MM-dd HH:mm:ss"));
		}
		if(getEnddt() != null){
			fieldMap.put("enddt", DatetimeUtil.formatDate(getEnddt(), "yyyy-MM-dd HH:mm:ss"));
		}
		return  XmlUtil.toXmlList(this, fieldMap);
	}


	@Override
	public Element toXml() throws BimisException {
		return toXmlList();
	}

	public String getCorpcode() {
		return corpcode;
	}

	public void setCorpcode(String corpcode) {
		this.corpcode = corpcode;
	}
	
}
