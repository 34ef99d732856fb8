// Stand-in for the media SDK (xmedia) DemuxerParam: demuxer settings.
package com.alipay.xmedia.editor.demuxer.api.data;

import android.view.Surface;

import com.alipay.xmedia.editor.common.Data;

public class DemuxerParam {
    public String dataSource;
    public Surface outputSurface;
    public Data.TransmitType transmitType = Data.TransmitType.NONE;
    public Data.HandleType handleType = Data.HandleType.DEFAUL;
    public long cutStart;
    public long cutEnd;

    public static DemuxerParam create() {
        return new DemuxerParam();
    }

    public DemuxerParam setDataSource(String path) {
        dataSource = path;
        return this;
    }

    public DemuxerParam setOutputSurface(Surface surface) {
        outputSurface = surface;
        return this;
    }

    public DemuxerParam decodeTransmitType(Data.TransmitType type) {
        transmitType = type;
        return this;
    }

    public DemuxerParam decodeHandleType(Data.HandleType type) {
        handleType = type;
        return this;
    }

    public DemuxerParam setCutSection(long start, long end) {
        cutStart = start;
        cutEnd = end;
        return this;
    }
}
