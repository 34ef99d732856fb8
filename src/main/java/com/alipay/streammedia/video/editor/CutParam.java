/*
 * Collects the settings for one video cut from src to dst between startPts and endPts, with an
 * output size, a bitrate and flags, all as public fields.
 */
package com.alipay.streammedia.video.editor;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 视频截取参数.
 *
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class CutParam {

    /** 是否使用FFmpeg.*/
    public int         useFFmpeg        = 0;
    /**
     * The flags are ints rather than booleans: useFFmpeg and enableMediaCodec default to 0, and
     * enableAudioCopy defaults to 1.
     */
    public int         enableMediaCodec = 0;
    public int         enableAudioCopy  = 1;

    public int         dstWidth;
    public int         dstHeight;
    public int         bitrate;
    public long        startPts;
    public long        endPts;
    public long        videoId;
    public int         debugLog;
    public String      src;
    public String      dst;

}
