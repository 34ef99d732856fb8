/*
 * Switches the camera chip between face and code scanning by writing one register on the shared
 * connection.
 */
package com.selvalix.sdk.sonixConfig;

import android.hardware.usb.UsbDeviceConnection;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.serenegiant.usb.UVCCamera;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class SonixScanModeConfig extends SonixConfig {

    @MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
    public enum ScanMode{
        SCAN_FACE,
        SCAN_CODE,
        UnKnown,
    }
    public SonixScanModeConfig(UVCCamera uvcCamera) {
        super(uvcCamera);
    }

    public SonixScanModeConfig(UsbDeviceConnection usbConnection) {
        super(usbConnection);
    }

    public boolean setScanMode(ScanMode mode) {
        // SCAN_CODE becomes 1; SCAN_FACE, UnKnown and null all become 0.
        int prior = ScanMode.SCAN_CODE == mode? 1 : 0;

        // Holds the connection lock so this write does not interleave with other locked register
        // writes.
        synchronized (mUsbConnection) {
            return WriteBuffer(0x943, prior);
        }
    }
}
