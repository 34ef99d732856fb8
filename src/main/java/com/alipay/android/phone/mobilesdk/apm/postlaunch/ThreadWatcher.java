/*
 * Samples the active thread count of the runtime's system thread group and reports how it rose and
 * settled. Each sample() call resolves the group once by reflection, records a timestamped count
 * in both an unbounded history and an 8-entry recent queue, and, the first time the count exceeds
 * 165, captures thread names and the top activity class. shouldStop() reads only the recent queue.
 * getMetrics() reads the full history plus the captured alarm details.
 */
package com.alipay.android.phone.mobilesdk.apm.postlaunch;

import android.os.SystemClock;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

/**
 * 只关注独立存放到独立system thread group
 */

@SuppressWarnings({"unchecked", "rawtypes"})
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class ThreadWatcher extends WatcherBase {

    // Set before the lookup, so a failed lookup is never retried and systemThreadGroup stays null.
    private volatile static boolean systemGroupResolved = false;
    // Stays null when neither reflected field exists or reading it fails.
    private volatile static ThreadGroup systemThreadGroup;
    // Once true, later counts above 165 do not overwrite threadInfo or currentAppId, so they
    // describe the first alarm of this instance.
    private volatile boolean threadAlarmed = false;
    private String threadInfo = null;
    private String currentAppId = null;  //记录触发线程报警的appId
    // Entries are appended on every sample and never removed in this class.
    private List<ThreadMetaData> samples; //可保留的所有采样
    private Queue<ThreadMetaData> recentSamples;//用于计算是否停止采样

    public ThreadWatcher() {
        samples = new ArrayList<ThreadMetaData>();
        // The capacity of 8 matches the size check in shouldStop and the offset of 8 in
        // getMetrics.
        recentSamples = new LimitedQueue<ThreadMetaData>(8);
    }

    // Static and synchronized, so it affects every instance. It tries the field name
    // systemThreadGroup, then mSystem. f.get(null) reads a static field. A read failure is logged
    // without the throwable.
    @SuppressWarnings({ "rawtypes" })
    synchronized private static void resolveSystemThreadGroup() {
        systemGroupResolved = true;
        Field f = null;
        try {
            f = ThreadGroup.class.getDeclaredField("systemThreadGroup");
        } catch (NoSuchFieldException e) {
            //ignore
            try {
                f = ThreadGroup.class.getDeclaredField("mSystem");
            } catch (NoSuchFieldException e1) {
                //ignore,and keep field f null for judge.
            }
        }

        if (f != null) {
            try {
                f.setAccessible(true);
                systemThreadGroup = (ThreadGroup) f.get(null);
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().error("ThreadWatcher", "get systemThreadGroup failed.");
            }
        }
    }

    @Override
    void sample() {
        if (!systemGroupResolved) {
            resolveSystemThreadGroup();
        }

        // Stays -1 when the group is unavailable. Every sample is then -1, the spread is 0, and
        // the watcher stops after 8 samples.
        int currActive = -1;
        if (systemThreadGroup != null) {
            currActive = systemThreadGroup.activeCount();
        }

        //当前线程数目已经大于165时，直接进行检测。
        if (currActive > 165) {
            if (!threadAlarmed) {
                threadAlarmed = true;
                threadInfo = dumpThreadNames();

                //记录下当前running app是谁
                try{
                    // Any null along this chain throws and is swallowed, leaving currentAppId
                    // null.
                    currentAppId = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity().get().getClass().getName();
                }catch (Throwable t){
                    //do nothing
                }
            }

        }

        long currTime = SystemClock.elapsedRealtime();
        ThreadMetaData currData = new ThreadMetaData(currActive, currTime);
        LoggerFactory.getTraceLogger().debug("ThreadWatcher", "current thread number:" + currActive);
        samples.add(currData);
        recentSamples.add(currData);
    }

    @Override
    public final boolean shouldStop() {
        //为简单处理recentSamples只存储8个，size不满即未达足够的采样期
        //在该采样期内，计算它们的差是否不大于2.

        boolean stop = false;

        // The queue is never full before 8 samples, so sampling cannot stop earlier than that.
        if (recentSamples.size() < 8) {
            stop = false;
        } else {
            ThreadMetaData max = Collections.max(recentSamples);
            ThreadMetaData min = Collections.min(recentSamples);
            // For example, recent counts ranging from 120 to 122 give a spread of 2 and stop.
            // Counts from 120 to 123 give 3 and continue.
            int diff = max.threadNumber - min.threadNumber;

            //差距大于2表示线程数仍在波动
            stop = (diff <= 2);
        }

        return stop;
    }

    @Override
    public final Map<String, String> getMetrics() {
        try {
            // With no samples this throws, and the catch returns an empty map.
            ThreadMetaData start = samples.get(0);
            ThreadMetaData max = Collections.max(samples);
            // Index size - 9 is the sample taken just before the last 8. For example, with 20
            // samples it is index 11. With fewer than 9 samples the first sample (index 0) is
            // used.
            ThreadMetaData last = samples.get(Math.max(0, samples.size() - 8 - 1));

            LoggerFactory.getTraceLogger().debug("ThreadWatcher", "start:"
                    + start + ", max:" + max + ", last:" + last);

            Map<String, String> metrics = new HashMap<String, String>();
            metrics.put("1stTN", String.valueOf(start.threadNumber));
            metrics.put("maxTN", String.valueOf(max.threadNumber));
            metrics.put("lastTN", String.valueOf(last.threadNumber));
            // Both values are elapsedRealtime differences in milliseconds. max2last is negative
            // when the maximum falls within the last 8 samples, after the sample used as last.
            metrics.put("1st2max", String.valueOf(max.timestamp - start.timestamp));
            metrics.put("max2last", String.valueOf(last.timestamp - max.timestamp));

            if (threadInfo != null) {
                metrics.put("threadInfo", threadInfo);
            }
            if(currentAppId != null){
                metrics.put("currentApp",currentAppId);
            }

            return metrics;
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("ThreadWatcher", "collect thread watcher error", t);
        }

        return new HashMap<String, String>();
    }

    // Thread.getAllStackTraces covers every live thread in the process, not only the system group
    // that was counted, so the names can outnumber the count.
    private static String dumpThreadNames() {
        // Names are deduplicated in a set. On any failure the result is an empty string.
        String ret = "";
        try {
            Set<String> names = new HashSet<String>();
            Set<Thread> threads = Thread.getAllStackTraces().keySet();
            for (Thread th : threads) {
                names.add(th.getName());
            }

            ret = names.toString();
        } catch (Throwable t) {
            // do nothing.
        }
        return ret;
    }

}
