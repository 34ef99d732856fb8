/*
 * Argument checks that return the checked value, so a caller can test and assign in one
 * expression.
 */
package com.alipay.iot.barreleye.ptrace.utils;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "android-iot-barreleye-ptrace", ExportJarName = "api", Level = "lib", Product = "IoTSDK-Base")
public final class Preconditions {
    private Preconditions() {
    }

    /**
     * Throws NullPointerException naming the argument when it is null.
     */
    public static <T> T checkNotNull(T instance, String name) {
        if (instance == null) {
            throw new NullPointerException(name + " must not be null");
        }
        // A non-null value passes back unchanged, with its type kept by T.
        return instance;
    }
}
