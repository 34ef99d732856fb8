package com.alipay.android.phone.mobilecommon.multimedia.video.data;

/** Result of a video upload. */
public class APVideoUploadRsp {
}
