/*
 * Serves as a base class for result-page callbacks. Subclasses receive loosely typed event maps
 * through onEvent and a final InsideResult through onResult. The string constants name event keys
 * and values, and two plain mutable fields record a send-result flag and a push channel.
 */
package com.alipay.dragonfly.framework.inside.api;

import com.alipay.dragonfly.framework.inside.model.InsideResult;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(ExportJarName= "unknown", BundleName = "iot-component-payresult", Level = "product", Product= ":iot-component-payresult")
public abstract class InsideCallBack {

    public static final String EVENT_KEY = "EVENT";
    public static final String EVENT_CLOSE_REASON_KEY = "CLOSE_REASON";

    public static final String EVENT_VALUE_CLOSE = "CLOSE";

    public static final String EVENT_VAULE_REASON_COUNT_DOWN = "COUNT_DOWN_FINISH";
    public static final String EVENT_VAULE_REASON_CANCELLED = "CANCELLED";

    public static final String CHANNEL_IOT = "1.0";
    public static final String CHANNEL_MQTT = "2.0";

    /**
     * Defaults to false, and no synchronization guards it or pushChannel, so cross-thread use
     * needs outside ordering.
     */
    private boolean isSendResult = false;

    /**
     * Starts empty, and setPushChannel can store any string, not only the two channel constants.
     */
    private String pushChannel = "";

    public abstract void onEvent(Map map);

    public abstract void onResult(InsideResult insideResult);

    public boolean isSendResult() {
        return isSendResult;
    }

    public void setSendResult(boolean sendResult) {
        isSendResult = sendResult;
    }

    public String getPushChannel() {
        return pushChannel;
    }

    public void setPushChannel(String pushChannel) {
        this.pushChannel = pushChannel;
    }
}
