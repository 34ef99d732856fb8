package com.alipay.iot.framework.api.lifecycle;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 生命周期状态回调，使用 {@link LifecycleManager#registerLifecycleCallback(LifecycleCallback)} 添加
 */
@MpaasClassInfo(BundleName = "iot-framework-framework", ExportJarName = "api", Level = "framework", Product = "框架")
public interface LifecycleCallback {
    /**
     * 创建时触发此回调
     *
     * @param uiType Activity 或者 Presentation
     * @param object 回调的Activity 或者 Presentation的实例
     */
    void onCreated(int uiType, Object object);

    /**
     * 销毁时触发此回调
     *
     * @param uiType Activity 或者 Presentation
     * @param object 回调的Activity 或者 Presentation的实例
     */
    void onDestroyed(int uiType, Object object);

    /**
     * 暂停时触发此回调
     *
     * @param uiType Activity 或者 Presentation
     * @param object 回调的Activity 或者 Presentation的实例
     */
    void onPaused(int uiType, Object object);

    /**
     * 恢复时触发此回调
     *
     * @param uiType Activity 或者 Presentation
     * @param object 回调的Activity 或者 Presentation的实例
     */
    void onResumed(int uiType, Object object);
}
