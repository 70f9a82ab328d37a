/*
 * Caches user and department lookups from PcmcUser and PcmcDept rows in the JRAF cache under
 * BaseParameter_options. loadall builds up to four TreeMaps under the keys "userid", "usercode",
 * "deptid" and "deptcode", each mapping an id or code to the user or department name. refresh
 * wraps this in a fresh map and stores it. getOptions and getDataObj reread that map from the
 * cache, reload it when it is empty, and use their key argument to pick one of the four maps.
 */
package com.valbetor.bimis.pcmc.factory;

import com.valbetor.bimis.pcmc.db.PcmcDept;
import com.valbetor.bimis.pcmc.db.PcmcUser;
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

public class BaseParameter extends AbstractParameter {

	static private Log log = new Log(BaseParameter.class.getName());

	private Map options = new HashMap();
	
	private JrafCache jrafCache = JrafCacheFactory.getInstance();

	
	/**
	 * 得到代码对象
	 */
	@SuppressWarnings("unchecked")
	public Map getDataObj(String key, String code) {
		// The result holds one entry mapping code to name, or nothing when either the key or the
		// code is not found.
		Map ret = new HashMap();
		this.options = jrafCache.getMap(ParameterKeyEnum.BaseParameter_options.name());
		if (this.options.isEmpty()) {
			// If both tables are empty, no sub-map is created and the cached map stays empty, so
			// every call queries the database again.
			refresh();
		}
		if (this.options.containsKey(key)) {
			Map dtm = (Map) this.options.get(key);
			if (dtm.containsKey(code)) {
				ret.put(code, dtm.get(code));
			}
		}
		return ret;
	}


	public void refresh() {
		options = new HashMap();
		loadall();
		jrafCache.setMap(ParameterKeyEnum.BaseParameter_options.name(),options);

	}

	public void setDataObj(Map obj) throws BimisException {
	}

	@SuppressWarnings("unchecked")
    public Map getOptions(String key) {
		// Returns null for any key other than the four built by loadall, and also null after an
		// exception.
		Map dtm = null;
		this.options = jrafCache.getMap(ParameterKeyEnum.BaseParameter_options.name());
		try {
			if (this.options.isEmpty()) {
				refresh();
			}
			if (this.options.containsKey(key)) {
				dtm = (Map) this.options.get(key);
			} else {
				dtm = null;
			}
		} catch (Exception ex) {
			log.logError(ex);
		}
		return dtm;
	}

	@SuppressWarnings("unchecked")
    private void loadall() {
		JrafSession session = null;
		try {
			session = JrafSession.getCurrentRootSession();
			String hql = "from PcmcUser order by userid";
			Query query = session.getSession().createQuery(hql);
			Iterator params = query.list().iterator();
			String userid = "userid";
			String usercode = "usercode";
			while (params.hasNext()) {
				PcmcUser param = (PcmcUser) params.next();
				Map dtm = (Map) this.options.get(userid);
				if (dtm == null) {
					dtm = new TreeMap();
					this.options.put(userid, dtm);
				}
				// Ids are stored as strings, so getDataObj("userid", "42") matches user id 42, and
				// the TreeMap orders them as text, putting "100" before "42".
				dtm.put(param.getUserid().toString(), param.getUsername());
				Map dtmcode = (Map) this.options.get(usercode);
				if (dtmcode == null) {
					dtmcode = new TreeMap();
					this.options.put(usercode, dtmcode);
				}
				dtmcode.put(param.getUsercode(), param.getUsername());
			}

			hql = "from PcmcDept order by deptid";
			query = session.getSession().createQuery(hql);
			params = query.list().iterator();
			String deptid = "deptid";
			String deptcode = "deptcode";
			while (params.hasNext()) {
				PcmcDept param = (PcmcDept) params.next();
				Map dtm = (Map) this.options.get(deptid);
				if (dtm == null) {
					dtm = new TreeMap();
					this.options.put(deptid, dtm);
				}
				dtm.put(param.getDeptid().toString(), param.getDeptname());
				Map dtmcode = (Map) this.options.get(deptcode);
				if (dtmcode == null) {
					dtmcode = new TreeMap();
					this.options.put(deptcode, dtmcode);
				}
				dtmcode.put(param.getDeptcode(), param.getDeptname());
			}
		} catch (Exception ex) {
			// A failure partway through is only logged, so options keeps the entries added so far
			// and refresh still stores them in the cache.
			log.logError(ex.getMessage());
			log.logError(ex);
		}
	}

	public Map getEnableOptions(String key) {
		return getOptions(key);
	}

}
