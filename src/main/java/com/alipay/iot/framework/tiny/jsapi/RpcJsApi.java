/*
 * Bridges a mini-program "rpc" call to H5RpcRequest, which runs on a NETWORK-group thread. Before
 * each call, handleEvent builds a fresh header map and adds the payTraceId read from the logging
 * context's biz-extern parameters, if one is set. getBizExternValue does that lookup and falls
 * back to an empty string when the context or its parameters are missing.
 */
package com.alipay.iot.framework.tiny.jsapi;

import android.text.TextUtils;

import com.alipay.iot.framework.tiny.api.jsapi.BaseCubeJsApi;
import com.alipay.iot.framework.tiny.api.jsapi.JsApiEventDispatcher;
import com.alipay.iot.framework.tiny.api.jsapi.TinyBridgeContext;
import com.alipay.iot.framework.tiny.api.jsapi.TinyEvent;
import com.alipay.iot.framework.tiny.rpc.H5RpcRequest;
import com.alipay.iot.iotiny.cl.CLJsApiAsync;
import com.alipay.iot.iotiny.cl.CLJsApiCallback;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.common.logging.api.LogContext;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.threadpool.GroupName;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
public class RpcJsApi extends BaseCubeJsApi {

    /**
     * Reassigned to a new map on every event, so each H5RpcRequest keeps the map built for its own
     * call.
     */
    private Map<String, String> rpcHeader;

    /**
     * Used both as the key looked up in the biz-extern parameters and as the header name sent with
     * the RPC.
     */
    public static final String PAY_TRACE_ID = "payTraceId";

    @CLJsApiAsync
    public void rpc(String params, CLJsApiCallback callback) {
        dispatchEvent("rpc", params, callback);
    }

    public RpcJsApi(JsApiEventDispatcher dispatcher) {
        super(dispatcher);
    }

    /**
     * An empty or null trace id is skipped, so the header is present only when a real value
     * exists.
     */
    private void addPayTraceId(Map<String, String> rpcHeader) {
        String payTraceId = getBizExternValue(PAY_TRACE_ID);
        if (rpcHeader != null && !TextUtils.isEmpty(payTraceId)) {
            rpcHeader.put(PAY_TRACE_ID, payTraceId);
        }
        BioLog.i(TAG, "[addPayTraceId] payTraceId=" + payTraceId + ",rpcHeader=" + rpcHeader);
    }

    /**
     * get biz-extern field param value
     *
     * @return String
     */
    public String getBizExternValue(String key) {
        // The result stays "" when no log context or extern map exists. It is null when the map
        // exists but lacks the key, which is why callers test with TextUtils.isEmpty.
        String value = "";
        LogContext logContext = LoggerFactory.getLogContext();
        if (logContext != null) {
            Object externObj = logContext.getBizExternParams();
            if (externObj != null) {
                // The extern parameters are treated as a string-to-string map without any check.
                Map<String, String> extern = (Map<String, String>) externObj;
                value = extern.get(key);
                BioLog.i(TAG, "[getBizExternValue] key=" + key + ",value=" + value);
            } else {
                BioLog.i(TAG, "[getBizExternValue] extern is null");
            }
        } else {
            BioLog.i(TAG, "[getBizExternValue] logContext is null");
        }
        return value;
    }

    @Override
    public String toString() {
        return "rpc";
    }

    @Override
    protected void handleEvent(TinyEvent event, TinyBridgeContext context) {
        super.handleEvent(event, context);
        try {
            rpcHeader = new HashMap<>();
            addPayTraceId(rpcHeader);
            // event.params is passed as the raw string, and H5RpcRequest receives the context so
            // it can reply to the caller itself.
            ThreadUtils.execute(new H5RpcRequest(event.params, context, rpcHeader), "TinyRpcJsApi", GroupName.NETWORK);
        } catch (Exception e) {
            BioLog.e(TAG, e);
            // Reached only if building the headers or scheduling the task throws; errors inside
            // the request are left to H5RpcRequest.
            context.sendError();
        }
    }

    /**
     * Kept only for callers of the old signature. It logs the map and ignores it, since headers
     * are rebuilt per call in handleEvent.
     */
    @Deprecated
    public void addRpcHeader(final Map<String, String> header) {
        BioLog.d(TAG, "addRpcHeader(final Map<String, String> header)" + header);
    }

    @Override
    public void destroy() {
        super.destroy();
    }

}
