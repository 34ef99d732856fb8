/*
 * Keeps an ordered list of option interceptors and runs them as a chain when an activity is
 * started, passing the options Bundle through each in turn. The list is static and created lazily,
 * so the singleton instance only gives access to it. Interceptors run in registration order.
 */
package com.alipay.mobile.quinox.api.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 拦截 {@link android.app.Activity} 跳转启动参数（{@link android.os.Bundle}）
 *
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "api", Level = "framework", Product = "quinox")
public class ActivityStartParamInterceptorManager {
    private static final String TAG = "ActivityStartParamInterceptorManager";
    
    /**
     * Null until the first addInterceptor call, which is why every method checks it first.
     * Duplicates are allowed, so an interceptor added twice runs twice per start.
     */
    private static List<IActivityStartParamInterceptor> sInterceptorList;

    private ActivityStartParamInterceptorManager() {
    }

    /**
     * Holder idiom: INSTANCE is created the first time getInstance touches Holder.
     */
    @MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "api", Level = "framework", Product = "quinox")
    static class Holder {
        private static final ActivityStartParamInterceptorManager INSTANCE = new ActivityStartParamInterceptorManager();

        private Holder() {
        }
    }

    public static ActivityStartParamInterceptorManager getInstance() {
        return Holder.INSTANCE;
    }

    public void addInterceptor(IActivityStartParamInterceptor interceptor) {
        if (sInterceptorList == null) {
            sInterceptorList = new ArrayList<>();
        }
        sInterceptorList.add(interceptor);
    }

    /**
     * Removes only the first matching entry, and does nothing if the list was never created or is
     * empty.
     */
    public void removeInterceptor(IActivityStartParamInterceptor interceptor) {
        if (sInterceptorList != null && !sInterceptorList.isEmpty()) {
            sInterceptorList.remove(interceptor);
        }
    }
    
    /**
     * With no interceptors, returns the caller's options untouched. Example: with A then B
     * registered, A gets the original options, B gets A's result, and B's result is returned. A
     * null entry is skipped and leaves the current options as they were, while a null returned by
     * an interceptor is passed on to the next one as is.
     */
    public Bundle intercept(Context who, Intent intent, Bundle options) {
        if (sInterceptorList != null && !sInterceptorList.isEmpty()) {
            Bundle finalOptions = options;
            // each interceptor receives the options returned by the previous one
            for (IActivityStartParamInterceptor interceptor : sInterceptorList) {
                if (interceptor != null) {
                    TraceLogger.i(TAG, "before intercept: interceptor=" + interceptor.getClass().getName() + " ,original options=" + finalOptions);
                    IActivityStartParamInterceptor.ActivityStartParams startParams =
                            new IActivityStartParamInterceptor.ActivityStartParams(who, 
                                                                                   intent,
                                                                                   finalOptions);
                    finalOptions = interceptor.intercept(startParams);
                    TraceLogger.i(TAG, "result options=" + finalOptions);
                }
            }
            TraceLogger.i(TAG, "final options=" + finalOptions);
            return finalOptions;
        }
        return options;
    }
    
}
