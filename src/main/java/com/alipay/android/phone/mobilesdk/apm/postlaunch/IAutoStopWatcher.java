/*
 * Defines the contract for watchers that decide for themselves when to stop, plus the callback
 * that is told once they have stopped.
 */
package com.alipay.android.phone.mobilesdk.apm.postlaunch;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
interface IAutoStopWatcher {

    /**
     * Polled after each sample; returning true ends the watcher.
     */
    boolean shouldStop();

    @MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public interface OnStopListener {
        void onStopped();
    }
}
