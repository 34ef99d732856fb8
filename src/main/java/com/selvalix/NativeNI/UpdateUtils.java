/*
 * Declares native update and device-query methods backed by the UpdateUtils library, which the
 * static initializer loads without the shared lock and without a catch.
 */
package com.selvalix.NativeNI;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class UpdateUtils {

    static {
        // A load failure here propagates, so the class fails to initialize.
        System.loadLibrary("UpdateUtils");
    }

    public static native int updateAppCode(String fileName, long buffLen);

    public static native int getProInformation(long addr);

    public static native String getDeviceId(long addr);

    public static native String getDeviceName(long addr);

    public static native int getDeviceChip(long addr); //获取芯片ID

    public static native boolean isBootLoaderMode(long addr); //是否处于bootload模式

    public static native boolean isSoftReset(long addr); //是否是软件复位
}
