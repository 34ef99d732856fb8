package com.alipay.android.phone.mobilecommon.multimedia.api.data.image.processor.encode;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * crop with specific x, y, width and height.
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public final class APSpecificCropMode extends APMode {
    /**
     * start from x in pixel
     */
    public final int x;
    /**
     * start from y in pixel
     */
    public final int y;
    /**
     * crop width in pixel
     */
    public final int width;
    /**
     * crop height in pixel
     */
    public final int height;

    /**
     * Mode code 3. The crop rectangle is stored as given, so fitting it inside the image is up to
     * the consumer.
     */
    public APSpecificCropMode(int x, int y, int width, int height) {
        super(3);
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
