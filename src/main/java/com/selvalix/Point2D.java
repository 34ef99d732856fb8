/*
 * Generic mutable pair of X and Y coordinates. The public fields and the getters and setters act
 * on the same storage.
 */
package com.selvalix;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class Point2D<T> {
    /**
     * X轴坐标值
     */
    public T X;
    /**
     * Y轴坐标值
     */
    public T Y;

    /**
     * Leaves both coordinates null until they are assigned.
     */
    public Point2D() {
    }

    /**
     * Stores the given references as they are.
     */
    public Point2D(T mX, T mY) {
        this.X = mX;
        this.Y = mY;
    }

    public T getX() {
        return this.X;
    }

    public T getY() {
        return this.Y;
    }

    public void setX(T mX) {
        this.X = mX;
    }

    public void setY(T mY) {
        this.Y = mY;
    }
}
