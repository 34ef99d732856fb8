/*
 * Keeps a short, timestamped history of memory-trim callbacks in a static list shared by all
 * instances. onTrimMemory appends entries of the form MMddHHmmss:level, and the static join and
 * clear methods let a reporter read the history as one ampersand-separated string and then reset
 * it. onTrimMemory, joinTrimLevels and clearTrimLevels lock on the list itself; getTrimLevels does
 * not.
 */
package com.alipay.android.phone.mobilesdk.apm.memory;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-network", Level = "framework",Product = "基础组件")
public class ComponentCallbacksImpl implements ComponentCallbacks2 {
    private static final String tag = ComponentCallbacksImpl.class.getSimpleName();
    private static final ArrayList<String> trimLevels = new ArrayList<>();
    private static SimpleDateFormat dateFormat;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {}

    @Override
    public void onLowMemory() {}

    @Override
    public void onTrimMemory(int level) {
        // TRIM_MEMORY_UI_HIDDEN is neither logged nor recorded.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) return;
        LoggerFactory.getTraceLogger().warn(tag, "onTrimMemory : " + level);
        synchronized (trimLevels) {
            // The size check comes before the add, so the list holds at most 21 entries; later
            // events are only logged until clearTrimLevels empties it.
            if (trimLevels.size() <= 20) {
                if (dateFormat == null) {
                    // Created lazily inside the lock, since SimpleDateFormat is not thread-safe
                    // and is used only here.
                    dateFormat = new SimpleDateFormat("MMddHHmmss");
                }
                final String item = dateFormat.format(new Date()) + ":" + level;
                trimLevels.add(item);
            }
        }
    }

    /**
     * Returns the live list rather than a copy, and reads it without taking its lock.
     */
    public static ArrayList<String> getTrimLevels() {
        return trimLevels;
    }

    /**
     * Example: entries A:15 and B:10 join as A:15&B:10; an empty list gives an empty string.
     */
    public static String joinTrimLevels() {
        StringBuilder builder = new StringBuilder(128);
        synchronized (trimLevels) {
            boolean first = true;
            for (String trimLevel : trimLevels) {
                if (first) {
                    builder.append(trimLevel);
                    first = false;
                } else {
                    builder.append("&").append(trimLevel);
                }
            }
        }
        return builder.toString();
    }

    public static void clearTrimLevels() {
        synchronized (trimLevels) {
            trimLevels.clear();
        }
    }
}
