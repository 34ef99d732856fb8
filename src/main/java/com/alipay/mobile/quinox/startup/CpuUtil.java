/*
 * Samples system-wide and per-process CPU counters from /proc at two moments and turns the
 * difference into percentages. start records the first line of /proc/stat and the stat line of
 * each running process that shares the app's uid, but only once per instance. end takes the same
 * readings and overwrites them on each call, and getResult compares the two snapshots. Sampling
 * happens only when SystemUtil.IS_PERF_VERSION is set, and the singleton holds the snapshots until
 * releaseInstance drops it.
 */
package com.alipay.mobile.quinox.startup;

import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.utils.SystemUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "util", Level = "framework", Product = "quinox")
public class CpuUtil {
    private static CpuUtil instance;
    String startCpuInfo = null;
    /**
     * Keyed by (pid, process name). Each value is the raw first line of /proc/<pid>/stat, which
     * getResult splits later.
     */
    Map<Pair<Integer, String>, String> startPidInfoMap = new HashMap<Pair<Integer, String>, String>();
    String endCpuInfo = null;
    Map<Pair<Integer, String>, String> endPidInfoMap = new HashMap<Pair<Integer, String>, String>();

    public static synchronized CpuUtil getInstance() {
        if (instance == null) {
            instance = new CpuUtil();
        }
        return instance;
    }

    /**
     * Dropping the singleton is the way to discard a start snapshot, because start returns early
     * once startCpuInfo is non-empty.
     */
    public static synchronized void releaseInstance() {
        instance = null;
    }

    public void start(Context context) {
        if (SystemUtil.IS_PERF_VERSION) {
            BufferedReader cpuReader = null;
            BufferedReader pidReader = null;

            long start = SystemClock.elapsedRealtime();

            try {
                // An existing start snapshot is kept. An empty first line leaves startCpuInfo
                // empty, so a later call samples again.
                if (!TextUtils.isEmpty(startCpuInfo)) {
                    TraceLogger.i("CpuInfo", "started before, do nothing and return");
                    return;
                }

                cpuReader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")), 1000);
                String load = cpuReader.readLine();
                if (load == null) {
                    load = "";
                }
                startCpuInfo = load;
                startPidInfoMap.clear();

                // Only processes running under the app's own uid are sampled.
                final int myUid = context.getApplicationInfo().uid;
                List<ActivityManager.RunningAppProcessInfo> processInfoList = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
                for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
                    if (processInfo != null && processInfo.uid == myUid) {
                        try {
                            // Each file is closed in the inner finally and pidReader is reset to
                            // null, so the outer finally closes only a reader left open by an
                            // exception.
                            pidReader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + processInfo.pid + "/stat")), 1000);
                            load = pidReader.readLine();
                            if (load == null) {
                                load = "";
                            }
                            startPidInfoMap.put(new Pair<Integer, String>(processInfo.pid, processInfo.processName), load);
                        } finally {
                            try {
                                pidReader.close();
                                pidReader = null;
                            } catch (Throwable t) {

                            }
                        }
                    }
                }
            } catch (Throwable e) {

            } finally {
                // Any failure while reading ends sampling silently, and entries already read stay
                // in the map.
                try {
                    if (cpuReader != null) {
                        cpuReader.close();
                    }
                    if (pidReader != null) {
                        pidReader.close();
                    }
                } catch (Throwable t) {

                }
            }

            long end = SystemClock.elapsedRealtime();
            TraceLogger.i("CpuInfo", "start costs :" + (end - start));
        }
    }

    public void end(Context context) {
        if (SystemUtil.IS_PERF_VERSION) {
            BufferedReader cpuReader = null;
            BufferedReader pidReader = null;

            long start = SystemClock.elapsedRealtime();

            try {
                // Unlike start, end samples on every call and replaces the previous end snapshot.
                cpuReader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")), 1000);
                String load = cpuReader.readLine();
                if (load == null) {
                    load = "";
                }
                endCpuInfo = load;
                endPidInfoMap.clear();

                //	只记录与本应用同 uid 的进程信息
                final int myUid = context.getApplicationInfo().uid;
                List<ActivityManager.RunningAppProcessInfo> processInfoList = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
                for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
                    if (processInfo != null && processInfo.uid == myUid) {
                        try {
                            pidReader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + processInfo.pid + "/stat")), 1000);
                            load = pidReader.readLine();
                            if (load == null) {
                                load = "";
                            }
                            endPidInfoMap.put(new Pair<Integer, String>(processInfo.pid, processInfo.processName), load);
                        } finally {
                            try {
                                pidReader.close();
                                pidReader = null;
                            } catch (Throwable t) {

                            }
                        }
                    }
                }
            } catch (Throwable e) {

            } finally {
                try {
                    if (cpuReader != null) {
                        cpuReader.close();
                    }
                    if (pidReader != null) {
                        pidReader.close();
                    }
                } catch (Throwable t) {

                }
            }

            long end = SystemClock.elapsedRealtime();
            TraceLogger.i("CpuInfo", "end costs :" + (end - start));
        }
    }

    public Map<String, String> getResult(Context context) {
        Map<String, String> resultStringHashMap = null;
        try {
            // Both snapshots must be present, otherwise the method returns null.
            if (TextUtils.isEmpty(startCpuInfo) || startPidInfoMap.isEmpty() || TextUtils.isEmpty(endCpuInfo) || endPidInfoMap.isEmpty()) {
                return resultStringHashMap;
            }

            // 按空格拆分后，下标 2~8 依次为 user、nice、system、idle、iowait、irq、softirq
            String[] lastCpuInfoArray = startCpuInfo.split(" ");
            // The /proc/stat line starts with "cpu" followed by two spaces, so splitting on single
            // spaces yields an empty token at index 1 and the counters begin at index 2.
            String[] curCpuInfoArray = endCpuInfo.split(" ");
            if (lastCpuInfoArray.length < 9 || curCpuInfoArray.length < 9) {
                return resultStringHashMap;
            }

            Map<Pair<Integer, String>, String[]> lastParedPidInfoMap = new HashMap<Pair<Integer, String>, String[]>();
            Map<Pair<Integer, String>, String[]> curPidInfoMap = new HashMap<Pair<Integer, String>, String[]>();
            for (Map.Entry<Pair<Integer, String>, String> entry : startPidInfoMap.entrySet()) {
                String pidInfo[] = entry.getValue().split(" ");
                // Tokens 13 to 16 of a per-process stat line are utime, stime, cutime and cstime,
                // so at least 17 tokens are needed. One short line in either snapshot makes the
                // whole result null.
                if (pidInfo.length < 17) {
                    return resultStringHashMap;
                }
                lastParedPidInfoMap.put(entry.getKey(), pidInfo);
            }
            for (Map.Entry<Pair<Integer, String>, String> entry : endPidInfoMap.entrySet()) {
                String pidInfo[] = entry.getValue().split(" ");
                if (pidInfo.length < 17) {
                    return resultStringHashMap;
                }
                curPidInfoMap.put(entry.getKey(), pidInfo);
            }

            long last_user = Long.parseLong(lastCpuInfoArray[2]);
            long last_nice = Long.parseLong(lastCpuInfoArray[3]);
            long last_system = Long.parseLong(lastCpuInfoArray[4]);
            long last_idle = Long.parseLong(lastCpuInfoArray[5]);
            long last_iowait = Long.parseLong(lastCpuInfoArray[6]);
            long last_irq = Long.parseLong(lastCpuInfoArray[7]);
            long last_softirq = Long.parseLong(lastCpuInfoArray[8]);

            // The counters are cumulative clock ticks since boot, so only the difference between
            // the two snapshots is used.
            long last_total = last_user + last_nice + last_system + last_idle + last_iowait + last_irq + last_softirq;

            long cur_user = Long.parseLong(curCpuInfoArray[2]);
            long cur_nice = Long.parseLong(curCpuInfoArray[3]);
            long cur_system = Long.parseLong(curCpuInfoArray[4]);
            long cur_idle = Long.parseLong(curCpuInfoArray[5]);
            long cur_iowait = Long.parseLong(curCpuInfoArray[6]);
            long cur_irq = Long.parseLong(curCpuInfoArray[7]);
            long cur_softirq = Long.parseLong(curCpuInfoArray[8]);

            long cur_total = cur_user + cur_nice + cur_system + cur_idle + cur_iowait + cur_irq + cur_softirq;

            long total_cpu_idle = cur_idle - last_idle;
            long total_period = cur_total - last_total;

            resultStringHashMap = new HashMap<String, String>();
            // Each percentage is a share of the total ticks elapsed, truncated by integer
            // division. Example: 200 ticks elapsed with 150 idle gives (200-150)*100/200 = 25%. If
            // no ticks elapsed, the division throws and the outer catch returns null.
            resultStringHashMap.put("CpuInfo cpu:", String.valueOf((total_period - total_cpu_idle) * 100 / total_period) + "%");
            resultStringHashMap.put("CpuInfo user:", String.valueOf((cur_user - last_user) * 100 / total_period) + "%");
            resultStringHashMap.put("CpuInfo system:", String.valueOf((cur_system - last_system) * 100 / total_period) + "%");
            resultStringHashMap.put("CpuInfo ioWait:", String.valueOf((cur_iowait - last_iowait) * 100 / total_period) + "%");

            // Per-process usage is matched to the start snapshot by pid alone, and the reported
            // name comes from the end snapshot.
            for (Map.Entry<Pair<Integer, String>, String[]> entry : curPidInfoMap.entrySet()) {
                final int pid = entry.getKey().first;
                final String curPidInfo[] = entry.getValue();
                String lastPidInfo[] = null;
                for (Map.Entry<Pair<Integer, String>, String[]> lastEntry : lastParedPidInfoMap.entrySet()) {
                    if (lastEntry.getKey().first == pid) {
                        lastPidInfo = lastEntry.getValue();
                    }
                }

                long last_appcputime = 0;
                // A process absent from the start snapshot gets a baseline of zero, so all of its
                // cumulative time counts.
                if (lastPidInfo != null) {
                    last_appcputime = Long.parseLong(lastPidInfo[13]) + Long.parseLong(lastPidInfo[14]) + Long.parseLong(lastPidInfo[15]) + Long.parseLong(lastPidInfo[16]);
                }

                long cur_appcputime = Long.parseLong(curPidInfo[13]) + Long.parseLong(curPidInfo[14]) + Long.parseLong(curPidInfo[15]) + Long.parseLong(curPidInfo[16]);
                // Process ticks are divided by the system-wide period across all cores. Example:
                // 40 process ticks over a 400-tick period gives 10%.
                resultStringHashMap.put("CpuInfo for process " + entry.getKey().second + ":", String.valueOf((cur_appcputime - last_appcputime) * 100 / total_period) + "%");
            }

            try {
                // Frequency reading has its own catch, so a failure here is logged and the
                // percentages already computed are still returned.
                final int numOfCores = Runtime.getRuntime().availableProcessors();
                int currentFrequency;

                for (int i = 0; i < numOfCores; i++) {
                    String filename = "/sys/devices/system/cpu/cpu" + i + "/cpufreq/scaling_cur_freq";
                    currentFrequency = SystemUtil.readSystemFileAsInt(filename);
                    // One entry per core, keyed by core index, holding the value SystemUtil reads
                    // from that core's scaling_cur_freq file.
                    resultStringHashMap.put("cpuinfo:" + String.valueOf(i), "freq:" + String.valueOf(currentFrequency));
                }
            } catch (Throwable t) {
                TraceLogger.e("CpuInfo", "get cpu info error", t);
            }
        } catch (Throwable t) {
            // Any parse or arithmetic failure discards the partial map and returns null.
            resultStringHashMap = null;
        }
        return resultStringHashMap;
    }
}
