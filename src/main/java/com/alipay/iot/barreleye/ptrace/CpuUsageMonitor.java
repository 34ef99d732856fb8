/*
 * Estimates system-wide and own-process CPU usage as percentages between two samples of the
 * kernel's tick counters. start() records a baseline from the first line of /proc/stat and from
 * /proc/self/stat. check() samples again, turns the deltas into percentages and zeroes the
 * baseline. As a result, each check() needs a fresh start() before it can report non-zero values.
 */
package com.alipay.iot.barreleye.ptrace;

import android.util.Log;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

@MpaasClassInfo(BundleName = "android-iot-barreleye-ptrace",
        ExportJarName = "api",
        Level = "lib",
        Product = "IoTSDK-Base")
public class CpuUsageMonitor {
    private static final String TAG = "CpuUsage";
    // 记录系统CPU使用情况
    long mRunningTime = 0;
    /**
     * Together with mRunningTime and mIdleTime, this forms the baseline taken by start(). reset()
     * zeroes all three, and a zero busy or idle count is read as no baseline.
     */
    long mSelfRunningTime = 0;
    long mIdleTime = 0;
    /**
     * Scratch values refilled by each parseStat() call, in /proc/stat column order after the cpu
     * label.
     */
    long user, nice, system, idle, ioWait, irq, softIrq;
    long utime = 0;
    long stime = 0;

    /**
     * Returns an empty string when the file cannot be opened or read. An empty string splits into
     * one element, so the parse methods return false.
     */
    private static String readFirstLine(File file) {
        String content = "";

        try {
            InputStream inputStream = new FileInputStream(file);

            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

                content = reader.readLine();
            } catch (Throwable readError) {
                try {
                    inputStream.close();
                } catch (Throwable closeError) {
                    // Keeps the read failure as the primary exception and attaches any close
                    // failure to it before rethrowing to the outer IOException handler.
                    readError.addSuppressed(closeError);
                }

                throw readError;
            }

            inputStream.close();
        } catch (IOException e) {
            Log.e(TAG, "readFile: ", e);
        }
        return content;
    }

    private boolean parseStat() {
        String line;
        File file = new File("/proc/stat");
        line = readFirstLine(file);
        // The aggregate line is the cpu label followed by tick columns, so index 0 is the label
        // and indexes 1 to 7 are user through softirq.
        String[] sArr = line.split("\\s+");
        if (sArr != null && sArr.length > 7) {
            user = Long.parseLong(sArr[1]);
            nice = Long.parseLong(sArr[2]);
            system = Long.parseLong(sArr[3]);
            idle = Long.parseLong(sArr[4]);
            ioWait = Long.parseLong(sArr[5]);
            irq = Long.parseLong(sArr[6]);
            softIrq = Long.parseLong(sArr[7]);

            return true;
        }

        return false;
    }

    private boolean parseSelfStat() {
        String line;
        File file = new File("/proc/self/stat");
        line = readFirstLine(file);
        String[] sArr = line.split("\\s+");
        if (sArr != null && sArr.length > 15) {
            // utime and stime are the 14th and 15th fields of /proc/self/stat, hence indexes 13
            // and 14.
            utime = Long.parseLong(sArr[13]);
            stime = Long.parseLong(sArr[14]);

            return true;
        }

        return false;
    }

    public void reset() {
        mRunningTime = 0;
        mIdleTime = 0;
        mSelfRunningTime = 0;
    }

    public void start() {
        if (parseStat()) {
            mRunningTime = user + nice + system + ioWait + irq + softIrq;
            mIdleTime = idle;
            if (parseSelfStat()) {
                mSelfRunningTime = utime + stime;
            }
        }
    }

    public long[] check() {
        long percent = 0;
        long self_percent = 0;
        long nowRunningTime;
        long nowIdleTime;
        if (parseStat()) {
            nowRunningTime = user + nice + system + ioWait + irq + softIrq;
            nowIdleTime = idle;

            // A zero baseline, because start() was never called or check() already reset it,
            // leaves both percentages at 0.
            if (mIdleTime != 0 && mRunningTime != 0) {
                long differeTotalTime = nowRunningTime - mRunningTime;
                long differeIdleTime = nowIdleTime - mIdleTime;
                long totalTime = differeTotalTime + differeIdleTime;
                // no ticks elapsed since start(): nothing to measure
                if (totalTime != 0) {
                    // Example: a baseline of busy 1000 and idle 4000, now busy 1300 and idle 4700,
                    // gives 300 + 700 = 1000 ticks and 100 * 300 / 1000 = 30. Own ticks going from
                    // 50 to 100 give 100 * 50 / 1000 = 5.
                    percent = (100 * differeTotalTime) / totalTime;
                    if (parseSelfStat() && mSelfRunningTime > 0) {
                        self_percent = (100 * ((utime + stime) - mSelfRunningTime)) / totalTime;
                    }
                }
            }
            // The reset happens whenever /proc/stat parses, even if no percentage was computed.
            reset();
        }
        // Index 0 is the system busy percentage; index 1 is this process's ticks as a share of all
        // ticks.
        long[] values = new long[]{percent, self_percent};
        return values;
    }
}
