/*
 * Implements ScanCodeComponent as a thin facade. onCreate stores the application context, and
 * every other stateful method fetches the ScanCodeServiceBase instance for that context and reads
 * or writes its fields. onCreate must run first, because the other methods pass the stored context
 * to getInstance.
 */
package com.alipay.zoloz.scancode.impl;

import android.content.Context;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.scancode.api.ScanCodeComponent;
import com.alipay.zoloz.scancode.ScanCodeServiceBase;

@MpaasClassInfo(BundleName = "iot-component-scancode", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ScanCodeComponentImpl extends ScanCodeComponent {
    /**
     * Null until onCreate runs.
     */
    private Context context;

    public void onCreate(ServiceManager serviceManager) {
        this.context = serviceManager.getApplicationContext();
    }

    public void onDestroy() {
    }

    /**
     * Always reports true, whether or not onCreate has run.
     */
    public boolean isInitialized() {
        return true;
    }

    public boolean needSwitchScanMode() {
        return ScanCodeServiceBase.getInstance(this.context).isSyncResultSupported();
    }

    /**
     * Skipping results is implemented by setting the service's suspended field directly.
     */
    public void setSkipScanResult(boolean skipScanResult) {
        ScanCodeServiceBase scanCodeServiceBase = ScanCodeServiceBase.getInstance(this.context);
        BioLog.i(ScanCodeServiceBase.TAG, "setSkipScanResult: " + skipScanResult);
        scanCodeServiceBase.suspended = skipScanResult;
    }

    /**
     * Forcing scanning on is implemented by setting the service's active field directly.
     */
    public void setForceEnableScan(boolean forceEnableScan) {
        ScanCodeServiceBase scanCodeServiceBase = ScanCodeServiceBase.getInstance(this.context);
        BioLog.i(ScanCodeServiceBase.TAG, "setForceEnableScan: " + forceEnableScan);
        scanCodeServiceBase.active = forceEnableScan;
    }

    /**
     * Replaces any earlier listener; passing null clears it.
     */
    public void setOnSendBarCodeCallback(ScanCodeComponent.OnSendBarCodeListener callback) {
        ScanCodeServiceBase.getInstance(this.context).barCodeListener = callback;
    }

    public boolean isScanCodeRunning() {
        return ScanCodeServiceBase.getInstance(this.context).isScanning();
    }
}
