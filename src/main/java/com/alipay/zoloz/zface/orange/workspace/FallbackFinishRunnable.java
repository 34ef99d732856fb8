/*
 * Timeout fallback for the offline loading dialog. It re-enables smile capture, clears the
 * in-progress flag and sends "PaymentTimeOut". When the result component exists, it requests call
 * 2001 with subCode "Q30408" and sends "DefaultPayResult". It then dismisses the dialog and closes
 * the activity after 6000 ms. All state is reached through the CountDownListener and
 * LoadingDialogRunnable chain.
 */
package com.alipay.zoloz.zface.orange.workspace;

import com.alipay.soldetec.payresult.api.PayResultComponent;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Product = "业务组件", BundleName = "iot-component-scanfaceui", Level = "product")
public class FallbackFinishRunnable implements Runnable {
    public final CountDownListener countDownListener;

    public FallbackFinishRunnable(CountDownListener loadingDialogRunnable) {
        this.countDownListener = loadingDialogRunnable;
    }

    @Override
    public void run() {
        BioLog.i(this.countDownListener.loadingRunnable.workspace.TAG, "activateLoadingDialog 兜底处理 finishActivity");
        this.countDownListener.loadingRunnable.workspace.presentation.setCanSmileAC(true);
        this.countDownListener.loadingRunnable.workspace.presentation.setShowPayResulting(false);
        BaseWorkspace.sendPaymentTimeOutEvent(this.countDownListener.loadingRunnable.workspace);
        final PayResultComponent payResultComponent = (PayResultComponent) ServiceManager.getInstance().getComponent(PayResultComponent.class);
        if (payResultComponent != null) {

            // 参数处理
            this.countDownListener.loadingRunnable.workspace.presentation.getPayResultCallbackWrapper().setCallback(this.countDownListener.loadingRunnable.workspace.payResultCallback);
            // Writes into the same params object the LoadingDialogRunnable holds, so that object
            // carries the timeout codes afterwards.
            this.countDownListener.loadingRunnable.params.subMsg = "face&loadingTimeoutNotCallSuccessPayresult";
            this.countDownListener.loadingRunnable.params.subCode = "Q30408";
            payResultComponent.call(2001, this.countDownListener.loadingRunnable.params, this.countDownListener.loadingRunnable.workspace.presentation.getPayResultCallbackWrapper());
            this.countDownListener.loadingRunnable.workspace.sendDefaultPayResultEvent();
        } else {
            BioLog.w(this.countDownListener.loadingRunnable.workspace.TAG, "no payresult component found");
        }

        this.countDownListener.loadingRunnable.workspace.dismissLoadingDialog();
        this.countDownListener.loadingRunnable.workspace.delayClose(6000L);
    }
}
