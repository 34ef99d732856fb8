/*
 * Result of a code scan: a success flag, the scanned code string, and an event type that starts as
 * ScanCodeEventType.of(0).
 */
package app.belnovio;

import com.alipay.mobile.framework.MpaasClassInfo;

import tiny.jsapi.ScanCodeApi;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ScanCodeResult {
    public boolean success;
    public ScanCodeApi.ScanCodeEventType eventType = ScanCodeApi.ScanCodeEventType.of(0);
    public String code;
}
