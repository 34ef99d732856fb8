/*
 * Mutable pixel rectangle (left, top, width, height) with a changed flag, passed between the
 * layout calculations and their callers. Equality and hashing cover all five fields, so two equal
 * rectangles that differ only in changed are unequal.
 */
package com.alipay.iot.middleware.uiflow.api.adaptive;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-uiflow", ExportJarName = "api", Level = "lib", Product = "刷脸业务")
public class ViewPositionInfo{

    public int leftPx;
    public int topPx;
    public int widthPx;
    public int heightPx;
    public boolean changed;

    public ViewPositionInfo() {
    }

    /**
     * Marks the rectangle unchanged. ScreenAdaptiveManager uses the five-argument form with true
     * for the landscape and card boxes it computes.
     */
    public ViewPositionInfo(int leftPx, int topPx, int widthPx, int heightPx) {
        this(leftPx, topPx, widthPx, heightPx, false);
    }

    public ViewPositionInfo(int leftPx, int topPx, int widthPx, int heightPx, boolean changed) {
        this.leftPx = leftPx;
        this.topPx = topPx;
        this.widthPx = widthPx;
        this.heightPx = heightPx;
        this.changed = changed;
    }

    @Override
    public String toString() {
        return "ViewPositionInfo{" +
                "leftPx=" + leftPx +
                ", topPx=" + topPx +
                ", widthPx=" + widthPx +
                ", heightPx=" + heightPx +
                ", changed=" + changed +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The getClass comparison, rather than instanceof, means a subclass instance never equals
        // a plain ViewPositionInfo.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ViewPositionInfo that = (ViewPositionInfo) o;
        return leftPx == that.leftPx && topPx == that.topPx && widthPx == that.widthPx && heightPx == that.heightPx
                && changed == that.changed;
    }

    @Override
    public int hashCode() {
        // Folds the same fields equals compares with the multiplier 31, so equal objects hash
        // equally. The fields are public and mutable, so changing one alters the hash of an
        // instance already stored as a key.
        int result = leftPx;
        result = 31 * result + topPx;
        result = 31 * result + widthPx;
        result = 31 * result + heightPx;
        result = 31 * result + (changed ? 1 : 0);
        return result;
    }
}
