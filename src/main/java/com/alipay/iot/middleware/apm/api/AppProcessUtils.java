/*
 * Ends the current app process and reports whether several running processes share a given name.
 * exit logs the reason, calls ProcessUtils.exit, then, if ServiceManager supplies an application
 * context, asks ActivityManager through reflection to force-stop this package. Every public method
 * first checks changeQuickRedirect: when it is set and PatchProxy reports the call as supported,
 * the patch result is returned in place of the body below.
 */
package com.alipay.iot.middleware.apm.api;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ClassUtils;
import com.alipay.zoloz.common.utils.ProcessUtils;

import java.util.Iterator;
import java.util.List;

@MpaasClassInfo(BundleName = "iot-middleware-apm", ExportJarName = "unknown",Level = "framework", Product = "基础组件")
public class AppProcessUtils {

    private static final String TAG = AppProcessUtils.class.getSimpleName();
    public static final int EXIT_DELAY = 400;
    /**
     * Null unless a patch is installed; read at the start of each method to decide whether
     * PatchProxy handles the call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 强行结束app进程
     */
    public static void exit(String reason) {
        if (changeQuickRedirect != null) {
            if (PatchProxy.proxy(new Object[]{reason}, null, changeQuickRedirect, true, "exit(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
        }
        // String.valueOf turns a null reason into the text null, so logging never fails on it.
        BioLog.i("smiletopay protect exit : reason=".concat(String.valueOf(reason)));
        ProcessUtils.exit();

        // The force-stop step is skipped when ServiceManager.getInstance or its application
        // context is null, leaving ProcessUtils.exit as the only exit path.
        Context applicationContext = null;
        ServiceManager serviceManager = ServiceManager.getInstance();
        if (serviceManager != null) {
            applicationContext = serviceManager.getApplicationContext();
        }
        if (applicationContext != null) {
            forceStopPackage(applicationContext);
        }
    }

    /**
     * 通过反射调用 ActivityManager.forceStopPackage 结束本应用
     */
    public static boolean forceStopPackage(Context context) {
        // Stays false for a null context, so the method reports nothing stopped without touching
        // ActivityManager.
        boolean stopped = false;
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "forceStopPackage(android.content.Context)", new Class[]{Context.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        if (context != null) {
            // Set before the attempt and reset in the catch, so true means the reflective call
            // returned without throwing.
            stopped = true;
            try {
                String packageName = context.getPackageName();
                BioLog.i(TAG, "forceStopPackage ".concat(String.valueOf(packageName)));
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                // forceStopPackage is reached by reflection, so a missing method, a denied
                // permission or a failed invoke surfaces as a Throwable caught below.
                ClassUtils.findMethod(activityManager, "forceStopPackage", String.class).invoke(activityManager, packageName);
            } catch (Throwable th) {
                BioLog.e(TAG, "forceStopPackage error", th);
                stopped = false;
            }
        }
        return stopped;
    }

    public static boolean hasMultiProcess(Context context, String processNameSuffix) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, processNameSuffix}, null, changeQuickRedirect, true, "hasMultiProcess(android.content.Context,java.lang.String)", new Class[]{Context.class, String.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        BioLog.i(TAG, "hasMultiProcess ".concat(String.valueOf(processNameSuffix)));
        // context must not be null; a null process list from ActivityManager is treated as zero
        // matches.
        List appProcesses = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .getRunningAppProcesses();
        int count = 0;
        if (appProcesses != null) {
            Iterator it = appProcesses.iterator();
            while (it.hasNext()) {
                RunningAppProcessInfo runningAppProcessInfo = (RunningAppProcessInfo) it.next();
                // Compares the whole process name with equals, not its ending, so the argument
                // must be the full process name.
                if (runningAppProcessInfo != null && !TextUtils.isEmpty(runningAppProcessInfo.processName) && runningAppProcessInfo.processName.equals(processNameSuffix)) {
                    count++;
                    BioLog.d(TAG, "hasMultiProcess()...pid: " + runningAppProcessInfo.pid + " uid:" + runningAppProcessInfo.uid + " importanceReasonPid: " + runningAppProcessInfo.importanceReasonPid + " importance:" + runningAppProcessInfo.importance);
                }
            }
        }
        BioLog.d(TAG, "hasMultiProcess()...count: ".concat(String.valueOf(count)));
        // Needs at least two matches: two entries named proc:sync give count 2 and true, a single
        // entry gives 1 and false.
        return count > 1;
    }
}
