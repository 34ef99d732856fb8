/*
 * Maps each parity mode to a fixed integer code, which the public field and both getters return.
 */
package com.drarara.serialportlib.entity;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 校验类型
 * 
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")// 校验类型

public enum  PARITY {

	NONE(0),//0 无校验
	ODD(1), //1 奇校验
	EVEN(2);//2 偶校验
	
	PARITY(int e){
		parity = e;
	}
	
	public int parity;
	
	public int getParity() {
		return parity;
	}
	
	/**
	 * Static form of getParity(); a null argument throws NullPointerException.
	 */
	static public int getParity(PARITY e) {
		return e.getParity();
	}
}
