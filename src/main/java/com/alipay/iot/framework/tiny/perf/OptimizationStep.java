package com.alipay.iot.framework.tiny.perf;

import android.util.Pair;

import com.alipay.iot.framework.tiny.api.model.TinyAppInfo;
import com.alipay.iot.middleware.network.api.logging.BioLog;

/**
 * One step of an app's optimization task. It works on the previous step's output and completes
 * either by returning its result or, earlier, through setCompleted; the first completion counts.
 * A successful step hands its output to the next one.
 */
public abstract class OptimizationStep {
    protected static final Pair<Boolean, Object> FAIL = new Pair<Boolean, Object>(false, null);

    protected final String TAG = "tiny_" + getClass().getSimpleName();
    protected final TinyAppInfo mAppInfo;
    private final OptimizationTask mTask;
    private boolean mCompleted;

    public OptimizationStep(TinyAppInfo appInfo, OptimizationTask task) {
        mAppInfo = appInfo;
        mTask = task;
    }

    public abstract Pair<Boolean, Object> processInner(Object pre);

    void process(Object pre) {
        Pair<Boolean, Object> result;
        try {
            result = processInner(pre);
        } catch (Throwable e) {
            BioLog.w(TAG, e);
            result = FAIL;
        }
        if (result == null) {
            result = FAIL;
        }
        setCompleted(result.first, result.second);
    }

    public synchronized void setCompleted(boolean success, Object out) {
        if (mCompleted) {
            return;
        }
        mCompleted = true;
        mTask.onStepCompleted(this, success, out);
    }
}
