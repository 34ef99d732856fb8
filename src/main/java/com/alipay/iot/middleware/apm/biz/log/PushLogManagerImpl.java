/*
 * Turns pushed log-collection messages into an upload-log broadcast for MonitorLogReceiver.
 * initPush registers this object with the MQTT manager once. onResponse then parses each message
 * as JSON and unwraps a nested content.diagnostic object when present. It copies the recognized
 * upload fields into a bundle and broadcasts it to the app's own package. Fields that are missing
 * or empty in the message are left out, so the receiver fills them with its own defaults.
 */
package com.alipay.iot.middleware.apm.biz.log;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.apm.api.PushLogManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.manager.MqttCallback;
import com.alipay.zoloz.manager.MqttManager;

@MpaasClassInfo(BundleName = "iot-middleware-apm",ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class PushLogManagerImpl extends PushLogManager implements MqttCallback {

    private static final String TAG = "PushLogManager";
    /**
     * Returned by getType as this handler's type key.
     */
    public static final String PUSH_KEY = "smileApplog";
    public static ChangeQuickRedirect instantRunRedirect;
    /**
     * Only read and written inside the synchronized initPush, so registration happens at most once
     * per instance.
     */
    private boolean initialized;

    @Override
    public synchronized void initPush() {
        if (instantRunRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "initPush()", new Class[0], Void.TYPE);
            if (proxyResult.isSupported){
                return;
            }
        }
        if (initialized) {
            return;
        }
        MqttManager mqttManager = ServiceManager.getInstance().getService(MqttManager.class);
        if (mqttManager != null) {
            mqttManager.register(this);
        } else {
            BioLog.e("[initPush] mqttManager=null");
        }
        // Set even when no MQTT manager was found, so a later call will not retry registration.
        initialized = true;
    }

    @Override
    public String getType() {
        return PUSH_KEY;
    }

    @Override
    public void onResponse(String message) {
        if (instantRunRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{message}, this, instantRunRedirect, false, "onResponse(java.lang.String)", new Class[]{String.class}, Void.TYPE);
            if (proxyResult.isSupported){
                return;
            }
        }
        Context context = ServiceManager.getInstance().getApplicationContext();
        if (context == null) {
            BioLog.w(TAG, "context null");
            return;
        }
        BioLog.i(TAG, "receive " + message);
        try {
            // A message that parses to something other than an object fails the cast and lands in
            // the outer catch. A null parse result is handled just below.
            JSONObject logObj = (JSONObject) JSON.parse(message);
            if (logObj == null) {
                BioLog.i(TAG, "response null");
                return;
            }

            // A failure while unwrapping is only logged, and the top-level object is used instead.
            // For example, {"content":{"diagnostic":{"taskType":"applog"}}} yields the inner
            // object, while a message without content is used as it stands.
            try {
                if (logObj.containsKey("content")) {
                    JSONObject content = logObj.getJSONObject("content");
                    if (content != null && content.containsKey("diagnostic")) {
                        logObj = content.getJSONObject("diagnostic");
                    }
                }
            } catch (Throwable t) {
                BioLog.e(TAG, "parse json error", t);
            }

            BioLog.i(TAG, "push log data:" + logObj);

            Bundle bundle = new Bundle();
            String taskType = logObj.getString("taskType");
            if (!TextUtils.isEmpty(taskType)) {
                bundle.putString("taskType", taskType);
            }
            String networkCondition = logObj.getString("networkCondition");
            if (!TextUtils.isEmpty(networkCondition)) {
                bundle.putString("networkCondition", networkCondition);
            }
            String value = logObj.getString("toTime");
            // Times and the size limit must be decimal longs. A non-numeric string throws
            // NumberFormatException, which the outer catch logs, and no broadcast is sent.
            if (value != null && !value.isEmpty()) {
                bundle.putLong("toTime", Long.parseLong(value));
            }
            value = logObj.getString("fromTime");
            if (value != null && !value.isEmpty()) {
                bundle.putLong("fromTime", Long.parseLong(value));
            }
            value = logObj.getString("accountName");
            if (!TextUtils.isEmpty(value)) {
                bundle.putString("accountName", value);
            }
            value = logObj.getString("retrieveFile");
            if (!TextUtils.isEmpty(value)) {
                // retrieveFile is passed through unchanged, and MonitorLogReceiver adds no default
                // for it.
                bundle.putString("retrieveFile", value);
            }
            value = logObj.getString("zippedLenLimit");
            if (value != null && !value.isEmpty()) {
                bundle.putLong("zippedLenLimit", Long.parseLong(value));
            }
            BioLog.i(TAG, "uploadLog from PushLogManagerImpl: bundle=" + bundle.toString());
            Intent intent = new Intent();
            intent.putExtras(bundle);
            intent.setPackage(context.getPackageName());
            intent.setAction(MonitorLogReceiver.ACTION_UPLOAD_LOG);
            // Sending a broadcast instead of calling the receiver directly means its in-progress
            // check and its defaults also apply to pushed requests.
            context.sendBroadcast(intent);
        } catch (Throwable t) {
            BioLog.e(TAG, "upload log error", t);
        }
    }

    @Override
    public void onResponseV2(String s) {

    }
}
