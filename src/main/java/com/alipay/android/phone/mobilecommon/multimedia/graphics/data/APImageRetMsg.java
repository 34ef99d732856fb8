package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

/** Result message of a batch image download. */
public class APImageRetMsg {
}
