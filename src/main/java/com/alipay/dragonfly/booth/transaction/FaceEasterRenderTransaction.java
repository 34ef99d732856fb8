/*
 * Renders the face-scan easter egg by passing the caller's map through FaceEasterRenderAction.
 * When run reaches onCall, an Observable emits the stored map once, and the action maps it under
 * the current transactionID. The action also receives the Context, the same map and the
 * subscriber, and the mapped result goes to that subscriber.
 */
package com.alipay.dragonfly.booth.transaction;

import android.content.Context;

import com.alipay.dragonfly.booth.transaction.action.FaceEasterRenderAction;
import com.alipay.dragonfly.booth.transaction.module.TransResponse;
import com.alipay.dragonfly.booth.transaction.module.TransSubscriber;
import com.alipay.dragonfly.container.tinyjava.Observable;
import com.alipay.dragonfly.container.tinyjava.Subscriber;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", Product = "\u4e1a\u52a1\u7ec4\u4ef6", ExportJarName = "unknown", Level = "product")
public class FaceEasterRenderTransaction extends BaseTransaction {
    /**
     * Held by reference, and reaches the action twice: once as a constructor argument and once as
     * the emitted value.
     */
    private final Map<String, Object> mInputParams;
    private final TransSubscriber<TransResponse> mTransSubscriber;
    /**
     * Passed on to FaceEasterRenderAction when onCall runs.
     */
    private final Context mContext;
    public FaceEasterRenderTransaction(Context context,Map<String, Object> map, TransSubscriber<TransResponse> subscriber){
        this.mInputParams = map;
        this.mTransSubscriber = subscriber;
        this.mContext = context;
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
                // Emits the same map object that the action was given in its constructor.
                subscriber.onNext(mInputParams);
            }
        }).map(new FaceEasterRenderAction(mContext,mInputParams,mTransSubscriber,transactionID)).subscribe(mTransSubscriber);
    }
}
