/*
 * Listener that hands a finished verification back to its enclosing ZFaceBasePresenter. It logs
 * the finish code, pauses the presenter, records the capture end, and then passes the upload
 * result to the presenter's static result handler, in that order. The finish code is only logged.
 */
package com.alipay.iot.scanfaceservice.biz.presenter.archv2;

import app.verify.callback.ResultListener;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.zim.service.BioUploadResult;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
public class ZFaceBasePresenter$2
implements ResultListener {
    /**
     * Presenter that every callback is forwarded to; the constructor sets it once.
     */
    public final ZFaceBasePresenter this$0;

    public ZFaceBasePresenter$2(ZFaceBasePresenter zFaceBasePresenter) {
        this.this$0 = zFaceBasePresenter;
    }

    @Override
    public void onFinish(int finishCode, BioUploadResult bioUploadResult) {
        BioLog.d(ZFaceBasePresenter.TAG, "verifyResult finishCode:" + finishCode);
        this.this$0.pause();
        this.this$0.recordCaptureEnd2();
        ZFaceBasePresenter.handleVerifyResult(this.this$0, bioUploadResult);
    }
}
