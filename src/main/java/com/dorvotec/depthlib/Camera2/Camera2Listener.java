package com.dorvotec.depthlib.Camera2;

import android.graphics.RectF;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.nio.ByteBuffer;

/**
 * android camera2 interface listener
 */
@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public interface Camera2Listener {

    /**
     * Types of camera errors.
     */
    @MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    enum Camera2StateError {

        /** Error on open. */
        OPEN_ERROR,

        /** Error on start. */
        START_ERROR,

        /** Error on stop. */
        STOP_ERROR,

        /** Error on close. */
        CLOSE_ERROR,

        /** Error on configure. */
        CONFIG_ERROR,

        /** Error on no hash. */
        NO_HASH_ERROR,
    }

    /**
     * A callback is called when there is a camera error.
     *
     * @param error defined in Camera2Listener.Camera2StateError
     * @param reason details of the error statement
     */
    void onError(Camera2StateError error, String reason);

    /**
     * A callback is called when there is a new preview frame.
     */
    void onPreviewFrameReady();

    /**
     * A callback is called when there is a new frame.
     *
     * @param slirBuffer slirBuffer
     * @param slirCopy slirCopy
     * @param timestamp timestamp
     * @param type type
     */
    public void onCaptureFrameReady(ByteBuffer slirBuffer, byte[] slirCopy, final long timestamp, final int type);

    /**
     * A callback is called when there is a new synced frame.
     *
     * @param colorBuffer colorBuffer
     * @param colorCopy colorCopy
     * @param timestamp timestamp
     * @param type type
     */
    public void onCaptureSyncFrameReady(ByteBuffer colorBuffer, byte[] colorCopy, final long timestamp, final int type);

    /**
     *  A callback is called when isp detect the face.
     *  @param faceRect indicates the face rect. not the face landmark.
     */
    void onIspFaceDetect(RectF faceRect);
}
