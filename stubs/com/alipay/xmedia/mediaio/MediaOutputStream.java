// Stand-in for the media SDK (xmedia) MediaOutputStream: no muxing engine here, so no file opens for writing.
package com.alipay.xmedia.mediaio;

import android.view.Surface;

import com.alipay.xmedia.base.media.MediaBuffer;

public class MediaOutputStream {
    public static class Options {
        public int type;
        public boolean avSync;
        public int orientation;
        public int frameRate;
        public int videoBitrate;
        public int iFrameInterval;
        public int sampleRate;
        public int channelCount;
        public int audioBitrate;
        public int width;
        public int height;
        public boolean useSurface;
    }

    public boolean open(String path, Options options) {
        return false;
    }

    public Surface getSurface() {
        return null;
    }

    public boolean writeNextFrame(MediaBuffer buffer) {
        return false;
    }

    public boolean finished() {
        return true;
    }

    public void close() {
    }
}
