/*
 * Receives the camera connection, frame and error events that CameraPresenter forwards, and the
 * boolean returned from onCameraConnected becomes the presenter's own answer to the camera.
 */
package com.alipay.iot.scanfaceservice.biz.presenter;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.camera.data.CameraDatas;
import com.alipay.zoloz.hardware.camera.param.CameraParams;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
public interface CameraListener {
    boolean onCameraConnected(CameraParams cameraParams);
    void onCameraFrame(CameraDatas cameraDatas);
    void onCameraError(int i, String str);
}
