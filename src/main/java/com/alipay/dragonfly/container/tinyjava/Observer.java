/*
 * Callback interface for a stream: onNext for each item, onError for a failure, onCompleted for a
 * normal end.
 */
package com.alipay.dragonfly.container.tinyjava;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public interface Observer<T> {
    void onNext(T item);

    void onError(Throwable e);

    void onCompleted();
}
