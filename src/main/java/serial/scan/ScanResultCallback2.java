/*
 * Receives scan outcomes from ScanReportTask: the scanned text or an empty string, a status code
 * ("0" for a scan, "-1" for an idle timeout) and a detail string.
 */
package serial.scan;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public interface ScanResultCallback2 {
    void onScanResultAvailable(String result, String statusCode, String detail);
}
