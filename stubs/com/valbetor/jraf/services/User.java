/* Stand-in for the maker's framework (JRAF): a user as one repository holds it; repositories extend it. */
package com.valbetor.jraf.services;

import com.valbetor.jraf.BimisException;
import java.io.Serializable;
import java.util.List;

public abstract class User implements Serializable, Comparable<User> {

    private static final long serialVersionUID = 1L;

    protected String plainPassword;

    protected int userID;

    protected String userCode;

    protected String userName;

    protected String telephone;

    protected String email;

    protected int deptMent;

    protected int pagesize;

    protected String menuType;

    protected String disable;

    protected String remark;

    protected String skinname;

    protected Long deptid;

    protected String deptcode;

    protected String deptname;

    protected String orgcode;

    protected String areano;

    protected String defaultrole;

    protected String corpcode;

    protected String i18nCode;

    protected List<?> roleList;

    public User() {
    }

    public User(User user) {
        copyInfo(user);
    }

    /** The repository's name in the user repositories config. */
    public String getName() {
        return null;
    }

    public abstract String getPlainPassword() throws BimisException;

    public abstract void setPlainPassword(String plainPassword) throws BimisException;

    public abstract void add() throws BimisException;

    public abstract void update() throws BimisException;

    public abstract void delete() throws BimisException;

    public abstract boolean verifyPassword(String password);

    public abstract boolean loadInfo() throws BimisException;

    /** Copies the fields every repository shares. */
    public void copyInfo(User u) {
        userID = u.userID;
        userCode = u.userCode;
        userName = u.userName;
        telephone = u.telephone;
        email = u.email;
        deptMent = u.deptMent;
        pagesize = u.pagesize;
        menuType = u.menuType;
        disable = u.disable;
        remark = u.remark;
        skinname = u.skinname;
        deptid = u.deptid;
        deptcode = u.deptcode;
        deptname = u.deptname;
        orgcode = u.orgcode;
        areano = u.areano;
        defaultrole = u.defaultrole;
        corpcode = u.corpcode;
        i18nCode = u.i18nCode;
        roleList = u.roleList;
    }

    public int compareTo(User o) {
        return String.valueOf(userCode).compareTo(String.valueOf(o.userCode));
    }

    public int getUserID() { return userID; }
    public void setUserID(int userID) { this.userID = userID; }
    public String getUserCode() { return userCode; }
    public void setUserCode(String userCode) { this.userCode = userCode; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getTelephone() { return telephone; }
    public void setTelephone(String telephone) { this.telephone = telephone; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public int getDeptMent() { return deptMent; }
    public void setDeptMent(int deptMent) { this.deptMent = deptMent; }
    public int getPagesize() { return pagesize; }
    public void setPagesize(int pagesize) { this.pagesize = pagesize; }
    public String getMenuType() { return menuType; }
    public void setMenuType(String menuType) { this.menuType = menuType; }
    public String getDisable() { return disable; }
    public void setDisable(String disable) { this.disable = disable; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public String getSkinname() { return skinname; }
    public void setSkinname(String skinname) { this.skinname = skinname; }
    public Long getDeptid() { return deptid; }
    public void setDeptid(Long deptid) { this.deptid = deptid; }
    public String getDeptcode() { return deptcode; }
    public void setDeptcode(String deptcode) { this.deptcode = deptcode; }
    public String getDeptname() { return deptname; }
    public void setDeptname(String deptname) { this.deptname = deptname; }
    public String getOrgcode() { return orgcode; }
    public void setOrgcode(String orgcode) { this.orgcode = orgcode; }
    public String getAreano() { return areano; }
    public void setAreano(String areano) { this.areano = areano; }
    public String getDefaultrole() { return defaultrole; }
    public void setDefaultrole(String defaultrole) { this.defaultrole = defaultrole; }
    public String getCorpcode() { return corpcode; }
    public void setCorpcode(String corpcode) { this.corpcode = corpcode; }
    public String getI18nCode() { return i18nCode; }
    public void setI18nCode(String i18nCode) { this.i18nCode = i18nCode; }
    public List<?> getRoleList() { return roleList; }
    public void setRoleList(List<?> roleList) { this.roleList = roleList; }
}
