/*
 * Hands out one APSharedPreferences wrapper per file name, kept in a static LRU cache of at most
 * 30 entries shared by both getInstance overloads. The two-argument overload passes
 * Context.MODE_PRIVATE to the three-argument one. Lookups use a check, then lock, then check
 * again, so concurrent first calls for a name build a single wrapper.
 */
package com.alipay.android.phone.mobilesdk.storage.sp;

import android.content.Context;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * @ClassName: SharedPreferencesManager
 * @Description: sp 操作管理类
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-storage", ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-mobilesdk-storage")
public class SharedPreferencesManager {
    public static final String SP_COMMON_MAIN_PROCESS = "SP_CommonMainProcess"; //跨进程公共模块
    /**
     * The sp list.
     */
    private static LruCache<String, APSharedPreferences> spList = new LruCache<String, APSharedPreferences>(30);

    /**
     * Gets the cached APSharedPreferences for the given file name.
     */
    public static APSharedPreferences getInstance(Context context, String fileName) {
        return getInstance(context, fileName, Context.MODE_PRIVATE);
    }


    /**
     * 获取APSharedPreferences实例
     */
    public static APSharedPreferences getInstance(Context context, String fileName, int mode) {
        // A null context or empty file name returns null instead of throwing, so callers must
        // null-check the result.
        if (context != null && !TextUtils.isEmpty(fileName)) {
            APSharedPreferences instance = (APSharedPreferences) spList.get(fileName);
            if (instance == null) {
                synchronized (SharedPreferencesManager.class) {
                    // Re-read under the class lock: two threads that both missed above would
                    // otherwise each build and store a wrapper.
                    instance = (APSharedPreferences) spList.get(fileName);
                    if (instance == null) {
                        // The mode only takes effect here, on first creation; a later call with
                        // another mode gets the cached wrapper unchanged. Once a 31st name is
                        // added, the least recently used entry is evicted and rebuilt on its next
                        // request.
                        instance = new APSharedPreferences(context, fileName,  mode);
                        spList.put(fileName, instance);
                    }
                }
            }
            return instance;
        } else {
            return null;
        }
    }

}
