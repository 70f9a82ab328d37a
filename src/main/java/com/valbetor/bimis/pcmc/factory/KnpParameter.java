/*
 * Caches parameter codes from PcmcKnpPara rows in the JRAF cache under KnpParameter_options, split
 * by corporation. loadAll builds a three-level map: first corporation code, then "subscd,paratp",
 * then a LinkedHashMap from parameter code to an entry map. Each entry map holds code, type,
 * i18nCode, subsys, name, corpcode, disable and parach. Each lookup rereads the cached map and
 * reloads it when it is empty. It then uses the current user's corporation code from
 * UserAuthenticator to choose the second level, so users of different corporations see different
 * options for the same key.
 */
package com.valbetor.bimis.pcmc.factory;

import com.valbetor.bimis.pcmc.db.PcmcKnpPara;
import com.valbetor.bimis.pcmc.db.PcmcKnpParaHome;
import com.valbetor.bimis.pcmc.db.PcmcKnpParaId;
import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.cache.JrafCache;
import com.valbetor.jraf.cache.JrafCacheFactory;
import com.valbetor.jraf.security.UserAuthenticator;
import com.valbetor.jraf.services.AbstractParameter;
import com.valbetor.jraf.services.JrafSession;
import com.valbetor.jraf.util.Log;
import com.valbetor.jraf.util.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import org.hibernate.Query;

public class KnpParameter extends AbstractParameter {

	static private Log log = new Log(KnpParameter.class.getName());
	private Map<String, Object> options = new HashMap<String, Object>();

	JrafCache jrafCache = JrafCacheFactory.getInstance();

	/**
	 * 重新装载
	 */
	public void refresh() {
		/* 清空容器 */
		options = new HashMap<String, Object>();
		loadAll();
		
		jrafCache.setMap(ParameterKeyEnum.KnpParameter_options.name(),options);
	}

	/**
	 * 加载全部参数
	 */
	@SuppressWarnings("unchecked")
	private void loadAll() {
		try {
			JrafSession session = JrafSession.getCurrentRootSession();
			log.logDebug("正在加载数据字典...");
			// Rows are sorted by subsystem, type and sortno, and because each group is a
			// LinkedHashMap, that sort order is the order in which options are returned.
			String hql = "from PcmcKnpPara u order by id.subscd,id.paratp,sortno";
			Query qu = session.getSession().createQuery(hql);
			Iterator params = qu.list().iterator();
			Map commonDict = null;
			while (params.hasNext()) {
				PcmcKnpPara param = (PcmcKnpPara) params.next();
				PcmcKnpParaId paramId = param.getId();
				String tempCorpcode = paramId.getCorpcode();
				commonDict = new HashMap();
				commonDict.put("code", paramId.getParacd());
				commonDict.put("type", paramId.getParatp());
				commonDict.put("i18nCode", param.getI18nCode());
				commonDict.put("subsys", paramId.getSubscd());
				commonDict.put("name", param.getParana());
				commonDict.put("corpcode", paramId.getCorpcode());
				// Stored as a Boolean, which is true only when the column holds "1" and false for
				// null or any other value.
				commonDict.put("disable", "1".equals(param.getDisable()));
				commonDict.put("parach", param.getParach());

				Map<String, Object> corpcodeMap = (Map<String, Object>) options
						.get(tempCorpcode);
				// Rows with the same corporation code share one second-level map, while lookups
				// skip any user whose corpcode is null or empty.
				if (corpcodeMap == null) {
					corpcodeMap = new HashMap<String, Object>();
					options.put(tempCorpcode, corpcodeMap);
				}
				/* 用于构造Options */
				String key = genKey(param.getId().getSubscd(), param.getId()
						.getParatp());
				Map dtm = (Map) corpcodeMap.get(key);
				if (dtm == null) {
					// 必须用LinkedHashMap,保证map put的顺序与取出的顺序相同
					dtm = new LinkedHashMap();
					corpcodeMap.put(key, dtm);
				}
				// A duplicate paracd within a group replaces the earlier entry in place.
				dtm.put(param.getId().getParacd(), commonDict);

			}
			log.logDebug("数据字典加载完成...");
		} catch (Exception ex) {
			// A failure is only logged, and refresh still caches the rows read before it.
			log.logError(ex);
		}
	}

	/**
	 * 通过代码类型/代码取得参数对象
	 */
	@SuppressWarnings("unchecked")
	public Map getDataObj(String key, String code) {
		Map ret = new HashMap();

		this.options = jrafCache.getMap(ParameterKeyEnum.KnpParameter_options.
				name());
		if (this.options.isEmpty()) {
			refresh();
		}

		// A user without a corporation code gets an empty map, as does an unknown corporation, key
		// or code.
		String corpcode = UserAuthenticator.currentAuthenticator().getUser()
				.getCorpcode();
		if (!StringUtil.isNullOrEmpty(corpcode)) {
			Map<String, Object> corpcodeMap = (Map<String, Object>) this.options
					.get(corpcode);
			if (corpcodeMap != null && corpcodeMap.containsKey(key)) {
				Map dtm = (Map) corpcodeMap.get(key);
				if (dtm.containsKey(code)) {
					Map commonDict = (Map) dtm.get(code);
					ret.put(code, getDataObjI18n(commonDict));
				}
			}
		}

		return ret;
	}

	@SuppressWarnings("unchecked")
	public Map getDataMap(String key, String code) {
		Map ret = new HashMap();
		this.options = jrafCache.getMap(ParameterKeyEnum.KnpParameter_options
				.name());
		if (this.options.isEmpty()) {
			refresh();
		}

		String corpcode = UserAuthenticator.currentAuthenticator().getUser()
				.getCorpcode();
		if (!StringUtil.isNullOrEmpty(corpcode)) {
			Map<String, Object> corpcodeMap = (Map<String, Object>) this.options
					.get(corpcode);
			if (corpcodeMap != null && corpcodeMap.containsKey(key)) {
				Map dtm = (Map) corpcodeMap.get(key);
				if (dtm.containsKey(code)) {
					Map commonDict = (Map) dtm.get(code);
					// Unlike getDataObj, this returns the stored entry map with its raw fields,
					// instead of a one-entry map passed through getDataObjI18n.
					ret = commonDict;
				}
			}
		}
		return ret;
	}

	/**
	 * 得到该类型的数据列表 从数据库查询 []
	 */
	@SuppressWarnings("unchecked")
	private Map getOptionsFromDb(String key) {
		Map dtm = new TreeMap();
		try {
			String[] keys = key.split(",");
			String subscd = keys.length > 0 ? keys[0] : null;
			String paratp = keys.length > 1 ? keys[1] : null;
			Iterator params = PcmcKnpParaHome
					.findByType(
							subscd,
							paratp,
							UserAuthenticator.currentAuthenticator().getUser()
									.getCorpcode());
			if (params == null) {
				return dtm;
			}
			while (params.hasNext()) {
				PcmcKnpPara param = (PcmcKnpPara) params.next();
				dtm.put(param.getId().getParacd(), param.getParana());
			}
		} catch (Exception ex) {
			log.logError(ex);
		}
		return dtm;
	}

	/**
	 * 得到该类型的数据列表 []
	 */
	@SuppressWarnings("unchecked")
	public Map getOptions(String key) {
		LinkedHashMap dtm = new LinkedHashMap();
		this.options = jrafCache.getMap(ParameterKeyEnum.KnpParameter_options.
				name());
		try {
			if (this.options.isEmpty()) {
				refresh();
			}
			// Inside this try, any exception, including one from the authenticator lookup, is
			// logged and dtm is returned as it stands, whereas getDataObj lets such an exception
			// propagate.
			String corpcode = UserAuthenticator.currentAuthenticator().getUser()
					.getCorpcode();
			if (!StringUtil.isNullOrEmpty(corpcode)) {
				Map<String, Object> corpcodeMap = (Map<String, Object>) this.options
						.get(corpcode);
				if (corpcodeMap != null) {
					if (corpcodeMap.containsKey(key)) {
						LinkedHashMap tempMap = (LinkedHashMap) corpcodeMap.get(key);
						// Passes false where getEnableOptions passes true; otherwise the two
						// methods are identical.
						getDataOptionsI18n(tempMap, dtm, false);
					} else {
						// A known corporation without this key yields null, while a missing
						// corporation or corpcode yields an empty map.
						dtm = null;
					}
				}
			}
		} catch (Exception ex) {
			log.logError(ex);
		}
		return dtm;
	}

	/**
	 * Must match the key format that callers pass; for example, subscd "SYS" and paratp "01" give
	 * "SYS,01".
	 */
	private String genKey(String subscd, String paratp) {
		return subscd + "," + paratp;
	}

	public void setDataObj(Map obj) throws BimisException {
	}

	public Map getEnableOptions(String key) {
		LinkedHashMap dtm = new LinkedHashMap();
		this.options = jrafCache.getMap(ParameterKeyEnum.KnpParameter_options.name());
		try {
			if (this.options.isEmpty()) {
				refresh();
			}
			String corpcode = UserAuthenticator.currentAuthenticator().getUser().getCorpcode();
			if (!StringUtil.isNullOrEmpty(corpcode)) {
				Map<String, Object> corpcodeMap = (Map<String, Object>) this.options.get(corpcode);
				if (corpcodeMap != null) {
					if (corpcodeMap.containsKey(key)) {
						LinkedHashMap tempMap = (LinkedHashMap) corpcodeMap.get(key);
						getDataOptionsI18n(tempMap, dtm, true);
					} else {
						dtm = null;
					}
				}
			}
		} catch (Exception ex) {
			log.logError(ex);
		}
		return dtm;
	}
}
