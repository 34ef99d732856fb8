/*
 * Shows an error result page using the subCode and subMsg read from params when the task is built.
 * When the page returns, the result's subCode and subMsg are replaced with the values from params,
 * so the caller receives the original error code. The response and events are delivered directly
 * on the thread that reports them, first to the IGeneralCallback and then to PayResultService.
 * Unlike the default task, no reporting tags are set and nothing is delayed.
 */
package com.alipay.soldetec.payresult.impl;

import com.alipay.dragonfly.framework.inside.api.InsideCallBack;
import com.alipay.dragonfly.framework.inside.api.ResultManager;
import com.alipay.dragonfly.framework.inside.model.InsideParams;
import com.alipay.dragonfly.framework.inside.model.InsideResult;
import com.alipay.dragonfly.framework.utils.FLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile2pay.general.IGeneralCallback;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-payresult",
        ExportJarName = "unknown",
        Level = "product",
        Product = ":iot-component-payresult")
public class ErrorPayResultTask extends BaseResultTask {

    private final String TAG = ErrorPayResultTask.class.getSimpleName();

    public ResultManager mResultManager;
    public IGeneralCallback mGeneralCallback;
    public InsideParams mInsideParams;
    public PayResultService mPayResultService;

    public String code, errorMsg;
    public Map params;

    public ErrorPayResultTask(PayResultService payResultService, ResultManager resultManger, Map params,
                              InsideParams mInsideParams, IGeneralCallback iGeneralCallback) {
        this.mResultManager = resultManger;
        this.mGeneralCallback = iGeneralCallback;
        this.mInsideParams = mInsideParams;
        // With null params, code and errorMsg stay null and are passed to showErrorResult as they
        // are. A value that is not a String fails the cast here.
        if (params != null) {
            code = (String) params.get("subCode");
            errorMsg = (String) params.get("subMsg");
        }
        this.params = params;
        this.mPayResultService = payResultService;
    }

    @Override
    public void run() {
        if (mResultManager != null) {
            mResultManager.showErrorResult(code, errorMsg, mInsideParams, new InsideCallBack() {
                @Override
                public void onResult(final InsideResult result) {
                    // Both fields are overwritten whenever params exists, so a missing key sets
                    // the field to null.
                    if (params != null) {
                        result.subCode = (String) params.get("subCode");
                        result.subMsg = (String) params.get("subMsg");
                    }
                    // Same order as the default task: the caller's callback is notified first,
                    // then PayResultService.
                    callback(mGeneralCallback, result);
                    mPayResultService.sendCallback(result, null);
                }

                @Override
                public void onEvent(Map map) {
                    FLog.i(TAG, "showErrorResult onEvent=" + map);
                    sendEvent(map, mGeneralCallback);
                    mPayResultService.sendCloseEvent(map, null);
                }
            });
        }
    }
}
