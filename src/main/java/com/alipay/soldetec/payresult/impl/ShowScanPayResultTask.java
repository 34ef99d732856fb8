/*
 * Runs as a task that asks a ResultManager to show a scan payment result for the stored
 * InsideParams, then relays the outcome to an IGeneralCallback. run first adds the common event
 * extras to the params and then passes them to showScanResult with an InsideCallBack. Of that
 * callback, onEvent only logs, while onResult logs the success flag and posts the final callback
 * to the main looper after a 500 ms delay. The shared isDestroyed flag is checked before the
 * request starts and again when the delayed runnable fires, so a set flag suppresses either stage.
 */
package com.alipay.soldetec.payresult.impl;

import app.text.LogHelper2;

import com.alipay.dragonfly.framework.inside.api.InsideCallBack;
import com.alipay.dragonfly.framework.inside.api.ResultManager;
import com.alipay.dragonfly.framework.inside.model.InsideParams;
import com.alipay.dragonfly.framework.inside.model.InsideResult;
import com.alipay.dragonfly.framework.utils.AppUtils;
import com.alipay.dragonfly.framework.utils.FLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile2pay.general.IGeneralCallback;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class ShowScanPayResultTask extends BaseResultTask {

    public IGeneralCallback mGeneralCallback;
    public PayResultService mPayResultService;
    public ResultManager mResultManager;
    private final String TAG = ShowPayResultTask.class.getSimpleName();
    /**
     * Read at the start of run and again inside the delayed main-thread runnable; only while it is
     * false does each stage go ahead.
     */
    public AtomicBoolean isDestroyed = new AtomicBoolean(false);
    public InsideParams mInsideParams;

    public ShowScanPayResultTask(PayResultService payResultService, ResultManager resultManager, InsideParams insideParams, IGeneralCallback icallback) {
        this.mResultManager = resultManager;
        this.mGeneralCallback = icallback;
        this.mInsideParams = insideParams;
        this.mPayResultService = payResultService;
    }

    public IGeneralCallback getGeneralCallback() {
        return mGeneralCallback;
    }


    @Override
    public void run() {
        if (!isDestroyed.get()) {
            addEventCommonExt(mInsideParams);
            mResultManager.showScanResult(mInsideParams, new InsideCallBack() {
                @Override
                public void onEvent(Map map) {
                    FLog.i(TAG, "showPayResult onEvent=" + map);
                }

                @Override
                public void onResult(final InsideResult result) {
                    // result may be null here, in which case the log shows the text null instead
                    // of reading isSuccess.
                    FLog.i(TAG, "showPayResult isSuccess: " + (result != null ? LogHelper2.newBuilder("").append(result.isSuccess).toString() : "null"));
                    AppUtils.runMainLooper(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again because the 500 ms delay leaves time for the flag to
                            // change; callback then receives result exactly as delivered, which
                            // may be null.
                            if (!isDestroyed.get() && mGeneralCallback != null) {
                                callback(mGeneralCallback, result);
                            }
                        }
                    }, 500L);
                }
            });
        }
    }

    public void destroy() {

    }
}
