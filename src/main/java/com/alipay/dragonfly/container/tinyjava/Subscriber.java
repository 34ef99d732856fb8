/*
 * Abstract Observer that adds an onStart hook with an empty default body, so subclasses override
 * it only when they need it.
 */
package com.alipay.dragonfly.container.tinyjava;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public abstract class Subscriber<T> implements Observer<T> {

    public void onStart() {
    }
}
