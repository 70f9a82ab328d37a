/*
 * Caches business dictionary entries from DictService in the JRAF cache under
 * DictParameter_options, grouped by subsystem and dictionary type. loadAll turns each SysDict into
 * an entry map of code, type, i18nCode, subsys and name. It files that entry under the key
 * "sysCode,dictType", in a LinkedHashMap keyed by dictionary code. Lookups reread the cached map
 * and reload it through refresh when it is empty. They then hand the stored entry maps to the
 * inherited getDataObjI18n or getDataOptionsI18n.
 */
package com.valbetor.bimis.pcmc.factory;

import com.valbetor.bimis.pcmc.parameter.dict.bean.SysDict;
import com.valbetor.bimis.pcmc.parameter.dict.service.DictService;
import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.cache.JrafCache;
import com.valbetor.jraf.cache.JrafCacheFactory;
import com.valbetor.jraf.services.AbstractParameter;
import com.valbetor.jraf.util.Log;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 门户业务字典数据
 */
public class DictParameter extends AbstractParameter {
	static private Log log = new Log(DictParameter.class.getName());
	/** 缓存 */
	private Map options = new HashMap();
	/** Jraf缓存 */
	private JrafCache jrafCache = JrafCacheFactory.getInstance();

	/**
	 * 刷新缓存
	 */
	public void refresh() {
		options = new HashMap();
		loadAll();
		jrafCache.setMap(ParameterKeyEnum.DictParameter_options.name(), options);
	}

	/**
	 * 从数据库加载数据至缓存
	 */
	private void loadAll() {
		try {
			log.logDebug("正在加载门户业务字典参数...");
			// The order of this list becomes the order in which options come out, because each
			// group keeps insertion order.
			List<SysDict> list = new DictService().queryDictByParam(null);
			Map<String, Object> commonDict = null;
			if (list != null) {
				for (int i = 0; list != null && i < list.size(); i++) {
					SysDict dict = list.get(i);
					commonDict = new HashMap<String, Object>();
					commonDict.put("code", dict.getDictCode());
					commonDict.put("type", dict.getDictType());
					commonDict.put("i18nCode", dict.getI18nCode());
					commonDict.put("subsys", dict.getSysCode());
					commonDict.put("name", dict.getDictName());

					// 按子系统、字典类型组装map
					String key = genKey(dict.getSysCode(), dict.getDictType());
					Map dtm = (Map) options.get(key);
					if (dtm == null) {
						// 必须用LinkedHashMap,保证map put的顺序与取出的顺序相同
						dtm = new LinkedHashMap();
						options.put(key, dtm);
					}
					// A repeated code within one group replaces the earlier entry but keeps that
					// entry's original position.
					dtm.put(dict.getDictCode(), commonDict);
				}
			}
			log.logDebug("门户业务字典参数加载完成...");
		} catch (Exception ex) {
			// A failure is only logged, and refresh still caches whatever groups were filled
			// before it.
			log.logError(ex);
		}
	}

	/** 
	 * 得到关联对象
	 */
	@SuppressWarnings("unchecked")
	public Map getDataObj(String key, String code) {
		Map ret = new HashMap();
		this.options = jrafCache.getMap(ParameterKeyEnum.DictParameter_options
				.name());
		if (this.options.isEmpty()) {
			refresh();
		}
		if (this.options.containsKey(key)) {
			Map dtm = (Map) this.options.get(key);
			if (dtm.containsKey(code)) {
				Map commonDict = (Map) dtm.get(code);
				// The result maps the code to whatever getDataObjI18n derives from the stored
				// entry map, or stays empty when the group or code is missing.
				ret.put(code, getDataObjI18n(commonDict));
			}
		}

		return ret;
	}

	/**
	 *  从数据库加载门户业务字典数据的参数
	 * @param key  key param1, param2
	 * @return map
	 */
	@SuppressWarnings("unchecked")
	private Map getOptionsFromDb(String key) {
		Map dtm = new TreeMap();
		try {
			String[] keys = key.split(",");
			String sysCode = keys.length > 0 ? keys[0] : null;
			String dictType = keys.length > 1 ? keys[1] : null;
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("sysCode", sysCode);
			param.put("dictType", dictType);
			List<SysDict> list = new DictService().queryDictByParam(param);
			for (int i = 0; list != null && !list.isEmpty() && i < list.size(); i++) {
				SysDict dict = list.get(i);
				dtm.put(dict.getDictCode(), dict.getDictName());
			}
		} catch (Exception ex) {
			log.logError(ex);
		}
		return dtm;
	}

	@SuppressWarnings("unchecked")
	public Map getOptions(String key) {
		LinkedHashMap dtm = new LinkedHashMap();
		this.options = jrafCache.getMap(ParameterKeyEnum.DictParameter_options
				.name());
		try {
			if (this.options.isEmpty()) {
				refresh();
			}
			if (this.options.containsKey(key)) {
				// This cast relies on loadAll creating every group as a LinkedHashMap.
				LinkedHashMap tempMap = (LinkedHashMap) this.options.get(key);
				getDataOptionsI18n(tempMap, dtm, false);
			}
		} catch (Exception ex) {
			log.logError(ex);
		}
		
		return dtm;
	}

	/**
	 * Joins the two parts with a comma, and a null part becomes the text "null", as in "null,sex".
	 */
	private String genKey(String subscd, String paratp) {
		return subscd + "," + paratp;
	}

	public void setDataObj(Map obj) throws BimisException {
	}

	public Map getEnableOptions(String key) {
		LinkedHashMap dtm = new LinkedHashMap();
		this.options = jrafCache.getMap(ParameterKeyEnum.DictParameter_options
				.name());
		try {
			if (this.options.isEmpty()) {
				refresh();
			}
			if (this.options.containsKey(key)) {
				LinkedHashMap tempMap = (LinkedHashMap) this.options.get(key);
				// Behaves the same as getOptions, except that getDataOptionsI18n is called with
				// true instead of false.
				getDataOptionsI18n(tempMap, dtm, true);
			}
		} catch (Exception ex) {
			log.logError(ex);
		}
		return dtm;
	}
}
