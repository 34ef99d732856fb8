/*
 * Delivers a message received from the message API to every registered callback whose type equals
 * the message key, calling onResponse. The service builds one per incoming message and runs it on
 * a background thread, passing its shared callback list by reference. The id and create time are
 * carried along with the content.
 */
package com.alipay.zoloz.middleware.remoteconfig.impl.mqtt;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.manager.MqttCallback;

import java.util.List;

@MpaasClassInfo(BundleName="iot-middleware-remoteconfig", ExportJarName="unknown", Level="framework", Product="框架")
public class MqttMessageTask
  implements Runnable
{
  private List<MqttCallback> mqttCallback;
  
  String messageContent;
  
  String messageId;
  
  String messageKey;
  
  long createTime;
  
  public MqttMessageTask(List<MqttCallback> mqttCallback, String messageId, String messageKey, long createTime, String messageContent)
  {
    this.mqttCallback = mqttCallback;
    this.messageId = messageId;
    this.messageKey = messageKey;
    this.createTime = createTime;
    this.messageContent = messageContent;
  }
  
  public void run()
  {
    // Uses the list itself as the lock, the same one the service's register and unregister hold,
    // so iteration never overlaps a change.
    synchronized (this.mqttCallback)
    {
      for (MqttCallback callback : this.mqttCallback)
      {
        // Null entries and callbacks with a null type are skipped; any other callback is called
        // once for each match.
        if ((callback != null) && (callback.getType() != null) && (callback.getType().equals(this.messageKey))) {
          callback.onResponse(this.messageContent);
        }
      }
    }
  }
}
