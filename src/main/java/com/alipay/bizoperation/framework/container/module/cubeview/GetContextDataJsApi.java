/*
 * Answers the front-end getContextData call with the bar token set on this instance, replying at
 * once through the callback with a JSON object holding value and success.
 */
package com.alipay.bizoperation.framework.container.module.cubeview;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.tiny.api.jsapi.BaseCubeJsApi;
import com.alipay.iot.framework.tiny.api.jsapi.JsApiEventDispatcher;
import com.alipay.iot.iotiny.cl.CLJsApiAsync;
import com.alipay.iot.iotiny.cl.CLJsApiCallback;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public class GetContextDataJsApi extends BaseCubeJsApi {

    private String mBarToken;

    public GetContextDataJsApi(JsApiEventDispatcher dispatcher) {
        super(dispatcher);
    }

    public void setBarToken(String barToken) {
        this.mBarToken = barToken;
    }

    @CLJsApiAsync
    public void getContextData(String action, CLJsApiCallback callback) {
        BioLog.i(TAG, "[getContextData] params=" + action);
        try {
            JSONObject objResult = new JSONObject();

            // A null token yields {"value":"","success":false}, and an empty token also reports
            // success false. A token such as "abc" gives value "abc" and success true.
            objResult.put("value", mBarToken == null ? "" : mBarToken);
            objResult.put("success", !TextUtils.isEmpty(mBarToken));
            callback.doAndReleaseCallback(objResult.toJSONString());

        } catch (Exception e) {
            BioLog.e(TAG, e);
            // A serialization or callback failure falls back to the base class's error reply with
            // code -1.
            doAndReleaseCallback(callback, -1);
        }
    }
}
