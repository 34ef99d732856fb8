/*
 * Delivers a pushed message to every callback whose type equals the message key, calling
 * onResponseV2. It iterates the callback list that the service owns, holding the list's own lock,
 * so it works on the live list rather than a snapshot.
 */
package com.alipay.zoloz.middleware.remoteconfig.impl.mqtt;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.manager.MqttCallback;

import java.util.List;

@MpaasClassInfo(BundleName="iot-middleware-remoteconfig", ExportJarName="unknown", Level="framework", Product="框架")
public class MqttAdapterTask
  implements Runnable
{
  private List<MqttCallback> mqttCallback;
  
  private String messageContent;
  
  private String messageKey;
  
  public MqttAdapterTask(List<MqttCallback> mqttCallback, String messageKey, String messageContent)
  {
    this.mqttCallback = mqttCallback;
    this.messageKey = messageKey;
    this.messageContent = messageContent;
  }
  
  public void run()
  {
    // Locks the same list object that register and unregister lock in the service, so the list
    // cannot change while it is being iterated.
    synchronized (this.mqttCallback)
    {
      for (MqttCallback callback : this.mqttCallback)
      {
        // Matching is exact, case-sensitive string equality; callbacks with a null type never
        // match.
        if ((callback.getType() != null) && (callback.getType().equals(this.messageKey))) {
          callback.onResponseV2(this.messageContent);
        }
      }
    }
  }
}
