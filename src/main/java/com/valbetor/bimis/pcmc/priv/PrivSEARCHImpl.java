/*
 * Looks up a user's search permission rows for one type code through the named query
 * "querySEARCHprivByUsercd". Non-empty results are cached in a static map shared by all instances,
 * whatever their type code. The no-argument constructor uses "calcgrant" as the type code.
 * hasStart reads an on/off switch from the parameter table, and clean empties the shared cache.
 */
package com.valbetor.bimis.pcmc.priv;

import com.valbetor.jraf.services.JrafSession;
import com.valbetor.jraf.util.Log;
import com.valbetor.tags.common.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * search权限的父类
 * <p>
 * 按typecd获取查询权限，默认typecd为calcgrant.
 * </p>
 */

public class PrivSEARCHImpl implements IPriv {
  private static Log log = new Log(PrivSEARCHImpl.class);
  
  private String typecd = null;
  
  
  public PrivSEARCHImpl() {
    this.typecd = "calcgrant";
  }
  /** 
   * construct
   * @param typecd
   */
  public PrivSEARCHImpl(String typecd) {
    this.typecd = typecd;
  }
  
  private static Map<String, List<PrivKeyBean>> searchMap = new ConcurrentHashMap<String, List<PrivKeyBean>>();
  
  public List<PrivKeyBean> getPriv(String key, String usercd) {
    // Entries for different type codes share one map and are told apart by their prefix: type
    // "calcgrant" and user "u1" give "calcgrant_u1". Empty or failed results are not stored, so
    // they are queried again, and failures return null.
    String privKey = this.getTypecd() + "_" + usercd;
    List<PrivKeyBean> cached = searchMap.get(privKey);
    if (cached != null) {
      return cached;
    }
    
    JrafSession imps = JrafSession.getCurrentRootSession();
    Map<String, Object> searchData = new HashMap<String, Object>();
    searchData.put("typecd", this.getTypecd());
    searchData.put("usercd", usercd);
 
    List<PrivKeyBean> privdata = null;
  
    try {
      privdata = imps.getNameSql().getSqlsession().selectList("querySEARCHprivByUsercd", searchData);
    } catch (Exception e) {
      log.logError(e.getMessage());
    }
    if(privdata!=null && privdata.size()>0){
      searchMap.put(privKey, privdata);
    }
    return privdata;
  }

  /**
   * 权限配置启动
   * <p>
   * base,priv的status参数不为0，则判定为启动.
   * </p>
   * @return true-启动，false-不启动
   */
  public boolean hasStart(){
    String privStatus = "";
    try {
      privStatus = Util.getParamDetailsData("dict", "base,priv", "status");
    } catch (Exception ex) {
      Log log = new Log(PrivSEARCHImpl.class.getName());
      log.logWarn("参数表[ITEM_BASE_PARA]不存在“权限配置”的启动标志，默认将不启动");
      privStatus = "0";
    }
    // Here null or "0" means off, and a missing parameter counts as "0".
    if (privStatus == null || privStatus.equals("0")) {
      return false;
    }
    return true;
  }
  
  public void cleanSearchMap(){
    if(searchMap != null){
      searchMap.clear();
    }
  }

  private String getTypecd() {
    return typecd;
  }
  
  /**
   * 清空权限
   * <p>
   * 清空权限信息
   * </p>
   */
  public void clean() {
    cleanSearchMap();
  }
}
