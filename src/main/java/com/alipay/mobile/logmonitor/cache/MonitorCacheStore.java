/*
 * Lazily creates one process-wide MonitorCacheStore and uses it to read, write and remove long
 * values in the "MonitorCache" shared preferences file, opened in multi-process mode.
 * getInstance(Context) must run once to create the instance. getInstance() then reopens the file
 * and returns that same object. The edit, remove, putLong and getLong methods all go through the
 * prefs field that this reopen sets.
 */
package com.alipay.mobile.logmonitor.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 存一些外界共享的monitor信息。
 */

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public final class MonitorCacheStore {
    private static MonitorCacheStore instance;
    private Context context;
    public SharedPreferences prefs;

    /**
     * Only the first call creates the instance, so the first Context passed is kept and the
     * argument of every later call is ignored.
     */
    public static synchronized MonitorCacheStore getInstance(Context context) {
        if (instance == null) {
            instance = new MonitorCacheStore(context);
        }
        return instance;
    }

    /**
     * Reloads prefs on every call so that values written by other processes are picked up. An
     * instance taken only from getInstance(Context) has null prefs.
     */
    public static MonitorCacheStore getInstance() {
        if (instance == null) {
            throw new IllegalStateException("need createInstance befor use");
        } else {
            MonitorCacheStore monitorCacheStore = instance;
            monitorCacheStore.initPrefs();
            return instance;
        }
    }

    private MonitorCacheStore(Context context) {
        this.context = context;
    }

    private void initPrefs() {
        prefs = this.context.getSharedPreferences("MonitorCache", Context.MODE_MULTI_PROCESS);
    }


    /**
     * Unlike remove and putLong, changes made through the returned editor are saved only when the
     * caller commits or applies them.
     */
    public final SharedPreferences.Editor edit() {
        return prefs.edit();
    }

    public final void remove(String key) {
        // commit writes synchronously on the calling thread.
        prefs.edit().remove(key).commit();
    }


    public final void putLong(String name, long value) {
        prefs.edit().putLong(name, value).commit();
    }

    public final long getLong(String name, long defValue) {
        return prefs.getLong(name, defValue);
    }
}
