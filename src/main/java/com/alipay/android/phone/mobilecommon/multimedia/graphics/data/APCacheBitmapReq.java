package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

/** A cached bitmap of a path at an expected size (-1 any). */
public class APCacheBitmapReq extends BaseReq {
    public final String path;
    public final int expectWidth;
    public final int expectHeight;

    public APCacheBitmapReq(String path, int expectWidth, int expectHeight) {
        this.path = path;
        this.expectWidth = expectWidth;
        this.expectHeight = expectHeight;
    }
}
