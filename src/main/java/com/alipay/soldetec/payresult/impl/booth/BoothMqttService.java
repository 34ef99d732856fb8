/*
 * Receives booth content pushed over MQTT and stores it in BoothLocalMemory, keyed by booth token.
 * initPush must be called once to register this singleton with the MqttManager service, after
 * which the manager can deliver messages to onResponse; getType reports the type
 * "iotBoothContent". onResponse unwraps three JSON layers, MqttContent, then its content as
 * PayResultContent, then that object's boothContent as BoothContent. It stores the raw
 * boothContent string with version "1.0". onResponseV2 instead passes the raw message to
 * BoothMqttTask on a pool thread.
 */
package com.alipay.soldetec.payresult.impl.booth;

import com.alibaba.fastjson.JSON;
import com.alipay.bizoperation.framework.mqtt.module.MqttContent;
import com.alipay.soldetec.payresult.impl.push.PayResultContent;
import com.alipay.bizoperation.framework.replays.api.SpmReportManager;
import com.alipay.soldetec.payresult.impl.booth.push.BoothContent;
import com.alipay.soldetec.payresult.impl.push.BoothMqttTask;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.manager.MqttCallback;
import com.alipay.zoloz.manager.MqttManager;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-component-bizoperation", Product = "业务组件", Level = "product")
public class BoothMqttService implements MqttCallback {
    /**
     * Single process-wide instance created lazily under the class lock.
     */
    private static BoothMqttService _instance = null;
    private String TAG = getClass().getSimpleName();

    private BoothMqttService() {
    }

    public static BoothMqttService getInstance() {
        if (_instance == null) {
            synchronized (BoothMqttService.class) {
                if (_instance == null) {
                    _instance = new BoothMqttService();
                }
            }
        }
        return _instance;
    }

    /**
     * When MqttManager is not available, the failure is only logged and nothing is registered.
     */
    public void initPush() {
        MqttManager mqttManager = ServiceManager.getInstance().getService(MqttManager.class);
        if (mqttManager != null) {
            mqttManager.register(this);
        } else {
            BioLog.i(TAG, "[initPush] mqttManager is null");
        }
    }

    @Override
    public String getType() {
        return "iotBoothContent";
    }

    @Override
    public void onResponse(String content) {
        BioLog.i(TAG, "[onResponse] content=" + content);
        try {
            MqttContent mqttContent = JSON.parseObject(content, MqttContent.class);
            if (mqttContent != null && mqttContent.content != null) {
                PayResultContent payResultContent = JSON.parseObject(mqttContent.content, PayResultContent.class);
                if (payResultContent != null) {
                    BoothContent boothContent = JSON.parseObject(payResultContent.boothContent, BoothContent.class);
                    if (boothContent != null) {
                        // Only the token comes from the parsed bean; the stored value is the
                        // original boothContent JSON string, labelled with push version "1.0".
                        BoothLocalMemory.getInstance().push(boothContent.boothToken, payResultContent.boothContent, "1.0");
                    } else {
                        // When boothContent yields no object, the raw string is reported as a
                        // "boothPushError" exception, if the report service is available.
                        SpmReportManager spmReportManager = ServiceManager.getInstance().getService(SpmReportManager.class);
                        if (spmReportManager != null) {
                            spmReportManager.reportException("boothPushError", payResultContent.boothContent);
                        }
                    }

                }
            }
        } catch (Throwable e) {
            // Malformed JSON or any other error is logged, and the message is dropped.
            BioLog.e(TAG, e);
        }
    }

    /**
     * No parsing happens here; the whole message goes to BoothMqttTask on a named pool thread.
     */
    public void onResponseV2(String content) {
        BioLog.i(TAG, "[onResponseV2] content=" + content);
        ThreadUtils.execute(new BoothMqttTask(content), "PlayResult-MqttPayResultTask");
    }
}
