/*
 * Plain holder that keeps together the same seven values OTAAPI.register takes: package name,
 * appid, version, extra data, the auto-update flag, download directory and the OTAUpdateCallback.
 * The constructor copies each argument into its public field unchanged, with no null checks.
 */
package com.alipay.iot.sdk.ota;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class RegisterInfo {
    public String packageName;
    public String appid;
    public String version;
    public String extra;
    public boolean autoUpdate;
    public String downloadDir;
    public OTAAPI.OTAUpdateCallback callback;

    public RegisterInfo(String packageName, String appid, String version, String extra
            , boolean autoUpdate, String downloadDir, OTAAPI.OTAUpdateCallback callback) {
        this.packageName = packageName;
        this.appid = appid;
        this.version = version;
        this.extra = extra;
        this.autoUpdate = autoUpdate;
        this.downloadDir = downloadDir;
        this.callback = callback;
    }
}
