// Stand-in for the media SDK (xmedia) VideoMuxerBridge: no encoding engine here, so a start reports an error.
package com.alipay.xmedia.editor.muxer;

import android.view.Surface;

import com.alipay.xmedia.editor.common.MediaFrame;
import com.alipay.xmedia.encoder.api.data.EncoderParam;
import com.alipay.xmedia.muxer.api.data.MuxerParam;

public class VideoMuxerBridge {
    private APMVideoMuxerCallback callback;

    public VideoMuxerBridge(EncoderParam encoderParam, MuxerParam muxerParam) {
    }

    public void setMuxerCallback(APMVideoMuxerCallback callback) {
        this.callback = callback;
    }

    public void start() {
        if (callback != null) {
            callback.onError(-1, "no video encoder on this host");
        }
    }

    public Surface getInputSurface() {
        return null;
    }

    public void encode(MediaFrame frame) {
    }

    public void stop() {
    }

    public void release() {
        callback = null;
    }
}
