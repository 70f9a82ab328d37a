package com.valbetor.bimis.pcmc.priv;

import java.util.List;

/**
 * 权限接口
 *
 */

public interface IPriv {
  
   /**    
    * 根据参数类型码和用户代码获取数据权限信息
    * @param typecd 参数类型码

    * @param usercd 用户代码
    * @return 数据权限
    */
  List<PrivKeyBean> getPriv(String typecd, String usercd);
  
  /**
   * 权限启动标志
   * <p>
   * 返回权限启动标志，true-启动，false-不启动.
   * </p> 
   * @return 权限启动标志.
   */
  boolean hasStart();
   
  /**
   * 清空权限
   * <p>
   * 清空权限信息
   * </p>
   */
  void clean();


}
