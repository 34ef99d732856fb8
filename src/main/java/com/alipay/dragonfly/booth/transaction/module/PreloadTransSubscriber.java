/*
 * A preload subscriber that ignores incoming responses and instead stores, through setters, the
 * booth token and content data of a finished preload. It holds the booth callback only weakly, so
 * the callback can be garbage-collected while this subscriber lives, and getBoothCallback may then
 * return null. Its type parameter is named TransResponse and shadows the class, hence the fully
 * qualified bound.
 */
package com.alipay.dragonfly.booth.transaction.module;

import com.alipay.bizoperation.framework.booth.api.BoothCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.ref.WeakReference;

/**
 * 预加载InputData订阅者
 */
@MpaasClassInfo(BundleName = "iot-component-bizoperation" , ExportJarName = "unknown", Level = "product", Product="业务组件")
public class PreloadTransSubscriber<TransResponse extends com.alipay.dragonfly.booth.transaction.module.TransResponse> extends TransSubscriber<TransResponse> {

    private final WeakReference<BoothCallback> mWeakBoothCallback;

    public PreloadTransSubscriber(BoothCallback boothCallback) {
        this.mWeakBoothCallback = new WeakReference<>(boothCallback);
    }

    public BoothCallback getBoothCallback() {
        return mWeakBoothCallback.get();
    }

    /**
     * This does nothing, so response data reaches this object only through the setters below.
     */
    @Override
    public void onNext(TransResponse transResponse) {

    }

    //预加载成功之后的boothToken
    private String boothToken;
    public void setBoothToken(String boothToken){
        this.boothToken = boothToken;
    }
    public String getBoothToken(){
        return this.boothToken;
    }

    //预加载完成内容data
    private String boothContentData;
    public String getBoothContentData() {
        return boothContentData;
    }
    public void setBoothContentData(String boothContentData) {
        this.boothContentData = boothContentData;
    }
}
