/*
 * Gives the remote rocket listener contract a public name of its own, adding no methods.
 */
package com.alipay.iot.soldetec.api.remote;

import com.alipay.iot.iotiny.cl.remote.CLRemoteRocket;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "api", Product = "容器", Level = "container")
public interface RemoteViewConnection extends CLRemoteRocket.IRemoteRocketListener {
}
