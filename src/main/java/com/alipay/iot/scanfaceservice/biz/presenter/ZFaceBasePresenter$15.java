/*
 * Packages one group meal result as a named callback record. The constructor captures the
 * presenter and the GroupResult, getName labels the record "onGroupMealResult", and call passes
 * the captured result to the ZFaceCallback it is given, so one result can reach any number of
 * callbacks.
 */
package com.alipay.iot.scanfaceservice.biz.presenter;

import app.callback.base.CallbackRecord;

import com.alipay.iot.scanfaceservice.api.zface.local.GroupResult;
import com.alipay.iot.scanfaceservice.api.zface.presenter.ZFaceCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
public class ZFaceBasePresenter$15 extends CallbackRecord {
    public final ZFaceBasePresenter this$0;
    public final GroupResult val$result;

    public ZFaceBasePresenter$15(ZFaceBasePresenter presenter, GroupResult result) {
        this.this$0 = presenter;
        this.val$result = result;
    }

    @Override
    public String getName() {
        return "onGroupMealResult";
    }

    @Override
    public void call(ZFaceCallback callback) {
        callback.onGroupMealResult(this.val$result);
    }
}
