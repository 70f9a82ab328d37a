/*
 * Reads and writes approval-flow records for one business object, identified by a flow id and
 * three code keys. The constructor binds the thread's current session and then looks up the flow
 * instance matching all four keys, caching that instance's main flow record. Most readers below
 * filter on the cached record's flow id and return null when no instance was found. Every query is
 * built from a fixed "where 1 = 1" head plus optional conditions from getParamHql, with parameter
 * names and values kept in two parallel lists. Each method opens its own CommonDao on the "bimis"
 * sub-session, and doFlowAction is the only method that writes.
 */
package com.valbetor.bimis.pcmc.flow;

import com.valbetor.bimis.pcmc.flow.db.MdsFlwAppr;
import com.valbetor.bimis.pcmc.flow.db.MdsFlwDetl;
import com.valbetor.bimis.pcmc.flow.db.MdsFlwInst;
import com.valbetor.bimis.pcmc.flow.db.MdsFlwMain;
import com.valbetor.bimis.pcmc.flow.db.MdsFlwOper;
import com.valbetor.jraf.db.CommonDao;
import com.valbetor.jraf.services.Actor;
import com.valbetor.jraf.services.JrafSessionFactory;

import java.util.ArrayList;
import java.util.List;

public class FlowDataInstance extends Actor {
	/**
	 * The flow id here and the three codes below come from the constructor; together they select
	 * one flow instance row.
	 */
	private Long flowid = null;

	private String bscode = null;

	private String funccd = null;

	private String objscd = null;

	// 主流程信息
	private MdsFlwMain mdsFlwMainData = null;

	/**
	 * Both strings are keys for getDetail, which compares posit against them with equals to choose
	 * the first or the last step.
	 */
	private static String lastDetail = "last";

	private static String firstDetail = "first";

	public FlowDataInstance(Long flowid, String bscode, String funccd,
			String objscd) {
		this.flowid = flowid;
		this.bscode = bscode;
		this.funccd = funccd;
		this.objscd = objscd;
		// Made with new outside a dispatch, so it works on the thread's root session.
		rootSession = JrafSessionFactory.getInstance().getCurrentSession();
		// This must run after rootSession is set, because initFlowMainInfo queries through it; if
		// any key is empty or no instance matches, mdsFlwMainData stays null.
		initFlowMainInfo();
	}

	/**
	 * 执行流动操作（包括提交、撤回、退回）
	 * 
	 * @param mdsFlwInst
	 * @param mdsFlwAppr
	 * @return 0 失败、1成功
	 */
	@SuppressWarnings("finally")
	public String doFlowAction(MdsFlwInst mdsFlwInst, MdsFlwAppr mdsFlwAppr) {
		// The result becomes "1" only after the commit succeeds; a null argument or any exception
		// leaves "0".
		String ret = "0";
		if (mdsFlwInst == null || mdsFlwAppr == null) {
			return ret;
		}

		CommonDao commonDao = null;
		try {
			commonDao = new CommonDao(rootSession.getSubSession("bimis"));
			// Both writes share one transaction, so the instance update and the new opinion are
			// committed or rolled back together.
			commonDao.beginTransaction();
			// 保存MDS_FLW_INST表信息
			commonDao.saveOrUpdate(mdsFlwInst);
			// 添加意见
			commonDao.save(mdsFlwAppr);
			commonDao.commitTransaction();
			ret = "1";
		} catch (Exception ex) {
			// If the rollback itself throws, that error goes to catchException first, and the
			// finally block still passes the original exception to catchException.
			try {
				commonDao.rollBack();
			} catch (Exception e) {
				catchException(e);

			} finally {
				catchException(ex);
			}
		}
		return ret;
	}

	/**
	 * 获取流程意见
	 * 
	 * @return
	 */
	public List<MdsFlwAppr> getFlowInstanceDetail() {
		List<MdsFlwAppr> resultList = null;
		// This filters on the cached main record's flow id rather than the flowid field, so
		// nothing is returned when the constructor found no instance.
		if (mdsFlwMainData == null || isObjNullOrEmpty(mdsFlwMainData.getFlowid()) || isObjNullOrEmpty(bscode)
				|| isObjNullOrEmpty(funccd) || isObjNullOrEmpty(objscd)) {
			return resultList;
		}

		CommonDao commonDao = null;
		try {
			commonDao = new CommonDao(rootSession.getSubSession("bimis"));
			StringBuffer hql = new StringBuffer();
			List<String> paramNaList = new ArrayList<String>();
			List<String> paramVaList = new ArrayList<String>();

			hql.append("select a from MdsFlwAppr a where 1 = 1 ");
			hql.append(getParamHql("flowid", "=", "flowid", String.valueOf(mdsFlwMainData.getFlowid()), paramNaList, paramVaList));
			hql.append(getParamHql("bscode", "=", "bscode", bscode, paramNaList, paramVaList));
			hql.append(getParamHql("funccd", "=", "funccd", funccd, paramNaList, paramVaList));
			hql.append(getParamHql("objscd", "=", "objscd", objscd, paramNaList, paramVaList));
			// The opinions come back in ascending apprid order.
			hql.append(" order by apprid ");
			resultList = (List<MdsFlwAppr>) commonDao
					.queryByHqlForList(hql.toString(), paramNaList
							.toArray(), paramVaList.toArray(), false);
		} catch (Exception ex) {
			catchException(ex);
		}
		return resultList;
	}

	/**
	 * 岗位信息
	 * 
	 * @return
	 */
	public List<MdsFlwOper> getoperatorsByDetail(MdsFlwInst detailObj) {
		List<MdsFlwOper> resultList = null;
		// The instance's current step code is used as the detlcd filter, so the result is the
		// operators configured for the step the instance is at now.
		if (detailObj == null || isObjNullOrEmpty(detailObj.getId().getFlowid()) || isObjNullOrEmpty(detailObj.getCurrcd())) {
			return resultList;
		}
		CommonDao commonDao = null;
		try {
			commonDao = new CommonDao(rootSession.getSubSession("bimis"));
			StringBuffer hql = new StringBuffer();
			List<String> paramNaList = new ArrayList<String>();
			List<String> paramVaList = new ArrayList<String>();

			hql.append("select a from MdsFlwOper a where 1 = 1 ");
			hql.append(getParamHql("a.id.flowid", "=", "flowid", String.valueOf(detailObj.getId().getFlowid()), paramNaList, paramVaList));
			hql.append(getParamHql("detlcd", "=", "detlcd", detailObj.getCurrcd(), paramNaList, paramVaList));
			resultList = (List<MdsFlwOper>) commonDao
					.queryByHqlForList(hql.toString(), paramNaList
							.toArray(), paramVaList.toArray(), false);
		} catch (Exception ex) {
			catchException(ex);
		}
		return resultList;
	}

	/**
	 * 当前操作步骤
	 * 
	 * @return
	 */
	public MdsFlwInst getCurrnet() {
		MdsFlwInst flwInst = null;
		if (mdsFlwMainData == null || isObjNullOrEmpty(mdsFlwMainData.getFlowid()) || isObjNullOrEmpty(bscode)
				|| isObjNullOrEmpty(funccd) || isObjNullOrEmpty(objscd)) {
			return flwInst;
		}

		List<MdsFlwInst> resultList = null;
		CommonDao commonDao = null;
		try {
			commonDao = new CommonDao(rootSession.getSubSession("bimis"));
			StringBuffer hql = new StringBuffer();
			List<String> paramNaList = new ArrayList<String>();
			List<String> paramVaList = new ArrayList<String>();

			hql.append("select a from MdsFlwInst a where 1 = 1 ");
			hql.append(getParamHql("a.id.flowid", "=", "flowid", String.valueOf(mdsFlwMainData.getFlowid()), paramNaList, paramVaList));
			hql.append(getParamHql("bscode", "=", "bscode", bscode, paramNaList, paramVaList));
			hql.append(getParamHql("funccd", "=", "funccd", funccd, paramNaList, paramVaList));
			hql.append(getParamHql("objscd", "=", "objscd", objscd, paramNaList, paramVaList));
			resultList = (List<MdsFlwInst>) commonDao
					.queryByHqlForList(hql.toString(), paramNaList
							.toArray(), paramVaList.toArray(), true);
			// Only the first matching row is returned, or null when there is none.
			if (resultList != null && !resultList.isEmpty()) {
				flwInst = resultList.get(0);
			}
		} catch (Exception ex) {
			catchException(ex);
		}
		return flwInst;
	}

	/**
	 * 流程明细中第一个步骤
	 * 
	 * @return
	 */
	public MdsFlwDetl getFirstDetail() {
		return getDetail(firstDetail);
	}

	/**
	 * 流程明细中下一个步骤
	 * 
	 * @param currDetail
	 * @return
	 */
	public MdsFlwDetl getNextDetail(MdsFlwDetl currDetail) {
		MdsFlwDetl flwDetl = null;
		// The query takes this flow's steps with a larger detlpo, sorted ascending, so the first
		// row is the next step. Example: with positions 1, 2 and 3 and a current step at 2, the
		// step at 3 is returned; from 3, no row matches and the result is null.
		if (currDetail == null || mdsFlwMainData == null || isObjNullOrEmpty(mdsFlwMainData.getFlowid()) || isObjNullOrEmpty(currDetail.getDetlpo())) {
			return flwDetl;
		}

		List<MdsFlwDetl> resultList = null;
		CommonDao commonDao = null;
		try {
			commonDao = new CommonDao(rootSession.getSubSession("bimis"));
			StringBuffer hql = new StringBuffer();
			List<String> paramNaList = new ArrayList<String>();
			List<String> paramVaList = new ArrayList<String>();

			hql.append("select a from MdsFlwDetl a where 1 = 1 ");
			hql.append(getParamHql("a.id.flowid", "=", "flowid", String.valueOf(mdsFlwMainData.getFlowid()), paramNaList, paramVaList));
			hql.append(getParamHql("detlpo", ">", "detlpo", String.valueOf(currDetail.getDetlpo()), paramNaList, paramVaList));
			hql.append(" order by detlpo ");
			resultList = (List<MdsFlwDetl>) commonDao
					.queryByHqlForList(hql.toString(), paramNaList
							.toArray(), paramVaList.toArray(), true);
			if (resultList != null && !resultList.isEmpty()) {
				flwDetl = resultList.get(0);
			}
		} catch (Exception ex) {
			catchException(ex);
		}
		return flwDetl;
	}

	/**
	 * 流程明细中最后一个步骤
	 * 
	 * @return
	 */
	public MdsFlwDetl getLastDetail() {
		return getDetail(lastDetail);
	}

	/**
	 * Returns the record cached by the constructor, or null if no instance matched.
	 */
	public MdsFlwMain getMdsFlwMainData() {
		return mdsFlwMainData;
	}

	/**
	 * This lookup takes its flow id as an argument, so it works even when mdsFlwMainData is null;
	 * it returns the first matching step or null.
	 */
	public MdsFlwDetl findMdsFlwDetl(String flowid, String detlcd) {
		MdsFlwDetl flwDetl = null;
		if (isObjNullOrEmpty(flowid) || isObjNullOrEmpty(detlcd)) {
			return flwDetl;
		}

		CommonDao commonDao = null;
		try {
			commonDao = new CommonDao(rootSession.getSubSession("bimis"));
			StringBuffer hql = new StringBuffer();
			List<String> paramNaList = new ArrayList<String>();
			List<String> paramVaList = new ArrayList<String>();

			hql.append("select a from MdsFlwDetl a where 1 = 1 ");
			hql.append(getParamHql("a.id.flowid", "=", "flowid", flowid, paramNaList, paramVaList));
			hql.append(getParamHql("detlcd", "=", "detlcd", detlcd, paramNaList, paramVaList));
			List<MdsFlwDetl> resultList = (List<MdsFlwDetl>) commonDao
					.queryByHqlForList(hql.toString(), paramNaList.toArray(),
							paramVaList.toArray(), true);
			if (resultList != null && !resultList.isEmpty()) {
				flwDetl = resultList.get(0);
			}
		} catch (Exception ex) {
			catchException(ex);
		}
		return flwDetl;
	}

	/**
	 * 明细信息（审批路径）
	 * 
	 * @param flowid
	 * @return
	 */
	public List<MdsFlwDetl> getDetailList(String flowid) {
		List<MdsFlwDetl> resultList = null;
		if (isObjNullOrEmpty(flowid)) {
			return resultList;
		}

		CommonDao commonDao = null;
		try {
			commonDao = new CommonDao(rootSession.getSubSession("bimis"));
			StringBuffer hql = new StringBuffer();
			List<String> paramNaList = new ArrayList<String>();
			List<String> paramVaList = new ArrayList<String>();

			hql.append("select a from MdsFlwDetl a where 1 = 1 ");
			hql.append(getParamHql("a.id.flowid", "=", "flowid", flowid, paramNaList, paramVaList));
			// The list is sorted by step type first and by position within each type.
			hql.append(" order by detltp, detlpo ");
			resultList = (List<MdsFlwDetl>) commonDao
					.queryByHqlForList(hql.toString(), paramNaList
							.toArray(), paramVaList.toArray(), true);
		} catch (Exception ex) {
			catchException(ex);
		}
		return resultList;
	}

	/**
	 * 加本流程的公共信息
	 */
	private void initFlowMainInfo() {
		CommonDao commonDao = null;
		if (isObjNullOrEmpty(flowid) || isObjNullOrEmpty(bscode)
				|| isObjNullOrEmpty(funccd) || isObjNullOrEmpty(objscd)) {
			return;
		}
		try {
			commonDao = new CommonDao(rootSession.getSubSession("bimis"));
			StringBuffer hql = new StringBuffer();
			List<String> paramNaList = new ArrayList<String>();
			List<String> paramVaList = new ArrayList<String>();

			hql.append("select a from MdsFlwInst a where 1 = 1 ");
			hql.append(getParamHql("flowid", "=", "flowid", String.valueOf(flowid), paramNaList, paramVaList));
			hql.append(getParamHql("bscode", "=", "bscode", bscode, paramNaList, paramVaList));
			hql.append(getParamHql("funccd", "=", "funccd", funccd, paramNaList, paramVaList));
			hql.append(getParamHql("objscd", "=", "objscd", objscd, paramNaList, paramVaList));
			List<MdsFlwInst> resultList = (List<MdsFlwInst>) commonDao
					.queryByHqlForList(hql.toString(), paramNaList.toArray(),
							paramVaList.toArray(), true);
			// Only the main record of the first matching instance is kept; the instance itself is
			// not cached, so getCurrnet queries it again.
			if (resultList != null && !resultList.isEmpty()) {
				mdsFlwMainData = resultList.get(0).getMdsFlwMain();
			}
		} catch (Exception ex) {
			catchException(ex);
		}
	}

	/**
	 * 获取步骤信息
	 * 
	 * @param posit
	 * @return
	 */
	private MdsFlwDetl getDetail(String posit) {
		MdsFlwDetl flwDetl = null;
		if (isObjNullOrEmpty(posit)) {
			return flwDetl;
		}
		String detltpCon = "";
		// "first" maps to step type "1" and "last" to "3"; any other posit leaves detltpCon empty,
		// and the next check then returns null.
		if (posit.equals(firstDetail)) {
			detltpCon = "1";
		} else if (posit.equals(lastDetail)) {
			detltpCon = "3";
		}
		if (mdsFlwMainData == null || isObjNullOrEmpty(mdsFlwMainData.getFlowid()) || isObjNullOrEmpty(detltpCon)) {
			return flwDetl;
		}

		CommonDao commonDao = null;
		try {
			commonDao = new CommonDao(rootSession.getSubSession("bimis"));
			StringBuffer hql = new StringBuffer();
			List<String> paramNaList = new ArrayList<String>();
			List<String> paramVaList = new ArrayList<String>();

			hql.append("select a from MdsFlwDetl a where 1 = 1 ");
			hql.append(getParamHql("a.id.flowid", "=", "flowid", String.valueOf(mdsFlwMainData.getFlowid()), paramNaList, paramVaList));
			hql.append(getParamHql("detltp", "=", "detltp", detltpCon, paramNaList, paramVaList));
			List<MdsFlwDetl> resultList = (List<MdsFlwDetl>) commonDao
					.queryByHqlForList(hql.toString(), paramNaList.toArray(),
							paramVaList.toArray(), true);
			// If several steps share the type, the first row returned is used.
			if (resultList != null && !resultList.isEmpty()) {
				flwDetl = resultList.get(0);
			}
		} catch (Exception ex) {
			catchException(ex);
		}
		return flwDetl;
	}

	/**
	 * 判断对象是否为空
	 * 
	 * @param obj
	 * @return true null、false not null
	 */
	private boolean isObjNullOrEmpty(Object obj) {
		// Only null or the empty String count as empty; a Long is never empty, and a blank string
		// such as " " is not treated as empty.
		if (obj == null || "".equals(obj)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 拼接查询条件
	 * 
	 * @param keyName
	 *            参数名
	 * @param oper
	 *            操作符
	 * @param key
	 *            参数键
	 * @param value
	 *            参数值
	 * @param paramNaList
	 *            参数键集合
	 * @param paramVaList
	 *            参数值集合
	 * @return 拼接出来的条件
	 */
	private String getParamHql(String keyName, String oper, String key,
			String value, List<String> paramNaList, List<String> paramVaList) {
		// 条件
		String paramHql = "";

		// A null or empty value drops the condition entirely instead of matching an empty value,
		// so the public methods check their values before building a query. Example: ("detlpo",
		// ">", "detlpo", "2", ...) returns " and detlpo > :detlpo " and appends "detlpo" and "2"
		// to the two lists, keeping them index-aligned.
		if (!isObjNullOrEmpty(value)) {
			paramHql = " and " + keyName + " " + oper + " :" + key + " ";
			paramNaList.add(key);
			paramVaList.add(value);
		}

		return paramHql;
	}
}
