/*
 * Resets the monitoring-enhancement configuration and then starts its interceptors, doing both by
 * reflection on class names so that this bundle needs no compile-time link to them. The reset is
 * done first; the interceptor manager singleton is then fetched with the context, and the process
 * decides which init method runs. Every failure is logged as a warning and not thrown.
 */
package com.alipay.mobile.quinox.utils.crash;

import android.content.Context;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.SystemUtil;

/**
 * 监控模块增强框架工具类
 * 
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = "quinox")
public class FusionUtil {

    private static final String TAG = "FusionUtil";

    /**
     * 触发 Fusion 处理函数
     * @param context
     */
    public static void triggerCleanFusion(Context context) {
        // If the reset call throws, control goes to the outer catch and no interceptor set-up is
        // tried.
        try {
            // 重置监控模块增强框架全部配置项
            ReflectUtil.invokeMethod("com.alipay.fusion.intercept.manager.config.ConfigUtil",
                    "resetAllConfig",
                    new Class[] { Context.class },
                    new Object[] { context });

            // The main process calls initInterceptors with the UI-entry launch flag as its first
            // boolean; every other process calls initSubProcessInterceptors with false there. Both
            // calls pass true as the second boolean.
            if (LoggerFactory.getProcessInfo().isMainProcess()) {
                try {
                    //统一配置框架初始化
                    Object interceptorManager = ReflectUtil.invokeMethod("com.alipay.fusion.intercept.manager.intercept.InterceptorManager",
                            "getInstance",
                            new Class[] { Context.class },
                            new Object[] { context });
                    // interceptorManager is the object returned by getInstance, and the init
                    // method is invoked on that object.
                    ReflectUtil.invokeMethod(interceptorManager,
                            "initInterceptors",
                            new Class[] { boolean.class, boolean.class },
                            new Object[] { SystemUtil.isUIEntryLaunch(context), true });
                } catch (Throwable ex) {
                    // This inner catch keeps a failed interceptor start-up apart from a failed
                    // reset, and both end here only as warnings.
                    LoggerFactory.getTraceLogger().warn(TAG, ex);
                }
            } else {
                try {
                    //统一配置框架初始化
                    Object interceptorManager = ReflectUtil.invokeMethod("com.alipay.fusion.intercept.manager.intercept.InterceptorManager",
                            "getInstance",
                            new Class[] { Context.class },
                            new Object[] { context });
                    // The argument types are given as primitive boolean.class, so the boxed
                    // Boolean values must match a method taking two primitive booleans.
                    ReflectUtil.invokeMethod(interceptorManager,
                            "initSubProcessInterceptors",
                            new Class[] { boolean.class, boolean.class },
                            new Object[] { false, true });
                } catch (Throwable ex) {
                    LoggerFactory.getTraceLogger().warn(TAG, ex);
                }
            }
        } catch (Throwable ex) {
            LoggerFactory.getTraceLogger().warn(TAG, ex);
        }
    }
}
