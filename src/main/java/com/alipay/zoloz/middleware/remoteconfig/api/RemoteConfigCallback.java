package com.alipay.zoloz.middleware.remoteconfig.api;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * 获取远程配置回调
 */
@MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown", Level = "framework", Product = "框架")
public interface RemoteConfigCallback {

    /**
     * 请求获取的配置信息返回
     *
     * @param remoteConfigItem 远程配置内容
     * @param status 请求是否成功。true：成功 false：失败。
     * @param extInfoMap 返回执行结果信息
     */
    public void onResponse(RemoteConfigItem remoteConfigItem, Boolean status, Map<String, String> extInfoMap);
}
