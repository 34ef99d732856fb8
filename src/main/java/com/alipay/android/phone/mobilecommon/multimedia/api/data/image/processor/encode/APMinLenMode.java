package com.alipay.android.phone.mobilecommon.multimedia.api.data.image.processor.encode;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * encode the image with min width or min height.
 *
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public final class APMinLenMode extends APMode {
    /**
     * The min value of width or height in pixel.
     */
    public final int len;

    /**
     * Mode code 1. The minimum length is stored as given, with no check for zero or negative
     * values.
     */
    public APMinLenMode(int minLen) {
        super(1);
        this.len = minLen;
    }
}
