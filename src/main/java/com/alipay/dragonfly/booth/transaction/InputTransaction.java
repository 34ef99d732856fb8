/*
 * Passes the caller's map through InputAction. When run reaches onCall, an Observable emits the
 * map once, InputAction maps it under the current transactionID, and the mapped result goes to the
 * subscriber. Unlike most sibling transactions, it writes no log line in onCall.
 */
package com.alipay.dragonfly.booth.transaction;

import com.alipay.dragonfly.booth.transaction.action.InputAction;
import com.alipay.dragonfly.booth.transaction.module.TransResponse;
import com.alipay.dragonfly.booth.transaction.module.TransSubscriber;
import com.alipay.dragonfly.container.tinyjava.Observable;
import com.alipay.dragonfly.container.tinyjava.Subscriber;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", Product = "\u4e1a\u52a1\u7ec4\u4ef6", ExportJarName = "unknown", Level = "product")
public class InputTransaction extends BaseTransaction {
    /**
     * These fields are not final, so the map and subscriber can be reassigned after construction
     * and before run.
     */
    private Map<String, Object> mInputParams;
    private TransSubscriber<TransResponse> mTransSubscriber;
    public InputTransaction(Map<String, Object> map, TransSubscriber<TransResponse> subscriber){
        this.mInputParams = map;
        this.mTransSubscriber = subscriber;
    }

    @Override
    public void onCall() {
        // InputAction receives only the transaction id, not the subscriber. It is built when
        // onCall runs, after onTransactionPrepare has set that id.
        Observable.create(new Observable.OnSubscribe<Map<String, Object>>() {
            @Override
            public void call(Subscriber<? super Map<String, Object>> subscriber) {
                // Emits the stored map once for each subscription.
                subscriber.onNext(mInputParams);
            }
        }).map(new InputAction(transactionID)).subscribe(mTransSubscriber);
    }
}
