/*
 * Base transformer for booth transaction steps: each step takes the shared parameter map and
 * returns a TransResponse. It keeps the transaction id that subclasses use with ThreadUtils and a
 * class-name log tag. Here call returns null.
 */
package com.alipay.dragonfly.booth.transaction.action;

import com.alipay.dragonfly.booth.transaction.module.TransResponse;
import com.alipay.dragonfly.container.tinyjava.Observable;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class BaseAction implements Observable.Transformer<Map<String, Object>, TransResponse> {
    public String mTransactionID = "";
    protected final String TAG = getClass().getSimpleName();

    public BaseAction(String transactionId) {
        this.mTransactionID = transactionId;
    }

    @Override
    public TransResponse call(Map<String, Object> map) {
        return null;
    }
}
