/*
 * Service over ParamDao for parameter queries, plus a static lookup that resolves a parameter code
 * to its value. The lookup tries the database first. It falls back to ParameterService's data when
 * the database has no row or a blank value. It returns an empty string when neither source gives a
 * value or anything throws. Instance methods delegate to a DAO that owns or shares a CommonDao.
 */
package com.valbetor.bimis.pcmc.parameter.para.service;

import com.valbetor.bimis.pcmc.parameter.para.bean.SysParam;
import com.valbetor.bimis.pcmc.parameter.para.dao.ParamDao;
import com.valbetor.bimis.pcmc.util.ParameterService;
import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.db.CommonDao;
import com.valbetor.jraf.util.Log;
import com.valbetor.jraf.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

public class ParamService {

    private static Log log = new Log(ParamService.class);

    private ParamDao paramDao = null;

    /**
     * Constructor.
     */
    public ParamService() {
        paramDao = new ParamDao();
    }

    /**
     * Constructor.
     *
     * @param commonDao
     *  其他service已开启的事务
     */
    public ParamService(CommonDao commonDao) {
        // Joins the caller's open transaction through the shared CommonDao.
        paramDao = new ParamDao(commonDao);
    }

    /**
     * 根据查询条件查询数据，支持分页，不需要设置分页对应"条件"字段
     *
     * @param param 条件信息
     * @param pager 分页条件
     * @return 参数信息Element
     */
    public Element queryParamByParamWithPage(Map<String, Object> param, Element pager) {
        return paramDao.queryParamByParamWithPage(param, pager);
    }
    /**
     * 根据查询条件查询数据，不支持分页，只限设置询条件对应"条件"字段
     *
     * @param param 条件信息
     * @return 参数信息List
     */
    public List<SysParam> queryParamByParam(Map<String, Object> param) throws BimisException{
        return paramDao.queryParamByParam(param);
    }

    /**
     *
     * 根据参数代码返回参数值（优先返回数据库参数）
     *
     * @param paraCode 参数代码
     * @return 参数值
     */
    public static String getParamValueByCode(String paraCode) {
        // A null or empty code short-circuits to an empty string with no query.
        if(StringUtil.isNullOrEmpty(paraCode)){
            return "";
        }
        Map<String,Object> param = new HashMap<String, Object>();
        param.put("paraCode", paraCode);
        List<SysParam> list = null;
        try{
            list = new ParamDao().queryParamByParam(param);
            // A row with a null or empty value does not end the search; control falls through to
            // the fallback source.
            if(list != null && !list.isEmpty()){
                SysParam para = list.get(0);
                if(!StringUtil.isNullOrEmpty(para.getParaValue())){
                    return para.getParaValue();
                }
            }

            // The fallback map is looked up by the same code; for example, with no database value
            // for X, the lookup reads paraMap.get(X).
            Map paraMap = ParameterService.getParaDataObj(paraCode);
            if(paraMap == null || paraMap.isEmpty()){
                return "";
            }
            SysParam para = (SysParam)paraMap.get(paraCode);
            if(StringUtil.isNullOrEmpty(para.getParaValue())){
                return "";
            }
            return para.getParaValue();
        }catch(Exception e){
            // Any exception from either source is logged and becomes an empty string.
            log.logError("查询参数值 错误！", e);
            return "";
        }
    }

    /**
     * 根据查询条件判断是否存在参数
     * @param param 条件信息
     * @return 是否存在参数信息
     */
    public boolean existParamByParam(Map<String, Object> param) {
        return paramDao.existParamByParam(param);
    }


}
