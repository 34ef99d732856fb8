/*
 * Callback interface that receives each PelsafenFaceData frame only, separate from the session's
 * lifecycle events.
 */
package com.alipay.iot.scanfaceservice.biz.presenter;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceData;

/**
 * 对frame帧的回调，只监听帧
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Product = "业务组件", Level = "product")
public interface ZFaceFrameListener {
    void onFaceFrame(PelsafenFaceData faceData);
}
