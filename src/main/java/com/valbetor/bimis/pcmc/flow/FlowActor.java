/*
 * Request handlers for maintaining workflow definitions: the flow header (MdsFlwMain), its ordered
 * steps (MdsFlwDetl) and the users and roles granted on each step (MdsFlwOper). Each method reads
 * fields from req, works through a CommonDao on the "bimis" subsession, moves any result rows into
 * the response, sets error number "0" on success and returns req.getPkg(). Methods that write open
 * a transaction and commit at the end. On any exception they roll back and pass the exception to
 * catchException, so the writes of one call are committed together or rolled back. Step and grant
 * rows share the key flowid plus detlcd, which ties the deletes and saves together.
 */
package com.valbetor.bimis.pcmc.flow;

import com.valbetor.bimis.pcmc.flow.db.MdsFlwDetl;
import com.valbetor.bimis.pcmc.flow.db.MdsFlwMain;
import com.valbetor.bimis.pcmc.flow.db.MdsFlwOper;
import com.valbetor.bimis.pcmc.flow.mybatis.MdsFlwGrantInfo;
import com.valbetor.jraf.db.CommonDao;
import com.valbetor.jraf.services.Actor;
import com.valbetor.jraf.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.Query;
import org.jdom.Document;
import org.jdom.Element;

public class FlowActor extends Actor {

	@Override
	public Document doPost(Document request) {
		return super.doPost(request);
	}

	/**
	 * 查询流程
	 *
	 * @return
	 */
	public Document queryFlow() {
		CommonDao commonDao = null;
		try {
			commonDao = new CommonDao(rootSession.getSubSession("bimis"));

			String flowna = req.getReqDataStr("flowna");

			StringBuffer hql = new StringBuffer();
			// The join on creaus = userid pairs each flow with its creator's PcmcUser row, so a
			// flow whose creator has no such row is not returned.
			hql.append("select a, b from MdsFlwMain a, PcmcUser b where a.creaus = b.userid ");

			List<String> paramNameList = new ArrayList<String>();
			List<String> paramValueList = new ArrayList<String>();

			// A null or whitespace-only flowna adds no filter; otherwise it becomes a substring
			// match, e.g. "pay" is bound as "%pay%".
			if (!isStrNullOrEmpty(flowna)) {
				hql.append(" and flowna like :flowna");
				paramNameList.add("flowna");
				paramValueList.add("%" + flowna + "%");
			}
			hql.append(" order by flowid");
			// Names and values are bound in list order, and paging follows the request's page
			// info.
			Element flwEle = commonDao.queryByHqlWithPage(hql.toString(), paramNameList.toArray(), paramValueList.toArray(), req
					.getReqPageInfo());

			// removeContent detaches the result rows from the returned element so they can be
			// added to the response.
			req.addRspData(flwEle.removeContent());
			setErrorNo("0");
		} catch (Exception ex) {
			catchException(ex);
		}
		return req.getPkg();
	}

	/**
	 * 查询流程明细
	 *
	 * @return
	 */
	public Document queryFlowDetl() {
		CommonDao commonDao = null;
		try {
			commonDao = new CommonDao(rootSession.getSubSession("bimis"));

			String flowid = req.getReqDataStr("flowid");

			StringBuffer hql = new StringBuffer();
			// The constant 1 = 1 lets the optional condition start with " and". Without a flowid,
			// all steps of all flows come back, grouped by flow and ordered by detlpo.
			hql.append("select a from MdsFlwDetl a where 1 = 1 ");

			List<String> paramNameList = new ArrayList<String>();
			List<String> paramValueList = new ArrayList<String>();

			if (!isStrNullOrEmpty(flowid)) {
				hql.append(" and a.id.flowid = :flowid");
				paramNameList.add("flowid");
				paramValueList.add(flowid);
			}
			hql.append(" order by a.id.flowid, detlpo");

			Element flwEle = commonDao.queryByHql(hql.toString(), paramNameList.toArray(), paramValueList.toArray());

			req.addRspData(flwEle.removeContent());
			setErrorNo("0");
		} catch (Exception ex) {
			catchException(ex);
		}
		return req.getPkg();
	}

	/**
	 * 查询授权用户
	 *
	 * @return
	 */
	public Document queryFlowGrantUser() {
		CommonDao commonDao = null;
		try {
			commonDao = new CommonDao(rootSession.getSubSession("bimis"));

			// Both grant queries hand the whole request data to MdsFlwGrantInfo and run a named
			// SQL statement with it.
			MdsFlwGrantInfo grantInfo = new MdsFlwGrantInfo(req.getReqData());
			Element flwEle = commonDao.queryByNamedSql("queryFlowGrantUser", grantInfo);

			req.addRspData(flwEle.removeContent());
			setErrorNo("0");
		} catch (Exception ex) {
			catchException(ex);
		}
		return req.getPkg();
	}

	/**
	 * 查询授权角色
	 *
	 * @return
	 */
	public Document queryFlowGrantRole() {
		CommonDao commonDao = null;
		try {
			commonDao = new CommonDao(rootSession.getSubSession("bimis"));

			MdsFlwGrantInfo grantInfo = new MdsFlwGrantInfo(req.getReqData());
			Element flwEle = commonDao.queryByNamedSql("queryFlowGrantRole", grantInfo);

			req.addRspData(flwEle.removeContent());
			setErrorNo("0");
		} catch (Exception ex) {
			catchException(ex);
		}
		return req.getPkg();
	}

	/**
	 * 增加流程配置
	 * @return
	 */
	public Document addFlow() {
		CommonDao commonDao = null;
		try {
			commonDao = new CommonDao(rootSession.getSubSession("bimis"));
			commonDao.beginTransaction();

			MdsFlwMain flwMain = new MdsFlwMain(req.getReqData());
			// A new flow gets the same user and the same timestamp as creator and editor.
			String userId = String.valueOf(req.getUserID());
			Date curDate = new Date();
			flwMain.setCreaus(userId);
			flwMain.setCreatm(curDate);
			flwMain.setEditus(userId);
			flwMain.setEdittm(curDate);
			commonDao.save(flwMain);

			// The four child lists are read in parallel, and the i-th detlcd, detlpo, detltp and
			// detlds form one step. The loop runs over detlcd, so a shorter list makes get(i)
			// throw, and a detlpo that is not a whole number makes Long.valueOf throw; either one
			// rolls back the whole add, header included.
			List<?> detlcdList = req.getReqData().getChildren("detlcd");
			List<?> detlpoList = req.getReqData().getChildren("detlpo");
			List<?> detltpList = req.getReqData().getChildren("detltp");
			List<?> detldsList = req.getReqData().getChildren("detlds");
			// The flow id is read after the save and becomes part of every step key.
			Long flowid = flwMain.getFlowid();
			Long detlpo;
			String detlcd, detltp, detlds;
			MdsFlwDetl flwDetl = null;
			List<MdsFlwDetl> flwDetlList = new ArrayList<MdsFlwDetl>();
			for (int i = 0; i < detlcdList.size(); i++) {
				detlpo = Long.valueOf(((Element) detlpoList.get(i)).getText());
				detlcd = ((Element) detlcdList.get(i)).getText();
				detltp = ((Element) detltpList.get(i)).getText();
				detlds = ((Element) detldsList.get(i)).getText();

				flwDetl = new MdsFlwDetl();
				flwDetl.getId().setFlowid(flowid);
				flwDetl.getId().setDetlcd(detlcd);
				flwDetl.setDetlds(detlds);
				flwDetl.setDetlpo(detlpo);
				flwDetl.setDetltp(detltp);
				flwDetl.setMdsFlwMain(flwMain);
				flwDetlList.add(flwDetl);
			}
			// No batch call is made when no steps were sent.
			if (!flwDetlList.isEmpty()) commonDao.saveBatch(flwDetlList);

			commonDao.commitTransaction();
			setErrorNo("0");
			setHintMsg("增加流程配置成功！");
		} catch (Exception ex) {
			try {
				// A rollback failure is reported as well, and the finally clause still passes the
				// original exception to catchException.
				commonDao.rollBack();
			} catch (Exception e) {
				catchException(e);
			} finally {
				catchException(ex);
			}
		}
		return req.getPkg();
	}

	/**
	 * 修改流程配置
	 * @return
	 */
	public Document updateFlow() {
		CommonDao commonDao = null;
		try {
			commonDao = new CommonDao(rootSession.getSubSession("bimis"));
			commonDao.beginTransaction();

			// The flow is loaded by flowid and overwritten from the request XML; only the editor
			// fields are stamped here.
			MdsFlwMain flwMain = (MdsFlwMain) commonDao.findById(MdsFlwMain.class, StringUtil.asLong(req.getReqDataStr("flowid")));
			flwMain.setDatasFromXml(req.getReqData());
			flwMain.setEditus(String.valueOf(req.getUserID()));
			flwMain.setEdittm(new Date());
			commonDao.update(flwMain);

			// Each list holds comma-separated step codes, e.g. "A,B" gives [A, B], and a blank
			// value gives an empty list.
			String addDetlcds = req.getReqDataStr("addDetlcds");
			String updateDetlcds = req.getReqDataStr("updateDetlcds");
			String delDetlcds = req.getReqDataStr("delDetlcds");
			List addDetlcdList = tranStrToList(addDetlcds, ",");
			List updateDetlcdList = tranStrToList(updateDetlcds, ",");
			List delDetlcdList = tranStrToList(delDetlcds, ",");
			List<?> detlcdList = req.getReqData().getChildren("detlcd");
			List<?> detlpoList = req.getReqData().getChildren("detlpo");
			List<?> detltpList = req.getReqData().getChildren("detltp");
			List<?> detldsList = req.getReqData().getChildren("detlds");
			Long flowid = flwMain.getFlowid();
			Long detlpo;
			String detlcd, detltp, detlds;
			MdsFlwDetl flwDetl = null;
			if (delDetlcdList != null && !delDetlcdList.isEmpty()) {
				// For removed step codes the grants go first, then the steps, in the same
				// transaction as the header update.
				Query queryObject = commonDao.getSession().createQuery("delete MdsFlwOper where flowid = ? and detlcd in(:detlcds)");
				queryObject.setParameter(0, flowid);
				queryObject.setParameterList("detlcds", delDetlcdList);
				queryObject.executeUpdate();
				queryObject = commonDao.getSession().createQuery("delete MdsFlwDetl where flowid = ? and detlcd in(:detlcds)");
				queryObject.setParameter(0, flowid);
				queryObject.setParameterList("detlcds", delDetlcdList);
				queryObject.executeUpdate();
			}
			for (int i = 0; i < detlcdList.size(); i++) {
				detlpo = Long.valueOf(((Element) detlpoList.get(i)).getText());
				detlcd = ((Element) detlcdList.get(i)).getText();
				detltp = ((Element) detltpList.get(i)).getText();
				detlds = ((Element) detldsList.get(i)).getText();

				// Only codes named in the add or update lists are written, both through
				// saveOrUpdate. For example, detlcd [A, B, C] with add "C" and update "A" writes A
				// and C and leaves B as stored. A code in both the delete and add lists is deleted
				// and then saved again.
				if(addDetlcdList.contains(detlcd) || updateDetlcdList.contains(detlcd)){
					flwDetl = new MdsFlwDetl();
					flwDetl.getId().setFlowid(flowid);
					flwDetl.getId().setDetlcd(detlcd);
					flwDetl.setDetlds(detlds);
					flwDetl.setDetlpo(detlpo);
					flwDetl.setDetltp(detltp);
					flwDetl.setMdsFlwMain(flwMain);
					commonDao.saveOrUpdate(flwDetl);
				}
			}
			commonDao.commitTransaction();
			setErrorNo("0");
			setHintMsg("修改流程配置成功！");
		} catch (Exception ex) {
			try {
				commonDao.rollBack();
			} catch (Exception e) {
				catchException(e);
			} finally {
				catchException(ex);
			}
		}
		return req.getPkg();
	}

	/**
	 * 删除流程
	 * @return
	 */
	public Document deleteFlow() {
		CommonDao commonDao = null;
		try {
			commonDao = new CommonDao(rootSession.getSubSession("bimis"));
			commonDao.beginTransaction();

			List<?> flowidList = req.getReqData().getChildren("flowid");
			Long flowid;
			MdsFlwMain flwMain = null;
			for (int i=0; i<flowidList.size(); i++) {
				// Each flowid child is one flow to remove; a parse failure rolls back every
				// deletion in the call.
				flowid = Long.valueOf(((Element)flowidList.get(i)).getText());

				flwMain = new MdsFlwMain();
				flwMain.setFlowid(flowid);

				//级联删除流程配置
				commonDao.executeBatch("delete MdsFlwDetl where flowid = ?", new Object[]{flowid});
				commonDao.executeBatch("delete MdsFlwOper where flowid = ?", new Object[]{flowid});
				// The header row goes last, after its steps and grants.
				commonDao.delete(flwMain);
			}

			commonDao.commitTransaction();
			setErrorNo("0");
			setHintMsg("删除流程配置成功！");
		} catch (Exception ex) {
			try {
				commonDao.rollBack();
			} catch (Exception e) {
				catchException(e);
			} finally {
				catchException(ex);
			}
		}
		return req.getPkg();
	}

	/**
	 * 刷新流程授权
	 * @return
	 */
	public Document refreshFlowGrant() {
		CommonDao commonDao = null;
		try {
			commonDao = new CommonDao(rootSession.getSubSession("bimis"));
			commonDao.beginTransaction();

			//delete grant
			String detlcd = req.getReqData().getChildText("detlcd");
			// The step's grants are replaced, not merged: every MdsFlwOper for this flowid and
			// detlcd is deleted, then rebuilt from the rgranted and ugranted lists.
			Long flowid = Long.valueOf(req.getReqData().getChildText("flowid"));
			commonDao.executeBatch("delete MdsFlwOper where flowid = ? and detlcd = ?", new Object[]{flowid, detlcd});

			MdsFlwOper flwOper = null;
			List<MdsFlwOper> flwOperList = new ArrayList<MdsFlwOper>();
			// save role level
			List<?> rGrantList = req.getReqData().getChildren("rgranted");
			for (int i=0; i<rGrantList.size(); i++) {
				// Each entry is "code/name", e.g. "R01/Clerk" gives opercd R01 and operna Clerk.
				// An entry without "/" makes index 1 throw and rolls back, and text after a second
				// "/" is dropped.
				String opercd = ((Element)rGrantList.get(i)).getText().split("/")[0];
				String operna = ((Element)rGrantList.get(i)).getText().split("/")[1];

				flwOper = new MdsFlwOper();
				flwOper.getId().setFlowid(flowid);
				flwOper.getId().setDetlcd(detlcd);
				// Type "2" marks a role grant.
				flwOper.getId().setOpertp("2");
				flwOper.getId().setOpercd(opercd);
				flwOper.setOperna(operna);
				flwOperList.add(flwOper);
			}

			// save user level
			List<?> uGrantList = req.getReqData().getChildren("ugranted");
			for (int i=0; i<uGrantList.size(); i++) {
				String opercd = ((Element)uGrantList.get(i)).getText().split("/")[0];
				String operna = ((Element)uGrantList.get(i)).getText().split("/")[1];

				flwOper = new MdsFlwOper();
				flwOper.getId().setFlowid(flowid);
				flwOper.getId().setDetlcd(detlcd);
				// Type "1" marks a user grant, the only type the permission checks in
				// FlowAbstractBean compare with the current user id.
				flwOper.getId().setOpertp("1");
				flwOper.getId().setOpercd(opercd);
				flwOper.setOperna(operna);
				flwOperList.add(flwOper);
			}
			commonDao.saveBatch(flwOperList);

			commonDao.commitTransaction();
			setErrorNo("0");
			setHintMsg("更新流程授权成功！");
		} catch (Exception ex) {
			try {
				commonDao.rollBack();
			} catch (Exception e) {
				catchException(e);
			} finally {
				catchException(ex);
			}
		}
		return req.getPkg();
	}


	private boolean isStrNullOrEmpty(String str) {
		if (str == null || str.trim().length() <= 0) {
			return true;
		}
		return false;
	}

	// 按分隔符拆分字符串为列表，空串返回空列表
	private List tranStrToList(String str, String regex){
		List list = new ArrayList();
		if(isStrNullOrEmpty(str)){
			return list;
		}
		// split takes a regular expression, drops trailing empty parts and does not trim spaces:
		// "A,B," gives [A, B] and "A, B" gives [A, " B"].
		Object obj[] = str.split(regex);
		for (int j = 0; j < obj.length; j++){
			list.add(obj[j].toString());
		}
		return list;
	}

}
