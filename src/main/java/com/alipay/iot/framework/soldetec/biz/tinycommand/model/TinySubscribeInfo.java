/*
 * Wraps a subscription list under the "subscribeInfo" key so it can travel as a map, mirroring the
 * map and parse pair in TinyDeviceInfo. createMap serializes the given list, and parse rebuilds an
 * instance from such a map.
 */
package com.alipay.iot.framework.soldetec.biz.tinycommand.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.iot.framework.soldetec.biz.topic.model.SubscribeInfo;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "container", Product = "容器", BundleName = "iot-framework-soldetec")
public class TinySubscribeInfo {

    @JSONField(name = "subscribeInfo")
    public List<SubscribeInfo> subscribeInfo;

    /**
     * Unlike TinyDeviceInfo.createMap, there is no try/catch here, so a serialization or cast
     * failure reaches the caller.
     */
    public static Map createMap(List<SubscribeInfo> subscribeInfos) {
        TinySubscribeInfo subscribeInfo = new TinySubscribeInfo();
        subscribeInfo.subscribeInfo = subscribeInfos;
        Map result = (JSONObject) JSONObject.toJSON(subscribeInfo);
        return result;
    }

    /**
     * Accepts a JSONObject as is or wraps any other map. A null input or any conversion error
     * returns a new instance whose subscribeInfo is null.
     */
    public static TinySubscribeInfo parse(Map deviceInfoMap) {
        if (deviceInfoMap != null) {
            try {
                JSONObject JSONObject;
                if (deviceInfoMap instanceof JSONObject) {
                    JSONObject = (JSONObject) deviceInfoMap;
                } else {
                    JSONObject = new JSONObject(deviceInfoMap);
                }
                return JSONObject.toJavaObject(TinySubscribeInfo.class);
            } catch (Throwable e) {
                BioLog.e(e);
            }
        }
        return new TinySubscribeInfo();
    }
}
