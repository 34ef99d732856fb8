// Stand-in for the media SDK (xmedia) VideoDemuxerBridge: no demuxing engine here, so a run reports an error.
package com.alipay.xmedia.editor.demuxer.biz;

import com.alipay.xmedia.editor.common.VideoInfo;
import com.alipay.xmedia.editor.demuxer.api.APMDemuxerCallback;
import com.alipay.xmedia.editor.demuxer.api.data.DemuxerParam;

public class VideoDemuxerBridge {
    private APMDemuxerCallback callback;

    public VideoDemuxerBridge(DemuxerParam param) {
    }

    public void setDemuxerCallback(APMDemuxerCallback callback) {
        this.callback = callback;
    }

    public VideoInfo getVideoInfo() {
        return null;
    }

    public void executeDemuxer() {
        if (callback != null) {
            callback.onError(-1, "no video demuxer on this host");
        }
    }

    public void release() {
        callback = null;
    }
}
