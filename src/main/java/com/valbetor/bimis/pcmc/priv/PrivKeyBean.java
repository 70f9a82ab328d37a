/*
 * Holds one permission row: object id, object name and user code, each null until set, with
 * setters that store values as given.
 */
package com.valbetor.bimis.pcmc.priv;

/**
 * 权限信息对象
 */

public class PrivKeyBean  {
  
  private String objtid = null;
  
  private String objtna = null;
  
  private String usercode = null;
  public String getObjtid() {
    return objtid;
  }
  public void setObjtid(String objtid) {
    this.objtid = objtid;
  }
  public String getObjtna() {
    return objtna;
  }
  public void setObjtna(String objtna) {
    this.objtna = objtna;
  }
  public String getUsercode() {
    return usercode;
  }
  public void setUsercode(String usercode) {
    this.usercode = usercode;
  }
  
}
