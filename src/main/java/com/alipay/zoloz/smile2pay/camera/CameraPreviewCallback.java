package com.alipay.zoloz.smile2pay.camera;

import com.alipay.iot.soldetec.api.utils.largeChannel.CameraParams;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile2pay.logger.Log;

import java.util.Map;

/**
 * Process the camera data.
 */
@MpaasClassInfo(ExportJarName = "api", Product = "接入层", Level = "lib", BundleName = "iot-framework-zolozapi")
public abstract class CameraPreviewCallback {
    private static final String TAG = "CameraPreview";
    /**
     * Zero means success. Negative codes are general failures. Positive codes name a sensor
     * problem and are grouped by kind: 100s no sensor, 200s no permission, 210s open failed, 300s
     * stream error, 310s render error, 400s detached.
     */
    public static final int SUCCESS_CODE = 0;
    //Exclusive error
    public static final int ERROR_CODE_EXCLUSIVE = -1;
    //Camera could not be initialized
    public static final int ERROR_CODE_CAMERA_INIT = -2;
    //Camera could not be released
    public static final int ERROR_CODE_CAMERA_RELEASE = -3;
    //DATA processing error
    public static final int ERROR_CODE_CAMERA_DATA = -4;
    //Merchant has no access to camera module
    public static final int ERROR_CODE_MERCHANT_NO_ACCESS = -5;
    //Color stream has no sensor
    public static final int CAMERA_NO_COLOR_SENSOR = 100;
    //Depth stream has no sensor
    public static final int CAMERA_NO_DEPTH_SENSOR = 101;
    //IR stream has no sensor
    public static final int CAMERA_NO_IR_SENSOR = 102;
    //No sensor found
    public static final int CAMERA_NOT_FOUND_SENSOR = 103;
    //Color sensor stream error
    public static final int CAMERA_COLOR_STREAM_ERROR = 300;
    //Depth sensor stream error
    public static final int CAMERA_DEPTH_STREAM_ERROR = 301;
    //IR sensor stream error
    public static final int CAMERA_IR_STREAM_ERROR = 302;
    //No permission to access the sensor
    public static final int CAMERA_COLOR_SENSOR_NO_PERMISSION = 200;
    public static final int CAMERA_DEPTH_SENSOR_NO_PERMISSION = 201;
    public static final int CAMERA_IR_SENSOR_NO_PERMISSION = 203;
    //Opening the sensor failed
    public static final int CAMERA_OPEN_COLOR_SENSOR_FAILED = 210;
    public static final int CAMERA_OPEN_DEPTH_SENSOR_FAILED = 211;
    public static final int CAMERA_OPEN_IR_SENSOR_FAILED = 212;
    //Sensor detached
    public static final int CAMERA_COLOR_SENSOR_DETACH = 400;
    public static final int CAMERA_DEPTH_SENSOR_DETACH = 401;
    public static final int CAMERA_IR_SENSOR_DETACH = 402;
    //Render error
    public static final int CAMERA_COLOR_RENDER_ERROR = 310;
    public static final int CAMERA_DEPTH_RENDER_ERROR = 311;
    public static final int CAMERA_IR_RENDER_ERROR = 312;
    //Reserve for the data byte array
    byte [] mByteBuffer;

    /**
     * Logs the arguments, then calls the subclass hook. Anything the hook throws is logged and
     * swallowed, so the caller never sees an init failure.
     */
    void cameraInit(CameraParams cameraParams, Map<String, Object> params) {
        Log.d(TAG, getClass().getSimpleName() + ".cameraInit()"
                + " cameraParams="
                + cameraParams
                + ",params="
                + params
        );
        try {
            onCameraInit(cameraParams, params);
        } catch (Throwable t) {
            Log.w(TAG, t);
        }
    }

    /**
     * Called for every frame, so unlike the other wrappers it does not log on entry. A throwing
     * hook loses only that frame.
     */
    void previewFrame(byte[] data) {
        try {
            onPreviewFrame(data);
        } catch (Throwable t) {
            Log.w(TAG, t);
        }
    }

    /**
     * Logs, then runs the release hook. A throwing hook is logged and swallowed, so release never
     * propagates an exception.
     */
    void cameraRelease(Map<String, Object> params) {
        Log.d(TAG, getClass().getSimpleName() + ".cameraRelease()"
                + " params="
                + params
        );
        try {
            onCameraRelease(params);
        } catch (Throwable t) {
            Log.w(TAG, t);
        }
    }

    /**
     * Final, so every error is logged as a warning before the subclass sees it. An exception from
     * onError is swallowed.
     */
    public final void error(int code, String msg, Map<String, Object> params) {
        Log.w(TAG, getClass().getSimpleName() + ".error(code=" + code + ", msg='" + msg + "') params=" + params);
        try {
            onError(code, msg, params);
        } catch (Throwable t) {
            Log.w(TAG, t);
        }
    }

    /**
     * Subclass hooks are reached only through the wrappers above, which catch any Throwable.
     */
    public abstract void onCameraInit(CameraParams cameraParams, Map<String, Object> params);

    public abstract void onPreviewFrame(byte[] data);

    public abstract void onCameraRelease(Map<String, Object> params);

    public abstract void onError(int code, String msg, Map<String, Object> params);

}
