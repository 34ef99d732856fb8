/*
 * Bridges script calls for the RPC, startup, navigation, query and result-reporting steps to
 * abstract handlers. Each asynchronous entry parses its JSON string into a typed request, answers
 * "{}" at once if a JSONException arises, and otherwise passes a Runnable to the inherited
 * runSerially. Inside it, perform* receives the request, the parsed JSON and a
 * BaseCubeJsApi.AsyncCallback around the caller's callback. finish and getStartupData skip parsing
 * and ignore their argument. The one synchronous entry, sendResultToIsvSync, calls its handler
 * directly and returns "{}".
 */
package app.belnovio;

import app.quavorio.jsapi.QuavoRioJsApi;

import com.alipay.iot.framework.tiny.api.jsapi.BaseCubeJsApi;
import com.alipay.iot.framework.tiny.api.jsapi.JsApiEventDispatcher;
import com.alipay.iot.iotiny.cl.CLJsApiAsync;
import com.alipay.iot.iotiny.cl.CLJsApiCallback;
import com.alipay.iot.iotiny.cl.CLJsApiSync;
import com.alipay.mobile.framework.MpaasClassInfo;

import org.json.JSONException;
import org.json.JSONObject;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public abstract class QuavoRioJsApi2 extends QuavoRioJsApi {
    public QuavoRioJsApi2(JsApiEventDispatcher eventDispatcher) {
        super(eventDispatcher);
    }

    @CLJsApiAsync
    public final void cancelActionRpc(String jsonStr, final CLJsApiCallback callback) {
        final CancelRpcRequest request;
        final JSONObject object;
        try {
            object = new JSONObject(jsonStr);
            request = new CancelRpcRequest();
            // Only "rpcId" is copied; a missing key ends the call with "{}" before any
            // cancellation is attempted.
            request.rpcId = object.getString("rpcId");
        } catch (JSONException e) {
            // The callback is answered here, so the handler is never invoked for a request that
            // failed to parse.
            callback.doAndReleaseCallback("{}");
            return;
        }

        // A Throwable from the handler is rethrown as a RuntimeException inside the Runnable, so
        // on that path the callback is answered only if the handler did so before failing.
        runSerially(new Runnable() {
            @Override
            public void run() {
                try {
                    // The parsed object is passed along with the request so the handler can read
                    // keys not copied into CancelRpcRequest.
                    performCancelActionRpc(request, object, new BaseCubeJsApi.AsyncCallback(callback));
                } catch (Throwable e) {
                    throw new RuntimeException("Perform JsApi logic failed!", e);
                }
            }
        });
    }

    public abstract void performCancelActionRpc(CancelRpcRequest request, JSONObject object, BaseCubeJsApi.AsyncCallback<?> callback);

    @CLJsApiAsync
    public final void finish(String jsonStr, final CLJsApiCallback callback) {
        // No parsing is done, so any jsonStr, even a malformed one, reaches performFinish; there
        // is no early "{}" reply here.
        runSerially(new Runnable() {
            @Override
            public void run() {
                try {
                    performFinish(new BaseCubeJsApi.AsyncCallback(callback));
                } catch (Throwable e) {
                    throw new RuntimeException("Perform JsApi logic failed!", e);
                }
            }
        });
    }

    public abstract void performFinish(BaseCubeJsApi.AsyncCallback<?> callback);

    @CLJsApiAsync
    public final void getRemoteConfig(String jsonStr, final CLJsApiCallback callback) {
        final BatchRequest request;
        final JSONObject object;
        try {
            object = new JSONObject(jsonStr);
            // BatchRequest.parse throws when an entry is not an object or lacks "group"; a missing
            // "requestItems" array is not an error and yields an empty batch.
            request = BatchRequest.parse(object);
        } catch (JSONException e) {
            callback.doAndReleaseCallback("{}");
            return;
        }

        runSerially(new Runnable() {
            @Override
            public void run() {
                try {
                    // The callback is typed to ResponseBatch, whose toJson writes one
                    // "responseItems" entry per result, so the handler's answer takes that shape.
                    performGetRemoteConfig(request, object, new BaseCubeJsApi.AsyncCallback<ResponseBatch>(callback));
                } catch (Throwable e) {
                    throw new RuntimeException("Perform JsApi logic failed!", e);
                }
            }
        });
    }

    /**
     * Implementations receive the already-parsed batch; the same entries remain readable from
     * object.
     */
    public abstract void performGetRemoteConfig(BatchRequest request, JSONObject object, BaseCubeJsApi.AsyncCallback<ResponseBatch> callback);

    @CLJsApiAsync
    public final void getStartupData(String jsonStr, final CLJsApiCallback callback) {
        // Like finish, this entry ignores jsonStr; the callback is typed to QuavoRioConfig2 for
        // the startup data the handler supplies.
        runSerially(new Runnable() {
            @Override
            public void run() {
                try {
                    performGetStartupData(new BaseCubeJsApi.AsyncCallback<QuavoRioConfig2>(callback));
                } catch (Throwable e) {
                    throw new RuntimeException("Perform JsApi logic failed!", e);
                }
            }
        });
    }

    public abstract void performGetStartupData(BaseCubeJsApi.AsyncCallback<QuavoRioConfig2> callback);

    @CLJsApiAsync
    public final void navigateToAds(String jsonStr, final CLJsApiCallback callback) {
        final AdsPageParams request;
        final JSONObject object;
        try {
            object = new JSONObject(jsonStr);
            // Conversion is delegated to AdsPageParams.fromJson; a JSONException from it gives the
            // "{}" reply and no navigation.
            request = AdsPageParams.fromJson(object);
        } catch (JSONException e) {
            callback.doAndReleaseCallback("{}");
            return;
        }

        runSerially(new Runnable() {
            @Override
            public void run() {
                try {
                    performNavigateToAds(request, object, new BaseCubeJsApi.AsyncCallback(callback));
                } catch (Throwable e) {
                    throw new RuntimeException("Perform JsApi logic failed!", e);
                }
            }
        });
    }

    public abstract void performNavigateToAds(AdsPageParams request, JSONObject object, BaseCubeJsApi.AsyncCallback<?> callback);

    @CLJsApiAsync
    public final void queryOfflineFields(String jsonStr, final CLJsApiCallback callback) {
        final OfflineFieldsQuery request;
        final JSONObject object;
        try {
            object = new JSONObject(jsonStr);
            // OfflineFieldsQuery.fromJson builds the request; a JSONException there ends the call
            // with "{}".
            request = OfflineFieldsQuery.fromJson(object);
        } catch (JSONException e) {
            callback.doAndReleaseCallback("{}");
            return;
        }

        runSerially(new Runnable() {
            @Override
            public void run() {
                try {
                    performQueryOfflineFields(request, object, new BaseCubeJsApi.AsyncCallback(callback));
                } catch (Throwable e) {
                    throw new RuntimeException("Perform JsApi logic failed!", e);
                }
            }
        });
    }

    public abstract void performQueryOfflineFields(OfflineFieldsQuery request, JSONObject object, BaseCubeJsApi.AsyncCallback<?> callback);

    @CLJsApiAsync
    public final void sendEventToIsv(String jsonStr, final CLJsApiCallback callback) {
        final CallResult request;
        final JSONObject object;
        try {
            object = new JSONObject(jsonStr);
            // The event payload is parsed with CallResult.fromJson, and a JSONException from it
            // leads to the "{}" reply.
            request = CallResult.fromJson(object);
        } catch (JSONException e) {
            callback.doAndReleaseCallback("{}");
            return;
        }

        runSerially(new Runnable() {
            @Override
            public void run() {
                try {
                    performSendEventToIsv(request, object, new BaseCubeJsApi.AsyncCallback(callback));
                } catch (Throwable e) {
                    throw new RuntimeException("Perform JsApi logic failed!", e);
                }
            }
        });
    }

    public abstract void performSendEventToIsv(CallResult request, JSONObject object, BaseCubeJsApi.AsyncCallback<?> callback);

    @CLJsApiAsync
    public final void sendResultToIsv(String jsonStr, final CLJsApiCallback callback) {
        final QuavoRioResult request;
        final JSONObject object;
        try {
            object = new JSONObject(jsonStr);
            // Parses exactly as sendResultToIsvSync below does; this asynchronous form defers
            // performSendResultToIsv through runSerially.
            request = QuavoRioResult.fromJson(object);
        } catch (JSONException e) {
            callback.doAndReleaseCallback("{}");
            return;
        }

        runSerially(new Runnable() {
            @Override
            public void run() {
                try {
                    performSendResultToIsv(request, object, new BaseCubeJsApi.AsyncCallback(callback));
                } catch (Throwable e) {
                    throw new RuntimeException("Perform JsApi logic failed!", e);
                }
            }
        });
    }

    public abstract void performSendResultToIsv(QuavoRioResult request, JSONObject object, BaseCubeJsApi.AsyncCallback<?> callback);

    /**
     * Returns "{}" both when parsing fails and after the handler returns, so the string alone does
     * not tell the caller which happened. A handler failure instead surfaces as a RuntimeException
     * thrown to the caller.
     */
    @CLJsApiSync
    public final String sendResultToIsvSync(String jsonStr) {
        final QuavoRioResult request;
        final JSONObject object;
        try {
            object = new JSONObject(jsonStr);
            request = QuavoRioResult.fromJson(object);
        } catch (JSONException e) {
            return "{}";
        }

        try {
            performSendResultToIsvSync(request, object);
            return "{}";
        } catch (Throwable e) {
            throw new RuntimeException("Perform JsApi logic failed!", e);
        }
    }

    public abstract void performSendResultToIsvSync(QuavoRioResult request, JSONObject object);

    @CLJsApiAsync
    public final void startActionRpc(String jsonStr, final CLJsApiCallback callback) {
        final FaceVerifyRequest request;
        final JSONObject object;
        try {
            object = new JSONObject(jsonStr);
            // FaceVerifyRequest.fromJson builds the request for the RPC; a JSONException there
            // answers "{}" and no RPC starts.
            request = FaceVerifyRequest.fromJson(object);
        } catch (JSONException e) {
            callback.doAndReleaseCallback("{}");
            return;
        }

        runSerially(new Runnable() {
            @Override
            public void run() {
                try {
                    // As in the other entries, handler failures are wrapped and rethrown from the
                    // Runnable.
                    performStartActionRpc(request, object, new BaseCubeJsApi.AsyncCallback(callback));
                } catch (Throwable e) {
                    throw new RuntimeException("Perform JsApi logic failed!", e);
                }
            }
        });
    }

    public abstract void performStartActionRpc(FaceVerifyRequest request, JSONObject object, BaseCubeJsApi.AsyncCallback<?> callback);

}
