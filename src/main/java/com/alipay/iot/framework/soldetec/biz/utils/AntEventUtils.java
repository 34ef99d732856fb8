/*
 * Sends event-log records through the middleware event logger in two ways. antEventLog builds a
 * four-key map, writes it to the local log and reports it at once on the calling thread.
 * eventMsgPack tags a map the caller supplies and hands the report to a serial background
 * executor. Each method first checks the changeQuickRedirect hook and, when the proxy reports the
 * call supported, skips its own body.
 */
package com.alipay.iot.framework.soldetec.biz.utils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 记录AntEvent事件的工具类
 */
@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
public class AntEventUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = AntEventUtils.class.getSimpleName();

    public static void antEventLog(String appId, String serviceCode, String subCode, String subMessage) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{appId, serviceCode, subCode, subMessage}, null, changeQuickRedirect, true, "antEventLog(java.lang.String,java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null arguments are stored as null values, and the map is built fresh on each call, so
        // nothing is shared between reports.
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("serviceCode", serviceCode);
        map.put("subCode", subCode);
        map.put("subMessage", subMessage);
        LogUtils.i(TAG, "[antEventLog]map:" + map);
        AlipayLoggerFactory.getEventLogger().event("1011804", "smile", map);
    }

    /**
     * 给antevent参数打上BPaaS标记后异步上报
     *
     * @param params antevent map
     */
    public static void eventMsgPack(final Map<String, String> params) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{params}, null, changeQuickRedirect, true, "eventMsgPack(java.util.Map)", new Class[]{Map.class}, Void.TYPE).isSupported) {
            return;
        }
        if (params != null) {
            // Writes into the caller's own map and overwrites any existing param1. The same map
            // object is reported later on another thread, so changes the caller makes before the
            // task runs can show up in the report.
            params.put("param1", "SoldeTec");
            ThreadUtils.executeSerially(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void run() {
                    if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    AlipayLoggerFactory.getEventLogger().event("10111139", "smile", params);
                }
            }, "TemplatePos-SpmManager", "TemplatePos-SpmManager");
        }
    }
}
