/*
 * Process-wide holder of the serial scanner's shared state: the serial helper, the report task,
 * and a dedicated handler thread on which results reach the static listener. IdleWatchdog,
 * KeepAliveTask and ScanResponseReader read and write its public fields directly. Reports reach
 * the listener only when reportTask is posted to handler. getInstance creates the instance lazily
 * under the class lock, and the constructor starts the handler thread at once.
 */
package serial.scan;

import android.os.Handler;
import android.os.HandlerThread;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.drarara.serialportlib.SerialPortHelper;

import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ScanService {
    private static final String TAG = "e";
    public volatile static ScanService instance = null;
    public SerialPortHelper serialHelper = null;
    public ScanReportTask reportTask = new ScanReportTask(null);
    public Handler handler = null;
    public HandlerThread handlerThread = null;
    public boolean reportEnabled = false;
    public boolean ready = false;
    public long lastActiveTime = 0L;
    public long lastCheckTime = 0L;
    /**
     * Both background loops keep going while this is true, and they check it only between their
     * long sleeps.
     */
    public boolean running = true;
    /**
     * Static, so one listener serves every instance; ScanReportTask skips delivery while it is
     * null.
     */
    public static ScanResultCallback2 listener;

    public ScanService() {
        new AtomicBoolean(false);
        // HandlerThread.getLooper returns null unless the thread has been started, so start must
        // come before the Handler is built.
        this.handlerThread = new HandlerThread("ScanReportThread");
        this.handlerThread.start();
        this.handler = new Handler(this.handlerThread.getLooper());
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Synchronizing on the class makes the null check and the creation one step, so concurrent
     * first callers get the same instance.
     */
    public static synchronized ScanService getInstance() {
        if (instance != null) {
            return instance;
        } else {
            instance = new ScanService();
            return instance;
        }
    }

    @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public static class ScanReportTask implements Runnable {
        private static final String TAG = "DrararaScanReportTask";
        public String payload;
        public String statusCode;
        public String detail;
        /**
         * Set by ScanResponseReader before posting, and cleared in finally even if the listener
         * throws.
         */
        public AtomicBoolean running = new AtomicBoolean(false);

        public ScanReportTask(ScannerRef ref) {
        }

        /**
         * payload, statusCode and detail are read when the handler runs, so the listener sees
         * whatever was last written before then.
         */
        public void run() {
            try {
                if (ScanService.listener != null) {
                    ScanService.listener.onScanResultAvailable(this.payload, this.statusCode, this.detail);
                }
            } catch (Throwable e) {
                String errmsg = "run() exp: " + e;
            } finally {
                this.running.set(false);
            }

        }
    }
}
