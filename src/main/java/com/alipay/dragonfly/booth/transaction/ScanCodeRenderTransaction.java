/*
 * Renders the scan-code result by passing the caller's map through ScanCodeRenderAction. When run
 * reaches onCall, an Observable emits the map once, and the action maps it using the current
 * transactionID and the stored Context. The mapped result goes to the subscriber, which, unlike in
 * the easter-egg transactions, is not passed to the action.
 */
package com.alipay.dragonfly.booth.transaction;

import android.content.Context;

import com.alipay.dragonfly.booth.transaction.action.ScanCodeRenderAction;
import com.alipay.dragonfly.booth.transaction.module.TransResponse;
import com.alipay.dragonfly.booth.transaction.module.TransSubscriber;
import com.alipay.dragonfly.container.tinyjava.Observable;
import com.alipay.dragonfly.container.tinyjava.Subscriber;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", Product = "\u4e1a\u52a1\u7ec4\u4ef6", ExportJarName = "unknown", Level = "product")
public class ScanCodeRenderTransaction extends BaseTransaction {
    /**
     * These fields have package access and are not final, so other classes in this package can
     * replace them before run.
     */
    TransSubscriber<TransResponse> mTransSubscriber;
    Map<String, Object> mInputParams;
    Context mContext;
    public ScanCodeRenderTransaction(Context context,Map<String, Object> map, TransSubscriber<TransResponse> subscriber){
        this.mTransSubscriber = subscriber;
        this.mInputParams = map;
        this.mContext = context;
    }

    @Override
    public void onCall() {
        //透传数据给action
        Observable.create(new Observable.OnSubscribe<Map<String, Object>>() {
            @Override
            public void call(Subscriber<? super Map<String, Object>> subscriber) {
                // Emits the caller's map itself, not a copy.
                subscriber.onNext(mInputParams);
            }
        }).map(new ScanCodeRenderAction(transactionID,mContext)).subscribe(mTransSubscriber);
    }
}
