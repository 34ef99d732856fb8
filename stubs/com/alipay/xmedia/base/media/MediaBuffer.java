// Stand-in for the media SDK (xmedia) MediaBuffer: a buffer of media read or written (flags -1 marks the end).
package com.alipay.xmedia.base.media;

public class MediaBuffer {
    public byte[] data;
    public int offset;
    public int size;
    public long pts;
    public long duration;
    public int flags;
    public int type;
    public int index;
}
