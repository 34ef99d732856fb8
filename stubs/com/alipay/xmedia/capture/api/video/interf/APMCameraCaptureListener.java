// Stand-in for the media SDK (xmedia) APMCameraCaptureListener: the camera capture's events.
package com.alipay.xmedia.capture.api.video.interf;

import com.alipay.xmedia.capture.api.video.bean.CameraResult;
import com.alipay.xmedia.capture.api.video.bean.PictureResult;
import com.alipay.xmedia.capture.api.video.bean.PreviewFrameData;
import com.alipay.xmedia.capture.api.video.bean.PreviewResult;

public interface APMCameraCaptureListener {
    void onCameraOpen(CameraResult result);

    void onCameraError(int code, String msg, CameraResult result);

    void onCameraRelease();

    void onPreviewBegin(PreviewResult result);

    void onPreviewEnd();

    void onPreviewError(int code, String msg);

    void onPreviewFrameData(PreviewFrameData previewFrameData);

    void onTakenPicture(PictureResult result);
}
