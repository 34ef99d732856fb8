package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

/** A request to load an image at a size. */
public class APImageLoadRequest extends BaseReq {
    public String path;
    public int width;
    public int height;
    public boolean detectedGif;
}
