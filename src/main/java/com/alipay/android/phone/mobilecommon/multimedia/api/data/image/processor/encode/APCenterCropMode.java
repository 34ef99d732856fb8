package com.alipay.android.phone.mobilecommon.multimedia.api.data.image.processor.encode;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * center crop with specific width and height.
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public final class APCenterCropMode extends APMode {
    /**
     * will crop from center with width in pixel
     */
    public final int width;
    /**
     * will crop from center with height in pixel
     */
    public final int height;

    /**
     * Mode code 2 goes to APMode. The sibling modes use 0 max length, 1 min length, 3 specific
     * crop and 4 none.
     */
    public APCenterCropMode(int width, int height) {
        // Width and height are stored exactly as given. No range check happens here.
        super(2);
        this.width = width;
        this.height = height;
    }
}
