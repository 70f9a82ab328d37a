/*
 * Holds one membership link between a user and a group, keyed by a JbGroupuserId and carrying the
 * IAdmin byte, and writes itself as a Record element.
 */
package com.valbetor.bimis.pcmc.db;

import com.valbetor.jraf.BimisException;

import java.io.Serializable;

import org.jdom.Element;

public class JbGroupuser implements Serializable {
  /**
   * A null key, user or group throws NullPointerException, which ends as a BimisException naming
   * this method. IAdmin is written as a decimal number, so 1 becomes "1".
   */
  public Element toXmlList() throws BimisException {
    Element rs = new Element("Record");
    Element fd = null;
    try {
      fd = new Element("id");
      // The key's IUserid and IGroupid, as JbGroupuserId writes them.
      fd.addContent(this.getId().toXmlList().removeContent());
      rs.addContent(fd);
      fd = new Element("jbUser");
      // The linked user and group are written as their ids.
      fd.setText(this.getJbUser().getIUserid() + "");
      rs.addContent(fd);
      fd = new Element("jbGroup");
      fd.setText(this.getJbGroup().getIGroupid() + "");
      rs.addContent(fd);
      fd = new Element("IAdmin");
      fd.setText(this.getIAdmin() + "");
      rs.addContent(fd);
      return rs;
    } catch (Exception ex) {
      if (ex instanceof BimisException) {
        ((BimisException) ex).addPath("JbGroupuser.toXmlList()");
        throw (BimisException) ex;
      } else
        throw new BimisException("JbGroupuser.toXmlList()", ex);
    }
  }

  private JbGroupuserId id;

  /**
   * These are the linked user and group objects, and only their ids go into the XML.
   */
  private JbUser jbUser;

  private JbGroup jbGroup;

  private byte IAdmin;

  public JbGroupuser() {
  }

  public JbGroupuser(JbGroupuserId id, JbUser jbUser, JbGroup jbGroup,
      byte IAdmin) {
    this.id = id;
    this.jbUser = jbUser;
    this.jbGroup = jbGroup;
    this.IAdmin = IAdmin;
  }

  public JbGroupuserId getId() {
    return this.id;
  }

  public void setId(JbGroupuserId id) {
    this.id = id;
  }

  public JbUser getJbUser() {
    return this.jbUser;
  }

  public void setJbUser(JbUser jbUser) {
    this.jbUser = jbUser;
  }

  public JbGroup getJbGroup() {
    return this.jbGroup;
  }

  public void setJbGroup(JbGroup jbGroup) {
    this.jbGroup = jbGroup;
  }

  public byte getIAdmin() {
    return this.IAdmin;
  }

  public void setIAdmin(byte IAdmin) {
    this.IAdmin = IAdmin;
  }

}
