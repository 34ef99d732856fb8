package com.alipay.zoloz.marketing;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Receives one business's config content, together with the context to use for it.
 */
@MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown", Level = "framework", Product = "框架")
public interface MarketingConfigCallback {

    /**
     * @param context  使用此对应的上下文
     * @param configContent 这个业务对应的配置内容
     */
    void onConfigCheck(Context context, String configContent);

    /**
     * @param context  使用此对应的上下文
     * @param configContent 这个业务对应的配置内容
     */
    void onConfigChange(Context context, String configContent);

}
