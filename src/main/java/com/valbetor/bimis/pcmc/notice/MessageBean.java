/*
 * Mutable data holder for one outgoing notice: recipient user identity, contact details,
 * department, send mode, title and message text. Ten values are set through the full constructor
 * or the setters. The user ID has no constructor argument and is set only through setUserid. The
 * bean is used as an element of the collection passed to IMessage.send.
 */
package com.valbetor.bimis.pcmc.notice;

import java.math.BigDecimal;

public class MessageBean
{
    // 用戶名
    private String username;

    // 用戶code
    private String usercode;

    // 電話
    private String telephone;

    // email
    private String email;

    // 部門名
    private String deptname;

    // 部門id
    private BigDecimal deptid;

    // 部門code
    private String deptcode;

    // 發送方式
    private String sendmode;

    // 消息title
    private String title;

    // 消息
    private String message;

    //用戶ID
    private BigDecimal userid;

    /**
     * No-argument constructor leaves every field null; callers fill in values through the setters.
     */
    public MessageBean() {

    }

    /**
     * Sets every field except userid, which stays null until setUserid is called.
     */
    public MessageBean(String username,
                       String usercode,
                       String telephone,
                       String email,
                       String deptname,
                       BigDecimal deptid,
                       String deptcode,
                       String sendmode,
                       String title,
                       String message) {
        this.username = username;
        this.usercode = usercode;
        this.telephone = telephone;
        this.email = email;
        this.deptname = deptname;
        this.deptid = deptid;
        this.deptcode = deptcode;
        this.sendmode = sendmode;
        this.title = title;
        this.message = message;
    }

    public BigDecimal getUserid() {
        return userid;
    }

    public void setUserid(BigDecimal userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public String getUsercode() {
        return usercode;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getEmail() {
        return email;
    }

    public String getDeptname() {
        return deptname;
    }

    public BigDecimal getDeptid() {
        return deptid;
    }

    public String getDeptcode() {
        return deptcode;
    }

    /**
     * Returned as stored; the bean does not check sendmode against any set of values.
     */
    public String getSendmode() {
        return sendmode;
    }

    /**
     * Message body; it stays null when the bean is built with the no-argument constructor and
     * setMessage is not called.
     */
    public String getMessage() {
        return message;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setDeptname(String deptname) {
        this.deptname = deptname;
    }

    public void setDeptid(BigDecimal deptid) {
        this.deptid = deptid;
    }

    /**
     * Writes the same deptid field as setDeptid, so whichever of the two setters runs last wins.
     */
    public void setDeptid2(BigDecimal deptid) {
        this.deptid = deptid;
    }

    public void setDeptcode(String deptcode) {
        this.deptcode = deptcode;
    }

    public void setSendmode(String sendmode) {
        this.sendmode = sendmode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
