package com.drarara.serialportlib.listener;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 状态
 * 
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")// 设备状态

public enum  Status {
	//没有读/写权限
	NO_READ_WRITE_PERMISSION,
	//没有执行权限或打开失败
	NO_TTYDRV_OPEN_FAIL,
	//没有找到相应设备
	NO_SCAN_FAIL,
	//未提供该产品型号的支持
	NO_PRODUCT_SUPPORT
}
