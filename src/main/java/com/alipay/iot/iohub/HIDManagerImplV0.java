/*
 * Serves as the fallback backend used when no HID service resolves. Every method does nothing
 * except log an error with a new Throwable, so the log records the call site's stack.
 */
package com.alipay.iot.iohub;

import android.os.Bundle;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * HID Manager Implement V0 - Dummy implement
 */
@MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
public class HIDManagerImplV0 implements HIDManager.LocalInterface {
    private static final String TAG = HIDManagerImplV0.class.getSimpleName();

    @Override
    public void bind(HIDManager.Callback callback) {
        CustomLog.e(TAG, "bind: NOT IMPLEMENTED !!!!", new Throwable());
    }

    @Override
    public void unbind() {
        CustomLog.e(TAG, "unbind: NOT IMPLEMENTED !!!!", new Throwable());
    }

    @Override
    public int execute(Bundle bundle) {
        CustomLog.e(TAG, "execute: NOT IMPLEMENTED !!!!", new Throwable());
        return 0;
    }

    @Override
    public int getStatus() {
        CustomLog.e(TAG, "getStatus: NOT IMPLEMENTED !!!!", new Throwable());
        // execute and getStatus both return 0; as a status, 0 matches none of HIDManager's
        // HID_CONNECTED, HID_DISCONNECTED or HID_STANDBY values (0x10 to 0x12).
        return 0;
    }

    @Override
    public void setHidTest(boolean isTest) {
        CustomLog.e(TAG, "setHidTest: NOT IMPLEMENTED !!!!", new Throwable());
    }
}
