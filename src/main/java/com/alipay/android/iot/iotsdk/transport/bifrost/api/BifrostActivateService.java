/*
 * activate sets the transport up from the given settings; preConnectMultiplexLink asks for an
 * early connection of the multiplexed link.
 */
package com.alipay.android.iot.iotsdk.transport.bifrost.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName="iot-middleware-network", ExportJarName="api", Level="framework", Product="基础组件")
public interface BifrostActivateService {

    boolean activate(BifrostActivateInfo bifrostActivateInfo);

    void preConnectMultiplexLink();
}
