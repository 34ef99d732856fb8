package com.alipay.android.phone.mobilecommon.multimedia.video.data;

/** A YUV frame to convert to RGBA. */
public class APYuvConvReq {
}
