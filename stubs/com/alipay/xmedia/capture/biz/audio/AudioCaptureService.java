// Stand-in for the media SDK (xmedia) AudioCaptureService: no microphone on this host, so a start reports an error.
package com.alipay.xmedia.capture.biz.audio;

import com.alipay.xmedia.capture.api.APMAudioCaptureListener;
import com.alipay.xmedia.capture.api.APMAudioCaptureService;
import com.alipay.xmedia.capture.api.APMAudioConfig;

public class AudioCaptureService implements APMAudioCaptureService {
    public static final AudioCaptureService INS = new AudioCaptureService();

    @Override
    public void start(APMAudioConfig config, APMAudioCaptureListener listener) {
        if (listener != null) {
            listener.onError(-1, 0, "no microphone on this host");
        }
    }

    @Override
    public void stop() {
    }

    @Override
    public void release() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
    }
}
