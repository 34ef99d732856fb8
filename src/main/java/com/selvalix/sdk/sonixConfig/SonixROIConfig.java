/*
 * Sets the camera chip's region of interest by writing its corner and size into registers byte by
 * byte, within bounds fixed at construction.
 */
package com.selvalix.sdk.sonixConfig;

import android.hardware.usb.UsbDeviceConnection;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.serenegiant.usb.UVCCamera;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class SonixROIConfig extends SonixConfig {
    public static String TAG = "SonixROIConfig";
    public final int ROI_RESOLUTION_X;
    public final int ROI_RESOLUTION_Y;

    public SonixROIConfig(UsbDeviceConnection usbConnection, int roiResoluationX, int roiResoluationY) {
        super(usbConnection);
        ROI_RESOLUTION_X = roiResoluationX;
        ROI_RESOLUTION_Y = roiResoluationY;
    }

    public SonixROIConfig(UVCCamera uvcCamera, int roiResoluationX, int roiResoluationY) {
        super(uvcCamera);
        ROI_RESOLUTION_X = roiResoluationX;
        ROI_RESOLUTION_Y = roiResoluationY;
    }

    /**
     * Writes 1 or 0 to the enable register while holding the connection lock.
     */
    public boolean setEnable(boolean enable) {
        synchronized (mUsbConnection) {
            if (enable) {
                return WriteBuffer(0x9fe, 1);
            }
            return WriteBuffer(0x9fe, 0);
        }
    }
    /**
     * Clamps width to at least 3 and height to at least 1, caps each below the resolution, then
     * rejects regions that touch the far edge: at 640 wide, x 600 with w 50 reaches 650 and
     * returns false without writing.
     */
    public boolean setROIArea(int x, int y, int w, int h) {
         w = w >= 3 ? w : 3;
         h = h > 0 ? h : 1;
         w = w < ROI_RESOLUTION_X ? w : ROI_RESOLUTION_X - 1;
         h = h < ROI_RESOLUTION_Y ? h : ROI_RESOLUTION_Y - 1;

        //检验入参
        if (x < 0 || y < 0 || (x + w) >= ROI_RESOLUTION_X || (y + h) >= ROI_RESOLUTION_Y)
            return false;

        long x_h = (x & 0xFF00) >> 8;
        long x_l = (x & 0x00FF);
        long y_h = (y & 0xFF00) >> 8;
        long y_l = (y & 0x00FF);
        long w_h = (w & 0xFF00) >> 8;
        long w_l = (w & 0x00FF);
        long h_h = (h & 0xFF00) >> 8;
        long h_l = (h & 0x00FF);
        // Writes the high then low bytes of x, y, w and h in ascending register order under the
        // lock, stopping at the first failure; registers already written keep their new values.
        synchronized (mUsbConnection) {
            boolean res = true;
            res = WriteBuffer(0x9ff, x_h);
            if (res) res = WriteBuffer(0xa00, x_l);
            if (res) res = WriteBuffer(0xa01, y_h);
            if (res) res = WriteBuffer(0xa02, y_l);
            if (res) res = WriteBuffer(0xa03, w_h);
            if (res) res = WriteBuffer(0xa04, w_l);
            if (res) res = WriteBuffer(0xa05, h_h);
            if (res) res = WriteBuffer(0xa06, h_l);
            return res;
        }
    }
}
