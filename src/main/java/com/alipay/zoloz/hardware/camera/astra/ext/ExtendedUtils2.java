/*
 * Static JNI entry points into the marioExt native library, loaded when the class initializes,
 * covering camera intrinsics and ECC verify data and signing.
 */
package com.alipay.zoloz.hardware.camera.astra.ext;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.camera.param.CameraIntrinParam;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "api", Level = "product", Product = "业务组件")
public class ExtendedUtils2 {
    static {
        System.loadLibrary("marioExt");
    }

    public static native CameraIntrinParam nativeGetCameraIntrinParam();

    public static native int nativeSetEccVerifyData();

    public static native String nativeGetEccVerifyData();

    public static native int nativeSignRandomString();
}
