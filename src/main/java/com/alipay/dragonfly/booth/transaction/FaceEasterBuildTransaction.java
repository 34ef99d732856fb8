/*
 * Builds the face-scan easter egg by passing the caller's map through FaceEasterBuildAction. When
 * run reaches onCall, an Observable emits the stored map once, the action maps it under the
 * current transactionID, and the mapped result goes to the subscriber. The action is also handed
 * that same subscriber.
 */
package com.alipay.dragonfly.booth.transaction;

import com.alipay.dragonfly.booth.transaction.action.FaceEasterBuildAction;
import com.alipay.dragonfly.booth.transaction.module.TransResponse;
import com.alipay.dragonfly.booth.transaction.module.TransSubscriber;
import com.alipay.dragonfly.container.tinyjava.Observable;
import com.alipay.dragonfly.container.tinyjava.Subscriber;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * 构建刷脸彩蛋
 */
@MpaasClassInfo(BundleName = "iot-component-bizoperation", Product = "\u4e1a\u52a1\u7ec4\u4ef6", ExportJarName = "unknown", Level = "product")
public class FaceEasterBuildTransaction extends BaseTransaction{

    /**
     * Held by reference, not copied, so edits made before run are visible to the action.
     */
    private final Map<String, Object> mInputParams;
    private final TransSubscriber<TransResponse> mTransSubscriber;
    public FaceEasterBuildTransaction(Map<String, Object> map, TransSubscriber<TransResponse> subscriber){
        this.mInputParams = map;
        this.mTransSubscriber = subscriber;
    }

    @Override
    public void onCall() {
        // The base onCall is empty, so this call adds nothing.
        super.onCall();
        BioLog.i(TAG,"onCall");
        // FaceEasterBuildAction is created here and receives the same subscriber object the chain
        // is subscribed to, so the subscriber can be reached both from inside the action and at
        // the end of the chain.
        Observable.create(new Observable.OnSubscribe<Map<String, Object>>() {
            @Override
            public void call(Subscriber<? super Map<String, Object>> subscriber) {
                // Emits the stored map once for each subscription.
                subscriber.onNext(mInputParams);
            }
        }).map(new FaceEasterBuildAction(transactionID,mTransSubscriber)).subscribe(mTransSubscriber);
    }
}
