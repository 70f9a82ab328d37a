/*
 * Reads option lists from the configuration tree rather than from a database or cache. getOptions
 * finds the node under CONFIG_PATH whose code attribute equals the key and maps each child Field's
 * code attribute to its name attribute. refresh, getDataObj and setDataObj do nothing, so
 * getDataObj always returns an empty map.
 */
package com.valbetor.bimis.pcmc.factory;

import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.conf.BimisConf;
import com.valbetor.jraf.services.AbstractParameter;
import com.valbetor.jraf.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.jdom.Element;

public class CCRPParameter extends AbstractParameter {
	private static Log log = new Log(CCRPParameter.class.getName());

	private static final String CONFIG_PATH = "/config/DataPackage/CCRP/PBC/param";

	@Override
	public Map getOptions(String key) {
		Map ret = new TreeMap();
		try {
			if (null == key || "".equals(key)) {
				return null;
			}
			String xpath = CONFIG_PATH + "/node[@code='" + key + "']";
			Element node = BimisConf.getElement(xpath);
			// Any exception here is logged and the map built so far is returned, whereas a null or
			// empty key returns null instead.
			List options = node.getChildren("Field");
			for (int i = 0; i < options.size(); i++) {
				Element option = (Element) options.get(i);
				ret.put(option.getAttributeValue("code"), option
						.getAttributeValue("name"));
			}
		} catch (Exception ex) {
			log.logError(ex);
		}
		return ret;
	}

	@Override
	public void refresh() {
		// do nothing
	}

	@Override
	public Map getDataObj(String key, String code) {
		Map ret = new HashMap();
		// do nothing
		return ret;
	}

	public void setDataObj(Map obj) throws BimisException {
		// do nothing
	}

	public Map getEnableOptions(String key) {
		return getOptions(key);
	}

}
