/*
 * Wraps a ScanService so it can be stored as the helper's ScanApi2 scannerRef; ScanResponseReader
 * casts it back to reach the service.
 */
package serial.scan;

import com.alipay.mobile.framework.MpaasClassInfo;
import app.scan.callback.ScanApi2;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ScannerRef implements ScanApi2 {
    public final ScanService scanner;

    public ScannerRef(ScanService scanner) {
        this.scanner = scanner;
    }
}
