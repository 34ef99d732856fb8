/*
 * A render subscriber that reports an interrupted response to the weakly held booth callback as an
 * error.
 */
package com.alipay.dragonfly.booth.transaction.module;

import android.text.TextUtils;

import com.alipay.bizoperation.framework.booth.api.BoothCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.ref.WeakReference;

@MpaasClassInfo(BundleName = "iot-component-bizoperation" , ExportJarName = "unknown", Level = "product", Product="业务组件")
public class RenderTransSubscriber<T extends TransResponse> extends TransSubscriber<T> {

    private final WeakReference<BoothCallback> mWeakBoothCallback;
    public RenderTransSubscriber(BoothCallback boothCallback) {
        this.mWeakBoothCallback = new WeakReference<>(boothCallback);
    }

    @Override
    public void onNext(T render) {
        if (render != null) {
            // Only a status exactly equal to interrupt is forwarded, with subCode and subMsg. A
            // null response, any other status, or a callback that has already been collected is
            // dropped silently.
            if (TextUtils.equals(render.status, TransStatus.INTERRUPT)) {
                BoothCallback boothCallback = mWeakBoothCallback.get();
                if (boothCallback != null) {
                    boothCallback.onError(render.subCode, render.subMsg, null);
                }
            }
        }
    }
}
