/*
 * Answers questions about the running device from platform build data and system properties:
 * whether any supported ABI is x86, whether a YunOS version property is non-empty, whether the VM
 * name contains AOC, and which VM family to treat the runtime as.
 */
package com.alipay.euler.andfix;

import android.os.Build;

import com.alipay.mobile.framework.MpaasClassInfo;

/** What the running device and VM are, for the method-patch engines. */
@MpaasClassInfo(BundleName = "iot-framework-cloudfix", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class Compat {

    public enum VM {
        DALVIK, ART
    }

    public static boolean isX86CPU() {
        // Any x86 variant counts, e.g. "x86_64" as well as "x86"; null entries are skipped.
        for (String abi : Build.SUPPORTED_ABIS) {
            if (abi != null && abi.startsWith("x86")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isYunOS() {
        String version = System.getProperty("ro.yunos.version");
        return version != null && version.length() > 0;
    }

    /** A YunOS device running an ART-compatible VM. */
    public static boolean isAOC() {
        String vm = System.getProperty("java.vm.name");
        return vm != null && vm.toUpperCase().contains("AOC");
    }

    public static VM getAndFixVM() {
        String version = System.getProperty("java.vm.version");
        // A version starting with "1.", e.g. "1.6.0", selects DALVIK; any other value, including a
        // missing property, gives ART.
        return version != null && version.startsWith("1.") ? VM.DALVIK : VM.ART;
    }
}
