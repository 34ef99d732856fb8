/*
 * A base transaction subscriber whose completion, error and next handlers all do nothing, so
 * subclasses override only the events they need. Its type parameter is unbounded.
 */
package com.alipay.dragonfly.booth.transaction.module;

import com.alipay.dragonfly.container.tinyjava.Subscriber;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-bizoperation" , ExportJarName = "unknown", Level = "product", Product="业务组件")
public class TransSubscriber<TransResponse> extends Subscriber<TransResponse> {

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(TransResponse transResponse) {

    }

}
