// Stand-in for the media SDK (xmedia) Data, as the blox sources and functors use it: the editor's data kinds.
package com.alipay.xmedia.editor.common;

public class Data {
    public enum HandleType { NONE, DEFAUL, AUDIO, VIDEO }

    public enum TransmitType { NONE, AUDIO, VIDEO }

    public enum FrameType { FRAME_TYPE_NORMAL, FRAME_TYPE_KEY, FRAME_TYPE_END }

    public enum MediaType { AUDIO, VIDEO }

    public enum MuxerDataType { CAMERA, EDIT }
}
