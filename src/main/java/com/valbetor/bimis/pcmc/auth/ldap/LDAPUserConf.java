/*
 * Wraps the UserConf registered under "ldap" and adds the LDAP server name and root DN taken from
 * that configuration's server element. Only getInstance builds one: it fetches the base
 * configuration, keeps it, and copies the two attributes into this object's own fields. Every
 * overridden getter and setter forwards to the wrapped UserConf, and none of them reads this
 * object's inherited state.
 */
package com.valbetor.bimis.pcmc.auth.ldap;

import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.conf.bimis.UserConf;
import com.valbetor.jraf.conf.bimis.UsersConf;

import org.jdom.Element;

public class LDAPUserConf extends UserConf {

  private String serverName = null;

  private String rootdn = null;

  /**
   * Every override delegates to this configuration, and the constructor sets it once.
   */
  private UserConf _userconf = null;

  private LDAPUserConf(UserConf conf) {
    _userconf = conf;
  }

  /**
   * Builds a new wrapper on each call. If there is no server element, node is null and the next
   * line throws NullPointerException, which is wrapped. A missing name or rootdn attribute just
   * stores null. A BimisException from the lookup is rethrown with this method added to its path.
   */
  public static LDAPUserConf getInstance() throws BimisException {
    LDAPUserConf conf = null;
    try {
      UserConf uc = UsersConf.getInstance().getUserConf("ldap");
      conf = new LDAPUserConf(uc);
      Element node = uc.getRoot().getChild("server");
      conf.setServerName(node.getAttributeValue("name"));
      conf.setRootdn(node.getAttributeValue("rootdn"));
      return conf;
    } catch (Exception ex) {
      if (ex instanceof BimisException) {
        ((BimisException) ex).addPath("LDAPUserConf.getInstance()");
        throw (BimisException) ex;
      } else
        throw new BimisException(
            "com.valbetor.bimis.pcmc.auth.ldap.LDAPUserConf.getInstance()",
            ex);
    }
  }

  public String getRootdn() {
    return rootdn;
  }

  public void setRootdn(String rootdn) {
    this.rootdn = rootdn;
  }

  public String getServerName() {
    return serverName;
  }

  public void setServerName(String name) {
    serverName = name;
  }

  @Override
  public String getName() {
    return _userconf.getName();
  }

  @Override
  public String getRepository() {
    return _userconf.getRepository();
  }

  @Override
  public Element getRoot() {
    return _userconf.getRoot();
  }

  @Override
  public String getTable() {
    return _userconf.getTable();
  }

  @Override
  public boolean isEnable() {
    return _userconf.isEnable();
  }

  @Override
  public boolean isSync() {
    return _userconf.isSync();
  }

  @Override
  public void setEnable(boolean b) {
    _userconf.setEnable(b);
  }

  @Override
  public void setName(String string) {
    _userconf.setName(string);
  }

  @Override
  public void setRepository(String string) {
    _userconf.setRepository(string);
  }

  @Override
  public void setRoot(Element element) {
    _userconf.setRoot(element);
  }

  @Override
  public void setSync(boolean b) {
    _userconf.setSync(b);
  }

  @Override
  public void setTable(String string) {
    _userconf.setTable(string);
  }
}
