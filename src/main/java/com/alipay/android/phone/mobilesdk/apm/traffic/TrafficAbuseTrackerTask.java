/*
 * Watches data usage and kills its own process when a limit is crossed, but only during hours 0
 * through 6, off WiFi, and while background monitoring is on. Outside those conditions each run
 * resets the baseline. Inside them, on devices whose brand name contains the lowercase "xiaomi",
 * it first checks that a file written to external storage reads back intact. It then sums
 * TrafficStats received and sent bytes for the id from getProcessInfo().getUserId(). The first
 * qualifying run records that sum as the baseline, and later runs compare against it.
 */
package com.alipay.android.phone.mobilesdk.apm.traffic;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Process;

import com.alipay.android.phone.mobilesdk.apm.util.APMTimerJob;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.monitor.util.FileUtils;
import com.alipay.mobile.monitor.util.NetUtils;
import com.alipay.tianyan.mobilesdk.TianyanLoggingStatus;

import java.io.File;
import java.util.Calendar;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api" , Level = "framework",Product = "基础组件")
public class TrafficAbuseTrackerTask extends APMTimerJob {
    private final static String logTag = TrafficAbuseTrackerTask.class.getSimpleName();

    private final Context context;
    /**
     * Byte total taken on the first qualifying run. A value of 0 means there is no baseline yet,
     * and every non-qualifying run sets it back to 0, so the next qualifying run starts a fresh
     * window.
     */
    private long trafficBaseline = 0;

    public TrafficAbuseTrackerTask(Context context) {
        this.context = context;
    }

    @Override
    public final void runJob() {
        boolean bNeedKillSelf = false;
        int userId = -1;
        long rxTx = 0;

        // Only hours 0 through 6 pass this check. At 06:59 the hour is 6 and checking goes on; at
        // 07:00 the hour is 7 and the baseline is dropped.
        if(Calendar.getInstance().get(Calendar.HOUR_OF_DAY) > 6){
            trafficBaseline = 0;
        }
        else if(NetUtils.isNetworkUseWifi()){
            trafficBaseline = 0;
        }
        else if(!TianyanLoggingStatus.isMonitorBackground()){
            trafficBaseline = 0;
        }
        else{

            // 检查MIUI系统
            final String brandName = LoggerFactory.getDeviceProperty().getBrandName();
            if(brandName != null && brandName.contains("xiaomi")){
                final String uuid = Long.toString(System.currentTimeMillis());
                String writingResult = null;
                try {
                    // Writes the current millis string to a fresh file under the applog external
                    // files dir, reads it back and deletes it. Any exception is logged and leaves
                    // writingResult null, which flags the kill below.
                    final File tempFile = new File(context.getExternalFilesDir("applog"), uuid);
                    FileUtils.writeFile(tempFile, uuid, true);
                    writingResult = FileUtils.readFile(tempFile);
                    tempFile.delete();
                } catch (Throwable t) {
                    LoggerFactory.getTraceLogger().error(logTag, t);
                }
                // 无法写文件，则需要退出
                if (!uuid.equals(writingResult)) {
                    bNeedKillSelf = true;
                }
            }

            // 检查用户流量
            userId = LoggerFactory.getProcessInfo().getUserId();
            // If TrafficStats reports unsupported (-1 for each call), the sum is -2. The baseline
            // then stays at or below 0 and is taken again on every run, so the limit never
            // triggers.
            if(trafficBaseline <= 0){
                rxTx = TrafficStats.getUidRxBytes(userId) + TrafficStats.getUidTxBytes(userId);
                trafficBaseline = rxTx;
            }
            else{
                rxTx = TrafficStats.getUidRxBytes(userId) + TrafficStats.getUidTxBytes(userId);
                // The limit is 51200 * 1024 = 52,428,800 bytes (50 MiB) of combined rx+tx growth
                // since the baseline.
                if(rxTx - trafficBaseline > 51200 * 1024){
                    bNeedKillSelf = true;
                }
            }

            // 执行动作
            if(bNeedKillSelf){
                LoggerFactory.getMonitorLogger().footprint(logTag, "kill process", null, null, null, null);
                LoggerFactory.getTraceLogger().error(logTag, "kill process");
                // Both logs are flushed before the kill so the footprint and error above reach
                // storage. System.exit(10) is reached only if killProcess returns.
                LoggerFactory.getLogContext().flush(true);
                LoggerFactory.getLogContext().flush("applog", true);
                Process.killProcess(Process.myPid());
                System.exit(10);
            }
        }
    }
}
