/*
 * Maps each stop-bit setting to its count, one or two, returned by the field and both getters.
 */
package com.drarara.serialportlib.entity;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 停止位
 * 
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")// 停止位

public enum  STOPB {

	B1(1),
	B2(2);
	
	STOPB(int e){
		stopBit = e;
	}
	public int stopBit;
	public int getStopBit() {
		return stopBit;
	}
	
	/**
	 * Static form of getStopBit(); a null argument throws NullPointerException.
	 */
	static public int getStopBit(STOPB e) {
		return e.getStopBit();
	}
}
