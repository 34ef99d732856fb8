package com.alipay.zoloz.manager;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown",
    Level = "framework", Product = "框架")
public interface MqttCallback {
  /**
   * Values returned by getType(). Per MqttManager.register, a callback runs only for push(type)
   * calls whose type equals its getType().
   */
  public static final String TYPE_MAIN = "RESULT_MAIN";
  public static final String TYPE_CONTENT = "RESULT_CONTENT";
  public static final String TYPE_PAY_RESULT = "RESULT_iotResultPage";
  public static final String TYPE_BOOTH_CONTENT = "RESULT_iotBoothContent";

  /**
   * get the mqtt push type string group
   *
   * @return such as "RESULT_MAIN"
   */
  String getType();

  /**
   * When push this type mqtt, this callback will be called.
   *
   * @param mqttMsg mqttMsg
   */
  void onResponse(String mqttMsg);

  void onResponseV2(String mqttMsg);
}
