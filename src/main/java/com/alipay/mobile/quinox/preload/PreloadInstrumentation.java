/*
 * Instrumentation subclass that stores itself as the process-wide instance when constructed. It
 * then reads the instrumentation arguments the process was started with, using reflection on the
 * current ActivityThread's bound application. Those arguments set the preload source in SystemUtil
 * and are kept for later calls: restartComponent binds to the service named in them, and
 * isOriginPushExist reads a flag from them.
 */
package com.alipay.mobile.quinox.preload;

import android.app.Instrumentation;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.SystemUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "android-phone-mobilesdk-quinox", Level = "framework", Product = "quinox")
public class PreloadInstrumentation extends Instrumentation {

    public static final String KEY_ORIGIN_COMPONENT = "preload_origin_component";
    public static final String KEY_ORIGIN_ACTION = "preload_origin_action";
    public static final String KEY_ORIGIN_PRELOAD_BY = "preload_origin_preload_by";
    public static final String KEY_ORIGIN_PUSH_EXIST = "preload_origin_push_exist";

    /**
     * Last constructed instance; null until the constructor has run.
     */
    public static PreloadInstrumentation sInstance = null;
    /**
     * Stays null when reflection fails or the arguments are not a Bundle, in which case
     * restartComponent does nothing and isOriginPushExist returns false.
     */
    private Bundle originArgs;

    public static PreloadInstrumentation getInstance() {
        return sInstance;
    }

    public PreloadInstrumentation() {
        sInstance = this;
        try {
            Object thread = ReflectUtil.invokeMethod("android.app.ActivityThread", "currentActivityThread");
            Object boundApplication = ReflectUtil.getFieldValue(thread, "mBoundApplication");
            Object args = ReflectUtil.getFieldValue(boundApplication, "instrumentationArgs");
            // A missing or empty source key falls back to the fixed auto-preload source; if the
            // arguments are not a Bundle, SystemUtil is not touched.
            if (args instanceof Bundle) {
                originArgs = (Bundle) args;
                String preloadBy = originArgs.getString(KEY_ORIGIN_PRELOAD_BY);
                if (!TextUtils.isEmpty(preloadBy)) {
                    SystemUtil.setPreloadBy(preloadBy);
                } else {
                    SystemUtil.setPreloadBy("auto-preload-ins");
                }
            }
        } catch (Exception e) {
            // do nothing
        }
    }

    public void restartComponent(Context context) {
        if (originArgs != null) {
            try {
                String componentName = originArgs.getString(KEY_ORIGIN_COMPONENT);
                TraceLogger.i("PreloadInstrumentation", "restart origin component:" + componentName);
                // Only Service classes are handled; any other class does nothing. A null or
                // unknown name makes Class.forName throw, which ends in the logged catch.
                Class<?> clazz = Class.forName(componentName);
                if (Service.class.isAssignableFrom(clazz)) {
                    Class<? extends Service> serviceClz = (Class<? extends Service>) clazz;
                    Intent intent = new Intent(context, serviceClz);
                    String action = originArgs.getString(KEY_ORIGIN_ACTION);
                    if (!TextUtils.isEmpty(action)) {
                        intent.setAction(action);
                    }
                    // BIND_AUTO_CREATE creates the service if it is not running; the connection
                    // ignores both callbacks and is not kept.
                    context.bindService(intent, new ServiceConnection() {
                        @Override
                        public void onServiceConnected(ComponentName name, IBinder service) {

                        }

                        @Override
                        public void onServiceDisconnected(ComponentName name) {

                        }
                    }, Context.BIND_AUTO_CREATE);
                }
            } catch (Throwable t) {
                TraceLogger.w("PreloadInstrumentation", t);
            }
        }
    }
    
    /**
     * Absent arguments or a missing key both give false.
     */
    public boolean isOriginPushExist() {
        if (originArgs != null) {
            return originArgs.getBoolean(KEY_ORIGIN_PUSH_EXIST, false);
        }
        return false;
    }
 
}
