/*
 * Holds the int thread-type codes and one static slot for the ISDKThreadExecutor implementation.
 * getSdkThreadExecutor returns null until setSdkThreadExecutor has been called, and each later set
 * call replaces the executor for every reader of the class.
 */
package com.alipay.iot.sdk.executor;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class SDKThreadConfig {
    public static ChangeQuickRedirect 支Asm;
    /**
     * The codes run from 1001 to 1004, but INIT is 1003 and DETECT is 1004 even though DETECT is
     * declared first, so compare against the constants and never against declaration order.
     */
    public static final int THREAD_IO = 1001;
    public static final int THREAD_CPU = 1002;
    public static final int THREAD_TYPE_DETECT = 1004;
    public static final int THREAD_TYPE_INIT = 1003;
    
    @Retention(RetentionPolicy.CLASS)
    public @interface ThreadType {
    }
    
    @SuppressWarnings("unused")
    public int threadType;
    
    /**
     * This one static slot is shared by every caller in the same class loader.
     */
    private static ISDKThreadExecutor sdkThreadExecutor;
    
    public static ISDKThreadExecutor getSdkThreadExecutor() {
        return sdkThreadExecutor;
    }
    
    public static void setSdkThreadExecutor(ISDKThreadExecutor sdkThreadExecutor) {
        SDKThreadConfig.sdkThreadExecutor = sdkThreadExecutor;
    }
}
