/*
 * Static JNI entry points into the astraExt native library, which is loaded once when the class
 * initializes. They cover device type, serial number and firmware queries, camera intrinsics, ECC
 * verify data and signing, laser, LDP, exposure, gain, the stream hole filter and RGB888 to RGBA
 * conversion.
 */
package com.alipay.zoloz.hardware.camera.astra.ext;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.camera.param.CameraIntrinParam;

import java.nio.ByteBuffer;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "api", Level = "product", Product = "业务组件")
public class ExtendedUtils {
    static {
        // If the library cannot be loaded, this throws UnsatisfiedLinkError and the class fails to
        // initialize.
        System.loadLibrary("astraExt");
    }

    public static native String nativeGetDeviceType();

    public static native String nativeGetSerialNumber();

    public static native String nativeGetDepthFirmwareVersion();

    public static native CameraIntrinParam nativeGetCameraIntrinParam();

    public static native int nativeEnableLDP(int i);

    public static native int nativeDeviceInit(long deviceHandle);

    public static native int nativeDeviceRelease();

    public static native int nativeSetEccVerifyData();

    public static native String nativeGetEccVerifyData();

    public static native int nativeSignRandomString();

    public static native int nativeEnableLaser(int i);

    public static native int nativeSetExposure(short exposure);

    public static native int nativeGetExposure();

    public static native int nativeSetGain(int gain);

    public static native int nativeGetGain();

    /**
     * Takes a native stream handle as a long together with the filter size.
     */
    public static native int nativeSetOniStreamHoleFilter(long handle,
                                                          int size);

    /**
     * Converts an RGB888 buffer into a caller-supplied RGBA buffer for the given width, height and
     * stride.
     */
    public static native
    int nativeRGB888TORGBA(ByteBuffer rgbBuf, ByteBuffer rgbaBuf,
                                    int width, int height, int stride);
}
