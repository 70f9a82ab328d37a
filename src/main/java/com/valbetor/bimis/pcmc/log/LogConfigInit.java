/*
 * Keeps, per subsystem short name, a JDOM document of operations and their actions built from the
 * act group and act tables, and looks up one action's settings in it by XPath. getActionElement
 * and saveOprConfig load the map through operationConfigInit when it is still null, and isWriteXml
 * reads the element that getActionElement finds. saveOprConfig goes the other way, rewriting both
 * tables from a map of such documents. addOperationNode and addActionNode turn one row into one
 * element, blanking missing text with nullStringToBack.
 */
package com.valbetor.bimis.pcmc.log;

import com.valbetor.bimis.pcmc.db.PcmcSubsys;
import com.valbetor.bimis.pcmc.priv.db.PcmcActBean;
import com.valbetor.bimis.pcmc.priv.db.PcmcActgroupBean;
import com.valbetor.jraf.services.JrafSession;
import com.valbetor.jraf.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.hibernate.Query;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.xpath.XPath;

public class LogConfigInit {
	
	private static Log log = new Log(LogConfigInit.class.getName());
	/**
	 * Element and attribute names of the generated documents; the XPath in getActionElement
	 * depends on the "operation", "action", "id" and "name" values below.
	 */
	private static final String OPERATION_XML="operation";
	private static final String OPERATION_XML_ID="id";
	private static final String OPERATION_XML_BEAN="bean";
	private static final String OPERATION_XML_DESC="desc";
	
	private static final String ACTION_XML="action";
	private static final String ACTION_XML_NAME="name";
	private static final String ACTION_XML_LOGTYPE="logtype";
	private static final String ACTION_XML_ISWRITEXML="iswriteXml";
	private static final String ACTION_XML_ISLOG="log";
	private static final String ACTION_XML_RESTIM="restim";
	private static final String ACTION_XML_DESC="desc";
	
	/**
	 * Null until operationConfigInit first runs. getActionElement and saveOprConfig build it on
	 * first use. operationConfigInit fills a new map and only then publishes it here.
	 */
	protected static volatile HashMap oprConfig ;
	
	
	/**
	 * Rebuilds the whole map from three full-table queries. Each group whose subsysid matches
	 * becomes an operation, and each act whose actgroupid matches becomes an action under it. A
	 * subsystem with no groups still gets an empty Valbetor root. Two subsystems with the same
	 * short name leave only the later one.
	 */
	public static void operationConfigInit(){
		HashMap returnhashmap=new HashMap();
		JrafSession jrafSession = JrafSession.getCurrentRootSession();
		List<PcmcActBean> pcmcActs=new ArrayList<PcmcActBean>();
		List<PcmcActgroupBean> pcmcActGroups=new ArrayList<PcmcActgroupBean>();
		List<PcmcSubsys> pcmcSubsystems=new ArrayList<PcmcSubsys>();
		
		String hql1="from PcmcActgroupBean";
		String hql2="from PcmcActBean";
		String hql3="from PcmcSubsys";
		Query query1=jrafSession.getSession().createQuery(hql1);
		Query query2=jrafSession.getSession().createQuery(hql2);
		Query query3=jrafSession.getSession().createQuery(hql3);
		pcmcActs=query2.list();
		pcmcActGroups=query1.list();
		pcmcSubsystems=query3.list();
		
		// For each subsystem every group is scanned, and for each matching group every act is
		// scanned, so the work grows with subsystems × groups plus matched groups × acts.
		for(int s=0;s<pcmcSubsystems.size();s++){
			PcmcSubsys pcmcSubSys=pcmcSubsystems.get(s);
			Element root=new Element("Valbetor");
			for (int i = 0; i < pcmcActGroups.size(); i++) {
				PcmcActgroupBean pcmcActgroup=pcmcActGroups.get(i);
				if(pcmcActgroup.getSubsysid().equals(pcmcSubSys.getSubsysid())){
					Element operationElement=addOperationNode(pcmcActgroup);
					for (int j = 0; j < pcmcActs.size(); j++) {
						PcmcActBean pcmcAct = pcmcActs.get(j);
						if(pcmcActgroup.getActgroupid().equals(pcmcAct.getActgroupid())){
							Element actionElement=addActionNode(pcmcAct);
							operationElement.addContent(actionElement);
						}
					}
					root.addContent(operationElement);
				}
			}
			Document configDoc=new Document();
			configDoc.addContent(root);
			returnhashmap.put(pcmcSubSys.getShortname(), configDoc);
		}
		oprConfig=returnhashmap;
	}
	
	
	
	public  static Element getActionElement(String sysName,String oprID,String action){
		
		// The map is loaded before the arguments are checked, so even a call with a blank oprID
		// triggers the database load.
		if(null==oprConfig){
			operationConfigInit();
		}
		
		// A blank or whitespace-only oprID or action returns null without logging, unlike a
		// missing subsystem or a failed lookup.
		if(oprID==null||oprID.trim().length()<1||action==null||action.trim().length()<1){
			return null;
		}
		Document currentDoc=(Document)oprConfig.get(sysName);
		if(currentDoc==null){
			log.logError(sysName+"系统的交易配置未找到或Pcmc_Subsys中无数据,请检查");
			return null;
		}
		// With oprID "A1" and action "save" the path is
		// /Valbetor/operation[@id='A1']/action[@name='save']. The values go in unescaped, so an
		// apostrophe in either breaks the expression, which ends in the catch and returns null.
		StringBuffer pathStr=new StringBuffer("/Valbetor/operation[@id='");
		pathStr.append(oprID).append("']/action[@name='").append(action).append("']");
		try {
			// selectSingleNode gives the first match, or null when no such operation or action
			// exists, and that null comes back without any log entry.
			return (Element)(XPath.selectSingleNode(currentDoc, pathStr.toString()));
		} catch (Exception e) {
			log.logError("交易配置节点未找到:sysName="+sysName+"oprID="+oprID+"action="+action);
			log.logError(e.getMessage());
		}
		return null;
	}
	
	
	/**
	 * Maps one act group row to an operation element, with operid, operbean and operdesc becoming
	 * id, bean and desc.
	 */
	public static Element addOperationNode(PcmcActgroupBean pcmcActgroup){
		Element ele = new Element(OPERATION_XML);
		ele.setAttribute(OPERATION_XML_ID, nullStringToBack(pcmcActgroup.getOperid()));
		ele.setAttribute(OPERATION_XML_BEAN, nullStringToBack(pcmcActgroup.getOperbean()));
		ele.setAttribute(OPERATION_XML_DESC, nullStringToBack(pcmcActgroup.getOperdesc()));
		return ele;
	}
	/**
	 * Maps one act row to an action element; the log attribute is "true" only for isLog exactly
	 * "0", so a null or "1" both give "false", and restim holds the text of getRestim().
	 */
	public static Element addActionNode(PcmcActBean pcmcAct){
		Element ele = new Element(ACTION_XML);
		ele.setAttribute(ACTION_XML_NAME,nullStringToBack( pcmcAct.getActname()));
		ele.setAttribute(ACTION_XML_LOGTYPE, nullStringToBack(pcmcAct.getActtype()));
		ele.setAttribute(ACTION_XML_ISWRITEXML, nullStringToBack(pcmcAct.getIswriteXml()));
		String log=null;
		//isLog为0时记录日志
		if(pcmcAct.getIsLog()!=null&&"0".equals(pcmcAct.getIsLog())){			
			log="true";
		}else{
			log="false";
		}
		ele.setAttribute(ACTION_XML_ISLOG, log);
		ele.setAttribute(ACTION_XML_RESTIM, pcmcAct.getRestim()+"");
		ele.setAttribute(ACTION_XML_DESC,nullStringToBack( pcmcAct.getActdesc()));
		return ele;
	}
	
	
	public static boolean isLogXml() {
		return true;
	}
	/**
	 * Null or whitespace-only text becomes ""; other text is returned untouched, so " a " stays "
	 * a " rather than being trimmed.
	 */
	public static String nullStringToBack(String str){
		if(str==null||str.trim().length()<1){
			return "";
		}
		return str;
	}
	
	/**
	 * Rewrites the act and act group tables from map, keyed by subsystem short name with Document
	 * values. Both tables are truncated before any key is checked, so a key without exactly one
	 * matching subsystem is skipped and its earlier rows are still gone. Each group and each act
	 * is committed in its own transaction, so a failure partway keeps what was already committed.
	 */
	public static void saveOprConfig(HashMap map){
		// A still-null map is loaded here, before the truncation, so it reflects the rows as they
		// were before this save.
		if(null==oprConfig){
			operationConfigInit();
		}
		JrafSession jrafSession = JrafSession.getCurrentRootSession();
		
		String sql1="truncate table pcmc_act";
		String sql2="truncate table pcmc_actgroup";
		jrafSession.getSession().createSQLQuery(sql1).executeUpdate();
		jrafSession.getSession().createSQLQuery(sql2).executeUpdate();
		
		Set<String> set=map.keySet();
		Iterator<String> it=set.iterator();
		while(it.hasNext()){
			String subsysname=it.next();
			  Long subSysid=getSubSysIdByName(subsysname,jrafSession);
			  if(subSysid==null){
				  continue;
			  }
			  Document document=(Document)map.get(subsysname);
			
			  Element rootElement=document.getRootElement();
			  
			  List<Element> operList=rootElement.getChildren("Operation");
			  for (int i = 0; i < operList.size(); i++) {
			      //Actgroup描述为空时用操作配置的bean
				  String operdesc=operList.get(i).getAttributeValue("desc");
				  if(operdesc==null||operdesc.trim().length()<1){
					  operdesc=operList.get(i).getAttributeValue("bean");
				  }
				  PcmcActgroupBean actGroup=new PcmcActgroupBean();
				  actGroup.setOperid(operList.get(i).getAttributeValue(OPERATION_XML_ID));
				  actGroup.setOperdesc(operdesc);
				  actGroup.setOperbean(operList.get(i).getAttributeValue(OPERATION_XML_BEAN));
				  actGroup.setSubsysid(subSysid);
				  // The group is committed before its actions are built, because each act's
				  // actgroupid is read from actGroup after this save.
				  jrafSession.beginTransaction();
				  jrafSession.getSession().save(actGroup);
				  jrafSession.commitTransaction();
				  List<Element> actionList=operList.get(i).getChildren("Action");
				  for (int j = 0; j < actionList.size(); j++) {
					  PcmcActBean act=new PcmcActBean();
					  //Act描述为空时用action的name
					  String  actdesc=actionList.get(j).getAttributeValue("desc");
					  if(actdesc==null||actdesc.trim().length()<1){
						  actdesc=actionList.get(j).getAttributeValue("name");
					  }
					  act.setActdesc(actdesc);
					  act.setActgroupid(actGroup.getActgroupid());
					  act.setActname(actionList.get(j).getAttributeValue("name"));
					  // Every saved act gets acttype "1", whatever its element carries.
					  act.setActtype("1");
					  jrafSession.beginTransaction();
					  jrafSession.getSession().save(act);
					  jrafSession.commitTransaction();
				  }
			  }
		  }
		
	}
	
	/**
	 * Returns the id only when exactly one PcmcSubsys row has this short name; none or several
	 * give null.
	 */
	public static Long getSubSysIdByName (String name,JrafSession jrafSession){
		Long subSysId=null;
		String sql="from PcmcSubsys p where p.shortname=:name";
		List<PcmcSubsys> pcmcSubsystems=jrafSession.getSession().createQuery(sql).setParameter("name", name).list();
		if(pcmcSubsystems==null||pcmcSubsystems.size()!=1){
			return null;
		}else{
			return  pcmcSubsystems.get(0).getSubsysid();
		}
	}
	
	
	/**
	 * Returns "0" only when the action element exists and its iswriteXml is exactly "0"; a missing
	 * element or attribute, or any other value such as " 0", gives "1".
	 */
	public static String isWriteXml(String sysName,String oprID,String action){
		Element actionElement=getActionElement(sysName, oprID, action);
		String iswritexml=actionElement==null?null:actionElement.getAttributeValue(ACTION_XML_ISWRITEXML);
		
		//为0时写日志,否则不写
		if(iswritexml!=null&&"0".equals(iswritexml)){
			return "0";
		}else{
			return "1";
		}

	}

	
}
