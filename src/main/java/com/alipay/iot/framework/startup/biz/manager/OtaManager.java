/*
 * Holds the OTA singleton state that SmileAppValve fills in during startup: the application
 * context and whether DeviceService registration succeeded. OtaUpdateCallback uses isExistActivity
 * to decide whether an update may install by itself. The check looks for the given activity class
 * as the base activity of a running task.
 */
package com.alipay.iot.framework.startup.biz.manager;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-startup", ExportJarName = "unknown", Level = "container", Product = "portal")
public class OtaManager {
    public static String TAG = OtaManager.class.getSimpleName();
    /**
     * Static and shared: SmileAppValve sets it false before each registration attempt and true
     * only when DeviceService.register returns 0.
     */
    public static boolean otaRegistered = false;
    /**
     * Null until SmileAppValve's init_ota task sets it, and OtaUpdateCallback passes it to
     * isExistActivity.
     */
    public Context appContext;
    private static OtaManager instance = null;
    public static ChangeQuickRedirect changeQuickRedirect;

    // 单例, 私有化构造函数
    public static OtaManager getInstance() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getInstance()", new Class[0], OtaManager.class);
            if (proxy.isSupported) {
                return (OtaManager) proxy.result;
            }
        }
        // Double-checked creation; the class lock is the same one SmileAppValve holds while
        // registering, so creation and registration never run at the same time.
        if (instance == null) {
            synchronized (OtaManager.class) {
                if (instance == null) {
                    instance = new OtaManager();
                }
            }
        }
        return instance;
    }

    private OtaManager() {
    }

    //check whether the activity of the cmpName is the base activity of a running task
    final boolean isExistActivity(Context context, String cmpName) {
        boolean found = false;
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, cmpName}, this, changeQuickRedirect, false, "isExistActivity(android.content.Context,java.lang.String)", new Class[]{Context.class, String.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        ComponentName componentName;
        try {
            // A class that can't be loaded, or an intent that resolves to no activity, gives a
            // null component, and the method returns false without querying tasks.
            Class<?> cmpClass = Class.forName(cmpName);// 检查这个类是否打包
            componentName = new Intent(context, cmpClass).resolveActivity(context.getPackageManager()); // 实际是否存在
        } catch (Throwable e) {
            BioLog.e(TAG, "invalid cmp:" + cmpName);
            componentName = null;
        }
        if (componentName != null) {
            // Only the first 10 tasks returned by getRunningTasks are checked, and only their base
            // activity is compared, so an activity that sits higher in a task is not found.
            for (ActivityManager.RunningTaskInfo runningTask : ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(10)) {
                if (runningTask.baseActivity.equals(componentName)) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }
}
