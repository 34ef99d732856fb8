// Stand-in for the media SDK (xmedia) PreviewResult: the outcome of starting a preview.
package com.alipay.xmedia.capture.api.video.bean;

import android.hardware.Camera;

public class PreviewResult {
    public Size previewSize;
    public int displayOrientation;
    public Camera.CameraInfo curCameraInfo;
}
