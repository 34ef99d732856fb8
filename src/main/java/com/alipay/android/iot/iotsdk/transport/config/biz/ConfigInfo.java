/*
 * Holds the client version and server URI passed to native config initialization, falling back to
 * fixed defaults when they are not given.
 */
package com.alipay.android.iot.iotsdk.transport.config.biz;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", Level = "framework", Product = "基础组件", BundleName = "iot-middleware-network")
public class ConfigInfo {

    private static final String DEFAULT_VERSION = "1.0.0.000";
    private static final String DEFAULT_URI = "default.server.uri.config";

    public String clientVersion;

    public String serverUri;

    public ConfigInfo() {
        this.clientVersion = DEFAULT_VERSION;

        this.serverUri = DEFAULT_URI;
    }

    public ConfigInfo(String clientVersion, String serverUri) {
        super();
        // Null arguments fall back to the same defaults as the no-argument constructor, while
        // empty strings are kept as given.
        this.clientVersion = (clientVersion == null) ? DEFAULT_VERSION : clientVersion;
        this.serverUri = (serverUri == null) ? DEFAULT_URI : serverUri;
    }
}
