/*
 * Writes info-level log lines for script code from a JSON string with "tag" and "message". logSync
 * parses and logs on the caller's thread and returns an empty string. log forwards the raw
 * parameters through dispatchEvent, and the handleEvent override logs from the event's
 * already-parsed parameters and then signals success.
 */
package com.alipay.iot.framework.tiny.jsapi;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.tiny.api.jsapi.BaseCubeJsApi;
import com.alipay.iot.framework.tiny.api.jsapi.JsApiEventDispatcher;
import com.alipay.iot.framework.tiny.api.jsapi.TinyBridgeContext;
import com.alipay.iot.framework.tiny.api.jsapi.TinyEvent;
import com.alipay.iot.iotiny.cl.CLJsApiAsync;
import com.alipay.iot.iotiny.cl.CLJsApiCallback;
import com.alipay.iot.iotiny.cl.CLJsApiSync;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-tiny",
    ExportJarName = "api",Level = "container",Product = "容器")
public class LogJsApi extends BaseCubeJsApi{
    public LogJsApi(JsApiEventDispatcher jsApiEventDispatcher) {
        super(jsApiEventDispatcher);
    }

    @CLJsApiSync
    public String logSync(String param) {
        // Malformed JSON or a null param ends in the catch and is logged under its own tag; the
        // return value is "" either way.
        try {
            JSONObject jsonObject = JSONObject.parseObject(param);
            String tag = jsonObject.getString("tag");
            String message = jsonObject.getString("message");
            BioLog.i(tag,message);
        } catch (Exception e) {
            BioLog.e("tiny_LogJsApi",e);
        }
        return "";
    }

    @CLJsApiAsync
    public void log(String param,CLJsApiCallback cubeCallback) {
        // The event name comes from toString(), so changing "log" there renames this event too.
        dispatchEvent(toString(),param,cubeCallback);
    }

    @Override
    protected void handleEvent(TinyEvent event,TinyBridgeContext context) {
        super.handleEvent(event,context);
        try {
            JSONObject jsonObject = event.jsonParams;
            String tag = jsonObject.getString("tag");
            String message = jsonObject.getString("message");
            BioLog.i(tag,message);
            // Success is reported only after BioLog.i returns; if reading the parameters throws,
            // the exception is logged and no result is sent.
            context.sendSuccess();
        } catch (Exception e) {
            BioLog.e("tiny_LogJsApi",e);
        }
    }

    @Override
    public String toString() {
        return "log";
    }
}
