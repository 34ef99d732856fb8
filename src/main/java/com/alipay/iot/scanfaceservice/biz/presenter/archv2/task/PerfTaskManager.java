/*
 * Records timing and diagnostic logs for one face-capture flow. The manager is a stateless
 * singleton. Each flow's timestamps live in its own ZFaceFlowData.perfTaskData, but onComplete
 * also reads durations from static PerfLog fields. A flow calls reset when a capture starts, then
 * the frame callbacks as frames arrive, then onComplete, and then onUploadForRemoteVerify followed
 * by onUploadResponse around the remote call. A start stamp of -1 marks a timer that has not been
 * stamped.
 */
package com.alipay.iot.scanfaceservice.biz.presenter.archv2.task;

import app.face.verify.UploadManager;
import app.quavorio.result.QuavoRioHelper;

import android.content.Context;

import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.iot.scanfaceservice.biz.apm.PerfLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceData;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceServiceConfig;
import com.alipay.zoloz.pelsafen.face.PelsafenPersonInfo;

import java.util.ArrayList;
import java.util.HashMap;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
public class PerfTaskManager {
    private static final String TAG = PerfTaskManager.class.getSimpleName();
    /**
     * The instance keeps no per-flow fields, so one object serves every ZFaceFlowData passed to
     * its methods.
     */
    public static final PerfTaskManager instance = new PerfTaskManager();
    public static PerfTaskManager getInstance() {
        return instance;
    }

    /**
     * Starts a new capture. It stamps mStartTime, which onUploadForRemoteVerify uses for
     * zf_capture_cost, and re-arms both first-frame records. It also clears mVerifyTime to -1,
     * meaning not stamped. mStartCameraTime, mStartPelsafenTime and mStartRpcTime are left as they
     * are.
     */
    public void reset(final ZFaceFlowData data) {
        PerfTaskData perfTaskData = data.perfTaskData;
        perfTaskData.mStartTime = System.currentTimeMillis();
        perfTaskData.mRecordOnPelsafenFrame = false;
        perfTaskData.mRecordOnCameraFrame = false;
        perfTaskData.mVerifyTime = -1;
    }

    /**
     * Re-arms only the pelsafen first-frame record. The camera flag stays set, so the camera first
     * frame is logged once per reset, not once per scene.
     */
    public void resetScene(final ZFaceFlowData data) {
        data.perfTaskData.mRecordOnPelsafenFrame = false;
    }

    public void onPelsafenProcessImageSuccess(final ZFaceFlowData data) {
        final PerfTaskData perfTaskData = data.perfTaskData;
        // Only the first successful pelsafen frame since reset or resetScene is logged. The
        // mStartPelsafenTime set here is the base of zf_alg_cost in onComplete.
        if (!perfTaskData.mRecordOnPelsafenFrame) {
            BioLog.i(TAG, "zolozTime --> pelsafen on frame!");
            PerfLog.recordZFaceFirstPelsafenFrame();
            perfTaskData.mRecordOnPelsafenFrame = true;
            perfTaskData.mStartPelsafenTime = System.currentTimeMillis();
            // This event is in the first-frame branch, so it is submitted at most once per reset
            // or resetScene.
            AlipayLoggerFactory.getSequenceLogger().add("cameraFstPicSent").submit();
        }
    }

    /**
     * Logs the first camera frame once per reset. zf_camera_cost is logged only when
     * mStartCameraTime has been stamped (not -1). The elapsed time is taken inside the Runnable
     * given to ThreadUtils.execute, so it includes any wait before the task runs. For example, a
     * start of 1000 and a run at 1350 log 350.
     */
    public void onCameraFrame(final ZFaceFlowData data) {
        final PerfTaskData perfTaskData = data.perfTaskData;
        if (!perfTaskData.mRecordOnCameraFrame) {
            BioLog.i(TAG, "zolozTime --> camera on frame!");
            PerfLog.recordZFaceFirstCameraFrame();
            perfTaskData.mRecordOnCameraFrame = true;

            if (-1 != perfTaskData.mStartCameraTime) {
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        AlipayLoggerFactory.getPerfLogger().addPerf("zf_camera_cost", System.currentTimeMillis() - perfTaskData.mStartCameraTime);
                        // Clearing to -1 makes a later first camera frame skip zf_camera_cost
                        // until mStartCameraTime is stamped again.
                        perfTaskData.mStartCameraTime = -1;
                    }
                });
            }
        }
    }

    public void onFaceOut(ZFaceFlowData data) {
        // Clearing the stamp lets the next in-range frame in onGetFrameStateData record a fresh
        // verify time.
        data.perfTaskData.mVerifyTime = -1;
    }

    public void onGetFrameStateData(final PelsafenFaceData pelsafenFaceData, final PelsafenFaceServiceConfig config, final ZFaceFlowData data) {
        PerfTaskData perfTaskData = data.perfTaskData;
        // Only the first person is checked, so getPersonInfo() must be non-empty and its first
        // element must be a PelsafenPersonInfo, or this line throws.
        PelsafenPersonInfo personInfo = (PelsafenPersonInfo) pelsafenFaceData.getPersonInfo().get(0);
        // The boundary is inclusive. With depth_distance_max 1000, distance 1000 qualifies and
        // 1001 does not.
        boolean logzFace = personInfo.getRgbFaceAttr().distance <= config.qualityConfig.depth_distance_max;
        // Only the first qualifying frame after reset or onFaceOut stamps the time. Later frames
        // leave it unchanged.
        if (logzFace && perfTaskData.mVerifyTime == -1) {
            perfTaskData.mVerifyTime = System.currentTimeMillis();
        }
    }

    /**
     * facesList must be non-empty. The "_pelsafen_time" extra must parse as a long. If it is null or
     * not numeric, Long.parseLong throws, after the sequence log has already been submitted.
     */
    public void onRgbPanoReady(final PelsafenFaceData pelsafenFaceData, final ArrayList<PelsafenPersonInfo> facesList, final PelsafenFaceServiceConfig config, final ZFaceFlowData data) {
        PerfTaskData perfTaskData = data.perfTaskData;
        HashMap<String, String> params = new HashMap<>();

        params.put("param1", String.valueOf(config.qualityConfig.useScaleFace));
        params.put("param2", String.valueOf(config.taskFlowConfig.useSearchFirst));
        params.put("param3", pelsafenFaceData.getExtra("isFetchFirstImage"));
        params.put("param4", pelsafenFaceData.getExtra("select_face_result"));
        params.put("param5", String.valueOf(facesList.get(0).getRgbFaceAttr().normScale));
        params.put("param6", "true");

        // num1 is added only when search-first and speedy mode are both on.
        if (config.taskFlowConfig.useSearchFirst && config.taskFlowConfig.speedy_mode) {
            params.put("num1", pelsafenFaceData.getExtra("FetchFirstTime"));
        }

        //runtime log
        long verifyTime = perfTaskData.mVerifyTime;
        // The value sent is an absolute wall-clock time, not a duration. The key is omitted while
        // the stamp is still -1.
        if (verifyTime > -1) {
            params.put("verifyTime", String.valueOf(verifyTime));
        }
        // The scale and useScaleFace values are sent twice: once as named params and again inside
        // params as param5 and param1.
        AlipayLoggerFactory.getSequenceLogger().add("faceImageReady")
                .param("scale",String.valueOf(facesList.get(0).getRgbFaceAttr().normScale))
                .param("useScaleFace",String.valueOf(config.qualityConfig.useScaleFace))
                .params(params)
                .submit();
        PerfLog.recordZFacePelsafenFaceImageReady(Long.parseLong(pelsafenFaceData.getExtra("_pelsafen_time")));
    }

    /**
     * When mOnlyDetectEntry is set, nothing is logged, including zf_alg_cost.
     */
    public void onComplete(int retCode, final PelsafenFaceData pelsafenFaceData, final UploadManager uploadManager, final ZFaceFlowData data) {
        if (!data.mOnlyDetectEntry) {
            HashMap<String, String> params = new HashMap<>();
            params.put("retCode", retCode + "");
            // A null uploadManager is reported as "false".
            String enableBlobPackDelayed = uploadManager != null ? String.valueOf(uploadManager.delayBlobPack) : "false";
            params.put("enableBlobPackDelayed", enableBlobPackDelayed);
            params.put("param1", "true");
            // These durations come from static PerfLog fields shared by all flows, not from this
            // flow's data. Each is added only when positive, so zero or negative values are left
            // out.
            if (PerfLog.zfaceExtractFeatureTime > 0) {
                params.put("num1", String.valueOf(PerfLog.zfaceExtractFeatureTime));
            }
            if (PerfLog.zfaceLivenessTime > 0) {
                params.put("num2", String.valueOf(PerfLog.zfaceLivenessTime));
            }
            if (PerfLog.zfaceLocalSearchTime > 0) {
                params.put("num3", String.valueOf(PerfLog.zfaceLocalSearchTime));
            }
            if (PerfLog.zfaceFirstPelsafenFrameTime > 0) {
                params.put("num4", String.valueOf(PerfLog.zfaceFirstPelsafenFrameTime));
            }
            if (PerfLog.zfaceRecoTime > 0) {
                params.put("num5", String.valueOf(PerfLog.zfaceRecoTime));
            }
            if (PerfLog.zfaceAlgTime > 0) {
                params.put("num6", String.valueOf(PerfLog.zfaceAlgTime));
            }
            if (PerfLog.zfaceVerifyTime > 0) {
                params.put("num7", String.valueOf(PerfLog.zfaceVerifyTime));
            }
            params.put("param2", pelsafenFaceData.getExtra("isNetworkDowngrade"));
            // The "business"/"uncertainVerify" setting is read with Boolean.FALSE passed as its
            // default.
            params.put("param3", String.valueOf(BizConfig.getInstance().getConfig("business", "uncertainVerify", Boolean.FALSE)));
            params.put("param4", String.valueOf(PerfLog.mIsLocalQuickFailed));
            AlipayLoggerFactory.getBehaviorLogger().add("zf_pelsafen_complete").params(params).submit();
            long endPelsafenTime = System.currentTimeMillis();
            // The cost is measured from mStartPelsafenTime, which onPelsafenProcessImageSuccess sets
            // in the current flow.
            long pelsafenCost = endPelsafenTime - data.perfTaskData.mStartPelsafenTime;
            AlipayLoggerFactory.getPerfLogger().addPerf("zf_alg_cost", pelsafenCost);
        }
    }

    /**
     * The capture cost runs from the mStartTime stamped by reset. For example, reset at 10000 and
     * upload at 12500 log 2500. This method also starts the RPC timer that onUploadResponse reads,
     * so it must be called first.
     */
    public void onUploadForRemoteVerify(final ZFaceFlowData data) {
        PerfTaskData perfTaskData = data.perfTaskData;
        long endCaptureTime = System.currentTimeMillis();
        long captureCost = endCaptureTime - perfTaskData.mStartTime;
        AlipayLoggerFactory.getPerfLogger().addPerf("zf_capture_cost", captureCost);
        perfTaskData.mStartRpcTime = System.currentTimeMillis();
    }

    public void onUploadResponse(final Context context, final ZFaceFlowData zFaceFlowData) {
        long endRPCTime = System.currentTimeMillis();
        final long rpcCost = endRPCTime - zFaceFlowData.perfTaskData.mStartRpcTime;
        AlipayLoggerFactory.getPerfLogger().addPerf("zf_rpc_cost", rpcCost);

        // The threshold is strict: 1500 ms sends no report and 1501 ms does. The report is posted
        // to the background handler. zFaceFlowData.mBlobSize is read only when the Runnable runs.
        if (rpcCost > 1500) {
            ThreadUtils.getBackgroundHandler().post(new Runnable() {
                @Override
                public void run() {
                    QuavoRioHelper.reportNetworkEvent(context, AlipayLoggerFactory.getRemoteLogId(), zFaceFlowData.mBlobSize, rpcCost);
                }
            });
        }
    }
}
