// Stand-in for the media SDK (xmedia) APMAudioCaptureListener: the microphone capture's output.
package com.alipay.xmedia.capture.api;

public interface APMAudioCaptureListener {
    void onAudioFrameAvailable(AudioFrame audioFrame);

    void onError(int code, int subCode, String msg);
}
