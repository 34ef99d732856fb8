package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

/** A watermark to draw on a served image: which mark, where, how see-through and how large. */
public class APImageMarkRequest {
    private String markId;
    private int position;
    private int transparency;
    private int paddingX;
    private int paddingY;
    private int percent;

    public String getMarkId() {
        return markId;
    }

    public int getPosition() {
        return position;
    }

    public int getTransparency() {
        return transparency;
    }

    public int getPaddingX() {
        return paddingX;
    }

    public int getPaddingY() {
        return paddingY;
    }

    public int getPercent() {
        return percent;
    }
}
