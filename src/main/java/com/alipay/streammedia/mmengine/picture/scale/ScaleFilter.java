/*
 * Three upscale choices, each carrying a fixed integer code that config() returns.
 */
package com.alipay.streammedia.mmengine.picture.scale;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public enum ScaleFilter {
    UPSCALE_1_5X(0), UPSCALE_2X(1), UPSCALE_4X(2);

    /**
     * Set once by the constructor; unlike ordinal(), it stays fixed if constants are reordered.
     */
    private int config;

    ScaleFilter(int config) {
        this.config = config;
    }

    public final int config() {
        return config;
    }
}
