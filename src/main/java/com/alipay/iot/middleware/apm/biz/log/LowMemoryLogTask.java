/*
 * Samples the process's memory use and submits it as one performance log event tagged with a fixed
 * scene. Only about 60% of runs report anything, because a random draw below 0.4 returns early.
 * Total and native PSS are converted from kilobytes to megabytes, and so is the heap size the Java
 * runtime has reserved.
 */
package com.alipay.iot.middleware.apm.biz.log;

import android.os.Debug;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-apm",ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class LowMemoryLogTask implements Runnable {

    public static ChangeQuickRedirect instantRunRedirect;

    private final String scene;
    private final String eventName;

    private static final String TAG = LowMemoryLogTask.class.getName();

    public LowMemoryLogTask() {
        this.scene = "appLowMem";
        this.eventName = "vd_mem_low_pss";
    }

    @Override
    public void run() {
        if (instantRunRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "run()", new Class[0], Void.TYPE);
            if (proxyResult.isSupported){
                return;
            }
        }
        try {
            double ratio = Math.random();
            // Math.random is uniform on [0,1), so draws in [0,0.4) skip the sample.
            if (ratio < 0.4) {
                return;
            }
            // Debug memory values are in kilobytes, so dividing by 1024 gives megabytes: 262144 KB
            // of total PSS becomes 256. totalMemory is in bytes, so it is divided by 1024 twice.
            Debug.MemoryInfo mi = new Debug.MemoryInfo();
            Debug.getMemoryInfo(mi);
            //总PSS内存
            int systemMemory = mi.getTotalPss() / 1024;
            //native层占用的内存
            int nativeMemory = mi.nativePss / 1024;
            //app堆内存
            int appMem = (int) (Runtime.getRuntime().totalMemory() / 1024L / 1024L);

            // Total PSS is the event's value. Native PSS and heap size go in as strings in the
            // first two params, and the scene goes in the third.
            AlipayLoggerFactory.getPerfLogger().add(eventName, systemMemory)
                    .param1(String.valueOf(nativeMemory))
                    .param2(String.valueOf(appMem))
                    .param3(scene)
                    .submit();
        } catch (Exception e) {
            // A failure while sampling or logging is only logged as a warning, so the calling
            // thread is never interrupted by it.
            BioLog.w(TAG, e);
        }
    }
}
