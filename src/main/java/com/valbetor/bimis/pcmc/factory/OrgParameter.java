/*
 * Caches legacy parameter lists in the JRAF cache under OrgParameter_options, reading them with
 * plain JDBC from a join of param_master and param_detail. loadAll groups rows by paramname into
 * TreeMaps that map paramcode to parammeanings. refresh builds a fresh map, fills it and then
 * stores it. getOptions and getDataObj reread the cached map, refresh it when it is empty, and
 * return the group named by the key.
 */
package com.valbetor.bimis.pcmc.factory;

import com.valbetor.bimis.pcmc.db.ParamDetail;
import com.valbetor.bimis.pcmc.db.ParamMaster;
import com.valbetor.bimis.pcmc.db.ParamMasterHome;
import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.cache.JrafCache;
import com.valbetor.jraf.cache.JrafCacheFactory;
import com.valbetor.jraf.services.AbstractParameter;
import com.valbetor.jraf.services.JrafSession;
import com.valbetor.jraf.util.Log;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class OrgParameter extends AbstractParameter {

	static private Log log = new Log(OrgParameter.class.getName());

	/**
	 * This instance's view of the cached map. refresh fills a new map and only then puts it in the
	 * cache, so a map taken from the cache is never cleared or filled while another thread reads it.
	 */
	private Map options = new HashMap();

	JrafCache jrafCache = JrafCacheFactory.getInstance();
	
	/**
	 * 从数据库取得选项列表
	 * @param key
	 * @return
	 */
	private Map getOptionsFromDb(String key) {
		Map dtm = new TreeMap();
		try {
			ParamMaster param = ParamMasterHome.findByName(key);
			if (param != null) {
				Set dts = param.getParamDetails();
				if (dts == null) {
					return dtm;
				}
				Iterator its = dts.iterator();
				while (its.hasNext()) {
					ParamDetail dt = (ParamDetail) its.next();
					dtm.put(dt.getParamcode(), dt.getParammeanings());
				}
			}
		} catch (Exception ex) {
			log.logError(ex);
		}
		return dtm;
	}

	@SuppressWarnings("unchecked")
    public Map getOptions(String key) {
		Map dtm = null;
		this.options = jrafCache.getMap(ParameterKeyEnum.OrgParameter_options.name());
		try {
			if (this.options.isEmpty()) {
				refresh();
			}
			// Returns the cached TreeMap for the key, or null for an unknown key or after an
			// exception.
			if (!this.options.containsKey(key)) {
				return dtm;
			} else {
				return (Map) this.options.get(key);
			}
		} catch (Exception ex) {
			log.logError(ex);
			return dtm;
		}
	}

	/**
	 * 重新装载
	 */
	public void refresh() {
		/* 清空容器 */
		this.options = new HashMap();
		loadAll();
		jrafCache.setMap(ParameterKeyEnum.OrgParameter_options.name(),options);
	}

	/**
	 * 加载全部参数
	 */
	@SuppressWarnings("unchecked")
    private void loadAll() {
		try {
			JrafSession session = JrafSession.getCurrentRootSession();
			log.logDebug("正在加载旧参数...");
			String sql = "select * ";
			sql += " from param_master a";
			sql += " ,param_detail b";
			sql += " where a.paramid=b.paramid";
			// The try-with-resources block closes the result set and the statement, but the
			// connection comes from the session and is not closed here.
			try (PreparedStatement ps = session.getConnection().prepareStatement(sql);
					ResultSet rs = ps.executeQuery()) {
				// The SQL sets no order; the TreeMap orders each group by paramcode as text, and a
				// repeated paramcode within one paramname keeps the meaning from the last row.
				while (rs.next()) {
					String key = rs.getString("paramname");
					Map dtm = (Map) this.options.get(key);
					if (dtm == null) {
						dtm = new TreeMap();
						this.options.put(key, dtm);
					}
					dtm.put(rs.getString("paramcode"), rs.getString("parammeanings"));
				}
			}
		} catch (Exception ex) {
			// A failure is only logged, so refresh then caches the groups read so far, and an
			// empty result means the next lookup queries the database again.
			log.logError(ex);
		}
	}

	/**
	 * 得到代码对象
	 */
	@SuppressWarnings("unchecked")
    public Map getDataObj(String key, String code) {
		// The result holds one entry mapping code to meaning, or stays empty when the key or code
		// is unknown.
		Map ret = new HashMap();

		this.options = jrafCache.getMap(ParameterKeyEnum.OrgParameter_options.name());
		if (this.options.isEmpty()) {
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

	public void setDataObj(Map obj) throws BimisException {
	}

	public Map getEnableOptions(String key) {
		return getOptions(key);
	}

}
