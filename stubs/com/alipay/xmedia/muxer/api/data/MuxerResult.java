// Stand-in for the media SDK (xmedia) MuxerResult: the file a muxer wrote.
package com.alipay.xmedia.muxer.api.data;

public class MuxerResult {
    public String filePath;
}
