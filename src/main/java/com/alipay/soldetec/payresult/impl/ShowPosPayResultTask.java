/*
 * Drives one POS result page through showPosResult after PayResultService posts it to the main
 * looper. Both page events and the final result reach the caller 20 ms later on the main handler.
 * Its own events do not remove it from the service's POS list.
 */
package com.alipay.soldetec.payresult.impl;

import com.alipay.dragonfly.framework.inside.api.InsideCallBack;
import com.alipay.dragonfly.framework.inside.api.ResultManager;
import com.alipay.dragonfly.framework.inside.model.InsideResult;
import com.alipay.dragonfly.framework.inside.model.ThirdInsideParams;
import com.alipay.dragonfly.framework.utils.AppUtils;
import com.alipay.dragonfly.framework.utils.FLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.smile2pay.general.IGeneralCallback;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Shows one POS result page through showPosResult. It has no watchdog; the service keeps it in
 * its POS list until a push closes it.
 */
@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class ShowPosPayResultTask extends BaseResultTask {

    private final String TAG = ShowPosPayResultTask.class.getSimpleName();

    public AtomicBoolean isDestroyed = new AtomicBoolean(false);

    public ResultManager mResultManager;

    public IGeneralCallback mGeneralCallback;

    public ThirdInsideParams mInsideParams;

    public PayResultService mPayResultService;

    public ShowPosPayResultTask(PayResultService ctrl, ResultManager payResultManager, ThirdInsideParams insideParams, IGeneralCallback generalCallback) {
        mResultManager = payResultManager;
        mGeneralCallback = generalCallback;
        mInsideParams = insideParams;
        mPayResultService = ctrl;
    }

    /**
     * Called by sendPosCloseEvent right after the close event has gone to this task's callback.
     */
    public void destroy() {
        isDestroyed.set(true);
        mResultManager = null;
        mGeneralCallback = null;
        mInsideParams = null;
        mPayResultService = null;
        FLog.i(TAG, "destroy " + this);
    }

    public IGeneralCallback getGeneralCallback() {
        return mGeneralCallback;
    }

    @Override
    public void run() {
        // Returns early when a push closed the task before the main looper ran it.
        if (isDestroyed.get())
            return;
        addEventCommonExt(mInsideParams);
        mResultManager.showPosResult(mInsideParams, new InsideCallBack() {
            @Override
            public void onEvent(final Map resEvent) {
                // The flag is read only for the log. Forwarding happens 20 ms later and passes
                // whatever mGeneralCallback holds at that moment.
                boolean destroyed = isDestroyed.get();
                FLog.i(TAG, "showPayResult onEvent=" + resEvent + "; destroyed=" + destroyed);
                ThreadUtils.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendEvent(resEvent, mGeneralCallback);
                    }
                }, 20);
            }

            @Override
            public void onResult(final InsideResult result) {
                // After 20 ms on the main looper, the result is sent only if the task is not
                // destroyed and still has a callback.
                AppUtils.runMainLooper(new Runnable() {
                    @Override
                    public void run() {
                        boolean destroyed = isDestroyed.get();
                        FLog.i(TAG, "showPayResult isSuccess: " + (result != null ? "" + result.isSuccess : "null; destroyed=" + destroyed));
                        if (destroyed)
                            return;
                        if (mGeneralCallback != null)
                            callback(mGeneralCallback, result);
                    }
                }, 20);
            }
        });
    }
}
