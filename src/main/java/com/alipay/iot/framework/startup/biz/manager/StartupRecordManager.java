package com.alipay.iot.framework.startup.biz.manager;

import android.content.Context;
import android.os.Process;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.iot.middleware.apm.api.SafeModeManager;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 启动时间记录
 */
@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-framework-startup", Product = "portal", Level = "container")
public final class StartupRecordManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * attachBaseContext 的记录时间
     */
    private static long attachBaseContextTime = -1;

    /**
     * super.onCreate 的记录时间
     */
    private static long superOnCreateTime = -1;

    /**
     * Portal内的启动时间消耗
     */
    private static long portalStartupTime = -1;

    /**
     * Plain static writes with no synchronization. Timings never set are reported as -1.
     */
    public static void setAttachBaseContextTime(long time) {
        attachBaseContextTime = time;
    }

    public static void setSuperOnCreateTime(long time) {
        superOnCreateTime = time;
    }

    public static void setPortalStartupTime(long time) {
        portalStartupTime = time;
    }

    /**
     * Reads whatever values the setters have stored so far, so it must be called after them to
     * report complete timings.
     */
    public static void recordFinalPerf(Context context) {
        if (changeQuickRedirect != null) {
            if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "recordFinalPerf(android.content.Context)", new Class[]{Context.class}, Void.TYPE).isSupported) {
                return;
            }
        }
        // All timings, the pid, the process name and the safe-mode state are merged into a single
        // perf entry.
        BioLog.d("RecordManager", "recordFinalPerf()...");
        // 本次所有记录合并为一次
        Map<String, String> params = new HashMap<String, String>(10);
        params.put("pid", String.valueOf(Process.myPid()));
        params.put("attachBaseContext", String.valueOf(attachBaseContextTime));
        params.put("superOnCreate", String.valueOf(superOnCreateTime));
        params.put("processName", AppInfo.getInstance().getProcessName());
        String lastSafeMode = SafeModeManager.getInstance().lastSafeMode(context);
        // param1 is "true" whenever lastSafeMode returned non-null, and param2 carries that raw
        // value, which may be null.
        params.put("param1", lastSafeMode == null ? "false" : "true");
        params.put("param2", lastSafeMode);
        // portalStartupTime is the measured metric value; the other timings travel as string
        // params.
        AlipayLoggerFactory.getPerfLogger().add("portalStartupTime", portalStartupTime).params(params).submit();
    }
}
