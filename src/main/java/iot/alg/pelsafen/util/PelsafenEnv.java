/*
 * Static helpers for the Android Application object, the CPU word size read from the native
 * library directory, and NUL-terminated byte strings for native UART calls. The Application is
 * cached in a static field. init or setApplication fill it, and getApplication falls back to
 * fetching it from ActivityThread by reflection, which also caches it.
 */
package iot.alg.pelsafen.util;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.pelsafen.PelsafenLog;
import com.sollerio.devsdk.uart.WedsUartCore;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PelsafenEnv {

    public static byte[] toNullTerminatedBytes(String string) {
        // Appends one placeholder character whose byte is then overwritten with 0, so "ab" becomes
        // its bytes plus a trailing 0; a space is one byte in UTF-8, Android's default charset.
        string = string + " ";
        byte[] bytes = string.getBytes();
        bytes[bytes.length - 1] = 0;
        return bytes;
    }

    @SuppressLint("StaticFieldLeak")
    public static Application application;

    /** The NUL-terminated device name of the UART device called name, as the device library takes it. */
    public static byte[] getUartDevice(String name) {
        return toNullTerminatedBytes(WedsUartCore.WedsUartDeviceEnum.get(name).getDevString());
    }

    /** Keeps the application the context belongs to (a null context keeps the one held). */
    public static void init(Context context) {
        // A context whose application context is not an Application also leaves the field
        // unchanged; unlike setApplication, init does replace an application already held.
        if (context != null && context.getApplicationContext() instanceof Application) {
            application = (Application) context.getApplicationContext();
        }
    }

    /**
     * Return the context of Application object.
     *
     * @return the context of Application object
     */
    public static Application getApplication() {
        if (application != null) {
            return application;
        }
        return fetchApplication();
    }

    /**
     * fetch application by reflect
     */
    public static Application fetchApplication() {
        try {
            @SuppressLint("PrivateApi")
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method currentActivityThreadMethod =
                    activityThread.getMethod("currentActivityThread");
            Object currentActivityThreadObject = currentActivityThreadMethod.invoke(null);
            Method getApplicationMethod = activityThread.getMethod("getApplication");
            Object app = getApplicationMethod.invoke(currentActivityThreadObject);
            // A null result from ActivityThread falls through to the NullPointerException, and
            // reflection failures are printed and end in the same exception, so this method never
            // returns null.
            if (app != null) {
                setApplication((Application) app);
                return application;
            }
            throw new NullPointerException("u should init first");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        throw new NullPointerException("u should init first");
    }


    /**
     * get cpu archValue
     *
     * @param mContext context
     * @return cpuArch, -1 if the native library directory is unknown
     */
    public static int getCpuArch(Context mContext) {
        String nativeLibDirStr = mContext.getApplicationInfo().nativeLibraryDir;
        int archValue = -1;
        if (nativeLibDirStr != null) {
            File nativesDs = new File(nativeLibDirStr);
            // Only the directory's own name is inspected. An existing directory not starting with
            // "arm64", or any directory below API level 21, counts as 7: ".../lib/arm64" gives 8
            // and ".../lib/arm" gives 7. A missing directory leaves -1.
            if (nativesDs.isDirectory()) {
                String archStr = nativesDs.getName().toLowerCase();
                if (Build.VERSION.SDK_INT >= 21 && archStr.startsWith("arm64")) {
                    archValue = 8;
                } else {
                    archValue = 7;
                }
            }
        }

        PelsafenLog.d("CpuArch", "getCpuArchValue " + archValue);
        return archValue;
    }

    /**
     * static application
     *
     * @param app app
     */
    public static void setApplication(Application app) {
        // Set-once: an application already held is never replaced; a null app triggers the
        // reflective lookup, which throws if that lookup fails.
        if (application != null) {
            return;
        }
        if (app == null) {
            application = fetchApplication();
        } else {
            application = app;
        }
    }

}
