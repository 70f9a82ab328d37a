/*
 * Holds one flow record (id, name, closed flag, remark, creating and editing user, start and end
 * dates, creation and edit times) and converts it to and from a JDOM "Record" element.
 * setDatasFromXml reads child elements by name into the fields, and toXmlList writes the fields
 * back as children in a fixed order. toXml reuses toXmlList and moves its children into a fresh
 * "Record". Dates use the pattern "yyyy-MM-dd" and timestamps use "yyyy-MM-dd HH:mm:ss" in both
 * directions, so the two methods must be changed together.
 */
package com.valbetor.bimis.pcmc.flow.db;

import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.services.XmlAble;
import com.valbetor.jraf.util.DatetimeUtil;
import com.valbetor.jraf.util.StringUtil;

import java.io.Serializable;
import java.util.Date;

import org.jdom.Element;

public class MdsFlwMain implements Serializable, XmlAble {

	private static final long serialVersionUID = 1L;
	private Long flowid;
    private String flowna;
    private String isclos;
    private String remark;
    private String creaus;
    private String editus;
    private Date begndt;
    private Date overdt;
    private Date creatm;
    private Date edittm;

    public MdsFlwMain() {
    }

    public MdsFlwMain(Long flowid) {
        this.flowid = flowid;
    }

    public MdsFlwMain(Element data) {
        setDatasFromXml(data);
    }

    /**
     * Only fields whose child element exists are set. JDOM's getChildText returns null for an
     * absent child, so calling this on an object that already has data merges the two: absent
     * elements leave the current values in place.
     */
    public void setDatasFromXml(Element data) {
        if (data == null) return;
		// Long.valueOf throws NumberFormatException for non-numeric text such as "12a", and
		// nothing here catches it, so the caller sees that exception.
		String flowid = data.getChildText("flowid");
		// A missing or empty flowid element (toXmlList writes an unset id as empty) is skipped.
		if (!StringUtil.isNullOrEmpty(flowid))
			setFlowid(Long.valueOf(flowid));

		String flowna = data.getChildText("flowna");
		// isStrNull here tests only for null, so an empty element such as <flowna/> sets the field
		// to "" instead of skipping it.
		if (!isStrNull(flowna))
			setFlowna(flowna);

		String isclos = data.getChildText("isclos");
		if (!isStrNull(isclos))
			setIsclos(isclos);

		String remark = data.getChildText("remark");
		if (!isStrNull(remark))
			setRemark(remark);

		String creaus = data.getChildText("creaus");
		if (!isStrNull(creaus))
			setCreaus(creaus);

		String editus = data.getChildText("editus");
		if (!isStrNull(editus))
			setEditus(editus);

		String begndt = data.getChildText("begndt");
		// Start and end are date-only while creatm and edittm carry the time of day. Each parse
		// pattern matches the pattern toXmlList writes for the same field.
		if (!isStrNull(begndt))
			setBegndt(StringUtil.asDate(begndt, "yyyy-MM-dd"));

		String overdt = data.getChildText("overdt");
		if (!isStrNull(overdt))
			setOverdt(StringUtil.asDate(overdt, "yyyy-MM-dd"));

		String creatm = data.getChildText("creatm");
		if (!isStrNull(creatm))
			setCreatm(StringUtil.asDate(creatm, "yyyy-MM-dd HH:mm:ss"));

		String edittm = data.getChildText("edittm");
		if (!isStrNull(edittm))
			setEdittm(StringUtil.asDate(edittm, "yyyy-MM-dd HH:mm:ss"));
    }

    /**
     * Unlike the blank-aware checks in the sibling classes, this returns true only for null, so
     * whitespace or empty text still counts as a value.
     */
    private boolean isStrNull(String str) {
    	if (str != null)
    		return false;
    	else
    		return true;
    }

    @Override
    public Element toXml() throws BimisException {
		// removeContent detaches the children from the temporary element returned by toXmlList.
		// JDOM lets content have only one parent, so adding them while still attached would be
		// rejected.
		Element rs = new Element("Record");
		rs.addContent(toXmlList().removeContent());
		return rs;
	}

    /**
     * Always writes all ten children in a fixed order; a null field is written as empty text
     * rather than being left out.
     */
    public Element toXmlList() throws BimisException {
        Element rs = new Element("Record");
        Element fd = null;
    	try {
            fd = new Element("flowid");
            // Writing "" for a null id, rather than concatenating, avoids the literal text "null",
            // which setDatasFromXml would hand to Long.valueOf.
            fd.setText(getFlowid() == null ? "" : getFlowid() + "");
            rs.addContent(fd);
            fd = new Element("flowna");
            fd.setText(StringUtil.filterNull(getFlowna()));
            rs.addContent(fd);
            fd = new Element("isclos");
            fd.setText(StringUtil.filterNull(getIsclos()));
            rs.addContent(fd);
            fd = new Element("remark");
            fd.setText(StringUtil.filterNull(getRemark()));
            rs.addContent(fd);
            fd = new Element("creaus");
            fd.setText(StringUtil.filterNull(getCreaus()));
            rs.addContent(fd);
            fd = new Element("editus");
            fd.setText(StringUtil.filterNull(getEditus()));
            rs.addContent(fd);
            fd = new Element("begndt");
            // The date-only pattern drops the time of day, so a start date set to 14:30 comes back
            // from setDatasFromXml without that time.
            fd.setText(DatetimeUtil.formatDate(getBegndt(), "yyyy-MM-dd") + "");
            rs.addContent(fd);
            fd = new Element("overdt");
            fd.setText(DatetimeUtil.formatDate(getOverdt(), "yyyy-MM-dd") + "");
            rs.addContent(fd);
            fd = new Element("creatm");
            fd.setText(DatetimeUtil.formatDate(getCreatm(), "yyyy-MM-dd HH:mm:ss") + "");
            rs.addContent(fd);
            fd = new Element("edittm");
            fd.setText(DatetimeUtil.formatDate(getEdittm(), "yyyy-MM-dd HH:mm:ss") + "");
            rs.addContent(fd);

    		return rs;
    	} catch (Exception ex) {
    		if (ex instanceof BimisException) {
    			((BimisException)ex).addPath("MdsFlwMain.toXmlList()");
    			throw (BimisException)ex;
    		} else {
    			throw new BimisException("MdsFlwMain.toXmlList()",ex);
    		}
    	}
    }

   /**
    * 系统流程号
    */
    public Long getFlowid() {
        return this.flowid;
    }

    public void setFlowid(Long flowid) {
        this.flowid = flowid;
    }

   /**
    * 系统流程名称
    */
    public String getFlowna() {
        return this.flowna;
    }

    public void setFlowna(String flowna) {
        this.flowna = flowna;
    }

   /**
    * 是否结束
    */
    public String getIsclos() {
        return this.isclos;
    }

    public void setIsclos(String isclos) {
        this.isclos = isclos;
    }

    
    /**
     * 起始时间
     */
     public Date getBegndt() {
         return this.begndt;
     }

     public void setBegndt(Date begndt) {
         this.begndt = begndt;
     }
     
     
     /**
      * 终止时间
      */
      public Date getOverdt() {
          return this.overdt;
      }

      public void setOverdt(Date overdt) {
    	  this.overdt = overdt;
    }

   /**
    * 描述
    */
    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

   /**
    * 创建用户
    */
    public String getCreaus() {
        return this.creaus;
    }

    public void setCreaus(String creaus) {
        this.creaus = creaus;
    }

   /**
    * 创建时间
    */
    public Date getCreatm() {
        return this.creatm;
    }

    public void setCreatm(Date creatm) {
        this.creatm = creatm;
    }
    

   /**
    * 修改用户
    */
    public String getEditus() {
        return this.editus;
    }

    public void setEditus(String editus) {
        this.editus = editus;
    }

   /**
    * 修改时间
    */
    public Date getEdittm() {
        return this.edittm;
    }

    public void setEdittm(Date edittm) {
        this.edittm = edittm;
    }




}
