package com.alipay.android.phone.mobilecommon.multimedia.video.data;

/** Result or progress of a video cut. */
public class APVideoCutRsp {
}
