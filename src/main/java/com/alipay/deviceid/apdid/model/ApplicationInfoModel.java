/*
 * Builds two string maps of app-level facts keyed by short AA codes: a static one meant to be
 * gathered once and a dynamic one gathered on each collection. Both read through the shared
 * AppInfo instance. Both leave out the installed-app and running-app keys entirely whenever
 * MemoryConfig reports privacyAvoid, so consumers must treat those keys as optional rather than
 * empty.
 */
package com.alipay.deviceid.apdid.model;

import android.content.Context;

import com.alipay.deviceid.apdid.collector.AppInfo;
import com.alipay.deviceid.apdid.common.applist.AppListScanner;
import com.alipay.deviceid.apdid.config.MemoryConfig;
import com.alipay.deviceid.tool.other.StringTool;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class ApplicationInfoModel {
	/**
	 * Bucket prefix shared by every key below; each key is this prefix followed by a number.
	 */
	public static final String FIELD = "AA";
	public static final String AA1_APP_PACKAGE = "AA1";//应用包名
	public static final String AA2_APP_VERSION = "AA2";//应用版本
	public static final String AA3_SDK_NAME = "AA3";//sdk名字
	public static final String AA4_SDK_VERSION = "AA4";//sdk版本
	public static final String AA5_APP_LIST_BITMAP = "AA5";//目标安装应用列表
	public static final String AA6_APP_CHANNEL = "AA6";//应用渠道信息
	public static final String AA7_APP_LIST_EXT = "AA7";//新增目标安装应用列表
	public static final String AA8_APP_LAUNCH_TIME = "AA8";//应用启动时间
	public static final String AA9_REP = "AA9";
	public static final String AA10_PUBLIC_KEY = "AA10";//公钥
	public static final String AA11_LOAD_MODULE = "AA11";//加载模块
	public static final String AA12_APP_RUNNING = "AA12";//当前正在运行的应用

	/**
	 * 获取静态信息，获取一次即可
	 */
	public static Map<String, String> getStaticAppInfo(Context context, Map<String, String> args) {
		AppInfo appInfo = AppInfo.getInstance();
		Map<String, String> map = new HashMap<String, String>();
		map.put(AA1_APP_PACKAGE, context.getPackageName());
		map.put(AA2_APP_VERSION, appInfo.getAppVersion(context));
		map.put(AA3_SDK_NAME, "apdid-sdk-token");
		map.put(AA4_SDK_VERSION, "2.0.0.20200717163538");
		// With privacyAvoid on, AA5 is not put at all, so the map has no such key instead of
		// holding an empty value.
		if (!MemoryConfig.getInstance().privacyAvoid()) {
			map.put(AA5_APP_LIST_BITMAP, AppListScanner.getTargetAppList(context));
		}
		map.put(AA10_PUBLIC_KEY, appInfo.getPublicKey(context));
		return map;
	}

	/**
	 * 获取动态信息，每次收集都要执行.
	 */
	public static Map<String, String> getDynamicAppInfo(Context context, Map<String, String> args) {
		AppInfo appInfo = AppInfo.getInstance();
		// Read under the key appChanel exactly as spelled here, so callers must use that spelling
		// in args.
		String appChannel = StringTool.getValue(args, "appChanel");

		Map<String, String> map = new HashMap<String, String>();
		map.put(AA6_APP_CHANNEL, appChannel);
		map.put(AA11_LOAD_MODULE, appInfo.getMapsModule(context));
		if (!MemoryConfig.getInstance().privacyAvoid()) {
			// The extended app list is gzip-compressed by StringTool before it is stored; AA12
			// sits under the same privacyAvoid check and is likewise absent when it is on.
			map.put(AA7_APP_LIST_EXT, StringTool.gzipCompress(AppListScanner.getExAppListDetails(context)));
			map.put(AA12_APP_RUNNING, appInfo.getRunningPackages(context));
		}
		return map;
	}
}
