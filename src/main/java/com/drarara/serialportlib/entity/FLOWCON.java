/*
 * Maps each flow-control mode to a fixed integer code, which the public field and both getters
 * return.
 */
package com.drarara.serialportlib.entity;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")// 流控（0为不流控，1为硬件流控，2为软件流控）

public enum  FLOWCON {

	NONE(0),//0 不流控
	HARD(1),//1 硬件流控
	SOFT(2);//2 软件流控
	
	FLOWCON(int e){
		flowCon = e;
	}
	public int flowCon;
	public int getFlowCon() {
		return flowCon;
	}
	
	
	/**
	 * Static form of getFlowCon(); a null argument throws NullPointerException.
	 */
	static public int getFlowCon(FLOWCON e) {
		return e.getFlowCon();
	}
}
