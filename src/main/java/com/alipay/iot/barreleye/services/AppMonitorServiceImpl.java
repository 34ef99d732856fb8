/*
 * Answers resource queries for the app itself. onCreate takes a baseline time and traffic reading.
 * getAppPerformance runs measure for one category and always calls the callback once,
 * synchronously, on the caller's thread. When measuring throws, the callback gets success false
 * with whatever keys were added before the failure. A null category fails the same way at the
 * switch.
 */
package com.alipay.iot.barreleye.services;

import android.app.ActivityManager;
import android.content.Context;
import android.net.TrafficStats;
import android.os.Debug;
import android.os.Process;
import android.os.SystemClock;

import com.alipay.iot.barreleye.commons.api.AppMonitorAPI;
import com.alipay.iot.common.utils.FileHelper;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.service.LocalService;
import com.alipay.iot.middleware.network.api.logging.BioLog;

import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;

/**
 * Measures the app's own usage per category and answers with a JSON object: cpuUsage (percent of
 * one core since the process started); AppSummary.total/java/native (PSS, KB) with System.availMem
 * and System.lowMemory; fdCount with fdFile/fdPipe/fdSocket; threadNum; the uid's traffic since the
 * service started (wifiRxBytes/wifiTxBytes, startMillis/endMillis); apkBytes, dataBytes, cacheBytes
 * and appExternalStorageBytes.
 */
public class AppMonitorServiceImpl extends LocalService implements AppMonitorService {
    private static final String TAG = "AppMonitorService";

    /**
     * Baseline taken in onCreate; TRAFFIC reports byte counts relative to these values, and its
     * startMillis is this time.
     */
    private long startMillis;
    private long startRxBytes;
    private long startTxBytes;

    @Override
    public void onCreate(ServiceManager mgr) {
        startMillis = System.currentTimeMillis();
        // TrafficStats returns a negative UNSUPPORTED value where counting is not available.
        // Clamping makes both the baseline and later readings 0 in that case, so the reported
        // difference is 0.
        startRxBytes = Math.max(0, TrafficStats.getUidRxBytes(Process.myUid()));
        startTxBytes = Math.max(0, TrafficStats.getUidTxBytes(Process.myUid()));
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void getAppPerformance(AppMonitorAPI.Category category, String subType, AppMonitorAPI.GetPerformanceCallback callback) {
        boolean success = true;
        JSONObject value = new JSONObject();
        try {
            measure(category, value);
        } catch (Throwable th) {
            BioLog.w(TAG, "getAppPerformance " + category + " failed: " + th);
            success = false;
        }
        callback.onGetValue(success, category, subType, value.toString());
    }

    private void measure(AppMonitorAPI.Category category, JSONObject value) throws Exception {
        Context context = mContext;
        switch (category) {
            case CPU: {
                long uptime = SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime();
                // Both times are in milliseconds, so 3000 ms of CPU over 60000 ms alive gives 5.0;
                // busy threads on several cores can push the value past 100.
                value.put("cpuUsage", uptime <= 0 ? 0d : 100d * Process.getElapsedCpuTime() / uptime);
                break;
            }
            case MEMORY: {
                Debug.MemoryInfo pss = new Debug.MemoryInfo();
                Debug.getMemoryInfo(pss);
                JSONObject summary = new JSONObject();
                summary.put("total", pss.getTotalPss());
                summary.put("java", pss.dalvikPss);
                summary.put("native", pss.nativePss);
                value.put("AppSummary", summary);
                ActivityManager.MemoryInfo system = new ActivityManager.MemoryInfo();
                ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(system);
                JSONObject sys = new JSONObject();
                // availMem is in bytes, unlike the KB figures in AppSummary.
                sys.put("availMem", system.availMem);
                sys.put("lowMemory", system.lowMemory);
                value.put("System", sys);
                break;
            }
            case FD: {
                int files = 0;
                int pipes = 0;
                int sockets = 0;
                File[] fds = new File("/proc/self/fd").listFiles();
                // listFiles returns null when the directory cannot be read; iterating an empty
                // array then leaves every count at 0.
                for (File fd : fds == null ? new File[0] : fds) {
                    String target;
                    try {
                        target = Files.readSymbolicLink(fd.toPath()).toString();
                    } catch (Exception e) {
                        // An fd that closes or cannot be read is left out of the three kinds but
                        // still counted in fdCount, so fdCount can exceed their sum.
                        continue;
                    }
                    if (target.startsWith("socket:")) {
                        sockets++;
                    } else if (target.startsWith("pipe:")) {
                        pipes++;
                    } else {
                        files++;
                    }
                }
                value.put("fdCount", fds == null ? 0 : fds.length);
                value.put("fdFile", files);
                value.put("fdPipe", pipes);
                value.put("fdSocket", sockets);
                break;
            }
            case THREAD:
                value.put("threadNum", Thread.getAllStackTraces().size());
                break;
            case TRAFFIC:
                value.put("startMillis", startMillis);
                value.put("endMillis", System.currentTimeMillis());
                // Bytes since onCreate: a baseline of 1000 and a reading of 5000 report 4000. The
                // figures are the uid's TrafficStats totals.
                value.put("wifiRxBytes", Math.max(0, TrafficStats.getUidRxBytes(Process.myUid())) - startRxBytes);
                value.put("wifiTxBytes", Math.max(0, TrafficStats.getUidTxBytes(Process.myUid())) - startTxBytes);
                break;
            case STORAGE: {
                File data = new File(context.getApplicationInfo().dataDir);
                long cache = size(context.getCacheDir());
                value.put("apkBytes", new File(context.getApplicationInfo().sourceDir).length());
                // The cache directory is measured separately and subtracted, so a 50 MB data
                // directory holding 8 MB of cache reports dataBytes of 42 MB.
                value.put("dataBytes", size(data) - cache);
                value.put("cacheBytes", cache);
                File external = context.getExternalFilesDir(null);
                // getExternalFilesDir(null) is null when shared storage is unavailable, which
                // gives 0. Otherwise its parent is measured, so siblings of the files directory
                // count too.
                value.put("appExternalStorageBytes", external == null ? 0 : size(external.getParentFile()));
                break;
            }
            default:
                // Not reached for the six declared categories; it covers any value the switch
                // lacks.
                throw new IllegalArgumentException("unknown category " + category);
        }
    }

    private static long size(File file) {
        // A null file gives 0 without calling FileHelper.
        return file == null ? 0 : FileHelper.getDirSize(file.getPath());
    }
}
