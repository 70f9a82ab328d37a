/*
 * Caches the subsystems whose issystem is not "0" as a shortname-to-cnname map. That map sits
 * under the single outer key "1" of a map published in JrafCache as SubSysCDParameter_options.
 * Getters read the cached map and rebuild it through refresh when it is empty. They then return
 * either the whole inner map or one entry of it.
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

public class SubSysCDParameter extends AbstractParameter {

	private static Log log = new Log(SubSysCDParameter.class.getName());

    private Map<String, Map<?, ?>> options;

    private JrafCache jrafCache;

	public SubSysCDParameter() {
        options = new HashMap<String, Map<?, ?>>();
        jrafCache = JrafCacheFactory.getInstance();
	}

	public void refresh() {
		options = new HashMap<String, Map<?, ?>>();
		loadAll();
        jrafCache.setMap(ParameterKeyEnum.SubSysCDParameter_options.name(), options);
	}

	private void loadAll() {
		log.logDebug("正在加载子系统列表...");

		// Only key "1" is ever filled, so lookups that match on the outer key must use it.
		options.put("1", getOptionsFromDb("1"));

		log.logDebug("子系统列表加载完成...");
	}

	public Map<?, ?> getOptions(String key) {
		Map<?, ?> dtm = null;
        options = jrafCache.getMap(ParameterKeyEnum.SubSysCDParameter_options.name());
		try {
			if (options.isEmpty()) {
				refresh();
			}
			// The key argument is ignored: every caller gets the same inner map, or null when the
			// cached map has no "1" entry.
			if (!options.containsKey("1"))
				return dtm;
			dtm = options.get("1");
		} catch (Exception ex) {
			log.logError(ex);
		}
		return dtm;
	}

	private Map<String, String> getOptionsFromDb(String key) {
		// The TreeMap keeps entries sorted by shortname string. An exception mid-iteration is
		// logged and returns the rows read so far.
		Map<String, String> dtm = new TreeMap<String, String>();
		try {

				Iterator<?> params = PcmcSubsysHome.listAll();
				if (params == null)
					return dtm;
				while (params.hasNext()) {
					PcmcSubsys param = (PcmcSubsys) params.next();
					if ("0".equals(param.getIssystem()))
						continue;
					dtm.put(param.getShortname().toString(), param.getCnname());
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
	public Map<?, ?> getDataObj(String key, String code) {
		Map<String, Object> ret = new HashMap<String, Object>();
        options = jrafCache.getMap(ParameterKeyEnum.SubSysCDParameter_options.name()) ;

		if (options.isEmpty())
			refresh();
		// Here key is the outer key, so only "1" matches. For example, getDataObj("1", s) returns
		// {s: cnname} when s is a listed shortname, and an empty map otherwise.
		if (options.containsKey(key)) {
			Map dtm = options.get(key);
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
