/*
 * Holds one user row (id, username, password, add time, and an optional question, answer, email
 * and real name) along with its jbGroupusers and jbUserpropses sets, and turns itself into a
 * Record element. Neither set appears in the XML.
 */
package com.valbetor.bimis.pcmc.db;

import com.valbetor.jraf.BimisException;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import org.jdom.Element;

/**
 * User record. toXmlList writes the element names that JbUserHome.newFromXml reads back, and
 * leaves out a null question, answer, email or real name, which newFromXml then leaves null.
 */
public class JbUser implements Serializable {
  /**
   * The first four fields are always written, and a null among them becomes the text "null". Each
   * of the last four elements is built but added only when its field is non-null, so a user
   * without an email has no VEmail child at all. Any failure ends as a BimisException naming this
   * method.
   */
  public Element toXmlList() throws BimisException {
    Element rs = new Element("Record");
    Element fd = null;
    try {
      fd = new Element("IUserid");
      fd.setText(this.getIUserid() + "");
      rs.addContent(fd);
      fd = new Element("VUsername");
      fd.setText(this.getVUsername() + "");
      rs.addContent(fd);
      fd = new Element("VPassword");
      fd.setText(this.getVPassword() + "");
      rs.addContent(fd);
      fd = new Element("CAddtime");
      // CAddtime is a String and goes out as stored. A null add time is written as "null", and
      // JbUserHome.newFromXml reads it back as that string, not as null.
      fd.setText(this.getCAddtime() + "");
      rs.addContent(fd);
      fd = new Element("VQuestion");
      fd.setText(this.getVQuestion() + "");
      if (this.getVQuestion() != null)
        rs.addContent(fd);
      fd = new Element("VAnswer");
      fd.setText(this.getVAnswer() + "");
      if (this.getVAnswer() != null)
        rs.addContent(fd);
      fd = new Element("VEmail");
      fd.setText(this.getVEmail() + "");
      if (this.getVEmail() != null)
        rs.addContent(fd);
      fd = new Element("VRealname");
      fd.setText(this.getVRealname() + "");
      if (this.getVRealname() != null)
        rs.addContent(fd);
      return rs;
    } catch (Exception ex) {
      if (ex instanceof BimisException) {
        ((BimisException) ex).addPath("JbUser.toXmlList()");
        throw (BimisException) ex;
      } else
        throw new BimisException("JbUser.toXmlList()", ex);
    }
  }

  private Integer IUserid;

  private String VUsername;

  private String VPassword;

  private String CAddtime;

  private String VQuestion;

  private String VAnswer;

  private String VEmail;

  private String VRealname;

  /**
   * Both sets start empty, so a user made with the no-argument or five-argument constructor has
   * usable sets. The ten-argument constructor and the setters store whatever they are given, null
   * included.
   */
  private Set jbGroupusers = new HashSet(0);

  private Set jbUserpropses = new HashSet(0);

  public JbUser() {
  }

  /**
   * Leaves question, answer and real name null, so toXmlList omits them.
   */
  public JbUser(Integer IUserid, String VUsername, String VPassword,
      String CAddtime, String VEmail) {
    this.IUserid = IUserid;
    this.VUsername = VUsername;
    this.VPassword = VPassword;
    this.CAddtime = CAddtime;
    this.VEmail = VEmail;
  }

  /**
   * Stores the two sets as given instead of copying them, so later changes to the caller's sets
   * show up in this user.
   */
  public JbUser(Integer IUserid, String VUsername, String VPassword,
      String CAddtime, String VQuestion, String VAnswer, String VEmail,
      String VRealname, Set jbGroupusers, Set jbUserpropses) {
    this.IUserid = IUserid;
    this.VUsername = VUsername;
    this.VPassword = VPassword;
    this.CAddtime = CAddtime;
    this.VQuestion = VQuestion;
    this.VAnswer = VAnswer;
    this.VEmail = VEmail;
    this.VRealname = VRealname;
    this.jbGroupusers = jbGroupusers;
    this.jbUserpropses = jbUserpropses;
  }

  public Integer getIUserid() {
    return this.IUserid;
  }

  public void setIUserid(Integer IUserid) {
    this.IUserid = IUserid;
  }

  public String getVUsername() {
    return this.VUsername;
  }

  public void setVUsername(String VUsername) {
    this.VUsername = VUsername;
  }

  public String getVPassword() {
    return this.VPassword;
  }

  public void setVPassword(String VPassword) {
    this.VPassword = VPassword;
  }

  public String getCAddtime() {
    return this.CAddtime;
  }

  public void setCAddtime(String CAddtime) {
    this.CAddtime = CAddtime;
  }

  public String getVQuestion() {
    return this.VQuestion;
  }

  public void setVQuestion(String VQuestion) {
    this.VQuestion = VQuestion;
  }

  public String getVAnswer() {
    return this.VAnswer;
  }

  public void setVAnswer(String VAnswer) {
    this.VAnswer = VAnswer;
  }

  public String getVEmail() {
    return this.VEmail;
  }

  public void setVEmail(String VEmail) {
    this.VEmail = VEmail;
  }

  public String getVRealname() {
    return this.VRealname;
  }

  public void setVRealname(String VRealname) {
    this.VRealname = VRealname;
  }

  public Set getJbGroupusers() {
    return this.jbGroupusers;
  }

  public void setJbGroupusers(Set jbGroupusers) {
    this.jbGroupusers = jbGroupusers;
  }

  public Set getJbUserpropses() {
    return this.jbUserpropses;
  }

  public void setJbUserpropses(Set jbUserpropses) {
    this.jbUserpropses = jbUserpropses;
  }

}
