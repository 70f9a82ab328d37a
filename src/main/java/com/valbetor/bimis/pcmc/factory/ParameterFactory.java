/*
 * Creates parameter objects by type name. The class name configured for a type in ParamsConf is
 * instantiated reflectively and tagged with its type. On initialization, every type listed in the
 * step configuration is created and refreshed so its cache is filled up front.
 */
package com.valbetor.bimis.pcmc.factory;

import com.valbetor.jraf.conf.bimis.ParamsConf;
import com.valbetor.jraf.services.AbstractParameter;
import com.valbetor.jraf.services.AbstractParameterFactory;
import com.valbetor.jraf.services.Initializer;
import com.valbetor.jraf.util.Log;

import java.util.List;

import org.jdom.Element;

public class ParameterFactory extends AbstractParameterFactory implements
		Initializer {
	private static Log log = new Log(ParameterFactory.class.getName());

	public AbstractParameter creatParameter(String type) {
		return null;
	}

	public AbstractParameter getParameter(String type) {
		AbstractParameter param = null;
		try {
			String className = ParamsConf.getInstance()
					.getParamClass(type);
			// Unconfigured types yield null, and reflection errors are logged and also yield null.
			if (className == null)
				return null;
			param = (AbstractParameter) Class.forName(className).newInstance();
			if (param != null) {
				param.setType(type);
			}
		} catch (Exception ex) {
			log
					.logError("初始化参数信息出错，请检查配置文件是否有配置正确： type=" + type,
							ex);
		}
		return param;
	}

	public void onDestroy(Element stepConf) {
	}

	public void onInit(Element stepConf) {
		if (stepConf == null)
			return;
		List paraTypes = stepConf.getChildren("parameterType");

		// Each trimmed parameterType text is one type name, processed in the order the child
		// elements appear.
		for (int i = 0; i < paraTypes.size(); i++) {
			String paraType = ((Element) paraTypes.get(i)).getTextTrim();
			AbstractParameter param = getParameter(paraType);
			param.refresh();
		}
	}

}
