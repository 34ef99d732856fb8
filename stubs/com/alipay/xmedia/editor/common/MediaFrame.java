// Stand-in for the media SDK (xmedia) MediaFrame: a media frame handed between editor stages.
package com.alipay.xmedia.editor.common;

public class MediaFrame {
    public Data.MediaType mediaType;
    public Data.FrameType type;
    public byte[] data;
    public int length;
    public long timeStamp;
    public int flag;
    public boolean forceEnd;

    /** An audio frame of the bytes; isEnd marks the end of the stream. */
    public static MediaFrame createAudioFrame(byte[] data, boolean isEnd, long timeStamp, int flag) {
        MediaFrame frame = new MediaFrame();
        frame.mediaType = Data.MediaType.AUDIO;
        frame.type = isEnd ? Data.FrameType.FRAME_TYPE_END : Data.FrameType.FRAME_TYPE_KEY;
        frame.data = data;
        frame.length = data == null ? 0 : data.length;
        frame.timeStamp = timeStamp;
        frame.flag = flag;
        frame.forceEnd = isEnd;
        return frame;
    }

    public boolean isEndFrame() {
        return forceEnd || type == Data.FrameType.FRAME_TYPE_END;
    }
}
