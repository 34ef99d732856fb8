/*
 * Holds the OS name, token, version and a map of string data for one report, set and read through
 * plain accessors that do no checks.
 */
package com.alipay.deviceid.apdid.network.model;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/** What a device reports to the token server. */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class RequestModel {

    private String os;
    private String token;
    private String version;
    /**
     * The setter keeps the caller's map and the getter hands back the same reference, so changes
     * made on either side show in the other.
     */
    private Map<String, String> dataMap;

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Map<String, String> getDataMap() {
        return dataMap;
    }

    public void setDataMap(Map<String, String> dataMap) {
        this.dataMap = dataMap;
    }
}
