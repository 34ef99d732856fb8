/*
 * Keeps a list of MqttCallback listeners and routes messages to them by key. Registering a new
 * callback also subscribes its type as a notification key with the SDK message API, with this
 * object as the receiver. Messages from the SDK arrive in onMessageCome, are dispatched to
 * matching callbacks on one background task and acknowledged on another. push delivers a message
 * locally through the V2 path without involving the SDK. The callback list is shared with every
 * task by reference and guarded by its own monitor.
 */
package com.alipay.zoloz.middleware.remoteconfig.impl.mqtt;

import android.text.TextUtils;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.message.MessageComeCallback;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.manager.MqttCallback;
import com.alipay.zoloz.manager.MqttManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@MpaasClassInfo(BundleName="iot-middleware-remoteconfig", ExportJarName="unknown", Level="framework", Product="框架")
public class MqttServiceImpl
  extends MqttManager
  implements MessageComeCallback
{
  private static final String TAG = MqttServiceImpl.class.getSimpleName();
  /**
   * Both the registry and the lock object: every task receives this same list and synchronizes on
   * it.
   */
  private List<MqttCallback> mMqttCallbacks = new ArrayList();
  
  public void init(Map<String, String> map)
  {
    BioLog.i(TAG, "[init] param=" + map);
  }
  
  public void register(MqttCallback callback)
  {
    BioLog.i(TAG, "[register] callback=" + callback);
    synchronized (this.mMqttCallbacks)
    {
      // contains uses equals, so a callback that is already present is neither added twice nor
      // re-subscribed. Two distinct callbacks with the same type each trigger a registration of
      // that key.
      if (!this.mMqttCallbacks.contains(callback))
      {
        // Subscription happens before the add, while the lock is held; failures are logged inside,
        // so the callback is added even if the SDK call fails.
        register(callback.getType());
        this.mMqttCallbacks.add(callback);
      }
      else
      {
        BioLog.i(TAG, "[register] callback is been added");
      }
    }
  }
  
  public void unregister(MqttCallback callback)
  {
    BioLog.i(TAG, "[unregister] callback=" + callback);
    synchronized (this.mMqttCallbacks)
    {
      // Removes by equals; a callback that is not in the list leaves it unchanged.
      this.mMqttCallbacks.remove(callback);
      return;
    }
  }
  
  public void push(String messageKey, String messageContent)
  {
    BioLog.i(TAG, "[push] messageKey=" + messageKey + ",messageContent=" + messageContent);
    // Runs on the caller's thread rather than through ThreadUtils, and calls onResponseV2, whereas
    // SDK messages go through dispatchMsg and onResponse.
    new MqttAdapterTask(this.mMqttCallbacks, messageKey, messageContent).run();
  }
  
  private void register(String messageKey)
  {
    BioLog.i(TAG, "[register] newKey=" + messageKey);
    try
    {
      // Null or empty keys are skipped, so a callback without a type is stored but never
      // subscribed.
      if (!TextUtils.isEmpty(messageKey)) {
        APIManager.getInstance().getMessageAPI().registerMessageNotification(messageKey, this);
      }
      return;
    }
    catch (Throwable e)
    {
      BioLog.e(TAG, e);
    }
  }
  
  private void unregister(String messageKey)
  {
    BioLog.i(TAG, "[unregister] newKey=" + messageKey);
    // Unlike the register overload, nothing here catches a failure from the SDK call, so it
    // reaches the caller.
    if (!TextUtils.isEmpty(messageKey)) {
      APIManager.getInstance().getMessageAPI().unregisterMessageNotification(messageKey, this);
    }
  }
  
  public void onCreate(ServiceManager manager) {}
  
  public void onDestroy() {}
  
  public void onMessageCome(String messageId, String messageKey, long createTime, String messageContent)
  {
    BioLog.i(TAG, "[onMessageCome] messageId=" + messageId + " messageKey=" + messageKey + " messageContent=" + messageContent + " createTime=" + createTime);
    dispatchMsg(messageId, messageKey, createTime, messageContent);
    // The acknowledgement is scheduled right after the dispatch and on a separate task, so it does
    // not wait for the callbacks or depend on their result.
    ack(messageId, messageKey);
  }
  
  private void dispatchMsg(String messageId, String messageKey, long createTime, String messageContent)
  {
    BioLog.i(TAG, "[dispatchMsg]");
    // Which callbacks receive the message is decided when the task runs, not now, because the task
    // reads the shared list at that point.
    ThreadUtils.execute(new MqttMessageTask(this.mMqttCallbacks, messageId, messageKey, createTime, messageContent), "RemoteConfig-MqttMessageTask");
  }
  
  private void ack(String messageId, String currentMessageKey)
  {
    BioLog.i(TAG, "[ack] messageId=" + messageId + " currentMessageKey=" + currentMessageKey);
    ThreadUtils.execute(new MqttAckMessageTask(messageId, currentMessageKey), "RemoteConfig-MqttAckMessageTask");
  }
}
