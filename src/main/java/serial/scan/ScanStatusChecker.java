/*
 * 1.5 s after being started, decides whether a scanner is attached by copying the reader thread's
 * versionOk flag into the helper's hasDevice. It then reports the outcome once through
 * statusCallback: onSuccess if the flag was set, onFail with NO_SCAN_FAIL otherwise.
 * SerialWriteHandler starts it on a new thread after a write in sendMode 1.
 */
package serial.scan;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.drarara.serialportlib.SerialPortHelper;
import com.drarara.serialportlib.listener.Status;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ScanStatusChecker implements Runnable {
    public final SerialPortHelper helper;

    public ScanStatusChecker(SerialPortHelper serialPortHelper) {
        this.helper = serialPortHelper;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        SerialPortHelper serialPortHelper = this.helper;
        // hasDevice is decided here. IdleWatchdog and KeepAliveTask read it once after their own 3
        // s delay, which is later than this 1.5 s delay when both are started together.
        boolean hasDev = serialPortHelper.hasDevice = serialPortHelper.readThread.versionOk;
        if (!hasDev) {
            serialPortHelper.statusCallback.onFail(Status.NO_SCAN_FAIL);
        } else {
            serialPortHelper.statusCallback.onSuccess();
        }
    }
}
