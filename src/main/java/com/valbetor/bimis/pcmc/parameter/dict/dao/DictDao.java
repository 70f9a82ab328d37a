/*
 * Data access for dictionary entries, running named SQL statements under one MyBatis namespace
 * through a CommonDao. A DAO either creates its own CommonDao or reuses one passed in, so it can
 * join a transaction begun elsewhere. The begin, commit and rollback methods delegate to that
 * object. Both list queries use the same statement name, with and without paging.
 */
package com.valbetor.bimis.pcmc.parameter.dict.dao;

import com.valbetor.bimis.pcmc.parameter.dict.bean.SysDict;
import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.db.CommonDao;
import com.valbetor.jraf.util.Log;

import java.util.List;
import java.util.Map;

import org.jdom.Element;

public class DictDao {

    private Log log = new Log(DictDao.class);

    private CommonDao commonDao;

    /**
     * Prefix for every statement ID; the trailing dot joins it to names such as existDict.
     */
    private static final String NAMESPACE = "com.valbetor.bimis.pcmc.mybatis.sysdict.";

    /**
     * Constructor.
     */
    public DictDao() {
        // Creates a separate CommonDao, so work done here is not part of another DAO's
        // transaction.
        commonDao = new CommonDao();
    }

    /**
     * Constructor.
     *
     * @param commonDao
     *  其他Dao已开启的事务
     */
    public DictDao(CommonDao commonDao) {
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
     * @param param 条件信息
     * @return 字典项信息List
     * @throws BimisException
     */
    public List<SysDict> queryDictByParam(Map<String, Object> param) throws BimisException {
        // Reuses the paging statement without a pager, so every matching row is returned as a
        // list.
        return commonDao.queryByNamedSqlForList(NAMESPACE + "queryDictByParamlistPage", param);
    }

    /**
     * 根据查询条件查询数据，支持分页，不需要设置分页对应"条件"字段
     *
     * @param param 条件信息
     * @param pager 分页条件
     * @return 字典项信息Element
     */
    public Element queryDictByParamWithPage(Map<String, Object> param, Element pager) {
        return commonDao.queryByNamedSqlWithPage(NAMESPACE + "queryDictByParamlistPage", pager, param);
    }

    /**
     * 根据查询条件判断是否存在字典项
     * @param param 条件信息
     * @return 是否存在字典项信息
     */
    public boolean existDictByParam(Map<String, Object> param) {
        // The existDict result is cast to Integer, and any count above zero gives true.
        Integer count = (Integer) commonDao.getSqlSession().selectOne(NAMESPACE + "existDict",param);
        return count > 0;
    }
}
