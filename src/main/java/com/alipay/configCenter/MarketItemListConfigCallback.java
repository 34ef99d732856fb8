/*
 * Listener interface with a single method that receives a changed MarketItem.
 */
package com.alipay.configCenter;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown", Level = "framework", Product = "框架")
public interface MarketItemListConfigCallback {
    public void onConfigChange(MarketItem marketItem);
}
