/*
 * Collects, in first-seen order, the distinct class names passed to recordIfNeed between
 * startRecordLoadedClass and endRecordLoadedClass, up to 1000 of them. An AtomicBoolean gates
 * recording, so calls made while recording is off skip the lock, and the set is guarded by
 * synchronizing on itself. endRecordLoadedClass stops recording, returns a copy of the names and
 * empties the set.
 */
package com.alipay.mobile.quinox.utils;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(ExportJarName = "util", BundleName = "android-phone-mobilesdk-quinox", Product = "quinox", Level = "framework")
public class LoadedClassRecorder {
    private static final int MAX_LOADED_CLASS_RECORD_SIZE = 1000;
    private static final LinkedHashSet<String> sLoadedClass = new LinkedHashSet<String>(); // 启动阶段记录加载的class类名
    private static AtomicBoolean              sRecordLoadClass = new AtomicBoolean(false);        // 是否记录加载的class

    public static void emptyInit() {
        TraceLogger.w("LoadedClassRecorder", "emptyInit()");
        // 为了触发静态init
        startRecordLoadedClass();
        recordIfNeed("fake");
        endRecordLoadedClass();
    }

    /**
     * 记录启动阶段加载的class
     */
    public static void recordIfNeed(String className) {
        if (sRecordLoadClass.get()) {
            synchronized (sLoadedClass) {
                // With 1000 names stored, a new call drops its name and turns recording off.
                // Repeated names never grow the set.
                if (sLoadedClass.size() < MAX_LOADED_CLASS_RECORD_SIZE) {
                    // 未超过最大值时记录
                    sLoadedClass.add(className);
                } else {
                    // 超过后就主动禁用掉
                    sRecordLoadClass.set(false);
                }
            }
        }
    }

    /**
     * 开始记录启动阶段加载的类信息
     */
    public static void startRecordLoadedClass() {
        // Only the call that flips the flag from false clears the set, so starting again while
        // recording keeps what was already collected.
        if (sRecordLoadClass.compareAndSet(false, true)) {
            synchronized (sLoadedClass) {
                sLoadedClass.clear();
            }
        }
    }

    /**
     * 结束记录
     */
    public static List<String> endRecordLoadedClass() {
        sRecordLoadClass.set(false);
        synchronized (sLoadedClass) {
            List<String> loadedClassArray = new ArrayList<String>(sLoadedClass);
            sLoadedClass.clear();
            return loadedClassArray;
        }
    }

}
