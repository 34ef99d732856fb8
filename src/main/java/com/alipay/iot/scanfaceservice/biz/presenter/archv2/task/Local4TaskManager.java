/*
 * Delays a local fallback for a face-verify flow: local4CheckFlow schedules a runnable on the
 * presenter's worker thread, and if nothing cancels it within mLocal4ResultHoldTime it generates
 * the mobile4 result locally. All state lives in each flow's local4TaskData, shared by the
 * scheduling code, the runnable, canBlockOnUploadSuccess and reset. The last two and the
 * runnable's flag step lock on that object, so an upload success either cancels the pending
 * runnable or, once the fallback has begun, is told to skip its request. initLocal4CheckConfig
 * should run first so the delay is set.
 */
package com.alipay.iot.scanfaceservice.biz.presenter.archv2.task;

import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.iot.scanfaceservice.biz.presenter.archv2.ZFaceBasePresenter;
import com.alipay.iot.scanfaceservice.biz.presenter.archv2.ZFacePresenter;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.pelsafen.face.FeatureVerifyResult;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceData;

import java.util.HashMap;
import java.util.Map;

/**
 * 置4位流程：延时等待远端结果，超时后走本地4位校验
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product",
        Product = "业务组件")
public class Local4TaskManager {

    private static final String TAG = Local4TaskManager.class.getSimpleName();

    public static final String KEY_LOCAL4CHECK_TIMER_DURATION = "local4CheckTimerDuration";

    /**
     * One instance serves every flow because the class keeps no per-flow fields of its own.
     */
    public static final Local4TaskManager INSTANCE = new Local4TaskManager();

    public static Local4TaskManager getInstance() {
        return INSTANCE;
    }

    /**
     * 取消待执行的 mLocal4CheckFlowRunnable
     */
    public final void cancelLocal4CheckFlow(ZFaceFlowData zFaceFlowData) {
        Local4TaskData local4TaskData = zFaceFlowData.local4TaskData;
        // Clearing the field after cancelling lets a runnable that has already started find, under
        // the lock, that it is no longer current and return.
        if (local4TaskData.mLocal4CheckFlowRunnable != null) {
            BioLog.d(TAG, "cancel local4CheckFlowRunnable");
            ThreadUtils.cancelExecuteTask(local4TaskData.mLocal4CheckFlowRunnable, true);
            local4TaskData.mLocal4CheckFlowRunnable = null;
        }
    }

    /**
     * 如果已经走置4位流程就不请求：false表示要请求，true表示不需要请求
     */
    public boolean canBlockOnUploadSuccess(ZFaceFlowData zFaceFlowData) {
        synchronized (zFaceFlowData.local4TaskData) {
            // Once the flag is set, the runnable has committed to the local result. Otherwise the
            // pending runnable is cancelled while the lock is still held, so it cannot set the
            // flag between this check and the cancel.
            if (zFaceFlowData.local4TaskData.mIsInLocal4CheckFlow.get()) {
                BioLog.d(TAG, "onUploadSuccess, ignored. local4CheckFlow is true");
                return true;
            }

            cancelLocal4CheckFlow(zFaceFlowData);
            return false;
        }
    }

    public void initLocal4CheckConfig(ZFaceFlowData zFaceFlowData) {
        Local4TaskData local4TaskData = zFaceFlowData.local4TaskData;
        // Defaults to 4000 ms and caps at 10000, so a configured 15000 becomes 10000. There is no
        // lower bound, so 0 or a negative value passes through unchanged.
        local4TaskData.mLocal4ResultHoldTime = BizConfig.getInstance().getConfig(
                "business", KEY_LOCAL4CHECK_TIMER_DURATION, 4000).intValue();
        if (local4TaskData.mLocal4ResultHoldTime > 10000) {
            local4TaskData.mLocal4ResultHoldTime = 10000;
        }

        BioLog.d(TAG, "initLocal4CheckConfig, mLocal4ResultHoldTime = " + local4TaskData.mLocal4ResultHoldTime);
    }

    /**
     * do nothing now, wait for server result
     */
    public void local4CheckFlow(final PelsafenFaceData data, final ZFaceFlowData zFaceFlowData) {
        // Drops any earlier runnable so that at most one fallback is pending per flow.
        cancelLocal4CheckFlow(zFaceFlowData);

        final Local4TaskData local4TaskData = zFaceFlowData.local4TaskData;
        local4TaskData.mLocal4CheckFlowRunnable = new Runnable() {
            @Override
            public void run() {
                BioLog.i(TAG, "startLocal4CheckFlow");
                // The flag is set before mobile4 is generated, unless this runnable was already
                // cancelled. From then on canBlockOnUploadSuccess returns true.
                synchronized (local4TaskData) {
                    // A runnable that has been cancelled or replaced no longer matches the field,
                    // so it exits without touching the flag.
                    if (local4TaskData.mLocal4CheckFlowRunnable != this) {
                        return;
                    }
                    local4TaskData.mIsInLocal4CheckFlow.set(true);
                }
                // The verify result is read first because mobile4 generation needs it. The frame
                // is marked complete before that generation.
                FeatureVerifyResult featureVerifyResult = ZFacePresenter.getInstance().internal_getFeatureVerifyResult(data);
                ZFacePresenter.getInstance().internal_onFrameComplete(null);
                // 生成mobile4
                ZFacePresenter.getInstance().internal_generateMobile4(data, featureVerifyResult);

                Map<String, String> params = new HashMap<String, String>();
                // Records which hold time triggered the fallback in the sequence log event.
                params.put(KEY_LOCAL4CHECK_TIMER_DURATION, "" + local4TaskData.mLocal4ResultHoldTime);
                AlipayLoggerFactory.getSequenceLogger().add("uncertainverify").params(params).submit();
            }
        };

        ((ZFaceBasePresenter) ZFacePresenter.getInstance()).postOnWorkerThreadDelayed(local4TaskData.mLocal4CheckFlowRunnable, local4TaskData.mLocal4ResultHoldTime);

        BioLog.d(TAG, "verify_success_risk, wait " + local4TaskData.mLocal4ResultHoldTime + "ms for remote result");
    }

    /**
     * Clears the flag and cancels under one lock, so the next flow starts with upload requests
     * allowed and no fallback pending.
     */
    public void reset(ZFaceFlowData zFaceFlowData) {
        BioLog.i(TAG, "reset(), 重置置4位流程相关标识");
        synchronized (zFaceFlowData.local4TaskData) {
            zFaceFlowData.local4TaskData.mIsInLocal4CheckFlow.set(false);

            cancelLocal4CheckFlow(zFaceFlowData);
        }

    }
}
