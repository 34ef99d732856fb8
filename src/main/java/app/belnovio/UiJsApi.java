/*
 * Exposes the loading dialog, toast and page-type calls to script code. Each entry parses what it
 * needs from its JSON argument into a small holder, answers "{}" and stops on a JSONException, and
 * otherwise passes a Runnable to the inherited runSerially. That Runnable calls the abstract
 * perform* handler with the holder, the parsed object and a wrapped callback. hideLoadingDialog
 * ignores its argument, and handler failures are rethrown as RuntimeException from the Runnable.
 */
package app.belnovio;

import app.quavorio.jsapi.QuavoRioJsApi;

import com.alipay.iot.framework.tiny.api.jsapi.BaseCubeJsApi;
import com.alipay.iot.framework.tiny.api.jsapi.JsApiEventDispatcher;
import com.alipay.iot.iotiny.cl.CLJsApiAsync;
import com.alipay.iot.iotiny.cl.CLJsApiCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

import org.json.JSONException;
import org.json.JSONObject;

import tiny.jsapi.UiApi;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public abstract class UiJsApi extends QuavoRioJsApi {
    public UiJsApi(JsApiEventDispatcher eventDispatcher) {
        super(eventDispatcher);
    }

    @CLJsApiAsync
    public final void hideLoadingDialog(String jsonStr, final CLJsApiCallback callback) {
        // No argument is parsed, so even a malformed jsonStr reaches the handler.
        runSerially(new Runnable() {
            @Override
            public void run() {
                try {
                    performHideLoadingDialog(new BaseCubeJsApi.AsyncCallback(callback));
                } catch (Throwable e) {
                    throw new RuntimeException("Perform JsApi logic failed!", e);
                }
            }
        });
    }

    public abstract void performHideLoadingDialog(BaseCubeJsApi.AsyncCallback<?> callback);

    @CLJsApiAsync
    public final void notifyPageType(String jsonStr, final CLJsApiCallback callback) {
        final PageTypeInfo info;
        final JSONObject object;
        try {
            object = new JSONObject(jsonStr);
            info = new PageTypeInfo();
            // The assignment inside the condition sets hasPageType and guards the read. optInt
            // coerces a numeric string, so "pageType":"2" gives PageType.of(2), while a
            // non-numeric value falls back to 0 and gives PageType.of(0).
            if (info.hasPageType = object.has("pageType")) {
                info.pageType = UiApi.PageType.of(object.optInt("pageType"));
            }
        } catch (JSONException e) {
            callback.doAndReleaseCallback("{}");
            return;
        }

        runSerially(new Runnable() {
            @Override
            public void run() {
                try {
                    // The handler gets both the holder and the parsed object, so it can read keys
                    // beyond pageType.
                    performNotifyPageType(info, object, new BaseCubeJsApi.AsyncCallback(callback));
                } catch (Throwable e) {
                    throw new RuntimeException("Perform JsApi logic failed!", e);
                }
            }
        });
    }

    public abstract void performNotifyPageType(PageTypeInfo info, JSONObject object, BaseCubeJsApi.AsyncCallback<?> callback);

    @CLJsApiAsync
    public final void showLoadingDialog(String jsonStr, final CLJsApiCallback callback) {
        final ShowLoadingRequest info;
        final JSONObject object;
        try {
            object = new JSONObject(jsonStr);
            info = new ShowLoadingRequest();
            // A request without "message" still proceeds with hasMessage false; only an unparsable
            // jsonStr ends in the "{}" reply.
            if (info.hasMessage = object.has("message")) {
                // the message is read but not kept
                object.optString("message");
            }
        } catch (JSONException e) {
            callback.doAndReleaseCallback("{}");
            return;
        }

        runSerially(new Runnable() {
            @Override
            public void run() {
                try {
                    performShowLoadingDialog(info, object, new BaseCubeJsApi.AsyncCallback(callback));
                } catch (Throwable e) {
                    throw new RuntimeException("Perform JsApi logic failed!", e);
                }
            }
        });
    }

    public abstract void performShowLoadingDialog(ShowLoadingRequest info, JSONObject object, BaseCubeJsApi.AsyncCallback<?> callback);

    @CLJsApiAsync
    public final void showToast(String jsonStr, final CLJsApiCallback callback) {
        final QuavoRioOptions2 info;
        final JSONObject object;
        try {
            object = new JSONObject(jsonStr);
            info = new QuavoRioOptions2();
            // Each optional key sets its has-flag and, when present, its value: "message" goes to
            // label and "ms" to count. For {"message":"Saved"}, hasCount stays false and count is
            // not assigned.
            if (info.hasLabel = object.has("message")) {
                info.label = object.optString("message");
            }
            if (info.hasCount = object.has("ms")) {
                // optInt yields 0 for an "ms" value that cannot be read as a number, while
                // hasCount is still true.
                info.count = object.optInt("ms");
            }
        } catch (JSONException e) {
            callback.doAndReleaseCallback("{}");
            return;
        }

        runSerially(new Runnable() {
            @Override
            public void run() {
                try {
                    performShowToast(info, object, new BaseCubeJsApi.AsyncCallback(callback));
                } catch (Throwable e) {
                    throw new RuntimeException("Perform JsApi logic failed!", e);
                }
            }
        });
    }

    public abstract void performShowToast(QuavoRioOptions2 info, JSONObject object, BaseCubeJsApi.AsyncCallback<?> callback);

}
