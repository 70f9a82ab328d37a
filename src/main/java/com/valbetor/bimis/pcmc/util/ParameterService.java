/*
 * Offers static lookups over parameter sets registered with AbstractParameterFactory. Most methods
 * pass a fixed type name ("para", "knp", "dict", "subsys", "subsyscd", "area" or "base") to one of
 * two generic calls. getParameterDataObj fetches entries by key and code, and getDataOptions
 * fetches an option map by key. refresh reloads one type.
 */
package com.valbetor.bimis.pcmc.util;

import com.valbetor.bimis.pcmc.parameter.para.bean.SysParam;
import com.valbetor.jraf.services.AbstractParameter;
import com.valbetor.jraf.services.AbstractParameterFactory;

import java.util.HashMap;
import java.util.Map;

public class ParameterService 
{
	public static Map getParameterDataObj(String type,String key,String code)
	{
		AbstractParameter param = AbstractParameterFactory.getInstance().getParameter(type);
		// An unregistered type yields a new empty HashMap rather than null.
		if(param==null)
			return new HashMap();
		Map m = param.getDataObj(key,code);
		return m;
	}
	
	public static Map getParaDataObj(String key)
	{
		return ParameterService.getParameterDataObj("para",key,null);
	}
	
	public static String getParaDataValue(String key)
	{
		// The "para" map is expected to hold a SysParam under the same key. The result is null
		// when the map is empty or has no entry for the key, and a value of another type throws
		// ClassCastException.
		Map<String,Object> map = getParaDataObj(key);
		if(null!=map && !map.isEmpty()){
			SysParam p = (SysParam)map.get(key);
			if(null==p){
				return null;
			}
			return p.getParaValue();
		}
		return null;
	}
	
	public static Map getKnpDataObj(String key,String code)
	{
		return ParameterService.getParameterDataObj("knp",key,code);
	}
	
	public static Map getDictDataObj(String key,String code)
	{
		return ParameterService.getParameterDataObj("dict",key,code);
	}
	
	public static Map getSubSysDataObj(String subsysId)
	{
		// Sub-system, sub-system code and area lookups all pass the fixed key "1" and put the id
		// in the code argument.
		return ParameterService.getParameterDataObj("subsys","1",subsysId);
	}
	
	public static Map getSubSysCDDataObj(String subsyscd)
	{
		return ParameterService.getParameterDataObj("subsyscd","1",subsyscd);
	}
	
	public static Map getAreaDataObj(String areaNo)
	{
		return ParameterService.getParameterDataObj("area","1",areaNo);
	}

	public static Map getBaseDataObj(String key,String code)
	{
		return ParameterService.getParameterDataObj("base",key,code);
	}
	
	public static Map getDataOptions(String type,String key)
	{
		AbstractParameter param = AbstractParameterFactory.getInstance().getParameter(type);
		if(param==null)
			return new HashMap();
		Map m = param.getOptions(key);
		return m;
	}
	
	public static Map getParaDataOptions(String key)
	{
		return ParameterService.getDataOptions("para",key);
	}

	public static Map getDictDataOptions(String key)
	{
		return ParameterService.getDataOptions("dict",key);
	}
	
	public static Map getKnpDataOptions(String key)
	{
		return ParameterService.getDataOptions("knp",key);
	}
	
	/**
	 * Types without a key dimension request their options with a null key.
	 */
	public static Map getSubsysDataOptions()
	{
		return ParameterService.getDataOptions("subsys",null);
	}
	
	public static Map getSubsysCDDataOptions()
	{
		return ParameterService.getDataOptions("subsyscd",null);
	}	
	
	public static Map getAreaDataOptions()
	{
		return ParameterService.getDataOptions("area",null);
	}
	
	public static Map getBaseDataOptions(String key)
	{
		return ParameterService.getDataOptions("base",key);
	}
	
	public static void refresh(String type)
	{
		// type must name a registered parameter set; unlike the lookups above, there is no
		// empty-result fallback here.
		AbstractParameter param = AbstractParameterFactory.getInstance().getParameter(type);
		param.refresh();
	}
}
