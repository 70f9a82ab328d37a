/*
 * Holds one row of the 'pcmc_pendjob' table, linked to a user, and renders it as a JDOM Record
 * element. The XML carries the user only as its userid, under the element name pcmcUser. The send
 * time is written as text. PcmcPendjobHome.newFromXml reads back only title and url, so the other
 * elements do not survive a round trip through XML.
 */
package com.valbetor.bimis.pcmc.db;

import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.util.DatetimeUtil;

import java.io.Serializable;
import java.util.Date;

import org.jdom.Element;

/**
	A java bean/persistence object responsible for encapsulating 'pcmc_pendjob'
	database table in the application.
*/
public class PcmcPendjob implements Serializable{

	//members, properties for field mappings
	private Long pendjobid;
	/**
	 * Link to the owning user. toXmlList calls getUserid on it without a null check, so a job with
	 * no user fails there.
	 */
	private PcmcUser pcmcUser;
	private String title;
	private String url;
	private Date sendtime;
	private String isvisited;

	/** default constructor */
	public PcmcPendjob() { }

	/** minimal constructor */
	public PcmcPendjob(PcmcUser pcmcUser, String title, String isvisited) {
		// Leaves url and sendtime null, so toXmlList writes url as the text null.
		this.pcmcUser = pcmcUser;
		this.title = title;
		this.isvisited = isvisited;
	}

	/** full constructor */
	public PcmcPendjob(PcmcUser pcmcUser, String title, String url, Date sendtime, String isvisited) {
		this.pcmcUser = pcmcUser;
		this.title = title;
		this.url = url;
		this.sendtime = sendtime;
		this.isvisited = isvisited;
	}

	// Property accessors
	public Long getPendjobid() {
		return this.pendjobid;
	}
	
	public void setPendjobid(Long pendjobid) {
		this.pendjobid = pendjobid;
	}
	public PcmcUser getPcmcUser() {
		return this.pcmcUser;
	}
	
	public void setPcmcUser(PcmcUser pcmcUser) {
		this.pcmcUser = pcmcUser;
	}
	public String getTitle() {
		return this.title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	public String getUrl() {
		return this.url;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	public Date getSendtime() {
		return this.sendtime;
	}
	
	public void setSendtime(Date sendtime) {
		this.sendtime = sendtime;
	}
	public String getIsvisited() {
		return this.isvisited;
	}
	
	public void setIsvisited(String isvisited) {
		this.isvisited = isvisited;
	}

	/**
	 *  Returns Element containing 'pendjobid', 'pcmcUser', 'title', 'url', 'sendtime', 'isvisited' entries
	 *
	 *  @return Element 
	 *  @throws  BimisException if exception raised
	 */

	public Element toXmlList() throws BimisException
	{
		Element rs = new Element ("Record");
		Element fd = null;

		try
		{
			fd = new Element("pendjobid");fd.setText( getPendjobid() + "" ); rs.addContent(fd);
			fd = new Element("pcmcUser");fd.setText( getPcmcUser().getUserid() + "" ); rs.addContent(fd);
			// Concatenating with an empty string means a null title, url or isvisited is written
			// as the text null, not left empty.
			fd = new Element("title");fd.setText( getTitle() + "" ); rs.addContent(fd);
			fd = new Element("url");fd.setText( getUrl() + "" ); rs.addContent(fd);
			// The pattern gives a 19-character text: a four-digit year, then two-digit month and
			// day joined by hyphens, a space, and a 24-hour time with seconds.
			fd = new Element("sendtime");fd.setText(DatetimeUtil.formatDate(getSendtime(),"yyyy-MM-dd HH:mm:ss"));rs.addContent(fd);
			fd = new Element("isvisited");fd.setText( getIsvisited() + "" ); rs.addContent(fd);

			return rs;
		}
		catch (Exception ex)
		{
			// A BimisException is rethrown after this method name is added to its path. Anything
			// else is wrapped in a new BimisException.
			if (ex instanceof BimisException) {
				((BimisException)ex).addPath("PcmcPendjob.toXmlList()");
				throw (BimisException)ex;
			}
			else
				throw new BimisException("PcmcPendjob.toXmlList()", ex);
		}
	}

}
