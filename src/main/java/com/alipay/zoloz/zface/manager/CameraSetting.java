/*
 * Keeps the process-wide camera configuration, created lazily through double-checked locking on a
 * volatile instance. setCameraType maps a case-insensitive string to the enum and falls back to
 * RGB+IR+depth for empty or unknown values. The other methods derive a frame-type number and a
 * '#'-separated liveness model list from the current type.
 */
package com.alipay.zoloz.zface.manager;

import android.text.TextUtils;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class CameraSetting {
    @MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public enum CameraType {
        /**
         * 只有RGB摄像头
         */
        CAMERA_TYPE_RGB,
        /**
         * RGB摄像头 + IR摄像头
         */
        CAMERA_TYPE_RGB_IR,
        /**
         * RGB摄像头 + IR摄像头 + 深度摄像头
         */
        CAMERA_TYPE_RGB_IR_DEPTH
    }

    private static final String TAG = CameraSetting.class.getSimpleName();
    /**
     * volatile lets the unlocked null check in getInstance see a fully built instance.
     */
    public static volatile CameraSetting instance = null;

    /**
     * The default, and also the value setCameraType restores for empty or unrecognised input.
     */
    public CameraType cameraType = CameraType.CAMERA_TYPE_RGB_IR_DEPTH;

    public static CameraSetting getInstance() {
        if (instance == null) {
            synchronized (CameraSetting.class) {
                if (instance == null) {
                    instance = new CameraSetting();
                }
            }
        }
        return instance;
    }

    public boolean isNonDefaultCameraType() {
        return cameraType != CameraType.CAMERA_TYPE_RGB_IR_DEPTH;
    }

    /**
     * RGB gives 1, RGB_IR gives 5 and RGB_IR_DEPTH gives 7; as bits these are 1, 1|4 and 1|2|4.
     */
    public int getCameraFrameTypes() {
        int types;
        switch (cameraType) {
            case CAMERA_TYPE_RGB:
                types = 1;
                break;
            case CAMERA_TYPE_RGB_IR:
                types = 5;
                break;
            case CAMERA_TYPE_RGB_IR_DEPTH:
                types = 7;
                break;
            default:
                types = 1;
                break;
        }
        BioLog.d(TAG, "getCameraFrameTypes:" + types + "mCameraType:" + cameraType);
        return types;
    }

    public String getLivenessModelNames(boolean isSupportLocalLiveness) {
        String livenessModels = "BatLiveness";
        if (isSupportLocalLiveness) {
            livenessModels = "DragonflyLiveness#" + livenessModels;
        }
        // Each of the three types replaces the starting value; e.g. RGB_IR returns
        // "DragonflyLiveness#FireFlyLiveness" whatever isSupportLocalLiveness is.
        switch (cameraType) {
            case CAMERA_TYPE_RGB:
                livenessModels = "HawkLiveness#DragonflyLiveness";
                break;
            case CAMERA_TYPE_RGB_IR:
                livenessModels = "DragonflyLiveness#FireFlyLiveness";
                break;
            case CAMERA_TYPE_RGB_IR_DEPTH:
                livenessModels = "DragonflyLiveness#BatLiveness#HawkLiveness";
                break;
            default:
                break;
        }

        return livenessModels;
    }

    /**
     * Matching ignores case, so "RGB_IR" selects CAMERA_TYPE_RGB_IR; null, empty or unrecognised
     * strings are logged and reset the type to the default rather than keeping the previous one.
     */
    public void setCameraType(String type) {
        if (TextUtils.isEmpty(type)) {
            BioLog.i(TAG, "setCameraType but type is null!");
            cameraType = CameraType.CAMERA_TYPE_RGB_IR_DEPTH;
            return;
        }

        if ("rgb".equalsIgnoreCase(type)) {
            cameraType = CameraType.CAMERA_TYPE_RGB;
        } else if ("rgb_ir".equalsIgnoreCase(type)) {
            cameraType = CameraType.CAMERA_TYPE_RGB_IR;
        } else if ("rgb_ir_depth".equalsIgnoreCase(type)) {
            cameraType = CameraType.CAMERA_TYPE_RGB_IR_DEPTH;
        } else {
            BioLog.i(TAG, "setCameraType but type is undefine!");
            cameraType = CameraType.CAMERA_TYPE_RGB_IR_DEPTH;
        }
    }
}
