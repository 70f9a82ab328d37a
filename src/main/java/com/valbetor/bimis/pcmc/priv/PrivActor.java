/*
 * Backs the permission-maintenance screens. It keeps system categories (MdsPrvBase), modules
 * (MdsPrvFunc), roles (MdsPrvRole), function types (MdsPrvType), page buttons (MdsPrvButn) and the
 * user/role grants on them (MdsPrvDtpr, MdsPrvBtpr). It can also scan the home directory for
 * subsystem folders and JSP pages and read the button list declared in a JSP. Each handler reads
 * its fields from this.req, fills response Data/Record elements, sets error number "0" on success
 * and returns req.getPkg(). Write handlers run in one CommonDao transaction on the "bimis"
 * sub-session and roll back on any exception. Deletes always clear grant and button rows before
 * the type, role, module and category rows they hang from.
 */
package com.valbetor.bimis.pcmc.priv;

import com.valbetor.bimis.pcmc.priv.db.MdsPrvBase;
import com.valbetor.bimis.pcmc.priv.db.MdsPrvBtpr;
import com.valbetor.bimis.pcmc.priv.db.MdsPrvButn;
import com.valbetor.bimis.pcmc.priv.db.MdsPrvDtpr;
import com.valbetor.bimis.pcmc.priv.db.MdsPrvFunc;
import com.valbetor.bimis.pcmc.priv.db.MdsPrvRole;
import com.valbetor.bimis.pcmc.priv.db.MdsPrvType;
import com.valbetor.bimis.pcmc.priv.mybatis.PrivBusiGrantInfo;
import com.valbetor.bimis.pcmc.priv.mybatis.PrivBusiTreeInfo;
import com.valbetor.bimis.pcmc.priv.mybatis.PrivGrantInfo;
import com.valbetor.jraf.db.CommonDao;
import com.valbetor.jraf.security.UserAuthenticator;
import com.valbetor.jraf.services.Actor;
import com.valbetor.jraf.services.BimisUser;
import com.valbetor.jraf.util.FileUtil;
import com.valbetor.jraf.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.hibernate.Query;
import org.jdom.Document;
import org.jdom.Element;

/**
 * 外围系统权限模块Actor.
 */
public class PrivActor extends Actor {
	/**
	 * Logger used only by queryPrvFuncByID and queryPrvPoleByID, which log the exception message
	 * instead of calling catchException.
	 */
	private static Log log = new Log(PrivActor.class);

	/**
	 * Adds no behaviour of its own; the request is handled by Actor.doPost unchanged.
	 */
	@Override
	public Document doPost(Document request) {
		return super.doPost(request);
	}
	
	/**
	 * Returns a page of MdsPrvBase rows filtered by partial matches on bsname and on bscode, the
	 * latter taken from the oldbscode request field; a filter whose value is empty is left out, so
	 * an empty request pages through every row using the request's page info.
	 */
	public Document queryPrvBase() {
		CommonDao commonDao = null;
		try {
			commonDao = new CommonDao(rootSession.getSubSession("bimis"));
			//获取参数
			String bsname = this.req.getReqDataStr("bsname");
			String oldBscode = this.req.getReqDataStr("oldbscode");
			//查询参数拼装
			StringBuffer hql = new StringBuffer();
			// The constant 1 = 1 condition lets every optional filter from getParamHql begin with
			// ' and ' without tracking whether it is the first.
			hql.append("select a from MdsPrvBase a where 1 = 1 ");
			List<String> paramNaList = new ArrayList<String>();
			List<String> paramVaList = new ArrayList<String>();
			// Names and values are appended to the two lists in the same order, so position i of
			// each must stay aligned when both are passed to queryByHqlWithPage.
			hql.append(getParamHql("bsname", "like", "bsname",
					bsname, paramNaList, paramVaList));
			hql.append(getParamHql("bscode", "like", "bscode",
					oldBscode, paramNaList, paramVaList));
			//数据库查询
			Element retEle = commonDao.queryByHqlWithPage(hql + "", paramNaList
					.toArray(), paramVaList.toArray(), this.req.getReqPageInfo());
			//返回结果
			this.req.addRspData(retEle.removeContent());
			//返回成功标志
			setErrorNo("0");
		} catch (Exception ex) {
			catchException(ex);
		}
		return this.req.getPkg();
	}
	
	/**
	 * Loads one level of the module/role tree: with no funccd the root query runs, otherwise the
	 * node query runs for that funccd; both named statements receive the whole request data
	 * wrapped in PrivGrantInfo.
	 */
	public Document queryPrvFuncRole() {
		CommonDao commonDao = null;
		try {
			commonDao = new CommonDao(rootSession.getSubSession("bimis"));
			String funccd = this.req.getReqDataStr("funccd");
			PrivGrantInfo privGrant = new PrivGrantInfo(this.req.getReqData());
			Element retEle = null;
			if(isObjNullOrEmpty(funccd))
				retEle = commonDao.queryByNamedSql("queryPrvTreeRoot", privGrant);
			else
				retEle = commonDao.queryByNamedSql("queryPrvTreeNode", privGrant);
			this.req.addRspData(retEle.removeContent());
			setErrorNo("0");
		} catch (Exception ex) {
			catchException(ex);
		}
		return this.req.getPkg();
	}
	
	/**
	 * Lists MdsPrvType rows with exact matches on funcrl and typetp, ordered by typecd; unlike
	 * queryPrvBase the result is not paged.
	 */
	public Document queryPrvType() {
		CommonDao commonDao = null;
		try {
			commonDao = new CommonDao(rootSession.getSubSession("bimis"));
			//获取参数
			String funcrl = this.req.getReqDataStr("funcrl");
			String typetp = this.req.getReqDataStr("typetp");
			//查询参数拼装
			StringBuffer hql = new StringBuffer();
			hql.append("select a from MdsPrvType a where 1 = 1 ");
			List<String> paramNaList = new ArrayList<String>();
			List<String> paramVaList = new ArrayList<String>();
			hql.append(getParamHql("funcrl", "=", "funcrl", funcrl, paramNaList, paramVaList));
			hql.append(getParamHql("typetp", "=", "typetp", typetp, paramNaList, paramVaList));
			// The order clause has to be appended after all filters, since a filter fragment
			// placed after it would break the HQL.
			hql.append(" order by typecd ");
			//数据库查询
			Element retEle = commonDao.queryByHql(hql + "", paramNaList.toArray(), paramVaList.toArray());
			//返回结果
			this.req.addRspData(retEle.removeContent());
			//返回成功标志
			setErrorNo("0");
		} catch (Exception ex) {
			catchException(ex);
		}
		return this.req.getPkg();
	}
	
	/**
	 * Builds the file tree that the type editor browses level by level: the first call returns the
	 * bscode folder under the home path, and each later call passes a returned typecd (a full file
	 * path) back in to list that folder's children.
	 */
	public Document queryPrvTypeTree() {
		//核心代码，取得文件节点树形结构
		try {
			String bscode = this.req.getReqDataStr("bscode");
			String typecd = this.req.getReqDataStr("typecd");
			//查询系统文件
			File file = null;
			Map reqMap = null;
			List<Map> reqList = new ArrayList<Map>();
			// Root case: one record for the home/bscode folder, with an empty ptypecd marking the
			// top of the tree and childnum counting all entries, files and folders alike.
			if(isObjNullOrEmpty(typecd) == true){
				file = new File(FileUtil.getHomePath());
				file = new File(file.getPath() + "/" +bscode);
				// isUnderWebRoot compares canonical paths, so a bscode or typecd containing '..'
				// that leads outside the home directory yields no records instead of a listing.
				if(file.exists() && file.isDirectory() && isUnderWebRoot(file)){
					reqMap = new HashMap();
					reqMap.put("typecd", file.getPath());
					reqMap.put("typena", bscode);
					reqMap.put("ptypecd", "");
					reqMap.put("childnum", String.valueOf(file.listFiles().length));
					reqMap.put("filetype", "directory");
					reqList.add(reqMap);
				}
			}else{
				// Here typecd is taken as an absolute path, exactly as an earlier response
				// returned it.
				file = new File(typecd);
				if(file.exists() && file.isDirectory() && isUnderWebRoot(file)){
					File[] files = file.listFiles();
					// Two passes over the same listing put all subdirectories ahead of the JSP
					// files in the result; order within each group follows File.listFiles, which
					// is not sorted.
					for(int i=0;i<files.length;i++){
						file = files[i];
						reqMap = new HashMap();
						reqMap.put("typecd", file.getPath());
						reqMap.put("typena", file.getName());
						reqMap.put("ptypecd", typecd);
						if(file.isDirectory()){
							reqMap.put("childnum", String.valueOf(file.listFiles().length));
							reqMap.put("filetype", "directory");
							reqList.add(reqMap);
						}
					}
					for(int i=0;i<files.length;i++){
						file = files[i];
						reqMap = new HashMap();
						reqMap.put("typecd", file.getPath());
						reqMap.put("typena", file.getName());
						reqMap.put("ptypecd", typecd);
						// Only regular files whose names end in .jsp (case-sensitive) become leaf
						// nodes, with childnum 0; other files are dropped from the result.
						if(!file.isDirectory()){
							if(file.getName().endsWith(".jsp")){
								reqMap.put("childnum", "0");
								reqMap.put("filetype", "jspfile");
								reqList.add(reqMap);
							}else {
								//其他文件，不做处理
							}
						}
					}
				}
			}
			// The maps are turned into Data/Record XML by hand because they do not come from
			// CommonDao; removeContent then moves just the Record children, without the Data
			// wrapper, into the response.
			Element dataEle = new Element("Data");
			Element rs = null;
			Element fd = null;
			for (int i = 0; i < reqList.size(); i++) {
				reqMap = reqList.get(i);
				// ***一行的开始******************************
				rs = new Element("Record");
				// ***一个字段的开始******************************
				fd = new Element("typecd");
				fd.setText(reqMap.get("typecd") + "");
				rs.addContent(fd);
				// ***一个字段的结束******************************
				fd = new Element("typena");
				fd.setText(reqMap.get("typena") + "");
				rs.addContent(fd);
				fd = new Element("ptypecd");
				fd.setText(reqMap.get("ptypecd") + "");
				rs.addContent(fd);
				fd = new Element("childnum");
				fd.setText(reqMap.get("childnum") + "");
				rs.addContent(fd);
				fd = new Element("filetype");
				fd.setText(reqMap.get("filetype") + "");
				rs.addContent(fd);
				// ***一行的结束******************************
				dataEle.addContent(rs);
			}
			//返回结果
			this.req.addRspData(dataEle.removeContent());
			//返回成功标志
			setErrorNo("0");
		} catch (Exception ex) {
			catchException(ex);
		}
		return this.req.getPkg();
	}
	
	/**
	 * Reads the permission elements declared by a JSP: only the first line of the file at typecd
	 * is read, and the bracketed list on it is parsed into objtid/objtna pairs.
	 */
	public Document queryPrvButn() {
		//核心代码，取得jsp文件的权限元素
		try {
			String typecd = this.req.getReqDataStr("typecd");
			Map reqMap = null;
			List<Map> reqList = new ArrayList<Map>();
			// A missing typecd, or a path outside the home directory, gives an empty Data result
			// rather than an error.
			if(isObjNullOrEmpty(typecd) == false && isUnderWebRoot(new File(typecd))){
				String butnLine = null;
				try (BufferedReader br = new BufferedReader(new FileReader(new File(typecd)))) {
					butnLine = br.readLine();
				}
				// The greedy pattern spans from the first '[' to the last ']' on the line, and
				// because matching continues after a hit, butnIds keeps the last match found.
				// Example: a first line '<%-- [add:Add;del:Delete] --%>' gives butnIds ['add:Add',
				// 'del:Delete'].
				Pattern p = Pattern.compile("\\[.+\\]"); 
		        Matcher m = p.matcher(butnLine); 
		        String[] butnIds = null;
		        while(m.find()) 
		            butnIds = m.group(0).replace("[", "").replace("]", "").split(";");
		        if(butnIds != null){
		        	for(int i=0;i<butnIds.length;i++){
				        reqMap = new HashMap();
						// Each entry is split at ':'; for 'add:Add' objtid is 'add' and objtna
						// 'Add'. An entry without ':' makes index 1 out of range, and that
						// exception goes to catchException.
						reqMap.put("objtid", butnIds[i].split(":")[0]);
						reqMap.put("objtna", butnIds[i].split(":")[1]);
						reqList.add(reqMap);
					}
		        }
			}
			Element dataEle = new Element("Data");
			Element rs = null;
			Element fd = null;
			for (int j = 0; j < reqList.size(); j++) {
				reqMap = reqList.get(j);
				// ***一行的开始******************************
				rs = new Element("Record");
				// ***一个字段的开始******************************
				fd = new Element("objtid");
				fd.setText(reqMap.get("objtid") + "");
				rs.addContent(fd);
				// ***一个字段的结束******************************
				fd = new Element("objtna");
				fd.setText(reqMap.get("objtna") + "");
				rs.addContent(fd);
				// ***一行的结束******************************
				dataEle.addContent(rs);
			}
			//返回结果
			this.req.addRspData(dataEle.removeContent());
			//返回成功标志
			setErrorNo("0");
		} catch (Exception ex) {
			catchException(ex);
		}
		return this.req.getPkg();
	}
	
	/**
	 * Lists subsystem codes as the names of the top-level folders in the home directory, skipping
	 * the fixed infrastructure folder names; the exclusion match is exact and case-sensitive, so
	 * for example 'web-inf' would still be listed.
	 */
	public Document queryBsCode() {
		//核心代码，取得系统分类信息
		try {
			List<String> basecodeList = new ArrayList<String>();
			//查询系统文件
			File file = new File(FileUtil.getHomePath());
			if(file.exists() && file.isDirectory()) {
				List<String> excludeFile = Arrays.asList(new String[]{"common","include","install","lib","log","WEB-INF"});
				File[] files = file.listFiles();
				for(int j=0;j<files.length;j++){
					if(files[j].exists() && files[j].isDirectory() && !excludeFile.contains(files[j].getName()))
						basecodeList.add(files[j].getName());
				}
			}
			Element dataEle = new Element("Data");
			Element rs = null;
			Element fd = null;
			for (int i = 0; i < basecodeList.size(); i++) {
				// ***一行的开始******************************
				rs = new Element("Record");
				// ***一个字段的开始******************************
				fd = new Element("bscode");
				fd.setText(basecodeList.get(i) + "");
				rs.addContent(fd);
				// ***一行的结束******************************
				dataEle.addContent(rs);
			}
			//返回结果
			this.req.addRspData(dataEle.removeContent());
			//返回成功标志
			setErrorNo("0");
		} catch (Exception ex) {
			catchException(ex);
		}
		return this.req.getPkg();
	}
	
	/**
	 * Returns every PcmcUser row in descending usercode order; the parameter lists stay empty
	 * because the query has no filters.
	 */
	public Document queryPcmcUser() {
		CommonDao commonDao = null;
		try {
			commonDao = new CommonDao(rootSession.getSubSession("bimis"));
			//查询参数拼装
			StringBuffer hql = new StringBuffer();
			List<String> paramNaList = new ArrayList<String>();
			List<String> paramVaList = new ArrayList<String>();
			//数据库查询
			hql.append("select a from PcmcUser a where 1 = 1 ");
			hql.append(" order by usercode desc");
			Element retEle = commonDao.queryByHql(hql + "", paramNaList.toArray(), paramVaList.toArray());
			//返回结果
			this.req.addRspData(retEle.removeContent());
			// 返回成功标志
			setErrorNo("0");
		} catch (Exception ex) {
			catchException(ex);
		}
		return this.req.getPkg();
	}

	/**
	 * Inserts a system category inside a transaction. The duplicate check looks up rows with the
	 * same bscode and rejects the insert only when the first such row also has the same bsname;
	 * the bare Exception thrown then takes the rollback path.
	 */
	public Document addPrvBase() {
		CommonDao commonDao = null;
		try {
			commonDao = new CommonDao(rootSession.getSubSession("bimis"));
			commonDao.beginTransaction();
			MdsPrvBase prvBase = new MdsPrvBase(this.req.getReqData());
			// 判断是否重复
			MdsPrvBase oldPrvBase = new MdsPrvBase();
			oldPrvBase.setBscode(prvBase.getBscode());
			Element element = commonDao.queryByExample(MdsPrvBase.class, oldPrvBase);
			if (element.getChild("Record") != null && element.getChild("Record").getChild("bsname").getText().equals(prvBase.getBsname()))
				throw new Exception();
			commonDao.save(prvBase);
			commonDao.commitTransaction();
			setErrorNo("0");
			setHintMsg("增加系统权限分类成功！");
		} catch (Exception ex) {
			// commonDao is still null if the CommonDao constructor threw; rollBack then fails and
			// the inner catch reports that, while finally still reports the original exception, so
			// both reach catchException.
			try {
				commonDao.rollBack();
			} catch (Exception e) {
				catchException(e);
			} finally {
				catchException(ex);
			}
			// Set after catchException, so these values replace any error number and message it
			// recorded.
			setErrorNo("-1");
			setErrorMsg("增加" + "系统权限分类" + "失败");
		}
		return this.req.getPkg();
	}
	
	/**
	 * 增加功能模块
	 */
	public Document addPrvFunc() {
		CommonDao commonDao = null;
		try {
			commonDao = new CommonDao(rootSession.getSubSession("bimis"));
			commonDao.beginTransaction();
			MdsPrvFunc prvFunc = new MdsPrvFunc(this.req.getReqData());
			commonDao.save(prvFunc);
			commonDao.commitTransaction();
			setErrorNo("0");
			setHintMsg("增加权限模块分类成功！");
		} catch (Exception ex) {
			try {
				commonDao.rollBack();
			} catch (Exception e) {
				catchException(e);
			} finally {
				catchException(ex);
			}
		}
		return this.req.getPkg();
	}
	
	/**
	 * 增加模块角色
	 */
	public Document addPrvRole() {
		CommonDao commonDao = null;
		try {
			commonDao = new CommonDao(rootSession.getSubSession("bimis"));
			commonDao.beginTransaction();
			MdsPrvRole prvRole = new MdsPrvRole(this.req.getReqData());
			// Every role is stored with typeim 'default', overriding any value the request
			// carried; updatePrvRole does the same.
			prvRole.setTypeim("default");
			commonDao.save(prvRole);
			commonDao.commitTransaction();
			setErrorNo("0");
			setHintMsg("增加权限模块角色成功！");
		} catch (Exception ex) {
			try {
				commonDao.rollBack();
			} catch (Exception e) {
				catchException(e);
			} finally {
				catchException(ex);
			}
		}
		return this.req.getPkg();
	}
	
	/**
	 * A bscode change is done as delete-then-insert within one transaction: the row under
	 * oldbscode is removed and the request row is saved under the new key. When oldbscode is
	 * absent or equal to bscode, saveOrUpdate updates in place. Rows in other tables that refer to
	 * the old bscode are not touched here.
	 */
	public Document updatePrvBase() {
		CommonDao commonDao = null;
		try {
			commonDao = new CommonDao(rootSession.getSubSession("bimis"));
			commonDao.beginTransaction();
			MdsPrvBase prvBase = null;
			String bsCode = this.req.getReqDataStr("bscode");
			String oldBsCode = this.req.getReqDataStr("oldbscode");
			if (oldBsCode != null && !bsCode.equals(oldBsCode)) {
				prvBase = new MdsPrvBase(oldBsCode);
				commonDao.delete(prvBase);
			}
			prvBase = new MdsPrvBase(this.req.getReqData());
			commonDao.saveOrUpdate(prvBase);
			commonDao.commitTransaction();
			setErrorNo("0");
			setHintMsg("修改系统权限分类成功！");
		} catch (Exception ex) {
			try {
				commonDao.rollBack();
			} catch (Exception e) {
				catchException(e);
			} finally {
				catchException(ex);
			}
		}
		return this.req.getPkg();
	}
	
	/**
	 * 修改功能模块分类
	 */
	public Document updatePrvFunc() {
		CommonDao commonDao = null;
		try {
			commonDao = new CommonDao(rootSession.getSubSession("bimis"));
			commonDao.beginTransaction();
			MdsPrvFunc prvFunc = null;
			String bscode = this.req.getReqDataStr("bscode");
			String funccd = this.req.getReqDataStr("funccd");
			String oldfunccd = this.req.getReqDataStr("oldfunccd");
			// Same key-change pattern as updatePrvBase with the composite key bscode+funccd; the
			// old row is deleted under the request's bscode paired with oldfunccd.
			if (oldfunccd != null && !funccd.equals(oldfunccd)) {
				prvFunc = new MdsPrvFunc();
				prvFunc.getId().setBscode(bscode);
				prvFunc.getId().setFunccd(oldfunccd);
				commonDao.delete(prvFunc);
			}
			prvFunc = new MdsPrvFunc(this.req.getReqData());
			commonDao.saveOrUpdate(prvFunc);
			commonDao.commitTransaction();
			setErrorNo("0");
			setHintMsg("修改权限模块分类成功！");
		} catch (Exception ex) {
			try {
				commonDao.rollBack();
			} catch (Exception e) {
				catchException(e);
			} finally {
				catchException(ex);
			}
		}
		return this.req.getPkg();
	}
	
	/**
	 * 查询模块分类
	 */
	public Document queryPrvFuncByID() {
		CommonDao commonDao = null;
		try {
			commonDao = new CommonDao(rootSession.getSubSession("bimis"));
			String bscode = this.req.getReqDataStr("bscode");
			String funccd = this.req.getReqDataStr("funccd");
			StringBuffer hql = new StringBuffer();
			List paramValues = new ArrayList();
			List paramNames = new ArrayList();
			hql.append("select a from MdsPrvFunc a where 1 = 1 ");
			// Values are bound as named parameters, and each fragment ends with a space so the
			// next ' and ' clause stays separate.
			if (bscode != null && bscode.trim().length() > 0) {
				hql.append("and bscode =:bscode ");
				paramNames.add("bscode");
				paramValues.add(bscode);
			}
			if (funccd != null && funccd.trim().length() > 0) {
				hql.append("and funccd =:funccd ");
				paramNames.add("funccd");
				paramValues.add(funccd);
			}
			Element retEle = commonDao.queryByHql(hql.toString(), paramNames
					.toArray(), paramValues.toArray());
			this.req.addRspData(retEle.removeContent());
			setErrorNo("0");
			setHintMsg("查询权限模块分类成功");
		} catch (Exception e) {
			setErrorNo("-1");
			setErrorMsg("查询权限模块分类失败");
			log.logError(e.getMessage());
		}
		return this.req.getPkg();
	}
	
	/**
	 * 查询模块角色
	 */
	public Document queryPrvPoleByID() {
		CommonDao commonDao = null;
		try {
			commonDao = new CommonDao(rootSession.getSubSession("bimis"));
			String funcrl = this.req.getReqDataStr("funcrl");
			StringBuffer hql = new StringBuffer();
			List paramValues = new ArrayList();
			List paramNames = new ArrayList();
			hql.append("select a from MdsPrvRole a where 1 = 1 ");
			if (funcrl != null && funcrl.trim().length() > 0) {
				hql.append("and funcrl =:funcrl");
				paramNames.add("funcrl");
				paramValues.add(funcrl);
			}
			Element retElement = commonDao.queryByHql(hql.toString(),
					paramNames.toArray(), paramValues.toArray());
			this.req.addRspData(retElement.removeContent());
			setErrorNo("0");
			setHintMsg("查询角色模块成功");
		} catch (Exception e) {
			setErrorNo("-1");
			setErrorMsg("查询角色模块失败");
			log.logError(e.getMessage());
		}
		return this.req.getPkg();
	}
	
	/**
	 * 修改模块角色
	 */
	public Document updatePrvRole() {
		CommonDao commonDao = null;
		try {
			commonDao = new CommonDao(rootSession.getSubSession("bimis"));
			commonDao.beginTransaction();
			MdsPrvRole prvRole = null;
			String funcrl = this.req.getReqDataStr("funcrl");
			String oldfuncrl = this.req.getReqDataStr("oldfuncrl");
			// Renaming a role deletes only the MdsPrvRole row under oldfuncrl; types, buttons and
			// grants keyed by the old funcrl stay as they were.
			if (oldfuncrl != null && !funcrl.equals(oldfuncrl)) {
				prvRole = new MdsPrvRole();
				prvRole.getId().setFuncrl(oldfuncrl);
				commonDao.delete(prvRole);
			}
			prvRole = new MdsPrvRole(this.req.getReqData());
			prvRole.setTypeim("default");
			commonDao.saveOrUpdate(prvRole);
			commonDao.commitTransaction();
			setErrorNo("0");
			setHintMsg("修改权限模块角色成功！");
		} catch (Exception ex) {
			try {
				commonDao.rollBack();
			} catch (Exception e) {
				catchException(e);
			} finally {
				catchException(ex);
			}
		}
		return this.req.getPkg();
	}

	/**
	 * Applies a batch of edits to one role's function types in a single transaction. First, rows
	 * listed in delTypecds are removed together with their dependent rows. Then every submitted
	 * typecd that also appears in addTypecds or updateTypecds is saved or updated.
	 */
	public Document saveOrUpdatePrvType() {
		CommonDao commonDao = null;
		try {
			commonDao = new CommonDao(rootSession.getSubSession("bimis"));
			commonDao.beginTransaction();
			// typetp '1' marks query-type entries whose grants live in MdsPrvDtpr; '2' marks JSP
			// entries whose buttons and button grants live in MdsPrvButn and MdsPrvBtpr.
			String queryType = "1";//typetp类型，1表示查询
			String jspType = "2";//typetp类型，2表示jsp
			//获取参数
			String typetp = this.req.getReqDataStr("typetp");//typetp类型
			String funcrl = this.req.getReqDataStr("funcrl");//角色权限
			String addTypecds = this.req.getReqDataStr("addTypecds");//功能类型增加的权限功能
			String updateTypecds = this.req.getReqDataStr("updateTypecds");//功能类型更新的权限功能
			String delTypecds = this.req.getReqDataStr("delTypecds");//功能类型删除的权限功能
			// tranStrToList never returns null, so the contains checks below work even when a list
			// parameter is missing.
			List addTypecdList = tranStrToList(addTypecds, ",");
			List updateTypecdList = tranStrToList(updateTypecds, ",");
			List delTypecdList = tranStrToList(delTypecds, ",");
			// typecd and typena children are paired by position, so the request must send them in
			// matching order; a shorter typena list raises IndexOutOfBoundsException, which rolls
			// the whole batch back.
			List<Element> typecdList = this.req.getReqData().getChildren("typecd");//权限功能
			List<Element> typenaList = this.req.getReqData().getChildren("typena");//权限功能
			// 删除该角色关联的所有typecd
			if (delTypecdList != null && !delTypecdList.isEmpty()) {
				// Dependent rows are removed before the MdsPrvType rows they belong to; any typetp
				// other than '1' or '2' skips the dependent deletes and removes only the type
				// rows.
				if(typetp.equals(queryType)) {
					// The HQL mixes a positional parameter for funcrl with a named list for the IN
					// clause; setParameterList binds one value per typecd in the list.
					Query queryObject = commonDao.getSession().createQuery("delete MdsPrvDtpr where funcrl = ? and typecd in(:typecds)");
					queryObject.setParameter(0, funcrl);
					queryObject.setParameterList("typecds", delTypecdList);
					queryObject.executeUpdate();
				}else if(typetp.equals(jspType)) {
					Query queryObject = commonDao.getSession().createQuery("delete MdsPrvButn where funcrl = ? and typecd in(:typecds)");
					queryObject.setParameter(0, funcrl);
					queryObject.setParameterList("typecds", delTypecdList);
					queryObject.executeUpdate();
					queryObject = commonDao.getSession().createQuery("delete MdsPrvBtpr where funcrl = ? and typecd in(:typecds)");
					queryObject.setParameter(0, funcrl);
					queryObject.setParameterList("typecds", delTypecdList);
					queryObject.executeUpdate();
				}
				Query queryObject = commonDao.getSession().createQuery("delete MdsPrvType where funcrl = ? and typecd in(:typecds)");
				queryObject.setParameter(0, funcrl);
				queryObject.setParameterList("typecds", delTypecdList);
				queryObject.executeUpdate();
			}
			MdsPrvType prvType = null;//功能类型表
			for(int i=0;i<typecdList.size();i++) {
				String typecd = typecdList.get(i).getText();
				String typena = typenaList.get(i).getText();
				// Example: typecd children [a, b, c] with addTypecds 'a' and updateTypecds 'b'
				// save a and b; c is ignored even though it was sent.
				if(addTypecdList.contains(typecd) || updateTypecdList.contains(typecd)){
					prvType = new MdsPrvType();
					prvType.getId().setFuncrl(funcrl);
					prvType.getId().setTypecd(typecd);
					prvType.setTypetp(typetp);
					prvType.setTypena(typena);
					prvType.setIstotl("");
					commonDao.saveOrUpdate(prvType);
				}
			}
			commonDao.commitTransaction();
			setErrorNo("0");
			setHintMsg("保存功能类型成功！");
		} catch (Exception ex) {
			try {
				commonDao.rollBack();
			} catch (Exception e) {
				catchException(e);
			} finally {
				catchException(ex);
			}
		}
		return this.req.getPkg();
	}
	
	/**
	 * 保存功能类型和对应的权限元素信息
	 */
	public Document savePrvButn() {
		CommonDao commonDao = null;
		try {
			commonDao = new CommonDao(rootSession.getSubSession("bimis"));
			commonDao.beginTransaction();
			String oldtypecd = this.req.getReqDataStr("oldtypecd");
			// Both paths go through formatString so they are stored relative to the home directory
			// with forward slashes. Example: with home '/srv/app', '/srv/app/sys/a.jsp' becomes
			// '/sys/a.jsp'.
			oldtypecd = formatString(oldtypecd);
			String typecd = this.req.getReqDataStr("typecd");
			typecd = formatString(typecd);
			String typena = this.req.getReqDataStr("typena");
			String funcrl = this.req.getReqDataStr("funcrl");
			//new
			if(!isObjNullOrEmpty(oldtypecd)){
				commonDao.executeBatch("delete MdsPrvType where funcrl = ? and typecd = ?", new Object[]{funcrl, oldtypecd});
				commonDao.executeBatch("delete MdsPrvButn where funcrl = ? and typecd = ?", new Object[]{funcrl, oldtypecd});
				commonDao.executeBatch("delete MdsPrvBtpr where funcrl = ? and typecd = ?", new Object[]{funcrl, oldtypecd});
			}
			//update、new
			commonDao.executeBatch("delete MdsPrvButn where funcrl = ? and typecd = ?", new Object[]{funcrl, typecd});
			// typetp is fixed to '2' because buttons are only kept for JSP types.
			MdsPrvType prvType = new MdsPrvType();
			prvType.getId().setFuncrl(funcrl);
			prvType.getId().setTypecd(typecd);
			prvType.setTypetp("2");
			prvType.setTypena(typena);
			prvType.setIstotl("");
			commonDao.saveOrUpdate(prvType);
			List<Element> objtidList = this.req.getReqData().getChildren("objtid");
			List<Element> objtnaList = this.req.getReqData().getChildren("objtna");
			MdsPrvButn prvButn = null;
			List<MdsPrvButn> prvButnList = new ArrayList<MdsPrvButn>();
			// objtid and objtna children are paired by index; all buttons are collected and
			// inserted by one saveBatch call after the delete above has cleared the old set.
			for(int i=0;i<objtidList.size();i++) {
				String objtid = objtidList.get(i).getText();
				String objtna = objtnaList.get(i).getText();
				prvButn = new MdsPrvButn();
				prvButn.getId().setFuncrl(funcrl);
				prvButn.getId().setTypecd(typecd);
				prvButn.getId().setObjtid(objtid);
				prvButn.setObjtna(objtna);
				prvButnList.add(prvButn);
			}
			commonDao.saveBatch(prvButnList);
			commonDao.commitTransaction();
			setErrorNo("0");
			setHintMsg("保存功能类型、权限要素成功！");
		} catch (Exception ex) {
			try {
				commonDao.rollBack();
			} catch (Exception e) {
				catchException(e);
			} finally {
				catchException(ex);
			}
		}
		return this.req.getPkg();
	}
	
	/**
	 * 删除系统权限分类
	 */
	public Document deletePrvBase() {
		CommonDao commonDao = null;
		try {
			commonDao = new CommonDao(rootSession.getSubSession("bimis"));
			commonDao.beginTransaction();
			List<Element> bscodeList = this.req.getReqData().getChildren("bscode");
			// With no bscode children nothing is deleted, yet the transaction is committed and
			// success is reported.
			if (bscodeList != null && !bscodeList.isEmpty()) {
				List<String> delBsCodeList = new ArrayList<String>();
				for (int i = 0; i < bscodeList.size(); i++) {
					delBsCodeList.add(bscodeList.get(i).getText());
				}
				Query queryObject = null;
				PrivGrantInfo deleteInfo = null;
				// deleteInfo carries only bscode, so each named delete applies to every module and
				// role under that category, clearing child tables before their parents.
				for (String delBsCode : delBsCodeList) {
					// 删除该角色关联的所有数据授权
					deleteInfo = new PrivGrantInfo();
					deleteInfo.setBscode(delBsCode);
					commonDao.deleteByNamedSql("deletePrvDtpr", deleteInfo);
					// 删除该角色关联的所有权限元素授权
					commonDao.deleteByNamedSql("deletePrvBtpr", deleteInfo);
					// 删除该角色关联的所有权限元素
					commonDao.deleteByNamedSql("deletePrvButn", deleteInfo);
					// 删除该角色关联的所有功能类型 
					commonDao.deleteByNamedSql("deletePrvType", deleteInfo);
				}
				// 删除该角色关联的所有角色
				queryObject = commonDao.getSession().createQuery("delete MdsPrvRole where bscode in(:bscode)");
				queryObject.setParameterList("bscode", delBsCodeList);
				queryObject.executeUpdate();
				// 删除该角色关联的所有模块
				queryObject = commonDao.getSession().createQuery("delete MdsPrvFunc where bscode in(:bscode)");
				queryObject.setParameterList("bscode", delBsCodeList);
				queryObject.executeUpdate();
				// 删除该角色关联的所有机构信息
				queryObject = commonDao.getSession().createQuery("delete MdsPrvBase where bscode in(:bscode)");
				queryObject.setParameterList("bscode", delBsCodeList);
				queryObject.executeUpdate();
			}
			commonDao.commitTransaction();
			setErrorNo("0");
			setHintMsg("删除系统权限分类成功！");
		} catch (Exception ex) {
			try {
				commonDao.rollBack();
			} catch (Exception e) {
				catchException(e);
			} finally {
				catchException(ex);
			}
		}
		return this.req.getPkg();
	}
	
	/**
	 * 删除权限模块分类
	 */
	public Document deletePrvFunc() {
		CommonDao commonDao = null;
		try {
			commonDao = new CommonDao(rootSession.getSubSession("bimis"));
			commonDao.beginTransaction();
			String bscode = this.req.getReqDataStr("bscode");
			String funccd = this.req.getReqDataStr("funccd");
			if (!isObjNullOrEmpty(bscode) && !isObjNullOrEmpty(funccd)) {
				// 删除该角色关联的所有授权
				PrivGrantInfo deleteInfo = new PrivGrantInfo();
				deleteInfo.setBscode(bscode);deleteInfo.setFunccd(funccd);
				commonDao.deleteByNamedSql("deletePrvDtpr", deleteInfo);
				commonDao.deleteByNamedSql("deletePrvBtpr", deleteInfo);
				commonDao.deleteByNamedSql("deletePrvButn", deleteInfo);
				commonDao.deleteByNamedSql("deletePrvType", deleteInfo);
				// 删除该角色关联的所有角色
				commonDao.executeBatch("delete MdsPrvRole where bscode = ? and funccd = ?", new Object[]{bscode, funccd});
				// 删除该角色关联的所有模块
				MdsPrvFunc prvFunc = new MdsPrvFunc();
				prvFunc.getId().setBscode(bscode);prvFunc.getId().setFunccd(funccd);
				commonDao.delete(prvFunc);
			}
			commonDao.commitTransaction();
			setErrorNo("0");
			setHintMsg("删除权限模块分类成功！");
		} catch (Exception ex) {
			try {
				commonDao.rollBack();
			} catch (Exception e) {
				catchException(e);
			} finally {
				catchException(ex);
			}
		}
		return this.req.getPkg();
	}
	
	/**
	 * 删除权限模块角色
	 */
	public Document deletePrvRole() {
		CommonDao commonDao = null;
		try {
			commonDao = new CommonDao(rootSession.getSubSession("bimis"));
			commonDao.beginTransaction();
			String funcrl = this.req.getReqDataStr("funcrl");
			if (!isObjNullOrEmpty(funcrl)) {
				// 删除该角色关联的所有数据授权
				commonDao.executeBatch("delete MdsPrvDtpr where funcrl = ?", new Object[]{funcrl});
				// 删除该角色关联的所有权限元素授权
				commonDao.executeBatch("delete MdsPrvBtpr where funcrl = ?", new Object[]{funcrl});
				// 删除该角色关联的所有权限元素
				commonDao.executeBatch("delete MdsPrvButn where funcrl = ?", new Object[]{funcrl});
				// 删除该角色关联的所有功能类型
				commonDao.executeBatch("delete MdsPrvType where funcrl = ?", new Object[]{funcrl});
				// 删除该角色关联的所有角色
				MdsPrvRole prvRole = new MdsPrvRole();
				prvRole.getId().setFuncrl(funcrl);
				commonDao.delete(prvRole);
			}
			commonDao.commitTransaction();
			setErrorNo("0");
			setHintMsg("删除权限模块角色成功！");
		} catch (Exception ex) {
			try {
				commonDao.rollBack();
			} catch (Exception e) {
				catchException(e);
			} finally {
				catchException(ex);
			}
		}
		return this.req.getPkg();
	}
	
	/**
	 * Chooses one of the named tree-level queries from which request fields are filled, from level
	 * 1 when neither bscode nor funcrl is given down to level 6 when funcrl, typetp and typecd are
	 * all given.
	 */
	public Document queryPrvBusiTree() {
		CommonDao commonDao = null;
		try {
			commonDao = new CommonDao(rootSession.getSubSession("bimis"));
			String bscode = this.req.getReqDataStr("bscode");
			String funccd = this.req.getReqDataStr("funccd");
			String funcrl = this.req.getReqDataStr("funcrl");
			String typetp = this.req.getReqDataStr("typetp");
			String typecd = this.req.getReqDataStr("typecd");
			PrivBusiTreeInfo privGrant = new PrivBusiTreeInfo(this.req.getReqData());
			Element retEle = null;
			// The if statements are independent and a later match would overwrite retEle, so their
			// conditions and order go together. Example: bscode 'A' alone runs level 2, bscode 'A'
			// with funccd 'F' runs level 3, and funcrl 'R' with typetp '2' runs the JSP form of
			// level 5. A combination no branch covers, such as bscode with only typetp, leaves
			// retEle null and removeContent throws into catchException.
			if(isObjNullOrEmpty(bscode) && isObjNullOrEmpty(funcrl))
				retEle = commonDao.queryByNamedSql("queryBusiLevel1", privGrant);
			if(!isObjNullOrEmpty(bscode) && isObjNullOrEmpty(funccd) && isObjNullOrEmpty(funcrl) &&
					isObjNullOrEmpty(typetp)&& isObjNullOrEmpty(typecd))
				retEle = commonDao.queryByNamedSql("queryBusiLevel2", privGrant);
			if(!isObjNullOrEmpty(bscode) && !isObjNullOrEmpty(funccd) && isObjNullOrEmpty(funcrl) &&
					isObjNullOrEmpty(typetp)&& isObjNullOrEmpty(typecd))
				retEle = commonDao.queryByNamedSql("queryBusiLevel3", privGrant);
			if(!isObjNullOrEmpty(funcrl) && isObjNullOrEmpty(typetp)&& isObjNullOrEmpty(typecd))
				retEle = commonDao.queryByNamedSql("queryBusiLevel4", privGrant);
			if(!isObjNullOrEmpty(funcrl) && !isObjNullOrEmpty(typetp)&& isObjNullOrEmpty(typecd)
					&& typetp.equals("1"))
				retEle = commonDao.queryByNamedSql("queryBusiLevel5OfStype", privGrant);
			if(!isObjNullOrEmpty(funcrl) && !isObjNullOrEmpty(typetp)&& isObjNullOrEmpty(typecd)
					&& typetp.equals("2"))
				retEle = commonDao.queryByNamedSql("queryBusiLevel5OfJtype", privGrant);
			if(!isObjNullOrEmpty(funcrl) && !isObjNullOrEmpty(typetp)&& !isObjNullOrEmpty(typecd))
				retEle = commonDao.queryByNamedSql("queryBusiLevel6", privGrant);
			this.req.addRspData(retEle.removeContent());
			setErrorNo("0");
		} catch (Exception ex) {
			catchException(ex);
		}
		return this.req.getPkg();
	}
	
	//取得被授权用户清单、或者被排除的用户清单
	public Document queryPrvGrantUser() {
		CommonDao commonDao = null;
		try {
			commonDao = new CommonDao(rootSession.getSubSession("bimis"));
			Element retEle = null;
			String nodetype = this.req.getReqDataStr("nodetype");
			PrivBusiGrantInfo grantInfo = new PrivBusiGrantInfo(this.req.getReqData());
			if(!isObjNullOrEmpty(nodetype)){
				if ("stypecd".equals(nodetype))
					retEle = commonDao.queryByNamedSql("queryStypecdGrantUser", grantInfo);
				else if("butn".equals(nodetype))
					retEle = commonDao.queryByNamedSql("queryButnGrantUser", grantInfo);
				this.req.addRspData(retEle.removeContent());
			}
			setErrorNo("0");
		} catch (Exception ex) {
			catchException(ex);
		}
		return this.req.getPkg();
	}

	//取得被授权角色清单、或者被排除的角色清单
	public Document queryPrvGrantRole() {
		CommonDao commonDao = null;
		try {
			commonDao = new CommonDao(rootSession.getSubSession("bimis"));
			Element retEle = null;
			String nodetype = this.req.getReqDataStr("nodetype");
			PrivBusiGrantInfo grantInfo = new PrivBusiGrantInfo(this.req.getReqData());
			if(!isObjNullOrEmpty(nodetype)){
				if ("stypecd".equals(nodetype))
					retEle = commonDao.queryByNamedSql("queryStypecdGrantRole", grantInfo);
				else if("butn".equals(nodetype))
					retEle = commonDao.queryByNamedSql("queryButnGrantRole", grantInfo);
				this.req.addRspData(retEle.removeContent());
			}
			setErrorNo("0");
		} catch (Exception ex) {
			catchException(ex);
		}
		return this.req.getPkg();
	}
	
	/**
	 * 数据权限授权信息 onsave
	 */
	public Document savePrvGrantInfo() {
		CommonDao commonDao = null;
		try {
			commonDao = new CommonDao(rootSession.getSubSession("bimis"));
			String nodetype = this.req.getReqDataStr("nodetype");
			String funcrl = this.req.getReqDataStr("funcrl");
			String typecd = this.req.getReqDataStr("typecd");
			String objtid = this.req.getReqDataStr("objtid");
			// An empty nodetype returns before the transaction begins and without setting an error
			// number.
			if(isObjNullOrEmpty(nodetype))
				return this.req.getPkg();
			commonDao.beginTransaction();
			if("stypecd".equals(nodetype)){
				// 清除数据
				commonDao.executeBatch("delete MdsPrvDtpr where funcrl = ? and typecd = ?", 
						new Object[]{funcrl, typecd});
				MdsPrvDtpr prvDtpr = null;
				List<MdsPrvDtpr> prvDtprList = new ArrayList<MdsPrvDtpr>();
				List<Element> uGrantList = this.req.getReqData().getChildren("ugranted");
				for(int i=0;i<uGrantList.size();i++) {
					// Entries are 'id/label' strings and only the part before the first '/' is
					// kept as rlopid; for example 'U01/Sales' stores 'U01'. Users (ugranted) get
					// ustype '1' and roles (rgranted) get ustype '2'.
					String rlopid = uGrantList.get(i).getText().split("/")[0];
					prvDtpr = new MdsPrvDtpr();
					prvDtpr.getId().setFuncrl(funcrl);
					prvDtpr.getId().setTypecd(typecd);
					prvDtpr.getId().setUstype("1");
					prvDtpr.getId().setRlopid(rlopid);
					prvDtprList.add(prvDtpr);
				}
				List<Element> rGrantList = this.req.getReqData().getChildren("rgranted");
				for(int i=0;i<rGrantList.size();i++) {
					String rlopid = rGrantList.get(i).getText().split("/")[0];
					prvDtpr = new MdsPrvDtpr();
					prvDtpr.getId().setFuncrl(funcrl);
					prvDtpr.getId().setTypecd(typecd);
					prvDtpr.getId().setUstype("2");
					prvDtpr.getId().setRlopid(rlopid);
					prvDtprList.add(prvDtpr);
				}
				commonDao.saveBatch(prvDtprList);
			}else if("butn".equals(nodetype)){
				// 清除数据
				commonDao.executeBatch("delete MdsPrvBtpr where funcrl = ? and typecd = ? and objtid = ?", 
						new Object[]{funcrl, typecd, objtid});
				MdsPrvBtpr prvBtpr = null;
				List<MdsPrvBtpr> prvBtprList = new ArrayList<MdsPrvBtpr>();
				List<Element> uGrantList = this.req.getReqData().getChildren("ugranted");
				for(int i=0;i<uGrantList.size();i++) {
					String rlopid = uGrantList.get(i).getText().split("/")[0];
					prvBtpr = new MdsPrvBtpr();
					prvBtpr.getId().setFuncrl(funcrl);
					prvBtpr.getId().setTypecd(typecd);
					prvBtpr.getId().setObjtid(objtid);
					prvBtpr.getId().setUstype("1");
					prvBtpr.getId().setRlopid(rlopid);
					prvBtprList.add(prvBtpr);
				}
				List<Element> rGrantList = this.req.getReqData().getChildren("rgranted");
				for(int i=0;i<rGrantList.size();i++) {
					String rlopid = rGrantList.get(i).getText().split("/")[0];
					prvBtpr = new MdsPrvBtpr();
					prvBtpr.getId().setFuncrl(funcrl);
					prvBtpr.getId().setTypecd(typecd);
					prvBtpr.getId().setObjtid(objtid);
					prvBtpr.getId().setUstype("2");
					prvBtpr.getId().setRlopid(rlopid);
					prvBtprList.add(prvBtpr);
				}
				commonDao.saveBatch(prvBtprList);
			}
			commonDao.commitTransaction();
			// 即时生效
			IPriv priv = PrivFactory.getJspPriv();
			priv.clean(); // 清除缓存
			PrivFactory.getSEARCHPriv().clean();
			setErrorNo("0");
			setHintMsg("保存权限授权信息成功！");
		} catch (Exception ex) {
			try {
				commonDao.rollBack();
			} catch (Exception e) {
				catchException(e);
			} finally {
				catchException(ex);
			}
		}
		return this.req.getPkg();
	}
	
	/**
	 * 查询jsp权限详细信息
	 */
	public Document getJSPPriv() {
		try {
			// 请求参数
			String jspname = this.req.getReqDataStr("jsppath");
			// The user code comes from the current authenticator, not from request data.
			BimisUser user = ((UserAuthenticator) UserAuthenticator
					.getAuthenticator()).getUser();
			String usercd = user.getUserCode();
			// 权限验证
			IPriv jspPriv = PrivFactory.getJspPriv();
			Element e = new Element("Data");
			// When JSP permission checking has not started, a single record with hasStart '0' is
			// returned instead of a button list, and no lookup is made.
			if (!jspPriv.hasStart()) {
				this.req.addRspData(new Element("Record").addContent(new Element("hasStart").setText("0")));
				setErrorNo("0");
				return this.req.getPkg();
			}
			// 验证结果
			List<PrivKeyBean> privList = jspPriv.getPriv(jspname, usercd);
			//设置返回参数
			Element recordEle = null;
			PrivKeyBean keyBean = null;
			if (privList != null) {
				for (int i = 0; i < privList.size(); i++) {
					keyBean = privList.get(i);
					recordEle = new Element("Record");
					recordEle.addContent(new Element("objtid").setText(keyBean.getObjtid()));
					recordEle.addContent(new Element("objtna").setText(keyBean.getObjtna()));
					recordEle.addContent(new Element("usercode").setText(keyBean.getUsercode()));
					e.addContent(recordEle);
				}
			}
			this.req.addRspData(e.removeContent());
			setErrorNo("0");
		} catch (Exception e) {
			super.catchException(e);
		}
		return this.req.getPkg();
	}
	
	/**
	 * 查询组织机构权限
	 */
	public Document getSEARCHPriv() {
		try {
			// 请求参数
			String usercd = null;
			BimisUser user = ((UserAuthenticator) UserAuthenticator
					.getAuthenticator()).getUser();
			usercd = user.getUserCode();
			// 权限验证
			IPriv priv = PrivFactory.getSEARCHPriv();
			// 验证结果
			List<PrivKeyBean> privList = priv.getPriv(null, usercd);
			Element e = new Element("Data");
			Element recordEle = new Element("Record");
			PrivKeyBean keyBean = null;
			// A null list yields an empty Data result rather than an exception.
			for (int i = 0; privList != null && i < privList.size(); i++) {
				keyBean = privList.get(i);
				recordEle = new Element("Record");
				recordEle.addContent(new Element("objtid").setText(keyBean.getObjtid()));
				recordEle.addContent(new Element("objtna").setText(keyBean.getObjtna()));
				recordEle.addContent(new Element("usercode").setText(keyBean.getUsercode()));
				e.addContent(recordEle);
			}
			// 设置返回参数
			this.req.addRspData(e.removeContent());
			setErrorNo("0");
		} catch (Exception e) {
			super.catchException(e);
		}
		return this.req.getPkg();
	}
	
	/**
	 * 查询分支机构权限
	 */
	public Document getRolePriv() {
		try {
			// 请求参数：此处的权限调用特殊，不需要指定主表
			IDataPriv idp = PrivFactory.getDataType(IDataPriv.DTYPE_BRCH);
			List<PrivDataBean> privList = idp.getDataPriv(IDataPriv.TYPE_ID);
			String hasStart = idp.hasDataStart() + "";
			// 设置返回参数
			Element queryEle = null;
			if (privList != null && privList.size() > 0) {
				queryEle = DataPrivUtil.getPrivDataXml(privList);
				queryEle.addContent(new Element("hasStart").setText(hasStart));
				this.req.addRspData(queryEle.removeContent());
			} else {
				Element dataEle = new Element("Data");
				dataEle.addContent(new Element("hasStart").setText(hasStart));
				this.req.addRspData(dataEle.removeContent());
			}
			setErrorNo("0");
		} catch (Exception e) {
			super.catchException(e);
		}
		return this.req.getPkg();
	}
	
	/** **************************************工具********************************** */
	// HQL参数式拼装
	private String getParamHql(String keyName, String oper, String key, String value, List<String> paramNaList, List<String> paramVaList) {
		String paramHql = "";
		if (!isObjNullOrEmpty(value)) {
			if ("like".equals(oper))
				value = "%" + value + "%";
			paramHql = " and " + keyName + " " + oper + " :" + key + " ";
			paramNaList.add(key);
			paramVaList.add(value);
		}
		return paramHql;
	}
	// 判断文件是否位于系统目录之下
	private boolean isUnderWebRoot(File target) throws IOException {
		File base = new File(FileUtil.getHomePath());
		String basePath = base.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return targetPath.equals(basePath) || targetPath.startsWith(prefix);
	}
	// 判断是否为空
	private boolean isObjNullOrEmpty(Object obj) {
		if (obj == null || "".equals(obj) || "null".equalsIgnoreCase(obj.toString()))
			return true;
		return false;
	}
	// string转list
	private List tranStrToList(String str, String regex) {
		List list = new ArrayList();
		if (isObjNullOrEmpty(str))
			return list;
		Object[] obj = str.split(regex);
		for (int j = 0; j < obj.length; j++)
			list.add(obj[j].toString());
		return list;
	}
	// 文件名称处理
	private String formatString(String str) {
		String homePath = FileUtil.getHomePath();
		String bimisPath = new File(homePath).getPath();
		if(str.startsWith(bimisPath))
			str = str.substring(str.indexOf(bimisPath) + bimisPath.length()).replace("\\", "/");
		return str;
	}
}
