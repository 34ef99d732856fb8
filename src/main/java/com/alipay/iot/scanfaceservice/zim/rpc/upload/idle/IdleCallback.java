package com.alipay.iot.scanfaceservice.zim.rpc.upload.idle;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
public abstract class IdleCallback {

    /**
     * Invoke when idle state changed.
     * @param idle whether is idle.
     * @see IdleEvaluation#setIdle
     */
    public final void idle(boolean idle) {
        // A callback's exceptions are swallowed so the remaining callbacks still run and the
        // periodic task keeps its schedule.
        try {
            onIdle(idle);
        } catch (Throwable e) {
            BioLog.w(IdleEvaluation.TAG, e);
        }
    }

    /**
     * Invoke when time up, idle maybe is true or false.
     */
    public final void timeUp() {
        try {
            onTimeUp();
        } catch (Throwable e) {
            BioLog.w(IdleEvaluation.TAG, e);
        }
    }

    /**
     * Called while the callback list is locked and iterated; do not register or unregister from
     * inside these methods.
     */
    public abstract void onIdle(boolean idle);

    public abstract void onTimeUp();

}
