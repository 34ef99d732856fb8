/*
 * Abstract bridge that exposes three asynchronous JS API entry points and routes each to a
 * subclass hook. Each entry point parses the incoming JSON text on the calling thread and builds a
 * typed request. On any JSONException it answers the callback with "{}" and stops. Otherwise it
 * passes the hook, through runSerially, the typed request, the full parsed JSON and the callback
 * wrapped in an AsyncCallback, so the hook is the one that replies on success. A Throwable from a
 * hook is rethrown as a RuntimeException inside the queued task.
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

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public abstract class FaceVerifyJsApi extends QuavoRioJsApi {
    /**
     * Receives a request whose text holds the required fToken. It must reply through
     * asyncCallback, because auth sends nothing itself once parsing succeeds.
     */
    public abstract void handleAuth(ResultHolder request, JSONObject json, BaseCubeJsApi.AsyncCallback<?> asyncCallback);

    /**
     * Receives paramsJson in name, faceToken in code and reason in message, all three guaranteed
     * present.
     */
    public abstract void handleFallbackPayResult(QuavoRioInfo request, JSONObject json, BaseCubeJsApi.AsyncCallback<?> asyncCallback);

    public abstract void handlePayResult(QuavoRioStartParams result, JSONObject json, BaseCubeJsApi.AsyncCallback<?> asyncCallback);

    public FaceVerifyJsApi(JsApiEventDispatcher dispatcher) {
        super(dispatcher);
    }

    @CLJsApiAsync
    public final void auth(String jsonData, CLJsApiCallback callback) {
        // json is assigned exactly once inside the try, and the catch returns, so it stays
        // effectively final and the anonymous Runnable may capture it.
        JSONObject json;
        final ResultHolder request;
        try {
            json = new JSONObject(jsonData);
            request = new ResultHolder();
            // getString throws when fToken is missing, so such a call is answered with "{}" and
            // handleAuth never runs.
            request.text = json.getString("fToken");
        } catch (JSONException e) {
            callback.doAndReleaseCallback("{}");
            return;
        }
        runSerially(new Runnable() {
            public void run() {
                try {
                    // The raw json is passed alongside the typed request, so the hook can read
                    // keys the request does not carry.
                    handleAuth(request, json, new BaseCubeJsApi.AsyncCallback(callback));
                } catch (Throwable throwable) {
                    // Runnable.run cannot declare checked exceptions, so wrapping lets any failure
                    // escape while keeping it as the cause.
                    throw new RuntimeException("Perform JsApi logic failed!", throwable);
                }
            }
        });
    }

    @CLJsApiAsync
    public final void showFallbackPayResult(String jsonData, CLJsApiCallback callback) {
        JSONObject json;
        final QuavoRioInfo request;
        try {
            json = new JSONObject(jsonData);
            request = new QuavoRioInfo();
            // All three keys are required; a missing one sends "{}" back before any hook runs.
            request.name = json.getString("paramsJson");
            request.code = json.getString("faceToken");
            request.message = json.getString("reason");
        } catch (JSONException e) {
            callback.doAndReleaseCallback("{}");
            return;
        }
        runSerially(new Runnable() {
            public void run() {
                try {
                    handleFallbackPayResult(request, json, new BaseCubeJsApi.AsyncCallback(callback));
                } catch (Throwable throwable) {
                    throw new RuntimeException("Perform JsApi logic failed!", throwable);
                }
            }
        });
    }

    /**
     * Any JSONException from QuavoRioStartParams.fromJson is answered with "{}" instead of reaching
     * handlePayResult.
     */
    @CLJsApiAsync
    public final void showPayResult(String jsonData, CLJsApiCallback callback) {
        JSONObject json;
        final QuavoRioStartParams result;
        try {
            json = new JSONObject(jsonData);
            result = QuavoRioStartParams.fromJson(json);
        } catch (JSONException e) {
            callback.doAndReleaseCallback("{}");
            return;
        }
        runSerially(new Runnable() {
            public void run() {
                try {
                    handlePayResult(result, json, new BaseCubeJsApi.AsyncCallback(callback));
                } catch (Throwable throwable) {
                    throw new RuntimeException("Perform JsApi logic failed!", throwable);
                }
            }
        });
    }
}
