/*
 * Samples this process's CPU usage from /proc/<pid>/stat. getProcessCpuRateInfo creates an APM,
 * reads the clock tick rate from getconf CLK_TCK, takes one baseline reading, then sleeps and
 * samples repeatedly. Each getCpuUsage call measures against the tick count and uptime stored by
 * the previous call, so the calls must run in order on the same instance. The result map holds an
 * average and a text list of all samples.
 */
package com.alipay.iot.component.cloudcmd.biz.util;

import android.os.SystemClock;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * 进程CPU占用率采样
 */
@MpaasClassInfo(BundleName = "iot-component-cloudcmd", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class APM {
    private static final String TAG = APM.class.getSimpleName();

    /**
     * Clock ticks per second; stays 100 if getconf fails.
     */
    private int clkTCK = 100;
    private long lastUsedCPUTime = 0;
    /**
     * Set at construction, so a first reading would span all time since then; this is why the
     * baseline sample is discarded.
     */
    private long lastRecordCPUTime = SystemClock.uptimeMillis();

    private final File pidStatFile = new File("/proc/" + android.os.Process.myPid() + "/stat");
    private final String[] cmd = {"sh", "-c", "getconf CLK_TCK"};

    public static Map<String, String> getProcessCpuRateInfo(int countInput, int timeInputMs) {
        // Clamped to at least one sample and at least 10 ms per interval; a call with 10 and 360
        // blocks for about 3.6 s.
        final int count = Math.max(1, countInput);
        final int time = Math.max(10, timeInputMs);
        float cpuMax = 0f;
        float cpuMin = Float.MAX_VALUE;
        String cpuListInfo = "";
        float cpuSum = 0f;
        APM apm = new APM();
        try {
            apm.configClkTck();
        } catch (Exception e) {
            BioLog.e(TAG, e);
        }
        // Baseline reading: its result is discarded and it only stores the current ticks and time,
        // so the first loop sample covers exactly one sleep interval.
        apm.getCpuUsage(); 

        for (int i = 0; i < count; i++) {
            try {
                Thread.sleep(time);
            } catch (Exception e) {
                BioLog.e(TAG, e);
            }
            final float cpuUsed = apm.getCpuUsage();
            cpuMax = Math.max(cpuUsed, cpuMax);
            cpuMin = Math.min(cpuUsed, cpuMin);
            cpuListInfo += ("cpuRate" + (String.valueOf(i + 1)) + " = " + (String.valueOf(cpuUsed)) + ";");
            cpuSum += cpuUsed;
        }

        float cpuAverage = cpuSum / (1f * count);

        // With more than three samples the highest and lowest are dropped; e.g. ten samples
        // summing 120 with max 30 and min 2 give (120 - 32) / 8 = 11.0.
        if (count > 3) {
            cpuSum -= (cpuMax + cpuMin); 
            cpuAverage = cpuSum / (1f * (count - 2)); 
        }

        Map<String, String> info = new HashMap<>();
        info.put("cpuAverage", String.valueOf(cpuAverage));
        info.put("cpuSamp", cpuListInfo);
        return info;
    }

    private float getCpuUsage() {
        float cpuRate = 0.0f;
        //          查看pid stat中 
//          14,15列，分别对应CPU运行时间 utime（内核运行在用户态的时间） and stime（内核运行在内核态的时间）
        try (FileInputStream in = new FileInputStream(pidStatFile);
             InputStreamReader isr = new InputStreamReader(in);
             BufferedReader br = new BufferedReader(isr)) {
            String rate = br.readLine();
            String[] rates = rate.split(" ");
            // Indices 13 and 14 are the 14th and 15th space-separated fields, utime and stime,
            // both counted in clock ticks.
            long utime = Long.parseLong(rates[13]);
            long stime = Long.parseLong(rates[14]);
            long usedTime = utime + stime;

            long usedTimeBtSampling = usedTime - lastUsedCPUTime;

            //从开机到现在的时间 
            long now = SystemClock.uptimeMillis();
            //计算上次采样到这次采样的间隔
            float samplingTimeSpan = (now - lastRecordCPUTime) / 1000f;
            //获取间隔内的时钟周期
            float parts = samplingTimeSpan * clkTCK; 
            //更新本次采样结果
            lastUsedCPUTime = usedTime;
            lastRecordCPUTime = now;
            //获取当前核心数
            int cpuCoreNum = Runtime.getRuntime().availableProcessors();
            // e.g. 18 ticks used over 0.36 s at 100 ticks per second gives parts 36, i.e. 50% of
            // one core; divided by 4 cores the result is 12.5.
            cpuRate = ((usedTimeBtSampling / parts) * 100f) / (float) cpuCoreNum;
        } catch (Exception e) {
            // A read or parse failure returns 0 for this sample and leaves the stored baseline
            // unchanged, so the next sample spans both intervals.
            BioLog.e(TAG, e);
            //            异常情况下，返回0%
            cpuRate = 0.0f;
        }
        return cpuRate;
    }

    private void configClkTck() {
//        clkTCK clock tick得到方法
        try {
            Process process = Runtime.getRuntime().exec(cmd);
            try {
                InputStream in = process.getInputStream();
                try (InputStreamReader isr = new InputStreamReader(in);
                     BufferedReader br = new BufferedReader(isr)) {
                    String result = br.readLine();
                    // Uses the first line of the getconf output; non-numeric output falls into the
                    // catch below and keeps 100.
                    clkTCK = Integer.parseInt(result);
                } finally {
                    if (in != null) {
                        in.close();
                    }
                }
            } catch (Exception e) {
//                操作失败，默认用小的时钟周期
                clkTCK = 100;
            }
            // Runs only when exec succeeded; an exec IOException skips it and leaves clkTCK at its
            // previous value.
            process.destroy();
        } catch (IOException e) {
            BioLog.e(TAG, e);
        }
    }
}
