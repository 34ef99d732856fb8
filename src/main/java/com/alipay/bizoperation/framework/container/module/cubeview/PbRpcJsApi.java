/*
 * Exposes pbRpc to the front end. The dispatcher routes the call back to handleEvent, which passes
 * the raw parameter string, the bridge context and the current header map to a PayResultRpcRequest
 * run in the network thread group. The bridge thread returns before the RPC finishes, and the
 * reply comes later from the worker.
 */
package com.alipay.bizoperation.framework.container.module.cubeview;

import com.alipay.iot.framework.tiny.api.jsapi.BaseCubeJsApi;
import com.alipay.iot.framework.tiny.api.jsapi.JsApiEventDispatcher;
import com.alipay.iot.framework.tiny.api.jsapi.TinyBridgeContext;
import com.alipay.iot.framework.tiny.api.jsapi.TinyEvent;
import com.alipay.iot.iotiny.cl.CLJsApiAsync;
import com.alipay.iot.iotiny.cl.CLJsApiCallback;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.threadpool.GroupName;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.Map;

/**
 * 前端调用PbRpc接口
 */
@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public class PbRpcJsApi extends BaseCubeJsApi {
    /**
     * Passed to each request started after addRpcHeader. Each call replaces the map rather than
     * merging into it, and destroy clears it.
     */
    private Map<String, String> rpcHeader;

    public PbRpcJsApi(JsApiEventDispatcher dispatcher) {
        super(dispatcher);
    }

    @CLJsApiAsync
    public void pbRpc(String action, CLJsApiCallback callback) {
        dispatchEvent("pbRpc", action, callback);
    }

    @Override
    protected void handleEvent(TinyEvent event, final TinyBridgeContext context) {
        super.handleEvent(event, context);
        try {

            BioLog.i("PayResultRpcRequest", "[handleEvent] start");
            ThreadUtils.execute(new PayResultRpcRequest(event.params, context, rpcHeader),"TinyBbRpcJsApi", GroupName.NETWORK);
            BioLog.i("PayResultRpcRequest", "[handleEvent] end");
        } catch (Exception e) {
            BioLog.e(TAG, e);
            context.sendError();
        }
    }

    public void addRpcHeader(Map<String, String> header) {
        BioLog.d(TAG, "addRpcHeader(final Map<String, String> header)" + header);
        rpcHeader = header;
    }

    @Override
    public void destroy() {
        super.destroy();
        rpcHeader = null;
    }

    @Override
    public String toString() {
        return "pbRpc";
    }
}
