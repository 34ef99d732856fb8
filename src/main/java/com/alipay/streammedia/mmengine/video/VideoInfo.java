/*
 * Plain holder of video stream properties: pixel format, codec ids, rotation, size, frame rate,
 * bitrates, duration, a succeed value, and the H264 and AAC integers, all public.
 */
package com.alipay.streammedia.mmengine.video;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class VideoInfo {
    public int videoPixFmt;
    public int videoEncodeId;
    public int audioEncodeId;

    public int rotation;

    public int width;
    public int height;
    public float fps;
    public int videoBitrate;
    public int audioBitrate;

    public int duration;

    public int succeed;

    public int H264;
    public int AAC;
}
