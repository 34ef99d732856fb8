// Stand-in for the media SDK (xmedia) MediaType: track kinds as bit flags (1 video, 2 audio).
package com.alipay.xmedia.base.media;

public class MediaType {
    public static final int VIDEO = 1;
    public static final int AUDIO = 2;

    public static boolean hasVideo(int type) {
        return (type & VIDEO) != 0;
    }

    public static boolean hasAudio(int type) {
        return (type & AUDIO) != 0;
    }
}
