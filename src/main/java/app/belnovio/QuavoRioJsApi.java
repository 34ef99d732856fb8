/*
 * Abstract bridge that turns JS API calls into typed requests for subclasses. Each entry point
 * parses the JSON string, builds a request object and passes it, together with the raw JSONObject,
 * to an abstract do* method. Async entry points answer "{}" through the callback and stop if
 * parsing fails. Otherwise they wrap the JS callback in an AsyncCallback and hand the do* call to
 * runSerially. The sync entry point calls its do* method directly. Any Throwable from a do* method
 * is rethrown wrapped in a RuntimeException. fireQuavoRioEvent sends events back to a view.
 */
package app.belnovio;

import com.alipay.iot.framework.tiny.api.jsapi.BaseCubeJsApi;
import com.alipay.iot.framework.tiny.api.jsapi.JsApiEventDispatcher;
import com.alipay.iot.iotiny.cl.CLJsApiAsync;
import com.alipay.iot.iotiny.cl.CLJsApiCallback;
import com.alipay.iot.iotiny.cl.CLJsApiSync;
import com.alipay.iot.iotiny.cl.CLView;
import com.alipay.mobile.framework.MpaasClassInfo;


import org.json.JSONException;
import org.json.JSONObject;

import tiny.jsapi.FaceVerifyCoreApi;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public abstract class QuavoRioJsApi extends app.quavorio.jsapi.QuavoRioJsApi {
    public QuavoRioJsApi(JsApiEventDispatcher jsApiEventDispatcher) {
        super(jsApiEventDispatcher);
    }

    /** Sends the event to the view; events that fail to serialize are dropped. */
    public static void fireQuavoRioEvent(CLView cLView, QuavoRioEvent quavoRioEvent) {
        // With a null view, nothing is sent and toJson is not called.
        if (cLView != null) {
            String jSONObject;
            try {
                jSONObject = quavoRioEvent.toJson().toString();
            } catch (JSONException unused) {
                return;
            }
            // Every event goes out under the fixed name "QuavoRioEvent" with its JSON text as the
            // payload.
            cLView.fireEvent("QuavoRioEvent", jSONObject);
        }
    }

    /**
     * CreateSessionRequest has no fields, so only a jsonStr that is not valid JSON can fail here.
     */
    @CLJsApiAsync
    public final void createQuavoRioSession(String jsonStr, final CLJsApiCallback callback) {
        final JSONObject jSONObject;
        final CreateSessionRequest createSessionRequest;
        try {
            jSONObject = new JSONObject(jsonStr);
            createSessionRequest = new CreateSessionRequest();
        } catch (JSONException unused) {
            // The callback is answered with "{}" and released, and the return keeps any session
            // work from being scheduled.
            callback.doAndReleaseCallback("{}");
            return;
        }
        // The Runnable captures the final parsed locals, so they must all be assigned before this
        // point.
        runSerially(new Runnable() {
            @Override
            public void run() {
                try {
                    QuavoRioJsApi.this.doCreateSession(createSessionRequest, jSONObject, new BaseCubeJsApi.AsyncCallback(callback));
                } catch (Throwable th) {
                    // The cause is kept. The callback is not answered on this path, so the JS side
                    // gets no reply from here.
                    throw new RuntimeException("Perform JsApi logic failed!", th);
                }
            }
        });
    }

    /**
     * Follows the same flow as createQuavoRioSession, except that the request needs a session id.
     */
    @CLJsApiAsync
    public final void destroyQuavoRioSession(String jsonStr, final CLJsApiCallback callback) {
        final JSONObject jSONObject;
        final DestroySessionRequest destroySessionRequest;
        try {
            jSONObject = new JSONObject(jsonStr);
            destroySessionRequest = new DestroySessionRequest();
            // A missing quavoRioSessionId throws here and is answered with "{}".
            destroySessionRequest.quavoRioSessionId = jSONObject.getString("quavoRioSessionId");
        } catch (JSONException unused) {
            callback.doAndReleaseCallback("{}");
            return;
        }
        runSerially(new Runnable() {
            @Override
            public void run() {
                try {
                    QuavoRioJsApi.this.doDestroySession(destroySessionRequest, jSONObject, new BaseCubeJsApi.AsyncCallback(callback));
                } catch (Throwable th) {
                    throw new RuntimeException("Perform JsApi logic failed!", th);
                }
            }
        });
    }

    /**
     * Subclasses implement these methods. Each receives the parsed request and the full JSONObject
     * for any extra keys. The async methods should reply through the AsyncCallback that wraps the
     * JS callback.
     */
    public abstract void doCreateSession(CreateSessionRequest createSessionRequest, JSONObject jSONObject, BaseCubeJsApi.AsyncCallback<?> asyncCallback);

    public abstract void doDestroySession(DestroySessionRequest destroySessionRequest, JSONObject jSONObject, BaseCubeJsApi.AsyncCallback<?> asyncCallback);

    public abstract void doOperateSession(QuavoRioRequest quavoRioRequest, JSONObject jSONObject, BaseCubeJsApi.AsyncCallback<?> asyncCallback);

    public abstract void doOperateSessionSync(QuavoRioRequest quavoRioRequest, JSONObject jSONObject);

    /**
     * Only this callback is typed, carrying QuavoRioTexts; the others use a wildcard.
     */
    public abstract void doQuerySession(QuavoRioQuery quavoRioQuery, JSONObject jSONObject, BaseCubeJsApi.AsyncCallback<QuavoRioTexts> asyncCallback);

    /**
     * Parsing is done by QuavoRioRequest.fromJson, and a JSONException thrown there is also
     * answered with "{}".
     */
    @CLJsApiAsync
    public final void operateQuavoRioSession(String jsonStr, final CLJsApiCallback callback) {
        final JSONObject jSONObject;
        final QuavoRioRequest quavoRioRequest;
        try {
            jSONObject = new JSONObject(jsonStr);
            quavoRioRequest = QuavoRioRequest.fromJson(jSONObject);
        } catch (JSONException unused) {
            callback.doAndReleaseCallback("{}");
            return;
        }
        runSerially(new Runnable() {
            @Override
            public void run() {
                try {
                    QuavoRioJsApi.this.doOperateSession(quavoRioRequest, jSONObject, new BaseCubeJsApi.AsyncCallback(callback));
                } catch (Throwable th) {
                    throw new RuntimeException("Perform JsApi logic failed!", th);
                }
            }
        });
    }

    /**
     * There is no callback and no runSerially here; the work runs on the calling thread. "{}" is
     * returned both after a parse failure and after success, so the return value cannot tell them
     * apart.
     */
    @CLJsApiSync
    public final String operateQuavoRioSessionSync(String jsonStr) {
        QuavoRioRequest fromJson;
        JSONObject jSONObject;
        try {
            jSONObject = new JSONObject(jsonStr);
            fromJson = QuavoRioRequest.fromJson(jSONObject);
        } catch (JSONException unused) {
            return "{}";
        }
        try {
            doOperateSessionSync(fromJson, jSONObject);
            return "{}";
        } catch (Throwable th) {
            // Exceptions reach the JS caller's thread wrapped, with the original as the cause.
            throw new RuntimeException("Perform JsApi logic failed!", th);
        }
    }

    @CLJsApiAsync
    public final void queryQuavoRioSession(String jsonStr, final CLJsApiCallback callback) {
        final JSONObject jSONObject;
        final QuavoRioQuery quavoRioQuery;
        try {
            jSONObject = new JSONObject(jsonStr);
            QuavoRioQuery quavoRioQuery2 = new QuavoRioQuery();
            // quavoRioSessionId and an integer queryType are required, and a missing key answers
            // "{}".
            quavoRioQuery2.sessionId = jSONObject.getString("quavoRioSessionId");
            // getInt throws JSONException when queryType is missing or cannot be read as an int,
            // and the callback then receives "{}".
            quavoRioQuery2.queryType = FaceVerifyCoreApi.QueryQuavoRioSessionType.of(jSONObject.getInt("queryType"));
            // payAmount is optional. optString turns a number into text, so {"payAmount":12.5}
            // gives resultValue "12.5".
            boolean has = jSONObject.has("payAmount");
            quavoRioQuery2.hasResultValue = has;
            if (has) {
                quavoRioQuery2.resultValue = jSONObject.optString("payAmount");
            }
            // Assigned only after every read succeeds, so the final local is definitely set when
            // the Runnable captures it.
            quavoRioQuery = quavoRioQuery2;
        } catch (JSONException unused) {
            callback.doAndReleaseCallback("{}");
            return;
        }
        runSerially(new Runnable() {
            @Override
            public void run() {
                try {
                    QuavoRioJsApi.this.doQuerySession(quavoRioQuery, jSONObject, new BaseCubeJsApi.AsyncCallback(callback));
                } catch (Throwable th) {
                    throw new RuntimeException("Perform JsApi logic failed!", th);
                }
            }
        });
    }
}
