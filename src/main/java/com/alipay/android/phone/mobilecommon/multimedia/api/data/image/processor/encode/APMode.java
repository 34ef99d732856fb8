package com.alipay.android.phone.mobilecommon.multimedia.api.data.image.processor.encode;

/** How an encoder scales or crops: 0 max length, 1 min length, 2 center crop, 3 given crop, 4 none. */
public class APMode {
    public final int type;

    public APMode(int type) {
        this.type = type;
    }
}
