package com.alipay.deviceid.tool.storage;

import com.alipay.deviceid.tool.other.StringTool;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 系统属性数据类
 */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class StorageSystem {

	/**
	 * 从系统属性读取数据
	 * 
	 * @param key 字段
	 * @return 字段值
	 */
	public static String readDataFromSettings(String key) {
		// Reads a JVM system property, not an Android one; returns null when unset.
		return System.getProperty(key);
	}

	/**
	 * 将数据以字段、值形式写入系统属性
	 * 
	 * @param key 字段
	 * @param value 值
	 */
	public static void writeDataToSettings(String key, String value) {
		// Blank values are ignored, so this cannot clear or blank out a property.
		if (StringTool.isNotBlank(value)) {
			System.setProperty(key, value);
		}
	}
}
