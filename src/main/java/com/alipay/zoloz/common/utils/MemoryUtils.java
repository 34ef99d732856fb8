/*
 * Reports memory figures for the app's Java runtime and for the device, mostly converted from
 * bytes to kilobytes by integer division. The runtime figures come from Runtime and need no
 * Context. The device and per-process figures come from the ActivityManager system service, so
 * those methods need a non-null Context.
 */
package com.alipay.zoloz.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-common-common", ExportJarName = "api", Level = "lib", Product = "\u5e93")
public class MemoryUtils {
    private static final String TAG = "MemoryUtils";
    /**
     * When non-null, each public method hands its arguments to PatchProxy.proxy and returns the
     * proxy's result if isSupported is set; otherwise its body runs.
     */
    public static ChangeQuickRedirect 支Asm;

    public static long getAvailMem(Context context) {
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, 支Asm, true, "getAvailMem(android.content.Context)", new Class[]{Context.class}, Long.TYPE);
            if (proxy.isSupported) {
                return ((Long) proxy.result).longValue();
            }
        }
        // The string "activity" is the value of Context.ACTIVITY_SERVICE.
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // availMem is in bytes, and dividing by 1024 truncates: 2,147,483,648 bytes gives
        // 2,097,152 KB, and anything under 1024 bytes gives 0.
        return memoryInfo.availMem / 1024;
    }

    public static long getFreeMem() {
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, 支Asm, true, "getFreeMem()", new Class[0], Long.TYPE);
            if (proxy.isSupported) {
                return ((Long) proxy.result).longValue();
            }
        }
        // This is free space inside the heap currently allocated to the runtime, in KB, not free
        // device memory.
        return Runtime.getRuntime().freeMemory() / 1024;
    }

    public static int getMaxHeap(Context context) {
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, 支Asm, true, "getMaxHeap(android.content.Context)", new Class[]{Context.class}, Integer.TYPE);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        // Unlike the other sizes here, this is the per-app heap class in megabytes, not kilobytes.
        return ((ActivityManager) context.getSystemService("activity")).getMemoryClass();
    }

    public static ActivityManager.MemoryInfo getSysMem(Context context) {
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, 支Asm, true, "getSysMem(android.content.Context)", new Class[]{Context.class}, ActivityManager.MemoryInfo.class);
            if (proxy.isSupported) {
                return (ActivityManager.MemoryInfo) proxy.result;
            }
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // Returns the whole filled MemoryInfo, so callers can read fields such as lowMemory and
        // threshold as well as availMem.
        return memoryInfo;
    }

    public static long getTotalMem() {
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, 支Asm, true, "getTotalMem()", new Class[0], Long.TYPE);
            if (proxy.isSupported) {
                return ((Long) proxy.result).longValue();
            }
        }
        // maxMemory is the most heap the runtime will try to use, so this is the heap ceiling in
        // KB; getTotalMem(Context) gives the device total.
        return Runtime.getRuntime().maxMemory() / 1024;
    }

    public static long getUsedMem() {
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, 支Asm, true, "getUsedMem()", new Class[0], Long.TYPE);
            if (proxy.isSupported) {
                return ((Long) proxy.result).longValue();
            }
        }
        // totalMemory is the heap currently allocated to the runtime, and it includes the free
        // space that getFreeMem reports.
        return Runtime.getRuntime().totalMemory() / 1024;
    }

    public static Debug.MemoryInfo[] getSysMem(Context context, int[] pids) {
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, pids}, null, 支Asm, true, "getSysMem(android.content.Context,int[])", new Class[]{Context.class, int[].class}, Debug.MemoryInfo[].class);
            if (proxy.isSupported) {
                return (Debug.MemoryInfo[]) proxy.result;
            }
        }
        // Returns one Debug.MemoryInfo per pid in the array, in the same order.
        return ((ActivityManager) context.getSystemService("activity")).getProcessMemoryInfo(pids);
    }

    public static long getTotalMem(Context context) {
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, 支Asm, true, "getTotalMem(android.content.Context)", new Class[]{Context.class}, Long.TYPE);
            if (proxy.isSupported) {
                return ((Long) proxy.result).longValue();
            }
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // totalMem is the device's total RAM in bytes, reported here in KB as getAvailMem does.
        return memoryInfo.totalMem / 1024;
    }
}
