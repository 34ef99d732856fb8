/*
 * Mutable holder for a resource's identifier and version string; until set, identify is empty and
 * version is "0", and toString prints both.
 */
package com.alipay.iot.dcpc.api.request;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName="iot-middleware-dynamicrelease"  , ExportJarName= "api", Level="framework", Product = "框架")
public class RemoteResourceInfo {
    //资源的唯一标识
    private String identify = "";
    //资源的版本号
    private String version = "0";

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public String getVersion() {
        return version;
    }

    /**
     * The version is kept as text; no format check is done here.
     */
    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "RemoteResourceInfo{" +
                "identify='" + identify + '\'' +
                ", version='" + version + '\'' +
                '}';
    }
}
