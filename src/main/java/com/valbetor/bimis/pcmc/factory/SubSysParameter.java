/*
 * Caches the subsystems whose issystem is not "0" as a subsysid-to-cnname map, stored under outer
 * key "1" and published in JrafCache as SubSysParameter_options. getOptions returns that whole map
 * and getDataObj returns one entry of it. Each of them reloads through refresh first when the
 * cached map is empty.
 */
package com.valbetor.bimis.pcmc.factory;

import com.valbetor.bimis.pcmc.db.PcmcSubsys;
import com.valbetor.bimis.pcmc.db.PcmcSubsysHome;
import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.cache.JrafCache;
import com.valbetor.jraf.cache.JrafCacheFactory;
import com.valbetor.jraf.services.AbstractParameter;
import com.valbetor.jraf.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class SubSysParameter extends AbstractParameter {

	private static Log log = new Log(SubSysParameter.class.getName());

    private Map<String, Object> options;
    private JrafCache jrafCache;

	public SubSysParameter() {
        options = new HashMap<String, Object>();
        jrafCache = JrafCacheFactory.getInstance();
	}

	public void refresh() {
		options = new HashMap<String, Object>();
		loadAll();
        jrafCache.setMap(ParameterKeyEnum.SubSysParameter_options.name(), options);
	}

	private void loadAll() {

		log.logDebug("正在加载子系统列表...");

		// The inner map always goes under "1", which is the only outer key the getters read.
		options.put("1", getOptionsFromDb("1"));

		log.logDebug("子系统列表加载完成...");
	}

	public Map getOptions(String key) {
		Map dtm = null;
        options = jrafCache.getMap(ParameterKeyEnum.SubSysParameter_options.name());
		try {
			if (options.isEmpty()) {
				refresh();
			}
			// The key is ignored, and the result is null only when the cached map lacks "1".
			if (!options.containsKey("1"))
				return dtm;
			dtm = (Map) options.get("1");
		} catch (Exception ex) {
			log.logError(ex);
		}
		return dtm;
	}

	private Map getOptionsFromDb(String key) {
		// Ids become string keys in a TreeMap, so ordering is textual: ids 2 and 10 come out as
		// "10" before "2".
		Map dtm = new TreeMap();
		try {

				Iterator params = PcmcSubsysHome.listAll();
				if (params == null)
					return dtm;
				while (params.hasNext()) {
					PcmcSubsys param = (PcmcSubsys) params.next();
					if ("0".equals(param.getIssystem()))
						continue;
					dtm.put(param.getSubsysid().toString(), param.getCnname());
				}
		} catch (Exception ex) {
			log.logError(ex);
		}
		return dtm;
	}

	/*
	 * (non-Javadoc)
	 * @see com.valbetor.jraf.services.AbstractParameter#getDataObj(java.lang.String,
	 * java.lang.String)
	 */
	public Map getDataObj(String key, String code) {
		Map ret = new HashMap();
        options = jrafCache.getMap(ParameterKeyEnum.SubSysParameter_options.name());

		if (options.isEmpty())
			refresh();
		// The key argument is not used here and only code selects the entry, so
		// getDataObj(anything, "3") returns {"3": cnname} when subsystem 3 is listed.
		if (options.containsKey("1")) {
			Map dtm = (Map) options.get("1");
			if (dtm.containsKey(code))
				ret.put(code, dtm.get(code));
		}

		return ret;
	}

	/*
	 * (non-Javadoc)
	 * @see com.valbetor.jraf.services.AbstractParameter#setDataObj(java.util.Map)
	 */
	public void setDataObj(Map obj) throws BimisException {
	}

	public Map getEnableOptions(String key) {
		return getOptions(key);
	}

}
