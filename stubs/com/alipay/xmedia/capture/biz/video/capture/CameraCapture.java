// Stand-in for the media SDK (xmedia) CameraCapture: no camera on this host, so opening one reports an error.
package com.alipay.xmedia.capture.biz.video.capture;

import android.content.Context;
import android.hardware.Camera;

import com.alipay.xmedia.capture.api.video.bean.CameraParam;
import com.alipay.xmedia.capture.api.video.bean.CameraResult;
import com.alipay.xmedia.capture.api.video.bean.FocusArea;
import com.alipay.xmedia.capture.api.video.interf.APMCameraCapture;
import com.alipay.xmedia.capture.api.video.interf.APMCameraCaptureListener;

public class CameraCapture implements APMCameraCapture {
    private APMCameraCaptureListener cameraListener;

    public CameraCapture(Context context) {
    }

    @Override
    public void setCameraListener(APMCameraCaptureListener listener) {
        cameraListener = listener;
    }

    @Override
    public void setPreviewListener(APMCameraCaptureListener listener) {
    }

    @Override
    public void setPreviewFrameListener(APMCameraCaptureListener listener) {
    }

    @Override
    public void setPictureResultListener(APMCameraCaptureListener listener) {
    }

    @Override
    public void openCamera(CameraParam param) {
        if (cameraListener != null) {
            cameraListener.onCameraError(-1, "no camera on this host", new CameraResult());
        }
    }

    @Override
    public void startPreview() {
    }

    @Override
    public void stopPreview() {
    }

    @Override
    public void switchCamera() {
    }

    @Override
    public void toggleFlash() {
    }

    @Override
    public void setFlashMode(String mode) {
    }

    @Override
    public void setFocusMode(String mode) {
    }

    @Override
    public void setZoom(float zoom) {
    }

    @Override
    public void tapFocus(FocusArea area) {
    }

    @Override
    public void takePicture(Camera.ShutterCallback shutterCallback) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
    }

    @Override
    public void release() {
        if (cameraListener != null) {
            cameraListener.onCameraRelease();
        }
        cameraListener = null;
    }
}
