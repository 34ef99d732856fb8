package com.alipay.deviceid.tool.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * SharedPreferences 存取工具类
 */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class StorageSharedPref {

	/**
	 * 将 Map 数据写入 SharedPreferences
	 * 
	 * @param context 上下文<code>Context</code>
	 * @param fileName 名称
	 * @param data Map 数据
	 */
	public static void writeDataToSharePreference(Context context, String fileName, Map<String, String> data) {
		// A null map writes nothing. All entries are committed together in one synchronous commit
		// whose result is ignored.
		if (data != null) {
			SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
			if (editor != null) {
				for (String key : data.keySet()) {
					editor.putString(key, data.get(key));
				}
				editor.commit();
			}
		}

	}

	/**
	 * 将指定键值数据写入 SharedPreferences
	 * 
	 * @param context 上下文<code>Context</code>
	 * @param fileName 名称
	 * @param key 键
	 * @param value 值
	 */
	public static void writeDataToSharePreference(Context context, String fileName, String key, String value) {
		
		// A null value skips the write, so an existing stored value stays as it is.
		if (value != null) {
			SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
			if (editor != null) {
				editor.putString(key, value);
				editor.commit();
			}
		}

	}

	/**
	 * 读数据
	 * 
	 * @param context 上下文<code>Context</code>
	 * @param fileName 名称
	 * @param key 键
	 * @param defaultValue 默认值
	 * @return 输出字符串数据
	 */
	public static String getDataFromSharePreference(Context context, String fileName, String key, String defaultValue) {
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		return sp.getString(key, defaultValue);
	}

}
