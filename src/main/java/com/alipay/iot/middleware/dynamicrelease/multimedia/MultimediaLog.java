/*
 * Builds behaviour-log records for multimedia statistics from a seed id, a case id and an ordered
 * map of values. logEvent and logClick differ only in which logger call they choose, and both go
 * through the private log method. That method tags each record with BIZ_PRO as both app id and
 * behaviour product, at logger level 2. Map values fill param1, param2 and param3 in iteration
 * order, which is why a LinkedHashMap is taken, and later entries become ext params keyed by their
 * map key. A null or empty map produces no record.
 */
package com.alipay.iot.middleware.dynamicrelease.multimedia;

import com.alibaba.fastjson.JSON;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.common.biz.utils.AppUtils;

import java.util.LinkedHashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class MultimediaLog {
    /**
     * Used as both the app id and the behaviour product of every record this class logs.
     */
    public static final String BIZ_PRO = "APMultiMedia";
    public static ChangeQuickRedirect instantRunPatch;

    /**
     * Static-only helper, so instances are never created.
     */
    private MultimediaLog() {
    }

    private static void log(String _C, String _T, LinkedHashMap<String, String> _D, boolean actionFlag) {
        if (instantRunPatch != null) {
            // The boolean reaches the patch as a byte: 1 for click and 0 for event.
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{_C, _T, _D, actionFlag ? (byte) 1 : (byte) 0}, null, instantRunPatch, true, "log(java.lang.String,java.lang.String,java.util.LinkedHashMap,boolean)", new Class[]{String.class, String.class, LinkedHashMap.class, Boolean.TYPE}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        Behavor behavor = new Behavor();
        behavor.setAppID(MultimediaLog.BIZ_PRO);
        behavor.setBehaviourPro(MultimediaLog.BIZ_PRO);
        behavor.setUserCaseID(_T);
        behavor.setSeedID(_C);
        behavor.setLoggerLevel(2);
        // All param filling and the logging itself sit inside this check, so a null or empty map
        // drops the record entirely.
        if (_D != null && !_D.isEmpty()) {
            int index = 0;
            // Keys of the first three entries are discarded. For example, {a=1,b=2,c=3,d=4} gives
            // param1 1, param2 2, param3 3 and ext param d=4.
            for (Map.Entry<String, String> entry : _D.entrySet()) {
                if (index == 0) {
                    behavor.setParam1(entry.getValue());
                    index++;
                } else if (index == 1) {
                    behavor.setParam2(entry.getValue());
                    index++;
                } else if (index == 2) {
                    behavor.setParam3(entry.getValue());
                    index++;
                } else {
                    behavor.addExtParam(entry.getKey(), entry.getValue());
                }
            }
            // 这里用String.empty解决了配置中，param2/param3未配置使用的问题，导致param2和param3的位置不准确
            while (index < 2) {
                switch (index) {
                    case 1:
                        behavor.setParam2("");
                        index++;
                        break;
                    case 2:
                        behavor.setParam3("");
                        index++;
                }
            }
            // Clicks go to click(), and other records go to event() under the event id "event".
            if (actionFlag) {
                // call APMB API
                LoggerFactory.getBehavorLogger().click(behavor);
            } else {
                // call APMB API
                LoggerFactory.getBehavorLogger().event("event", behavor);
            }
            // JSON dump of the record, written only when AppUtils reports a debug build.
            if (AppUtils.isDebug()) {
                LoggerFactory.getTraceLogger().debug("MMStatistics", JSON.toJSONString(behavor));
            }
        }
    }

    /**
     * log Event
     */
    public static void logEvent(String _C, String _T, LinkedHashMap<String, String> _D) {
        if (instantRunPatch != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{_C, _T, _D}, null, instantRunPatch, true, "logEvent(java.lang.String,java.lang.String,java.util.LinkedHashMap)", new Class[]{String.class, String.class, LinkedHashMap.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        log(_C, _T, _D, false);
    }

    /**
     * log click event
     */
    public static void logClick(String _C, String _T, LinkedHashMap<String, String> _D) {
        if (instantRunPatch != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{_C, _T, _D}, null, instantRunPatch, true, "logClick(java.lang.String,java.lang.String,java.util.LinkedHashMap)", new Class[]{String.class, String.class, LinkedHashMap.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        log(_C, _T, _D, true);
    }
}
