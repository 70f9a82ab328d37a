/*
 * Handlers behind a function-registration tree page: each reads fields from the current request,
 * loads subsystem, action-group and action rows from the "bimis" session through CommonDao, or
 * reads the in-memory operation configuration from ConfigDocument, and adds tree fields to the
 * record elements before moving them into the response. The tree has three levels (subsystem,
 * action group, action), and the level returned depends on which of subsys and operall the request
 * fills. The save handlers write PCMC_ACTGROUP and PCMC_ACT rows inside CommonDao transactions and
 * roll back with error number -1 on failure. Every handler returns req.getPkg().
 */
package com.valbetor.bimis.pcmc.priv.Actor;

import com.valbetor.bimis.pcmc.db.PcmcSubsys;
import com.valbetor.bimis.pcmc.priv.db.PcmcActBean;
import com.valbetor.bimis.pcmc.priv.db.PcmcActgroupBean;
import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.db.CommonDao;
import com.valbetor.jraf.services.Actor;
import com.valbetor.jraf.util.ConfigDocument;
import com.valbetor.jraf.util.Log;
import com.valbetor.jraf.util.LogConfigDocument;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;

public class FunctionManagerActor extends Actor{
	/**
	 * The position in this array defines the action-type codes that switchActtype stores: query=1,
	 * add=2, update=3, delete=4, deal=5. Reordering or inserting entries changes the meaning of
	 * codes already saved in PCMC_ACT.
	 */
	private String[] actTypeList={"query","add","update","delete","deal"};
	private static Log log = new Log(FunctionManagerActor.class);
	/**
	 * 将权限XML文件加载到内存
	 * @return
	 */
	public Document doRefreshAct() {
			// No exception is caught here, so an unchecked failure during the reload leaves this
			// handler before error number 0 is set.
			LogConfigDocument.operationConfigInit();
			setErrorNo("0");

			return req.getPkg();
	}
	public Document getNewInfo(){
		try {
			// The tree level is chosen from which request fields are blank; the branches below are
			// not exclusive, so one response can hold several levels.
			String subsys = req.getReqDataStr("subsys");
			String operall = req.getReqDataStr("operall");
			String actionall = req.getReqDataStr("actionall");
			// For any non-empty subsys the subsystem root records are added first, and the records
			// of a deeper level are appended after them in the same response.
			if(subsys != null && !"".equals(subsys)){
				this.getSysnamefromdb();
			}
			// With subsys "X" and both operall and actionall empty, the action groups of X are
			// appended after the roots.
			if(!subsys.trim().equals("") && operall.equals("")&&actionall.equals("")){
				this.getOperfromdb(subsys);
			}
			// With subsys and operall filled and actionall blank, the actions of that group are
			// added; when actionall is filled, only the subsystem roots are returned.
			if(!subsys.equals("") && !operall.equals("") && actionall.trim().equals("")){
				this.getActionInfoFromDb(subsys,operall);
			}
			
		} catch (JDOMException e) {
			log.logError(e.getMessage());
		}
		return req.getPkg();
	}
	/**
	 * 从数据库提取功能模块信息
	 * @return
	 */
	public Document getSysnamefromdb(){
		CommonDao commonDao = null;
		// An empty PcmcSubsys bean is passed as the named query's parameter object.
		PcmcSubsys pcmcSubsys = new PcmcSubsys();
		Element sysEle = null;
		try {
			commonDao = new CommonDao(rootSession.getSubSession("bimis"));
			sysEle = commonDao.queryByNamedSql("querySubsysTreeRoot",pcmcSubsys);
			List<Element> nlist = sysEle.getChildren("Record");
			for(int i=0;i<nlist.size();i++){
				// shortname doubles as the node key and the subsys value, and cnname becomes the
				// visible label.
				String subsys = nlist.get(i).getChild("shortname").getText();
				String nodename = nlist.get(i).getChild("cnname").getText();
				//功能模块节点增加页面所需节点key、pkey、subsys、nodename
				nlist.get(i).addContent(new Element("pkey"));
				nlist.get(i).addContent(new Element("key").setText(subsys));
				nlist.get(i).addContent(new Element("subsys").setText(subsys));
				nlist.get(i).addContent(new Element("nodename").setText(nodename));
			}
			// removeContent detaches the records from sysEle and passes them to the response, so
			// the same elements are not kept in sysEle.
			req.addRspData(sysEle.removeContent());
			setErrorNo("0");
		} catch (Exception ex) {
			catchException(ex);
		}
		return req.getPkg();
	}
	public Document getOperfromdb(String subsys){
		Element sysEle = null;
		CommonDao commonDao = null;
		commonDao = new CommonDao(rootSession.getSubSession("bimis"));
		Long subsysid = 0L;
		try {
			List<PcmcSubsys> list = commonDao.queryByHqlForList("from PcmcSubsys p where p.shortname=:shortname",new String[]{"shortname"},new String[]{subsys},false);
			Iterator<PcmcSubsys> itlist= list.iterator();
			// If several subsystems share the short name, the last one wins; if none match,
			// subsysid stays 0 and the group query below runs with 0.
			while(itlist.hasNext()){
				PcmcSubsys subsysBean = itlist.next();
				subsysid = subsysBean.getSubsysid();
			}
			sysEle = commonDao.queryByHql("from PcmcActgroupBean p where p.subsysid=:subsysid",new String[]{"subsysid"},new Long[]{subsysid});
			List<Element> nlist = sysEle.getChildren("Record");
			for(int i=0;i<nlist.size();i++){
				String operdesc = nlist.get(i).getChildText("operdesc");
				String operid = nlist.get(i).getChild("operid").getText();
				//功能组节点增加页面所需节点key、pkey、childnum、subsys、nodetype、operall、nodename
				nlist.get(i).addContent(new Element("nodename").setText(operdesc));
				// pkey = subsystem short name hangs the group under the root node whose key is
				// that short name, and key = operid is what the action level uses as its pkey.
				nlist.get(i).addContent(new Element("pkey").setText(subsys));
				nlist.get(i).addContent(new Element("key").setText(operid));
				nlist.get(i).addContent(new Element("nodetype").setText("func"));
				nlist.get(i).addContent(new Element("operall").setText(operid));
				nlist.get(i).addContent(new Element("subsys").setText(subsys));
				// childnum "2" marks the group as expandable, unlike action leaves with "0".
				nlist.get(i).addContent(new Element("childnum").setText("2"));
			}
			req.addRspData(sysEle.removeContent());
			req.setResult("0");
		}catch(BimisException e){
			log.logError(e.getMessage());
		}catch(JDOMException e){
			log.logError(e.getMessage());
		}
		return req.getPkg();
	}
	public Document getActionInfoFromDb(String subsys,String operid){
		PcmcActgroupBean pcmcActgroupBean = new PcmcActgroupBean();	
		CommonDao commonDao = null;
		commonDao = new CommonDao(rootSession.getSubSession("bimis"));
		PcmcSubsys pcmcSubsys=new PcmcSubsys();
		Long subsysid = 0L;
		Long actgroupid = 0L;
		try {
			List subsysList = commonDao.queryByHqlForList("from PcmcSubsys p where p.shortname=:shortname",new String[]{"shortname"},new String[]{subsys},false);
			Iterator<PcmcSubsys> it = subsysList.iterator();
			// As in getOperfromdb, the last matching subsystem is kept; with no match the freshly
			// built bean is used for its id.
			while(it.hasNext()){
				pcmcSubsys = it.next();
			}
			subsysid = pcmcSubsys.getSubsysid();
			List actgroupList = commonDao.queryByHqlForList("from PcmcActgroupBean p where p.subsysid=:subsysid and p.operid=:operid",new String[]{"subsysid","operid"},new Object[]{subsysid,operid},false);
			Iterator<PcmcActgroupBean> its = actgroupList.iterator();
			while(its.hasNext()){
				// Only the last group matching both subsystem id and operid is kept; with no
				// match, the id comes from the new PcmcActgroupBean created at the start.
				pcmcActgroupBean = its.next();
			}
			actgroupid = pcmcActgroupBean.getActgroupid();
			HashMap paramValues =new HashMap();
			paramValues.put("actgroupid", actgroupid);
			// The action query is keyed only by the group id found above, passed in a parameter
			// map.
			Element actEle = commonDao.queryByNamedSql("queryPcmcAct",paramValues);
			List<Element> nlist = actEle.getChildren("Record");
			for(int i=0;i<nlist.size();i++){
				String actdesc = nlist.get(i).getChildText("actdesc");
				String actname = nlist.get(i).getChild("actname").getText();
				nlist.get(i).getChildText("menuname");
				//数据库actdesc为空，显示actname
				if(actdesc==null||actdesc.equals("")){
					actdesc = actname;
				}
				//交易功能节点增加页面所需节点childnum、nodetype、actionall、nodename、pkey、key、subsys，标记出该节点为叶子节点
				nlist.get(i).addContent(new Element("actionall").setText(actname));
				nlist.get(i).addContent(new Element("nodename").setText(actdesc));
				nlist.get(i).addContent(new Element("pkey").setText(operid));
				nlist.get(i).addContent(new Element("key").setText(actname));
				nlist.get(i).addContent(new Element("operall").setText(operid));
				nlist.get(i).addContent(new Element("subsys").setText(subsys));
				// childnum "0" together with nodetype "nochild" tells the page this action node is
				// a leaf.
				nlist.get(i).addContent(new Element("childnum").setText("0"));
				nlist.get(i).addContent(new Element("nodetype").setText("nochild"));
			}
			req.addRspData(actEle.removeContent());
			req.setResult("0");
		}catch(BimisException e){
			log.logError(e.getMessage());
		}catch(JDOMException e){
			log.logError(e.getMessage());
		}
		return req.getPkg();
	}
	/**
	 * 保存PCMC_ACT表里某点击节点对该数据表的影响
	 * @return
	 */
	public Document saveToPcmcAct(){
		req.getPkg();
		CommonDao commonDao=null;
		try {
			commonDao = new CommonDao(rootSession.getSubSession("bimis"));
			String subsys=req.getReqDataStr("act_subsys");
			String actgroupName=req.getReqDataStr("act_actgroupname");
			String actname=req.getReqDataStr("actname");
			
			String actGroupBean=req.getReqDataStr("act_actgroupbean");
			String actGroupdesc=req.getReqDataStr("act_actgroupdesc");
			
			String actdesc=req.getReqDataStr("actdesc");
			String acttype=req.getReqDataStr("act_acttype");
			String isLog=req.getReqDataStr("islog");
			String iswriteXml=req.getReqDataStr("iswritexml");
			String menuid=req.getReqDataStr("menuid");
			String restim=req.getReqDataStr("restim");
			//功能注册模块中,新增功能点类型添加的信息
			//目的是向表 PCMC_ACTGROUP、PCMC_ACT中添加或更新数据
			HashMap subsysValue=new HashMap();
			subsysValue.put("subsysName", subsys);
			// The subsystem is found by name; zero or several matches skip every write below, yet
			// the handler still reports error number 0.
			List subSysList=commonDao.queryByNamedSqlForList("querySubsyslist", subsysValue);
			//仅当PCMC_SUBSYS表中存在唯一的功能模块记录时处理
			if(subSysList.size()==1){
				PcmcSubsys subsysBean=(PcmcSubsys)subSysList.get(0);
				HashMap actGroupValue=new HashMap();
				actGroupValue.put("subsysName", subsys);
				actGroupValue.put("actGroupName", actgroupName);
				List actGroupList=commonDao.queryByNamedSqlForList("queryPcmcActgrouplist", actGroupValue);
				//如果PCMC_ACTGROUP表中存在相关记录，在PCMC_ACT中更新或插入一条数据
				if(actGroupList.size()==1){
					PcmcActgroupBean actGroup=(PcmcActgroupBean)actGroupList.get(0);
					HashMap actValue=new HashMap();
					actValue.put("subsysName", subsys);
					actValue.put("actGroupName", actgroupName);
					actValue.put("actName", actname);
					//判断PCMC_ACT表中是否已有数据，如果存在则更新数据，如果不存在则插入数据
					List actList=commonDao.queryByNamedSqlForList("queryPcmcActData", actValue);
					//更新数据库中的数据
					if(actList.size()==1){
						PcmcActBean act=(PcmcActBean)actList.get(0);
						act.setActdesc(actdesc);
						act.setActname(actname);
						act.setIsLog(isLog);
						act.setIswriteXml(iswriteXml);
						// menuid and restim are replaced only when non-blank; a non-numeric value
						// throws NumberFormatException, which the outer catch turns into a
						// rollback and error -1.
						if(menuid!=null && menuid.trim().length()>0)
						  act.setMenuid(Long.parseLong(menuid));
						if(restim!=null && restim.trim().length()>0)
						  act.setRestim(Long.parseLong(restim));
						// Each write opens and commits its own short transaction on this DAO.
						commonDao.beginTransaction();
						commonDao.saveOrUpdate(act);
						commonDao.commitTransaction();
					}
					//插入数据库中的新数据
					if(actList.size()==0){
						PcmcActBean act=new PcmcActBean();
						act.setActgroupid(actGroup.getActgroupid());
						act.setActdesc(actdesc);
						act.setActname(actname);
						act.setActtype(acttype);
						act.setIsLog(isLog);
						act.setIswriteXml(iswriteXml);
						if(menuid!=null && menuid.trim().length()>0)
						  act.setMenuid(Long.parseLong(menuid));
						if(restim!=null && restim.trim().length()>0)
						  act.setRestim(Long.parseLong(restim));
						commonDao.beginTransaction();
						commonDao.save(act);
						commonDao.commitTransaction();
					}
				}
				//如果PCMC_ACTGROUP表中没有记录，向PCMC_ACTGROUP和PCMC_ACT中各插入一条数据
				if(actGroupList.size()==0){
					PcmcActgroupBean actGroup=new PcmcActgroupBean();
					actGroup.setOperbean(actGroupBean);
					actGroup.setOperdesc(actGroupdesc);
					actGroup.setOperid(actgroupName);
					actGroup.setSubsysid(subsysBean.getSubsysid());
					
					PcmcActBean act =new PcmcActBean();
					// This early copy of the group id is overwritten below after the group is
					// saved.
					act.setActgroupid(actGroup.getActgroupid());
					act.setActdesc(actdesc);
					act.setActname(actname);
					act.setActtype(acttype);
					act.setIsLog(isLog);
					act.setIswriteXml(iswriteXml);

					
					commonDao.beginTransaction();
					commonDao.save(actGroup);
					// The id is read again after save(actGroup), so the action references the
					// group as it stands after saving, within the same transaction.
					act.setActgroupid(actGroup.getActgroupid());
					commonDao.save(act);
					commonDao.commitTransaction();
				}
			}
			
			req.getRspDataMap();
			
			setErrorNo("0");
		}catch (Exception ex) {
			// Any failure above, including the number parsing, rolls back the open transaction and
			// reports a fixed message with error -1.
			commonDao.rollBack();
			setErrorMsg("保存功能配置失败");
			setErrorNo("-1");
			
			log.logError(ex.getMessage());
		}
		return req.getPkg();
	}
	/**
	 * 根据功能模块名称和功能组名称查询功能组
	 * @return
	 */
	public Document queryActGroupByName(){
		CommonDao commonDao=null;
		try {
			commonDao = new CommonDao(rootSession.getSubSession("bimis"));
			String subsys=req.getReqDataStr("subsysName");
			String actgroupName=req.getReqDataStr("actGroupName");
			HashMap actGroupValue=new HashMap();
			actGroupValue.put("subsysName", subsys);
			actGroupValue.put("actGroupName", actgroupName);
			// The list may be empty; the page receives zero or more group records converted to
			// data-object elements.
			List actGroupList=commonDao.queryByNamedSqlForList("queryPcmcActgrouplist", actGroupValue);
			req.addRspData(commonDao.createDataObjectElement(actGroupList).removeContent());
			req.getRspDataMap();
			setErrorNo("0");
		}catch (Exception ex) {
			commonDao.rollBack();
			setErrorMsg("查询功能模块失败");
			setErrorNo("-1");
			
			log.logError(ex.getMessage());
		}
		return req.getPkg();
	}
	/**
	 * 保存PCMC_ACTGROUP表里某点击节点对该数据表的影响
	 * @return
	 */
	public Document saveToPcmcActgroup(){
		req.getPkg();
		CommonDao commonDao=null;
		try {
			commonDao = new CommonDao(rootSession.getSubSession("bimis"));
			//功能组名称
			String actgroupName=req.getReqDataStr("ag_actgroupName");
			//功能点类型列表
			List<String> acttypes=req.getReqDataTexts("ag_acttype");
			//功能模块名称
			String subsysName=req.getReqDataStr("ag_subsysName");
			String beanname=req.getReqDataStr("beanname");
			String operdesc=req.getReqDataStr("operdesc");

			HashMap subsysValue=new HashMap();
			subsysValue.put("subsysName", subsysName);

			List subSysList=commonDao.queryByNamedSqlForList("querySubsyslist", subsysValue);
			if(subSysList.size()==1){
				PcmcSubsys subsysBean=(PcmcSubsys)subSysList.get(0);
				HashMap actGroupValue=new HashMap();
				actGroupValue.put("subsysName", subsysName);
				actGroupValue.put("actGroupName", actgroupName);
				List actGroupList=commonDao.queryByNamedSqlForList("queryPcmcActgrouplist", actGroupValue);
				// The operation configuration is a map from subsystem short name to its parsed XML
				// document.
				HashMap treeMap = ConfigDocument.getOprConfig();
				Document oprdoc = (Document)treeMap.get(subsysName);
				Element rootElement = oprdoc.getRootElement();
				List<Element> operList = rootElement.getChildren("Operation");
				List<Element> actElementList = null;
				for(int i = 0;i < operList.size(); i++){
					String operid = operList.get(i).getAttributeValue("id");
					// Group ids are matched without regard to case, and the first matching
					// Operation wins because of the break.
					if(actgroupName.equalsIgnoreCase(operid)){
						//找到了指定的功能组的数据，获取其包含的action
						 actElementList = operList.get(i).getChildren("Action");
						 break;
					}
				}
				//如果PCMC_ACTGROUP表中没有记录，向PCMC_ACTGROUP(DB)中插入一条数据
				if(actGroupList.size()==0 ){
					PcmcActgroupBean actGroup=new PcmcActgroupBean();
					actGroup.setSubsysid(subsysBean.getSubsysid());
					actGroup.setOperbean(beanname);
					actGroup.setOperdesc(operdesc);
					actGroup.setOperid(actgroupName);
					// The selected codes are stored comma-joined, for example ["1","3"] becomes
					// "1,3,".
					actGroup.setActtypeList(getActTypeList(acttypes));
					commonDao.beginTransaction();
					commonDao.save(actGroup);
					for(int j = 0; j < actElementList.size(); j++){
						String acttype = switchActtype(actElementList.get(j).getAttributeValue("acttype"));
						// Example: an Action with acttype="update" maps to "3" and is inserted
						// only if the request's ag_acttype values include "3".
						if(isInActType(acttype,acttypes)){
							String actdesc = actElementList.get(j).getAttributeValue("desc");
							if(actdesc == null || actdesc.trim().length() < 1){
								actdesc = actElementList.get(j).getAttributeValue("name");
							}
							PcmcActBean act =new PcmcActBean();
							act.setActdesc(actdesc);
							act.setActgroupid(actGroup.getActgroupid());
							act.setActname(actElementList.get(j).getAttributeValue("name"));
							act.setActtype(acttype);
							// New actions start with logging switched off ("0").
							act.setIsLog("0");
							commonDao.save(act);
						}
					}
					commonDao.commitTransaction();
				} else {
					commonDao.beginTransaction();
					PcmcActgroupBean actGroup=(PcmcActgroupBean)actGroupList.get(0);
					actGroup.setActtypeList(getActTypeList(acttypes));
					commonDao.saveOrUpdate(actGroup);
					for(int j = 0; j < actElementList.size(); j++){
						String actName = actElementList.get(j).getAttributeValue("name");
						HashMap actValue=new HashMap();
						actValue.put("subsysName", subsysName);
						actValue.put("actGroupName", actgroupName);
						actValue.put("actName", actName);
						List actBeanList=commonDao.queryByNamedSqlForList("queryPcmcActData", actValue);
						PcmcActBean act = null;
						// A configured action missing from the table is inserted only when its
						// type was selected.
						if(actBeanList.size() == 0){
							String acttype = switchActtype(actElementList.get(j).getAttributeValue("acttype"));
							if(isInActType(acttype,acttypes)){
								String actdesc = actElementList.get(j).getAttributeValue("desc");
								if(actdesc == null || actdesc.trim().length() < 1){
									actdesc = actElementList.get(j).getAttributeValue("name");
								}
								act = new PcmcActBean();
								act.setActdesc(actdesc);
								act.setActgroupid(actGroup.getActgroupid());
								act.setActname(actElementList.get(j).getAttributeValue("name"));
								act.setActtype(acttype);
								act.setIsLog("0");
								commonDao.save(act);
							}
						} else {
							// An existing action whose stored type is selected has its log flag
							// reset to "0"; actions of unselected types are left unchanged, not
							// deleted.
							act = (PcmcActBean)actBeanList.get(0);
							if(isInActType(act.getActtype(),acttypes)){
								act.setIsLog("0");
								commonDao.saveOrUpdate(act);
							}
						}
					}
					commonDao.commitTransaction();
				}
			}
			
			req.getRspDataMap();
			
			setErrorNo("0");
		}catch (Exception ex) {
			commonDao.rollBack();
			setErrorMsg("保存功能组信息失败");
			setErrorNo("-1");
			
			log.logError(ex.getMessage());
		}
		return req.getPkg();
	}
	
	/**
	 * 根据所选的功能模块、功能组，从权限配置中构造树节点数据
	 * 
	 * @return
	 */
	public Document getTreeDataFromMap(){
		CommonDao commonDao=null;
		// The same in-memory configuration map is read here, so the tree shows the configuration,
		// not PCMC_ACTGROUP or PCMC_ACT rows.
		HashMap treeMap = ConfigDocument.getOprConfig();
		try {
			commonDao = new CommonDao(rootSession.getSubSession("bimis"));

			Element queryEle = null;
			String subSysName = req.getReqDataStr("subsys");
			String operationId = req.getReqDataStr("operall");
			if( subSysName == null || subSysName.trim().length() == 0){//如果还没选择功能模块，则列出全部功能模块
				//查询各个系统的信息，构建子系统根节点信息，treeMap中没有对应XML的不显示
				String sql= "from PcmcSubsys";
				// HQL without parameters returns every subsystem row as Record children.
				queryEle = commonDao.queryByHql(sql,null, null);
				List<Element> elelist = queryEle.getChildren("Record");
				// The loop runs backwards because JDOM's getChildren list is live: removing index
				// i leaves the indexes still to visit unchanged and drops that subsystem from the
				// response.
				for(int i=elelist.size()-1;i>=0;i--){
					Element ele = elelist.get(i);
					String shortname = ele.getChild("shortname").getText();
					Document document = (Document)treeMap.get(shortname);
					// Subsystems with no configuration document are hidden from the tree.
					if(document == null){
						elelist.remove(i);
					}else{
						elelist.get(i).addContent(new Element("pkey"));
						elelist.get(i).addContent(new Element("key").setText(elelist.get(i).getChild("shortname").getText()));
						elelist.get(i).addContent(new Element("subsys").setText(elelist.get(i).getChild("shortname").getText()));
						elelist.get(i).addContent(new Element("nodename").setText(elelist.get(i).getChild("cnname").getText()));
					}
				}
			}
			if(subSysName != null && subSysName.trim().length() > 0){//选择了功能模块，则返回该功能模块下面的所有功能组
				if(operationId != null && operationId.trim().length() > 0){//选择了功能组，则列出该功能组下面的所有交易
					Document oprdoc = (Document)treeMap.get(subSysName);
					Element rootElement = oprdoc.getRootElement();
					List<Element> operList = rootElement.getChildren("Operation");
					for(int i = 0;i < operList.size(); i++){
						String operid = operList.get(i).getAttributeValue("id");
						// No break here, so if several Operations match regardless of case, the
						// actions of the last one are returned.
						if(operationId.equalsIgnoreCase(operid)){//找到选择的功能组了，则列出功能组下面所有交易动作
							List<PcmcActBean> acts = new ArrayList<PcmcActBean>();
							List<Element> actList = operList.get(i).getChildren("Action");
							for(int j = 0;j < actList.size();j++){
								PcmcActBean act = new PcmcActBean();
								
								String actdesc = actList.get(j).getAttributeValue("desc");
								if(actdesc == null || actdesc.trim().length() < 1){
									actdesc = actList.get(j).getAttributeValue("name");
								}
								act.setActdesc(actdesc);
								act.setActname(actList.get(j).getAttributeValue("name"));
								act.setActionall(actList.get(j).getAttributeValue("name"));
								act.setChildnum("0");
								// The key joins group id and action name, for example "userMgr"
								// and "save" give "userMgrsave", so action keys stay distinct
								// across groups.
								act.setKey(operationId+actList.get(j).getAttributeValue("name"));
								act.setActtype(switchActtype(actList.get(j).getAttributeValue("acttype")));
								act.setNodename(actdesc);
								act.setNodetype("nochild");
								// operall and pkey use the id as written in the configuration, not
								// the request's spelling, which may differ in case.
								act.setOperall(operid);
								act.setPkey(operid);
								act.setSubsys(subSysName);
								
								acts.add(act);
							}
							queryEle = commonDao.createDataObjectElement(acts);
						}
					}
				}else{
					// No group chosen: every Operation of the subsystem becomes an expandable
					// group node, using its desc or, when that is blank, its bean name as the
					// label.
					Document document = (Document)treeMap.get(subSysName);
					Element rootElement = document.getRootElement();
					List<Element> operList = rootElement.getChildren("Operation");
					List<PcmcActgroupBean> actgroups = new ArrayList<PcmcActgroupBean>();
					for(int i = 0;i < operList.size(); i++){
						String operdesc = operList.get(i).getAttributeValue("desc");
						if(operdesc == null || operdesc.trim().length() < 1){
							operdesc = operList.get(i).getAttributeValue("bean");
						}
						
						PcmcActgroupBean actGroup=new PcmcActgroupBean();
						actGroup.setOperid(operList.get(i).getAttributeValue("id"));
						actGroup.setOperdesc(operdesc);
						actGroup.setOperbean(operList.get(i).getAttributeValue("bean"));
						actGroup.setChildnum("2");
						actGroup.setKey(operList.get(i).getAttributeValue("id"));
						actGroup.setPkey(subSysName);
						actGroup.setNodename(operdesc);
						actGroup.setNodetype("func");
						actGroup.setSubsys(subSysName);
						actGroup.setOperall(operList.get(i).getAttributeValue("id"));
						actgroups.add(actGroup);
					}
					queryEle = commonDao.createDataObjectElement(actgroups);
				}
			}
			req.addRspData(queryEle.removeContent());
			setErrorNo("0");
			
		}catch(Exception e){
			// Failures are only logged here; no error number or message is set for the caller.
			log.logError(e.getMessage());
		}
		return req.getPkg();
	}
	/**
	 * 根据功能点名称查询，PCMC_ACT表中对应记录包含的相关操作的功能点信息
	 * @return
	 */
	public Document getActData(){
		CommonDao commonDao=null;
		try {
			commonDao = new CommonDao(rootSession.getSubSession("bimis"));
			String actName=req.getReqDataStr("actName");
			String actGroupName=req.getReqDataStr("actGroupName");
			String subsysName=req.getReqDataStr("subsysName");
			HashMap priValue =new HashMap();
			priValue.put("actName", actName);
			priValue.put("actGroupName", actGroupName);
			priValue.put("subsysName",subsysName );
			// Subsystem, group and action names together are expected to identify a single
			// PCMC_ACT row.
			List actList=commonDao.queryByNamedSqlForList("queryPcmcActData", priValue);
			setErrorNo("0");
			// With more than one match, error -1 and a message are set, but the records are still
			// added to the response below.
			if(actList.size()>1){
				setErrorNo("-1");
				setErrorMsg("日志配置信息有误！");
			}
			req.addRspData(commonDao.createDataObjectElement(actList).removeContent());
			req.getRspDataMap();
		}catch (Exception ex) {
			setErrorMsg("查询日志功能详细信息失败");
			setErrorNo("-1");
			log.logError(ex.getMessage());
		}
		return req.getPkg();
	}
	/**
	 * 判断list是否包含字符串（忽略大小写）
	 * @return
	 */
	private boolean isInActType(String type,List<String> acttypes){
		// A null type, for example from an action whose configured type name matched nothing, is
		// never treated as selected.
		if(type == null)
			return false;
		// The check is a linear, case-insensitive scan; an empty list selects nothing.
		for(String acttype : acttypes){
			if(type.equalsIgnoreCase(acttype)){
				return true;
			}
		}
		return false;
	}
	/**
	 * 传入参数为一个字符串list
	 * @return
	 * 返回acttype信息，总字符串“,”分隔
	 */
	private String getActTypeList(List<String> acttypes){
		String typeStr = "";
		// Each entry is followed by a comma, so the result keeps a trailing comma and an empty
		// list gives an empty string.
		for(int i = 0; i < acttypes.size(); i++){
			typeStr += acttypes.get(i) + ",";
		}
		return typeStr;
	}
	/**
	 * 将acttype名称转换为其在actTypeList中的序号（从1开始），为空时返回"1"，未匹配时返回空串
	 * @return
	 */
	private String switchActtype(String acttypeStr){
		String actStr = "";
		if(acttypeStr == null){
			actStr = "1";
			return actStr;
		}
		// The loop does not stop at a match; the names are distinct, so at most one matches.
		// Example: "Delete" matches index 3 and gives "4".
		for(int i = 0; i < actTypeList.length; i++){
			if(actTypeList[i].trim().equalsIgnoreCase(acttypeStr)){
				actStr = "" + (i+1);
			}
		}
		return actStr;
	}
}
