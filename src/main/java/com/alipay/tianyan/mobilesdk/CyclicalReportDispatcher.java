/*
 * Keeps a registry from business-type string to CyclicalReportDelegate and, on each periodic
 * report, asks every delegate for a Bundle. The Bundles are gathered into one map keyed by
 * bizType. Registration and removal come through TianyanMonitorDelegator and follow the same rules
 * as the other dispatchers: no duplicates, and the map is created on the first put. Each delegate
 * call is isolated with try/catch and timed against the 500 ms SPEND_LONG_TIME.
 */
package com.alipay.tianyan.mobilesdk;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 用于分发周期性上报的分发器
 * 
 */
@MpaasClassInfo(BundleName= "iot-middleware-network", ExportJarName= "api", Level="framework", Product="基础组件")
public class CyclicalReportDispatcher {

	/** 代理映射 **/
	private static volatile Map<String, TianyanMonitorDelegator.CyclicalReportDelegate> delegates;

	/**
	 * 托管一个代理
	 * 
	 * 注：禁止重复添加
	 * 
	 * @param bizType
	 *            业务类型
	 * @param delegate
	 */
	static synchronized boolean putCyclicalReportDelegate(String bizType, TianyanMonitorDelegator.CyclicalReportDelegate delegate) {
		// Invalid input returns false without creating the map.
		if (delegate == null || TextUtils.isEmpty(bizType)) {
			return false;
		}

		// Double-checked creation under the class lock that the static synchronized method already
		// holds. The field is volatile so readers outside the lock see the assigned map.
		if (delegates == null) {
			synchronized (CyclicalReportDispatcher.class) {
				if (delegates == null) {
					delegates = new ConcurrentHashMap<String, TianyanMonitorDelegator.CyclicalReportDelegate>();
				}
			}
		}

		String maxProcess = LoggerFactory.getProcessInfo().getProcessAlias();
		
		// A repeat registration for the same bizType returns false and keeps the original
		// delegate.
		if (delegates.containsKey(bizType)) {
			LoggerFactory.getTraceLogger().warn(CyclicalReportDispatcher.class.getSimpleName(), maxProcess + " process, putCyclicalReportDelegate, exist: "
					+ bizType);
			return false;
		}

		delegates.put(bizType, delegate);
		LoggerFactory.getTraceLogger().info(CyclicalReportDispatcher.class.getSimpleName(), maxProcess + " process, putCyclicalReportDelegate: " + bizType);
		return true;
	}

	/**
	 * 移除一个已托管的代理
	 * 
	 * @param bizType
	 *            业务类型
	 */
	static boolean removeCyclicalReportDelegate(String bizType) {
		// Before the first put there is nothing to remove.
		if (delegates == null) {
			return false;
		}

		if (delegates.remove(bizType) == null) {
			LoggerFactory.getTraceLogger().warn(CyclicalReportDispatcher.class.getSimpleName(), "removeCyclicalReportDelegate, not exist: "
					+ bizType);
			return false;
		}

		LoggerFactory.getTraceLogger().info(CyclicalReportDispatcher.class.getSimpleName(), "removeCyclicalReportDelegate: " + bizType);
		return true;
	}

	/**
	 * 分发onCyclicalReport消息
	 * 
	 * 备注: 每个回调耗时不可大于500ms
	 * 
	 * @param now
	 * @return 周期性上报的数据
	 */
	public static Map<String, Bundle> onCyclicalReport(Context context, long now) {
		// Returns null, not an empty map, when no delegate is registered, so callers must check
		// for null.
		if (delegates == null || delegates.size() == 0) {
			return null;
		}
		
		LoggerFactory.getTraceLogger().info(CyclicalReportDispatcher.class.getSimpleName(), "onCyclicalReport, start");
		
		// A fresh map is built on every call and handed to the caller.
		Map<String, Bundle> datas = new HashMap<String, Bundle>();
		
		long start = System.currentTimeMillis();
		for (Map.Entry<String, TianyanMonitorDelegator.CyclicalReportDelegate> entry : delegates.entrySet()) {
			String bizType = entry.getKey();
			TianyanMonitorDelegator.CyclicalReportDelegate delegate = entry.getValue();
			
			try {
				// If the delegate throws, put never runs and that bizType has no entry. A null
				// Bundle returned by a delegate is stored as a null value.
				datas.put(bizType, delegate.onCyclicalReport(bizType, context, now));
			} catch (Throwable t) {
				LoggerFactory.getTraceLogger().error(CyclicalReportDispatcher.class.getSimpleName(), "onCyclicalReport: " + bizType, t);
			}
			
			long now2 = System.currentTimeMillis();
			long spend = now2 - start;
			// Timing is per delegate because start is moved forward after each call. A delegate
			// taking 600 ms is logged even if every other one is fast.
			if (spend > TianyanMonitorDelegator.SPEND_LONG_TIME) {
				LoggerFactory.getTraceLogger().error(CyclicalReportDispatcher.class.getSimpleName(), spend + " spend, onCyclicalReport: "  + bizType);
			}
			start = now2;
		}
		return datas;
	}

}
