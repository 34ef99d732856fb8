package com.alipay.android.phone.mobilecommon.multimedia.api.data.image.processor.encode;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * encode the image with max width or max height.
 *
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public final class APMaxLenMode extends APMode {
    /**
     * The max value of width or height in pixel.
     */
    public final int len;

    /**
     * Mode code 0. The maximum length is stored as given, with no check for zero or negative
     * values.
     */
    public APMaxLenMode(int maxLen) {
        super(0);
        this.len = maxLen;
    }
}
