/*
 * Declares an abstract binder stub for config-change notifications whose subclasses implement
 * onConfigChanged, receiving each changed key with its new value, so they can be passed wherever
 * an IConfigChangedCallback is expected.
 */
package com.alipay.iot.sdk.appdistribution;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.iot.service.config.IConfigChangedCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "\u57fa\u7840\u7ec4\u4ef6")
public abstract class DistributionConfigCallback extends IConfigChangedCallback.Stub {
    public static ChangeQuickRedirect redirectTarget;

    @Override // com.alipay.iot.service.config.IConfigChangedCallback
    public abstract void onConfigChanged(String key, String value);
}
