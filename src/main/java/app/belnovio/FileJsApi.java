/*
 * Exposes asynchronous read and save calls to script code. Each parses its JSON argument into a
 * request object, answers the callback with "{}" and stops if parsing fails, and otherwise hands a
 * Runnable to the inherited runSerially. That Runnable calls the subclass's performRead or
 * performSave with the request, the parsed JSON and a wrapped callback, and subclasses supply the
 * file work and the reply.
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

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public abstract class FileJsApi extends QuavoRioJsApi {
    public FileJsApi(JsApiEventDispatcher eventDispatcher) {
        super(eventDispatcher);
    }

    @CLJsApiAsync
    public final void read(String jsonStr, final CLJsApiCallback callback) {
        final FileReadRequest request;
        final JSONObject object;
        try {
            object = new JSONObject(jsonStr);
            request = new FileReadRequest();
            // A missing "fileName" throws JSONException here, so performRead is only reached with
            // a name present.
            request.fileName = object.getString("fileName");
        } catch (JSONException e) {
            callback.doAndReleaseCallback("{}");
            return;
        }

        // Any Throwable from performRead is rethrown from the Runnable wrapped in a
        // RuntimeException; this code does not answer the callback on that path.
        runSerially(new Runnable() {
            @Override
            public void run() {
                try {
                    performRead(request, object, new BaseCubeJsApi.AsyncCallback(callback));
                } catch (Throwable e) {
                    throw new RuntimeException("Perform JsApi logic failed!", e);
                }
            }
        });
    }

    public abstract void performRead(FileReadRequest request, JSONObject object, BaseCubeJsApi.AsyncCallback<?> callback);

    @CLJsApiAsync
    public final void save(String jsonStr, final CLJsApiCallback callback) {
        final FileSaveRequest request;
        final JSONObject object;
        try {
            object = new JSONObject(jsonStr);
            request = new FileSaveRequest();
            // Both "data" and "fileName" are required; if either is absent the call ends with the
            // "{}" reply before any save is attempted.
            request.data = object.getString("data");
            request.fileName = object.getString("fileName");
        } catch (JSONException e) {
            callback.doAndReleaseCallback("{}");
            return;
        }

        runSerially(new Runnable() {
            @Override
            public void run() {
                try {
                    performSave(request, object, new BaseCubeJsApi.AsyncCallback(callback));
                } catch (Throwable e) {
                    throw new RuntimeException("Perform JsApi logic failed!", e);
                }
            }
        });
    }

    public abstract void performSave(FileSaveRequest request, JSONObject object, BaseCubeJsApi.AsyncCallback<?> callback);

}
