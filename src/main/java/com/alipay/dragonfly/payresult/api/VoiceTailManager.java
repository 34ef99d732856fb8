package com.alipay.dragonfly.payresult.api;

import com.alipay.iot.framework.api.service.LocalService;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 语音播尾定义
 */
@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product",
        Product = ":iot-component-payresult")
public abstract class VoiceTailManager extends LocalService {

    /**
     * 默认权重
     */
    public static final int DEFAULT_WEIGHT = 50;

    /**
     * 播放金额
     *
     * @param money        金额
     * @param currencyCode 币种代码
     * @param hasOption    是否包含可选分段
     */
    public abstract void playAmount(String money, String currencyCode, boolean hasOption);

    /**
     * 播放自定义语音文案
     *
     * @param text 语音文案
     */
    public abstract void playMainBody(String text);

    /**
     * 播放自定义语音文件
     *
     * @param path     文件url
     * @param repeat   重复次数
     * @param playInfo 数据埋点
     */
    public abstract void playUrl(String path, int repeat, String playInfo);


    /**
     * Abstract and without arguments, so what gets reset is left to the implementing service.
     * Callers can rely on the name only, not on any particular playback being stopped.
     */
    public abstract void resetPlayAmount();

}
