package com.alipay.zoloz.manager;

import com.alipay.iot.framework.api.service.LocalService;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown",
    Level = "framework", Product = "框架")
public abstract class MqttManager extends LocalService {
  /**
   * Two of these keys reappear in MqttCallback types with a "RESULT_" prefix. For example,
   * "iotResultPage" becomes TYPE_PAY_RESULT "RESULT_iotResultPage". Keep both in step when
   * renaming.
   */
  public static final String PUSH_IOT_RESULT_PAGE = "iotResultPage";

  public static final String PUSH_IOT_DSP_PAYRESULT = "iotContainerContent";
  public static final String PUSH_IOT_BOOTH_CONTENT = "iotBoothContent";

  /**
   * Called with a string map of settings before pushes are expected.
   */
  public abstract void init(Map<String, String> config);

  /**
   * push mqtt msg locally
   *
   * @param type     such as "RESULT_MAIN"
   * @param mqttJson push the json string to notify the mqttCallback
   */
  public abstract void push(String type, String mqttJson);

  /**
   * register the mqttCallback to make it be executed when push(type) is called
   * NOTE: register/unregister should be properly executed in pairs
   * 
   * @param callback callback to be collect for onResponse(json)
   */
  public abstract void register(MqttCallback callback);

  /**
   * unregister the mqttCallback. When push(type) is called, this callback will NOT be executed any
   * more
   *
   * @param callback callback to be collect for onResponse(json)
   */
  public abstract void unregister(MqttCallback callback);

}
