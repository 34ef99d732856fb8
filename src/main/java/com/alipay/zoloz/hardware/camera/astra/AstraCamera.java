/*
 * Forms the static JNI bridge to the native AstraCamera library. It declares native calls to init,
 * configure, start and stop sensors, plus a frame-callback setter, and holds camera type
 * constants. The first long argument is passed 0 by setFrameCallback here, and a SensorType native
 * value by callers such as AstraColorCamera.
 */
package com.alipay.zoloz.hardware.camera.astra;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.DeviceSetting;
import com.alipay.zoloz.hardware.log.Log;
import com.serenegiant.usb.UVCCamera;

@MpaasClassInfo(ExportJarName = "api", Level = "product", Product = "业务组件", BundleName = "iot-component-hardware")
public class AstraCamera {
    public static final int ECameraType_Android = 3;
    public static final int ECameraType_Astra = 1;
    public static final int ECameraType_UVC = 2;
    public static final String TAG = "AstraCamera-Java";
    public static ChangeQuickRedirect 支Asm;

    static {
        Log.d(TAG, "UVCCamera.isLoaded()=" + UVCCamera.isLoaded());
        System.loadLibrary("AstraCamera");
    }

    public static void setFrameCallback(IAstraFrameCallback iAstraFrameCallback) {
        if (支Asm == null || !PatchProxy.proxy(new Object[]{iAstraFrameCallback}, null, 支Asm, true, "setFrameCallback(com.alipay.zoloz.hardware.camera.astra.IAstraFrameCallback)", new Class[]{IAstraFrameCallback.class}, Void.TYPE).isSupported) {
            long currentTimeMillis = System.currentTimeMillis();
            Log.i(TAG, "nativeSetFrameCallback() begin. callback=" + iAstraFrameCallback);
            // The first argument is always 0 from this wrapper. The time the native call takes is
            // logged in milliseconds.
            nativeSetFrameCallback(0, iAstraFrameCallback);
            Log.w(TAG, "nativeSetFrameCallback() end. cost " + (System.currentTimeMillis() - currentTimeMillis) + " ms.");
        }
    }

    public static final native int nativeSetFrameCallback(long j, IAstraFrameCallback iAstraFrameCallback);

    public static native int nativeCameraInit(long j, int i, int i2, int i3);

    public static native int nativeCameraUnInit(long j);

    public static native int nativeSetDeviceSetting(long j, DeviceSetting deviceSetting);

    public static native int nativeSetObProperty(long j, int i, int i2);

    public static native int nativeSetVideoMode(long j, int i, int i2, int i3, int i4, boolean z);

    public static native int nativeStartCamera(long j);

    public static native int nativeStopCamera(long j);
}
