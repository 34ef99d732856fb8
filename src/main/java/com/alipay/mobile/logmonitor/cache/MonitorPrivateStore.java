/*
 * Per-process store of long values backed by SharedPreferences. The file name is "MonitorPrivate_"
 * plus the process alias, so each process keeps its own file. An instance must first be created
 * with getInstance(Context). The no-arg getInstance then opens the preferences lazily and throws
 * IllegalStateException if no instance exists yet.
 */
package com.alipay.mobile.logmonitor.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 用于监控插件每个进程各自的缓存
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public final class MonitorPrivateStore {
    private static MonitorPrivateStore instance;
    private Context context;
    public SharedPreferences prefs;
    /**
     * prefs名称
     */
    private String prefsName = "MonitorPrivate_";

    private MonitorPrivateStore(Context context) {
        this.context = context;
        // The name is fixed here from the alias of the process that builds the instance.
        prefsName += LoggerFactory.getProcessInfo().getProcessAlias();
    }

    public static synchronized MonitorPrivateStore getInstance(Context context) {
        if (instance == null) {
            // Later calls return this first instance and ignore their context.
            instance = new MonitorPrivateStore(context);
        }
        return instance;
    }

    public static MonitorPrivateStore getInstance() {
        if (instance == null) {
            throw new IllegalStateException("need createInstance befor use");
        } else {
            instance.initPrefs();
            return instance;
        }
    }

    private void initPrefs() {
        if (null == prefs) {
            prefs = this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
    }

    /**
     * prefs stays null until the no-arg getInstance has run, so reach this store through that
     * method. commit writes synchronously, while putLongAsync uses apply.
     */
    public final void putLong(String name, long value) {
        prefs.edit().putLong(name, value).commit();
    }

    /**
     * 异步保存
     */
    public final void putLongAsync(String name, long value) {
        prefs.edit().putLong(name, value).apply();
    }

    public final long getLong(String name, long defValue) {
        return prefs.getLong(name, defValue);
    }
}
