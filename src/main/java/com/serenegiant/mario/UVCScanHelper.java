/*
 * Loads the native UVCScanHelper library when the class initializes and forwards setCodeFaceMode
 * calls, passing cmd and mode through and returning the native int.
 */
package com.serenegiant.mario;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-hardware")
public class UVCScanHelper {

    private static boolean isLoaded = false;

    /**
     * 装载动态链接库
     */
    static {
        // isLoaded becomes true only after the load returns without throwing.
        System.loadLibrary("UVCScanHelper");
        isLoaded = true;
    }

    public static final native int nativeSetCodeFaceMode(long cmd, int mode);


    /**
     * Synchronized on the class, so concurrent callers reach the native method one at a time.
     */
    public static synchronized int setCodeFaceMode(long cmd, int mode) {
        return nativeSetCodeFaceMode(cmd, mode);
    }


}
