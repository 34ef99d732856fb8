/*
 * Answers script property lookups synchronously with a JSON string. The only key recognised,
 * compared without case, is "unisdk.deviceId", which returns the value of DeviceInfo.getBizTid();
 * every other key gets {"success":false}.
 */
package com.alipay.iot.framework.tiny.jsapi;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.tiny.api.jsapi.BaseCubeJsApi;
import com.alipay.iot.framework.tiny.api.jsapi.JsApiEventDispatcher;
import com.alipay.iot.iotiny.cl.CLJsApiSync;
import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
public class GetSysPropSyncJsApi extends BaseCubeJsApi {
    public GetSysPropSyncJsApi(JsApiEventDispatcher jsApiEventDispatcher) {
        super(jsApiEventDispatcher);
    }

    @CLJsApiSync
    public String getSysPropSync(String param) {
        String result = "";
        JSONObject paramsObject = JSONObject.parseObject(param);
        String key = paramsObject.getString("key");

        // An exception from DeviceInfo is logged and leaves result empty, so it is reported as a
        // failure.
        if ("unisdk.deviceId".equalsIgnoreCase(key)) {
            try {
                result = DeviceInfo.getInstance().getBizTid();
            } catch (Exception e) {
                BioLog.e(TAG, "getVersionSync: ", e);
            }
        }

        JSONObject obj = new JSONObject();
        // success is true only for a non-empty value, giving {"success":true,"value":...}; a null
        // or empty value gives {"success":false} with no value key.
        if (!TextUtils.isEmpty(result)) {
            obj.put("success", true);
            obj.put("value", result);
        } else {
            obj.put("success", false);
        }
        return obj.toString();
    }


    @Override
    public String toString() {
        return "getSysPropSync";
    }
}
