/*
 * Holds a restart strategy as an int type code and an idle interval, and can rebuild one from a
 * JSON string through parse. The type is meant to be one of the constants declared first, with
 * UNSPECIFIED as the value left by the no-arg constructor and by a failed or empty parse. toString
 * prints both fields for logging.
 */
package com.alipay.iot.middleware.dynamicrelease.api.entry;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework",  Product = "框架")
public class RestartAction {
    /**
     * 默认重启
     */
    public static final int DEFAULT_RESTART = 1;
    /**
     * 空闲时重启 APP切后台，在idleIntervalTime分钟后重启
     */
    public static final int IDLE_RESTART = 2;
    /**
     * 立即重启
     */
    public static final int IMMEDIATE_RESTART = 3;

    /**
     * 指定时间重启
     */
    public static final int SPECIFIC_RESTART = 4;

    /**
     * 状态字段默认值未指定
     */
    public static final int UNSPECIFIED = 0;

    /**
     * Leaves type UNSPECIFIED and interval 0, the same state parse returns when the input carries
     * neither field.
     */
    public RestartAction() {
        this.type = UNSPECIFIED;
        this.idleIntervalTime = 0;
    }
    /**
     * There is no range check, so any int type is stored, including values outside the declared
     * constants.
     */
    public RestartAction(int type, long idleIntervalTime) {
        this.type = type;
        this.idleIntervalTime = idleIntervalTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getIdleIntervalTime() {
        return idleIntervalTime;
    }

    public void setIdleIntervalTime(long idleIntervalTime) {
        this.idleIntervalTime = idleIntervalTime;
    }

    /**
     * Field initialisers run before constructor bodies, so both constructors overwrite these
     * defaults.
     */
    private int type = 0;

    private long idleIntervalTime = 0;

    /**
     * Never returns null and never throws: errors are logged and the object is returned with
     * whatever was set before the failure. Example: {"type":"2","idleIntervalTime":"30"} gives
     * type 2 and interval 30, while {"type":"x","idleIntervalTime":"30"} fails in Integer.valueOf
     * and yields type 0 and interval 0.
     */
    public static RestartAction parse(String actionString) {
        RestartAction restartAction = new RestartAction();
        try {
            JSONObject jsonObject = JSON.parseObject(actionString);
            String typeStr = null;
            String idleStr = null;
            // A null JSONObject leaves both strings null, so both fields keep their defaults.
            if(jsonObject != null){
                // fastjson's getString also turns a numeric JSON value into text, so {"type":2}
                // and {"type":"2"} parse alike.
                typeStr = jsonObject.getString("type");
            }

            if(jsonObject != null){
                idleStr = jsonObject.getString("idleIntervalTime");
            }

            // The type is set before the interval, so a bad interval still keeps an already parsed
            // type.
            if(!TextUtils.isEmpty(typeStr)){
                restartAction.setType(Integer.valueOf(typeStr));
            }
            // Long.valueOf accepts only integral text; "1.5" throws and the interval stays 0.
            if(!TextUtils.isEmpty(idleStr)){
                restartAction.setIdleIntervalTime(Long.valueOf(idleStr));
            }
        }catch (Exception e) {
            BioLog.e(e);
        }
        return restartAction;
    }
    @Override
    public String toString() {
        return "RestartAction{" +
                "type=" + type +
                ", idleIntervalTime=" + idleIntervalTime +
                '}';
    }
}
