/*
 * Decides when a globally registered TransitionInterceptor is consulted around activity starts.
 * beforeStartActivity lets the interceptor replace the start options, but only for non-activity
 * callers. afterStartActivity notifies it, but only for activity callers. Both skip the
 * interceptor when a preference switch is off or the intent carries the
 * __fw_start_with_activity_context flag. Before any flag is read, the intent's extras get the
 * application class loader so that unparcelling does not fail on custom types.
 */
package com.alipay.mobile.quinox.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.BadParcelableException;
import android.os.Bundle;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.api.activity.TransitionInterceptor;
import com.alipay.mobile.quinox.api.activity.TransitionInterceptors;
import com.alipay.mobile.quinox.utils.ContextHolder;
import com.alipay.mobile.quinox.utils.SharedPreferenceUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;

@MpaasClassInfo(BundleName="android-phone-mobilesdk-quinox",Product="quinox",Level="framework",ExportJarName="unknown")
final class TransitionHelper {
    /**
     * 检查intent是否是是以activity对象启动
     */
    private static boolean startsWithActivityContext(Intent intent) {
        // False for a null intent, for extras that cannot be unparcelled, or for any exception
        // while reading.
        boolean startWithActivity = false;
        try {
            if (intent != null && fixExtrasClassLoader(intent)
                    && intent.getBooleanExtra("__fw_start_with_activity_context", false)) {
                startWithActivity = true;
            }
        } catch (Throwable e) {
            TraceLogger.e("QuinoxTransitionHelper", "get flag", e);
        }
        return startWithActivity;
    }

    /**
     * 是否启动外部activity
     */
    private static boolean isStartExternalActivity(Intent intent) {
        boolean startExternal = false;
        try {
            if (intent == null) {
                return false;
            }
            // Unreadable extras count as an external start, as does any exception below.
            if (!fixExtrasClassLoader(intent)) {
                return true;
            }
            startExternal = intent.getBooleanExtra("__fw_start_external_activity", false);
        } catch (Throwable e) {
            startExternal = true;
            TraceLogger.e("QuinoxTransitionHelper", "get start external", e);
        }

        return startExternal;
    }

    /**
     * Acts only when extras exist and have no class loader yet. It returns false only when
     * unparcelling with the application class loader throws BadParcelableException, and in that
     * case the intent's own extras class loader is not set.
     */
    private static boolean fixExtrasClassLoader(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null && bundle.getClassLoader() == null) { // 读取intent extra数据时, 需要设置合理的classLoader以防android default classLoader反序列化异常
            ClassLoader classLoader = ContextHolder.getContext().getClassLoader();
            bundle.setClassLoader(classLoader);
            try {
                // Forces the unparcel now, so a bad parcel fails here instead of during a later
                // getBooleanExtra.
                bundle.isEmpty(); // unparcel
                intent.setExtrasClassLoader(classLoader);
            } catch (BadParcelableException e) {
                TraceLogger.e("QuinoxTransitionHelper", "fail fix classloader: " + classLoader, e);
                return false;
            }
        }
        return true;
    }

    private static boolean isInterceptorEnabled(Context context) {
        // The switch defaults to on when the preference was never written.
        return SharedPreferenceUtil.getInstance().getDefaultSharedPreference(context)
                .getBoolean("enable_transition_interceptor", true);
    }

    /**
     * activity即将启动时调用，由拦截器返回启动参数
     * @param options may be null
     */
    public static Bundle beforeStartActivity(Context who, Intent intent, Bundle options) {
        // check gray switch config
        if (!isInterceptorEnabled(who)) {
            TraceLogger.i("QuinoxTransitionHelper", "interceptor disabled by config");
            return options;
        }

        if (who instanceof Activity) {
            // Activity callers keep their options here; the interceptor sees them in
            // afterStartActivity instead.
            return options;
        }

        if (startsWithActivityContext(intent)){
            TraceLogger.d("QuinoxTransitionHelper", "start with framework activity: " + intent);
            return options;
        }

        // call impl if exist
        TransitionInterceptor interceptor = TransitionInterceptors.getTransitionInterceptor();
        if (interceptor != null) {
            try {
                boolean startExternal = isStartExternalActivity(intent);
                TransitionInterceptor.BeforeStartParams params = new TransitionInterceptor.BeforeStartParams(who, intent, options, startExternal);
                // The returned bundle replaces the caller's options and may be the same object,
                // which the log records as sameOptions.
                Bundle returnOptions = interceptor.getStartActivityOptions(params);
                TraceLogger.d("QuinoxTransitionHelper", "beforeExecStartActivity:" + params
                        + ", returnOptions:" + returnOptions
                        + ", sameOptions:" + (options == returnOptions));
                return returnOptions;
            } catch (Throwable e) {
                // On any error, the original options are returned by the fall-through below.
                TraceLogger.e("QuinoxTransitionHelper", "before: fail call interceptor for " + intent, e);
            }
        }
        return options;
    }

    public static void afterStartActivity(Context who, Intent intent, Bundle options) {
        // check gray switch config
        if (!isInterceptorEnabled(who)) {
            return;
        }

        if (!(who instanceof Activity)) {
            return;
        }

        if (startsWithActivityContext(intent)){
            return;
        }

        TransitionInterceptor interceptor = TransitionInterceptors.getTransitionInterceptor();
        if (interceptor != null){
            try {
                boolean startExternal = isStartExternalActivity(intent);
                // The cast holds because non-activity callers returned above.
                TransitionInterceptor.AfterStartParams params = new TransitionInterceptor.AfterStartParams((Activity) who, intent, options, startExternal);
                TraceLogger.d("QuinoxTransitionHelper", "call afterExecStartActivity: " + params);
                // Errors from the interceptor are logged and not passed on to the caller.
                interceptor.afterExecStartActivity(params);
            } catch (Throwable e) {
                TraceLogger.e("QuinoxTransitionHelper", "after: fail call interceptor for " + intent, e);
            }
        }
    }
}
