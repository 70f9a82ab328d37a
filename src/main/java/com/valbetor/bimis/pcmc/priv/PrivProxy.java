/*
 * Wraps either an IPriv or an IDataPriv and answers both interfaces. Each constructor fills only
 * its own delegate and copies that delegate's start flag once, so later changes to the underlying
 * switch are not seen by an existing proxy. Only the methods of the interface that was passed in
 * can be used, because the other delegate stays null.
 */
package com.valbetor.bimis.pcmc.priv;

import com.valbetor.jraf.BimisException;

import java.util.List;
import java.util.Map;

/**
 * 权限代理类
 * <p>
 * 包装权限实现或数据权限实现，并记录其启动标志.
 * </p>
 */

public class PrivProxy implements IPriv,IDataPriv {
    /**
     * 权限代理类
     */
    private IPriv iPriv;
    /**
     * 权限启动标识
     */
    private boolean privStatus = false;

    /**
     * @param iPriv 权限代理类
     */
    public PrivProxy(IPriv iPriv) {
        this.iPriv = iPriv;
        // hasStart runs here, so building a proxy over PrivJSPImpl or PrivSEARCHImpl already reads
        // the parameter table.
        this.privStatus = iPriv.hasStart();
    }

    /**
     * @param iDataPriv 数据权限代理类
     */
    public PrivProxy(IDataPriv iDataPriv) {
        // Only the data delegate and its flag are set here; iPriv stays null and privStatus stays
        // false.
        this.iDataPriv = iDataPriv;
        this.dataPrivStatus = iDataPriv.hasDataStart();
    }
    
    /**
     * 根据类型获取权限信息
     * <p>
     * 启动判断，如果启动则从代理实例获取权限.
     * </p>
     * 
     * @param typecd 参数类型代码
     * @param usercd 用户代码
     * @return 数据权限
     */
    public List<PrivKeyBean> getPriv(String typecd,String usercd) {
        // When the switch is off, null is returned without asking the delegate or touching its
        // cache.
        if (!hasStart()) {
            return null;
        }

        return iPriv.getPriv(typecd,usercd);

    }

    /**
     * 权限启动标志
     * <p>
     * 返回权限启动标志，true-启动，false-不启动.
     * </p>
     * 
     * @return 权限启动标志.
     */

    public boolean hasStart() {
        // Returns the flag captured at construction, not a fresh reading.
        return privStatus;
    }

    /**
     * 权限代理类
     */
    private IDataPriv iDataPriv;
    /**
     * 权限启动标识
     */
    private boolean dataPrivStatus = false;
    
    /**
     * 根据类型获取数据权限信息
     * <p>
     * 从代理实例获取权限.
     * </p>
     * 
     * @param idtype 标识类型
     * @return 数据权限
     */
    public List<PrivDataBean> getDataPriv(String idtype) {
      // Data-permission calls forward directly and do not consult dataPrivStatus, so callers check
      // hasDataStart themselves.
      return iDataPriv.getDataPriv(idtype);
    }
    
    /**
     * 根据类型获取数据权限信息就
     * <p>
     * 从代理实例获取权限.
     * </p>
     * @param subsys 子系统简称
     * @param idtype 标识类型
     * @return 数据权限
     */
    public List<PrivDataBean> getDataPriv(String subsys,String idtype) {
      return iDataPriv.getDataPriv(subsys,idtype);
    }
    
    
    /**
     * 权限启动标志
     * <p>
     * 返回权限启动标志，true-启动，false-不启动.
     * </p>
     * 
     * @return 权限启动标志.
     */

    public boolean hasDataStart() {
        return dataPrivStatus;
    }

    /**
     * 清空权限
     * <p>
     * 清空权限信息
     * </p>
     */
    public void clean() {
      // For PrivJSPImpl and PrivSEARCHImpl this empties a static cache, so every proxy over the
      // same implementation class loses its cached rows.
      iPriv.clean();
    }


    public List<PrivDataBean> getDataPriv() {
      return iDataPriv.getDataPriv();
    }


    public List<PrivDataBean> getDataPriv(String idtype, boolean iscache) {
      return iDataPriv.getDataPriv(idtype,iscache);
    }


    public List<PrivDataBean> getDataPriv(String subsys,String idtype, boolean iscache) {
      return iDataPriv.getDataPriv(subsys, idtype, iscache);
    }

    public boolean grantResource(List<String> userList, List<String> roleList, List<String> rescList) throws BimisException {
      return iDataPriv.grantResource(userList, roleList, rescList);
    }


    public List<PrivDataBean> getDataPrivByUser(String userId) {
      return iDataPriv.getDataPrivByUser(userId);
    }


    public Map<String, List<Object>> queryRescPrivUser(String resccd) throws BimisException {
      return iDataPriv.queryRescPrivUser(resccd);
    }


    public boolean deletePriv(String resccd) throws BimisException {
      return iDataPriv.deletePriv(resccd);
    }


    public List<PrivDataBean> getDataPrivLikeResc(String resccd) throws BimisException {
      return iDataPriv.getDataPrivLikeResc(resccd);
    }


    public List<PrivDataBean> getDataPrivByUser(String idtype, String userid) {
      return iDataPriv.getDataPrivByUser(idtype,userid);
    }


    public boolean deletePriv(List<String> resccd, List<String> userList, List<String> roleList) throws BimisException {
      return iDataPriv.deletePriv(resccd, userList, roleList);
    }


    public List<PrivDataBean> hasShetPermission(String resccd) throws BimisException {
      return iDataPriv.hasShetPermission(resccd);
    }

}
