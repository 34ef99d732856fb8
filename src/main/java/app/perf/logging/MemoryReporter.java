/*
 * Samples this process's memory use and submits it as one perf-log record tagged with a
 * caller-supplied scene; it runs as a Runnable, and any exception is only logged as a warning.
 */
package app.perf.logging;

import android.os.Debug;

import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class MemoryReporter implements Runnable {

    public final String scene;
    private static final String TAG = MemoryReporter.class.getName();

    public MemoryReporter(String scene) {
        this.scene = scene;
    }

    @Override
    public void run() {

        try {
            // sample only about 60% of runs
            if (Math.random() < 0.4) {
                return;
            }

            Runtime runtime = Runtime.getRuntime();
            Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
            Debug.getMemoryInfo(memoryInfo);

            // Both PSS figures are in kilobytes, so integer division gives whole megabytes:
            // 153,700 KB becomes 150.
            int totalPss = memoryInfo.getTotalPss() / 1024; // MB
            int nativePss = memoryInfo.nativePss / 1024; // MB
            // Bytes are divided twice to get the megabytes of heap the runtime currently holds.
            int totalMem = (int) (runtime.totalMemory() / 1024 / 1024); // MB

            // Record layout: the value is total PSS, param1 native PSS, param2 heap size, param3
            // the scene.
            AlipayLoggerFactory.getPerfLogger().add("vd_mem_total_pss", totalPss)
                    .param1(String.valueOf(nativePss))
                    .param2(String.valueOf(totalMem))
                    .param3(scene)
                    .submit();
        } catch (Exception e) {
            BioLog.w(TAG, e);
        }
    }
}
