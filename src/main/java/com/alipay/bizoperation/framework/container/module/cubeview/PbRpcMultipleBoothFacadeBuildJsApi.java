/*
 * Exposes PbRpcMultipleBoothFacadeBuild to the front end under the event name
 * "RpcMultipleBoothFacadeBuild". The dispatcher routes the call back to handleEvent, which passes
 * the raw parameters and the bridge context to a PbRpcMultipleBoothFacadeBuildRequest run in the
 * network thread group. The reply is left to that task.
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

/**
 * 前端调用PbRpcMultipleBoothFacadeBuild接口
 */

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public class PbRpcMultipleBoothFacadeBuildJsApi extends BaseCubeJsApi {
    public PbRpcMultipleBoothFacadeBuildJsApi(JsApiEventDispatcher dispatcher) {
        super(dispatcher);
    }

    @CLJsApiAsync
    public void PbRpcMultipleBoothFacadeBuild(String action, CLJsApiCallback callback) {
        // The event name drops the method's Pb prefix; toString returns the same string.
        dispatchEvent("RpcMultipleBoothFacadeBuild", action, callback);
    }

    @Override
    protected void handleEvent(TinyEvent event, final TinyBridgeContext context) {
        super.handleEvent(event, context);
        try {
            BioLog.i("PbRpcMultipleBoothFacadeBuild", "[handleEvent] start");
            ThreadUtils.execute(new PbRpcMultipleBoothFacadeBuildRequest(event.params, context), "PbRpcMultipleBoothFacadeBuild", GroupName.NETWORK);
            BioLog.i("PbRpcMultipleBoothFacadeBuild", "[handleEvent] end");
        } catch (Exception e) {
            // Only a failure to submit the task is answered here with sendError; once the task is
            // submitted, this method sends nothing itself.
            BioLog.e(TAG, e);
            context.sendError();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public String toString() {
        return "RpcMultipleBoothFacadeBuild";
    }
}
