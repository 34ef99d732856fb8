/*
 * Holds a single process-wide TransitionInterceptor in a static slot. getTransitionInterceptor
 * returns null until one is set, and setting null removes it.
 */
package com.alipay.mobile.quinox.api.activity;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.utils.TraceLogger;

/**
 * @ClassName: TransitionInterceptors
 * @Package: com.alipay.mobile.quinox.api.activity
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "api", Level = "framework", Product = "quinox")
public class TransitionInterceptors {
    private static final String TAG = "TransitionInterceptors";
    
    private static TransitionInterceptor sTransitionInterceptor;

    /**
     * Replaces the current interceptor and returns the previous one.
     */
    public static TransitionInterceptor setTransitionInterceptor(TransitionInterceptor interceptor) {
        // Reading the old value before overwriting lets a caller restore it later by passing it
        // back, for example after a temporary interceptor. Both values are logged at debug level.
        TransitionInterceptor prev = sTransitionInterceptor;
        sTransitionInterceptor = interceptor;
        TraceLogger.d(TAG, "setTransitionInterceptor(): interceptor = [" + interceptor + "], prev=" + prev);
        return prev;
    }
    
    public static TransitionInterceptor getTransitionInterceptor() {
        return sTransitionInterceptor;
    }
}
