/*
 * Lets the host app supply the app id, app key, device id and client version; a null return or a
 * thrown error reaches callers as an empty string.
 */
package com.alipay.android.iot.iotsdk.transport.bifrost.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName="iot-middleware-network", ExportJarName="api", Level="framework", Product="基础组件")
public interface BifrostAppInfoCallback {

    String getAppId();

    String getAppKey();
    /**
     * deviceId
     */
    String getDeviceId();
    /**
     * clientVersion
     */
    String getClientVersion();
}
