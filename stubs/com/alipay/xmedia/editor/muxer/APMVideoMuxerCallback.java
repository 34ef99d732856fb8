// Stand-in for the media SDK (xmedia) APMVideoMuxerCallback: the video muxer's events.
package com.alipay.xmedia.editor.muxer;

import com.alipay.xmedia.muxer.api.data.MuxerResult;

public interface APMVideoMuxerCallback {
    void onStart();

    void onFinished(MuxerResult result);

    void onError(int code, String msg);
}
