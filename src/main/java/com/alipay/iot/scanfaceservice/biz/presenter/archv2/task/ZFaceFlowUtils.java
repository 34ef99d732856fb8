/*
 * Helpers that drive one face-capture flow, keeping all mutable state on the ZFaceFlowData passed
 * to each call. init turns the app description's extension properties and biz config into scene
 * flags and a search mode, then lets the task managers read the finished data. reset and
 * resetScene clear per-capture and per-scene state and pass the same data to the task managers.
 * The update*Frame methods turn camera output into TGFrame or TGDepthFrame objects, and the
 * GroupResult setters build one result step by step. A latch trio coordinates release, and two
 * builders wrap local verify outcomes as nested JSON in LocalVerifyData; newAllowRelease must run
 * before waitAllowRelease or markAllowRelease have any effect.
 */
package com.alipay.iot.scanfaceservice.biz.presenter.archv2.task;

import app.text.LogHelper2;
import app.quavorio.config2.DetectConfig;
import app.face.light.LightFeatureManager;
import app.face.light.LightVerifyConfig;
import app.face.verify.ModelManager;
import app.face.pelsafen.config.PelsafenConfigFactory;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.beans.AlertData;
import com.alipay.iot.scanfaceservice.api.zface.beans.LocalVerifyData;
import com.alipay.iot.scanfaceservice.api.zface.local.BlobInfo;
import com.alipay.iot.scanfaceservice.api.zface.local.GroupResult;
import com.alipay.iot.scanfaceservice.api.zface.manager.AlertManager;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.iot.scanfaceservice.biz.presenter.CameraPresenter;
import com.alipay.iot.scanfaceservice.zim.service.BioAppDescription;
import com.alipay.iot.framework.api.service.IResettable;
import com.alipay.iot.scanfaceservice.zim.service.Sm4EncryptService;
import com.alipay.iot.scanfaceservice.zim.service.local.apsecurity.ExtEncryptService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ListUtils;
import com.alipay.zoloz.hardware.camera.data.CameraDatas;
import com.alipay.zoloz.hardware.camera.param.CameraParams;
import com.alipay.zoloz.pelsafen.algorithm.TGDepthFrame;
import com.alipay.zoloz.pelsafen.algorithm.TGFrame;
import com.alipay.zoloz.pelsafen.face.FeatureVerifyResult;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceData;
import com.alipay.zoloz.pelsafen.face.PelsafenFeatureLibInfo;
import com.alipay.zoloz.zface.manager.CameraSetting;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Holds only static methods and a log tag, so nothing is shared between flows except through the
 * ZFaceFlowData instance each caller passes.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
public class ZFaceFlowUtils {
    private static final String TAG = "ZFaceFlowUtils";

    /**
     * Maps a camera error code to an alert id for AlertManager.parseAlertData. Any code not
     * listed, for example 202, takes the default and gets the same alert as 210; for example, 103
     * yields the alert for 34.
     */
    public static AlertData getCameraErrorAlertData(int errorCode) {
        AlertData alertData;
        switch (errorCode) {
            case 100:
                alertData = AlertManager.parseAlertData(12);
                break;
            case 101:
                alertData = AlertManager.parseAlertData(13);
                break;
            case 102:
                alertData = AlertManager.parseAlertData(14);
                break;
            case 103:
                alertData = AlertManager.parseAlertData(34);
                break;
            case 200:
                alertData = AlertManager.parseAlertData(15);
                break;
            case 201:
                alertData = AlertManager.parseAlertData(16);
                break;
            case 203:
                alertData = AlertManager.parseAlertData(17);
                break;
            case 210:
                alertData = AlertManager.parseAlertData(18);
                break;
            case 211:
                alertData = AlertManager.parseAlertData(19);
                break;
            case 212:
                alertData = AlertManager.parseAlertData(20);
                break;
            case 300:
                alertData = AlertManager.parseAlertData(21);
                break;
            case 301:
                alertData = AlertManager.parseAlertData(22);
                break;
            case 302:
                alertData = AlertManager.parseAlertData(23);
                break;
            case 310:
                alertData = AlertManager.parseAlertData(24);
                break;
            case 311:
                alertData = AlertManager.parseAlertData(25);
                break;
            case 312:
                alertData = AlertManager.parseAlertData(26);
                break;
            case 400:
                alertData = AlertManager.parseAlertData(27);
                break;
            case 401:
                alertData = AlertManager.parseAlertData(28);
                break;
            case 402:
                alertData = AlertManager.parseAlertData(29);
                break;
            default:
                alertData = AlertManager.parseAlertData(18);
        }
        return alertData;
    }

    /**
     * Each GroupResult setter creates the GroupResult lazily, so they may be called in any order,
     * and each writes only its own fields onto the shared instance.
     */
    public static void setFeatureLibInfo(PelsafenFeatureLibInfo featureLibInfo, ZFaceFlowData data) {
        if (data.mGroupResult == null) {
            data.mGroupResult = new GroupResult();
        }
        data.mGroupResult.featureLibInfo = featureLibInfo;
    }

    public static void setBlobInfo(byte[] blob, byte[] parsedKey, boolean initHeap, ZFaceFlowData data) {
        if (data.mGroupResult == null) {
            data.mGroupResult = new GroupResult();
        }
        // A null blob still leaves a GroupResult behind but does not clear a blobInfo set earlier.
        if (blob != null) {
            data.mGroupResult.blobInfo = new BlobInfo(blob, parsedKey, initHeap);
        }
    }

    public static void setGroupResult(FeatureVerifyResult result, boolean autoConfirmResult, boolean needRequestFtokenResult, ZFaceFlowData data) {
        if (data.mGroupResult == null) {
            data.mGroupResult = new GroupResult();
        }
        // A null result keeps any earlier featureVerifyResult, while the two flags below are
        // overwritten on every call.
        if (result != null) {
            data.mGroupResult.featureVerifyResult = result;
        }
        data.mGroupResult.autoConfirm = autoConfirmResult;
        data.mGroupResult.needRequestFtoken = needRequestFtokenResult;
    }

    /**
     * Extension values are cast straight to boolean or int, so a property stored with another type
     * throws ClassCastException. An absent property falls back to a default or to config.
     */
    public static void init(BioAppDescription appDescription, ZFaceFlowData data) {
        IResettable extEncryptService = (ExtEncryptService) ServiceManager.getInstance().getService(ExtEncryptService.class);
        Sm4EncryptService sm4EncryptService = (Sm4EncryptService) ServiceManager.getInstance().getService(Sm4EncryptService.class);
        extEncryptService.init();
        sm4EncryptService.init();

        //初始化数据
        Object bOnlyDetect = appDescription.getExtProperty("only_detect_entry");
        // Absent means a normal entry; only an explicit value turns on detect-only mode.
        if (bOnlyDetect != null) {
            data.mOnlyDetectEntry = (boolean) bOnlyDetect;
        } else {
            data.mOnlyDetectEntry = false;
        }
        data.mIsLadybird = false;
        Object product_code = appDescription.getExtProperty("product_code");
        // Only product_code 1 marks the Ladybird scene; any other value leaves the flag false.
        if (product_code != null) {
            if (1 == (int) product_code) {
                data.mIsLadybird = true;
            }
        }
        // In verify mode one the depth downgrade follows the camera type directly; otherwise the
        // config value "capture/down_grade_depth" wins, using the camera type only as its default.
        if (DetectConfig.instance.isVerifyModeOne()) {
            data.mDowngradeDepth = CameraSetting.getInstance().isNonDefaultCameraType();
        }else {
            Boolean isDowngrade = BizConfig.getInstance().getConfig("capture", "down_grade_depth", CameraSetting.getInstance().isNonDefaultCameraType());
            data.mDowngradeDepth = isDowngrade;
        }
        BioLog.d(TAG, LogHelper2.create("mOnlyDetectEntry：").append(data.mOnlyDetectEntry)
                .append(", ladybird:").append(data.mIsLadybird)
                .append(", downgradeDepth:").append(data.mDowngradeDepth).toString());
        //读取searchMode的值

        Object searchModeObj = appDescription.getExtProperty("key_search_mode");
        BioLog.d(TAG, "searchMode:" + searchModeObj);
        // An explicit key_search_mode skips the config checks and the verify-mode-one override
        // below, though the elastic and light-verify steps further down can still change it.
        if (searchModeObj != null) {
            data.mFaceSearchMode = (int) searchModeObj;
        } else {
            int searchMode = BizConfig.getInstance().getConfig("faceSearch",
                    "searchMode", 0);
            // A configured mode 1 drops back to 0 when the model is unsupported or the scene is
            // Ladybird. For example, config 1 with a supported model and Ladybird true gives 0,
            // and verify mode one then replaces it with 2 anyway.
            if (searchMode == 1) {
                boolean modelStatus = !ModelManager.unsupportedDevice;
                if (!modelStatus) {
                    BioLog.w(TAG, "model is inCompatible!");
                    searchMode = 0;
                } else if (data.mIsLadybird) {
                    BioLog.w(TAG, "Ladybird scene, force to remote search");
                    searchMode = 0;
                }

            }
            data.mFaceSearchMode   = DetectConfig.instance.isVerifyModeOne() ? 2 : searchMode; //1v1 采集阶段由此控制
        }

        //默认不开启弹性扫脸
        Object openElasticCloseLivenessObj = appDescription.getExtProperty("open_elastic_close_liveness");
        // Receives the raw property, possibly null, before the search mode is checked.
        LightFeatureManager.instance.setEnableSaveFeature(openElasticCloseLivenessObj);
        // Only mode 0 can be promoted to 1 by a true open_elastic_close_liveness, which also sets
        // ignoreLocalResult. Any other mode sets ignoreLocalResult false. Mode 0 with the property
        // absent or false leaves the flag as it was.
        if (data.mFaceSearchMode == 0) {
            if (openElasticCloseLivenessObj != null) {
                boolean isOpen = (boolean) openElasticCloseLivenessObj;
                if (isOpen) { //检测到弹性扫脸
                    data.mFaceSearchMode = 1;
                    LightFeatureManager.instance.setIgnoreLocalResult(isOpen);
                }
            }
        } else {
            LightFeatureManager.instance.setIgnoreLocalResult(false);
        }
        // Runs last, so an enabled light verify forces mode 1 over every earlier choice, including
        // the 2 set for verify mode one.
        if (LightVerifyConfig.instance.lightVerifyEnable) {
            data.mFaceSearchMode  =1;
        }

        //预采集参数
        if (appDescription.getExtProperty("preCapture") != null) {
            data.isPreCapture = (boolean) appDescription.getExtProperty("preCapture");
        }
        if (appDescription.getExtProperty("key_app_desc_needOptimize3DLight") != null) {
            data.mNeedOptimize3DLight = (boolean) appDescription.getExtProperty("key_app_desc_needOptimize3DLight");
        }
        // 离线token结果
        if (appDescription.getExtProperty("key_app_desc_offline_token") != null) {
            data.mOfflineTokenEnabled = (boolean) appDescription.getExtProperty("key_app_desc_offline_token");
            BioLog.i(TAG, LogHelper2.create("mOfflineTokenEnabled 被设置为: ").append(data.mOfflineTokenEnabled).toString());
        } else {
            data.mOfflineTokenEnabled = false;
            BioLog.i(TAG, LogHelper2.create("mOfflineTokenEnabled 没有被isv 设置，默认为: ").append(data.mOfflineTokenEnabled).toString());
        }

        //初始化各个模块的采集运行配置数据
        FaceDetectFpsTaskManager.getInstance().initConfig(data, appDescription);
        ShortPersonTaskManager.getInstance().initConfig(data);
        LivenessFailTaskManager.getInstance().initConfig(data);
        FaceAttrTipTaskManager.getInstance().initConfig(data);
        QuavoRio1V1TaskManager.getInstance().initConfig(data);
    }

    public static void setMaskState(PelsafenFaceData startFace, ZFaceFlowData data) {
        // Reads the mask flag from the first person's RGB attributes. If any link in the chain is
        // null, isMask keeps its previous value and an error is logged.
        if (startFace != null && startFace.getPersonInfo() !=null && startFace.getPersonInfo().get(0)!=null && startFace.getPersonInfo().get(0).getRgbFaceAttr() !=null) {
            data.isMask = startFace.getPersonInfo().get(0).getRgbFaceAttr().isMask;
            BioLog.d(TAG, LogHelper2.create("isMask: ").append(data.isMask).toString());
        } else {
            BioLog.e(TAG, "isGroupMeal, but getFeatureVerifyResult is null!");
        }
    }

    /**
     * Clears per-capture state. tgFrames ends up null, and the frame update methods add to it
     * without a null check, so a new list must be in place before the next frame arrives.
     * mTempRgbBbf and mReleaseLatch are left untouched.
     */
    public static void reset(ZFaceFlowData data) {
        //reset基础数据
        data.mHasFace = false;
        data.mHasIrFrame = false;
        data.mBlobSize = 0;
        data.mRecordTgResult = 1;
        if (data.tgFrames != null) {
            data.tgFrames.clear();
            data.tgFrames = null;
        }
        data.mTGDepthFrame = null;
        data.isMask = false;
        data.mGroupResult = null;
        data.tgFrameCount = 0;
        data.mLastAttr = null;
        // Cleared so the next capture can signal its own end.
        data.isCaptureEndComplete.set(false);
        //reset采集的Task模块
        Local4TaskManager.getInstance().reset(data);
        LivenessFailTaskManager.getInstance().reset(data);
        FaceDetectFpsTaskManager.getInstance().reset(data);
        ShortPersonTaskManager.getInstance().reset(data);
        PerfTaskManager.getInstance().reset(data);
        FaceSeriesTaskManager.getInstance().reset(data);
        QuavoRio1V1TaskManager.getInstance().reset(data);
    }

    /**
     * Clears the flags init derives from the app description, but not mFaceSearchMode,
     * mDowngradeDepth, GroupResult or frames. Some task managers get resetScene here, while
     * QuavoRio1V1 is released rather than reset.
     */
    public static void resetScene(ZFaceFlowData data, boolean needReportTrack) {
        data.mIsLadybird = false;
        data.mOnlyDetectEntry = false;
        data.mRecordTgResult = 1;
        data.mNeedOptimize3DLight = false;
        data.mOfflineTokenEnabled = false;
        data.tgFrameCount = 0;
        data.isCaptureEndComplete.set(false);
        //reset采集的Task模块
        PerfTaskManager.getInstance().resetScene(data);
        LivenessFailTaskManager.getInstance().reset(data);
        FaceDetectFpsTaskManager.getInstance().resetScene(data);
        Local4TaskManager.getInstance().reset(data);
        QuavoRio1V1TaskManager.getInstance().release(data);
    }

    /**
     * Reuses a single TGDepthFrame on the data and overwrites its fields in place. Every non-null
     * return is the same instance, so a caller holding an earlier frame sees it change. Returns
     * null when the camera supplied no depth buffer.
     */
    public static TGDepthFrame updateDepthFrame(CameraDatas datas, CameraPresenter cameraService, ZFaceFlowData data) {


        TGDepthFrame tgDepthFrame = null;
        ByteBuffer byteBuffer = datas.depthData == null ? null : datas.depthData.data;

        if (byteBuffer != null) {
            CameraParams params = cameraService.getCameraParams();
            if (data.mTGDepthFrame == null) {
                data.mTGDepthFrame = new TGDepthFrame(byteBuffer, params.depthParam.width, params.depthParam.height, params.depthParam.rotate,
                        datas.index, System.currentTimeMillis());
            } else {
                data.mTGDepthFrame.byteBuffer = byteBuffer;
                data.mTGDepthFrame.width = params.depthParam.width;
                data.mTGDepthFrame.height = params.depthParam.height;
                data.mTGDepthFrame.rotation = params.depthParam.rotate;
                data.mTGDepthFrame.frameId = datas.index;
                data.mTGDepthFrame.timeStamp = System.currentTimeMillis();
            }
            //添加depth额外信息
            if (datas.depthData.extInfo != null) {
                data.mTGDepthFrame.extInfo = new HashMap<>();
                data.mTGDepthFrame.extInfo.putAll(datas.depthData.extInfo);
            }
            tgDepthFrame = data.mTGDepthFrame;
        }

        return tgDepthFrame;
    }

    /**
     * Unlike depth, builds a new TGFrame for every IR buffer and appends it to tgFrames. It does
     * nothing when there is no IR data.
     */
    public static void updateIRFrame(CameraDatas datas, CameraPresenter cameraService, ZFaceFlowData data) {

        ByteBuffer byteBuffer = datas.irData == null ? null : datas.irData.data;

        if (byteBuffer != null) {
            CameraParams params = cameraService.getCameraParams();
            TGFrame tgFrame = new TGFrame(byteBuffer, params.irParam.width, params.irParam.height, params.irParam.rotate,
                    params.irParam.format, 3, datas.index, null, System.currentTimeMillis());
            // The frame type set by the constructor is replaced with the one parsed from the
            // camera's IR type.
            tgFrame.frameType = PelsafenConfigFactory.parseIrType(datas.irData.type);
            if (datas.irData.extInfo != null) {
                tgFrame.extInfo = new HashMap<>();
                tgFrame.extInfo.putAll(datas.irData.extInfo);
            }
            data.tgFrames.add(tgFrame);
        }
    }

    public static void updateRGBFrame(CameraDatas datas, CameraPresenter cameraService, ZFaceFlowData data) {

        // When the camera delivers planes but no packed buffer, plane 0 and plane 2 are
        // concatenated and plane 1 is skipped. For example, capacities 307200 and 153600 give a
        // 460800-byte direct buffer, which is reallocated only when that sum changes.
        if (datas.colorData.data == null && datas.colorData.image != null
                && datas.colorData.image.data.length >= 3) {
            int capacityY = datas.colorData.image.data[0].capacity();
            int capacityUV = datas.colorData.image.data[2].capacity();

            int capacity = capacityY + capacityUV; //不考虑UV分离的情况
            if (data.mTempRgbBbf == null || data.mTempRgbBbf.capacity() != capacity) {
                data.mTempRgbBbf = ByteBuffer.allocateDirect(capacity);
            }
            // rewind puts the position back to 0 before writing. After the previous flip the limit
            // already equals the capacity, so the full buffer is writable again.
            data.mTempRgbBbf.rewind();
            //拷贝Y通道
            data.mTempRgbBbf.put(datas.colorData.image.data[0]);

            //拷贝UV通道
            data.mTempRgbBbf.put(datas.colorData.image.data[2]);
            // flip sets the limit to the bytes written and the position to 0, so readers see
            // exactly the Y and UV data. Each put also advances the source planes' positions.
            data.mTempRgbBbf.flip();
            //回填到资源
            datas.colorData.data = data.mTempRgbBbf;
        }

        ByteBuffer byteBuffer = datas.colorData.data;

        CameraParams params = cameraService.getCameraParams();
        // Carries the color data hash into the frame along with the camera's color parameters.
        TGFrame tgFrame = new TGFrame(byteBuffer, params.colorParam.width, params.colorParam.height, params.colorParam.rotate,
                params.colorParam.format, 0, datas.index, datas.colorData.hash, System.currentTimeMillis());
        if (datas.colorData.extInfo != null) {
            tgFrame.extInfo = new HashMap<>();
            tgFrame.extInfo.putAll(datas.colorData.extInfo);
        }
        data.tgFrames.add(tgFrame);

    }

    /**
     * Each call replaces any previous latch with a new one of count 1, arming one release wait.
     */
    public static void newAllowRelease(ZFaceFlowData data) {
        data.mReleaseLatch = new CountDownLatch(1);
    }

    /**
     * Blocks at most 500 ms and returns early on countDown or interrupt. The latch is cleared in
     * finally, so a second call or a later mark does nothing.
     */
    public static void waitAllowRelease(ZFaceFlowData data) {
        if (data.mReleaseLatch != null && data.mReleaseLatch.getCount() > 0) {
            try {
                BioLog.d(TAG, "zface release, wait start");
                data.mReleaseLatch.await(500L, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                BioLog.w(TAG, e);
            } finally {
                data.mReleaseLatch = null;
                BioLog.d(TAG, "zface release, wait end");
            }
        }
    }

    /**
     * Does nothing if no latch is armed, including after waitAllowRelease has cleared it.
     */
    public static void markAllowRelease(ZFaceFlowData data) {
        if (data.mReleaseLatch != null) {
            data.mReleaseLatch.countDown();
            BioLog.d(TAG, "markAllowRelease");
        }
    }

    /**
     * Keys are layered in order: raw cert fields, then fixed status keys, then every entry of
     * data, then the keys parsed from LocalIDVerifyEndRecord. Later layers overwrite earlier ones
     * with the same key, and the raw record string also stays as its own key.
     */
    public static LocalVerifyData buildLocalVerifyResultFor1v1(ZFaceFlowData faceFlowData, Map<String, String> data) {
        BioLog.i(TAG, "buildUploadResult...");
        JSONObject jsonObject = new JSONObject();
        if (faceFlowData.quavoRio1V1TaskData.certEntry != null) {
            // add raw cert info here
            jsonObject.put("rawCertName", faceFlowData.quavoRio1V1TaskData.certEntry.certName);
            jsonObject.put("rawCertNo", faceFlowData.quavoRio1V1TaskData.certEntry.certNo);
            jsonObject.put("rawCertType", faceFlowData.quavoRio1V1TaskData.certEntry.certType);
       }
        jsonObject.put("retcode", "OK_SUCCESS");
        jsonObject.put("is1V1Verify", true);
        // 通过1v1 的token结果
        if (data != null) {
            jsonObject.putAll(data);
        }

        /**
         * 拼接1v1结果
         */
        if (data != null) {
            String localIDVerifyEndRecord = data.get("LocalIDVerifyEndRecord");
            if (localIDVerifyEndRecord != null) {
                BioLog.i(TAG, "localIDVerifyEndRecord.==" + localIDVerifyEndRecord);
                try {
                    // If parsing fails, only a log line is written, and the keys already gathered
                    // are still returned.
                    JSONObject record = JSON.parseObject(localIDVerifyEndRecord);
                    jsonObject.putAll(record);
                } catch (Exception ex) {
                    BioLog.e(TAG, "localIDVerifyEndRecord jsonParse exception");
                }
            }
        }


        // The inner object is serialized to a string and nested as faceVerifyResult, then wrapped
        // in a root object that becomes the solutionExt string.
        JSONObject faceVerifyResult = new JSONObject();
        faceVerifyResult.put("ftoken", "");
        faceVerifyResult.put("action", "mobile-0");
        faceVerifyResult.put("faceVerifyResult", jsonObject.toJSONString());
        faceVerifyResult.put("isMask", faceFlowData.isMask);

        JSONObject rootObj = new JSONObject();
        rootObj.put("result", faceVerifyResult);
        rootObj.put("retSubCode", "000");
        rootObj.put("retcode", "OK_SUCCESS");
        rootObj.put("retmessage", "SUCCESS");

        LocalVerifyData localVerifyData = new LocalVerifyData();
        localVerifyData.extParams = new HashMap<>();
        localVerifyData.extParams.put("solutionExt", rootObj.toJSONString());
        return localVerifyData;
    }

    /**
     * Returns null outside verify mode one whenever "capture/need_request_ftoken" is true, its
     * default, so callers must handle null.
     */
    public static LocalVerifyData buildLocalVerifyResultFor1vN(FeatureVerifyResult featureVerifyResult, ZFaceFlowData faceFlowData) {
        BioLog.i(TAG, "buildUploadResult...");
        JSONObject jsonObject = new JSONObject();
        if (!DetectConfig.instance.isVerifyModeOne()) {
            if (BizConfig.getInstance().getConfig("capture", "need_request_ftoken", true)) {
                return null;
            }
            // 需要返回faceId 和 uid
            jsonObject.put("outFaceId",
                    featureVerifyResult != null && !ListUtils.isListEmpty(featureVerifyResult.listVerifyInfo) ?
                            featureVerifyResult.listVerifyInfo.get(0).faceID : "");
            jsonObject.put("alipayUid",
                    featureVerifyResult != null && !ListUtils.isListEmpty(featureVerifyResult.listVerifyInfo) ?
                            featureVerifyResult.listVerifyInfo.get(0).uid : "");
        }

        jsonObject.put("retcode", "OK_SUCCESS");
        // is1V1Verify stays false here even in verify mode one; only the 1v1 builder sets it true.
        jsonObject.put("is1V1Verify", false);

        JSONObject faceVerifyResult = new JSONObject();
        faceVerifyResult.put("ftoken", "");
        faceVerifyResult.put("action", "mobile-0");
        faceVerifyResult.put("faceVerifyResult", jsonObject.toJSONString());
        faceVerifyResult.put("isMask", faceFlowData.isMask);

        JSONObject rootObj = new JSONObject();
        rootObj.put("result", faceVerifyResult);
        rootObj.put("retSubCode", "000");
        rootObj.put("retcode", "OK_SUCCESS");
        rootObj.put("retmessage", "SUCCESS");
        LocalVerifyData localVerifyData = new LocalVerifyData();
        localVerifyData.extParams = new HashMap<>();
        localVerifyData.extParams.put("solutionExt", rootObj.toJSONString());
        return localVerifyData;
    }

}
