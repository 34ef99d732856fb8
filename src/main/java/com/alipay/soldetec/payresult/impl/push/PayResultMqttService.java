/*
 * Lazily created singleton that registers with MqttManager as an MqttCallback and forwards each
 * incoming message to one Listener. initPush must be called for messages to arrive; setListener
 * can be called at any time, and messages that arrive with no listener set are only logged.
 * onResponseV2 parses the message into a JSONObject, adds isFromPush and the receive timestamp,
 * and passes it on, while onResponse only logs.
 */
package com.alipay.soldetec.payresult.impl.push;

import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.bizoperation.framework.utils.DateUtils;
import com.alipay.dragonfly.framework.utils.FLog;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.manager.MqttCallback;
import com.alipay.zoloz.manager.MqttManager;

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class PayResultMqttService implements MqttCallback {

    /**
     * Created on the first getInstance call; the second check inside the synchronized block stops
     * two racing threads from each creating one.
     */
    private static PayResultMqttService _instance;
    private Listener mListener;
    private String TAG = getClass().getSimpleName();

    private PayResultMqttService() {
    }

    public static PayResultMqttService getInstance() {
        if (_instance == null) {
            synchronized (PayResultMqttService.class) {
                if (_instance == null) {
                    _instance = new PayResultMqttService();
                }
            }
        }
        return _instance;
    }

    public void initPush() {
        MqttManager mqttManager = ServiceManager.getInstance().getService(MqttManager.class);
        mqttManager.register(this);
    }

    @Override
    public void onResponse(String s) {
        FLog.i(TAG, "[onResponse] s=" + s);
    }

    @Override
    public synchronized void onResponseV2(String s) {
        FLog.i(TAG, "[onResponseV2] s=" + s);
        try {
            if (mListener != null) {
                JSONObject result = null;
                // Any throwable in this block is logged by the inner catch and the listener is
                // still called below, with null if parseObject did not return an object.
                try {
                    long start = SystemClock.elapsedRealtime();
                    String revTime = DateUtils.getInstance().getTimestamp();
                    result = JSON.parseObject(s);
                    result.put("isFromPush", true);
                    result.put("revtime", revTime);
                    long end = SystemClock.elapsedRealtime();
                    // Logs how long parsing and tagging took, in milliseconds of elapsed real
                    // time.
                    BioLog.i(TAG, "[onResponseV2] cost=" + (end - start));
                } catch (Throwable e) {
                    FLog.e(TAG, e);
                }
                mListener.onResponse(result);
            }
        } catch (Throwable t) {
            FLog.e(TAG, t);
        }
    }

    public void setListener(Listener l) {
        mListener = l;
    }


    @Override
    public String getType() {
        // Returned to MqttManager as this callback's type string.
        return "iotContainerContent";
    }

    @MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
    public interface Listener {
        /**
         * Receives the parsed message, or null when it could not be parsed.
         */
        public void onResponse(JSONObject jsonObject);
    }
}
