/*
 * Closes the result page when run. It looks up ResultManager from ServiceManager and passes it to
 * closeResult, which sends a close request with enableZolozCancel set to false. Each event map
 * that the close emits is forwarded to the caller's IGeneralCallback through sendEvent. The close
 * result itself is not passed on, so the caller receives events and no GeneralResponse.
 */
package com.alipay.soldetec.payresult.impl;

import com.alipay.dragonfly.framework.inside.api.InsideCallBack;
import com.alipay.dragonfly.framework.inside.api.ResultManager;
import com.alipay.dragonfly.framework.inside.model.InsideCloseParams;
import com.alipay.dragonfly.framework.inside.model.InsideResult;
import com.alipay.dragonfly.framework.utils.FLog;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile2pay.general.IGeneralCallback;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-payresult",
        ExportJarName = "unknown",
        Level = "product",
        Product = ":iot-component-payresult")
public class CancelPayResultTask extends BaseResultTask {

    public IGeneralCallback iGeneralCallback;
    public Map params = null;
    public PayResultService payResultService;

    public CancelPayResultTask(PayResultService payResultService, Map map, IGeneralCallback iGeneralCallback) {
        this.iGeneralCallback = iGeneralCallback;
        this.params = map;
        this.payResultService = payResultService;
    }

    /**
     * Takes the manager and callback as arguments instead of reading the fields, so run decides
     * what is used. A null manager is logged and no close is sent.
     */
    public void closeResult(ResultManager resultManager,
                            Map params,
                            final IGeneralCallback iGeneralCallback) {

        FLog.i(TAG, "closeResult() params=" + params);
        if (resultManager != null) {
            //closeResult
            InsideCloseParams insideCloseParams = new InsideCloseParams();
            insideCloseParams.enableZolozCancel = false;
            resultManager.closeResult(insideCloseParams, new InsideCallBack() {
                // The close outcome is dropped on purpose, so no response from it reaches the
                // caller's callback.
                @Override
                public void onResult(InsideResult result) {

                }

                @Override
                public void onEvent(Map map) {
                    FLog.i(TAG, "closeResult onEvent=" + map);
                    sendEvent(map, iGeneralCallback);
                }
            });
        } else {
            FLog.e(TAG, "showNewDefaultResult(InsideParams params, InsideCallBack callback) mResultManager=null");
        }
    }


    @Override
    public void run() {
        // The service is looked up again on each run and may be null; closeResult handles that
        // case.
        final ResultManager resultManager = ServiceManager.getInstance().getService(ResultManager.class);
        closeResult(resultManager, this.params, this.iGeneralCallback);
    }
}
