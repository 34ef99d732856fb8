package com.alipay.xmedia.common.basicmodule.configloader.loader;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 配置事件回调，每次配置发生变化会回调 {@link #onUpdateConfig(Object)}
 *
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public interface APMConfigRegisterListener<T> {

    /**
     * 配置发生变化，会回调该方法
     * 注意：不保证回调的线程，请开发者自行确定
     *
     * @param t config data
     */
    void onUpdateConfig(T t);
}
