/*
 * Tells whether the device can run x86 code by scanning every ABI it lists as supported.
 */
package com.alipay.dexpatch.util;

import android.os.Build;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-cloudfix", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class DPSystemUtil {

    public static boolean isX86CPU() {
        for (String abi : Build.SUPPORTED_ABIS) {
            // The prefix test matches both x86 and x86_64.
            if (abi != null && abi.startsWith("x86")) {
                return true;
            }
        }
        return false;
    }
}
