/*
 * Plain holder for one system parameter: a code, a display name, a value and an
 * internationalisation code. All four are strings, stored and returned with no checks or
 * conversion.
 */
package com.valbetor.bimis.pcmc.parameter.para.bean;

/**
 * 系统参数Bean
 */

public class SysParam {

    /** 参数代码 **/
    private String paraCode;

    /** 参数名称 **/
    private String paraName;

    /** 参数值 **/
    private String paraValue;

    /**国际化代码**/
    private String i18nCode;

    /**
     * Every field starts as null.
     */
    public SysParam() {
    }

    /**
     * 参数代码
     * @return
     */
    public String getParaCode() {
        return paraCode;
    }

    /**
     * 参数代码
     * @param paraCode
     */
    public void setParaCode(String paraCode) {
        this.paraCode = paraCode;
    }

    /**
     * Returns the name exactly as last set, or null if it was never set.
     */
    public String getParaName() {
        return paraName;
    }

    public void setParaName(String paraName) {
        this.paraName = paraName;
    }

    /**
     * 参数值
     * @return
     */
    public String getParaValue() {
        return paraValue;
    }

    /**
     * 参数值
     * @param paraValue
     */
    public void setParaValue(String paraValue) {
        this.paraValue = paraValue;
    }

    /**
     * Only stores the code; nothing here turns it into localized text.
     */
    public String getI18nCode() {
        return i18nCode;
    }

    public void setI18nCode(String i18nCode) {
        this.i18nCode = i18nCode;
    }
}
