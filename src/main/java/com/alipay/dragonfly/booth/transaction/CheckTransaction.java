/*
 * Reads booth information by passing the caller's parameter map through CheckAction. The map and
 * the subscriber are fixed at construction. When run reaches onCall, an Observable emits the map
 * once, CheckAction maps it under the current transactionID, and the mapped result goes to the
 * subscriber.
 */
package com.alipay.dragonfly.booth.transaction;

import com.alipay.dragonfly.booth.transaction.action.CheckAction;
import com.alipay.dragonfly.booth.transaction.module.TransResponse;
import com.alipay.dragonfly.booth.transaction.module.TransSubscriber;
import com.alipay.dragonfly.container.tinyjava.Observable;
import com.alipay.dragonfly.container.tinyjava.Subscriber;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * 获取仓门的信息
 */
@MpaasClassInfo(BundleName = "iot-component-bizoperation", Product = "\u4e1a\u52a1\u7ec4\u4ef6", ExportJarName = "unknown", Level = "product")
public class CheckTransaction extends BaseTransaction{

    /**
     * Held by reference, so any change the caller makes to the map before run is what CheckAction
     * sees.
     */
    private final Map<String, Object> mInputParams;
    private final TransSubscriber<TransResponse> mTransSubscriber;
    public CheckTransaction(Map<String, Object> map,TransSubscriber<TransResponse> subscriber){
        this.mInputParams = map;
        this.mTransSubscriber = subscriber;
    }

    @Override
    public void onCall() {
        // The base onCall is empty, so this call adds nothing.
        super.onCall();
        BioLog.i(TAG,"onCall");
        // CheckAction is built at this point, after onTransactionPrepare has set transactionID. It
        // receives only the id, not the subscriber.
        Observable.create(new Observable.OnSubscribe<Map<String, Object>>() {
            @Override
            public void call(Subscriber<? super Map<String, Object>> subscriber) {
                // Emits the same map object once for each subscription.
                subscriber.onNext(mInputParams);
            }
        }).map(new CheckAction(transactionID)).subscribe(mTransSubscriber);
    }
}
