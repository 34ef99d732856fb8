/*
 * Video compression levels, each carrying an int code: NONE maps to -1 and the resolutions V320P
 * to V1080P map to 0 through 3 in ascending order.
 */
package com.alipay.android.phone.mobilecommon.multimedia.api.data.video;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Level of video compress quality.
 * NONE means without compression.
 *
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public enum CompressLevel {
    NONE(-1),
    V320P(0),
    V540P(1),
    V720P(2),
    V1080P(3);

    private int value;

    public final int getValue() {
        return value;
    }

    CompressLevel(int value) {
        this.value = value;
    }
}
