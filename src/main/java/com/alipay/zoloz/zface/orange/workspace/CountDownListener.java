/*
 * Listens to the offline loading dialog's countdown. When it finishes, it schedules
 * FallbackFinishRunnable on the main looper after 100 ms; ticks are ignored.
 */
package com.alipay.zoloz.zface.orange.workspace;

import app.countdown.CountDownController;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

@MpaasClassInfo(ExportJarName = "unknown", Product = "业务组件", BundleName = "iot-component-scanfaceui", Level = "product")
public class CountDownListener implements CountDownController.TickListener {
    /**
     * Gives the fallback access to the workspace and to the params that the loading dialog was
     * built with.
     */
    public final LoadingDialogRunnable loadingRunnable;
    public CountDownListener(LoadingDialogRunnable loadingDialogRunnable) {
        this.loadingRunnable = loadingDialogRunnable;
    }

    @Override
    public void onCountDownFinish() {
        BioLog.i(this.loadingRunnable.workspace.TAG, "activateLoadingDialog onCountDownFinish");
        ThreadUtils.runMainLooper(new FallbackFinishRunnable(this), 100L);
    }

    @Override
    public void onCountDownTick(int seconds) {

    }
}
