/*
 * Shows one normal payment result page through showResult and ties its lifetime to
 * PayResultService's task list. Page events go to sendCloseEvent, which closes all tracked pages
 * and destroys this task. Results reach the caller 500 ms later on the main looper. Unless
 * PayResultConfig turns it off, a 100-second watchdog sends a synthetic CLOSE if no event arrives.
 */
package com.alipay.soldetec.payresult.impl;

import com.alipay.dragonfly.framework.inside.api.InsideCallBack;
import com.alipay.dragonfly.framework.inside.api.ResultManager;
import com.alipay.dragonfly.framework.inside.model.InsideParams;
import com.alipay.dragonfly.framework.inside.model.InsideResult;
import com.alipay.dragonfly.framework.utils.AppUtils;
import com.alipay.dragonfly.framework.utils.FLog;
import com.alipay.dragonfly.payresult.module.common.PayResultConfig;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.smile2pay.general.IGeneralCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class ShowPayResultTask extends BaseResultTask {

    private final String TAG = ShowPayResultTask.class.getSimpleName();

    /**
     * Set by destroy(). Checked by run, the watchdog and the delayed result runnable, so work
     * queued before a close does nothing.
     */
    public AtomicBoolean isDestroyed = new AtomicBoolean(false);

    public ResultManager mResultManager;

    public IGeneralCallback mGeneralCallback;

    public InsideParams mInsideParams;

    public PayResultService mPayResultService;

    public ShowPayResultTask(PayResultService ctrl, ResultManager payResultManager, InsideParams insideParams, IGeneralCallback generalCallback) {
        mResultManager = payResultManager;
        mGeneralCallback = generalCallback;
        mInsideParams = insideParams;
        mPayResultService = ctrl;
    }

    /**
     * Nulls the references to the service, manager and caller, so any later step must test
     * isDestroyed before touching them.
     */
    public void destroy() {
        FLog.i(TAG, "[destroy]");
        isDestroyed.set(true);
        mResultManager = null;
        mGeneralCallback = null;
        mInsideParams = null;
        mPayResultService = null;
    }

    public IGeneralCallback getGeneralCallback() {
        return mGeneralCallback;
    }

    /**
     * If no page event arrives within 100 s, this fakes {EVENT: CLOSE}, which closes every tracked
     * page through the service.
     */
    public final Runnable mForceClearTask = new Runnable() {
        @Override
        public void run() {
            FLog.i(TAG, "[forceClearTask] isDestroyed=" + isDestroyed.get() + ",mForceClearTask=" + mForceClearTask);
            if (isDestroyed.get()) {
                return;
            }
            HashMap closeEvent = new HashMap(30);
            closeEvent.put("EVENT", "CLOSE");
            mPayResultService.sendCloseEvent(closeEvent, ShowPayResultTask.this);
        }
    };

    @Override
    public void run() {
        FLog.i(TAG, "[run] isDestroyed=" + isDestroyed.get());
        if (isDestroyed.get())
            return;
        // Read once per run so that the event handler and the watchdog posting agree on whether
        // the watchdog is in use.
        final boolean closeForceClearResultTask = PayResultConfig.getInstance().closeForceClearResultTask();
        addEventCommonExt(mInsideParams);
        mResultManager.showResult(mInsideParams, new InsideCallBack() {
            @Override
            public void onEvent(Map resEvent) {
                FLog.i(TAG, "[onEvent] onEvent=" + resEvent
                        + ",closeForceClearResultTask=" + closeForceClearResultTask
                        + ",isDestroyed=" + isDestroyed.get() + ",mForceClearTask=" + mForceClearTask);
                if (!closeForceClearResultTask) {
                    // Cancels the watchdog before the destroyed check, so even an event arriving
                    // after a close still removes it.
                    ThreadUtils.getMainHandler().removeCallbacks(mForceClearTask);
                }
                // 发送事件
                if (isDestroyed.get())
                    return;
                mPayResultService.sendCloseEvent(resEvent, ShowPayResultTask.this);
            }

            @Override
            public void onResult(final InsideResult result) {
                FLog.i(TAG, "[onResult] isSuccess=" + (result != null ? "" + result.isSuccess : "null"));
                // Dropped if a close destroyed the task during the 500 ms wait; mGeneralCallback
                // is read only after that delay.
                AppUtils.runMainLooper(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroyed.get())
                            return;
                        if (mGeneralCallback != null)
                            callback(mGeneralCallback, result);
                    }
                }, 500);
            }
        });
        if (!closeForceClearResultTask) {
            // 100 * 1000 ms is 100 s. If the manager emits an event inside showResult itself, this
            // post comes after the removal, but the watchdog then finds the task destroyed and
            // returns.
            ThreadUtils.getMainHandler().postDelayed(mForceClearTask, 100 * 1000);
        }

    }
}
