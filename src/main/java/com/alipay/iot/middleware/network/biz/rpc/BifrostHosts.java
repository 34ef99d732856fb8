/*
 * Holds the four Bifrost endpoints that IotSdkInitializer.init chooses from by environment; online
 * is used unless the build is debuggable and the env is dev, sit or pre.
 */
package com.alipay.iot.middleware.network.biz.rpc;

import com.alipay.android.iot.iotsdk.transport.bifrost.api.BifrostHostInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public final class BifrostHosts {

    /**
     * These fields are not final, so a replacement made before init runs is the value init picks
     * up.
     */
    public static BifrostHostInfo onlineHostInfo = new BifrostHostInfo("iotapi.example:443", "", true);

    public static BifrostHostInfo preHostInfo = new BifrostHostInfo("iotapipre.example:443", "", true);

    public static BifrostHostInfo testHostInfo = new BifrostHostInfo("iothub.test.example:443", "", true);

    public static BifrostHostInfo stableHostInfo = new BifrostHostInfo("iothub.stable.example:80", "", false);
}
