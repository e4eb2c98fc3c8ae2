package com.dratetia.vdop.ser.report;

import java.util.Map;

/**
 * 树接口，处理一个个的数据记录，回调用的
 * 
 * 
 */
public interface TreeInterface {
	/**
	 * 处理一行数据
	 * 
	 * @param map
	 */
	public void processMap(Map map);
	/**
	 * 处理完了，一些收尾工作
	 * @param map 最后一行的数据
	 * @param end 是否结束
	 */
	public void processEnd(Map map,boolean end);
}
