/*
 * Packages one event as a named callback record. The constructor captures the presenter, an int
 * event code and a data map, getName labels the record "onEvent", and call passes the code and the
 * map to the ZFaceCallback it is given, so one event can reach any number of callbacks.
 */
package com.alipay.iot.scanfaceservice.biz.presenter;

import app.callback.base.CallbackRecord;

import com.alipay.iot.scanfaceservice.api.zface.presenter.ZFaceCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
public class ZFaceBasePresenter$8 extends CallbackRecord {
    public final ZFaceBasePresenter this$0;
    public final int val$code;
    public final Map val$data;

    public ZFaceBasePresenter$8(ZFaceBasePresenter presenter, int code, Map data) {
        this.this$0 = presenter;
        this.val$code = code;
        this.val$data = data;
    }

    @Override
    public String getName() {
        return "onEvent";
    }

    @Override
    public void call(ZFaceCallback callback) {
        callback.onEvent(this.val$code, this.val$data);
    }
}
