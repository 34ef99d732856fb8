/*
 * Callback that receives a config item together with the Context that BulletManager passes along.
 */
package com.alipay.configCenter;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown", Level = "framework", Product = "框架")
public interface IConfig {
    void callback(Context context, MarketItem item);
}
