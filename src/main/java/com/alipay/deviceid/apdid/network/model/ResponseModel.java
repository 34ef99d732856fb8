/*
 * Holds what the token server returned: a status plus the token, log switch and webrtcUrl strings,
 * set and read through plain accessors that do no checks.
 */
package com.alipay.deviceid.apdid.network.model;

import com.alipay.deviceid.tool.status.ServerStatus;
import com.alipay.mobile.framework.MpaasClassInfo;

/** The token server's answer. */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class ResponseModel {

    private ServerStatus serverStatus;
    private String token;
    /**
     * PersistConfig.getLogSwitch treats a stored "1" as on and anything else as off.
     */
    private String logSwitch;
    /**
     * StunClient reads the stored webrtcUrl as host and port split at its last colon.
     */
    private String webrtcUrl;

    public ServerStatus getServerStatus() {
        return serverStatus;
    }

    public void setServerStatus(ServerStatus serverStatus) {
        this.serverStatus = serverStatus;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLogSwitch() {
        return logSwitch;
    }

    public void setLogSwitch(String logSwitch) {
        this.logSwitch = logSwitch;
    }

    public String getWebrtcUrl() {
        return webrtcUrl;
    }

    public void setWebrtcUrl(String webrtcUrl) {
        this.webrtcUrl = webrtcUrl;
    }
}
