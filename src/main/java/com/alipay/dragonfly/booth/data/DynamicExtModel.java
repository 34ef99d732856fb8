/*
 * Holds the extension settings read from a client-parameters JSON object: two flags, two
 * comma-separated key lists, three nested JSON parameter objects, an event type and a delay.
 * getExDynamicModel builds an instance by bean-mapping the whole object with fastjson, then copies
 * the three nested objects across by key. DynamicModel calls it for its clientParams entry and
 * reads the key lists and parameter objects through the getters.
 */
package com.alipay.dragonfly.booth.data;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 动态模型对象扩展数据结构
 *
 */
@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class DynamicExtModel {
    private static final String TAG = DynamicExtModel.class.getSimpleName();
    private boolean canOpenInNative = false;
    private boolean useSoldetecAppId = false;
    /**
     * Comma-separated key names; DynamicModel.getAddStartParams keeps only these keys of its own
     * start parameters, matching each piece exactly with no trimming.
     */
    private String sevicesKey = null;
    /**
     * Comma-separated list that DynamicModel.getStringKeys splits into an array; null or empty
     * means no keys.
     */
    private String stringKey = null;
    private JSONObject checkParams = null;
    /**
     * Filled from the "checkSoldetecReturn" key by getExDynamicModel; its accessors are named
     * getCheckBpassReturn and setCheckBpassReturn.
     */
    private JSONObject checkSoldetecReturn = null;
    private JSONObject startParams = null;
    // 事件类型
    private String eventItemType = null;
    // 延迟隐藏展位时间
    private int clickHiddenDelayTime = 0;

    /**
     * Returns null when the input is null or when the first parse throws. If a later step throws,
     * the model parsed so far is still returned, with the remaining nested objects left null. Each
     * error is logged, never rethrown.
     */
    public static DynamicExtModel getExDynamicModel(JSONObject jsonObject) {
        DynamicExtModel returnModel = null;
        if (jsonObject != null) {
            try {
                // Reads the flat fields by round-tripping the object through its JSON text into
                // the bean.
                returnModel = JSON.parseObject(jsonObject.toJSONString(), DynamicExtModel.class);
                // checkSoldetecReturn类型不是string类型所以这里需要额外处理
                if (jsonObject.containsKey("checkSoldetecReturn")) {
                    // A key that is present with a null value sets the field to null.
                    JSONObject object = jsonObject.getJSONObject("checkSoldetecReturn");
                    returnModel.checkSoldetecReturn = object;
                }
                // startParams类型不是string类型所以这里需要额外处理
                if (jsonObject.containsKey("startParams")) {
                    JSONObject object = jsonObject.getJSONObject("startParams");
                    returnModel.startParams = object;
                }
                // checkParams类型不是string类型所以这里需要额外处理
                if (jsonObject.containsKey("checkParams")) {
                    JSONObject object = jsonObject.getJSONObject("checkParams");
                    returnModel.checkParams = object;
                }
            } catch (Throwable e) {
                BioLog.e(TAG, e);
            }
        }
        return returnModel;
    }

    public boolean isCanOpenInNative() {
        return canOpenInNative;
    }

    public void setCanOpenInNative(boolean canOpenInNative) {
        this.canOpenInNative = canOpenInNative;
    }

    public String getStringKey() {
        return stringKey;
    }

    public void setStringKey(String stringKey) {
        this.stringKey = stringKey;
    }

    /**
     * Reads the field filled from the "checkSoldetecReturn" key.
     */
    public JSONObject getCheckBpassReturn() {
        return checkSoldetecReturn;
    }

    public void setCheckBpassReturn(JSONObject checkBpassReturn) {
        this.checkSoldetecReturn = checkBpassReturn;
    }

    public JSONObject getStartParams() {
        return startParams;
    }

    public void setStartParams(JSONObject startParams) {
        this.startParams = startParams;
    }

    public String getSevicesKey() {
        return sevicesKey;
    }

    public void setSevicesKey(String sevicesKey) {
        this.sevicesKey = sevicesKey;
    }

    public JSONObject getCheckParams() {
        return checkParams;
    }

    public void setCheckParams(JSONObject checkParams) {
        this.checkParams = checkParams;
    }

    public boolean isUseSoldetecAppId() {
        return useSoldetecAppId;
    }

    public void setUseSoldetecAppId(boolean useSoldetecAppId) {
        this.useSoldetecAppId = useSoldetecAppId;
    }

    public String getEventItemType() {
        return eventItemType;
    }

    public void setEventItemType(String eventItemType) {
        this.eventItemType = eventItemType;
    }

    public int getClickHiddenDelayTime() {
        return clickHiddenDelayTime;
    }

    public void setClickHiddenDelayTime(int clickHiddenDelayTime) {
        this.clickHiddenDelayTime = clickHiddenDelayTime;
    }
}
