package com.alipay.iot.scanfaceservice.api.zface.presenter;

import android.graphics.Bitmap;

import com.alipay.iot.scanfaceservice.api.zface.beans.AlertData;
import com.alipay.iot.scanfaceservice.api.zface.beans.FrameCompleteData;
import com.alipay.iot.scanfaceservice.api.zface.beans.FrameStateData;
import com.alipay.iot.scanfaceservice.api.zface.local.GroupResult;
import com.alipay.iot.scanfaceservice.zim.service.BioUploadItem;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceAttr;

import java.util.Map;

/**
 * Listener through which ZFace reports errors, events, frame progress, qualified frames, data
 * packets and group meal results to the host.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceservice",
        ExportJarName = "api",
        Level = "product",
        Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public interface ZFaceCallback {

    /**
     * Value of eventCode passed to onEvent when liveness has finished. The keys in the data map
     * are not fixed by this interface.
     */
    int EVENT_CODE_LIVENESS_FINISH = 1;


    /**
     * Reports an error event.
     *
     * @param alertData error message
     */
    void onErrorEvent(AlertData alertData);

    /**
     * The ZFace component triggers event interaction with the outside world, with different eventCode values
     * Different processing is performed, and the data map contains some data as key-value pairs.
     *
     * @param eventCode Event Identification
     * @param data      Event Data
     */
    void onEvent(int eventCode, Map<String, Object> data);

    /**
     * Reports a dispatched frame state update.
     *
     * @param frameStateData Data for the external call
     */
    void onDispatchFrameStateUpdate(FrameStateData frameStateData);

    /**
     * Reports a frame state update.
     *
     * @param frameStateData Data for the external call
     */
    void onFrameStateUpdate(FrameStateData frameStateData);

    /**
     * Called back when the frame state is completed.
     *
     * @param frameCompleteData Data for the external call
     */
    void onFrameComplete(FrameCompleteData frameCompleteData);

    /**
     * @param frame       Face Matting Results
     * @param pelsafenAttr  Algorithmic Related Fields
     */
    void onFrameQualify(Bitmap frame, PelsafenFaceAttr pelsafenAttr);

    /**
     * 数据回流给扫脸 sdk 使用方的回调
     *
     * @param bioUploadItem Data packets
     */
    void onDataReflux(BioUploadItem bioUploadItem);

    /**
     * 团餐识别结果回调
     *
     * @param groupResult 识别结果
     */
    void onGroupMealResult(GroupResult groupResult);
}
