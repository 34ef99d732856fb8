/*
 * Counts the activities between start and stop by hooking reflective lifecycle callbacks, and
 * tells FrameworkBackgroundHandler when the app moves to the foreground or the background. The
 * singleton must be created with createInstance, and then registerCallbacks must be called for any
 * counting to happen. The count moves from 0 to 1 on foreground and from 1 to 0 on background, and
 * those two moves drive the background job scheduling in FrameworkBackgroundHandler.
 */
package com.alipay.android.phone.mobilesdk.monitor.handlers;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.monitor.util.MonitorUtils;
import com.alipay.mobile.monitor.util.ReflectUtils;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Product = "基础组件", Level = "framework")
public class ActivityLifecycleHandler {
    private Context context;

    /**
     * Number of activities started and not yet stopped. It is changed only by the two callback
     * runnables, with no locking.
     */
    int activityCount;

    private static ActivityLifecycleHandler instance;

    /**
     * Only the first call builds the instance, so a Context passed on a later call is ignored.
     */
    public static synchronized ActivityLifecycleHandler createInstance(Context context) {
        if (instance == null) {
            instance = new ActivityLifecycleHandler(context);
        }
        return instance;
    }

    /**
     * Throws until createInstance has run once.
     */
    public static ActivityLifecycleHandler getInstance() {
        if (instance == null) {
            throw new IllegalStateException("need createInstance befor use");
        }
        return instance;
    }

    private ActivityLifecycleHandler(Context context) {
        this.context = context;
    }

    /**
     * Calls static setters on the lifecycle manager by reflection, passing a null target. If that
     * class or a method is missing, the Throwable is swallowed and logged only in debuggable
     * builds, and the count then never changes.
     */
    public final void registerCallbacks() {
        try {
            ReflectUtils.invokeMethod("com.alipay.mobile.quinox.api.activity.LifecycleCallbackManager",
                    "setBeforeActivityOnCreateCallback", new Class[] { Runnable.class },
                    null, new Object[] { new NoOpTask() });
            ReflectUtils.invokeMethod("com.alipay.mobile.quinox.api.activity.LifecycleCallbackManager",
                    "setBeforeActivityOnStartCallback", new Class[] { Runnable.class },
                    null, new Object[] { new ActivityCountIncrementer() });
            ReflectUtils.invokeMethod("com.alipay.mobile.quinox.api.activity.LifecycleCallbackManager",
                    "setAfterActivityOnStopCallback", new Class[] { Runnable.class },
                    null, new Object[] { new ActivityCountDecrementer() });
        } catch (Throwable e) {
            if (MonitorUtils.isDebuggable()) {
                LoggerFactory.getTraceLogger().error("ActivityLifecycleHandler", "initLifecycleCallbackManager: " + e.getMessage());
            }
        }

        // Inspect what kind of record started the process
        Map<String, String> startupReason = LoggerFactory.getProcessInfo().getStartupReason();
        if (startupReason != null) {
            String fieldName = startupReason.get("RecordType");
            if (TextUtils.equals("ActivityClientRecord", fieldName)){
                // 普通Activity
            } else if (TextUtils.equals("CreateServiceData", fieldName)){
                // Service
            } else if (TextUtils.equals("BindServiceData", fieldName)) {
                // bindService 启动
            }
        }
    }

    private class ActivityCountIncrementer implements Runnable {
        public void run() {
            activityCount++;
            if (MonitorUtils.isDebuggable()) {
                LoggerFactory.getTraceLogger().info("ActivityLifecycleHandler", "activity count: " + activityCount);
            }
            // The first started activity moves the app to the foreground. For example, starting A
            // gives 1 and calls onForeground, and then starting B gives 2 with no further call.
            if (activityCount == 1) {
                FrameworkBackgroundHandler.getInstance().onForeground();
            }
        }
    }

    private class ActivityCountDecrementer implements Runnable {
        public void run() {
            activityCount--;
            if (MonitorUtils.isDebuggable()) {
                LoggerFactory.getTraceLogger().info("ActivityLifecycleHandler", "activity count: " + activityCount);
            }
            // The last stop moves the app to the background.
            // FrameworkBackgroundHandler.createInstance must already have run, or getInstance
            // throws inside the callback.
            if (activityCount == 0) {
                FrameworkBackgroundHandler.getInstance().onBackground();
            }
        }
    }

    /**
     * Registered as the before-onCreate callback. It has no effect.
     */
    private class NoOpTask implements Runnable {
        public void run() {

        }
    }
}
