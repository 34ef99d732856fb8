package com.alipay.zoloz.hardware.camera.android;

import android.graphics.RectF;
import android.hardware.camera2.CameraCharacteristics;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.dorvotec.depthlib.Camera2.CoordinateTransformer2;

/**
 * Maps preview rectangles to the sensor's active array (for metering areas), through the
 * camera2 transformer of the depth library.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-hardware", Level = "product", Product = "业务组件")
public class CoordinateTransformer {
    private final CoordinateTransformer2 transformer;

    public CoordinateTransformer(CameraCharacteristics chars, RectF previewRect) {
        this.transformer = new CoordinateTransformer2(chars, previewRect);
    }

    public RectF toCameraSpace(RectF previewRect) {
        return transformer.mapPreviewRect(previewRect);
    }

    public static int clamp(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }
}
