/*
 * Orders Size values by ascending width and, for equal widths, by height difference, so 640x480
 * sorts before 1280x720 and 640x360 before 640x480.
 */
package com.dorvotec.depthlib;

import android.util.Size;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Comparator;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class SizeComparator implements Comparator<Size> {
    final AntColorDevice owner;

    SizeComparator(AntColorDevice owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Size first, Size second) {
        return first.getWidth() == second.getWidth() ? first.getHeight() - second.getHeight() : (first.getWidth() > second.getWidth() ? 1 : -1);
    }
}
