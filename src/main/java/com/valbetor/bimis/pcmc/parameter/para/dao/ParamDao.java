/*
 * Data access for system parameters, running named statements in the sysparam namespace through a
 * CommonDao. That CommonDao is either newly created or shared from another DAO's transaction.
 * Transaction calls delegate to it, and the plain and paged queries share one statement name.
 */
package com.valbetor.bimis.pcmc.parameter.para.dao;

import com.valbetor.bimis.pcmc.parameter.para.bean.SysParam;
import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.db.CommonDao;
import com.valbetor.jraf.util.Log;

import java.util.List;
import java.util.Map;

import org.jdom.Element;

public class ParamDao {

    private Log log = new Log(ParamDao.class);

    private CommonDao commonDao;

    private static final String NAMESPACE = "com.valbetor.bimis.pcmc.mybatis.sysparam.";

    /**
     * Constructor.
     */
    public ParamDao() {
        // Creates its own CommonDao, so queries here run outside any transaction another DAO has
        // begun.
        commonDao = new CommonDao();
    }

    /**
     * Constructor.
     *
     * @param commonDao
     *  其他Dao已开启的事务
     */
    public ParamDao(CommonDao commonDao) {
        this.commonDao = commonDao;
    }

    /**
     * 开启事务
     * @throws BimisException
     */
    public void beginTransaction() throws BimisException
    {
        commonDao.beginTransaction();
    }

    /**
     * 提交事务
     *
     * @throws BimisException
     */
    public void commitTransaction() throws BimisException
    {
        commonDao.commitTransaction();
    }

    /**
     * 回滚
     */
    public void rollbackTransaction()
    {
        commonDao.rollBack();
    }

    /**
     * 根据查询条件查询数据，不支持分页，只限设置询条件对应"条件"字段
     *
     * @return 参数信息List
     */
    public List<SysParam> queryParamByParam(Map<String, Object> param) throws BimisException {
        // Runs the same statement as the paged query, but without a pager, and returns all
        // matching rows.
        return commonDao.queryByNamedSqlForList(NAMESPACE + "queryParaByParamlistPage", param);
    }

    /**
     * 根据查询条件查询数据，支持分页，不需要设置分页对应"条件"字段
     *
     * @param param 条件信息
     * @param pager 分页条件
     * @return 参数信息Element
     */
    public Element queryParamByParamWithPage(Map<String, Object> param, Element pager) {
        // The pager is passed before param, the reverse of this method's own argument order.
        return commonDao.queryByNamedSqlWithPage(NAMESPACE + "queryParaByParamlistPage", pager, param);
    }

    /**
     * 根据查询条件判断是否存在参数
     */
    public boolean existParamByParam(Map<String, Object> param) {
        // The existParam count is cast to Integer, and the method returns true when it is above
        // zero.
        Integer count = (Integer) commonDao.getSqlSession().selectOne(NAMESPACE + "existParam",param);
        return count > 0;
    }


}
