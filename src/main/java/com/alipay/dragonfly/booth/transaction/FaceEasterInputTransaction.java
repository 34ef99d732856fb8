/*
 * Handles input for the face-scan easter egg by passing the caller's map through
 * FaceEasterInputAction. When run reaches onCall, an Observable emits the stored map once, the
 * action maps it under the current transactionID, and the result goes to the subscriber. The
 * action is also handed that same subscriber.
 */
package com.alipay.dragonfly.booth.transaction;

import android.content.Context;

import com.alipay.dragonfly.booth.transaction.action.FaceEasterInputAction;
import com.alipay.dragonfly.booth.transaction.module.TransResponse;
import com.alipay.dragonfly.booth.transaction.module.TransSubscriber;
import com.alipay.dragonfly.container.tinyjava.Observable;
import com.alipay.dragonfly.container.tinyjava.Subscriber;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * @desc：刷脸彩蛋输入
 */
@MpaasClassInfo(BundleName = "iot-component-bizoperation", Product = "\u4e1a\u52a1\u7ec4\u4ef6", ExportJarName = "unknown", Level = "product")
public class FaceEasterInputTransaction extends BaseTransaction{
    /**
     * Held by reference, not copied, so the action sees the caller's map as it stands when run
     * executes.
     */
    private final Map<String, Object> mInputParams;
    private final TransSubscriber<TransResponse> mTransSubscriber;
    public FaceEasterInputTransaction(Context context,Map<String, Object> map, TransSubscriber<TransResponse> subscriber){
        this.mInputParams = map;
        this.mTransSubscriber = subscriber;
    }

    @Override
    public void onCall() {
        // The base onCall is empty, so this call adds nothing.
        super.onCall();
        BioLog.i(TAG,"onCall");
        //透传数据给action
        Observable.create(new Observable.OnSubscribe<Map<String, Object>>() {
            @Override
            public void call(Subscriber<? super Map<String, Object>> subscriber) {
                // Emits the stored map once for each subscription.
                subscriber.onNext(mInputParams);
            }
        }).map(new FaceEasterInputAction(transactionID,mTransSubscriber)).subscribe(mTransSubscriber);
    }
}
