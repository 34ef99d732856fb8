package com.alipay.xmedia.cache.api.clean;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 主动清理监听接口
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public interface APMActiveCleanListener {

    /**
     * 主动清理开始回调
     *
     * @param strategyName - 主动清理模块名字
     */
    void onStarted(String strategyName);

    /**
     * 主动清理完成回调
     *
     * @param strategyName - 主动清理模块名字
     * @param cleanedSize - 清理的大小
     */
    void onFinished(String strategyName, long cleanedSize);

    /**
     * 主动清理错误回调
     *
     * @param strategyName - 主动清理模块名字
     * @param errorMessage - 错误消息
     */
    void onError(String strategyName, String errorMessage);
}
