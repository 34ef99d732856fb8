/*
 * Turns a getDeviceInfos call into a call of the subclass's doGetDeviceInfos. The JSON string is
 * parsed on the calling thread into a raw JSONObject and a DeviceInfoRequest. The handler is then
 * queued through the inherited runSerially, with the callback wrapped as a
 * BaseCubeJsApi.AsyncCallback.
 */
package app.belnovio;

import com.alipay.iot.framework.tiny.api.jsapi.BaseCubeJsApi;
import com.alipay.iot.framework.tiny.api.jsapi.JsApiEventDispatcher;
import com.alipay.iot.iotiny.cl.CLJsApiAsync;
import com.alipay.iot.iotiny.cl.CLJsApiCallback;
import com.alipay.mobile.framework.MpaasClassInfo;


import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the device-info request and leaves the answer entirely to doGetDeviceInfos.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public abstract class DeviceInfoJsApi extends app.quavorio.jsapi.QuavoRioJsApi {
    public DeviceInfoJsApi(JsApiEventDispatcher jsApiEventDispatcher) {
        super(jsApiEventDispatcher);
    }

    @CLJsApiAsync
    public final void getDeviceInfos(String jsonStr, final CLJsApiCallback callback) {
        // Both are final and set inside the try; the catch returns, so after it both are
        // definitely assigned and the anonymous Runnable may capture them.
        final JSONObject jSONObject;
        final DeviceInfoRequest fromJson;
        try {
            jSONObject = new JSONObject(jsonStr);
            // Only malformed JSON answers "{}" here. fromJson does not throw, so absent flags just
            // stay unset.
            fromJson = DeviceInfoRequest.fromJson(jSONObject);
        } catch (JSONException unused) {
            // The handler never runs on this path, so this "{}" is the only answer the caller
            // gets.
            callback.doAndReleaseCallback("{}");
            return;
        }
        runSerially(new Runnable() {
            @Override
            public void run() {
                try {
                    // DeviceInfoJsApi.this names the outer instance from inside the anonymous
                    // Runnable.
                    DeviceInfoJsApi.this.doGetDeviceInfos(fromJson, jSONObject, new BaseCubeJsApi.AsyncCallback(callback));
                } catch (Throwable th) {
                    // Checked or unchecked failures leave as an unchecked exception with the cause
                    // kept, and this path does not answer the callback.
                    throw new RuntimeException("Perform JsApi logic failed!", th);
                }
            }
        });
    }

    /**
     * Gets the parsed request and the JSON object it came from; answering is left to this method.
     */
    public abstract void doGetDeviceInfos(DeviceInfoRequest deviceInfoRequest, JSONObject jSONObject, BaseCubeJsApi.AsyncCallback<?> asyncCallback);
}
