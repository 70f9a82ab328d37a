/*
 * Service layer over DictDao for dictionary queries, plus a static lookup that turns a code into
 * the entry's display name. Instance methods pass straight to the DAO held by the object, which
 * either owns its CommonDao or shares one from a caller's transaction. The static lookup builds a
 * new DictDao on each call and maps any exception to an empty string.
 */
package com.valbetor.bimis.pcmc.parameter.dict.service;

import com.valbetor.bimis.pcmc.parameter.dict.bean.SysDict;
import com.valbetor.bimis.pcmc.parameter.dict.dao.DictDao;
import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.db.CommonDao;
import com.valbetor.jraf.util.Log;
import com.valbetor.jraf.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

public class DictService {

    private static Log log = new Log(DictService.class);

    private DictDao dictDao = null;

    /**
     * Constructor.
     */
    public DictService() {
        dictDao = new DictDao();
    }

    /**
     * Constructor.
     *
     * @param commonDao
     *  其他service已开启的事务
     */
    public DictService(CommonDao commonDao) {
        // Shares the caller's CommonDao so that queries run inside that caller's open transaction.
        dictDao = new DictDao(commonDao);
    }

    /**
     * 根据查询条件查询数据，支持分页，不需要设置分页对应"条件"字段
     *
     * @param param 条件信息
     * @param pager 分页条件
     * @return 字典项信息Element
     */
    public Element queryDictByParamWithPage(Map<String, Object> param, Element pager) {
        return dictDao.queryDictByParamWithPage(param, pager);
    }

    /**
     * 根据参数代码返回参数值
     *
     * @param paraCode 参数代码
     * @return 参数值
     */
    public static String getDictValueByCode(String paraCode) {
        // A null or empty code returns an empty string without touching the database.
        if(StringUtil.isNullOrEmpty(paraCode)){
            return "";
        }
        Map<String,Object> param = new HashMap<String, Object>();
        param.put("paraCode", paraCode);
        List<SysDict> list = null;
        try{
            // A static method has no instance DAO, so a new DictDao with its own CommonDao runs
            // the query.
            list = new DictDao().queryDictByParam(param);
            if(list == null || list.isEmpty()){
                return "";
            }
            // When several rows match, only the first one's name is used; for example, rows named
            // A then B give A.
            SysDict para = list.get(0);
            if(StringUtil.isNullOrEmpty(para.getDictName())){
                return "";
            }
            return para.getDictName();
        }catch(Exception e){
            // Any exception is logged and mapped to an empty string, so callers cannot tell a
            // failure from a missing entry.
            log.logError("查询参数值 错误！", e);
            return "";
        }
    }

    /**
     * 根据查询条件查询数据，不支持分页，只限设置询条件对应"条件"字段
     *
     * @param param 条件信息
     * @return 字典项信息List
     */
    public List<SysDict> queryDictByParam(Map<String, Object> param) throws BimisException{
        return dictDao.queryDictByParam(param);
    }

    /**
     * 根据查询条件判断是否存在字典项
     * @param param 条件信息
     * @return 是否存在字典项信息
     */
    public boolean existDictByParam(Map<String, Object> param) {
        return dictDao.existDictByParam(param);
    }


}
