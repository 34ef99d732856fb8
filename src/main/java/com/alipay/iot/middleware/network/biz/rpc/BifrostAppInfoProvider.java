/*
 * Supplies the Bifrost SDK with app and device identity when IotSdkInitializer activates it: a
 * fixed app id, the app's version name, and the device biz tid as the device id.
 */
package com.alipay.iot.middleware.network.biz.rpc;

import android.content.Context;

import com.alipay.android.iot.iotsdk.transport.bifrost.api.BifrostAppInfoCallback;
import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class BifrostAppInfoProvider implements BifrostAppInfoCallback {
    public static final String TAG = BifrostAppInfoProvider.class.getSimpleName();
    private Context appContext;

    public BifrostAppInfoProvider(Context appContext) {
        this.appContext = appContext;
    }

    @Override
    public String getAppId() {
        return "APP_ID_PLACEHOLDER";
    }

    @Override
    public String getAppKey() {
        return "";
    }

    @Override
    public String getDeviceId() {
        // A null biz tid is reported as an empty string so the SDK never receives null; the value
        // can still be empty before device info is ready.
        String deviceTid = DeviceInfo.getInstance().getBizTid();
        return deviceTid == null ? "" : deviceTid;
    }

    @Override
    public String getClientVersion() {
        // Taken from the same AppInfo singleton whose version name IotSdkInitializer passes to the
        // collection config.
        return AppInfo.getInstance().getVersionName();
    }
}
