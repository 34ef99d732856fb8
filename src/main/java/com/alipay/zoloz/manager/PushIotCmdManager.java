/*
 * A singleton MqttCallback that receives pushes of type "IoTCmd" from MqttManager once initPush
 * has registered it. It parses the message JSON and passes its "content" object to two callback
 * sets: the one callback keyed by the content's "cmd" string, then every callback in a shared
 * list. Each registry is guarded by its own monitor. Callbacks run outside the locks, so other
 * threads can register or unregister during dispatch.
 */
package com.alipay.zoloz.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * dispatches IoTCmd mqtt pushes to the registered callbacks
 */
@MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown",
    Level = "framework", Product = "框架")
public class PushIotCmdManager implements MqttCallback {
  private final static String PUSH_KEY = "IoTCmd";
  private final static PushIotCmdManager sInstance = new PushIotCmdManager();
  /**
   * Holds one callback per cmd, so registering again under the same cmd replaces the earlier
   * callback.
   */
  private final Map<String, IotCmdCallback> mCallbacks = new HashMap<String, IotCmdCallback>();
  private final List<OtherCmdCallback> mOtherCmdCallbacks = new ArrayList<OtherCmdCallback>();


  private PushIotCmdManager() {}

  public static PushIotCmdManager getInstance() {
    return sInstance;
  }

  private static final String TAG = PushIotCmdManager.class.getSimpleName();

  /**
   * Must run before pushes can arrive. If the MqttManager service is absent, this only logs and
   * does not retry.
   */
  public void initPush() {
    MqttManager mqttManager = ServiceManager.getInstance().getService(MqttManager.class);
    if (mqttManager != null) {
      mqttManager.register(this);
    } else {
      BioLog.e("[initPush] mqttManager=null");
    }
  }

  @Override
  public String getType() {
    return PUSH_KEY;
  }

  @Override
  public void onResponse(String mqttJson) {
    // Empty text, unparsable JSON, a missing "content" key or a non-object "content" each log and
    // return before any callback is called.
    if (TextUtils.isEmpty(mqttJson)) {
      BioLog.d(TAG, "empty mqtt message");
      return;
    }
    JSONObject pushObj = null;
    try {
      pushObj = JSON.parseObject(mqttJson);
    } catch (JSONException e) {
      BioLog.e(TAG, e);
      return;
    }
    if (pushObj == null || !pushObj.containsKey("content")) {
      BioLog.d(TAG, "empty mqtt content");
      return;
    }
    JSONObject content = null;
    try {
      content = pushObj.getJSONObject("content");
    } catch (JSONException e) {
      BioLog.e(TAG, e);
      return;
    }
    if (content == null) {
      BioLog.d(TAG, "empty mqtt content");
      return;
    }
    // Example: {"content":{"cmd":"reboot","x":1}} first reaches the callback registered for
    // "reboot", as the cmd plus the whole content object serialized to a string, and then goes to
    // every other-cmd callback. Content without "cmd" goes only to the other-cmd callbacks.
    if (content.containsKey("cmd")) {
      handleCmd(content);
    }

    JSONObject finalContent = content;
    handleOtherCmd(finalContent);
  }

  /**
   * V2 pushes are ignored by this dispatcher.
   */
  @Override
  public void onResponseV2(String mqttJson) {

  }

  /**
   * 注册cmd对应的回调函数
   * 
   * @param cmd
   * @param callback
   */
  public void registerIotCmdCallback(String cmd, IotCmdCallback callback) {
    synchronized (mCallbacks) {
      mCallbacks.put(cmd, callback);
    }
  }

  /**
   * 取消cmd对应的回调函数
   * 
   * @param cmd
   */
  public void unregisterIotCmdCallback(String cmd) {
    synchronized (mCallbacks) {
      mCallbacks.remove(cmd);
    }
  }

  /**
   * 注册其他CMD对应的回调函数
   * 
   * @param callback
   */
  public void registerOtherCmdCallback(OtherCmdCallback callback) {
    synchronized (mOtherCmdCallbacks) {
      // Null and already-registered callbacks are skipped, so each callback is notified at most
      // once per push.
      if (callback != null && !mOtherCmdCallbacks.contains(callback)) {
        mOtherCmdCallbacks.add(callback);
      }
    }
  }

  /**
   * 取消其他CMD对应的回调函数
   * 
   * @param callback
   */
  public void unregisterOtherCmdCallback(OtherCmdCallback callback) {
    synchronized (mOtherCmdCallbacks) {
      mOtherCmdCallbacks.remove(callback);
    }
  }

  /**
   * look for the registered callback for the specified msg
   * 
   * @param cmd
   * @param iotCmdJson
   */
  private void notifyCallback(String cmd, String iotCmdJson) {
    IotCmdCallback callback = null;
    synchronized (mCallbacks) {
      // The lookup happens under the lock and the call happens after it, so a slow callback does
      // not block registration from other threads.
      callback = mCallbacks.get(cmd);
    }
    if (callback != null) {
      callback.onIotCmdPush(cmd, iotCmdJson);
    }
  }

  void handleCmd(JSONObject content) {
    String cmd = null;
    try {
      cmd = content.getString("cmd");
    } catch (JSONException e) {
      BioLog.e(TAG, e);
      return;
    }
    BioLog.d(TAG, "cmd is " + cmd);
    notifyCallback(cmd, content.toString());
  }

  void handleOtherCmd(JSONObject jsonObject) {
    List<OtherCmdCallback> callbacks = null;
    synchronized (mOtherCmdCallbacks) {
      // Copying the list lets the callbacks run without the lock, and list changes made during
      // dispatch cannot break the loop.
      callbacks = new ArrayList<OtherCmdCallback>(mOtherCmdCallbacks);
    }

    for (OtherCmdCallback callback : callbacks) {
      callback.onOtherCmdPush(jsonObject);
    }
  }
}
