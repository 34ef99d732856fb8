package com.alipay.iot.dcpc.api.callback;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The key parameter lets one callback tell apart results for several requested items.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public interface GetConfigCallback {

    /**
     * 获取异步配置项结果
     * @param success true: 成功；false：失败
     * @param key 配置项名字
     * @param value 配置项的值
     */
    void onGetValue(boolean success, String key, String value);
}
