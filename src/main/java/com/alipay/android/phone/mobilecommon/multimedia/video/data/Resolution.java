package com.alipay.android.phone.mobilecommon.multimedia.video.data;

/** A frame size. */
public class Resolution {
}
