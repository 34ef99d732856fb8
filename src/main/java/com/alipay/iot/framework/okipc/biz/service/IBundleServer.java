/*
 * Supplies BundleCall with the receiver registry, plus the keep-alive flag and delayed-release
 * time returned on bind.
 */
package com.alipay.iot.framework.okipc.biz.service;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-okipc",
        ExportJarName = "unknown", Product = "容器", Level = "framework")
public interface IBundleServer {
    long getDelayReleaseMillisTime();

    boolean isKeepAlive();

    ReceiverManager getReceiverManager();
}
