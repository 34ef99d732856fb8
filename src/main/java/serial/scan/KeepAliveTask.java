/*
 * After a 3 s start delay, and only if the serial helper reported a device at that moment, writes
 * a fixed hex command to the serial port every 150 s while the owning ScanService is running. The
 * 150 s period is half of IdleWatchdog's 300 s window, so two sends fall inside each watch period.
 */
package serial.scan;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.drarara.serialportlib.SerialPortHelper;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class KeepAliveTask implements Runnable {
    public final ScanService service;

    public KeepAliveTask(ScanService scanService) {
        this.service = scanService;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if(this.service.serialHelper.hasDevice) {
            while (this.service.running) {
                try {
                    Thread.sleep(150000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The helper is read again on every cycle, so if serialHelper is null at that
                // moment the send is skipped instead of throwing.
                SerialPortHelper scanMgr = this.service.serialHelper;
                if (scanMgr != null) {
                    scanMgr.sendHex("7E000701002A02D80F", 0);
                }
            }
        }
    }
}
