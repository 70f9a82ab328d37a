/*
 * Builds permission objects and returns each one wrapped in PrivProxy, whose constructor reads the
 * wrapped object's start flag once. JSP and search permissions come from fresh PrivJSPImpl or
 * PrivSEARCHImpl instances. Data permissions come from a provider found at run time and called by
 * reflection.
 */
package com.valbetor.bimis.pcmc.priv;

import com.valbetor.jraf.framework.factory.InstanceFactory;
import com.valbetor.jraf.util.Log;

import java.lang.reflect.Method;

/**
 * 权限工厂
 * <p>
 * 获取JSP权限、查询权限、数据权限等实例.
 * </p>
 */

public class PrivFactory {

  private static Log log = new Log(PrivFactory.class);

  /**
   * 获取JSP权限
   * @return JSP权限代理
   */
  public static IPriv getJspPriv() {
    PrivJSPImpl jspimpl = new PrivJSPImpl();
    return new PrivProxy(jspimpl);
  } 
  
  /**
   * 获取查询权限
   * @return 查询权限代理
   */
  public static IPriv getSEARCHPriv() {
    PrivSEARCHImpl searchImpl = new PrivSEARCHImpl();
    return new PrivProxy(searchImpl);
  }

  
  /**
   * 获取查询权限
   * <p>
   * type为空时使用默认类型.
   * </p>
   * @return 查询权限代理
   */
  public static IPriv getSEARCHPriv(String type) {
    PrivSEARCHImpl searchImpl=null;
    // A null or empty type falls back to the no-argument constructor; any other string, even
    // whitespace, becomes the typecd.
    if(type!=null && !"".equals(type)){
      searchImpl = new PrivSEARCHImpl(type);
    } else {
      searchImpl = new PrivSEARCHImpl();
    }
    return new PrivProxy(searchImpl);
  } 
  
  /**
   * 资源接口获取数据权限
   * <p>
   * 根据数据类型获取不同的数据权限接口.
   * </p>
   * @param datatype 数据类型
   * @return 数据权限数据接口.
   */
  public static IDataPriv getDataType(String datatype) {

    IDataPriv idp = null;
    try {
      Object obj = null;
      Method act = null;
      // The instance registered as "pcmc_priv_factory" takes precedence. Only when none is
      // registered is the fixed provider class loaded and built with its no-argument constructor.
      obj = InstanceFactory.getInstance("pcmc_priv_factory");
      if (obj == null) {
        obj = Class.forName("com.valbetor.funcpub.portal.resource.ResourceManager").newInstance();
      }
      
      // The provider needs a public getDataType(String) method. A missing method, a failed
      // invocation or a result that is not an IDataPriv is logged and rethrown as
      // IllegalStateException.
      act = obj.getClass().getMethod("getDataType", new Class[] {
        String.class});
      idp = (IDataPriv) act.invoke(obj, new Object[] {datatype});
    } catch (Exception e) {
      log.logError(e);
      throw new IllegalStateException(e);
    }
    return new PrivProxy(idp);
  }
  
  /**
   * 资源接口获取数据权限
   * <p>
   * 根据数据类型获取不同的数据权限接口.
   * </p>
   * @param subsys 子系统简称
   * @param datatype 数据类型
   * @return 数据权限数据接口.
   */
  public static IDataPriv getDataType(String datatype,String subsys) {

    IDataPriv idp = null;
    try {
      Object obj = null;
      Method act = null;
      obj = InstanceFactory.getInstance("pcmc_priv_factory");
      if (obj == null) {
        obj =Class.forName("com.valbetor.funcpub.portal.resource.ResourceManager").newInstance();
      }
      
      act = obj.getClass().getMethod("getDataType", new Class[] {
        String.class, String.class});
      // Arguments go in the order datatype, subsys, matching the provider's getDataType(String,
      // String).
      idp = (IDataPriv) act.invoke(obj, new Object[] {datatype,subsys});
    } catch (Exception e) {
      log.logError(e);
      throw new IllegalStateException(e);
    }
    return new PrivProxy(idp);
  }
  
  
  /**
   * 获取机构数据权限
   * @return 机构数据权限实现类
   */
  public static IDataPriv getBrchDataType() {
    return getDataType(IDataPriv.DTYPE_BRCH);

  }

}
