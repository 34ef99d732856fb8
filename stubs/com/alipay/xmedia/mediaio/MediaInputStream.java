// Stand-in for the media SDK (xmedia) MediaInputStream: no demuxing engine here, so no media opens.
package com.alipay.xmedia.mediaio;

import android.content.res.AssetFileDescriptor;
import android.util.SparseArray;

import com.alipay.xmedia.base.media.MediaBuffer;
import com.alipay.xmedia.base.media.MediaInfo;

public class MediaInputStream {
    public static class Options {
        public int type;
        public android.view.Surface surface;
    }

    private final SparseArray<MediaInfo> streams = new SparseArray<>();

    public boolean open(String path, Options options) {
        return false;
    }

    public boolean open(AssetFileDescriptor afd, Options options) {
        return false;
    }

    public SparseArray<MediaInfo> getStreamInfo() {
        return streams;
    }

    public void seek(int ms) {
    }

    /** Without an open stream there is no frame. */
    public MediaBuffer readNextFrame() {
        return null;
    }

    public MediaBuffer readNextFrame(long realtime) {
        return null;
    }

    public void close() {
        streams.clear();
    }
}
