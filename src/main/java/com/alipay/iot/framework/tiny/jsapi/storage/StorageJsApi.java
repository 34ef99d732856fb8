/*
 * Exposes a per-app key/value store to tiny apps through three async JS calls, each of which tags
 * the call id with its action name and hands it to the dispatcher. handleEvent then picks a branch
 * by action, checks the parameters and delegates to StorageUtils, scoping every key by the calling
 * app's id. Replies use error code 11 for missing parameters and 12 when the storage operation
 * fails.
 */
package com.alipay.iot.framework.tiny.jsapi.storage;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.tiny.api.jsapi.BaseCubeJsApi;
import com.alipay.iot.framework.tiny.api.jsapi.JsApiEventDispatcher;
import com.alipay.iot.framework.tiny.api.jsapi.TinyBridgeContext;
import com.alipay.iot.framework.tiny.api.jsapi.TinyEvent;
import com.alipay.iot.iotiny.cl.CLJsApiAsync;
import com.alipay.iot.iotiny.cl.CLJsApiCallback;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
public class StorageJsApi extends BaseCubeJsApi {
    public StorageJsApi(JsApiEventDispatcher dispatcher) {
        super(dispatcher);
    }

    /**
     * JSON parameter names read from the event; DATA is also the field name in the getStorage
     * result.
     */
    private static final String KEY = "key";
    private static final String DATA = "data";

    //api
    @CLJsApiAsync
    public void getStorage(String id, CLJsApiCallback callback) {
        dispatchEvent("getStorage", id, callback);
    }

    @CLJsApiAsync
    public void setStorage(String id, CLJsApiCallback callback) {
        dispatchEvent("setStorage", id, callback);
    }

    @CLJsApiAsync
    public void removeStorage(String id, CLJsApiCallback callback) {
        dispatchEvent("removeStorage", id, callback);
    }

    @Override
    protected void handleEvent(TinyEvent tinyEvent, TinyBridgeContext context) {
        super.handleEvent(tinyEvent, context);

        if (TextUtils.equals(tinyEvent.action, "setStorage")) {
            String key = tinyEvent.jsonParams.getString(KEY);
            String data = tinyEvent.jsonParams.getString(DATA);
            // Both key and data must be non-empty, so an empty string can never be stored; an
            // existing key is overwritten.
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(data)) {
                context.sendError(11, "invalid params");
            } else {
                if (StorageUtils.setStorage(getAppId(), key, data)) {
                    context.sendSuccess();
                } else {
                    // StorageUtils.setStorage returns false when over the size limit and also on
                    // an I/O or encryption failure, and all of these are reported with this
                    // message.
                    context.sendError(12, "max size error");
                }
            }
        } else if (TextUtils.equals(tinyEvent.action, "getStorage")) {
            String key = tinyEvent.jsonParams.getString(KEY);
            if (TextUtils.isEmpty(key)) {
                context.sendError(11, "invalid params");
            } else {
                String data = StorageUtils.getStorage(getAppId(), key);
                // A missing file and a failed decrypt both come back as null, so both are reported
                // as no match.
                if (TextUtils.isEmpty(data)) {
                    context.sendError(12, "no key match");
                } else {
                    // The success result is {"data": <stored string>}.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(DATA, data);
                    context.sendBridgeResult(jsonObject);
                }
            }
        } else if (TextUtils.equals(tinyEvent.action, "removeStorage")) {
            String key = tinyEvent.jsonParams.getString(KEY);
            if (TextUtils.isEmpty(key)) {
                context.sendError(11, "invalid params");
            } else {
                // Deleting a key that was never stored returns false and is reported as an error.
                boolean ok = StorageUtils.removeStorage(getAppId(), key);
                if (ok) {
                    context.sendSuccess();
                } else {
                    context.sendError(12, "remove error");
                }
            }
        } else {
            // An unknown action gets no reply, only a log entry.
            BioLog.e(TAG, "no action match");
        }
    }
}
