/*
 * Builds one matrix that maps rectangles in preview coordinates onto the camera sensor's active
 * array, then applies it on demand. The constructor mirrors, rotates and scales once, and
 * mapPreviewRect only reuses the stored matrix.
 */
package com.dorvotec.depthlib.Camera2;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.camera2.CameraCharacteristics;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The coordinate conversion tool.
 */
@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class CoordinateTransformer2 {

    /**
     * The constant usage.
     */
    public static final String TAG = "CoordinateTransformer";

    /**
     * Matrix transform.
     */
    private final Matrix transform;

    private RectF sensorRect;

    /**
     * Constructor for the coordinate conversion tool class.
     *
     * @param chars Camera feature information class
     * @param previewRect Phone preview size
     */
    public CoordinateTransformer2(CameraCharacteristics chars, RectF previewRect) {
        // An empty preview rectangle is rejected because it cannot be stretched onto the sensor
        // rectangle.
        if (!(previewRect.width() != 0.0f && previewRect.height() != 0.0f)) {
            throw new IllegalArgumentException("previewRect");
        } else {
            Rect sensor = chars.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
            Integer sensorOrientation = chars.get(CameraCharacteristics.SENSOR_ORIENTATION);
            if (sensorOrientation == null) {
                // Orientation defaults to 90 degrees when the characteristic is missing.
                sensorOrientation = 90;
            }

            this.sensorRect = new RectF(sensor);
            Integer lensFacing = chars.get(CameraCharacteristics.LENS_FACING);
            // In camera2, LENS_FACING 0 is the front lens, so only then is x mirrored.
            boolean mirrorX = lensFacing != null && lensFacing == 0;
            float scaleX = mirrorX ? -1.0F : 1.0F;
            Matrix preRotate = new Matrix();
            preRotate.setScale(scaleX, 1.0F);
            preRotate.postRotate((float)(-sensorOrientation));
            // This overwrites the caller's previewRect with its rotated bounds; for example,
            // 1080x1920 at the origin rotated by -90 becomes x 0..1920, y -1080..0.
            preRotate.mapRect(previewRect);
            Matrix fill = new Matrix();
            fill.setRectToRect(previewRect, this.sensorRect, Matrix.ScaleToFit.FILL);
            // The product runs preRotate first, then fill.
            preRotate.setConcat(fill, preRotate);
            this.transform = preRotate;
        }
    }


    public RectF mapPreviewRect(RectF previewRect) {
        RectF sensorRect = new RectF();
        this.transform.mapRect(sensorRect, previewRect);
        return sensorRect;
    }
}
