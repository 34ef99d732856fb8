/*
 * Callbacks through which an IpcChannel reports connection success, failure and loss to listeners
 * it has registered.
 */
package com.alipay.iot.soldetec.api.ipc;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "api",  Level = "container",  Product = "容器")
public interface IpcListener {
  void onConnected(IpcChannel channel);

  void onConnectionFailed(IpcChannel channel);

  void onDisconnected(IpcChannel channel);
}
