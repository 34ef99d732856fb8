/*
 * Concrete line handler for the serial reader thread. It routes each line to the ScanService
 * reachable through the helper's scannerRef. The version marker only refreshes lastActiveTime for
 * IdleWatchdog. Any other line is posted as a scan result with status "0" on the service handler,
 * but only when reporting is enabled and no earlier report is still in flight.
 */
package serial.scan;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.drarara.serialportlib.SerialPortHelper;

import java.io.InputStream;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ScanResponseReader extends SerialLineReader {
    public final SerialPortHelper helper;

    public ScanResponseReader(SerialPortHelper serialPortHelper, InputStream inputStream) {
        super(inputStream);
        this.helper = serialPortHelper;
    }

    @Override
    public void onLine(String line) {
        // scannerRef must be a ScannerRef. When it is null, every line is ignored.
        ScannerRef ref = (ScannerRef) this.helper.scannerRef;
        if (ref == null) {
            return;
        }
        // SerialLineReader produces this marker when a read starts with its version header, so it
        // never comes from scanned text.
        if (line.equals("___get_version_success___")) {
            ref.scanner.lastActiveTime = System.currentTimeMillis();

        } else {
            ScanService.getTag();
            // running is an in-flight flag: it is set here and cleared in ScanReportTask.run's
            // finally block. A line that arrives while a report is still being delivered is
            // dropped, not queued.
            if (!ref.scanner.reportTask.running.get() && ref.scanner.reportEnabled) {
                ref.scanner.reportTask.running.set(true);
                ref.scanner.reportTask.payload = line;
                ref.scanner.reportTask.statusCode = "0";
                ref.scanner.reportTask.detail = "0";
                ref.scanner.handler.post(ref.scanner.reportTask);
            }
        }
    }
}
