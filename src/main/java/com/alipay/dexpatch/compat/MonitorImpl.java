/*
 * Routes patch monitoring records, footprints and business reports, to a monitor logger that is
 * found by reflection through the app's main class loader. Until noteLoggerInited runs, each
 * record is queued in sMonitorInfoList. That call looks up the logger and its two methods, marks
 * the monitor ready, replays the queue in order and then clears it. The interface methods only
 * forward to static methods, so every instance shares one queue and one logger. The three static
 * methods lock the same class monitor, so queueing and replay never interleave.
 */
package com.alipay.dexpatch.compat;

import android.content.Context;
import android.util.Log;

import com.alipay.dexpatch.DexPatchManager;
import com.alipay.dexpatch.util.DPMonitor;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * DPMonitor 实现类
 *
 */
@MpaasClassInfo(BundleName = "iot-framework-cloudfix",ExportJarName = "unknown", Level = "framework", Product = "框架")
public class MonitorImpl implements DPMonitor.DPMonitorImpl {

    private static final String TAG = "DexP.MonitorImpl";

    private static final String FOOTPRINT = "footprint";
    private static final String MTBIZREPORT = "mtBizReport";

    /**
     * The logger object and its two reflected methods stay null when the lookup in
     * noteLoggerInited fails, and the dispatch paths then skip the call.
     */
    private static Object sMonitorLogger;
    private static Method sFootprintMethod;
    private static Method sBizReportMethod;

    /**
     * Switches the static methods from queueing to dispatch; it is only ever set to true, and only
     * by noteLoggerInited.
     */
    private static boolean sMonitorInited = false;
    /**
     * Holds records made before the logger is ready, oldest first, with at most 1000 entries.
     */
    private static final List<MonitorInfo> sMonitorInfoList = Collections.synchronizedList(new ArrayList<MonitorInfo>());

    public static synchronized void noteLoggerInited() {
        try {
            final Context context = DexPatchManager.getInstance().getContext();
            final ClassLoader mainCl = context.getClassLoader();
            final Class<?> logClass = mainCl.loadClass("com.alipay.mobile.common.logging.api.LoggerFactory");
            final Method getMonitorLogger = logClass.getMethod("getMonitorLogger");
            getMonitorLogger.setAccessible(true);
            sMonitorLogger = getMonitorLogger.invoke(logClass);
            final Class<?> monitorLogginClass = sMonitorLogger.getClass();
            sFootprintMethod = monitorLogginClass.getMethod(FOOTPRINT, String.class, String.class, String.class, String.class, String.class, Map.class);
            sFootprintMethod.setAccessible(true);
            sBizReportMethod = monitorLogginClass.getMethod(MTBIZREPORT, String.class, String.class, String.class, Map.class);
            sBizReportMethod.setAccessible(true);
        } catch (Throwable t) {
            LoggerImpl.trace(Log.INFO, TAG, Log.getStackTraceString(t));
        }
        // The flag is set before the replay, even when the lookup failed, so the replayed calls
        // below take the dispatch branch instead of adding to the list being iterated; after a
        // failed lookup the null checks drop them.
        sMonitorInited = true;
        for (MonitorInfo monitorInfo : sMonitorInfoList) {
            // Type 0 entries came from staticFootprint and use all five strings; type 1 entries
            // came from staticMtBizReport and use only the first three.
            if (monitorInfo.type == 0) {
                staticFootprint(monitorInfo.primary, monitorInfo.secondary, monitorInfo.third, monitorInfo.fourth, monitorInfo.fifth, monitorInfo.extParams);
            } else if (monitorInfo.type == 1) {
                staticMtBizReport(monitorInfo.primary, monitorInfo.secondary, monitorInfo.third, monitorInfo.extParams);
            }
        }
        sMonitorInfoList.clear();
    }

    @Override
    public void footprint(final String primary, final String secondary, final String third, final String fourth, final String fifth, final Map<String, String> extParams) {
        staticFootprint(primary, secondary, third, fourth, fifth, extParams);
    }

    @Override
    public void mtBizReport(final String bizType, final String productID, final String bizErrorCode, final Map<String, String> extParams) {
        staticMtBizReport(bizType, productID, bizErrorCode, extParams);
    }

    private static synchronized void staticFootprint(final String primary, final String secondary, final String third, final String fourth, final String fifth, final Map<String, String> extParams) {
        if (!sMonitorInited) {
            MonitorInfo monitorInfo = new MonitorInfo();
            monitorInfo.type = 0;
            monitorInfo.primary = primary;
            monitorInfo.secondary = secondary;
            monitorInfo.third = third;
            monitorInfo.fourth = fourth;
            monitorInfo.fifth = fifth;
            monitorInfo.extParams = extParams;
            sMonitorInfoList.add(monitorInfo);
            // Caps the queue: adding the 1001st record removes the oldest at index 0, leaving
            // 1000.
            if (sMonitorInfoList.size() > 1000) {
                sMonitorInfoList.remove(0);
            }
        } else {
            try {
                if (sMonitorLogger != null && sFootprintMethod != null) {
                    sFootprintMethod.invoke(sMonitorLogger, primary, secondary, third, fourth, fifth, extParams);
                }
            } catch (Throwable t) {
                // Invocation failures, including exceptions thrown by the logger itself, are only
                // traced, so reporting never propagates an error to the caller.
                LoggerImpl.trace(Log.INFO, TAG, Log.getStackTraceString(t));
            }
        }
    }

    private static synchronized void staticMtBizReport(final String bizType, final String productID, final String bizErrorCode, final Map<String, String> extParams) {
        if (!sMonitorInited) {
            MonitorInfo monitorInfo = new MonitorInfo();
            monitorInfo.type = 1;
            // Business report fields reuse the footprint slots: bizType goes in primary, productID
            // in secondary and bizErrorCode in third, leaving fourth and fifth null.
            monitorInfo.primary = bizType;
            monitorInfo.secondary = productID;
            monitorInfo.third = bizErrorCode;
            monitorInfo.extParams = extParams;
            sMonitorInfoList.add(monitorInfo);
            if (sMonitorInfoList.size() > 1000) {
                sMonitorInfoList.remove(0);
            }
        } else {
            try {
                if (sMonitorLogger != null && sBizReportMethod != null) {
                    sBizReportMethod.invoke(sMonitorLogger, bizType, productID, bizErrorCode, extParams);
                }
            } catch (Throwable t) {
                LoggerImpl.trace(Log.INFO, TAG, Log.getStackTraceString(t));
            }
        }
    }

    @MpaasClassInfo(BundleName = "iot-framework-cloudfix",ExportJarName = "unknown", Level = "framework", Product = "框架")
    private static class MonitorInfo {
        int type;
        String primary;
        String secondary;
        String third;
        String fourth;
        String fifth;
        Map<String, String> extParams;
    }
}
