/*
 * Holds the inputs for one decode: a video path, a start and end position, and which streams to
 * handle. The setters return this so calls can be chained.
 */
package com.alipay.android.phone.blox.source;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.editor.common.Data;

@MpaasClassInfo(BundleName="iot-component-alg", ExportJarName="api", Level="product", Product="业务组件")
public class DecoderParameter {

    public long startPos;
    public long endPos;
    public String videoPath;
    public HandleType handleType = HandleType.DEFAUL;

    public DecoderParameter setEndPos(long endPos){
        this.endPos = endPos;
        return this;
    }

    public DecoderParameter setHandleType(HandleType handleType){
        this.handleType = handleType;
        return this;
    }

    public DecoderParameter setStartPos(long startPos){
        this.startPos = startPos;
        return this;
    }

    public DecoderParameter setVideoPath(String videoPath){
        this.videoPath = videoPath;
        return this;
    }

    @Override
    public String toString() {
        // handleType is not part of the text.
        return "DecoderParameter{" +
                "startPos=" + startPos +
                ", endPos=" + endPos +
                ", videoPath='" + videoPath + '\'' + '}';
    }

    @MpaasClassInfo(BundleName="iot-component-alg", ExportJarName="api", Level="product", Product="业务组件")
    public  enum HandleType{
        AUDIO(Data.HandleType.AUDIO),
        VIDEO(Data.HandleType.VIDEO),
        DEFAUL(Data.HandleType.DEFAUL),
        NONE(Data.HandleType.NONE);
        public Data.HandleType value;
        HandleType(Data.HandleType type){
            value = type;
        }
    }

    @MpaasClassInfo(BundleName="iot-component-alg", ExportJarName="api", Level="product", Product="业务组件")
    public  enum  TransmitType{
        AUDIO(Data.TransmitType.AUDIO),
        NONE(Data.TransmitType.NONE);
        public Data.TransmitType value;
        TransmitType(Data.TransmitType type){value = type;
        }
    }
}
