/*
 * Keeps one process-wide MonitorMultiStore that stores int and long values in the "MonitorMulti"
 * shared preferences file, opened in multi-process mode so several processes can share it.
 * getInstance(Context) has to be called once to create the instance. getInstance() then reloads
 * the file on each call and returns that instance. Every put and get uses the prefs field this
 * reload sets.
 */
package com.alipay.mobile.logmonitor.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 用于监控插件多进程访问的缓存。
 */

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public final class MonitorMultiStore {
    private static MonitorMultiStore instance;
    private Context context;
    public SharedPreferences prefs;

    /**
     * The first Context passed is the one kept, and later calls ignore their argument.
     */
    public static synchronized MonitorMultiStore getInstance(Context context) {
        if (instance == null) {
            instance = new MonitorMultiStore(context);
        }
        return instance;
    }

    /**
     * Each call reopens prefs in multi-process mode to pick up other processes' writes. Until this
     * has run, prefs is null.
     */
    public static MonitorMultiStore getInstance() {
        if (instance == null) {
            throw new IllegalStateException("need createInstance befor use");
        } else {
            MonitorMultiStore monitorMultiStore = instance;
            monitorMultiStore.initPrefs();
            return instance;
        }
    }

    private MonitorMultiStore(Context context) {
        this.context = context;
    }

    private void initPrefs() {
        prefs = this.context.getSharedPreferences("MonitorMulti", Context.MODE_MULTI_PROCESS);
    }

    public final void putInt(String name, int value) {
        // Each put builds its own editor and commits a single key, so two puts are two separate
        // writes.
        prefs.edit().putInt(name, value).commit();
    }


    public final void putLong(String name, long value) {
        prefs.edit().putLong(name, value).commit();
    }

    public final long getLong(String name, long defValue) {
        return prefs.getLong(name, defValue);
    }
}
