/*
 * Contract for a connection that sends IpcFuture requests through write, holds requests by tag
 * while they wait (addWaitRequest, handleWaitRequests, failWaitRequests), and reports connection
 * changes to registered IpcListeners.
 */
package com.alipay.iot.soldetec.api.ipc;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "api",  Level = "container",  Product = "容器")
public interface IpcChannel {

  void connect();

  void stop();

  boolean isConnected();

  boolean isConnecting();

  void addInitWaitRequest(String tag, IpcFuture<?> future);

  void removeInitWaitRequest(String tag);

  void failWaitRequests(String code, String subCode);

  void handleWaitRequests(String tag);

  void startInitRequest(IpcFuture<?> future);

  void write(IpcFuture<?> future) ;

  void addWaitRequest(String tag, IpcFuture<?> future) ;

  void removeWaitRequest(String tag) ;

  /**
   * Reports whether a request matching the given pkgApp and session id was removed.
   */
  boolean removeRequest(String pkgApp, String sessionId);


  void addRpcListener(IpcListener listener);

  void removeRpcListener(IpcListener listener);

}
