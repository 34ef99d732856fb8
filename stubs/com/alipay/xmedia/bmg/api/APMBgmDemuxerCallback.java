// Stand-in for the media SDK (xmedia) APMBgmDemuxerCallback: the background-music demuxer's output.
package com.alipay.xmedia.bmg.api;

import com.alipay.xmedia.editor.common.BgmInfo;
import com.alipay.xmedia.editor.common.MediaFrame;

public interface APMBgmDemuxerCallback {
    void onStart(BgmInfo bgmInfo);

    void onDemuxerFrameAvailable(MediaFrame frame);

    void onProgress(float percent);

    void onError(int code, String msg);
}
