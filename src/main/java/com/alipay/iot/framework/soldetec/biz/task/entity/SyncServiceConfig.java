/*
 * Carries a list of ServiceData entries and a test-device auth code in public fields, both null
 * until assigned.
 */
package com.alipay.iot.framework.soldetec.biz.task.entity;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
public class SyncServiceConfig {
    public List<ServiceData> appInfoRes = null;

    public String testDeviceAuthCode = null;
}
