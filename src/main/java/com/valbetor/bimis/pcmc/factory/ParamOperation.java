package com.valbetor.bimis.pcmc.factory;

import com.valbetor.jraf.BimisException;

import java.util.Map;

/**
 * Looks up parameter details by type. Implementations may throw BimisException.
 */
interface ParamOperation {

	/**
	 * 取得参数信息
	 * @param type
	 * @return 参数信息
	 * @throws BimisException
	 */
	public Map getParamDetails(String type) throws BimisException;

}
