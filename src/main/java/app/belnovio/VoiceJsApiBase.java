/*
 * Abstract JS API bridge for playing and stopping voice prompts. Each final entry point parses the
 * request string on the calling thread and builds a request object. It then queues the abstract
 * do* method through runSerially, with the callback wrapped in an AsyncCallback. A JSON failure
 * answers "{}" at once without reaching the subclass, and a subclass failure is rethrown as a
 * RuntimeException.
 */
package app.belnovio;

import com.alipay.iot.framework.tiny.api.jsapi.BaseCubeJsApi;
import com.alipay.iot.framework.tiny.api.jsapi.JsApiEventDispatcher;
import com.alipay.iot.iotiny.cl.CLJsApiAsync;
import com.alipay.iot.iotiny.cl.CLJsApiCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

import app.quavorio.jsapi.QuavoRioJsApi;

import org.json.JSONException;
import org.json.JSONObject;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceui")
public abstract class VoiceJsApiBase extends QuavoRioJsApi {
    public VoiceJsApiBase(JsApiEventDispatcher jsApiEventDispatcher) {
        super(jsApiEventDispatcher);
    }

    @CLJsApiAsync
    public final void playVoice(String jsApiRequest, CLJsApiCallback callback) {
        final JSONObject jSONObject;
        try {
            jSONObject = new JSONObject(jsApiRequest);
            // VoicePlayRequest.fromJson uses only optional lookups, so for playVoice only a
            // malformed request string reaches the catch below.
            final VoicePlayRequest request = VoicePlayRequest.fromJson(jSONObject);
            runSerially(new Runnable() {
                @Override
                public void run() {
                    try {
                        doPlayVoice(request, jSONObject, new BaseCubeJsApi.AsyncCallback(callback));
                    } catch (Throwable e) {
                        throw new RuntimeException("Perform JsApi logic failed!", e);
                    }
                }
            });
        } catch (JSONException e) {
            callback.doAndReleaseCallback("{}");
        }
    }

    public abstract void doPlayVoice(VoicePlayRequest request, JSONObject jSONObject,
                                     BaseCubeJsApi.AsyncCallback<?> callback);

    @CLJsApiAsync
    public final void stopVoice(String jsApiRequest, CLJsApiCallback callback) {
        final JSONObject jSONObject;
        try {
            jSONObject = new JSONObject(jsApiRequest);
            VoiceStopRequest request = new VoiceStopRequest();
            // id is required: when it is absent, getString throws JSONException, which sends "{}"
            // without calling doStopVoice. Its value is not stored in the request.
            jSONObject.getString("id");
            final VoiceStopRequest request2 = request;
            runSerially(new Runnable() {
                @Override
                public void run() {
                    try {
                        doStopVoice(request2, jSONObject, new BaseCubeJsApi.AsyncCallback(callback));
                    } catch (Throwable e) {
                        throw new RuntimeException("Perform JsApi logic failed!", e);
                    }
                }
            });
        } catch (JSONException e) {
            // Reached for a malformed request string or a missing id.
            callback.doAndReleaseCallback("{}");
        }
    }

    public abstract void doStopVoice(VoiceStopRequest request, JSONObject jSONObject,
                                     BaseCubeJsApi.AsyncCallback<?> callback);
}
