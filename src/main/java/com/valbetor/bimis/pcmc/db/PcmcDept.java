package com.valbetor.bimis.pcmc.db;

import com.valbetor.jraf.BimisException;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import org.jdom.Element;

/**
	A java bean/persistence object responsible for encapsulating 'pcmc_dept'
	database table in the application.
*/
public class PcmcDept implements Serializable {

	private static final long serialVersionUID = 1L;

	//members, properties for field mappings
	private Long deptid;
	private String deptcode;
	/**
	 * The parent's id as a plain column, not an association. A root department carries its own
	 * deptid here.
	 */
	private Long pdeptid;
	private Long levelp;
	private String deptname;
	private String linkman;
	private String phone;
	private String remark;
	private String brsmna;
	private String corpcode;
	private String disable;
	private String orgcode;
	private String areano;
	/**
	 * The users of this department. The mapping is inverse: pcmc_user.deptid is owned by
	 * PcmcUser.pcmcDept, so replacing this set changes no row.
	 */
	private Set pcmcUsers = new HashSet();

	/** default constructor */
	public PcmcDept() { }

	// Property accessors
	public Long getDeptid() {
		return this.deptid;
	}

	public void setDeptid(Long deptid) {
		this.deptid = deptid;
	}

	public String getDeptcode() {
		return this.deptcode;
	}

	public void setDeptcode(String deptcode) {
		this.deptcode = deptcode;
	}

	public Long getPdeptid() {
		return this.pdeptid;
	}

	public void setPdeptid(Long pdeptid) {
		this.pdeptid = pdeptid;
	}

	public Long getLevelp() {
		return this.levelp;
	}

	public void setLevelp(Long levelp) {
		this.levelp = levelp;
	}

	public String getDeptname() {
		return this.deptname;
	}

	public void setDeptname(String deptname) {
		this.deptname = deptname;
	}

	public String getLinkman() {
		return this.linkman;
	}

	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}

	public String getPhone() {
		return this.phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getRemark() {
		return this.remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getBrsmna() {
		return this.brsmna;
	}

	public void setBrsmna(String brsmna) {
		this.brsmna = brsmna;
	}

	public String getCorpcode() {
		return this.corpcode;
	}

	public void setCorpcode(String corpcode) {
		this.corpcode = corpcode;
	}

	public String getDisable() {
		return this.disable;
	}

	public void setDisable(String disable) {
		this.disable = disable;
	}

	public String getOrgcode() {
		return this.orgcode;
	}

	public void setOrgcode(String orgcode) {
		this.orgcode = orgcode;
	}

	public String getAreano() {
		return this.areano;
	}

	public void setAreano(String areano) {
		this.areano = areano;
	}

	public Set getPcmcUsers() {
		return this.pcmcUsers;
	}

	public void setPcmcUsers(Set pcmcUsers) {
		this.pcmcUsers = pcmcUsers;
	}

	/**
	 *  Return an Element with a child per column, named as the column.
	 *  Null values are written as empty text, as PcmcUser.toXmlList does, because callers append
	 *  these children to a user's record.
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
			fd = new Element("deptid");fd.setText( filterNull( getDeptid() + "" ) ); rs.addContent(fd);
			fd = new Element("deptcode");fd.setText( filterNull( getDeptcode() + "" ) ); rs.addContent(fd);
			fd = new Element("pdeptid");fd.setText( filterNull( getPdeptid() + "" ) ); rs.addContent(fd);
			fd = new Element("levelp");fd.setText( filterNull( getLevelp() + "" ) ); rs.addContent(fd);
			fd = new Element("deptname");fd.setText( filterNull( getDeptname() + "" ) ); rs.addContent(fd);
			fd = new Element("linkman");fd.setText( filterNull( getLinkman() + "" ) ); rs.addContent(fd);
			fd = new Element("phone");fd.setText( filterNull( getPhone() + "" ) ); rs.addContent(fd);
			fd = new Element("remark");fd.setText( filterNull( getRemark() + "" ) ); rs.addContent(fd);
			fd = new Element("brsmna");fd.setText( filterNull( getBrsmna() + "" ) ); rs.addContent(fd);
			fd = new Element("corpcode");fd.setText( filterNull( getCorpcode() + "" ) ); rs.addContent(fd);
			fd = new Element("disable");fd.setText( filterNull( getDisable() + "" ) ); rs.addContent(fd);
			fd = new Element("orgcode");fd.setText( filterNull( getOrgcode() + "" ) ); rs.addContent(fd);
			fd = new Element("areano");fd.setText( filterNull( getAreano() + "" ) ); rs.addContent(fd);
			return rs;
		}
		catch (Exception ex)
		{
			if (ex instanceof BimisException) {
				((BimisException)ex).addPath("PcmcDept.toXmlList()");
				throw (BimisException)ex;
			}
			else
				throw new BimisException("PcmcDept.toXmlList()", ex);
		}
	}

	/**
	 *  The department part of a user's record (sm/QueryBean.getUserList appends these children to
	 *  PcmcUser.toXmlList()). deptid, phone, remark and disable are left out because the user's
	 *  record already has children of those names.
	 *
	 *  @return Element
	 *  @throws  BimisException if exception raised
	 */
	public Element toXmlByUser() throws BimisException
	{
		Element rs = new Element ("Record");
		Element fd = null;

		try
		{
			fd = new Element("deptcode");fd.setText( filterNull( getDeptcode() + "" ) ); rs.addContent(fd);
			fd = new Element("pdeptid");fd.setText( filterNull( getPdeptid() + "" ) ); rs.addContent(fd);
			fd = new Element("levelp");fd.setText( filterNull( getLevelp() + "" ) ); rs.addContent(fd);
			fd = new Element("deptname");fd.setText( filterNull( getDeptname() + "" ) ); rs.addContent(fd);
			fd = new Element("linkman");fd.setText( filterNull( getLinkman() + "" ) ); rs.addContent(fd);
			fd = new Element("brsmna");fd.setText( filterNull( getBrsmna() + "" ) ); rs.addContent(fd);
			fd = new Element("corpcode");fd.setText( filterNull( getCorpcode() + "" ) ); rs.addContent(fd);
			fd = new Element("orgcode");fd.setText( filterNull( getOrgcode() + "" ) ); rs.addContent(fd);
			fd = new Element("areano");fd.setText( filterNull( getAreano() + "" ) ); rs.addContent(fd);
			return rs;
		}
		catch (Exception ex)
		{
			// A proxy whose row is gone throws ObjectNotFoundException on the first getter. It is
			// rethrown as it is, because the caller catches exactly that exception.
			if (ex instanceof RuntimeException)
				throw (RuntimeException)ex;
			if (ex instanceof BimisException) {
				((BimisException)ex).addPath("PcmcDept.toXmlByUser()");
				throw (BimisException)ex;
			}
			else
				throw new BimisException("PcmcDept.toXmlByUser()", ex);
		}
	}

	/**
	 * Returns "" for null, or for text that is "null" in any case.
	 */
	private String filterNull(String filed){
		if(filed==null || "null".equals(filed.toLowerCase().trim())){
			return "";
		}else{
			return filed;
		}
	}
}
