/*
 * Presenter that only loads H5 content: it forwards H5 load info to the view when one is attached,
 * and when shown it restarts the countdown from the load info's timeout.
 */
package com.alipay.dragonfly.payresult.module.presenter;

import com.alipay.bizoperation.framework.container.module.h5view.H5LoadInfo;
import com.alipay.dragonfly.payresult.module.view.PayResultView;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 专门加载h5 广告
 */
@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class SimpleH5Presenter extends BasePayResultPresenter {

    private void showH5LoadInfo(H5LoadInfo h5LoadInfo) {
        PayResultView mPayResultView = this.mPayResultView;
        // With no view attached, nothing is loaded.
        if (mPayResultView != null) {
            mPayResultView.loadH5Info(h5LoadInfo);
        }

    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public void show() {
        super.show();
        // A timeout other than 10 restarts the timer with that many seconds converted to
        // milliseconds; exactly 10 leaves the timer untouched here.
        if (mH5LoadInfo.timeout != 10) {
            resetTimer(mH5LoadInfo.timeout * 1000);
        }

    }
}
