/*
 * Turns one received MQTT message string into a push pay result display. run parses revInfo as
 * JSON into MqttContent, parses that content field into PayResultContent, takes dynamicId and
 * dynamicIdType from checkParams when present, and hands the pay result to showPushResult.
 * showPushResult runs on the main looper, looks up the ResultManager service on first use and
 * picks one of two showPushResult overloads by a config switch, tagging the callback with this
 * task's push channel first.
 */
package com.alipay.soldetec.payresult.impl.push;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.bizoperation.framework.mqtt.module.CheckParams;
import com.alipay.bizoperation.framework.mqtt.module.MqttContent;
import com.alipay.dragonfly.framework.inside.api.InsideCallBack;
import com.alipay.dragonfly.framework.inside.api.ResultManager;
import com.alipay.dragonfly.framework.utils.AppUtils;
import com.alipay.dragonfly.framework.utils.FLog;
import com.alipay.dragonfly.payresult.module.common.PayResultConfig;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class MqttPayresultTask implements Runnable {
    public final String TAG = getClass().getSimpleName();
    public String revInfo = new String();
    public InsideCallBack insideCallBack;
    private ResultManager mResultManager;
    /**
     * Passed to insideCallBack.setPushChannel before each display; MqttPayresultTaskV2 overwrites
     * it with 2.0 in its constructor.
     */
    public String pushChannel = "1.0";

    public MqttPayresultTask(String info, InsideCallBack insideCallBack) {
        this.revInfo = info;
        this.insideCallBack = insideCallBack;
    }

    @Override
    public void run() {
        //如果消息不满足需要的情况，需要过滤
        MqttContent mqttContent = JSON.parseObject(revInfo, MqttContent.class);
        // A message that does not parse, or parses without a content field, is dropped after
        // logging.
        if (mqttContent == null || mqttContent.content == null) {
            FLog.i(TAG, "mqttContent=" + mqttContent);
            return;
        }
        // An empty content string is dropped too, since there is no pay result JSON to parse.
        if (TextUtils.isEmpty(mqttContent.content)) {
            FLog.i(TAG, "mqttContent.content=" + mqttContent.content);
            return;
        }

        PayResultContent payResultContent = JSON.parseObject(mqttContent.content, PayResultContent.class);
        String dynamicId = null;
        String dynamicIdType = null;
        // Without checkParams both identifiers stay null and the result is still shown.
        if (payResultContent.checkParams != null) {
            dynamicId = payResultContent.checkParams.dynamicId;
            dynamicIdType = payResultContent.checkParams.dynamicIdType;
        } else {
            FLog.i(TAG, "ftoken=null");
        }
        showPushResult(payResultContent.payResult, dynamicId, dynamicIdType);
    }

    public void showPushResult(final String payResult, final String ftoken, final String dynamicIdType) {
        AppUtils.runMainLooper(new Runnable() {
            @Override
            public void run() {
                // Fetched from ServiceManager and cached in the field; if the lookup yields null
                // the display is skipped and the lookup is tried again on the next call.
                if (mResultManager == null)
                    mResultManager = ServiceManager.getInstance().getService(ResultManager.class);
                if (mResultManager != null) {
                    insideCallBack.setPushChannel(pushChannel);
                    // Unless merging is switched off by config, dynamicIdType is passed as well;
                    // otherwise only payResult and the token reach the ResultManager.
                    if (!PayResultConfig.getInstance().closeMergePayresult()) {
                        mResultManager.showPushResult(payResult, ftoken, dynamicIdType, insideCallBack);
                    } else {
                        mResultManager.showPushResult(payResult, ftoken, insideCallBack);
                    }
                }
            }
        });

    }

}
