/*
 * Turns broadcasts carrying QR code scan data into calls on a ScanManager.ScanResultListener.
 * onReceive checks the action, reads the data extra and passes it on with error code and message
 * both "0". Until a listener is set through setAbstractScanResultCallback, matching broadcasts are
 * read and dropped.
 */
package com.beltano.qrcode;

import scan.manager.ScanManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class EfaceBroadcastReceiver extends BroadcastReceiver {
    private final String TAG = "AbstractScanManager";
    public ScanManager.ScanResultListener callback = null;

    // 防止回调重入
    public static  volatile boolean dispatching = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.beltano.service.services.QrCodeServices")) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.containsKey("type")) {
                    bundle.getString("type");
                }
                // Stays empty when the data key is absent, so the listener then gets an empty
                // string.
                String scanResult = "";
                if (bundle.containsKey("data")) {
                    scanResult = bundle.getString("data");
                }
                if (this.callback != null && !dispatching) {
                    // The flag is cleared in finally so that an exception thrown by the listener
                    // cannot block every later result.
                    try {
                        dispatching = true;
                        this.callback.onScanResultAvailable(scanResult, "0", "0");
                    } finally {
                        dispatching = false;
                    }
                }
            }
        }
    }

    public void setAbstractScanResultCallback(ScanManager.ScanResultListener callback) {
        this.callback = callback;
    }
}
