// Stand-in for the media SDK (xmedia) APMAudioCaptureService: the microphone capture service.
package com.alipay.xmedia.capture.api;

public interface APMAudioCaptureService {
    void start(APMAudioConfig config, APMAudioCaptureListener listener);

    void stop();

    void release();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results);
}
