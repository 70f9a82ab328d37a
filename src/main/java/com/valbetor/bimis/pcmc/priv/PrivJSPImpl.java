/*
 * Looks up a user's JSP permission rows through the named query "queryJSPprivByUsercd". Non-empty
 * results are cached in a static map shared by every instance, keyed by user and JSP key. hasStart
 * reads an on/off switch from the parameter table, and clean empties the shared cache.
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
 * jsp权限实现
 * <p>
 * 获取jsp对应的权限.
 * </p>
 */

public class PrivJSPImpl implements IPriv {
  private static Log log = new Log(PrivJSPImpl.class);
  
  private static Map<String, List<PrivKeyBean>> jspMap = new ConcurrentHashMap<String, List<PrivKeyBean>>();
  
  public List<PrivKeyBean> getPriv(String key, String usercd) {
    // The key is usercd, an underscore, then key: user "u1" and key "menu" give "u1_menu". An
    // empty or failed query is not cached, so it is retried on the next call; a failed query
    // returns null.
    String privKey = usercd + "_" + key;
    List<PrivKeyBean> cached = jspMap.get(privKey);
    if (cached != null) {
      return cached;
    }
    
    JrafSession imps = JrafSession.getCurrentRootSession();
    Map searchData = new HashMap();
    searchData.put("typecd", key);
    searchData.put("usercd", usercd);
 
    List<PrivKeyBean> jspPrivdata = null;
    try {
      jspPrivdata = imps.getNameSql().getSqlsession().selectList("queryJSPprivByUsercd", searchData);
    } catch (Exception e) {
      log.logError(e.getMessage());
    }
    if(jspPrivdata!=null && jspPrivdata.size()>0){
      jspMap.put(privKey, jspPrivdata);
    }
    return jspPrivdata;   
  }
  
  /**
   * 权限配置启动
   * <p>
   * pcmc,jsppriv的jsp参数不为1，则判定为启动.
   * </p>
   * @return true-启动，false-不启动
   */
  public boolean hasStart(){
    String privStatus = "";
    try {
      privStatus = Util.getParamDetailsData("dict", "pcmc,jsppriv", "jsp");
    } catch (Exception ex) {
      Log log = new Log(PrivJSPImpl.class.getName());
      log.logWarn("参数表[PCMC_KNP_PARA]不存在“权限配置”的启动标志，默认将不启动");
      privStatus = "1";
    }
    // A parameter value of null or "1" means off, and a lookup failure is treated as "1"; any
    // other value turns the check on.
    if (privStatus == null || privStatus.equals("1")) {
      return false;
    }
    return true;
  }
  
  public void cleanJspMap(){
    if(jspMap != null){
      jspMap.clear();
    }
  }

  
  /**
   * 清空权限
   * <p>
   * 清空权限信息
   * </p>
   */
  public void clean() {
    cleanJspMap();
  }
}
