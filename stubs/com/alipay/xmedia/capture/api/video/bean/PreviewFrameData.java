// Stand-in for the media SDK (xmedia) PreviewFrameData: an NV21 preview frame.
package com.alipay.xmedia.capture.api.video.bean;

public class PreviewFrameData {
    public byte[] mYUVData;
    public Size mPreviewSize;
}
