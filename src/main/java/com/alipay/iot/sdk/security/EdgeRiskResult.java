package com.alipay.iot.sdk.security;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The device risk check's answer for a content or user action; status is the service's risk
 * result, 0 until it answers.
 */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class EdgeRiskResult {
    public int status;

    public void setEdegeRiskResult(int riskResult) {
        this.status = riskResult;
    }
}
