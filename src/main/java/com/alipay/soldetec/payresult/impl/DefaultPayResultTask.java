/*
 * Shows the default result page for a payment and relays what it reports. When run, it first tags
 * reporting events from mInsideParams and then asks the ResultManager to show the page. Results
 * and events from the page are rescheduled with a 20 ms delay. They are then delivered first to
 * the caller's IGeneralCallback and then to PayResultService. If mResultManager is null, run does
 * nothing and neither receiver is notified.
 */
package com.alipay.soldetec.payresult.impl;

import com.alipay.dragonfly.framework.inside.api.InsideCallBack;
import com.alipay.dragonfly.framework.inside.api.ResultManager;
import com.alipay.dragonfly.framework.inside.model.InsideParams;
import com.alipay.dragonfly.framework.inside.model.InsideResult;
import com.alipay.dragonfly.framework.utils.AppUtils;
import com.alipay.dragonfly.framework.utils.FLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.smile2pay.general.IGeneralCallback;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-payresult",
        ExportJarName = "unknown",
        Level = "product",
        Product = ":iot-component-payresult")
public class DefaultPayResultTask extends BaseResultTask {

    /**
     * This private TAG hides the base field only in this class, so helper methods from the base
     * still log under the base name.
     */
    private final String TAG = DefaultPayResultTask.class.getSimpleName();

    public ResultManager mResultManager;
    public IGeneralCallback mGeneralCallback;
    public InsideParams mInsideParams;
    public PayResultService mPayResultService;

    public DefaultPayResultTask(PayResultService payResultService, ResultManager resultManager,
                                InsideParams insideParams, IGeneralCallback iGeneralCallback) {
        this.mResultManager = resultManager;
        this.mGeneralCallback = iGeneralCallback;
        this.mInsideParams = insideParams;
        this.mPayResultService = payResultService;
    }

    @Override
    public void run() {
        if (mResultManager != null) {
            // Runs before showDefaultResult, so a payTraceId generated when bizId and payTraceId
            // are empty is already set in the params the page receives.
            addEventCommonExt(mInsideParams);
            mResultManager.showDefaultResult(mInsideParams, new InsideCallBack() {
                @Override
                public void onResult(final InsideResult result) {
                    FLog.i(TAG, "showDefaultResult isSuccess: " + (result == null ? "null" : "" + result.isSuccess));
                    // The result is not handled inline. It is passed to AppUtils.runMainLooper
                    // with a delay of 20 before being delivered.
                    AppUtils.runMainLooper(new Runnable() {
                        @Override
                        public void run() {
                            // callback turns a null result into a failed Q1220 response, so the
                            // caller is answered even without a result.
                            callback(mGeneralCallback, result);
                            mPayResultService.sendCallback(result, null);
                        }
                    }, 20);

                }

                @Override
                public void onEvent(final Map map) {
                    FLog.i(TAG, "showDefaultResult onEvent=" + map);
                    // Handler.postDelayed runs the delivery on the handler's thread no sooner than
                    // 20 ms later, keeping it off the thread that reported the event.
                    ThreadUtils.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendEvent(map, mGeneralCallback);
                            mPayResultService.sendCloseEvent(map, null);
                        }
                    }, 20);

                }

            });
        }
    }
}
