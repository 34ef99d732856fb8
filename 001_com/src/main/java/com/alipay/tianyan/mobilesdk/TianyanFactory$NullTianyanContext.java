package com.alipay.tianyan.mobilesdk;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * This is the default context held by TianyanFactory until bind receives a non-null one, so
 * callers get an object even before binding. None of its methods changes any state.
 */
@MpaasClassInfo(BundleName= "iot-middleware-network", ExportJarName= "api", Level="framework", Product="基础组件")
class TianyanFactory$NullTianyanContext implements TianyanContext {

    @Override
    public void onFrameworkBroughtToForeground() {
        new IllegalMonitorStateException("need invoke bind before use");
    }

    @Override
    public void onFrameworkActivityUserLeavehint() {
        new IllegalMonitorStateException("need invoke bind before use");
    }

    @Override
    public void onFrameworkActivityResume(String activityName) {
        new IllegalMonitorStateException("need invoke bind before use");
    }

    @Override
    public void onActivityAllStopped() {
        new IllegalMonitorStateException("need invoke bind before use");
    }

    @Override
    public void onPipelineClientStartup() {
        new IllegalMonitorStateException("need invoke bind before use");
    }
}
