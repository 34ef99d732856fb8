/*
 * Reads hardware facts and caches each result in a static field; the plain getters read afresh and
 * store the value, and the AfterStartup getters only return that cache. The core count comes from
 * the runtime, the top clock from each core's cpufreq file, and memory from ActivityManager.
 */
package com.alipay.mobile.common.logging.helper;

import android.app.ActivityManager;
import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Hardware facts for log headers: CPU cores, top CPU clock (MHz), memory (MB). The AfterStartup
 * forms answer what an earlier read found, or -1 before any read, so they never read files at start.
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-logging", ExportJarName = "unknown", Level = "lib", Product = ":android-phone-mobilesdk-logging")
public class DeviceHWRenderHelper {

    /**
     * -1 until the matching getter runs once; volatile so a value stored on one thread is seen by
     * AfterStartup calls on another.
     */
    private static volatile int cores = -1;
    private static volatile int maxFreq = -1;
    private static volatile long totalMem = -1;

    public static int getNumCoresOfCPU() {
        cores = Runtime.getRuntime().availableProcessors();
        return cores;
    }

    public static int getCPUMaxFreqMHz() {
        int max = -1;
        // Covers cores 0 up to the runtime's processor count minus one.
        for (int i = 0; i < getNumCoresOfCPU(); i++) {
            String khz = readLine("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq");
            try {
                // The file holds kHz, so 2400000 gives 2400 MHz; a missing file makes readLine
                // return null, the trim then throws, and the catch skips that core. If no core
                // parses, the result stays -1.
                max = Math.max(max, Integer.parseInt(khz.trim()) / 1000);
            } catch (Exception e) {
                // core without a clock file
            }
        }
        maxFreq = max;
        return max;
    }

    public static long getTotalMem(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // Bytes to MB: 4294967296 bytes gives 4096.
        totalMem = info.totalMem / (1024 * 1024);
        return totalMem;
    }

    public static int getNumCoresOfCPUAfterStartup() {
        return cores;
    }

    public static int getCPUMaxFreqMHzAfterStartup() {
        return maxFreq;
    }

    public static long getTotalMemAfterStartup(Context context) {
        return totalMem;
    }

    /**
     * Returns only the first line of the file, or null when it cannot be opened or read; the
     * reader is closed in every case.
     */
    private static String readLine(String path) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            return reader.readLine();
        } catch (Exception e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    // nothing to do
                }
            }
        }
    }
}
