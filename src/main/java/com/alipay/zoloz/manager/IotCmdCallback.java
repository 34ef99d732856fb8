package com.alipay.zoloz.manager;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Callback for cmd pushed.
 */
@MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown",
    Level = "framework", Product = "框架")
public interface IotCmdCallback {

  /**
   * called when cmd received
   *
   * @param cmd          specified cmd
   * @param iotCmdString json content for the cmd
   */
  void onIotCmdPush(String cmd, String iotCmdString);
}
