/*
 * Abstract contract for tracking UI lifecycle across Activity and Presentation instances. Callers
 * initialise it with an application Context, can check isInited, and register LifecycleCallback
 * objects to be told of create, pause, resume and destroy. They can also query foreground or
 * background state and a map of counts, and call release at the end. UIType supplies the int codes
 * ACTIVITY = 0 and PRESENTATION = 1.
 */
package com.alipay.iot.framework.api.lifecycle;

import android.content.Context;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-framework-framework", ExportJarName = "api", Level = "framework", Product = "框架")
public abstract class LifecycleManager {

    /**
     * Static redirect field; no method of this abstract class reads it.
     */
    public static ChangeQuickRedirect 支Asm;

    /**
     * 注册生命周期回调接口
     *
     * @param callback 注册的回调
     */
    public abstract void registerLifecycleCallback(LifecycleCallback callback);

    /**
     * 反注册生命周期回调接口
     *
     * @param callback 需要反注册的回调
     */
    public abstract void unregisterLifecycleCallback(LifecycleCallback callback);

    /**
     * @return 是否处于后台
     */
    public abstract boolean isBackground();

    /**
     * @return 是否处于前台
     */
    public abstract boolean isForeground();

    /**
     * 返回计数的Map
     */
    public abstract Map<Integer, Integer> getCount();

    /**
     * 释放生命周期的管理器
     */
    public abstract void release();

    /**
     * UI类型
     */
    @MpaasClassInfo(BundleName = "iot-framework-framework", ExportJarName = "api", Level = "framework", Product = "框架")
    public static class UIType {
        /**
         * Activity UI类型
         */
        public static final int ACTIVITY = 0;

        /**
         * Presentation UI类型
         */
        public static final int PRESENTATION = 1;
    }

    /**
     * 判断是否已经初始化
     *
     * @return true 表示已经初始化
     */
    public abstract boolean isInited();

    /**
     * 执行初始化
     *
     * @param context Application 的Context
     * @return 是否初始化成功
     */
    public abstract boolean init(Context context);
}
