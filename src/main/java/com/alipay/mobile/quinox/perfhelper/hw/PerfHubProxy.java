/*
 * Wraps the optional android.perfhub.PerfHub class through reflection. newInstance loads the
 * class, creates one instance and looks up perfEvent(int, String, int[]), returning null if any
 * step fails. perfEvent then forwards each event to that one instance and method, and a failed
 * call is logged and reported as -1 rather than thrown.
 */
package com.alipay.mobile.quinox.perfhelper.hw;

import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.lang.reflect.Method;

/** The vendor's PerfHub service, by reflection; newInstance gives null where the device lacks it. */
class PerfHubProxy {
    private static final int REQUEST_FAILED = -1;

    private final Object perfHub;
    private final Method perfEventMethod;

    private PerfHubProxy(Object perfHub, Method perfEventMethod) {
        this.perfHub = perfHub;
        this.perfEventMethod = perfEventMethod;
    }

    static PerfHubProxy newInstance() {
        try {
            Class<?> clazz = Class.forName("android.perfhub.PerfHub");
            Object hub = clazz.newInstance();
            Method method = ReflectUtil.getMethod(clazz, "perfEvent", int.class, String.class, int[].class);
            return new PerfHubProxy(hub, method);
        } catch (ClassNotFoundException e) {
            TraceLogger.i("PerfHubProxy", e.toString());
        } catch (Throwable t) {
            TraceLogger.e("PerfHubProxy", "init perfhub fail", t);
        }
        return null;
    }

    int perfEvent(int eventId, String pkg, int... payload) {
        try {
            // The reflective result is unboxed as Integer; a null or non-Integer result throws, is
            // caught below and becomes REQUEST_FAILED.
            return (Integer) perfEventMethod.invoke(perfHub, eventId, pkg, payload);
        } catch (Throwable t) {
            TraceLogger.e("PerfHubProxy", "perfEvent " + eventId, t);
            return REQUEST_FAILED;
        }
    }
}
