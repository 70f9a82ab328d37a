package com.valbetor.bimis.pcmc.flow;

/**
 * 流程工厂（根据参数获取一个流程对像，返回流程IFlow唯一实现）
 * 
 */
public class FlowFactory {
	public FlowFactory() {

	}

	/**
	 * 根据参数获取一个流程对像
	 * 
	 * @param flowid
	 * @param bscode
	 * @param funccd
	 * @param objscd
	 * @return
	 */
	public static IFlow getFlow(Long flowid, String bscode, String funccd,
			String objscd) {
		// Every call builds a new FlowImpl; nothing is cached between calls.
		return new FlowImpl(flowid, bscode, funccd, objscd);
	}
}
