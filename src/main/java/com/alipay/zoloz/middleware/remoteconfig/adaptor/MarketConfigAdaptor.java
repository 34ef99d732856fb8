/*
 * Declares no fields or methods; it carries only the mPaaS class-info annotation that ties it to
 * the remoteconfig bundle.
 */
package com.alipay.zoloz.middleware.remoteconfig.adaptor;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class MarketConfigAdaptor {
}
