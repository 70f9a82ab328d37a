/*
 * Serializable bean for one PcmcLog row: the PcmcUser it belongs to, begin and end times, sysname,
 * oprid, actions, a numeric successful value, an xmldoc string, ipaddr and isovtm. Both XML
 * methods hand the whole object to XmlUtil.toXmlList, so toXml and toXmlList return the same kind
 * of element. PcmcLogHome builds these objects from XML, stores them and queries them.
 */
package com.valbetor.bimis.pcmc.db;

import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.services.XmlAble;
import com.valbetor.jraf.util.XmlUtil;

import java.io.Serializable;
import java.util.Date;

import org.jdom.Element;

public class PcmcLog implements Serializable, XmlAble {
	/**
	 * No constructor sets logid; it is set only through setLogid.
	 */
	private Long logid;
    private PcmcUser pcmcUser;
    private Date begintime;
    private Date endtime;
    private String sysname;
    private String oprid;
    private String actions;
    private Long successful;
    private String xmldoc;
    private String ipaddr;  
    /**
     * No constructor takes isovtm; it stays null until setIsovtm is called.
     */
    private String isovtm;

    public String getIsovtm() {
		return isovtm;
	}



	public void setIsovtm(String isovtm) {
		this.isovtm = isovtm;
	}



	public PcmcLog() {
    }

	/** minimal constructor */
    public PcmcLog(PcmcUser pcmcUser, String actions, Long successful) {
        // Sets only the user, actions and successful value; the times, sysname, oprid, xmldoc and
        // ipaddr stay null.
        this.pcmcUser = pcmcUser;
        this.actions = actions;
        this.successful = successful;
    }
    /** full constructor */
    public PcmcLog(PcmcUser pcmcUser, Date begintime, Date endtime, String sysname, String oprid, String actions, Long successful, String xmldoc, String ipaddr) {
        // Sets every field except logid and isovtm.
        this.pcmcUser = pcmcUser;
        this.begintime = begintime;
        this.endtime = endtime;
        this.sysname = sysname;
        this.oprid = oprid;
        this.actions = actions;
        this.successful = successful;
        this.xmldoc = xmldoc;
        this.ipaddr = ipaddr;
    }

   
    public Long getLogid() {
        return this.logid;
    }
    
    public void setLogid(Long logid) {
        this.logid = logid;
    }
    public PcmcUser getPcmcUser() {
        return this.pcmcUser;
    }
    
    public void setPcmcUser(PcmcUser pcmcUser) {
        this.pcmcUser = pcmcUser;
    }
    public Date getBegintime() {
        return this.begintime;
    }
    
    public void setBegintime(Date begintime) {
        this.begintime = begintime;
    }
    public Date getEndtime() {
        return this.endtime;
    }
    
    public void setEndtime(Date endtime) {
        this.endtime = endtime;
    }
    public String getSysname() {
        return this.sysname;
    }
    
    public void setSysname(String sysname) {
        this.sysname = sysname;
    }
    public String getOprid() {
        return this.oprid;
    }
    
    public void setOprid(String oprid) {
        this.oprid = oprid;
    }
    public String getActions() {
        return this.actions;
    }
    
    public void setActions(String actions) {
        this.actions = actions;
    }
    public Long getSuccessful() {
        return this.successful;
    }
    
    public void setSuccessful(Long successful) {
        this.successful = successful;
    }
    public String getXmldoc() {
        return this.xmldoc;
    }
    
    public void setXmldoc(String xmldoc) {
        this.xmldoc = xmldoc;
    }
    public String getIpaddr() {
        return this.ipaddr;
    }
    
    public void setIpaddr(String ipaddr) {
        this.ipaddr = ipaddr;
    }


    /**
     * Returns the same result as toXml, so callers may use either.
     */
    public Element toXmlList() throws BimisException{
       return XmlUtil.toXmlList(this);
    }
    
	/**
	 * XmlAble's method; it has the same body as toXmlList.
	 */
	@Override
	public Element toXml() throws BimisException {
		return XmlUtil.toXmlList(this);
	}



}
