/*
 * Keeps a process-wide registry from view type strings to the factories that create platform
 * views. Registration and lookup are static and backed by a ConcurrentHashMap, so several threads
 * may call them.
 */
package com.alipay.iot.iotiny.cl.component;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.alipay.iot.iotiny.cl.CLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Keep
@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
public class CLPlatformViewController {
    private static final String TAG = "CLPlatformViewController";
    private static final Map<String, ICLPlatformViewFactory> mPlatformViewFactoryMap = new ConcurrentHashMap<>();

    public static int registerPlatformView(String type, ICLPlatformViewFactory factory) {
        // ConcurrentHashMap rejects null keys and values, so nulls are turned into -19 here
        // instead of an exception.
        if (type == null || factory == null) {
            CLog.e(TAG, "[CLPlatformViewController#registerPlatformView] failed. illegal params");
            return -19;
        }
        // Registering a type twice only logs a warning; the new factory replaces the old one.
        if (mPlatformViewFactoryMap.containsKey(type)) {
            CLog.w(TAG, "[CLPlatformViewController#register] failed. already register " + type);
        }
        mPlatformViewFactoryMap.put(type, factory);
        return 0;
    }

    public static ICLPlatformViewFactory getPlatformViewFactory(String type) {
        // A null or empty type returns null, and so does a type that was never registered.
        if (TextUtils.isEmpty(type)) {
            CLog.e(TAG, "[CLPlatformViewController#getPlatformViewFactory] failed. viewType cannot be empty");
            return null;
        }
        return mPlatformViewFactoryMap.get(type);
    }
}
