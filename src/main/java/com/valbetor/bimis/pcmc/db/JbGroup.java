/*
 * Holds one group row with its id, name, optional description and its set of membership links, and
 * turns itself into a Record element for XML output. The membership set is not written to the XML.
 */
package com.valbetor.bimis.pcmc.db;

import com.valbetor.jraf.BimisException;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import org.jdom.Element;

/**
 * Group record. toXmlList writes the same element names that JbGroupHome.newFromXml reads back,
 * and leaves out a null VDesc, which newFromXml then leaves null.
 */
public class JbGroup implements Serializable {
  /**
   * The id and name are always written. String concatenation turns a null into the text "null", so
   * a group with no id yields an IGroupid of "null", which newFromXml cannot parse back. Any
   * failure ends as a BimisException naming this method.
   */
  public Element toXmlList() throws BimisException {
    Element rs = new Element("Record");
    Element fd = null;
    try {
      fd = new Element("IGroupid");
      fd.setText(this.getIGroupid() + "");
      rs.addContent(fd);
      fd = new Element("VName");
      fd.setText(this.getVName() + "");
      rs.addContent(fd);
      fd = new Element("VDesc");
      fd.setText(this.getVDesc() + "");
      if (this.getVDesc() != null)
        rs.addContent(fd);
      return rs;
    } catch (Exception ex) {
      if (ex instanceof BimisException) {
        ((BimisException) ex).addPath("JbGroup.toXmlList()");
        throw (BimisException) ex;
      } else
        throw new BimisException("JbGroup.toXmlList()", ex);
    }
  }

  private Integer IGroupid;

  private String VName;

  private String VDesc;

  /**
   * Starts empty, so a group built with the no-argument or two-argument constructor has a usable
   * set. The four-argument constructor and the setter replace it with whatever they are passed,
   * null included.
   */
  private Set jbGroupusers = new HashSet(0);

  public JbGroup() {
  }

  public JbGroup(Integer IGroupid, String VName) {
    this.IGroupid = IGroupid;
    this.VName = VName;
  }

  public JbGroup(Integer IGroupid, String VName, String VDesc,
      Set jbGroupusers) {
    this.IGroupid = IGroupid;
    this.VName = VName;
    this.VDesc = VDesc;
    this.jbGroupusers = jbGroupusers;
  }

  public Integer getIGroupid() {
    return this.IGroupid;
  }

  public void setIGroupid(Integer IGroupid) {
    this.IGroupid = IGroupid;
  }

  public String getVName() {
    return this.VName;
  }

  public void setVName(String VName) {
    this.VName = VName;
  }

  public String getVDesc() {
    return this.VDesc;
  }

  public void setVDesc(String VDesc) {
    this.VDesc = VDesc;
  }

  public Set getJbGroupusers() {
    return this.jbGroupusers;
  }

  public void setJbGroupusers(Set jbGroupusers) {
    this.jbGroupusers = jbGroupusers;
  }

}
