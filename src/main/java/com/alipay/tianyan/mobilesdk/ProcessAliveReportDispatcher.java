/*
 * Keeps two separate registries of ProcessAliveReportDelegate, primary and secondary, and a
 * boolean flag chooses one at registration and at dispatch. A dispatch asks every delegate in the
 * chosen map for a Bundle and returns them keyed by bizType. Duplicate checks apply within one map
 * only, so the same bizType can sit in both maps. Removal clears it from both. Each delegate call
 * is isolated with try/catch and timed against the 500 ms SPEND_LONG_TIME.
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
 * 用于分发存活性上报的分发器
 * 
 */
@MpaasClassInfo(BundleName= "iot-middleware-network", ExportJarName= "api", Level="framework", Product="基础组件")
public class ProcessAliveReportDispatcher {

	/** 代理映射 **/
	private static volatile Map<String, TianyanMonitorDelegator.ProcessAliveReportDelegate> primaryDelegates;
	/**
	 * Holds delegates registered with isPrimary false. It is created lazily, like the primary map.
	 */
	private static volatile Map<String, TianyanMonitorDelegator.ProcessAliveReportDelegate> secondaryDelegates;
	
	/**
	 * Creates the requested map on first use with double-checked locking on the class monitor.
	 * Only put calls this method, so dispatch and remove can still find either map null.
	 */
	private static Map<String, TianyanMonitorDelegator.ProcessAliveReportDelegate> getDelegateMap(boolean isPrimary) {
		Map<String, TianyanMonitorDelegator.ProcessAliveReportDelegate> delegateMap = null;
		if (isPrimary) {
			if (primaryDelegates == null) {
				synchronized (ProcessAliveReportDispatcher.class) {
					if (primaryDelegates == null) {
						primaryDelegates = new ConcurrentHashMap<String, TianyanMonitorDelegator.ProcessAliveReportDelegate>();
					}
				}
			}
			delegateMap = primaryDelegates;
		} else {
			if (secondaryDelegates == null) {
				synchronized (ProcessAliveReportDispatcher.class) {
					if (secondaryDelegates == null) {
						secondaryDelegates = new ConcurrentHashMap<String, TianyanMonitorDelegator.ProcessAliveReportDelegate>();
					}
				}
			}
			delegateMap = secondaryDelegates;
		}
		return delegateMap;
	}

	/**
	 * 托管一个代理
	 * 
	 * 注：禁止重复添加
	 * 
	 * @param bizType
	 *            业务类型
	 * @param delegate
	 */
	static synchronized boolean putProcessAliveReportDelegate(boolean isPrimary, String bizType, TianyanMonitorDelegator.ProcessAliveReportDelegate delegate) {
		if (delegate == null || TextUtils.isEmpty(bizType)) {
			return false;
		}

		// The chosen map is created here if needed, so a failed validation above never allocates
		// it.
		Map<String, TianyanMonitorDelegator.ProcessAliveReportDelegate> delegateMap = getDelegateMap(isPrimary);
		String maxProcess = LoggerFactory.getProcessInfo().getProcessAlias();
		
		// Duplicates are rejected only within the chosen map.
		if (delegateMap.containsKey(bizType)) {
			LoggerFactory.getTraceLogger().warn(ProcessAliveReportDispatcher.class.getSimpleName(), maxProcess + " process, putProcessAliveReportDelegate, exist: "
					+ bizType);
			return false;
		}

		delegateMap.put(bizType, delegate);
		LoggerFactory.getTraceLogger().info(ProcessAliveReportDispatcher.class.getSimpleName(), maxProcess + " process, putProcessAliveReportDelegate: " + bizType);
		return true;
	}

	/**
	 * 移除一个已托管的代理
	 * 
	 * @param bizType
	 *            业务类型
	 */
	static boolean removeProcessAliveReportDelegate(String bizType) {
		// A null or empty bizType returns false before either map is touched.
		if (TextUtils.isEmpty(bizType)) {
		    return false;
		}
		
		// Both maps are cleared for this bizType. The primary result is kept unless the secondary
		// also held a delegate. So the method returns true if either map had the key: a key only
		// in primary gives a non-null primary result and a null secondary result, which leaves
		// delegate non-null.
		TianyanMonitorDelegator.ProcessAliveReportDelegate delegate = primaryDelegates != null ? primaryDelegates.remove(bizType) : null;

		if (secondaryDelegates != null) {
			TianyanMonitorDelegator.ProcessAliveReportDelegate secondaryDelegate = secondaryDelegates.remove(bizType);
			if (secondaryDelegate != null) {
				delegate = secondaryDelegate;
			}
		}
		
		if (delegate == null) {
			LoggerFactory.getTraceLogger().warn(ProcessAliveReportDispatcher.class.getSimpleName(), "removeProcessAliveReportDelegate, not exist: "
					+ bizType);
			return false;
		}

		LoggerFactory.getTraceLogger().info(ProcessAliveReportDispatcher.class.getSimpleName(), "removeProcessAliveReportDelegate: " + bizType);
		return true;
	}

	/**
	 * 分发onProcessAliveReport消息
	 * 
	 * 备注: 每个回调耗时不可大于500ms
	 * 
	 * @param now
	 * @param isWellDone
	 *            是否是正常结束
	 * @return 存活性上报数据
	 */
	public static Map<String, Bundle> onProcessAliveReport(boolean isPrimary, Context context, long now, boolean isWellDone) {
		// The field is read directly rather than through getDelegateMap, so a dispatch never
		// creates a map. A flag whose map was never filled returns null.
		Map<String, TianyanMonitorDelegator.ProcessAliveReportDelegate> delegateMap = isPrimary ? primaryDelegates : secondaryDelegates;
		if (delegateMap == null || delegateMap.size() == 0) {
			return null;
		}
		
		LoggerFactory.getTraceLogger().info(ProcessAliveReportDispatcher.class.getSimpleName(), "onProcessAliveReport, start");
		
		// A fresh result map is built per call. A delegate that throws leaves no entry for its
		// bizType.
		Map<String, Bundle> datas = new HashMap<String, Bundle>();
		
		long start = System.currentTimeMillis();
		for (Map.Entry<String, TianyanMonitorDelegator.ProcessAliveReportDelegate> entry : delegateMap.entrySet()) {
			String bizType = entry.getKey();
			TianyanMonitorDelegator.ProcessAliveReportDelegate delegate = entry.getValue();
			
			try {
				// isWellDone is passed to each delegate unchanged.
				datas.put(bizType, delegate.onProcessAliveReport(bizType, context, now, isWellDone));
			} catch (Throwable t) {
				LoggerFactory.getTraceLogger().error(ProcessAliveReportDispatcher.class.getSimpleName(), "onProcessAliveReport: " + bizType, t);
			}
			
			long now2 = System.currentTimeMillis();
			long spend = now2 - start;
			// start is advanced after each delegate, so every delegate is measured alone against
			// the 500 ms limit.
			if (spend > TianyanMonitorDelegator.SPEND_LONG_TIME) {
				LoggerFactory.getTraceLogger().error(ProcessAliveReportDispatcher.class.getSimpleName(), spend + " spend, onProcessAliveReport: "  + bizType);
			}
			start = now2;
		}
		return datas;
	}

}
