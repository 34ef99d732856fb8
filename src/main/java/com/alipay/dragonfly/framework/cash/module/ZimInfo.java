/*
 * Carries one prepared zim result as public mutable fields with no validation or defaults beyond
 * false for enableSmileResult.
 */
package com.alipay.dragonfly.framework.cash.module;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName= "unknown", BundleName = "iot-component-payresult", Level = "product", Product= ":iot-component-payresult")
public class ZimInfo {

    public String zimId;

    public String zimInitClientData;

    public String remoteLogID;

    public String appVersion;
    public long timestamp;
    public boolean enableSmileResult = false;
    @Override
    public String toString() {
        // Only zimId and zimInitClientData are printed, so remoteLogID, appVersion and timestamp
        // never reach log output.
        return "{" +
                "zimId='" + zimId + '\'' +
                ", zimInitClientData='" + zimInitClientData + '\'' +
                '}';
    }
}
