// Stand-in for the media SDK (xmedia) MediaInfo: the format of a media track (type 1 video, 2 audio).
package com.alipay.xmedia.base.media;

public class MediaInfo {
    public int type;
    public int width;
    public int height;
    public int rotation;
    public int sampleRate;
    public int channelCount;
    public long duration;
}
