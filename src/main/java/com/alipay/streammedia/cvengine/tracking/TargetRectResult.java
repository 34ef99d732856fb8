/*
 * Mutable holder for one tracked target: an origin X and Y with width and height in ints, plus a
 * flag saying whether the target is lost. All fields are public, so the accessors are only a
 * convenience over direct field access.
 */
package com.alipay.streammedia.cvengine.tracking;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class TargetRectResult {
    public int X;

    public int Y;

    public int width;

    public int height;

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public int getX() {
        return X;
    }

    public int getY() {
        return Y;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setX(int x) {
        X = x;
    }

    public void setY(int y) {
        Y = y;
    }

    public boolean isLost() {
        return isLost;
    }

    public void setIsLost(boolean isLost) {
        this.isLost = isLost;
    }

    /**
     * Declared after its accessors but, like any boolean field, starts false, so a new result
     * counts as not lost until setIsLost is called.
     */
    public boolean isLost;
}
