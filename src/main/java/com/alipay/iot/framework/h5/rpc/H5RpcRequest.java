/*
 * Reads the page's rpc parameters from an H5Event and makes the call through H5RpcHelper.rpcCall
 * with the stored RPC header map. The outcome goes back through H5BridgeContext.sendBridgeResult:
 * the response wrapped as JSON on success, or an error object built by sendError on failure.
 * Failures are caught inside run instead of escaping from it.
 */
package com.alipay.iot.framework.h5.rpc;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs the "rpc" call of a page: {operationType, requestData, headers, type ("json"/"pb"),
 * httpGet, timeout (s), getResponse} → H5RpcHelper → {resData[, header]} or {error: -1,
 * errorCode, errorMessage} to the page.
 */
@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "unknown", Level = "container", Product = "容器")
public class H5RpcRequest implements Runnable {
    public static final String TAG = "H5RpcRequest";

    private final H5Event mEvent;
    private final H5BridgeContext mContext;
    private final Map<String, String> mRpcHeader;

    public H5RpcRequest(H5Event event, H5BridgeContext context, Map<String, String> rpcHeader) {
        this.mEvent = event;
        this.mContext = context;
        this.mRpcHeader = rpcHeader;
    }

    @Override
    public void run() {
        JSONObject param = mEvent.getParam();
        String operationType = H5Utils.getString(param, "operationType");
        // A missing or empty operationType is rejected before any call is made.
        if (TextUtils.isEmpty(operationType)) {
            JSONObject result = new JSONObject();
            result.put("errorMessage", "operationType is empty");
            sendError(result);
            return;
        }
        String type = H5Utils.getString(param, "type", "json");
        boolean isPBFormat = H5RpcHelper.isPbFormat(type);
        String requestData;
        // For pb, requestData is read as a string. Otherwise it is read as a JSON array and
        // serialized back to text, and a missing value leaves it null.
        if (isPBFormat) {
            requestData = H5Utils.getString(param, "requestData", null);
        } else {
            JSONArray data = H5Utils.getJSONArray(param, "requestData", null);
            requestData = data == null ? null : data.toJSONString();
        }
        boolean httpGet = H5Utils.getBoolean(param, "httpGet", false);
        boolean getResponse = H5Utils.getBoolean(param, "getResponse", false);
        int timeout = H5Utils.getInt(param, "timeout", 0);
        JSONObject headers = H5Utils.getJSONObject(param, "headers", null);
        try {
            H5Response response = H5RpcHelper.rpcCall(operationType, requestData, mRpcHeader, !httpGet, headers,
                    false, mEvent.getH5page(), timeout, type, false, -1);
            String text = response.getResponse();
            // pb responses are never parsed. For json, text that parses to an object becomes the
            // result itself.
            JSONObject result = isPBFormat ? null : H5Utils.parseObject(text);
            // With no parsed object, the text is wrapped as {resData: text}. A parsed object is
            // wrapped only when getResponse is set, so {"a":1} is sent as is without it and as
            // {resData:{"a":1}} with it.
            if (result == null) {
                result = new JSONObject();
                result.put("resData", text);
            } else if (getResponse) {
                JSONObject wrapped = new JSONObject();
                wrapped.put("resData", result);
                result = wrapped;
            }
            if (getResponse && response.getHeaders() != null) {
                // Headers are added only when getResponse is true, and they are copied into a new
                // map before being wrapped.
                result.put("header", new JSONObject(new HashMap<String, Object>(response.getHeaders())));
            }
            mContext.sendBridgeResult(result);
        } catch (RpcException e) {
            H5Log.e(TAG, "rpc " + operationType + " failed", e);
            JSONObject result = new JSONObject();
            // An RpcException keeps its own code. Any other throwable is reported with code "10"
            // and its toString as the message.
            result.put("errorCode", e.getCode());
            result.put("errorMessage", e.getMessage());
            sendError(result);
        } catch (Throwable t) {
            H5Log.e(TAG, "rpc " + operationType + " failed", t);
            JSONObject result = new JSONObject();
            result.put("errorCode", "10");
            result.put("errorMessage", t.toString());
            sendError(result);
        }
    }

    private void sendError(JSONObject result) {
        // Every error object gets error set to -1, next to whatever fields the caller already put
        // in.
        result.put("error", -1);
        mContext.sendBridgeResult(result);
    }
}
