/*
 * Declares an abstract scan-code component built on the framework's LocalComponent. It holds
 * string key constants and abstract controls for scanning, which subclasses implement. A listener
 * set through setOnSendBarCodeCallback receives a map on each onSendBarCode call.
 */
package com.alipay.zoloz.scancode.api;

import com.alipay.iot.framework.api.component.LocalComponent;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-scancode", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public abstract class ScanCodeComponent extends LocalComponent {
    public static final String KEY_CONFIG_NEW_SCAN_TYPE = "new_scan_type_str";
    public static final String KEY_CONFIG_SCAN_TYPE = "scan_type";
    public static final String KEY_CONFIG_UPLOAD_BARCODE = "upload_barcode";
    public static final String SP_NAME = "sp_scan_file";

    public abstract boolean isScanCodeRunning();

    public abstract boolean needSwitchScanMode();

    public abstract void setForceEnableScan(boolean forceEnableScan);

    public abstract void setOnSendBarCodeCallback(OnSendBarCodeListener onSendBarCodeListener);

    public abstract void setSkipScanResult(boolean skipScanResult);

    @MpaasClassInfo(BundleName = "iot-component-scancode", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public interface OnSendBarCodeListener {
        /**
         * The keys and value types in the map are chosen by the implementing subclass, not by this
         * interface.
         */
        void onSendBarCode(Map<String, Object> map);
    }
}
