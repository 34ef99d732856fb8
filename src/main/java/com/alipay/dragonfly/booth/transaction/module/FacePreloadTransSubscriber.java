/*
 * A face-component preload subscriber with no behaviour of its own. It hands the booth callback to
 * PreloadTransSubscriber, which keeps it weakly, and limits responses to TransResponse subtypes.
 */
package com.alipay.dragonfly.booth.transaction.module;

import com.alipay.bizoperation.framework.booth.api.BoothCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 面容组件预加载InputData订阅者
 */
@MpaasClassInfo(BundleName = "iot-component-bizoperation" , ExportJarName = "unknown", Level = "product", Product="业务组件")
public class FacePreloadTransSubscriber<T extends TransResponse> extends PreloadTransSubscriber<T> {

    public FacePreloadTransSubscriber(BoothCallback boothCallback) {
        super(boothCallback);
    }
}
