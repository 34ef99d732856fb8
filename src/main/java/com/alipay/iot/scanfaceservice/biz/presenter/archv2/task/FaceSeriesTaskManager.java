/*
 * Collects per-frame face states and timing data for one face-scan flow, then serializes them into
 * request parameters. The manager holds no state of its own. All data lives in the
 * FaceSeriesTaskData inside the ZFaceFlowData passed in: the state series, per-frame extra timing
 * maps and camera-frame timestamps. Each collection is guarded by synchronizing on itself. Camera
 * and tracking callbacks fill the timing maps, and frame-state and attributes-end callbacks append
 * states. recordCaptureEnd or generateExtFaceInfo then join them through
 * FaceDataUtils.applyCostTimes, and reset clears all three before the next flow.
 */
package com.alipay.iot.scanfaceservice.biz.presenter.archv2.task;

import app.face.pelsafen.config.FaceDataUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.manager.BioSession;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.camera.data.CameraDatas;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceAttr;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceData;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceState;
import com.alipay.zoloz.pelsafen.face.PelsafenPersonInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 人脸数据收集 管理类
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api",
        Level = "product", Product = "业务组件")
public class FaceSeriesTaskManager {
    /**
     * Eagerly built shared instance; since every method works only on the ZFaceFlowData argument,
     * the one instance can serve any flow.
     */
    public static final FaceSeriesTaskManager instance = new FaceSeriesTaskManager();
    private static final String TAG = "FaceSeriesTaskManager";

    public static FaceSeriesTaskManager getInstance() {
        return instance;
    }

    /**
     * 生成外层的rgb人脸属性数据
     */
    public void generateExtFaceInfo(Map<String, Object> params, BioSession session, ZFaceFlowData facePresenterData) {
        PelsafenFaceAttr pelsafenFaceAttr = facePresenterData.mLastAttr;
        FaceSeriesTaskData faceSeriesTaskData = facePresenterData.faceSeriesTaskData;
        // Without a last attribute there is nothing to report, so params is left without the
        // sucRGBFrameInfo key.
        if (pelsafenFaceAttr == null) {
            return;
        }
        //获取外层的作为有效帧
        ArrayList seriesFaceState = FaceDataUtils.buildFaceState(pelsafenFaceAttr.frameId, pelsafenFaceAttr, null,
                facePresenterData.livenessFailTaskData.mCurLivenessFailCount, session.getSessionId(), session.getUploadId());
        if (seriesFaceState == null) {
            return;
        }
        // Wraps the single state in a list so applyCostTimes gets the same list-of-entries shape
        // that recordCaptureEnd passes, and get(0) below takes that one entry back out.
        ArrayList<ArrayList> tempResult = new ArrayList<>();
        tempResult.add(seriesFaceState);
        List<ArrayList> targetContent = FaceDataUtils.applyCostTimes(tempResult, faceSeriesTaskData.faceTime, faceSeriesTaskData.timestap, pelsafenFaceAttr);
        // A null or empty result from applyCostTimes also leaves params untouched.
        if (targetContent == null || targetContent.isEmpty()) {
            return;
        }
        String targetContentStr = JSON.toJSONString(targetContent.get(0));
        BioLog.d(TAG, "success frame info: " + targetContentStr);
        params.put("sucRGBFrameInfo", targetContentStr);
    }

    public void onCameraFrame(CameraDatas cameraDatas, ZFaceFlowData facePresenterData) {
        FaceSeriesTaskData faceSeriesTaskData = facePresenterData.faceSeriesTaskData;
        long index = cameraDatas.index;
        //记录请求帧的时间戳，用于计算耗时
        synchronized (faceSeriesTaskData.timestap) {
            // Caps the map at 600 frame indices; once full, newer frames get no timestamp, while a
            // repeated index simply overwrites its earlier time.
            if ((faceSeriesTaskData.timestap != null) && (faceSeriesTaskData.timestap.size() < 600)) {
                faceSeriesTaskData.timestap.put(index, System.currentTimeMillis());
            }
        }
    }

    /**
     * 获取qualityChecker frame
     */
    public void onEventAttributesEnd(BioSession session, ZFaceFlowData facePresenterData) {
        PelsafenFaceAttr pelsafenFaceAttr = facePresenterData.mLastAttr;
        ArrayList<ArrayList> faceSeries = facePresenterData.faceSeriesTaskData.faceSeries;
        synchronized (faceSeries) {
            //在attrEnd的时候进行填充
            //qualityChecker frame will not be calculated, set frame to 0
            long targetFrame = 0;
            // Frame id 0 is passed instead of the attribute's own frameId, so this entry is kept
            // apart from tracked frames in the timing join.
            ArrayList seriesFaceState = FaceDataUtils.buildFaceState(targetFrame, pelsafenFaceAttr, null,
                    facePresenterData.livenessFailTaskData.mCurLivenessFailCount, session.getSessionId(), session.getUploadId());
            if (seriesFaceState != null) {
                faceSeries.add(seriesFaceState);
            }
        }
    }

    /**
     * 更新人脸时间戳
     */
    public void onEventTrackingEvent(PelsafenFaceData pelsafenData, ZFaceFlowData facePresenterData) {
        HashMap<Long, HashMap> faceTime = facePresenterData.faceSeriesTaskData.faceTime;
        //记录交互帧数据的时间戳信息
        HashMap<Object, Object> ext = new HashMap<Object, Object>(((PelsafenPersonInfo) pelsafenData.getPersonInfo().get(0)).getExt());
        HashMap<Object, Object> faceTimeMap = null;
        synchronized (faceTime) {
            // Reuses the existing map for this RGB frameId so extras from several tracking events
            // on the same frame accumulate instead of replacing each other.
            if (faceTime.containsKey(((PelsafenPersonInfo) pelsafenData.getPersonInfo().get(0)).getRgbFaceAttr().frameId)) {
                faceTimeMap = faceTime.get(((PelsafenPersonInfo) pelsafenData.getPersonInfo().get(0)).getRgbFaceAttr().frameId);
            } else {
                faceTimeMap = new HashMap<>();
            }
        }
        // Copying key by key means a key already present for this frame is overwritten by the
        // newest event's value.
        for (Map.Entry<Object, Object> extEntity : ext.entrySet()) {
            if (faceTimeMap != null) {
                faceTimeMap.put(extEntity.getKey(), extEntity.getValue());
            }
        }
        synchronized (faceTime) {
            // The 600-entry cap only blocks new frameIds; for a frameId already present, the merge
            // above has already changed the stored map in place.
            if (faceTime.size() < 600) {
                faceTime.put(((PelsafenPersonInfo) pelsafenData.getPersonInfo().get(0)).getRgbFaceAttr().frameId, faceTimeMap);
            }
        }
    }

    /**
     * 更新人脸frame
     */
    public void onFrameStateUpdate(PelsafenFaceData pelsafenData, BioSession session, ZFaceFlowData facePresenterData) {
        ArrayList<ArrayList> faceSeries = facePresenterData.faceSeriesTaskData.faceSeries;
        // Every person in the callback yields its own state entry, built from that person's RGB
        // attributes, face state and the current liveness-fail count.
        for (int curPersonIndex = 0; curPersonIndex < pelsafenData.getPersonInfo().size(); curPersonIndex++) {
            PelsafenFaceState faceState = ((PelsafenPersonInfo) pelsafenData.getPersonInfo().get(curPersonIndex)).getFaceState();
            PelsafenFaceAttr pelsafenFaceAttr = ((PelsafenPersonInfo) pelsafenData.getPersonInfo().get(curPersonIndex)).getRgbFaceAttr();
            ArrayList seriesFaceState = FaceDataUtils.buildFaceState(pelsafenFaceAttr.frameId, pelsafenFaceAttr, faceState,
                    facePresenterData.livenessFailTaskData.mCurLivenessFailCount, session.getSessionId(), session.getUploadId());
            synchronized (faceSeries) {
                if (seriesFaceState != null) {
                    // 无人脸的帧，只取头和尾，去除中间的空白帧减小请求大小
                    boolean add2SeriesFaceState = false;
                    // Collapses runs of entries whose element 1 is the integer 1. For example, if
                    // the series ends [A, B], both flagged 1, and a flagged C arrives, B is
                    // removed and C appended, giving [A, C]. Only the first and latest entries of
                    // a run survive.
                    if (faceSeries.size() >= 2 && seriesFaceState.size() > 1 && Integer.valueOf(1).equals(seriesFaceState.get(1))) {
                        ArrayList lastList = faceSeries.get(faceSeries.size() - 1);
                        ArrayList secondLastList = faceSeries.get(faceSeries.size() - 2);
                        if (lastList != null && lastList.size() > 1 && secondLastList != null &&
                                secondLastList.size() > 1 && Integer.valueOf(1).equals(lastList.get(1)) && Integer.valueOf(1).equals(secondLastList.get(1))) {
                            BioLog.d("only keep head and tail of no face range");
                            faceSeries.remove(faceSeries.size() - 1);
                            // This replacement keeps the size unchanged, so it still happens when
                            // the series is at the 100-entry cap.
                            faceSeries.add(seriesFaceState);
                            add2SeriesFaceState = true;
                        }
                    }
                    //最多保留100帧
                    if (!add2SeriesFaceState && faceSeries.size() < 100) {
                        faceSeries.add(seriesFaceState);
                    }
                }
            }
        }
    }

    public void recordCaptureEnd(Map<String, String> params, ZFaceFlowData facePresenterData) {
        PelsafenFaceAttr pelsafenFaceAttr = facePresenterData.mLastAttr;
        FaceSeriesTaskData faceSeriesTaskData = facePresenterData.faceSeriesTaskData;
        synchronized (faceSeriesTaskData.faceSeries) {
            StringBuffer jsonBuffer = new StringBuffer("");
            try {
                // Joins the whole series with both timing maps; the faceSeries lock is held
                // throughout so no state is appended mid-serialization.
                List<ArrayList> targetContent = FaceDataUtils.applyCostTimes(faceSeriesTaskData.faceSeries, faceSeriesTaskData.faceTime, faceSeriesTaskData.timestap, pelsafenFaceAttr);
                jsonBuffer = new StringBuffer(JSON.toJSONString(targetContent));
            } catch (Exception e) {
                BioLog.e(TAG, "Exception:" + e);
            }
            // Swaps the outer brackets of the JSON array for braces: "[[1,2],[3]]" becomes
            // "{[1,2],[3]}". The 3D and IR series are always sent empty.
            if (jsonBuffer.length() >= 2) {
                jsonBuffer.replace(0, 1, "{");
                jsonBuffer.replace(jsonBuffer.length() - 1, jsonBuffer.length(), "}");
                params.put("series2d", jsonBuffer.toString());
                params.put("series3d", "");
                params.put("seriesIr", "");
                BioLog.d(TAG, "series is: " + jsonBuffer.toString());
            }
        }
    }

    public void reset(ZFaceFlowData facePresenterData) {
        FaceSeriesTaskData faceSeriesTaskData = facePresenterData.faceSeriesTaskData;
        // Each collection is cleared under its own lock, matching how the other methods guard
        // them.
        synchronized (faceSeriesTaskData.faceSeries) {
            faceSeriesTaskData.faceSeries.clear();
        }
        synchronized (faceSeriesTaskData.faceTime) {
            faceSeriesTaskData.faceTime.clear();
        }
        synchronized (faceSeriesTaskData.timestap) {
            faceSeriesTaskData.timestap.clear();
        }
    }
}
