/*
 * Immutable rectangle given by an origin corner and a size. The four ints are stored exactly as
 * passed, with no check for negative or zero width and height.
 */
package org.dramedex.mario;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 截图区域
 */
@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class CropArea {

    private final int originX;
    private final int originY;
    private final int width;
    private final int height;

    public CropArea(int originX, int originY, int width, int height) {
        this.originX = originX;
        this.originY = originY;
        this.width = width;
        this.height = height;
    }

    public int getOriginX() {
        return originX;
    }

    public int getOriginY() {
        return originY;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
