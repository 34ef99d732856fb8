/*
 * Routes each of the five LoggerInterface levels straight to the matching android.util.Log call,
 * with no level filtering and no state of its own.
 */
package com.alipay.zoloz.middleware.health.api.deps;

import android.util.Log;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The logger a Dependency falls back to: android.util.Log.
 */
@MpaasClassInfo(BundleName = "iot-middleware-healthmonitor", ExportJarName = "api,biz", Level = "base-component", Product = "基础组件")
public final class DefaultLogger implements LoggerInterface {
    /**
     * The only instance, since the constructor is private; it holds no fields, so every Dependency
     * that falls back to it can share it.
     */
    public static final DefaultLogger SINGLETON = new DefaultLogger();

    private DefaultLogger() {
    }

    @Override
    public void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    @Override
    public void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
