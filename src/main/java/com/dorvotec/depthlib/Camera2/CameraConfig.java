package com.dorvotec.depthlib.Camera2;

import android.graphics.Rect;
import android.util.Size;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * A basic camera2 configuration class for managing the state
 */
@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class CameraConfig implements Cloneable {

    /** Camera id info */
    public String cameraId;
    /** Preview size */
    public Size previewSize;
    public int fps;
    /** Zoom value */
    public int zoom;
    /** Crop region */
    public Rect cropRegion;
    public boolean mirrored;
    /** Capture size */
    public Size captureSize;
    public int orientation;
    public int displayRotation;

    /**
     * constructor
     */
    public CameraConfig() {
        // An empty rect rather than null, so clone can copy it without a check.
        this.cropRegion = new Rect(0, 0, 0, 0);
    }

    @Override
    public final Object clone() {
        CameraConfig copy = null;
        try {
            // previewSize must be non-null here. cropRegion is copied so edits to one config's
            // Rect do not reach the other; cameraId and captureSize are shared.
            copy = (CameraConfig) super.clone();
            copy.previewSize = new Size(previewSize.getWidth(), previewSize.getHeight());
            copy.cropRegion = new Rect(cropRegion.left, cropRegion.top, cropRegion.right, cropRegion.bottom);
        } catch (CloneNotSupportedException ex) {
            copy = null;
        }
        return copy;
    }

    /**
     * Set crop region.
     * @param rect rect
     * @param z zoom value
     */
    public void setCropRegion(Rect rect, int z) {
        // Stores the caller's Rect itself, not a copy.
        cropRegion = rect;
        zoom = z;
    }

    /**
     * Set preview size.
     * @param size size
     */
    public void setPreviewSize(Size size) {
        // A new Size is made only when the dimensions change; an equal size keeps the current
        // object.
        if (previewSize == null) {
            previewSize = new Size(size.getWidth(), size.getHeight());
        } else if (previewSize.getHeight() != size.getHeight() || previewSize.getWidth() != size.getWidth()) {
            previewSize = new Size(size.getWidth(), size.getHeight());
        }
    }
}
