package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

/** How an image request scales its result. */
public class BaseReq {
    public CutScaleType cutScaleType;
    public float scale = 1f;
}
