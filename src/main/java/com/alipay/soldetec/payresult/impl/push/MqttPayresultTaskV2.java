/*
 * Handles the second MQTT message format, where the pay result JSON is the first element of a
 * contentParams list instead of a single content string. Display reuses the parent's
 * showPushResult, with the push channel set to 2.0 in the constructor. Unlike the parent, any
 * throwable from parsing or scheduling is caught and logged, so run always returns normally.
 */
package com.alipay.soldetec.payresult.impl.push;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.bizoperation.framework.mqtt.module.CheckParams;
import com.alipay.bizoperation.framework.mqtt.module.MqttAdapterContent;
import com.alipay.dragonfly.framework.inside.api.InsideCallBack;
import com.alipay.dragonfly.framework.utils.FLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class MqttPayresultTaskV2 extends MqttPayresultTask {

    public MqttPayresultTaskV2(String revInfo, InsideCallBack insideCallBack) {
        super(revInfo, insideCallBack);
        pushChannel = "2.0";
    }

    @Override
    public void run() {
        try {
            MqttAdapterContent mqttContent = JSON.parseObject(revInfo, MqttAdapterContent.class);
            if (mqttContent == null || mqttContent.contentParams == null) {
                FLog.i(TAG, "mqttContent=" + mqttContent);
                return;
            }

            // Only the first list element is used; an empty list or an empty first element ends
            // the task after logging.
            if (mqttContent.contentParams.size() <= 0 || TextUtils.isEmpty(mqttContent.contentParams.get(0))) {
                FLog.i(TAG, "mqttContent.content=" + mqttContent.contentParams);
                return;
            }

            PayResultContent payResultContent = JSON.parseObject(mqttContent.contentParams.get(0), PayResultContent.class);
            String ftoken = null;
            if (payResultContent.checkParams != null) {
                ftoken = payResultContent.checkParams.dynamicId;
            } else {
                FLog.i(TAG, "ftoken=null");
            }
            // Defaults to security_code only when checkParams is absent; when it is present its
            // dynamicIdType is used even if that value is null.
            String dynamicIdType = "security_code";
            if (payResultContent.checkParams != null) {
                dynamicIdType = payResultContent.checkParams.dynamicIdType;
            }
            showPushResult(payResultContent.payResult, ftoken, dynamicIdType);
        } catch (Throwable t) {
            FLog.e(TAG, t);
        }
    }
}
