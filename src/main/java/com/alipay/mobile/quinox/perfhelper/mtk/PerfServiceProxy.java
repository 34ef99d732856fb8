/*
 * Calls the object from getSystemService("mtk-perfservice") purely through reflection. Each method
 * looks up a public method of the same name on the object's runtime class at call time and invokes
 * it with boxed int arguments. Nothing is cached, so every call repeats the lookup. Failures are
 * logged through TraceLogger and swallowed: int-returning methods then give -1 and void ones do
 * nothing. getCmdId is the exception; it reads a public static final field by name and rethrows
 * any failure unchanged.
 */
package com.alipay.mobile.quinox.perfhelper.mtk;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * MTK perf-service proxy.
 * 
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", Product = "quinox", Level = "framework", ExportJarName = "unknown")
public class PerfServiceProxy {
    /**
     * Runtime class of service, used for every method and field lookup below.
     */
    private final Class<?> serviceClass;
    private final Object service;

    /**
     * @return proxy for mtk perf-service instance or {@code null} if not
     * available.
     */
    public static PerfServiceProxy newInstance(Context context) {
        // getSystemService returns null when no service is registered under this name, which this
        // method passes on as a null proxy.
        final Object perfService = context.getSystemService("mtk-perfservice");
        if (perfService == null) {
            TraceLogger.d("PerfServiceProxy", "perf-service not available");
            return null;
        }
        return new PerfServiceProxy(perfService);
    }

    private PerfServiceProxy(Object perfService) {
        serviceClass = perfService.getClass();
        service = perfService;
    }

    public int userGetCapability(int cmd_id) {
        int ret;
        try {
            // getMethod finds only public methods, inherited ones included. A null result fails
            // when unboxed and is caught, giving -1.
            Method userGetCapability = serviceClass.getMethod("userGetCapability", int.class);
            ret = (Integer) userGetCapability.invoke(service, cmd_id);
        } catch (Throwable e) {
            TraceLogger.w("PerfServiceProxy", "getCapFail: " + cmd_id, e);
            ret = -1;
        }
        return ret;
    }

    public int userReg(int scn_core, int scn_freq) {
        // Stays -1 if the lookup, the call or the unboxing fails.
        int handle = -1;
        try {
            Method userReg = serviceClass.getMethod("userReg", int.class, int.class);
            handle = (Integer) userReg.invoke(service, scn_core, scn_freq);
        } catch (Throwable e) {
            TraceLogger.w("PerfServiceProxy", "userReg fail: " + scn_core + ", " + scn_freq, e);
        }
        return handle;
    }

    public int userRegScn() {
        int handle = -1;
        try {
            Method userRegScn = serviceClass.getMethod("userRegScn");
            handle = (Integer) userRegScn.invoke(service);
        } catch (Throwable e) {
            TraceLogger.w("PerfServiceProxy", "userRegScn fail", e);
        }
        return handle;
    }

    public int userRegBigLittle(int scn_core_big, int scn_freq_big, int scn_core_little, int scn_freq_little) {
        try {
            Method userRegBigLittle = serviceClass.getMethod("userRegBigLittle", int.class, int.class, int.class, int.class);
            // invoke wraps exceptions raised by the service in InvocationTargetException, so those
            // reach the Throwable branch below.
            return (Integer) userRegBigLittle.invoke(service, scn_core_big, scn_freq_big, scn_core_little, scn_freq_little);
        } catch (NoSuchMethodException e) {
            TraceLogger.w("PerfServiceProxy", "userRegBigLittle fail: " + scn_core_big + ", " + scn_freq_big + ", " + scn_core_little + ", " + scn_freq_little + ", " + e.toString());
            return -1;
        } catch (Throwable e) {
            TraceLogger.e("PerfServiceProxy", "userRegBigLittle fail: " + scn_core_big + ", " + scn_freq_big
                    + ", " + scn_core_little + ", " + scn_freq_little + ", ", e);
            return -1;
        }
    }

    public void userRegScnConfig(int handle, int cmd, int param_1, int param_2, int param_3, int param_4) {
        try {
            Method userRegScnConfig = serviceClass.getMethod("userRegScnConfig", int.class, int.class, int.class, int.class, int.class, int.class);
            userRegScnConfig.invoke(service, handle, cmd, param_1, param_2, param_3, param_4);
        } catch (NoSuchMethodException e) {
            TraceLogger.w("PerfServiceProxy", "userRegScnConfig fail: " + handle + ", " + cmd + ", " + param_1 + ", " + param_2 + ", " + param_3 + ", " + param_4 + ": " + e.toString());
        } catch (Throwable e) {
            TraceLogger.w("PerfServiceProxy", "userRegScnConfig fail: " + handle + ", " + cmd + ", " + param_1 + ", " + param_2 + ", " + param_3 + ", " + param_4, e);
        }
    }

    public void userUnreg(int handle) {
        try {
            Method userUnreg = serviceClass.getMethod("userUnreg", int.class);
            userUnreg.invoke(service, handle);
        } catch (Throwable e) {
            TraceLogger.w("PerfServiceProxy", "userUnreg fail:  " + handle, e);
        }
    }

    public void userEnableTimeoutMs(int handle, int timeout_ms) {
        try {
            Method userEnableTimeoutMs = serviceClass.getMethod("userEnableTimeoutMs", int.class, int.class);
            userEnableTimeoutMs.invoke(service, handle, timeout_ms);
        } catch (Throwable e) {
            TraceLogger.w("PerfServiceProxy", "userEnableTimeoutMs fail: " + handle + ", " + timeout_ms, e);
        }
    }

    public void userDisable(int handle) {
        try {
            Method userDisable = serviceClass.getMethod("userDisable", int.class);
            userDisable.invoke(service, handle);
        } catch (Throwable e) {
            TraceLogger.e("PerfServiceProxy", "userDisable fail", e);
        }
    }

    public int getCmdId(String fieldName) {
        try {
            Field constant = serviceClass.getField(fieldName);
            // All three bits must be present. A field that is public static but not final leaves
            // FINAL out of the masked value, the comparison fails, and IllegalArgumentException is
            // raised and then rethrown below.
            int access = Modifier.PUBLIC | Modifier.STATIC | Modifier.FINAL;
            if ((constant.getModifiers() & access) != access) {
                throw new IllegalArgumentException("not interface constant: " + constant.toString());
            }
            // get(null) is valid only because the field was just checked to be static.
            return (Integer) constant.get(null);
        } catch (Throwable e) {
            // sneakyThrow never returns. The throw keyword only tells the compiler that the method
            // cannot fall through, so checked exceptions such as NoSuchFieldException reach the
            // caller undeclared.
            throw sneakyThrow(e);
        }
    }

    public void userResetAll() {
        try {
            Method userResetAll = serviceClass.getMethod("userResetAll");
            userResetAll.invoke(service);
        } catch (Throwable e) {
            TraceLogger.w("PerfServiceProxy", "userResetAll fail", e);
        }
    }

    public void dumpAll() {
        try {
            Method dumpAll = serviceClass.getMethod("dumpAll");
            dumpAll.invoke(service);
        } catch (Throwable e) {
            TraceLogger.w("PerfServiceProxy", "dumpAll fail", e);
        }
    }

    // Rethrows any throwable unchanged, checked or not, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at run time, so no ClassCastException occurs and the original object
        // is thrown.
        throw (T) thrown;
    }
}
