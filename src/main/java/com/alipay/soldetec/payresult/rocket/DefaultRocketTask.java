/*
 * Shows or updates the shared rocket result presentation with the "Default" page type. If the
 * presentation returned by the manager is already showing, the task only pushes a JSON event with
 * the page type and any sub code and message. Otherwise it sets the page type and installs a
 * callback that relays page events and the final response back to the caller. It then shows the
 * presentation under the shared lock and registers it with the manager. The constructor records
 * the event common extension for reporting before run is posted.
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
public class DefaultRocketTask extends RocketTask {

    public DefaultRocketTask(RocketResultService payResultService, InsideParams params, IGeneralCallback iGeneralCallback) {
        super(payResultService, params, iGeneralCallback);
        // Runs at construction so the reporting extension is in place before the task reaches the
        // looper; it may also write a newly generated payTraceId into mInsideParams.
        addEventCommonExt(mInsideParams);
    }

    /**
     * Builds a failure response from the given sub code and message with no extra map; any
     * throwable from the callback is logged instead of propagated.
     */
    private void sendError(String subCode, String subMsg) {
        GeneralResponse generalResponse = new GeneralResponse(false, subCode, subMsg, null);
        try {
            mGeneralCallback.onResponse(generalResponse);
        } catch (Throwable e) {
            FLog.e(TAG, e);
        }
    }

    public void run() {
        FLog.i(TAG, "[run] start");

        RocketResultPresentation rocketResultPresentation = RocketPresentationManager.getInstance()
                .getRocketResultPresentation(mAppContext, mInsideParams);
        // The cast exposes isShowing, which decides between updating the presentation in place and
        // configuring and showing it fresh.
        if (((AdaptivePresentation) rocketResultPresentation).isShowing()) {
            JSONObject params = new JSONObject();
            params.put("pageType", "Default");
            // Only non-empty sub code and sub message are added, so an InsideParams without them
            // yields an event holding just pageType "Default".
            if (mInsideParams != null) {
                if (!TextUtils.isEmpty(mInsideParams.subCode)) {
                    params.put("subCode", mInsideParams.subCode);
                }

                if (!TextUtils.isEmpty(mInsideParams.subMsg)) {
                    params.put("subMsg", mInsideParams.subMsg);
                }
            }

            // fireEvent and show both hold the static synObj shared by every rocket task, so this
            // update cannot overlap another task's locked show or fireEvent.
            synchronized (synObj) {
                rocketResultPresentation.fireEvent(params);
            }
        } else {
            rocketResultPresentation.setPageType("Default");
            rocketResultPresentation.setRocketResultCallback(new RocketResultCallback() {
                @Override
                public void onEvent(Map params) {
                    DefaultRocketTask.this.sendEvent(params, mGeneralCallback);
                }

                @Override
                public void onResponse(GeneralResponse generalResponse) {
                    // The page's response is ignored: the caller gets a fresh InsideResult, and
                    // onDestroy then drops the callback and params so later page events from this
                    // presentation are not forwarded.
                    InsideResult result = new InsideResult();

                    DefaultRocketTask.this.callback(mGeneralCallback, result);
                    DefaultRocketTask.this.onDestroy();
                }
            });
            try {
                synchronized (synObj) {
                    rocketResultPresentation.show();
                }
            } catch (Throwable e) {
                // A failed show is logged and reported with code Q30212, but the presentation is
                // still added to the manager below.
                FLog.e(TAG, e);
                PaySpmReportUtils.reportException(QCode.Q30212, QCode.Q30212_VALUE);
            }
            RocketPresentationManager.getInstance().addPresentation(rocketResultPresentation);
        }

    }
}
