/*
 * Keeps a registry from business-type string to ClientAutoEventDelegate and fans
 * foreground/background events out to every registered delegate. TianyanMonitorDelegator calls the
 * package-level put and remove methods, and the framework calls the public onMonitor* methods.
 * Each dispatch runs on the caller's thread and calls the delegates one after another. A delegate
 * that throws is logged and skipped so the rest still run. Any single call that takes longer than
 * TianyanMonitorDelegator.SPEND_LONG_TIME (500 ms) is logged as an error. The map is created on
 * the first successful put, so any dispatch before that returns at once.
 */
package com.alipay.tianyan.mobilesdk;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 用于分发ClientAutoEvent埋点的分发器
 * 
 */
@MpaasClassInfo(BundleName= "iot-middleware-network", ExportJarName= "api", Level="framework", Product="基础组件")
public class ClientAutoEventDispatcher {

    /** 代理映射 **/
    private static volatile Map<String, TianyanMonitorDelegator.ClientAutoEventDelegate> delegates;

    /**
     * 托管一个代理
     * 
     * 注：禁止重复添加
     * 
     * @param bizType
     *            业务类型
     * @param delegate
     */
    static synchronized boolean putClientAutoEventDelegate(String bizType, TianyanMonitorDelegator.ClientAutoEventDelegate delegate) {
        // A null delegate or a null or empty bizType is rejected before the map exists, so a bad
        // first call never allocates it.
        if (delegate == null || TextUtils.isEmpty(bizType)) {
            return false;
        }

        // The method already holds the class monitor because it is static synchronized, so the
        // inner block re-enters the same lock. The volatile field lets the unsynchronized remove
        // and dispatch methods see the map once it is assigned.
        if (delegates == null) {
            synchronized (ClientAutoEventDispatcher.class) {
                if (delegates == null) {
                    delegates = new ConcurrentHashMap<String, TianyanMonitorDelegator.ClientAutoEventDelegate>();
                }
            }
        }

        // The process alias is used only in the log text below.
        String maxProcess = LoggerFactory.getProcessInfo().getProcessAlias();
        
        // The first delegate registered for a bizType is kept and a second put returns false. To
        // replace a delegate, remove it first.
        if (delegates.containsKey(bizType)) {
            LoggerFactory.getTraceLogger().warn(ClientAutoEventDispatcher.class.getSimpleName(), maxProcess + " process, putClientAutoEventDelegate, exist: "
                    + bizType);
            return false;
        }

        delegates.put(bizType, delegate);
        LoggerFactory.getTraceLogger().info(ClientAutoEventDispatcher.class.getSimpleName(), maxProcess + " process, putClientAutoEventDelegate: " + bizType);
        return true;
    }

    /**
     * 移除一个已托管的代理
     * 
     * @param bizType
     *            业务类型
     */
    static boolean removeClientAutoEventDelegate(String bizType) {
        // Returns false if nothing was ever put. Otherwise the method runs without the class lock
        // and relies on ConcurrentHashMap for concurrent access.
        if (delegates == null) {
            return false;
        }

        if (delegates.remove(bizType) == null) {
            LoggerFactory.getTraceLogger().warn(ClientAutoEventDispatcher.class.getSimpleName(), "removeClientAutoEventDelegate, not exist: "
                    + bizType);
            return false;
        }

        LoggerFactory.getTraceLogger().info(ClientAutoEventDispatcher.class.getSimpleName(), "removeClientAutoEventDelegate: " + bizType);
        return true;
    }

    /**
     * 分发onMonitorForeground消息
     * 
     * 备注:每个事件处理耗时不可大于500ms
     * 
     * @param activityName
     * @param now
     */
    public static void onMonitorForeground(Context context, String activityName, long now) {
        // Nothing is registered, so neither the start line nor any delegate call happens.
        if (delegates == null || delegates.size() == 0) {
            return;
        }
        
        LoggerFactory.getTraceLogger().info(ClientAutoEventDispatcher.class.getSimpleName(), "onMonitorForeground, start");
        
        // start is reset after every delegate, so spend measures one delegate's call rather than a
        // running total. For example, with start=1000, a first call ending at 1200 gives spend 200
        // and no log. A second call ending at 1900 gives spend 700, which is over 500, so it is
        // logged with its bizType.
        long start = System.currentTimeMillis();
        // ConcurrentHashMap iteration is weakly consistent, so delegates added or removed during a
        // dispatch may or may not be visited, and no ConcurrentModificationException is thrown.
        for (Map.Entry<String, TianyanMonitorDelegator.ClientAutoEventDelegate> entry : delegates.entrySet()) {
            String bizType = entry.getKey();
            TianyanMonitorDelegator.ClientAutoEventDelegate delegate = entry.getValue();
            
            // Catching Throwable, Errors included, keeps one failing delegate from stopping the
            // loop. The delegate's return value is ignored.
            try {
                delegate.onMonitorForeground(bizType, context, activityName, now);
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().error(ClientAutoEventDispatcher.class.getSimpleName(), "onMonitorForeground: " + bizType, t);
            }
            
            long now2 = System.currentTimeMillis();
            long spend = now2 - start;
            if (spend > TianyanMonitorDelegator.SPEND_LONG_TIME) {
                LoggerFactory.getTraceLogger().error(ClientAutoEventDispatcher.class.getSimpleName(), spend + " spend, onMonitorForeground: "  + bizType);
            }
            start = now2;
        }
    }

    /**
     * 分发onMonitorBackground消息
     * 
     * 备注:每个事件处理耗时不可大于500ms
     * 
     * @param activityName
     * @param now
     */
    public static void onMonitorBackground(Context context, String activityName, long now) {
        if (delegates == null || delegates.size() == 0) {
            return;
        }
        
        // Mirrors onMonitorForeground step for step, including the early return, per-delegate
        // isolation and per-call timing.
        LoggerFactory.getTraceLogger().info(ClientAutoEventDispatcher.class.getSimpleName(), "onMonitorBackground, start");
        
        long start = System.currentTimeMillis();
        for (Map.Entry<String, TianyanMonitorDelegator.ClientAutoEventDelegate> entry : delegates.entrySet()) {
            String bizType = entry.getKey();
            TianyanMonitorDelegator.ClientAutoEventDelegate delegate = entry.getValue();
            
            try {
                delegate.onMonitorBackground(bizType, context, activityName, now);
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().error(ClientAutoEventDispatcher.class.getSimpleName(), "onMonitorBackground: " + bizType, t);
            }
            
            long now2 = System.currentTimeMillis();
            long spend = now2 - start;
            if (spend > TianyanMonitorDelegator.SPEND_LONG_TIME) {
                LoggerFactory.getTraceLogger().error(ClientAutoEventDispatcher.class.getSimpleName(), spend + " spend, onMonitorBackground: "  + bizType);
            }
            start = now2;
        }
    }
    
}
