/*
 * Runs one polling step by passing a private copy of the caller's map through PollingAction. When
 * run reaches onCall, an Observable emits that copy once, the action maps it under the current
 * transactionID, and the result goes to the subscriber. The action is also handed the same
 * subscriber.
 */
package com.alipay.dragonfly.booth.transaction;

import com.alipay.dragonfly.booth.transaction.action.PollingAction;
import com.alipay.dragonfly.booth.transaction.module.TransResponse;
import com.alipay.dragonfly.booth.transaction.module.TransSubscriber;
import com.alipay.dragonfly.container.tinyjava.Observable;
import com.alipay.dragonfly.container.tinyjava.Subscriber;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", Product = "\u4e1a\u52a1\u7ec4\u4ef6", ExportJarName = "unknown", Level = "product")
public class PollingTransaction extends BaseTransaction{
    /**
     * A fresh HashMap owned by this transaction, so changes to the caller's map after construction
     * are not seen.
     */
    private final Map<String, Object> mInputParams = new HashMap<String, Object>();
    private final TransSubscriber<TransResponse> mTransSubscriber;

    public PollingTransaction(Map<String, Object> map, TransSubscriber<TransResponse> subscriber){
        // A null map leaves the copy empty, so an empty map is emitted instead of null.
        if(map!=null){
            mInputParams.putAll(map);
        }
        this.mTransSubscriber = subscriber;
    }

    @Override
    public void onCall() {
        //透传数据给action
        Observable.create(new Observable.OnSubscribe<Map<String, Object>>() {
            @Override
            public void call(Subscriber<? super Map<String, Object>> subscriber) {
                // Emits the private copy, never the caller's own map.
                subscriber.onNext(mInputParams);
            }
        }).map(new PollingAction(transactionID,mTransSubscriber)).subscribe(mTransSubscriber);
    }
}
