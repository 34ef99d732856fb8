// Stand-in for the media SDK (xmedia) AudioFrame: a captured audio frame.
package com.alipay.xmedia.capture.api;

public class AudioFrame {
    private final byte[] data;
    private final long pts;

    public AudioFrame(byte[] data, long pts) {
        this.data = data;
        this.pts = pts;
    }

    public byte[] getDataByTypeByte() {
        return data;
    }

    public long getPts() {
        return pts;
    }
}
