/*
 * Composite key of a membership link, made of a user id and a group id. Its equals and hashCode
 * compare by value, as a key handed to Hibernate's get needs.
 */
package com.valbetor.bimis.pcmc.db;

import com.valbetor.jraf.BimisException;

import java.io.Serializable;

import org.jdom.Element;

public class JbGroupuserId implements Serializable {
  /**
   * Writes both ids, with a null one as the text "null". JbGroupuser.toXmlList moves these two
   * elements into its own id element.
   */
  public Element toXmlList() throws BimisException {
    Element rs = new Element("Record");
    Element fd = null;
    try {
      fd = new Element("IUserid");
      fd.setText(this.getIUserid() + "");
      rs.addContent(fd);
      fd = new Element("IGroupid");
      fd.setText(this.getIGroupid() + "");
      rs.addContent(fd);
      return rs;
    } catch (Exception ex) {
      if (ex instanceof BimisException) {
        ((BimisException) ex).addPath("JbGroupuserId.toXmlList()");
        throw (BimisException) ex;
      } else
        throw new BimisException("JbGroupuserId.toXmlList()", ex);
    }
  }

  private Integer IUserid;

  private Integer IGroupid;

  public JbGroupuserId() {
  }

  public JbGroupuserId(Integer IUserid, Integer IGroupid) {
    this.IUserid = IUserid;
    this.IGroupid = IGroupid;
  }

  public Integer getIUserid() {
    return this.IUserid;
  }

  public void setIUserid(Integer IUserid) {
    this.IUserid = IUserid;
  }

  public Integer getIGroupid() {
    return this.IGroupid;
  }

  public void setIGroupid(Integer IGroupid) {
    this.IGroupid = IGroupid;
  }

  @Override
  public boolean equals(Object other) {
    if ((this == other))
      return true;
    if ((other == null))
      return false;
    if (!(other instanceof JbGroupuserId))
      return false;
    JbGroupuserId castOther = (JbGroupuserId) other;

    // Each id matches when both are the same reference, which includes both being null, or when
    // both are non-null and equal. So (3, null) equals (3, null) but not (3, 5).
    return ((this.getIUserid() == castOther.getIUserid()) || (this
        .getIUserid() != null
        && castOther.getIUserid() != null && this.getIUserid().equals(
        castOther.getIUserid())))
        && ((this.getIGroupid() == castOther.getIGroupid()) || (this
            .getIGroupid() != null
            && castOther.getIGroupid() != null && this.getIGroupid().equals(
            castOther.getIGroupid())));
  }

  @Override
  public int hashCode() {
    int result = 17;

    // For ids (3, 5): 37*17+3 = 632, then 37*632+5 = 23389. Field order matters, so (5, 3) gives
    // 37*634+3 = 23461, and two nulls give 23273.
    result = 37 * result
        + (getIUserid() == null ? 0 : this.getIUserid().hashCode());
    result = 37 * result
        + (getIGroupid() == null ? 0 : this.getIGroupid().hashCode());
    return result;
  }

}
