/*
 * Chains an app's steps by completion callback rather than by a loop. start hands null to the
 * first step, and each step's completion calls back into onStepCompleted, which passes that step's
 * output to the next one. Because a step may complete through setCompleted from another thread,
 * the next step runs on whichever thread completed the previous one.
 */
package com.alipay.iot.framework.tiny.perf;

import com.alipay.iot.framework.tiny.api.model.TinyAppInfo;
import com.alipay.iot.framework.tiny.perf.lottie.FindLottieStep;
import com.alipay.iot.framework.tiny.perf.lottie.PreLoadLottieStep;
import com.alipay.iot.middleware.network.api.logging.BioLog;

import java.util.ArrayList;
import java.util.List;

/** The optimization steps of one mini-app, run in order: its animations found, then preloaded. */
public class OptimizationTask {
    private static final String TAG = "tiny_OptimizationTask";

    private final TinyAppInfo mAppInfo;
    private final List<OptimizationStep> mSteps = new ArrayList<>();

    public OptimizationTask(TinyAppInfo appInfo) {
        mAppInfo = appInfo;
        mSteps.add(new FindLottieStep(appInfo, this));
        mSteps.add(new PreLoadLottieStep(appInfo, this));
    }

    void start() {
        mSteps.get(0).process(null);
    }

    void onStepCompleted(OptimizationStep step, boolean success, Object out) {
        int next = mSteps.indexOf(step) + 1;
        BioLog.i(TAG, mAppInfo.resName + " " + step.getClass().getSimpleName() + " success=" + success);
        // A failure stops the chain. After the last step, next equals the list size, so nothing
        // more runs; e.g. FindLottieStep at index 0 succeeding passes its output to
        // PreLoadLottieStep at index 1.
        if (success && next < mSteps.size()) {
            mSteps.get(next).process(out);
        }
    }
}
