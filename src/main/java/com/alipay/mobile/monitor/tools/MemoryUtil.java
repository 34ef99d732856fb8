package com.alipay.mobile.monitor.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Process;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Memory samples of this process under labels ("max", "background1"…), reported together. */
public class MemoryUtil {

    private static final Map<String, Integer> usages = new HashMap<String, Integer>();

    public static Debug.MemoryInfo getMemoryInfo(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        Debug.MemoryInfo[] infos = am.getProcessMemoryInfo(new int[]{Process.myPid()});
        return infos != null && infos.length > 0 ? infos[0] : new Debug.MemoryInfo();
    }

    /** Records the process's total PSS (kB) under the label; "max" keeps the highest. */
    public static void updateMemoryUsage(String label) {
        Context context = LoggerFactory.getLogContext().getApplicationContext();
        int pss = getMemoryInfo(context).getTotalPss();
        synchronized (usages) {
            Integer old = usages.get(label);
            if (!"max".equals(label) || old == null || pss > old) {
                usages.put(label, pss);
            }
        }
    }

    /** Writes the samples of the labels to the trace log and forgets them. */
    public static void reportMemoryUsages(List<String> labels) {
        StringBuilder sb = new StringBuilder("memory usages:");
        synchronized (usages) {
            for (String label : labels) {
                sb.append(' ').append(label).append('=').append(usages.remove(label));
            }
        }
        LoggerFactory.getTraceLogger().info("MemoryUtil", sb.toString());
    }

    public static void removePendingUpdates() {
        synchronized (usages) {
            usages.clear();
        }
    }
}
