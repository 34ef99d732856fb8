/*
 * Abstract JS API bridge for three logging calls. Each final entry point parses the request string
 * into a JSONObject and a typed request, then hands both to an abstract do* method that a subclass
 * implements. The two asynchronous calls queue that work through runSerially and wrap the raw
 * callback in a BaseCubeJsApi.AsyncCallback, while loggerSync runs it inline. A JSON parse failure
 * answers "{}" without reaching the subclass, and a failure inside the subclass is rethrown as a
 * RuntimeException.
 */
package app.belnovio;

import com.alipay.iot.framework.tiny.api.jsapi.BaseCubeJsApi;
import com.alipay.iot.framework.tiny.api.jsapi.JsApiEventDispatcher;
import com.alipay.iot.iotiny.cl.CLJsApiAsync;
import com.alipay.iot.iotiny.cl.CLJsApiCallback;
import com.alipay.iot.iotiny.cl.CLJsApiSync;
import com.alipay.mobile.framework.MpaasClassInfo;

import app.quavorio.jsapi.QuavoRioJsApi;

import org.json.JSONException;
import org.json.JSONObject;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceui")
public abstract class LoggerJsApiBase extends QuavoRioJsApi {
    public LoggerJsApiBase(JsApiEventDispatcher jsApiEventDispatcher) {
        super(jsApiEventDispatcher);
    }

    @CLJsApiAsync
    public final void logger(String jsApiRequest, CLJsApiCallback callback) {
        final JSONObject jSONObject;
        try {
            jSONObject = new JSONObject(jsApiRequest);
            final LogRequest request = LogRequest.fromJson(jSONObject);
            // Parsing happens on the caller's thread, so a bad request is answered at once; only
            // the subclass work is deferred through runSerially.
            runSerially(new Runnable() {
                @Override
                public void run() {
                    try {
                        doLogger(request, jSONObject, new BaseCubeJsApi.AsyncCallback(callback));
                    } catch (Throwable e) {
                        throw new RuntimeException("Perform JsApi logic failed!", e);
                    }
                }
            });
        } catch (JSONException e) {
            // A malformed request string and a LogRequest.fromJson failure both land here; each
            // replies with an empty JSON object and never reaches doLogger.
            callback.doAndReleaseCallback("{}");
        }
    }

    public abstract void doLogger(LogRequest request, JSONObject jSONObject,
                                  BaseCubeJsApi.AsyncCallback<?> callback);

    @CLJsApiSync
    public final String loggerSync(String jsApiRequest) {
        final JSONObject jSONObject;
        final LogRequest request;
        try {
            jSONObject = new JSONObject(jsApiRequest);
            // A parse failure returns "{}" before doLoggerSync runs, which is the same string
            // returned after doLoggerSync succeeds.
            request = LogRequest.fromJson(jSONObject);
        } catch (JSONException e) {
            return "{}";
        }
        try {
            // Runs on the calling thread rather than through runSerially; any Throwable from the
            // subclass reaches the caller wrapped in a RuntimeException.
            doLoggerSync(request, jSONObject);
            return "{}";
        } catch (Throwable e) {
            throw new RuntimeException("Perform JsApi logic failed!", e);
        }
    }

    public abstract void doLoggerSync(LogRequest request, JSONObject jSONObject);

    @CLJsApiAsync
    public final void setLoggerCommonParams(String jsApiRequest, CLJsApiCallback callback) {
        final JSONObject jSONObject;
        try {
            jSONObject = new JSONObject(jsApiRequest);
            final LogParamList paramList = LogParamList.fromJson(jSONObject);
            runSerially(new Runnable() {
                @Override
                public void run() {
                    try {
                        doSetLoggerCommonParams(paramList, jSONObject, new BaseCubeJsApi.AsyncCallback(callback));
                    } catch (Throwable e) {
                        throw new RuntimeException("Perform JsApi logic failed!", e);
                    }
                }
            });
        } catch (JSONException e) {
            // Reached when the request string or LogParamList.fromJson fails to parse;
            // doSetLoggerCommonParams is then never called.
            callback.doAndReleaseCallback("{}");
        }
    }

    public abstract void doSetLoggerCommonParams(LogParamList paramList, JSONObject jSONObject,
                                                 BaseCubeJsApi.AsyncCallback<?> callback);
}
