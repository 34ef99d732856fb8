/*
 * Receives surface creation, resize and destruction from CameraSurfaceView; the view also hands it
 * to its renderer, and never calls onStartRender itself.
 */
package com.alipay.zoloz.hardware.camera.preview;

import android.graphics.Rect;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "api", Level = "product", Product = "业务组件")
public interface CameraSurfaceViewCallback {

    void onSurfaceChanged(int width, int height);

    void onSurfaceCreate();

    void onSurfaceDestroy();

    void onStartRender(Rect rect);
}
