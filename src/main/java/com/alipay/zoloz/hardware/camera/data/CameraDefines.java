/*
 * Holds the sensor setup of one USB camera product and fetches the product table that the camera
 * implementation class keeps. CameraMeta is an immutable record for one sensor. CameraDefines
 * groups three of them under a name. getCameraDefineFromImpl reads the shared table by reflection.
 */
package com.alipay.zoloz.hardware.camera.data;

import android.util.SparseArray;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.api.BuildConfig;
import com.alipay.zoloz.hardware.log.Log;

/**
 * A USB camera product (from usb_camera/usb_dualcamera.json): its name and the USB ids, frame
 * size, angle and mirroring of its colour, depth and IR sensors.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-hardware", Level = "product", Product = "业务组件")
public class CameraDefines {
    private final String cameraName;
    private final CameraMeta colorMeta;
    private final CameraMeta depthMeta;
    private final CameraMeta irMeta;

    public CameraDefines(String cameraName, CameraMeta colorMeta, CameraMeta depthMeta, CameraMeta irMeta) {
        this.cameraName = cameraName;
        this.colorMeta = colorMeta;
        this.depthMeta = depthMeta;
        this.irMeta = irMeta;
    }

    /** The products the camera implementation has loaded (its static mCameraDefines). */
    @SuppressWarnings("unchecked")
    public static SparseArray<CameraDefines> getCameraDefineFromImpl() {
        // Reads the public static field mCameraDefines of the class named by
        // BuildConfig.CAMERA_IMPL_CLASS_NAME; get(null) works because the field is static. The
        // array returned is the very object the field holds, so changes to it reach the
        // implementation.
        try {
            return (SparseArray<CameraDefines>) Class.forName(BuildConfig.CAMERA_IMPL_CLASS_NAME)
                    .getField("mCameraDefines").get(null);
        } catch (Throwable e) {
            // Any failure, such as the class or the field being absent, is only logged, and the
            // caller gets a new empty array.
            Log.w("CameraDefines", e);
            return new SparseArray<>();
        }
    }

    public String getCameraName() {
        return cameraName;
    }

    public CameraMeta getColorMeta() {
        return colorMeta;
    }

    public CameraMeta getDepthMeta() {
        return depthMeta;
    }

    public CameraMeta getIrMeta() {
        return irMeta;
    }

    @Override
    public String toString() {
        return "CameraDefines{cameraName=" + cameraName + ", colorMeta=" + colorMeta + ", depthMeta=" + depthMeta
                + ", irMeta=" + irMeta + '}';
    }

    /**
     * Every field is final and set once by the constructor, so a CameraMeta can be shared freely
     * once built.
     */
    public static class CameraMeta {
        public final int vid;
        public final int pid;
        public final int width;
        public final int height;
        public final int angle;
        public final boolean isMirror;

        public CameraMeta(int vid, int pid, int width, int height, int angle, boolean isMirror) {
            this.vid = vid;
            this.pid = pid;
            this.width = width;
            this.height = height;
            this.angle = angle;
            this.isMirror = isMirror;
        }

        @Override
        public String toString() {
            return "CameraMeta{vid=" + vid + ", pid=" + pid + ", " + width + "x" + height + ", angle=" + angle
                    + ", isMirror=" + isMirror + '}';
        }
    }
}
