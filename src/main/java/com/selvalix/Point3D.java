/*
 * Generic mutable triple of X, Y and Z coordinates. The public fields and the accessors share the
 * same storage, so a write through either one is seen by both.
 */
package com.selvalix;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class Point3D<T> {
    /**
     * X轴坐标值
     */
    public T X;
    /**
     * Y轴坐标值
     */
    public T Y;
    /**
     * Z轴坐标值
     */
    public T Z;

    /**
     * All three coordinates stay null until a setter or a field assignment sets them.
     */
    public Point3D() {
    }

    /**
     * Stores the given references as they are.
     */
    public Point3D(T mX, T mY, T mZ) {
        this.X = mX;
        this.Y = mY;
        this.Z = mZ;
    }

    public T getX() {
        return this.X;
    }

    public T getY() {
        return this.Y;
    }

    public T getZ() {
        return this.Z;
    }

    public void setX(T mX) {
        this.X = mX;
    }

    public void setY(T mY) {
        this.Y = mY;
    }

    public void setZ(T mZ) {
        this.Z = mZ;
    }
}
