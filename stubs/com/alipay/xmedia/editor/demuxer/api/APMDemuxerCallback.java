// Stand-in for the media SDK (xmedia) APMDemuxerCallback: the demuxer's output.
package com.alipay.xmedia.editor.demuxer.api;

import com.alipay.xmedia.editor.common.MediaFrame;
import com.alipay.xmedia.editor.common.VideoInfo;

public interface APMDemuxerCallback {
    void onStart(VideoInfo videoInfo);

    void onDemuxerFrameAvailable(MediaFrame frame);

    void onProgress(float percent);

    void onError(int code, String msg);
}
