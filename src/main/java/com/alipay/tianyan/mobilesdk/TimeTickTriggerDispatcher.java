/*
 * Keeps a map from business type to tick delegate and fans each tick out to every registered
 * delegate. Registration and removal change the map, which is created lazily on the first accepted
 * registration; until then removal and dispatch return at once. Dispatch runs each delegate in
 * turn on the caller's thread, logs any throwable instead of passing it on, and logs a delegate
 * whose call took longer than TianyanMonitorDelegator.SPEND_LONG_TIME.
 */
package com.alipay.tianyan.mobilesdk;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 用于分发定时开关的分发器
 * 
 */
@MpaasClassInfo(BundleName= "iot-middleware-network", ExportJarName= "api", Level="framework", Product="基础组件")
public class TimeTickTriggerDispatcher {

    /** 代理映射 **/
    private static volatile Map<String, TianyanMonitorDelegator.TimeTickTriggerDelegate> delegates;

    /**
     * 托管一个代理
     * 
     * 注：禁止重复添加
     * 
     * @param bizType
     *            业务类型
     * @param delegate
     */
    static synchronized boolean putTimeTickTriggerDelegate(String bizType, TianyanMonitorDelegator.TimeTickTriggerDelegate delegate) {
        // Rejects a null delegate and a null or empty bizType before the map is touched.
        if (delegate == null || TextUtils.isEmpty(bizType)) {
            return false;
        }
        if (delegates == null) {
            synchronized (TimeTickTriggerDispatcher.class) {
                if (delegates == null) {
                    delegates = new ConcurrentHashMap<String, TianyanMonitorDelegator.TimeTickTriggerDelegate>();
                }
            }
        }
        String maxProcess = LoggerFactory.getProcessInfo().getProcessAlias();
        // The first delegate for a bizType stays; a second one is refused and logged with the
        // process alias rather than replacing it.
        if (delegates.containsKey(bizType)) {
            LoggerFactory.getTraceLogger().warn(TimeTickTriggerDispatcher.class.getSimpleName(), maxProcess + " process, putTimeTickTriggerDelegate, exist: "
                    + bizType);
            return false;
        }

        delegates.put(bizType, delegate);
        LoggerFactory.getTraceLogger().info(TimeTickTriggerDispatcher.class.getSimpleName(), maxProcess + " process, putTimeTickTriggerDelegate: " + bizType);
        return true;
    }

    /**
     * 移除一个已托管的代理
     * 
     * @param bizType
     *            业务类型
     */
    static boolean removeTimeTickTriggerDelegate(String bizType) {
        if (delegates == null) {
            return false;
        }

        // ConcurrentHashMap rejects null keys, so a null bizType throws here once the map exists;
        // an unknown one returns false.
        if (delegates.remove(bizType) == null) {
            LoggerFactory.getTraceLogger().warn(TimeTickTriggerDispatcher.class.getSimpleName(), "removeTimeTickTriggerDelegate, not exist: "
                    + bizType);
            return false;
        }

        LoggerFactory.getTraceLogger().info(TimeTickTriggerDispatcher.class.getSimpleName(), "removeTimeTickTriggerDelegate: " + bizType);
        return true;
    }

    /**
     * 分发定时开关消息
     *
     * @param openOrClose milliseconds since the last dispatched tick
     */
    public static void onTimeTickTrigger(Context context, long openOrClose) {
        if (delegates == null || delegates.size() == 0) {
            return;
        }
        long start = System.currentTimeMillis();
        // The map's iterator is weakly consistent, so delegates added or removed during the loop
        // cause no ConcurrentModificationException.
        for (Map.Entry<String, TianyanMonitorDelegator.TimeTickTriggerDelegate> entry : delegates.entrySet()) {
            String bizType = entry.getKey();
            try {
                entry.getValue().onTimeTickTrigger(bizType, context, openOrClose);
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().error(TimeTickTriggerDispatcher.class.getSimpleName(), "onTimeTickTrigger: " + bizType, t);
            }
            long now = System.currentTimeMillis();
            if (now - start > TianyanMonitorDelegator.SPEND_LONG_TIME) {
                LoggerFactory.getTraceLogger().error(TimeTickTriggerDispatcher.class.getSimpleName(), (now - start) + " spend, onTimeTickTrigger: " + bizType);
            }
            // Resetting start after each delegate makes the check time each delegate alone rather
            // than the loop so far.
            start = now;
        }
    }
}
