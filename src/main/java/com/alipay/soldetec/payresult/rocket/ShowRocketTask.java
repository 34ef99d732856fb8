/*
 * Shows the shared rocket result presentation as a "Success" page on every run, without checking
 * whether it is already showing. It records the event common extension at construction and
 * installs a callback that relays page events to the caller. When the page answers, the callback
 * copies its success flag, sub code and sub message into an InsideResult, delivers it, and clears
 * the task's references. If show fails, the failure is reported and the presentation is still
 * registered with the manager.
 */
package com.alipay.soldetec.payresult.rocket;

import com.alipay.dragonfly.framework.inside.model.InsideParams;
import com.alipay.dragonfly.framework.inside.model.InsideResult;
import com.alipay.dragonfly.framework.utils.FLog;
import com.alipay.dragonfly.payresult.QCode;
import com.alipay.dragonfly.payresult.module.rocket.RocketPresentationManager;
import com.alipay.dragonfly.payresult.module.rocket.RocketResultCallback;
import com.alipay.dragonfly.payresult.module.rocket.RocketResultPresentation;
import com.alipay.dragonfly.payresult.utils.PaySpmReportUtils;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile2pay.general.GeneralResponse;
import com.alipay.zoloz.smile2pay.general.IGeneralCallback;

import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-component-payresult", Level = "product", Product = ":iot-component-payresult")
public class ShowRocketTask extends RocketTask {

    public ShowRocketTask(RocketResultService payResultService, InsideParams params, IGeneralCallback iGeneralCallback) {
        super(payResultService, params, iGeneralCallback);
        addEventCommonExt(mInsideParams);
    }

    public void run() {
        FLog.i(TAG, "[run] start");

        RocketResultPresentation rocketResultPresentation = RocketPresentationManager.getInstance().
                getRocketResultPresentation(mAppContext, mInsideParams);

        rocketResultPresentation.setPageType("Success");
        rocketResultPresentation.setRocketResultCallback(new RocketResultCallback() {
            @Override
            public void onEvent(Map params) {
                ShowRocketTask.this.sendEvent(params, mGeneralCallback);
            }

            @Override
            public void onResponse(GeneralResponse generalResponse) {
                InsideResult result = new InsideResult();

                // A null response leaves the InsideResult with its default fields; because the
                // result itself is non-null, callback passes them on rather than building the
                // Q1220 failure.
                if (generalResponse != null) {
                    result.isSuccess = generalResponse.isSuccess();
                    result.subCode = generalResponse.getSubCode();
                    result.subMsg = generalResponse.getSubMsg();
                }

                ShowRocketTask.this.callback(mGeneralCallback, result);
                // Runs after callback, so later page events find mGeneralCallback null and are
                // dropped.
                ShowRocketTask.this.onDestroy();
            }
        });
        try {
            // Same static lock as the other tasks' show and fireEvent calls.
            synchronized (synObj) {
                rocketResultPresentation.show();
            }
        } catch (Throwable e) {
            FLog.e(TAG, e);
            PaySpmReportUtils.reportException(QCode.Q30212, QCode.Q30212_VALUE);
        }
        RocketPresentationManager.getInstance().addPresentation(rocketResultPresentation);
    }
}
