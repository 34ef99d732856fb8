/*
 * Base class for native-app event receivers: as an INativeAppHandleCallback binder stub, an
 * instance passed to registerNativeAppHandleCallback can be called from the remote side with
 * download state changes and updated native app lists.
 */
package com.alipay.iot.sdk.appdistribution;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.iot.api.appdistribution.INativeAppHandleCallback;
import com.alipay.iot.api.pojo.DownloadResult;
import com.alipay.iot.api.pojo.NativeAppInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "\u57fa\u7840\u7ec4\u4ef6")
public abstract class NativeAppHandleCallback extends INativeAppHandleCallback.Stub {
    public static ChangeQuickRedirect redirectTarget;

    @Override // com.alipay.iot.api.appdistribution.INativeAppHandleCallback
    public abstract void onDownloadStateChanged(DownloadResult downloadResult);

    @Override // com.alipay.iot.api.appdistribution.INativeAppHandleCallback
    public abstract void onNativeAppUpdated(List<NativeAppInfo> list);
}
