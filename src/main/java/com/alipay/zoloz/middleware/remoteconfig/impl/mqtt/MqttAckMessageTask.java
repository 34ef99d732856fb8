/*
 * Acknowledges one received message by reporting it as consumed through the SDK message API when
 * run; the service that receives messages creates one per message and hands it to a background
 * executor.
 */
package com.alipay.zoloz.middleware.remoteconfig.impl.mqtt;

import com.alipay.iot.sdk.APIManager;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName="iot-middleware-remoteconfig", ExportJarName="unknown", Level="framework", Product="框架")
public class MqttAckMessageTask
  implements Runnable
{
  private String currentMessageKey;
  
  private String messageId;
  
  public MqttAckMessageTask(String messageId, String currentMessageKey)
  {
    this.messageId = messageId;
    this.currentMessageKey = currentMessageKey;
  }
  
  public void run()
  {
    try
    {
      // Any Throwable from the report is caught and dropped, so a failed acknowledgement is
      // neither logged nor retried.
      APIManager.getInstance().getMessageAPI().reportMessageConsume(this.messageId, this.currentMessageKey, true, "0", "");
      return;
    }
    catch (Throwable e) {}
  }
}
