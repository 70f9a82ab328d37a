/*
 * Mutable bean for one data dictionary entry: the owning system code, entry type and code, display
 * name, enable flag, sort number and internationalization code. DictDao returns lists of it from
 * its named query. DictService reads the display name as the value for a code.
 */
package com.valbetor.bimis.pcmc.parameter.dict.bean;

/**
 * 数据字典Bean
 */

public class SysDict {

    /**系统代码**/
    private String sysCode;

    /** 字典类型 **/
    private String dictType;

    /** 字典Code */
    private String dictCode;

    /** 字典名称 **/
    private String dictName;

    /**启用标志**/
    private String useFlag;

    /**排序号**/
    private int sortNum;

    /**国际化代码**/
    private String i18nCode;

    /**
     * Leaves all String fields null and sortNum at 0.
     */
    public SysDict() {
    }

    /**
     * Fills every field; the super() call reaches only Object's constructor.
     */
    public SysDict(String sysCode,
                   String dictType,
                   String dictCode,
                   String dictName,
                   String useFlag,
                   int sortNum,
                   String i18nCode) {
        super();
        this.sysCode = sysCode;
        this.dictType = dictType;
        this.dictCode = dictCode;
        this.dictName = dictName;
        this.useFlag = useFlag;
        this.sortNum = sortNum;
        this.i18nCode = i18nCode;
    }

    /**
     * 系统代码
     * @return
     */
    public String getSysCode() {
        return sysCode;
    }

    /**
     * 系统代码
     * @param sysCode
     */
    public void setSysCode(String sysCode) {
        this.sysCode = sysCode;
    }

    public String getDictType() {
        return dictType;
    }

    public void setDictType(String dictType) {
        this.dictType = dictType;
    }

    public String getDictCode() {
        return dictCode;
    }

    public void setDictCode(String dictCode) {
        this.dictCode = dictCode;
    }

    /**
     * DictService.getDictValueByCode returns this name as the dictionary value and treats null or
     * empty as absent.
     */
    public String getDictName() {
        return dictName;
    }

    public void setDictName(String dictName) {
        this.dictName = dictName;
    }

    /**
     * 启用标志
     * @return
     */
    public String getUseFlag() {
        return useFlag;
    }

    /**
     * 启用标志
     * @param useFlag
     */
    public void setUseFlag(String useFlag) {
        this.useFlag = useFlag;
    }

    /**
     * 排序号
     * @return
     */
    public int getSortNum() {
        // The sort number is a primitive int, so it is never null; if never set it reads 0.
        return sortNum;
    }

    /**
     * 排序号
     * @param sortNum
     */
    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public String getI18nCode() {
        return i18nCode;
    }

    public void setI18nCode(String i18nCode) {
        this.i18nCode = i18nCode;
    }
}
