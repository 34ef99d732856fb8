package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

/** How an image is fitted to the size asked for. */
public enum CutScaleType {
    KEEP_RATIO,
    SCALE_AUTO_LIMIT
}
