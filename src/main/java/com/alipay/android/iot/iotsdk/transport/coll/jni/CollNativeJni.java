/*
 * Native entry points of the collector. The library that holds them must already be loaded, which
 * Collection checks before every call, and biz types cross as the integer codes from CollBizType.
 */
package com.alipay.android.iot.iotsdk.transport.coll.jni;

import com.alipay.android.iot.iotsdk.transport.coll.api.CollCfg;
import com.alipay.android.iot.iotsdk.transport.coll.api.CollPair;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network" , ExportJarName = "api", Level = "framework", Product = "基础组件")
public class CollNativeJni {

    public static native void nativeCollInit(CollCfg collCfg);

    public static native void nativeSetCfg(CollCfg collCfg);

    public static native void nativeCollExit();

    public static native void nativeCollWrite(int bizType, String description, String activity, String data);

    public static native void nativeCollWritePairs(int bizType, String description, String activity, CollPair[] pairs);
}
