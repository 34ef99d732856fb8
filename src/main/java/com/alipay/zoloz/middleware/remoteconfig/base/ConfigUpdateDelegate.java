package com.alipay.zoloz.middleware.remoteconfig.base;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigItem;

/**
 * 远程配置更新通知
 */
@MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown", Level = "framework", Product = "框架")
public interface ConfigUpdateDelegate {

    /**
     * 配置更新
     */
    public void onConfigContentUpdate(RemoteConfigItem remoteConfigItem);
}
