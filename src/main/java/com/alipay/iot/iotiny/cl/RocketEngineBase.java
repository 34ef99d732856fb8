/*
 * Keeps one engine instance for the whole process. setInstance stores it once, and getInstance
 * reads it, returning a built-in fallback until an instance is set. The fallback reports version
 * "fallback" and code 0, hands out whatever callback setNativeCallbackFallback last stored, and
 * refuses to initialize. A subclass calls init once: it logs the versions, records the debug flag
 * and runs the registerPlatformView hook, and any later call returns -16. The debug flag turns
 * some logged errors into RuntimeExceptions, both here and in the render views.
 */
package com.alipay.iot.iotiny.cl;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 所有火箭引擎都应该继承此类
 *
 * @param <T> 序列工程接口类
 */
@MpaasClassInfo(BundleName = "iot-framework-tiny"
        , Product = "容器"
        , Level = "container"
        , ExportJarName = "api"
)
@Keep
public abstract class RocketEngineBase<T extends ICLNativeCallback> {
    private static final String TAG = "RocketEngineBase";

    /**
     * The fallback reads this on every getRocketEngineCallback call, so a callback registered
     * after a caller already holds the fallback is still seen; it is null until
     * setNativeCallbackFallback runs.
     */
    private static volatile CLNativeCallbackFallback sNativeCallbackFallback = null;

    @Nullable
    private static volatile RocketEngineBase<? extends ICLNativeCallback> sInstance = null;

    /**
     * getInstance returns this while no instance is set. Its init never calls super, so its mDebug
     * stays false and isDebug checks made through it never throw.
     */
    private static final RocketEngineBase<ICLNativeCallback> sInstanceFallback = new RocketEngineBase<ICLNativeCallback>() {
        @Override
        public @Nullable ICLNativeCallback getRocketEngineCallback() {
            return sNativeCallbackFallback;
        }

        @Override
        public String getVersionName() {
            return "fallback";
        }

        @Override
        public int getVersionCode() {
            return 0;
        }

        @Override
        public synchronized int init(boolean debug) {
            CLog.e(TAG, "[RocketEngineBase#init] failed. RocketEngineBase#init is not supported. pls replace with RocketEngine#init or RocketEngineRemote#init");
            if (debug) {
                throw new RuntimeException("[RocketEngineBase#init] failed. RocketEngineBase#init is not supported. pls replace with LocalRocketEngine#init or RemoteRocketEngine#init");
            }
            return -29;
        }
    };
    /**
     * Set by the first init and never cleared in this class, so init succeeds at most once per
     * instance.
     */
    private volatile boolean isInitialized = false;
    /**
     * No code in this class writes this flag; subclasses set it and isInitSuccess only reports it.
     */
    protected volatile boolean isInitSuccess = false;
    private volatile boolean mDebug = false;

    /**
     * 获取序列工程实例
     *
     * @return 序列工程实例
     */
    public static RocketEngineBase<? extends ICLNativeCallback> getInstance() {
        // The null check runs on every call, so callers switch from the fallback to the real
        // engine as soon as setInstance stores one.
        return sInstance == null ? sInstanceFallback : sInstance;
    }

    public static void setNativeCallbackFallback(@NonNull CLNativeCallbackFallback nativeCallbackFallback) {
        // Overwrites any earlier value without a lock; the volatile field makes the new value
        // visible to the fallback.
        sNativeCallbackFallback = nativeCallbackFallback;
    }

    /**
     * 设置序列工程的实例。目前序列工程只支持一份实例。
     *
     * @param instance 序列工程的实例，不允许为null和被调用多次
     */
    public static synchronized void setInstance(@NonNull RocketEngineBase<? extends ICLNativeCallback> instance) {
        // The first non-null instance wins. A null argument is only logged, because the annotation
        // does not stop null at runtime.
        if (instance == null) {
            CLog.e(TAG, "[RocketEngineBase#ctor] failed. instance cannot be null");
        } else if (sInstance != null) {
            CLog.e(TAG, "[RocketEngineBase#ctor] failed. sInstance should be null");
            // The debug flag of the instance already stored, not of the new one, decides whether a
            // second call throws or is only logged.
            if (sInstance.isDebug()) {
                throw new RuntimeException("[RocketEngineBase#ctor] failed. sInstance should be null");
            }
        } else {
            sInstance = instance;
        }
    }

    /**
     * 初始化
     */
    protected synchronized int init(boolean debug) {
        // Returns 0 on the first call and -16 on any repeat; a repeat does not change mDebug.
        int ret = 0;
        if (isInitialized) {
            ret = -16;
            CLog.e(TAG, "[RocketEngineBase#init] failed. already initialized");
        } else {
            CLog.i(TAG, "[RocketEngineBase#init] with version_code=" + getVersionCode() + ", version_name=" + getVersionName());
            isInitialized = true;
            mDebug = debug;
            // Runs inside the lock after both flags are set, so an override that calls isDebug or
            // isInitialized sees the new values.
            registerPlatformView();
        }
        return ret;
    }

    /**
     * 是否已经初始化
     *
     * @return 是否已经初始化
     */
    public boolean isInitialized() {
        return isInitialized;
    }

    /**
     * 是否已经初始化成功
     *
     * @return 是否已经初始化成功
     */
    public boolean isInitSuccess() {
        return isInitSuccess;
    }

    public boolean isDebug() {
        return mDebug;
    }

    /**
     * Empty by default; it is called once, from a successful init.
     */
    protected void registerPlatformView() {

    }

    /**
     * 获取序列工程的回调接口
     *
     * @return 序列工程的回调接口
     */
    public abstract @Nullable
    T getRocketEngineCallback();

    /**
     * 获取版本号
     *
     * @return 版本号
     */
    public abstract int getVersionCode();

    /**
     * 获取版本名
     *
     * @return 版本名
     */
    public abstract String getVersionName();
}
