/*
 * Watches a ScanService for silence. After a 3 s start delay, and while the service is running, it
 * stamps lastActiveTime, sleeps five minutes, and checks whether anyone refreshed the stamp
 * meanwhile. If no one did, it posts the service's reportTask with an empty payload and status
 * "-1" on the service handler. ScanResponseReader refreshes lastActiveTime when the version marker
 * arrives, and that refresh is what keeps the report from firing.
 */
package serial.scan;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class IdleWatchdog implements Runnable {
    public final ScanService service;

    public IdleWatchdog(ScanService scanService) {
        this.service = scanService;
    }

    @Override
    public void run() {
        try {
            // There is a 3 s start delay. serialHelper.hasDevice is read only once, so if it is false
            // then, this thread exits without watching.
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if(this.service.serialHelper.hasDevice) {
            // running is checked only between 300 s sleeps, so a stop can take up to one full
            // sleep to be noticed.
            while (service.running) {
                // The stamp is written before each sleep, so the check fires only if no reader
                // update moved it during the wait. For example, a stamp at 0 with no update gives
                // a gap of 300000 at check time, which meets >= and reports.
                this.service.lastActiveTime = System.currentTimeMillis();
                try {
                    Thread.sleep(300000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                this.service.lastCheckTime = System.currentTimeMillis();
                // 5分钟内没有收到版本应答，向上层报告超时
                if (this.service.lastCheckTime - this.service.lastActiveTime >= 300000) {
                    ScanService.getTag();
                    // The result fields are written straight onto the shared task before posting,
                    // and this path does not touch reportTask.running.
                    this.service.reportTask.payload = "";
                    this.service.reportTask.statusCode = "-1";
                    this.service.reportTask.detail = "0";
                    this.service.handler.post(this.service.reportTask);
                }
            }
        }
    }
}
