/*
 * Holds one process-wide snapshot of client metadata: device type and model, app package name and
 * version, OS version, a bio meta string and a fixed ZIM version. createInstance must run first,
 * because getInstance throws a RuntimeException until it has. On every call, getInstance
 * overwrites the shared apdidToken with the current value from DeviceInfo before returning the
 * instance. All other fields are final and fixed at construction.
 */
package com.alipay.iot.scanfaceservice.zim.api;

import app.quavorio.meta.MetaInfoRuntime;
import app.text.LogHelper2;

import android.content.Context;
import android.os.Build;

import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-scanfaceservice", Level = "product", Product = "业务组件")
public class ZIMMetaInfo {

    private static ZIMMetaInfo sInstance;

    private String apdidToken;

    // device
    private final String deviceType;
    private final String deviceModel;

    // app
    private final String appName;
    private final String appVersion;

    // current system
    private final String osVersion;

    private final String bioMetaInfo;

    // this ZIM version
    private final String zimVer;

    private ZIMMetaInfo(Context context) {

        deviceType = "android";
        deviceModel = Build.MODEL;

        AppInfo appInfo = AppInfo.getInstance();
        appName = appInfo.getPackageName();
        appVersion = appInfo.getVersionName();

        osVersion = DeviceInfo.getInstance().getOsVersion();

        // Built once with a null second argument, so later changes to the underlying data are not
        // reflected in this field.
        bioMetaInfo = MetaInfoRuntime.buildMetaInfoString(context, null);

        zimVer = "1.0.0";
    }

    /**
     * Calling again replaces the singleton, and references taken earlier keep the old values.
     */
    public static void createInstance(Context context) {
        sInstance = new ZIMMetaInfo(context);
    }

    public static ZIMMetaInfo getInstance() {
        if (sInstance == null) {
            throw new RuntimeException("Should call createInstance() in Application.onCreate() firstly.");
        }
        // The token is refreshed here rather than in the constructor, so getApdidToken on the
        // singleton reflects the most recent getInstance call.
        sInstance.apdidToken = DeviceInfo.getInstance().getApdidToken();
        return sInstance;
    }

    public String getApdidToken() {
        return apdidToken;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getBioMetaInfo() {
        return bioMetaInfo;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getZimVer() {
        return zimVer;
    }

    @Override
    public String toString() {
        StringBuilder builder = LogHelper2.newBuilder("ZIMMetaInfo{apdidToken='");
        LogHelper2.appendSeparated(builder, apdidToken, '\'', ", deviceType='");
        LogHelper2.appendSeparated(builder, deviceType, '\'', ", deviceModel='");
        LogHelper2.appendSeparated(builder, deviceModel, '\'', ", appName='");
        LogHelper2.appendSeparated(builder, appName, '\'', ", appVersion='");
        LogHelper2.appendSeparated(builder, appVersion, '\'', ", osVersion='");
        LogHelper2.appendSeparated(builder, osVersion, '\'', ", bioMetaInfo='");
        LogHelper2.appendSeparated(builder, bioMetaInfo, '\'', ", zimVer='");
        return builder.append(zimVer).append('\'').append('}').toString();
    }

    /**
     * Copies every field, including apdidToken as it stands now. The copy is never sInstance, so
     * getInstance will not refresh its token.
     */
    public ZIMMetaInfo(ZIMMetaInfo other) {
        this.apdidToken = other.apdidToken;
        this.deviceType = other.deviceType;
        this.deviceModel = other.deviceModel;
        this.appName = other.appName;
        this.appVersion = other.appVersion;
        this.osVersion = other.osVersion;
        this.bioMetaInfo = other.bioMetaInfo;
        this.zimVer = other.zimVer;
    }
}
