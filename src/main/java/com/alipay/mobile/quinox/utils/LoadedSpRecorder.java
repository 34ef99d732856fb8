/*
 * Records SharedPreferences lookups made between startRecordLoadedSp and endRecordLoadedSp,
 * keeping each distinct name-and-mode pair in first-seen order, up to 1000. An AtomicBoolean gates
 * recording, and a lock on the set guards its contents. endRecordLoadedSp stops recording and
 * returns a copy while emptying the set.
 */
package com.alipay.mobile.quinox.utils;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(ExportJarName = "util", BundleName = "android-phone-mobilesdk-quinox", Product = "quinox", Level = "framework")
public class LoadedSpRecorder {
    private static final int MAX_LOADED_CLASS_RECORD_SIZE = 1000;
    private static final LinkedHashSet<String> sLoadedSpNameAndMode = new LinkedHashSet<String>(); // 记录加载的SharedPreferences名称和模式

    private static AtomicBoolean sRecordLoadedSp = new AtomicBoolean(false);        // 是否记录加载的SharedPreferences

    /**
     * 记录加载的SharedPreferences名称和模式
     */
    public static void recordIfNeed(String spName, int mode) {
        if (sRecordLoadedSp.get()) {
            synchronized (sLoadedSpNameAndMode) {
                // Each entry is the name, a comma and the mode, so "settings" opened with mode 0
                // is stored as "settings,0", and one name opened with two modes gives two entries.
                // Once 1000 entries are held, the next call is dropped and recording switches off
                // until the next start.
                if (sLoadedSpNameAndMode.size() < MAX_LOADED_CLASS_RECORD_SIZE) {
                    // 未超过最大值时记录
                    sLoadedSpNameAndMode.add(spName + "," + mode);
                } else {
                    // 超过后就主动禁用掉
                    sRecordLoadedSp.set(false);
                }
            }
        }
    }

    /**
     * 开始记录
     */
    public static void startRecordLoadedSp() {
        // The set is cleared only when this call is the one that starts recording.
        if (sRecordLoadedSp.compareAndSet(false, true)) {
            synchronized (sLoadedSpNameAndMode) {
                sLoadedSpNameAndMode.clear();
            }
        }
    }

    /**
     * 结束记录
     */
    public static List<String> endRecordLoadedSp() {
        sRecordLoadedSp.set(false);
        synchronized (sLoadedSpNameAndMode) {
            List<String> sharedPrsArray = new ArrayList<String>(sLoadedSpNameAndMode);
            sLoadedSpNameAndMode.clear();
            return sharedPrsArray;
        }
    }
}
