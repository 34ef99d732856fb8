package com.alipay.mobile.logmonitor.tracing;

import android.os.Debug;
import android.os.SystemClock;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.monitor.analysis.diagnose.Code;
import com.alipay.mobile.monitor.analysis.diagnose.UploadTaskStatus;
import com.alipay.mobile.monitor.util.FileUtils;

/** Records method traces of this process into the diagnosis dir. */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class UploadService {

    private static final UploadService INSTANCE = new UploadService();
    /** Milliseconds a trace runs. */
    static final long TRACE_TIME = 10L * 1000;

    public static UploadService getInstance() {
        return INSTANCE;
    }

    /** Traces "name.trace" off the calling thread; mode 1 samples instead of recording every call. */
    public void startTrace(String name, long sizeLimit, UploadTaskStatus callback, int mode) {
        String path = FileUtils.getSDPath() + "/" + name;
        new Thread(new UploadRunnable(this, path, sizeLimit, callback, mode), "UploadService.trace").start();
    }

    synchronized void doTrace(String path, long sizeLimit, UploadTaskStatus callback, int mode) {
        try {
            if (mode == 1) {
                Debug.startMethodTracingSampling(path, (int) sizeLimit, 1000);
            } else {
                Debug.startMethodTracing(path, (int) sizeLimit);
            }
            SystemClock.sleep(TRACE_TIME);
            Debug.stopMethodTracing();
            callback.onSuccess(path + ".trace");
        } catch (Throwable t) {
            callback.onFail(Code.ZIPPING_ERROR, "trace failed: " + t);
        }
    }
}
