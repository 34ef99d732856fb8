// Stand-in for the media SDK (xmedia) BgmDemuxerService: no audio demuxing engine here, so a run reports an error.
package com.alipay.xmedia.bmg.biz;

import com.alipay.xmedia.bmg.api.APMBgmDemuxerCallback;
import com.alipay.xmedia.bmg.api.BgmParam;
import com.alipay.xmedia.editor.common.BgmInfo;

public class BgmDemuxerService {
    private APMBgmDemuxerCallback callback;

    public BgmDemuxerService(BgmParam param) {
    }

    public void setDemuxerCallback(APMBgmDemuxerCallback callback) {
        this.callback = callback;
    }

    public BgmInfo getBgmInfo() {
        return null;
    }

    public void executeDemuxer() {
        if (callback != null) {
            callback.onError(-1, "no audio demuxer on this host");
        }
    }

    public void release() {
        callback = null;
    }
}
