// Stand-in for the media SDK (xmedia) MuxerParam: muxer settings.
package com.alipay.xmedia.muxer.api.data;

import com.alipay.xmedia.editor.common.Data;

public class MuxerParam {
    private final String outputPath;
    private Data.MuxerDataType muxerDataType = Data.MuxerDataType.CAMERA;
    private Data.HandleType handleType = Data.HandleType.DEFAUL;
    private int orientation;

    private MuxerParam(String outputPath) {
        this.outputPath = outputPath;
    }

    public static MuxerParam create(String outputPath) {
        return new MuxerParam(outputPath);
    }

    public String outputPath() {
        return outputPath;
    }

    public Data.MuxerDataType muxerDataType() {
        return muxerDataType;
    }

    public MuxerParam setMuxerDataType(Data.MuxerDataType type) {
        muxerDataType = type;
        return this;
    }

    public Data.HandleType handleType() {
        return handleType;
    }

    public MuxerParam setHandleType(Data.HandleType type) {
        handleType = type;
        return this;
    }

    public MuxerParam setOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }
}
