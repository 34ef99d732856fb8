/*
 * Adds the active-time counters of every CPU core reported by Android's HardwarePropertiesManager
 * to the instance's totalActive field each time configure is called. The query only runs on API
 * level 24 or later. A failure is logged at most once per process, through the static warnedOnce
 * flag.
 */
package cpu.stats;

import android.content.Context;
import android.os.Build;
import android.os.CpuUsageInfo;
import android.os.HardwarePropertiesManager;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.pelsafen.PelsafenLog;
import com.alipay.zoloz.pelsafen.face.PelsafenSessionInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class CpuStatCollector {
    private static final String TAG = "PelsafenPerfStat";
    /**
     * Static, so after the first failure no collector in the process logs the error again.
     */
    public static boolean warnedOnce = false;
    /**
     * configure only adds to this sum, so each call accumulates on top of earlier ones.
     */
    public long totalActive = 0;

    public CpuStatCollector() {
    }

    public void configure(Context context, PelsafenSessionInfo sessionInfo) {
        PelsafenLog.d(TAG, "onConfig() called with: context = [" + context + "], sessionInfo = [" + sessionInfo + "]");
        String sessionId = sessionInfo != null ? String.valueOf(sessionInfo.getSessionId()) : null;
        long timeStamp = System.currentTimeMillis();

        // getCpuUsages needs API 24; on older devices totalActive stays unchanged.
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                // A null service or an exception from getCpuUsages is caught below.
                HardwarePropertiesManager hardwarePropertiesManager = (HardwarePropertiesManager)context.getSystemService("hardware_properties");
                CpuUsageInfo[] cpuUsageInfos = hardwarePropertiesManager.getCpuUsages();

                // A null array leaves the sum unchanged.
                if (cpuUsageInfos != null) {
                    CpuUsageInfo[] usages = cpuUsageInfos;
                    int count = cpuUsageInfos.length;

                    for(int index = 0; index < count; ++index) {
                        CpuUsageInfo cpuUsageInfo = usages[index];
                        this.totalActive += cpuUsageInfo.getActive();
                    }
                }
            } catch (Exception e) {
                if(!warnedOnce) {
                    warnedOnce = true;
                    PelsafenLog.e(TAG, "failed to get cpuUsageInfo");
                }
            }
        }

    }
}
