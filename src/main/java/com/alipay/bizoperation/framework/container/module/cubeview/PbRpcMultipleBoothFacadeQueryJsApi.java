/*
 * Exposes the "PbRpcMultipleBoothFacadeQuery" JS API. The async entry point hands the raw params
 * and callback to the event dispatcher under that name. handleEvent then queues a
 * PbRpcMultipleBoothFacadeQueryRequest on the network thread group, and that request later replies
 * through the TinyBridgeContext.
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

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public class PbRpcMultipleBoothFacadeQueryJsApi extends BaseCubeJsApi {
    /**
     * Serves as event name, log tag and toString value, so a rename changes all three.
     */
    static final String JS_API_NAME = "PbRpcMultipleBoothFacadeQuery";

    public PbRpcMultipleBoothFacadeQueryJsApi(JsApiEventDispatcher jsApiEventDispatcher) {
        super(jsApiEventDispatcher);
    }

    @CLJsApiAsync
    public void PbRpcMultipleBoothFacadeQuery(String params, CLJsApiCallback clJsApiCallback) {
        dispatchEvent(JS_API_NAME, params, clJsApiCallback);
    }

    @Override
    protected void handleEvent(TinyEvent tinyEvent, TinyBridgeContext tinyBridgeContext) {
        super.handleEvent(tinyEvent, tinyBridgeContext);
        try {
            BioLog.i(JS_API_NAME, "[handleEvent] start");
            // The task is queued rather than run inline, so handleEvent returns before the RPC
            // starts, and the reply comes from the request's run.
            ThreadUtils.execute(new PbRpcMultipleBoothFacadeQueryRequest(tinyEvent.params, tinyBridgeContext),
                    JS_API_NAME, GroupName.NETWORK);
            BioLog.i(JS_API_NAME, "[handleEvent] end");
        } catch (Exception exception) {
            // Only a failure to queue the task lands here; errors inside the task are reported by
            // the request itself.
            BioLog.e(TAG, exception);
            tinyBridgeContext.sendError();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public String toString() {
        return JS_API_NAME;
    }
}
