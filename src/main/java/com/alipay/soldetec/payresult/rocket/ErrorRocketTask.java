/*
 * Shows or updates the shared rocket result presentation as an "Error" page. When the presentation
 * is already showing, it reads subCode and subMsg from the params' extInfo map. Only if that
 * message is non-empty does it fire an event with a payment summary, plus any top-level sub code
 * and message; an empty message leaves the page as it is. When not showing, it sets the page type
 * and wires a callback that forwards events and answers the caller once with a fresh result. It
 * then shows and registers the presentation. Unlike the default and show tasks, it does not set
 * the event common extension.
 */
package com.alipay.soldetec.payresult.rocket;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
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
import com.alipay.zoloz.uiflow.ui.AdaptivePresentation;

import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-component-payresult", Level = "product", Product = ":iot-component-payresult")
public class ErrorRocketTask extends RocketTask {

    public ErrorRocketTask(RocketResultService payResultService, InsideParams params,
                           IGeneralCallback iGeneralCallback) {
        super(payResultService, params, iGeneralCallback);
    }

    public void run() {
        FLog.i(TAG, "[run] start");

        RocketResultPresentation rocketResultPresentation = RocketPresentationManager.getInstance()
                .getRocketResultPresentation(mAppContext, mInsideParams);
        if (((AdaptivePresentation) rocketResultPresentation).isShowing()) {
            // The summary's code and info come from extInfo, while the top-level subCode and
            // subMsg fields of InsideParams are copied separately below, so the two pairs can
            // differ.
            String subCode = mInsideParams.extInfo.get("subCode");
            String subMsg = mInsideParams.extInfo.get("subMsg");

            // Example: extInfo {subMsg: "low", subCode: "X1"} gives {pageType: "Error",
            // paymentInfo: {summary: {payerInfo: "", title: fixed title, info: "low", code:
            // "X1"}}}, plus any non-empty top-level subCode and subMsg.
            if (!TextUtils.isEmpty(subMsg)) {
                JSONObject summary = new JSONObject();
                summary.put("payerInfo", "");
                summary.put("title", "支付失败");
                summary.put("info", subMsg);
                summary.put("code", subCode);

                JSONObject paymentInfoJo = new JSONObject();
                paymentInfoJo.put("summary", summary);

                JSONObject params = new JSONObject();
                params.put("pageType", "Error");
                params.put("paymentInfo", paymentInfoJo);
                if (mInsideParams != null) {
                    if (!TextUtils.isEmpty(mInsideParams.subCode)) {
                        params.put("subCode", mInsideParams.subCode);
                    }

                    if (!TextUtils.isEmpty(mInsideParams.subMsg)) {
                        params.put("subMsg", mInsideParams.subMsg);
                    }
                }

                synchronized (synObj) {
                    rocketResultPresentation.fireEvent(params);
                }
            } else {
                // In this branch the page is not updated and nothing is sent to the caller's
                // callback.
                FLog.i(TAG, "errorMsg is empty");
            }
        } else {
            // Reached when no presentation is showing yet, so the page type and callback must be
            // set before show is called.
            rocketResultPresentation.setPageType("Error");
            rocketResultPresentation.setRocketResultCallback(new RocketResultCallback() {
                @Override
                public void onEvent(Map params) {
                    ErrorRocketTask.this.sendEvent(params, mGeneralCallback);
                }

                @Override
                public void onResponse(GeneralResponse generalResponse) {
                    // The page's response is discarded; the caller receives a fresh InsideResult,
                    // after which onDestroy clears this task's references.
                    InsideResult result = new InsideResult();

                    ErrorRocketTask.this.callback(mGeneralCallback, result);
                    ErrorRocketTask.this.onDestroy();
                }
            });
            try {
                synchronized (synObj) {
                    rocketResultPresentation.show();
                }
            } catch (Throwable e) {
                // A failed show is reported with Q30212, yet the presentation is still registered
                // with the manager.
                FLog.e(TAG, e);
                PaySpmReportUtils.reportException(QCode.Q30212, QCode.Q30212_VALUE);
            }
            RocketPresentationManager.getInstance().addPresentation(rocketResultPresentation);
        }
    }
}
