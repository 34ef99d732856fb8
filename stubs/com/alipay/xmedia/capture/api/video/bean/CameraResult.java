// Stand-in for the media SDK (xmedia) CameraResult: the outcome of opening a camera.
package com.alipay.xmedia.capture.api.video.bean;

public class CameraResult {
}
