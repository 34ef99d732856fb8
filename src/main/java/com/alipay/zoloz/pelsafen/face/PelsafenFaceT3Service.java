package com.alipay.zoloz.pelsafen.face;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The after-completion (T3) part of a session: once a session has reported its completion, the
 * data the pipeline still delivers goes to reflux, and no second completion is reported until
 * the next config.
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PelsafenFaceT3Service {
    private volatile boolean completed;

    /** Called at each config, before the pipeline is configured. */
    public void onConfigStart() {
        completed = false;
    }

    /** True when data arrives after the session completed: it is refluxed, not delivered. */
    public boolean onDataInfoReadyToDataReflux(PelsafenFaceData data) {
        return completed && data != null;
    }

    /** True for the first completion of a session only. */
    public synchronized boolean canCallbackProcessCompleted(int completeType, PelsafenFaceData data) {
        if (completed) {
            return false;
        }
        completed = true;
        return true;
    }
}
