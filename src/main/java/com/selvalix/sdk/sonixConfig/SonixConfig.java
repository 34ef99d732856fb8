/*
 * Writes byte values to the camera chip's registers over USB class control transfers; subclasses
 * build on WriteBuffer and lock on the shared connection.
 */
package com.selvalix.sdk.sonixConfig;

import android.hardware.usb.UsbDeviceConnection;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.log.Log;
import com.serenegiant.usb.UVCCamera;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class SonixConfig {
    public static String TAG = "SonixConfig";
    /**
     * Request type 0x21 means host-to-device, class request, interface recipient, in the USB
     * setup-packet encoding.
     */
    private final int CTRL_OUT = 0x21;
    private final int ASIC_RW = 0x100;
    private final int CTRL_IN = 0xa1;
    /**
     * Timeout in milliseconds for each transfer; WriteBuffer may wait up to twice this plus 500
     * ms.
     */
    private int mUsbConnectionTimeOut = 2000; //毫秒
    protected final UsbDeviceConnection mUsbConnection;


    public SonixConfig(UsbDeviceConnection usbConnection) {
        mUsbConnection = usbConnection;
    }

    protected void setUsbConnectionTimeOut(int usbConnectionTimeOut) {
        mUsbConnectionTimeOut = usbConnectionTimeOut;
    }

    public SonixConfig(UVCCamera uvcCamera) {
        this(uvcCamera.getUsbControlBlock().getConnection());
    }

    /**
     * Packs the address low byte, the address high byte, the value low byte and a zero, so address
     * 0x9fe with value 1 becomes fe 09 01 00 and any higher bits are dropped. A negative result is
     * retried once after 500 ms, and false means both tries failed.
     */
    protected boolean WriteBuffer(long regAddrL, long val) {
        byte[] buffer = new byte[4];
        buffer[0] = (byte) (0xff & regAddrL);
        buffer[1] = (byte) ((regAddrL >> 8) & 0xff);
        buffer[2] = (byte) (0xff & val);
        buffer[3] = 0;
        int ret = mUsbConnection.controlTransfer(CTRL_OUT, 0x01, ASIC_RW, 0x300, buffer, 4, mUsbConnectionTimeOut);
        if (ret < 0) {
            Log.w(TAG, "controlTransfer ret = " + ret);
            try {
                Thread.sleep(500);
            } catch (Exception e) {
                Log.w(TAG, e);
            }
            ret = mUsbConnection.controlTransfer(CTRL_OUT, 0x01, ASIC_RW, 0x300, buffer, 4, mUsbConnectionTimeOut);
            if (ret < 0) {
                Log.w(TAG, "controlTransfer retry(500ms later) ret is = " + ret);
                return false;
            }
        }
        return true;
    }
}
