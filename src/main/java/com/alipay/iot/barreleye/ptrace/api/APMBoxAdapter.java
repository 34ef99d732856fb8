/*
 * Exposes a process-wide adapter that starts the core APMBox for a list of monitors and hands its
 * reports back to the caller. The single instance lives in a holder class and is created on first
 * use. setup checks its arguments, stores the application and dependence, then registers a
 * bridging core IAPMDependence with APMBox. The bridge's onReport passes each monitor event on to
 * the caller's IAPMDependence.
 */
package com.alipay.iot.barreleye.ptrace.api;

import android.app.Application;

import com.alipay.iot.barreleye.ptrace.APMBox;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(BundleName = "android-iot-barreleye-ptrace", ExportJarName = "api", Level = "lib", Product = "IoTSDK-Base")
public class APMBoxAdapter {

    private static final String TAG = "APMBoxAdapter";
    public static final String APM_MONITOR_ANR = "anr";
    public static final String APM_MONITOR_SMOOTHNESS = "smoothness";
    public static final String APM_MONITOR_DEBUG = "debug";
    public static final String APM_LEAK_CANARY = "leakcanary";

    private final AtomicBoolean mSetupStatus = new AtomicBoolean(false);
    private IAPMDependence mDependence = null;
    private Application mApplication = null;

    public static APMBoxAdapter getInstance(){
        return Singleton.sInstance;
    }

    private APMBoxAdapter(){}

    public void setup(final Application app, List<String> monitorList, final IAPMDependence dependence) {
        // Any null argument or an empty monitor list returns before any field is set or APMBox is
        // called, so a later valid call still runs normally.
        if (app == null || monitorList == null || dependence == null || monitorList.size() == 0) {
            return;
        }

        // Each accepted call overwrites these fields and calls APMBox setup again.
        mApplication = app;
        mDependence = dependence;

                    // APMBox takes the core IAPMDependence type, not the api one, so an anonymous
                    // bridge is passed; it captures the final dependence parameter rather than the
                    // mDependence field.
                    APMBox.getInstance().setup(app, monitorList, new com.alipay.iot.barreleye.ptrace.IAPMDependence() {
                        @Override
                        public void print(String tag, String msg) {

                        }

                        @Override
                        public void print(String tag, String msg, Throwable throwable) {

                        }

                        @Override
                        public com.alipay.iot.barreleye.ptrace.APMConfigs.BaseConfig getConfigForMonitor(String monitor) {
                            return null;
                        }

                        @Override
                        public Map<String, String> getExtrasForMonitor(String monitor) {
                            return null;
                        }

                        @Override
                        public void onReport(String monitor, Map<String, String> eventData) {
                            // Reports reach the dependence given to this particular call, even if
                            // a later setup stores a different one in mDependence.
                            if (dependence != null) {
                                dependence.onReport(monitor, eventData);
                            }
                        }
                    });
    }

    @MpaasClassInfo(BundleName="android-iot-barreleye-ptrace", ExportJarName="api", Level="lib", Product="IoTSDK-Base")
    private static class Singleton {
        /**
         * Created when the holder class is first initialized, which the JVM does on the first
         * getInstance call.
         */
        static APMBoxAdapter sInstance = new APMBoxAdapter();
    }
}
