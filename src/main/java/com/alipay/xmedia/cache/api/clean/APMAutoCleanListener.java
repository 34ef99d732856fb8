package com.alipay.xmedia.cache.api.clean;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 自动清理监听接口
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public interface APMAutoCleanListener {

    /**
     * 自动清理开始
     */
    void onStarted();

    /**
     * 自动清理进度
     *
     * @param chunk - 增量
     * @param current - 当前进度
     * @param total - 总共进度
     */
    void onProgress(String chunk, long current, long total);

    /**
     * 自动清理结束
     *
     *  @param clearSize - 清理的大小
     */
    void onFinished(long clearSize);

    /**
     * 任务复位
     */
    void onReset();

    /**
     * 自动清理异常
     */
    void onError(Exception e);

    /**
     * 自动清理中断
     */
    void onInterrupted();


}
