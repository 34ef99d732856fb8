// Stand-in for the media SDK (xmedia) VideoInfo: the tracks of a video file.
package com.alipay.xmedia.editor.common;

public class VideoInfo {
    public int width;
    public int height;
    public int rotation;
    public int sampleRate;
    public int numberOfChannel;
}
