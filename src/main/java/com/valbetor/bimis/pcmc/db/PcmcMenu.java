/*
 * Holds one row of the 'pcmc_menu' table as a bean and turns it into a JDOM Record element whose
 * child names are the ones PcmcMenuHome.newFromXml reads back. The parent menu is a bare id that
 * PcmcMenuHome.findByPmenuID queries on. The subsystem is an object reference that the XML
 * flattens to its subsysid. Any error raised while the XML is built leaves as a BimisException
 * that carries this method's name in its path.
 */
package com.valbetor.bimis.pcmc.db;

import com.valbetor.jraf.BimisException;

import java.io.Serializable;

import org.jdom.Element;

/**
	A java bean/persistence object responsible for encapsulating 'pcmc_menu'
	database table in the application.
*/
public class PcmcMenu implements Serializable{

	//members, properties for field mappings
	private Long menuid;
	/**
	 * Object link to the owning subsystem. PcmcMenuHome.findBySubsysID filters on its subsysid,
	 * and toXmlList reads it with no null check.
	 */
	private PcmcSubsys pcmcSubsys;
	/**
	 * The parent is kept as a plain id, not as an object, so the children of a menu are found by
	 * querying this value.
	 */
	private Long pmenuid;
	private Long levelp;
	private String menuname;
	private String imgurl;
	private String linkurl;
	private String isinternet;
	private String remark;
	private Long sortno;

	/** default constructor */
	public PcmcMenu() { }

	/** minimal constructor */
	public PcmcMenu(PcmcSubsys pcmcSubsys, Long levelp, String menuname) {
		// Leaves menuid, pmenuid, sortno and the text fields null. With those nulls, toXmlList
		// writes menuid as the text null and adds pmenuid and sortno as empty elements.
		this.pcmcSubsys = pcmcSubsys;
		this.levelp = levelp;
		this.menuname = menuname;
	}

	/** full constructor */
	public PcmcMenu(PcmcSubsys pcmcSubsys, Long pmenuid, Long levelp, String menuname, String imgurl, String linkurl,String isinternet, String remark, Long sortno) {
		this.pcmcSubsys = pcmcSubsys;
		this.pmenuid = pmenuid;
		this.levelp = levelp;
		this.menuname = menuname;
		this.imgurl = imgurl;
		this.linkurl = linkurl;
		this.isinternet = isinternet;
		this.remark = remark;
		this.sortno = sortno;
	}

	// Property accessors
	public Long getMenuid() {
		return this.menuid;
	}
	
	public void setMenuid(Long menuid) {
		this.menuid = menuid;
	}
	public PcmcSubsys getPcmcSubsys() {
		return this.pcmcSubsys;
	}
	
	public void setPcmcSubsys(PcmcSubsys pcmcSubsys) {
		this.pcmcSubsys = pcmcSubsys;
	}
	public Long getPmenuid() {
		return this.pmenuid;
	}
	
	public void setPmenuid(Long pmenuid) {
		this.pmenuid = pmenuid;
	}
	public Long getLevelp() {
		return this.levelp;
	}
	
	public void setLevelp(Long levelp) {
		this.levelp = levelp;
	}
	public String getMenuname() {
		return this.menuname;
	}
	
	public void setMenuname(String menuname) {
		this.menuname = menuname;
	}
	public String getImgurl() {
		return this.imgurl;
	}
	
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	public String getLinkurl() {
		return this.linkurl;
	}
	
	public void setLinkurl(String linkurl) {
		this.linkurl = linkurl;
	}
	
	public String getIsinternet() {
		return this.isinternet;
	}
	
	public void setIsinternet(String isinternet) {
		this.isinternet = isinternet;
	}
	
	public String getRemark() {
		return this.remark;
	}
	
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public Long getSortno() {
		return this.sortno;
	}
	
	public void setSortno(Long sortno) {
		this.sortno = sortno;
	}

	/**
	 *  Returns Element containing 'menuid', 'subsysid', 'pmenuid', 'levelp', 'menuname', 'imgurl', 'linkurl', 'isinternet', 'remark', 'sortno' entries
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
			// Concatenating with an empty string turns a null menuid, as on an object not yet
			// saved, into the four-letter text null rather than an empty element.
			fd = new Element("menuid");fd.setText( getMenuid() + "" ); rs.addContent(fd);
			// The subsystem is dereferenced with no null check, so a menu made by the default
			// constructor fails here. The resulting NullPointerException is wrapped by the catch
			// below.
			fd = new Element("subsysid");fd.setText( getPcmcSubsys().getSubsysid() + "" ); rs.addContent(fd);
			// For the nullable numbers pmenuid, levelp and sortno, the element is still added but
			// gets no text when the value is null. For example, a menu whose pmenuid is null
			// yields an empty pmenuid element, while 7 yields the text 7.
			fd = new Element("pmenuid");if( getPmenuid() != null )fd.setText( getPmenuid() + "" ); rs.addContent(fd);
			fd = new Element("levelp");if( getLevelp() != null )fd.setText( getLevelp() + "" ); rs.addContent(fd);
			fd = new Element("menuname");fd.setText( getMenuname() ); rs.addContent(fd);
			fd = new Element("imgurl");fd.setText( getImgurl() ); rs.addContent(fd);
			fd = new Element("linkurl");fd.setText( getLinkurl() ); rs.addContent(fd);
			fd = new Element("isinternet");fd.setText( getIsinternet() ); rs.addContent(fd);
			fd = new Element("remark");fd.setText( getRemark() ); rs.addContent(fd);
			fd = new Element("sortno");if( getSortno() != null )fd.setText( getSortno() + "" ); rs.addContent(fd);

			return rs;
		}
		catch (Exception ex)
		{
			// A BimisException is rethrown as it is, after this method name is added to its path.
			// Any other exception is wrapped in a new BimisException.
			if (ex instanceof BimisException) {
				((BimisException)ex).addPath("PcmcMenu.toXmlList()");
				throw (BimisException)ex;
			}
			else
				throw new BimisException("PcmcMenu.toXmlList()", ex);
		}
	}

}
