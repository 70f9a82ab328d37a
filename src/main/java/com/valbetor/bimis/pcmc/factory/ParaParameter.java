/*
 * Loads every system parameter row through ParamService, keys each SysParam by its parameter code,
 * and publishes that map in the shared JrafCache under the ParaParameter_options name. refresh
 * rebuilds and republishes the map. getOptions, getEnableOptions and getDataObj read the cached
 * map back and call refresh first when it is empty. They return a one-entry map holding the
 * SysParam for the requested code, or an empty map when the code is not present.
 */
package com.valbetor.bimis.pcmc.factory;

import com.valbetor.bimis.pcmc.parameter.para.bean.SysParam;
import com.valbetor.bimis.pcmc.parameter.para.service.ParamService;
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
 * <p>
 * Description: 参数信息数据字典
 * </p>
 */

public class ParaParameter extends AbstractParameter {
	private static Log log = new Log(ParaParameter.class.getName());

	/**
	 * Working copy of the code-to-SysParam map. The getters replace it with the cached map before
	 * every lookup, so the cache, not this field, is the state the methods share.
	 */
	private Map options=new HashMap();

    private JrafCache jrafCache;


	public ParaParameter() {
        jrafCache = JrafCacheFactory.getInstance();
	}

	/**
	 * Swaps in a fresh map before loading so codes from an earlier load do not linger, and
	 * publishes only after loadAll so the cache receives the filled map.
	 */
	public void refresh() {
		options = new HashMap();
		loadAll();
        jrafCache.setMap(ParameterKeyEnum.ParaParameter_options.name(), options);
	}

	/**
	 * 初始缓存
	 */
	private void loadAll() {
		// Any failure in the query or the loop is logged and swallowed, so refresh still publishes
		// whatever was loaded, possibly nothing.
		try {

			log.logDebug("正在加载系统参数.....");

			ParamService service = new ParamService();
			List list = service.queryParamByParam(null);
			Map<String, Object> tmpMap = null;

			// The loop guard treats a null result like an empty list, leaving the map empty.
			for (int i = 0; list != null && i < list.size(); i++) {
				SysParam param = (SysParam) list.get(i);
				tmpMap = new HashMap<String, Object>();
				tmpMap.put("code", param.getParaCode());
				tmpMap.put("i18nCode", param.getI18nCode());
				tmpMap.put("name", param.getParaName());
				tmpMap.put("value", param.getParaValue());

				String key =param.getParaCode();
				Map dtm = (Map) options.get(key);
				if (dtm == null) {
					dtm = new LinkedHashMap();
					options.put(key, param);
				}
				dtm.put(key, param);
			}

			log.logDebug("系统参数加载完成.....");
		} catch (Exception ex) {
			log.logError(ex);
		}
	}

	/* (non-Javadoc)
	 * @see com.valbetor.jraf.services.AbstractParameter#getDataObj(java.lang.String, java.lang.String)
	 */
	public Map getDataObj(String key, String code) {
		Map ret = new HashMap();
        options = jrafCache.getMap(ParameterKeyEnum.ParaParameter_options.name());

		// An empty cached map triggers one reload, and refresh reassigns options, so the lookup
		// below sees the new map. The code argument is not consulted.
		if(options.isEmpty()){
			refresh();
		}

		if (options.containsKey(key)) {
			SysParam param = (SysParam) options.get(key);
			ret.put(key, param);
		}
		return ret;
	}

	private Map getOptionsFromDb(String key) {
		Map dtm = new TreeMap();
		try {

			Map<String, Object> para = new HashMap<String, Object>();
			para.put("paraCode", key);

			ParamService service = new ParamService();
			List list = service.queryParamByParam(para);

			for (int i = 0; list != null && i < list.size(); i++) {
				SysParam param = (SysParam) list.get(i);
				dtm.put(key, param);

			}
		} catch (Exception ex) {
			log.logError(ex);
		}
		return dtm;
	}

	public Map getOptions(String key) {

		Map dtm=new HashMap();

        options = jrafCache.getMap(ParameterKeyEnum.ParaParameter_options.name());
		try {
			if (options.isEmpty()) {
				refresh();
			}

			// Yields {key: SysParam} when the code is cached and an empty map otherwise. Errors
			// are logged and return what was built so far.
			if (options.containsKey(key)) {
				SysParam param = (SysParam) options.get(key);
				dtm.put(key, param);
			}
		} catch (Exception ex) {
			log.logError(ex);
		}
		return dtm;
	}

	private String genKey(String subscd, String paratp) {
		return subscd + "," + paratp;
	}

	/* (non-Javadoc)
	 * @see com.valbetor.jraf.services.AbstractParameter#setDataObj(java.util.Map)
	 */
	public void setDataObj(Map obj) throws BimisException {
	}

	public Map getEnableOptions(String key) {
		return getOptions(key);
	}

}
