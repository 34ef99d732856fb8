/*
 * Receives the finish of a verification upload for its presenter. It logs the finish code, pauses
 * the presenter and records the capture end, and only then hands the upload result to
 * ZFaceBasePresenter.handleVerifyResult, so pausing and capture-end recording have already run
 * when the result is processed.
 */
package com.alipay.iot.scanfaceservice.biz.presenter;

import app.verify.callback.ResultListener;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.zim.service.BioUploadResult;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
public class ZFaceBasePresenter$3 implements ResultListener {
    public final ZFaceBasePresenter this$0;

    public ZFaceBasePresenter$3(ZFaceBasePresenter presenter) {
        this.this$0 = presenter;
    }

    @Override
    public void onFinish(int finishCode, BioUploadResult result) {
        BioLog.d(ZFaceBasePresenter.TAG, "verifyResult finishCode:" + finishCode);
        this.this$0.pause();
        this.this$0.recordCaptureEnd();
        ZFaceBasePresenter.handleVerifyResult(this.this$0, result);

    }
}
