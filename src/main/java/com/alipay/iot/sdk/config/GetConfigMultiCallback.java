/*
 * Callback that receives several configuration records at once, plus a boolean flag, as the result
 * of a precise multi-key configuration request.
 */
package com.alipay.iot.sdk.config;

import com.alipay.iot.api.pojo.ConfigRecord;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public interface GetConfigMultiCallback {
    /**
     * 获取数据的回调
     *
     * @param configs 返回的多种配置
     */
    void onConfigComeMulti(boolean considered, List<ConfigRecord> configs);
}
