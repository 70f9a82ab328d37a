/*
 * Reads option lists straight from the BimisConf XML on every call, with no caching. getOptions
 * turns the Field children of the node whose code matches the key into a code-to-name map. refresh
 * and getDataObj do nothing, and getEnableOptions delegates to getOptions.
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

public class XmlParameter extends AbstractParameter {

	private static Log log = new Log(XmlParameter.class.getName());

	private static final String CONFIG_PATH = "/config/bimisconfig/datacenterparam/Valbetor/datacenter/paramfile[@name='bcrm']/param";

	public Map getOptions(String key) {
		Map ret = new TreeMap();
		try {
			// A null or empty key returns null rather than an empty map.
			if (null == key || "".equals(key))
				return null;
			// For key "X" this selects CONFIG_PATH + "/node[@code='X']". A missing node makes the
			// getChildren call fail, which is logged and yields an empty map.
			String xpath = CONFIG_PATH + "/node[@code='" + key + "']";

			Element node = BimisConf.getElement(xpath);
			List options = node.getChildren("Field");
			for (int i = 0; i < options.size(); i++) {
				Element option = (Element) options.get(i);
				// The TreeMap sorts options by their code attribute, and a repeated code keeps the
				// last name read.
				ret.put(option.getAttributeValue("code"), option
						.getAttributeValue("name"));
			}
		} catch (Exception ex) {
			log.logError(ex);
		}
		return ret;
	}

	public void refresh() {
	}

	/*
	 * (non-Javadoc)
	 * @see com.valbetor.jraf.services.AbstractParameter#getDataObj(java.lang.String,
	 * java.lang.String)
	 */
	public Map getDataObj(String key, String code) {
		Map ret = new HashMap();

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
