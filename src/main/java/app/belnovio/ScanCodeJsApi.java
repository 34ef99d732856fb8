/*
 * Handles the asynchronous operateScanCode call from the JS side. It parses the argument, fills a
 * ScanCodeRequest, and queues the subclass's doOperateScanCode through the inherited runSerially.
 * The request, the full parsed JSON and the wrapped callback go along with it. Malformed input is
 * answered at once with "{}".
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
 * Only skipScanResult is parsed here. The rest of the JSON reaches doOperateScanCode unchanged.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public abstract class ScanCodeJsApi extends app.quavorio.jsapi.QuavoRioJsApi {
    public ScanCodeJsApi(JsApiEventDispatcher jsApiEventDispatcher) {
        super(jsApiEventDispatcher);
    }

    @CLJsApiAsync
    public final void operateScanCode(String jsonStr, final CLJsApiCallback callback) {
        final JSONObject jSONObject;
        final ScanCodeRequest scanCodeRequest;
        try {
            jSONObject = new JSONObject(jsonStr);
            ScanCodeRequest scanCodeRequest2 = new ScanCodeRequest();
            // skipScanResult is required. A missing key, or a value getBoolean cannot read,
            // answers "{}" without queuing the request.
            scanCodeRequest2.skipScanResult = jSONObject.getBoolean("skipScanResult");
            scanCodeRequest = scanCodeRequest2;
        } catch (JSONException unused) {
            callback.doAndReleaseCallback("{}");
            return;
        }
        runSerially(new Runnable() {
            @Override
            public void run() {
                try {
                    // The raw callback is wrapped in AsyncCallback and handed over unanswered, so
                    // completing it is left to doOperateScanCode.
                    ScanCodeJsApi.this.doOperateScanCode(scanCodeRequest, jSONObject, new BaseCubeJsApi.AsyncCallback(callback));
                } catch (Throwable th) {
                    // Any failure in doOperateScanCode, errors included, is rethrown with its
                    // cause attached, and the callback is not answered here.
                    throw new RuntimeException("Perform JsApi logic failed!", th);
                }
            }
        });
    }

    /**
     * Implementations receive skipScanResult already read and are responsible for answering
     * asyncCallback.
     */
    public abstract void doOperateScanCode(ScanCodeRequest scanCodeRequest, JSONObject jSONObject, BaseCubeJsApi.AsyncCallback<?> asyncCallback);
}
