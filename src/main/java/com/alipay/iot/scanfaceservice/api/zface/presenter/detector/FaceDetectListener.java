/*
 * Listener with two no-argument callbacks: one for a face entering detection and one for a face
 * leaving it.
 */
package com.alipay.iot.scanfaceservice.api.zface.presenter.detector;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice",
        ExportJarName = "api",
        Level = "product",
        Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public interface FaceDetectListener {

    void onFaceIn();

    void onFaceOut();
}
