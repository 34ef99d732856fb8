/*
 * Packages one frame-state update as a named callback record. The constructor captures the
 * presenter and the FrameStateData, getName labels the record "onFrameStateUpdate", and call hands
 * the captured data to the ZFaceCallback it is given, so one update can be delivered to any number
 * of callbacks.
 */
package com.alipay.iot.scanfaceservice.biz.presenter;

import app.callback.base.CallbackRecord;

import com.alipay.iot.scanfaceservice.api.zface.beans.FrameStateData;
import com.alipay.iot.scanfaceservice.api.zface.presenter.ZFaceCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
public class ZFaceBasePresenter$13 extends CallbackRecord {
    public final ZFaceBasePresenter this$0;
    public final FrameStateData val$data;

    public ZFaceBasePresenter$13(ZFaceBasePresenter presenter, FrameStateData data) {
        this.this$0 = presenter;
        this.val$data = data;
    }

    @Override
    public String getName() {
        return "onFrameStateUpdate";
    }

    @Override
    public void call(ZFaceCallback callback) {
        callback.onFrameStateUpdate(this.val$data);
    }
}
