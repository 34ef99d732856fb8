/*
 * Keeps the Application obtained from ExternalInterface and hands out its base context and
 * SharedPreferences. One instance is built the first time getInstance touches the nested Singleton
 * holder. The constructor casts the supplied context to Application, so a context of any other
 * type makes that first call fail with ExceptionInInitializerError. ANTSPHelper.isNeedMigrate
 * depends on this to locate the shared_prefs directory.
 */
package com.alipay.iot.common.antsp.biz.helper;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;

/**
 * ContextHelper获取内置上下文
 *
 */
@MpaasClassInfo(BundleName = "iot-common-antsp", Level = "base-component", ExportJarName = "api", Product = "基础组件")
public class ContextHelper {
    private static final String TAG = "ANTSP-ContextHelper";
    public static final int OPTIMIZED_LEVEL_DEFAULT = 0;
    public static final int OPTIMIZED_LEVEL_NORMAL = 1;
    private final Application mApplication;
    private int mOptimizedLevel = OPTIMIZED_LEVEL_DEFAULT;

    @MpaasClassInfo(BundleName = "iot-common-antsp", Level = "base-component", ExportJarName = "api", Product = "基础组件")
    public static class Singleton {
        /**
         * Created while the holder class initializes, which the JVM does once, on first access
         * through getInstance.
         */
        public static ContextHelper sInstance = new ContextHelper();

        private Singleton() {
        }
    }

    public static ContextHelper getInstance() {
        return ContextHelper.Singleton.sInstance;
    }

    private File mPreferencesDir = null;
    private String mOptimizedError = "";

    private ContextHelper() {
        mApplication = (Application) ExternalInterface.getInstance().getApplicationContext();
    }

    /**
     * 获取base Context
     *
     * @return 应用上下文
     */
    public Context getBaseContext() {
        // Returns the context the Application wraps; getOriginalPreference opens preferences
        // through this same base context.
        return mApplication.getBaseContext();
    }

    /**
     * 获取BaseSharedPreference，目前直接返回原始SharedPreferences
     *
     * @param name 名字
     * @param mode 模式
     * @return SharedPreferences
     */
    public SharedPreferences getBaseSharedPreference(String name, int mode) {
        // A plain pass-through to getOriginalPreference, so both methods give identical results
        // for the same name and mode.
        return getOriginalPreference(name, mode);
    }

    /**
     * 获取原始BaseSharedPreference
     *
     * @param name 名字
     * @param mode 模式
     * @return SharedPreferences
     */
    public SharedPreferences getOriginalPreference(String name, int mode) {
        return mApplication.getBaseContext().getSharedPreferences(name, mode);
    }

    public void updateOptimizedConfig(int level) {
        TraceHelper.info(TAG, "updateOptimizedConfig, not implemented, optimizedLevel " + level);
    }

}
