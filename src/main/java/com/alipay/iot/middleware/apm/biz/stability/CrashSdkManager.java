/*
 * Helpers used by CrashHandler and CrashReportTask when building crash logs. appendBundleUpdates
 * copies the pipe-separated bundleUpdates entries from the LogContext's extern params onto a
 * logger as param1 to param8. getForegroundState reports foreground, background or unknown from
 * the LifecycleManager. The same redirectTarget is also checked by CrashReportTask and
 * NativeCrashListener2 before their own steps.
 */
package com.alipay.iot.middleware.apm.biz.stability;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.lifecycle.LifecycleManager;
import com.alipay.iot.middleware.network.api.logging.BaseLogger;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.common.logging.api.LogContext;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Method;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-apm", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public final class CrashSdkManager {
    private static final String TAG = "CrashSdkManager";

    public static ChangeQuickRedirect redirectTarget;

    /**
     * Returns the logger it was given, so calls can chain. On any throwable the failure is logged,
     * and the logger comes back unchanged or only partly filled.
     */
    public static BaseLogger appendBundleUpdates(BaseLogger Logger) {
        if (redirectTarget != null) {
            ChangeQuickRedirect changeQuickRedirect = redirectTarget;
            Class<?>[] clsArr = new Class[]{BaseLogger.class};
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Logger}, null, changeQuickRedirect, true,
                    "fillBundleUpdatesToParams(com.alipay.iot.middleware.network.api.logging.BaseLogger)", clsArr, BaseLogger.class);
            if (proxy.isSupported) {
                return (BaseLogger) proxy.result;
            }
        }
        try {
            LogContext logContext = LoggerFactory.getLogContext();
            // getDeclaredMethod looks only at methods declared on the runtime LogContext class. If
            // the method is absent there, it throws, and the catch below handles it.
            Method declaredMethod = logContext.getClass().getDeclaredMethod("getBizExternParams");
            Map map = (Map) declaredMethod.invoke(logContext);
            if (map != null && map.containsKey("bundleUpdates")) {
                String str = (String) map.get("bundleUpdates");
                if (!TextUtils.isEmpty(str)) {
                    // The pipe is escaped because split takes a regex. For example, a|b|c gives
                    // param1=a, param2=b and param3=c; with ten entries, only the first eight are
                    // added.
                    String[] split = str.split("\\|");
                    int min = Math.min(split.length, 8);
                    for (int i = 0; i < min; i++) {
                        Logger.param(String.format("param%d", Integer.valueOf(i + 1)), split[i]);
                    }
                }
            }
        } catch (Throwable th) {
            BioLog.w(TAG, th);
        }
        return Logger;
    }

    /**
     * Uses getFgOrBgState() as its PatchProxy key. It returns unknown when ServiceManager or its
     * LifecycleManager is missing or not yet initialised.
     */
    public static String getForegroundState() {
        if (redirectTarget != null) {
            ChangeQuickRedirect changeQuickRedirect = redirectTarget;
            Class<?>[] clsArr = new Class[0];
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getFgOrBgState()", clsArr, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        ServiceManager serviceManager = ServiceManager.getInstance();
        LifecycleManager lifecycleManager = null;
        if (serviceManager != null && serviceManager.isInited()) {
            lifecycleManager = serviceManager.getLifecycleManager();
        }
        String str = "unknown";
        if (lifecycleManager != null && lifecycleManager.isInited()) {
            str = lifecycleManager.isForeground() ? "foreground" : "background";
        }
        BioLog.d(TAG, "getFgOrBgState()...state:" + str);
        return str;
    }
}
