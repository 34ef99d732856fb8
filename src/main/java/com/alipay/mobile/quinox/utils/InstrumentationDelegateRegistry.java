/*
 * Holds one process-wide InstrumentationDelegate in a static field: setDelegate replaces it, and
 * getDelegate returns the last value set, or null before any call.
 */
package com.alipay.mobile.quinox.utils;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 提供一个方便替换delegate的地方
 */
@MpaasClassInfo(ExportJarName = "unknown", BundleName = "android-phone-mobilesdk-quinox", Product = "quinox", Level = "framework")
public class InstrumentationDelegateRegistry {

    private static InstrumentationDelegate sDelegate = null;

    public static void setDelegate(InstrumentationDelegate delegate) {
        sDelegate = delegate;
    }

    public static InstrumentationDelegate getDelegate() {
        return sDelegate;
    }
}
