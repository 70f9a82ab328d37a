/*
 * Serves area codes and names as selectable options, read from the SysPubArea table and kept in
 * the JRAF cache under the AreaParameter_options key. refresh rebuilds the whole map through
 * loadAll and stores it in the cache. getOptions and getDataObj first reread the map from the
 * cache and call refresh when it is empty, so the first lookup fills it. Every lookup uses the
 * fixed entry "1", so the key argument has no effect.
 */
package com.valbetor.bimis.pcmc.factory;

import com.valbetor.bimis.pcmc.db.SysPubArea;
import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.cache.JrafCache;
import com.valbetor.jraf.cache.JrafCacheFactory;
import com.valbetor.jraf.services.AbstractParameter;
import com.valbetor.jraf.services.JrafSession;
import com.valbetor.jraf.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.hibernate.Query;

public class AreaParameter extends AbstractParameter {

	static private Log log = new Log(AreaParameter.class.getName());

	private Map options = new HashMap();

	private JrafCache jrafCache = JrafCacheFactory.getInstance();

	public void refresh() {
		options = new HashMap();
		loadAll();
		jrafCache.setMap(ParameterKeyEnum.AreaParameter_options.name(),options);
	}

	private void loadAll() {
		JrafSession session = JrafSession.getCurrentRootSession();
		String hql = "from SysPubArea order by sortnum";
		Query query = session.getSession().createQuery(hql);
		Iterator its = query.list().iterator();
		if (its == null) {
			return;
		}
		Map dtm = new TreeMap();
		while (its.hasNext()) {
			SysPubArea area = (SysPubArea) its.next();
			// The TreeMap orders entries by the area number as text, not by sortnum, so area 10
			// sorts before area 9.
			dtm.put(area.getAreano().toString(), area.getAreaname());
		}
		this.options.put("1", dtm);// dtm not null
	}

	@SuppressWarnings("unchecked")
	public Map getOptions(String key) {
		Map dtm = null;
		this.options = jrafCache.getMap(ParameterKeyEnum.AreaParameter_options.name());
		try {
			if (this.options.isEmpty()) {
				refresh();
			}
			if (!this.options.containsKey("1")) {

				return dtm;
			} else {
				return (Map) this.options.get("1");
			}
		} catch (Exception ex) {
			log.logError(ex);
			return dtm;
		}
	}

	@SuppressWarnings("unchecked")
    public Map getDataObj(String key, String code) {
		// The result holds one entry mapping the code to the area name, or stays empty when the
		// code is unknown.
		Map ret = new HashMap();
		this.options =  jrafCache.getMap(ParameterKeyEnum.AreaParameter_options.name());
		if (this.options.isEmpty()) {
			refresh();
		}
		if (this.options.containsKey("1")) {
			Map dtm = (Map) this.options.get("1");
			if (dtm.containsKey(code)) {
				ret.put(code, dtm.get(code));
			}
		}
		return ret;
	}

	public void setDataObj(Map obj) throws BimisException {
	}

	public Map getEnableOptions(String key) {
		return getOptions(key);
	}

}
