/*
 * Maps each data-bit setting to its bit count, five through eight, returned by the public field
 * and both getters.
 */
package com.drarara.serialportlib.entity;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 数据位
 * 
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public enum  DATAB {

	CS5(5),
	CS6(6),
	CS7(7),
	CS8(8);
	
	DATAB(int e){
		dataBit = e;
	}
	public int dataBit;
	public int getDataBit() {
		return dataBit;
	}
	
	/**
	 * Static form of the getter; a null argument throws NullPointerException.
	 */
	static public int getDataBit(DATAB e) {
		return e.getDataBit();
	}
}
