/*
 * Single process-wide entry point that turns on performance monitors chosen by name. The
 * constructor starts a background HandlerThread and a main-looper Handler; setup, which takes
 * effect once, stores the Application and dependency, installs an InternalCallback into APMHolder
 * and then creates the monitors named in the list: debug logging, UiMonitor for smoothness,
 * RefWatcher for leakcanary and WatchDog for watchdog. InternalCallback reads the outer fields on
 * every call, so monitors see the values setup stored. The static helpers forward to
 * UiMonitor.get() and do nothing when it returns null; start and stop also require the main
 * thread.
 */
package com.alipay.iot.barreleye.ptrace;

import android.app.Application;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.view.Window;

import com.alipay.iot.barreleye.ptrace.leakcanary.RefWatcher;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(BundleName = "android-iot-barreleye-ptrace", ExportJarName = "api", Level = "lib", Product = "IoTSDK-Base")
public class APMBox implements IAPMInterface {
    private static final String TAG = "APMBox";
    public static final String APM_MONITOR_ANR = "anr";
    public static final String APM_MONITOR_SMOOTHNESS = "smoothness";
    public static final String APM_LEAK_CANARY = "leakcanary";
    public static final String APM_MONITOR_WATCHDOG = "watchdog";
    public static final String APM_MONITOR_DEBUG = "debug";

    /**
     * getAndSet sits last in the && chain, so a call with null or empty arguments returns without
     * consuming the flag, and only the first valid call runs setup.
     */
    private final AtomicBoolean mSetupStatus = new AtomicBoolean(false);
    private final Handler mMainHandler;
    private final Handler mHandler;
    private IAPMDependence mDependence = null;
    private Application mApplication = null;

    @MpaasClassInfo(BundleName = "android-iot-barreleye-ptrace", ExportJarName = "api", Level = "lib", Product = "IoTSDK-Base")
    private static class Singleton {
        static APMBox sInstance = new APMBox();
    }

    public static IAPMInterface getInstance() {
        return Singleton.sInstance;
    }

    private APMBox() {
        HandlerThread thread = new HandlerThread("ant-apm");
        thread.start();
        // mMainHandler posts to the main looper; mHandler posts to the "ant-apm" thread, which
        // nothing here stops.
        mMainHandler = new Handler(Looper.getMainLooper());
        mHandler = new Handler(thread.getLooper());
    }

    @Override
    public void setup(Application app, List<String> list, IAPMDependence dep) {
        if (app != null && list != null && dep != null
                && list.size() != 0 && !mSetupStatus.getAndSet(true)) {
            mApplication = app;
            mDependence = dep;

            IAPMCallback cb = new InternalCallback();
            // Installed before any monitor is created, so APMHolder's accessors no longer
            // dereference a null callback once the monitors below start.
            APMHolder.setup(cb);

            // Only ever switched on here; it stays false unless "debug" is in the list.
            if (list.contains(APM_MONITOR_DEBUG)) APMConfigs.DEBUG = true;

            if (list.contains(APM_MONITOR_SMOOTHNESS)) {
                // The returned monitor is discarded; the static helpers below reach it later
                // through UiMonitor.get().
                UiMonitor.getInstance(app, cb);
            }

            if (list.contains(APM_LEAK_CANARY)) RefWatcher.install(app.getApplicationContext(), cb);

            if (list.contains(APM_MONITOR_WATCHDOG)) {
                WatchDog watchDog = WatchDog.getInstance(cb);
                // The watchdog gets its own Handler on the application's main looper rather than
                // mMainHandler.
                Handler mainHandler = new Handler(app.getMainLooper());
                watchDog.addThread(mainHandler);
            }
        }
    }

    /**
     * 设置 底层给的最小 Jitter时间
     *
     * @param path 传入弹框，Toast, Activity的path
     * @param minJitterMillisecond 最小的jitter时间
     */
    public static void setExtraJitterMillis(String path, int minJitterMillisecond) {
        UiMonitor uiMonitor = UiMonitor.get();
        if (uiMonitor == null) return;
        uiMonitor.setExtraJitterMillis(path, minJitterMillisecond);
    }

    /**
     * 额外的 jitter时间设置
     *
     * @param weakWindow 当前的 window
     * @param iActivityVt ivt activity input component
     * @param jitterMillisecond 主动配置的 jitter时间
     */
    public static void setRocketJitterMillis(WeakReference<? extends Window.Callback> weakWindow, String iActivityVt, int jitterMillisecond) {
        UiMonitor uiMonitor = UiMonitor.get();
        if (uiMonitor == null) return;
        uiMonitor.setRocketJitterMillis(weakWindow, iActivityVt, jitterMillisecond);
    }

    /**
     * 启动,app 切回前台后调用. 仅在主业务线程调用
     */
    public static void startUiMonitor() {
        // Compared by looper identity, so a background thread call logs an error and returns
        // without touching the monitor.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Log.e(TAG, "startUiMonitor must be called in main thread");
            return;
        }
        UiMonitor uiMonitor = UiMonitor.get();
        if (uiMonitor == null) return;
        uiMonitor.startMonitor();
    }

    /**
     * 停止, 配合使用,app退到后台后调用. 仅在主业务线程调用
     */
    public static void stopUiMonitor() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Log.e(TAG, "stopUiMonitor must be called in main thread");
            return;
        }
        UiMonitor uiMonitor = UiMonitor.get();
        if (uiMonitor == null) return;
        uiMonitor.stopMonitor();
    }

    /**
     * 停止,配合使用(renderView!=null), 在onPause()置入
     */
    public static void pauseFpsMonitor(GLSurfaceView renderView) {
        UiMonitor uiMonitor = UiMonitor.get();
        if (uiMonitor == null) return;
        uiMonitor.pauseFpsMonitor(renderView);
    }

    /**
     * 恢复,配合使用(renderView!=null), 在onResume()置入
     */
    public static void resumeFpsMonitor(GLSurfaceView renderView) {
        UiMonitor uiMonitor = UiMonitor.get();
        if (uiMonitor == null) return;
        uiMonitor.resumeFpsMonitor(renderView);
    }

    @MpaasClassInfo(BundleName = "android-iot-barreleye-ptrace", ExportJarName = "api", Level = "lib", Product = "IoTSDK-Base")
    private class InternalCallback implements IAPMCallback {
        @Override
        public IAPMDependence getDependence() {
            return mDependence;
        }

        @Override
        public Application getApplication() {
            return mApplication;
        }

        @Override
        public Handler getAPMHandler() {
            return mHandler;
        }

        @Override
        public Handler getMainHandler() {
            return mMainHandler;
        }
    }
}
