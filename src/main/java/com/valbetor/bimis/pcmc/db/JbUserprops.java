/*
 * Holds one record of per-user properties as a serializable bean and turns it into a flat JDOM
 * element. toXmlList writes each field except jbUser as a child of a Record element, named exactly
 * like the field and in declaration order. JbUserpropsHome.newFromXml reads those same 26 names
 * back into a new instance. The jbUser reference never appears in the XML, so it is carried only
 * through the constructors and setters. Callers fill the bean through one of three constructors or
 * the setters, and nothing here checks the values.
 */
package com.valbetor.bimis.pcmc.db;

import com.valbetor.jraf.BimisException;

import java.io.Serializable;

import org.jdom.Element;

public class JbUserprops implements Serializable{

	//Fields

    private Integer IUserid;
    /**
     * Associated JbUser. toXmlList leaves it out and newFromXml never sets it, so an instance
     * rebuilt from XML has it null.
     */
    private JbUser jbUser;
    private String VSign;
    private String VSex;
    private String VHomepage;
    private Integer ILogins;
    private String VFace;
    private Integer IWidth;
    private Integer IHeight;
    private String VOicq;
    private String VLastaccess;
    private String VLastlogin;
    private Integer IOnlinetime;
    private Integer IUserlevel;
    private Integer IUserwealth;
    private Integer IUserep;
    private Integer IUsercp;
    private String VTitle;
    private String VIcq;
    private String VMsn;
    private String VPhone;
    private String VCompany;
    private String VCompanysite;
    private String VBrief;
    private String VBirthday;
    private String VSkinpath;
    /**
     * Primitive short, so unlike every other field it is never null. It reads 0 until set, and
     * toXmlList writes a number for it rather than the text null.
     */
    private short IStatus;

	/**
	 * Builds a Record element with one child per field except jbUser, each child's text being the
	 * field value concatenated with an empty string. That concatenation turns a null field into
	 * the literal text null and a number into its decimal form: ILogins 12 becomes 12, and an
	 * unset VSign becomes null. Each call returns a new element, so the caller can add it to its
	 * own tree.
	 */
	public Element toXmlList() throws BimisException {
        // newFromXml reads the children of whatever element it is given and does not check this
        // root name.
        Element rs = new Element("Record");
        // One variable reused for every child. Each assignment creates a new Element, so children
        // already added to rs are not changed.
        Element fd = null;
        try {
            // Child names must match the names JbUserpropsHome.newFromXml looks up. A renamed
            // child there or here makes that field fail on the way back in.
            fd = new Element("IUserid");fd.setText((this.getIUserid())+"");rs.addContent(fd);
            fd = new Element("VSign");fd.setText((this.getVSign())+"");rs.addContent(fd);
            fd = new Element("VSex");fd.setText((this.getVSex())+"");rs.addContent(fd);
            fd = new Element("VHomepage");fd.setText((this.getVHomepage())+"");rs.addContent(fd);
            fd = new Element("ILogins");fd.setText((this.getILogins())+"");rs.addContent(fd);
            fd = new Element("VFace");fd.setText((this.getVFace())+"");rs.addContent(fd);
            fd = new Element("IWidth");fd.setText((this.getIWidth())+"");rs.addContent(fd);
            fd = new Element("IHeight");fd.setText((this.getIHeight())+"");rs.addContent(fd);
            fd = new Element("VOicq");fd.setText((this.getVOicq())+"");rs.addContent(fd);
            fd = new Element("VLastaccess");fd.setText((this.getVLastaccess())+"");rs.addContent(fd);
            fd = new Element("VLastlogin");fd.setText((this.getVLastlogin())+"");rs.addContent(fd);
            fd = new Element("IOnlinetime");fd.setText((this.getIOnlinetime())+"");rs.addContent(fd);
            fd = new Element("IUserlevel");fd.setText((this.getIUserlevel())+"");rs.addContent(fd);
            fd = new Element("IUserwealth");fd.setText((this.getIUserwealth())+"");rs.addContent(fd);
            fd = new Element("IUserep");fd.setText((this.getIUserep())+"");rs.addContent(fd);
            fd = new Element("IUsercp");fd.setText((this.getIUsercp())+"");rs.addContent(fd);
            fd = new Element("VTitle");fd.setText((this.getVTitle())+"");rs.addContent(fd);
            fd = new Element("VIcq");fd.setText((this.getVIcq())+"");rs.addContent(fd);
            fd = new Element("VMsn");fd.setText((this.getVMsn())+"");rs.addContent(fd);
            fd = new Element("VPhone");fd.setText((this.getVPhone())+"");rs.addContent(fd);
            fd = new Element("VCompany");fd.setText((this.getVCompany())+"");rs.addContent(fd);
            fd = new Element("VCompanysite");fd.setText((this.getVCompanysite())+"");rs.addContent(fd);
            fd = new Element("VBrief");fd.setText((this.getVBrief())+"");rs.addContent(fd);
            fd = new Element("VBirthday");fd.setText((this.getVBirthday())+"");rs.addContent(fd);
            fd = new Element("VSkinpath");fd.setText((this.getVSkinpath())+"");rs.addContent(fd);
            // IStatus is the only primitive, so its text is always a number such as 0, which
            // Short.parseShort in newFromXml accepts.
            fd = new Element("IStatus");fd.setText((this.getIStatus())+"");rs.addContent(fd);
        } 
        catch (Exception ex) { 
            // JDOM rejects element text containing characters not allowed in XML, which can happen
            // with any String field here. A BimisException gets this method's path appended and is
            // rethrown as is. Anything else is wrapped in a new BimisException labelled with the
            // path.
            if (ex instanceof BimisException){
                ((BimisException)ex).addPath("JbUserprops.toXmlList()");
                throw ((BimisException)ex);           
            }else{
                throw new BimisException("JbUserprops.toXmlList()",ex);
            }
        }
        // Reached only when all 26 children were added. On any failure the exception leaves
        // instead, and no partial Record is returned.
        return rs;
    }

    // Constructors

    public JbUserprops() {
    }

    /**
     * Sets only IUserid, jbUser, ILogins, IOnlinetime, IUserlevel and IStatus. Every String field,
     * plus IWidth, IHeight, IUserwealth, IUserep and IUsercp, stays null, so toXmlList writes them
     * as the text null.
     */
    public JbUserprops(Integer IUserid, JbUser jbUser, Integer ILogins, Integer IOnlinetime, Integer IUserlevel, short IStatus) {
        this.IUserid = IUserid;
        this.jbUser = jbUser;
        this.ILogins = ILogins;
        this.IOnlinetime = IOnlinetime;
        this.IUserlevel = IUserlevel;
        this.IStatus = IStatus;
    }
    
    /** full constructor */
    public JbUserprops(
    		Integer IUserid,
            JbUser jbUser,
            String VSign,
            String VSex,
            String VHomepage,
            Integer ILogins,
            String VFace,
            Integer IWidth,
            Integer IHeight,
            String VOicq,
            String VLastaccess,
            String VLastlogin,
            Integer IOnlinetime,
            Integer IUserlevel,
            Integer IUserwealth,
            Integer IUserep,
            Integer IUsercp,
            String VTitle,
            String VIcq,
            String VMsn,
            String VPhone,
            String VCompany,
            String VCompanysite,
            String VBrief,
            String VBirthday,
            String VSkinpath,
            short IStatus) {
        // Assigns each of the 27 arguments to the field of the same name without any checks. The
        // JbUser argument is stored by reference, not copied.
        this.IUserid = IUserid;
        this.jbUser = jbUser;
        this.VSign = VSign;
        this.VSex = VSex;
        this.VHomepage = VHomepage;
        this.ILogins = ILogins;
        this.VFace = VFace;
        this.IWidth = IWidth;
        this.IHeight = IHeight;
        this.VOicq = VOicq;
        this.VLastaccess = VLastaccess;
        this.VLastlogin = VLastlogin;
        this.IOnlinetime = IOnlinetime;
        this.IUserlevel = IUserlevel;
        this.IUserwealth = IUserwealth;
        this.IUserep = IUserep;
        this.IUsercp = IUsercp;
        this.VTitle = VTitle;
        this.VIcq = VIcq;
        this.VMsn = VMsn;
        this.VPhone = VPhone;
        this.VCompany = VCompany;
        this.VCompanysite = VCompanysite;
        this.VBrief = VBrief;
        this.VBirthday = VBirthday;
        this.VSkinpath = VSkinpath;
        this.IStatus = IStatus;
    }

    // Property accessors

    public Integer getIUserid() {
        return this.IUserid;
    }
    
    public void setIUserid(Integer IUserid) {
        this.IUserid = IUserid;
    }

    public JbUser getJbUser() {
        // Returns the stored reference itself, so changes made through it are seen by this bean.
        return this.jbUser;
    }
    
    public void setJbUser(JbUser jbUser) {
        this.jbUser = jbUser;
    }

    public String getVSign() {
        return this.VSign;
    }
    
    public void setVSign(String VSign) {
        this.VSign = VSign;
    }

    public String getVSex() {
        return this.VSex;
    }
    
    public void setVSex(String VSex) {
        this.VSex = VSex;
    }

    public String getVHomepage() {
        return this.VHomepage;
    }
    
    public void setVHomepage(String VHomepage) {
        this.VHomepage = VHomepage;
    }

    public Integer getILogins() {
        return this.ILogins;
    }
    
    public void setILogins(Integer ILogins) {
        this.ILogins = ILogins;
    }

    public String getVFace() {
        return this.VFace;
    }
    
    public void setVFace(String VFace) {
        this.VFace = VFace;
    }

    public Integer getIWidth() {
        return this.IWidth;
    }
    
    public void setIWidth(Integer IWidth) {
        this.IWidth = IWidth;
    }

    public Integer getIHeight() {
        return this.IHeight;
    }
    
    public void setIHeight(Integer IHeight) {
        this.IHeight = IHeight;
    }

    public String getVOicq() {
        return this.VOicq;
    }
    
    public void setVOicq(String VOicq) {
        this.VOicq = VOicq;
    }

    public String getVLastaccess() {
        return this.VLastaccess;
    }
    
    public void setVLastaccess(String VLastaccess) {
        this.VLastaccess = VLastaccess;
    }

    public String getVLastlogin() {
        return this.VLastlogin;
    }
    
    public void setVLastlogin(String VLastlogin) {
        this.VLastlogin = VLastlogin;
    }

    public Integer getIOnlinetime() {
        return this.IOnlinetime;
    }
    
    public void setIOnlinetime(Integer IOnlinetime) {
        this.IOnlinetime = IOnlinetime;
    }

    public Integer getIUserlevel() {
        return this.IUserlevel;
    }
    
    public void setIUserlevel(Integer IUserlevel) {
        this.IUserlevel = IUserlevel;
    }

    public Integer getIUserwealth() {
        return this.IUserwealth;
    }
    
    public void setIUserwealth(Integer IUserwealth) {
        this.IUserwealth = IUserwealth;
    }

    public Integer getIUserep() {
        return this.IUserep;
    }
    
    public void setIUserep(Integer IUserep) {
        this.IUserep = IUserep;
    }

    public Integer getIUsercp() {
        return this.IUsercp;
    }
    
    public void setIUsercp(Integer IUsercp) {
        this.IUsercp = IUsercp;
    }

    public String getVTitle() {
        return this.VTitle;
    }
    
    public void setVTitle(String VTitle) {
        this.VTitle = VTitle;
    }

    public String getVIcq() {
        return this.VIcq;
    }
    
    public void setVIcq(String VIcq) {
        this.VIcq = VIcq;
    }

    public String getVMsn() {
        return this.VMsn;
    }
    
    public void setVMsn(String VMsn) {
        this.VMsn = VMsn;
    }

    public String getVPhone() {
        return this.VPhone;
    }
    
    public void setVPhone(String VPhone) {
        this.VPhone = VPhone;
    }

    public String getVCompany() {
        return this.VCompany;
    }
    
    public void setVCompany(String VCompany) {
        this.VCompany = VCompany;
    }

    public String getVCompanysite() {
        return this.VCompanysite;
    }
    
    public void setVCompanysite(String VCompanysite) {
        this.VCompanysite = VCompanysite;
    }

    public String getVBrief() {
        return this.VBrief;
    }
    
    public void setVBrief(String VBrief) {
        this.VBrief = VBrief;
    }

    public String getVBirthday() {
        return this.VBirthday;
    }
    
    public void setVBirthday(String VBirthday) {
        this.VBirthday = VBirthday;
    }

    public String getVSkinpath() {
        return this.VSkinpath;
    }
    
    public void setVSkinpath(String VSkinpath) {
        this.VSkinpath = VSkinpath;
    }

    public short getIStatus() {
        return this.IStatus;
    }
    
    public void setIStatus(short IStatus) {
        this.IStatus = IStatus;
    }
}
