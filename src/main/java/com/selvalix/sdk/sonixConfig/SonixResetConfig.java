/*
 * Resets the camera chip through one register write on the shared connection.
 */
package com.selvalix.sdk.sonixConfig;

import android.hardware.usb.UsbDeviceConnection;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.serenegiant.usb.UVCCamera;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class SonixResetConfig extends SonixConfig {
    public static String TAG = "SonixResetConfig";

    public SonixResetConfig(UVCCamera uvcCamera) {
        super(uvcCamera);
    }

    public SonixResetConfig(UsbDeviceConnection usbConnection) {
        super(usbConnection);
    }

    /**
     * Writes 0 to register 0x1073 and returns false if the write and its retry both fail.
     */
    public boolean reset() {
        return WriteBuffer(0x1073, 0);
    }
}
