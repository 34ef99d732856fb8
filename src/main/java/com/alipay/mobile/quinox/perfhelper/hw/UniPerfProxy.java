/*
 * Reaches the platform class android.iawareperf.UniPerf through reflection. A lazily created
 * singleton resolves the instance, two event ids and the uniPerfEvent method once, then forwards
 * requests to them. Any failure during that lookup leaves the proxy unavailable, and each request
 * on an unavailable proxy returns REQUEST_FAILED without invoking reflection.
 */
package com.alipay.mobile.quinox.perfhelper.hw;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.lang.reflect.Method;
import java.util.Arrays;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = "quinox")
class UniPerfProxy {

    public static final int REQUEST_FAILED = -1;

    public static final int REQUEST_SUCCEEDED = 0;

    @MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = "quinox")
    static class SingletonHolder {
        static final UniPerfProxy sInstance = new UniPerfProxy();

        private SingletonHolder() {}
    }

    public static UniPerfProxy getInstance() {
        return SingletonHolder.sInstance;
    }

    private final Object uniPerfInstance;
    private final Method perfEventMethod;
    private final boolean supported;
    /**
     * These are not final because they are assigned inside the try block. They stay 0 when the
     * lookup fails, which is harmless because supported is then false.
     */
    private int appStartEvent;
    private int windowSwitchEvent;

    private UniPerfProxy() {
        Object uniPerf = null;
        Method perfEvent = null;
        boolean available = false;
        try {
            Class<?> clazz = Class.forName("android.iawareperf.UniPerf");
            uniPerf = ReflectUtil.invokeMethod(clazz, "getInstance");

            // A missing or null field makes the Integer unboxing throw, which the catch below
            // absorbs, so available stays false.
            appStartEvent = (Integer) ReflectUtil.getFieldValue(uniPerf, "UNIPERF_EVENT_APP_START");
            TraceLogger.d("UniPerfProxy", "mUniperfEventAppStart = " + appStartEvent + ", expected: " + 0x1003);
            windowSwitchEvent = (Integer) ReflectUtil.getFieldValue(uniPerf, "UNIPERF_EVENT_WINDOW_SWITCH");
            TraceLogger.d("UniPerfProxy", "mUniperfEventWindowSwitch = " + windowSwitchEvent + ", expected: " + 0x1002);
            perfEvent = ReflectUtil.getMethod(clazz, "uniPerfEvent", int.class, String.class, int[].class);

            // Reached only if every lookup above completed without throwing.
            available = uniPerf != null;
        } catch (ClassNotFoundException e) {
            TraceLogger.i("UniPerfProxy", e.toString());
        } catch (Throwable throwable) {
            TraceLogger.e("UniPerfProxy", "init uniperf fail", throwable);
        }

        supported = available;
        uniPerfInstance = uniPerf;
        perfEventMethod = perfEvent;
        TraceLogger.d("UniPerfProxy", "uniperf available: " + supported);
    }

    public boolean available() {
        return supported;
    }

    public int uniPerfEvent(int eventId, String pkg, int... payload) {
        if (!available()) return REQUEST_FAILED;

        TraceLogger.d("UniPerfProxy", "uniPerfEvent: " + eventId + ", " + pkg + ", " + Arrays.toString(payload));
        int ret;
        try {
            // payload is passed as a single int[] argument; with no varargs given, as in
            // perfAppStart, it is an empty array. A null return value or any thrown exception ends
            // up as REQUEST_FAILED.
            ret = (int) perfEventMethod.invoke(uniPerfInstance, eventId, pkg, payload);
        } catch (Throwable throwable) {
            TraceLogger.e("UniPerfProxy", "uniPerfEvent: " + eventId + ", " + Arrays.toString(payload), throwable);
            ret = REQUEST_FAILED;
        }
        return ret;

    }

    public int perfAppStart() {
        return uniPerfEvent(appStartEvent, "");
    }

    public int perfWindowSwitch() {
        return uniPerfEvent(windowSwitchEvent, "");
    }
}
