/*
 * Reads CPU core lists and per-core scaling frequencies from the Linux sysfs cpu directory into a
 * CpuInfo. Core ids are found once, at construction, by scanning for cpuN entries. Every read then
 * fetches the present, online and offline text and three frequency arrays in that fixed core
 * order. A failure on one core becomes a negative code, not an exception.
 */
package com.alipay.mobile.quinox.perfhelper.cpu;

import android.os.SystemClock;
import android.support.v4.util.CircularIntArray;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.utils.IOUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox",ExportJarName = "unknown", Level = "framework", Product = "quinox")
public class CpuInfoReader {
    private final File cpuDir = new File("/sys/devices/system/cpu/");
    /**
     * Null when no cpuN entry was found; every frequency array read is then null too.
     */
    private final CircularIntArray coreIds;

    public CpuInfoReader() {
        coreIds = loadCoreIds();
    }

    public CpuInfo readCpuInfo() {
        final long begin = SystemClock.elapsedRealtime();

        CpuInfo cpuInfo = new CpuInfo();
        cpuInfo.presentCores = IOUtil.readStringFromFile(new File(cpuDir, "present"));
        cpuInfo.onlineCores = IOUtil.readStringFromFile(new File(cpuDir, "online"));
        cpuInfo.offlineCores = IOUtil.readStringFromFile(new File(cpuDir, "offline"));
        // All three arrays use the same coreIds order, so index i names the same core in each.
        // That order follows the directory listing, not the numeric id.
        cpuInfo.cpuCurrentFreq = readFreqs(coreIds, "scaling_cur_freq");
        cpuInfo.cpuMaxFreq = readFreqs(coreIds, "scaling_max_freq");
        cpuInfo.cpuMinFreq = readFreqs(coreIds, "scaling_min_freq");

        final long cost = SystemClock.elapsedRealtime() - begin;
        TraceLogger.d("CpuInfoReader", "read cpu info cost " + cost + " ms");

        return cpuInfo;
    }

    private static long[] readFreqs(CircularIntArray intArray, String cpuFreqId) {
        if (intArray == null) {
            return null;
        }

        final int len = intArray.size();
        long[] ret = new long[len];
        for (int i = 0; i < len; ++i) {
            ret[i] = readFreq(intArray.get(i), cpuFreqId);
        }
        return ret;
    }

    private CircularIntArray loadCoreIds() {
        final CircularIntArray array = new CircularIntArray(12);
        // The filter is used only to collect ids: it returns false, so list keeps nothing and its
        // result is ignored. matches needs the whole name, so cpu0 counts but cpufreq and cpuidle
        // do not.
        cpuDir.list(new FilenameFilter() {
            private Pattern pattern = Pattern.compile("cpu(\\d+)");

            @Override
            public boolean accept(File dir, String filename) {
                final Matcher matcher = pattern.matcher(filename);
                if (matcher.matches()) {
                    final int id = Integer.parseInt(matcher.group(1));
                    array.addLast(id);
                }
                return false;
            }
        });
        return array.isEmpty() ? null : array;
    }

    /**
     * The codes -1 for missing, -2 for unreadable, -3 for empty and -4 for not a number are all
     * non-positive, and CpuInfo shows them as "-".
     */
    private static long readFreq(int cpuId, String freqId) {
        final File file = new File("/sys/devices/system/cpu/cpu" + cpuId + "/cpufreq/" + freqId);
        if (!file.exists()) {
            return -1;
        }
        if (!file.canRead()) {
            return -2;
        }
        final String data = IOUtil.readStringFromFile(file);
        if (TextUtils.isEmpty(data)) {
            return -3;
        }
        try {
            // Trimmed because sysfs values end with a newline.
            return Long.parseLong(data.trim());
        } catch (NumberFormatException e) {
            TraceLogger.e("CpuInfoReader", "wrong freq: " + data + ", file: " + file);
        }
        return -4;
    }
}
