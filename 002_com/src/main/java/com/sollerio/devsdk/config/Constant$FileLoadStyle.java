package com.sollerio.devsdk.config;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 文件加载方式
 * 
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")// 文件加载方式

public enum Constant$FileLoadStyle {
	FileIndex, // 文件下标
	RowIndex, // 行下标
	Memory, // 内存加载
	/**
	 * None stands for no loading style at all.
	 */
	None // 无
}
