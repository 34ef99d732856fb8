// Stand-in for the media SDK (xmedia) APMCameraCapture: the camera capture.
package com.alipay.xmedia.capture.api.video.interf;

import android.hardware.Camera;

import com.alipay.xmedia.capture.api.video.bean.CameraParam;
import com.alipay.xmedia.capture.api.video.bean.FocusArea;

public interface APMCameraCapture {
    void setCameraListener(APMCameraCaptureListener listener);

    void setPreviewListener(APMCameraCaptureListener listener);

    void setPreviewFrameListener(APMCameraCaptureListener listener);

    void setPictureResultListener(APMCameraCaptureListener listener);

    void openCamera(CameraParam param);

    void startPreview();

    void stopPreview();

    void switchCamera();

    void toggleFlash();

    void setFlashMode(String mode);

    void setFocusMode(String mode);

    void setZoom(float zoom);

    void tapFocus(FocusArea area);

    void takePicture(Camera.ShutterCallback shutterCallback);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results);

    void release();
}
