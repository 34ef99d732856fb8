/*
 * Declares paired add and remove operations for ZFaceFrameListener observers, and register and
 * unregister operations for ZFaceLifecycleListener observers, each taking the listener object
 * itself.
 */
package com.alipay.iot.scanfaceservice.biz.presenter;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
public interface IZFaceListenerCallback {
    void addFaceFrameListener(ZFaceFrameListener zFaceFrameListener);
    void removeFaceFrameListener(ZFaceFrameListener zFaceFrameListener);
    void registerLifecycleListener(ZFaceLifecycleListener zFaceLifecycleListener);
    void unregisterLifecycleListener(ZFaceLifecycleListener zFaceLifecycleListener);

}
