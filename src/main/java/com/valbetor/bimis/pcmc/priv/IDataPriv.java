package com.valbetor.bimis.pcmc.priv;

import com.valbetor.jraf.BimisException;

import java.util.List;
import java.util.Map;

/**
 * 数据权限接口
 * <p>
 * 本接口定义了数据权限相关操作接口.
 * </p>
 */

public interface IDataPriv {

    /**
     * 鉴别类型“ID”
     */
    public static final String TYPE_ID = "ID";
    /**
     * 鉴别类型“CODE”
     */
    public static final String TYPE_CODE = "CODE";
    
    /**
     * 数据类型 机构权限
     */
     public static final String DTYPE_BRCH = "BRCH";
     /**
      * 数据类型 报表权限
      */
   public static final String DTYPE_DOC = "DOC";
   
   /**
    * 数据类型 报表权限 可编辑
    */
  public static final String DTYPE_DOCEDITABLE = "DOCEDITABLE";
   /**
      * 数据类型 指标权限
    */
  public static final String DTYPE_REPT = "REPT";
  /**
   * 数据类型 SHEET权限
   */
  public static final String DTYPE_SHET = "SHET";
  /**
   * 数据类型 CELL权限
   */
  public static final String DTYPE_CELL = "CELL";
  
  /**
   * 数据类型 报表维护权限
   */
  public static final String DTYPE_EASTTABLE = "EASTTABLE";
     /**
      * 数据类型 审核权限
      */
  public static final String DTYPE_AREAD = "AREAD";
      /**
       * 数据类型 补录权限
       */
 public static final String DTYPE_AREAC = "AREAC";
        /**
         * 数据类型 维度权限
         */
   public static final String DTYPE_DIMEN = "DIMEN";
   /**
    * 数据类型 经营主体权限
    */
 public static final String DTYPE_MNGTDEPT = "MNGTDEPT";
 /**
  * 数据类型 币种权限
  */
public static final String DTYPE_CRCYCD = "CRCYCD";

  
/**
 * 获取数据权限信息
 * @return
 */
 List<PrivDataBean> getDataPriv(); 
  
 
  /**
   * 获取数据权限信息
   * <p>
   * 按类型获取数据权限
   * </p>
   * @param idtype 鉴别类型 ID  CODE
   * @return
   */
  List<PrivDataBean> getDataPriv(String idtype);
  
  /**
   * 获取机构数据权限信息
   * @param idtype 鉴别类型 ID  CODE
   * @return
   */
  List<PrivDataBean> getDataPrivByUser(String idtype,String userid);
  
  /**
   * 获取数据权限信息
   * <p>
   * 按类型和登录用户获取数据权限
   * </p>
   * @param idtype 鉴别类型 ID  CODE
   * @return
   */ 
  List<PrivDataBean> getDataPriv(String idtype,boolean iscache);
  

  /**
   * 获取数据权限信息
   * <p>
   * 按子系统和类型和登录用户获取数据权限
   * </p>
   * @param idtype 鉴别类型 ID  CODE
   * @return
   */ 
  List<PrivDataBean> getDataPriv(String subsys,String idtype);
  
  
  /**
   * 获取数据权限信息
   * <p>
   * 按子系统和类型和登录用户获取数据权限
   * </p>
   * @param idtype 鉴别类型 ID  CODE
   * @return
   */ 
  List<PrivDataBean> getDataPriv(String subsys,String idtype,boolean iscache);
  
  
  /**
   * 数据权限启动
   * <p>
   * 返回数据权限启动标志，true-启动，false-不启动.
   * </p>
   * @return 数据权限启动标志.
   */
  boolean hasDataStart(); 

  /**
   * 分配权限资源
   * @param userList
   * @param roleList
   * @param rescList
   * @return
   * @throws BimisException
   */
  public boolean grantResource(List<String> userList, List<String> roleList, List<String> rescList)throws BimisException;
  
  /**
   * 根据登录人ID获取权限列表
   * @param userId
   * @return
   */
  public List<PrivDataBean> getDataPrivByUser(String userId);
  /**
   * 查询已授权的用户和角色信息
   * @param resccd
   * @return
   * @throws BimisException
   */
  public Map<String, List<Object>> queryRescPrivUser(String resccd)throws BimisException;
  /**
   * 删除已授权的资源
   * @param resccd
   * @return
   * @throws BimisException
   */
  public boolean deletePriv(String resccd)throws BimisException;
  /**
   * 删除已授权的资源
   * @param resccd
   * @param userList
   * @param roleList
   * @return
   * @throws BimisException
   */
  public boolean deletePriv(List<String> resccd, List<String> userList, List<String> roleList)throws BimisException;
  /**
   * 根据资源ID查询相符合的资源列表... like 'resc%'
   * @param resccd
   * @return
   * @throws BimisException
   */
  public List<PrivDataBean> getDataPrivLikeResc(String resccd)throws BimisException;
  
  /**
   * 根据资源ID查询相符合的资源列表... like 'SHET%' 
   * 并且 Notfa is null
   * @param resccd
   * @return
   * @throws BimisException
   */
  public List<PrivDataBean> hasShetPermission(String resccd)throws BimisException;
}
