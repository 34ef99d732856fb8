/*
 * Base class for tiny-app event receivers: as an ITinyAppHandleCallback binder stub, it is handed
 * to registerTinyAppHandleCallback and receives updated tiny app lists from the remote side.
 */
package com.alipay.iot.sdk.appdistribution;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.iot.api.appdistribution.ITinyAppHandleCallback;
import com.alipay.iot.api.pojo.TinyAppInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "\u57fa\u7840\u7ec4\u4ef6")
public abstract class TinyAppHandleCallback extends ITinyAppHandleCallback.Stub {
    public static ChangeQuickRedirect redirectTarget;

    @Override // com.alipay.iot.api.appdistribution.ITinyAppHandleCallback
    public abstract void onTinyAppUpdated(List<TinyAppInfo> list);
}
