/*
 * Supplies custom identity fields keyed by AC codes. The static map holds only the persisted
 * random string from PersistConfig. The dynamic map copies four caller-supplied args and fixes six
 * other keys to empty strings.
 */
package com.alipay.deviceid.apdid.model;

import android.content.Context;

import com.alipay.deviceid.apdid.config.PersistConfig;
import com.alipay.deviceid.tool.other.StringTool;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
/**
 *定制化信息bucket
 *
 */
public class CustomInfoModel {
	public static final String FIELD = "AC";
	public static final String AC1_TID = "AC1";
	public static final String AC2_UTDID = "AC2";
	public static final String AC3_UMID = "AC3";
	public static final String AC4_RANDOM = "AC4";
	public static final String AC5_USERID = "AC5";
	public static final String AC6_TMX_SESSION_ID = "AC6";
	public static final String AC7_CLIENTKEY_FORLOGIN = "AC7";
	public static final String AC8_APPNAME = "AC8";
	public static final String AC9_APPKEY_CLIENT = "AC9";
	public static final String AC10_SUPPLIER_NO = "AC10";
	public static final String AC11_APP_ID = "AC11";


	/**
	 * 获取到不变的定制化信息
	 */
	public static Map<String, String> getStaticCustomInfo(Context context, Map<String, String> args) {
		//生成并存储持久性信息
		Map<String, String> map = new HashMap<String, String>();
		map.put(AC4_RANDOM, PersistConfig.getRandomStr(context));
		return map;
	}

	/**
	 * 获取变化的定制化信息
	 */
	public static Map<String, String> getDynamicCustomInfo(Context context, Map<String, String> args) {
		Map<String, String> map = new HashMap<String, String>();

		// Each AC8 to AC11 value comes straight from args under its plain key name (appName,
		// appKey, supplierNo, appId). Nothing is validated or defaulted here, so a missing arg
		// yields whatever StringTool.getValue returns for it.
		String appName = StringTool.getValue(args, "appName");
		String appKey = StringTool.getValue(args, "appKey");
		String supplierNo = StringTool.getValue(args, "supplierNo");
		String appId = StringTool.getValue(args, "appId");

		//以下各项未获取到参数，留空
		map.put(AC1_TID, "");
		map.put(AC2_UTDID, "");
		map.put(AC3_UMID, "");
		map.put(AC5_USERID, "");
		map.put(AC6_TMX_SESSION_ID, "");
		map.put(AC7_CLIENTKEY_FORLOGIN, "");
		map.put(AC8_APPNAME, appName);
		map.put(AC9_APPKEY_CLIENT, appKey);
		map.put(AC10_SUPPLIER_NO, supplierNo);
		map.put(AC11_APP_ID, appId);
		return map;
	}
}
