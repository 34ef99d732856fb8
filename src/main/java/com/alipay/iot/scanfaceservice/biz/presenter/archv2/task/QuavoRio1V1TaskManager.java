/*
 * Runs a one-to-one face comparison between a live face and a certificate entry (ID card, VID,
 * image or another cert type), both locally and by remote upload. updateCertInfo checks the
 * caller's cert map, stores a CertEntry in the shared task data and decides whether local and
 * remote comparison may run. The liveness, feature-extraction and background ID-extraction
 * callbacks each call tryExecuteLocal1V1, which goes ahead only once the ID-photo feature and live
 * or cached face features are all present. onIdVerifyComplete ends the task the first time it is
 * called, then reports the result or sends failure data, and starts the remote upload. initConfig
 * must run first, because every other method reads the taskData and flowData it sets.
 */
package com.alipay.iot.scanfaceservice.biz.presenter.archv2.task;

import android.os.RemoteException;
import app.quavorio.result.QuavoRioHelper;
import app.quavorio.cert.CertEntry;
import app.quavorio.cert.IDRecordUtils;
import app.face.pelsafen.config.PelsafenConfigFactory;
import app.face.verify.UploadManager;
import app.text.LogHelper2;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.beans.LocalVerifyData;
import com.alipay.iot.scanfaceservice.api.zface.manager.AlertManager;
import com.alipay.iot.scanfaceservice.api.zface.presenter.ZFaceStage;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.iot.scanfaceservice.biz.presenter.archv2.ZFaceBasePresenter;
import com.alipay.iot.scanfaceservice.biz.presenter.archv2.ZFacePresenter;
import com.alipay.iot.scanfaceservice.zim.constants.InvokeType;
import com.alipay.iot.scanfaceservice.zim.service.BioAppDescription;
import com.alipay.iot.scanfaceservice.zim.service.BioUploadItem;
import com.alipay.mobile.common.utils.JsonConvert;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.StringUtils;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.eagle.EagleSearchResult;
import com.alipay.zoloz.smile2pay.general.GeneralResponse;
import com.alipay.zoloz.smile2pay.general.IGeneralCallback;
import com.alipay.zoloz.pelsafen.algorithm.TGFrame;
import com.alipay.zoloz.toyger.blob.BitmapHelper;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceData;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceService;

import java.util.HashMap;
import java.util.Map;

/**
 * A single shared instance, reached through INSTANCE or getInstance, holds the current flow's
 * data. Its synchronized methods and blocks all lock on that one instance.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
public class QuavoRio1V1TaskManager {
    private static final String TAG = "ScanFace1V1TaskManager";

    public static final QuavoRio1V1TaskManager INSTANCE = new QuavoRio1V1TaskManager();
    public static QuavoRio1V1TaskManager getInstance() {
        return INSTANCE;
    }

    /**
     * After initConfig this is the same object as flowData.quavoRio1V1TaskData, so writes through
     * either reference change the same state. It is null before initConfig, and every method that
     * reads it would then throw.
     */
    public QuavoRio1V1TaskData taskData;
    public ZFaceFlowData flowData;

    /**
     * Reads three business flags with their defaults: parallel ID extraction on, reuse of earlier
     * features off, and a 6-second feature cache lifetime. getAvailableCachedFeatures turns that
     * lifetime into a 6000 ms window.
     */
    public void initConfig(ZFaceFlowData zFaceFlowData) {

        zFaceFlowData.quavoRio1V1TaskData.isIDExtractParallel = BizConfig.getInstance().getConfig(
                "business", "isIDExtractParallel", true);

        zFaceFlowData.quavoRio1V1TaskData.allowUsePreFeatures = BizConfig.getInstance().getConfig(
                "business", "usePreFeaturesOn1V1", false);

        zFaceFlowData.quavoRio1V1TaskData.featuresCacheExpireSecs = BizConfig.getInstance().getConfig(
                "business", "featureCacheExpireSecsOn1V1", 6);

        // The fields are assigned after the config is read, so the rest of the class sees task
        // data that already holds these flags.
        this.flowData = zFaceFlowData;
        this.taskData = zFaceFlowData.quavoRio1V1TaskData;
    }


    /** Replies to the caller's binder callback; a caller that died is only logged. */
    private static void respond(IGeneralCallback callback, GeneralResponse response) {
        try {
            callback.onResponse(response);
        } catch (RemoteException e) {
            BioLog.w(TAG, e);
        }
    }

    /**
     * Checks the caller's cert map, builds a CertEntry from it, and sets the flags that gate local
     * and remote 1:1 comparison. If a callback is given, it gets one reply: 1000 on success, 1001
     * on any rejection. If a cert photo is present and extraction is parallel, extraction of the
     * ID feature is queued here.
     */
    public void updateCertInfo(Map<String, String> mCertParamInfo, @Nullable IGeneralCallback callback) {
        BioLog.d(TAG, "updateCertInfo");
        // A null map is rejected before is1V1Verify is touched, so the task state from any earlier
        // call stays as it was.
        if (mCertParamInfo == null) {
            IDRecordUtils.logIdVerifyIgnore(3, "非法状态");
            BioLog.w(TAG, "certInfoMap is null");
            if (callback != null) {
                respond(callback, new GeneralResponse(false, "1001", "Invalid cert info", null));
            }
            return;
        }

        // Only the INITED and DETECTING stages accept cert info. The cast requires the presenter
        // to be a ZFaceBasePresenter and throws ClassCastException otherwise.
        ZFaceStage currentStage = ((ZFaceBasePresenter) ZFacePresenter.getInstance()).getCurrentStage();
        if (currentStage != ZFaceStage.INITED && currentStage != ZFaceStage.DETECTING) {
            IDRecordUtils.logIdVerifyIgnore(3, "非法状态");
            BioLog.w(TAG, "Illegal zface state:" + currentStage);
            if (callback != null) {
                respond(callback, new GeneralResponse(false, "1001", "Illegal zface state", null));
            }
            return;
        }

        // This local reference is the object that is1V1Verify, canRemote1V1Verify and
        // shouldIgnoreRemoteResult are written to below.
        QuavoRio1V1TaskData taskData = this.taskData;
        String certName = null;
        String certNo = null;
        String certType = null;
        String certPhotoBase64Str = null;
        String outFaceId = null;
        HashMap<String, String> certExtInfo = new HashMap<>();
        boolean certParamsValid = true;
        try {
            // A key that is absent leaves its variable null, and the per-type checks below treat
            // null the same as an empty string.
            if (mCertParamInfo.containsKey("outFaceId")) {
                outFaceId = mCertParamInfo.get("outFaceId");
            }

            if (mCertParamInfo.containsKey("certName")) {
                certName = mCertParamInfo.get("certName");
            }
            if (mCertParamInfo.containsKey("certNo")) {
                certNo = mCertParamInfo.get("certNo");
            }
            if (mCertParamInfo.containsKey("certType")) {
                certType = mCertParamInfo.get("certType");
            }
            if (mCertParamInfo.containsKey("certPhotoBase64Str")) {
                certPhotoBase64Str = mCertParamInfo.get("certPhotoBase64Str");
            }
            String certPhotoQuality = null;
            if (mCertParamInfo.containsKey("certPhotoQuality")) {
                certPhotoQuality = mCertParamInfo.get("certPhotoQuality");
            }

            // Quality is trimmed and upper-cased before it is stored, so " low " becomes "LOW" in
            // certExtInfo.
            if (!TextUtils.isEmpty(certPhotoQuality)) {
                certExtInfo.put("certPhotoQuality", certPhotoQuality.trim().toUpperCase());
            }

            // Each cert type has its own minimum. VID needs outFaceId, IDCARD needs a photo or
            // both name and number, IMAGE needs a photo, and any other non-empty type needs name,
            // number and type. A type that fails its check sets certParamsValid to false and
            // replies 1001.
            if (TextUtils.equals(certType, "VID")) {
                if (TextUtils.isEmpty(outFaceId)) {
                    certParamsValid = false;
                    BioLog.w(TAG, "invalid outFaceId");
                    IDRecordUtils.logIdVerifyIgnore(2, "参数缺失:outFaceId");
                    if (callback != null) {
                        respond(callback, new GeneralResponse(false, "1001", "Invalid param vid", null));
                    }
                } else {
                    certExtInfo.put("outFaceId", outFaceId);
                }
            } else if (TextUtils.equals(certType, "IDCARD")) {
                // An IDCARD that carries a photo is accepted even with no name or number, so it
                // can still be compared locally against that photo.
                if (TextUtils.isEmpty(certPhotoBase64Str)) {
                    if (TextUtils.isEmpty(certName) || TextUtils.isEmpty(certNo)) {
                        certParamsValid = false;
                        BioLog.w(TAG, "invalid name or no");
                        IDRecordUtils.logIdVerifyIgnore(2, "参数缺失:certNo or certName");
                        if (callback != null) {
                            respond(callback, new GeneralResponse(false, "1001", "Invalid param certNo or certName", null));
                        }
                    }
                }
            } else if (TextUtils.equals(certType, "IMAGE")) {
                if (TextUtils.isEmpty(certPhotoBase64Str)) {
                    certParamsValid = false;
                    BioLog.w(TAG, "invalid cert photo");
                    IDRecordUtils.logIdVerifyIgnore(2, "参数缺失:certPhoto");
                    if (callback != null) {
                        respond(callback, new GeneralResponse(false, "1001", "Invalid param certPhoto", null));
                    }
                } else {
                    // The compareType marker travels in certExtInfo, which appendCertInfo later
                    // merges into the upload's extInfo.
                    certExtInfo.put("compareType", "image");
                }
            } else if (!TextUtils.isEmpty(certName) && !TextUtils.isEmpty(certNo) && !TextUtils.isEmpty(certType)) {
                // common certEntry
            } else {
                // This branch is also reached when certType is null or empty, or when name or
                // number is missing for a type without its own rules.
                certParamsValid = false;
                BioLog.w(TAG, "invalid cert info");
                IDRecordUtils.logIdVerifyIgnore(2, "参数缺失:cert info");
                if (callback != null) {
                    respond(callback, new GeneralResponse(false, "1001", "Invalid cert info", null));
                }
            }

        } catch (Exception e) {
            // Any exception during parsing counts as invalid input and gets a generic 1001 reply.
            certParamsValid = false;
            BioLog.w(TAG, "invalid format of cert param");
            IDRecordUtils.logIdVerifyIgnore(2, "参数缺失");
            if (callback != null) {
                respond(callback, new GeneralResponse(false, "1001", "Invalid param", null));
            }
        }

        // Only valid input replaces the stored CertEntry. A rejected call keeps whatever entry was
        // stored before.
        if (certParamsValid) {
            CertEntry certEntry = new CertEntry(certName, certNo, certType, certPhotoBase64Str, certExtInfo);
            this.flowData.quavoRio1V1TaskData.certEntry = certEntry;
            IDRecordUtils.logIdVerifyEnter(this.flowData.quavoRio1V1TaskData.certEntry, false);

            if (callback != null) {
                respond(callback, new GeneralResponse(true, "1000", "SUCCESS", null));
            }
        }

        // is1V1Verify gates notifyLivenessFinish, notifyExtractFeatureFinish and
        // onRemoteVerifyBegin; while it is false they all return at once.
        taskData.is1V1Verify = certParamsValid;

        // 照片比对时按配置忽略远程比对结果
        CertEntry certEntry = this.taskData.certEntry;
        // The flag is cleared on every call, and only an IMAGE cert can set it again, from config
        // with a default of true. When it is set, a failed local comparison raises alert 30 in
        // onIdVerifyComplete.
        taskData.shouldIgnoreRemoteResult = false;
        if (certEntry != null && TextUtils.equals(certEntry.certType, "IMAGE")) {
            boolean ignoreRemote1v1 = BizConfig.getInstance().getConfig(
                    "business", "ignoreRemote1v1", true);
            taskData.shouldIgnoreRemoteResult = ignoreRemote1v1;
        }

        // Remote comparison needs more than local comparison for ID cards. An IDCARD with a photo
        // but no name or number can be compared locally but not remotely. A VID can always be
        // compared remotely, and an IMAGE needs a decoded photo.
        boolean canRemote1V1Verify = false;
        if (certEntry != null) {
            if (TextUtils.equals(certEntry.certType, "IDCARD")) {
                // 身份证比对
                if (!TextUtils.isEmpty(certEntry.certName) && !TextUtils.isEmpty(certEntry.certNo)) {
                    canRemote1V1Verify = true;
                }
            } else if (TextUtils.equals(certEntry.certType, "VID")) {
                // vid比对
                canRemote1V1Verify = true;
            } else if (TextUtils.equals(certEntry.certType, "IMAGE")) {
                // 照片比对
                if (certEntry.photo != null) {
                    canRemote1V1Verify = true;
                }
            } else {
                // 其他证件比对
                if (!TextUtils.isEmpty(certEntry.certType) && !TextUtils.isEmpty(certEntry.certNo) && !TextUtils.isEmpty(certEntry.certName)) {
                    canRemote1V1Verify = true;
                }
            }
        }
        taskData.canRemote1V1Verify = canRemote1V1Verify;

        // When parallel extraction is on, the ID-photo feature is computed on a serial background
        // task. The result is stored under the manager's lock, the same lock that
        // tryExecuteLocal1V1 holds. An empty or null feature ends the task with -59.
        if (taskData.is1V1Verify && certEntry != null && certEntry.photo != null && (taskData.isIDExtractParallel)) {
            // This is a second reference to the same task data, not a copy. The photo is read from
            // it when the task runs, not when it is queued.
            final QuavoRio1V1TaskData snapshot = taskData;
            ThreadUtils.executeSerially(new Runnable() {
                @Override
                public void run() {
                    byte[] idFeature = extractIdPhotoFeature(snapshot.certEntry.photo);
                    synchronized (QuavoRio1V1TaskManager.this) {
                        if (idFeature == null || idFeature.length <= 0) {
                            onIdVerifyComplete(-59, null);
                        } else {
                            QuavoRio1V1TaskManager.this.taskData.idPhotoFeature = idFeature;
                            tryExecuteLocal1V1();
                        }
                    }
                }
            }, "t_extractIDPhoto", "g_extractIDPhoto");
        }
    }

    /**
     * 活体检测结束回调
     */
    public void notifyLivenessFinish(boolean result) {
        // Liveness results are ignored unless updateCertInfo accepted a cert.
        if (!taskData.is1V1Verify) {
            return;
        }
        BioLog.d(TAG, "setLivenessResult:" + result + ", features:" + taskData.aliveFeature);
        // A failed liveness check ends the task with -45, and no local comparison is tried.
        if (!result) {
            //活体非PASS，无需过任何验证
            onIdVerifyComplete(-45, null);
        } else {
            // livenessResult stays null until liveness passes. tryExecuteLocal1V1 uses live
            // features only once it is non-null.
            taskData.livenessResult = result;
            tryExecuteLocal1V1();
        }
    }

    /**
     * 1V1抽特征完成后回调
     */
    public void notifyExtractFeatureFinish(HashMap<String, byte[]> features) {
        // Features arriving for a task without accepted cert info are dropped.
        if (!taskData.is1V1Verify) {
            return;
        }

        // Only search mode 1 takes part in 1:1 comparison. In any other mode the features are
        // ignored.
        if (flowData.mFaceSearchMode != 1) {
            //模式异常
            return;
        }

        // The lock serialises this update with the background ID-extraction task and with
        // tryExecuteLocal1V1.
        synchronized (this) {
            BioLog.d(TAG, "updateFeatureToCert, livenessResult:" + taskData.livenessResult);
            // Null or empty features end the task with -15.
            if (features == null || features.size() <= 0) {
                onIdVerifyComplete(-15, null);
            } else {
                // The existing map is emptied before the new entries go in, so features left from
                // an earlier frame or from the cache are not mixed with the new ones.
                if (taskData.aliveFeature == null) {
                    taskData.aliveFeature = new HashMap<>();
                } else {
                    taskData.aliveFeature.clear();
                }
                taskData.aliveFeature.putAll(features);
                tryExecuteLocal1V1();
            }
        }
    }


    /**
     * Called after each input arrives: cert photo feature, liveness pass, or live features. It
     * returns quietly until every input is present, so the last one to arrive triggers the
     * comparison. Success gives 0 and failure gives -60. A failure with cached features does not
     * end the task; it waits for live features instead.
     */
    public final synchronized void tryExecuteLocal1V1() {

        CertEntry certEntry = taskData.certEntry;
        // Without a cert photo, for example a VID or an IDCARD given only by name and number, no
        // local comparison runs and only the remote path stays open.
        boolean canExecute1v1 = certEntry != null && (certEntry.photo != null);
        if (!canExecute1v1) {
            BioLog.d(TAG, "tryExecuteLocal1V1, no need execute local1v1 without certPhoto");
            return;
        }

        // In parallel mode this waits for the background task to store the feature. Otherwise the
        // feature is extracted here on the calling thread, under the lock, every time this point
        // is reached.
        if (taskData.isIDExtractParallel) {
            if (taskData.idPhotoFeature == null) {
                BioLog.w(TAG, "tryExecuteLocal1V1, lack of idPhoto feature");
                return;
            }
        } else {
            byte[] idFeature = extractIdPhotoFeature(certEntry.photo);
            if (idFeature == null || idFeature.length <= 0) {
                onIdVerifyComplete(-59, null);
                return;
            }
            taskData.idPhotoFeature = idFeature;
        }

        Map<String, byte[]> aliveFeature = null;
        boolean usingCachedFeatures = false;
        // The cache is read first, but live features win. Cached features are used only when no
        // live features are stored yet.
        FaceFeatureCache.FaceFeatureInfo cachedFeatureInfo = getAvailableCachedFeatures();
        if (cachedFeatureInfo != null) {
            aliveFeature = cachedFeatureInfo.getFeatures();
        }
        // Live features are used only after liveness has passed. If live features are present but
        // liveness has not been reported, the final branch returns and waits. For example, a fresh
        // cache with no live features yet is adopted at once and marked as cached.
        if (taskData.livenessResult != null && taskData.aliveFeature != null) {
            aliveFeature = taskData.aliveFeature;
        } else if (taskData.aliveFeature == null && aliveFeature != null && !aliveFeature.isEmpty()) {
            BioLog.d(TAG, "tryExecuteLocal1V1, cached features available");
            taskData.aliveFeature = aliveFeature;
            usingCachedFeatures = true;
        } else {
            // no appropriate features
            BioLog.w(TAG, "tryExecuteLocal1V1, lack of liveness result or aliveFeature" + taskData.livenessResult + ", " + taskData.aliveFeature);
            return;
        }


        EagleSearchResult idSearchResult = null;
        JSONObject securityLevelConfig = buildSecurityLevelConfig();
        BioLog.i(TAG, "execute idVerify");

        // The search input is a copy, so adding the "ID" key does not put the ID-photo feature
        // into the stored live-feature map.
        HashMap<String, byte[]> trySearchInfo = new HashMap<>(aliveFeature);
        trySearchInfo.put("ID", taskData.idPhotoFeature);
        idSearchResult = PelsafenFaceService.sharedInstance().doIDVerify_v2(trySearchInfo, securityLevelConfig.toJSONString());

        // A non-null result with retValue 0 counts as a match. Its verifyExtraInfo map is changed
        // in place and handed on as bizResult.
        if (idSearchResult != null) {
            Map<String, String> bizResult = idSearchResult.verifyExtraInfo;
            if (idSearchResult.retValue == 0) {
                // 1v1 success
                bizResult.put("applyCacheFeatures", String.valueOf(usingCachedFeatures));
                if (usingCachedFeatures && cachedFeatureInfo != null) {
                    bizResult.put("cacheFromBizId", cachedFeatureInfo.getBizId());
                    bizResult.put("cacheFromSessionId", cachedFeatureInfo.getSessionId());
                    bizResult.put("faceRegion", cachedFeatureInfo.getFaceRegionAsJSONObject().toJSONString());
                    bizResult.put("goodFrameBase64", cachedFeatureInfo.getGoodFrameBase64());
                }
                onIdVerifyComplete(0, bizResult);
            } else if (usingCachedFeatures) {
                BioLog.d(TAG, "tryExecuteLocal1V1, verify failed with cache features, waiting for re-verify with instant features");
                // clear cache feature
                FaceFeatureCache.getInstance().clear();
                // wait for new features
                taskData.aliveFeature = null;
            } else {
                // 1v1失败
                onIdVerifyComplete(-60, bizResult);
            }
        } else {
            // A null result from the service is reported as a failed match, -60, with no extra
            // data.
            onIdVerifyComplete(-60, null);
        }
    }

    /**
     * Converts the bitmap to RGBA bytes, wraps them in a frame and asks the face service for an ID
     * feature. A null bitmap gives null, and callers treat a null or empty feature as -59. The
     * sequence log records a length of "0" when no feature is returned.
     */
    @Nullable
    public final byte[] extractIdPhotoFeature(Bitmap bitmap) {
        BioLog.d(TAG, "extractIDPhotoFeature begin");
        if (bitmap == null) {
            return null;
        }
        long begin = System.currentTimeMillis();
        byte[] feature = null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        byte[] bytes = BitmapHelper.bitmap2RGBA(bitmap);
        TGFrame tgFrame = new TGFrame(bytes, width, height, 0, 3, 0, 0L, null, System.currentTimeMillis());
        long afterTGFrame = System.currentTimeMillis();
        feature = PelsafenFaceService.sharedInstance().getIDFeature(tgFrame);
        long end = System.currentTimeMillis();
        // Both costs are measured from begin, so idCost includes the frame build time.
        BioLog.d(TAG, "extractIDPhotoFeature end, tgFrameCost:" + (afterTGFrame - begin) + ",idCost:" + (end - begin));
        AlipayLoggerFactory.getSequenceLogger().add("galleryFeatureInfo").param("featureLen", feature == null ? "0" : String.valueOf(feature.length)).param("cost", String.valueOf(end - begin)).param("isParallel", String.valueOf(taskData.isIDExtractParallel)).submit();
        return feature;
    }

    /**
     * Starts from the static face-search config and picks a security level by photo quality. For
     * example, quality "LOW" with verifySecurityLevelLow 3 writes verifySecurityLevel 3. If the
     * chosen key is missing or not positive, the config is returned unchanged. certEntry must be
     * non-null, which tryExecuteLocal1V1 checks before calling this.
     */
    public final JSONObject buildSecurityLevelConfig() {
        // get local static configuration
        JSONObject securityLevelConfig = JSONObject.parseObject(PelsafenConfigFactory.buildFaceSearchConfig().searchConfigJson);
        int securityLevelLow = 0;
        int securityLevelHigh = 0;

        String from = "default";
        // A null or any non-"LOW" quality takes the high-level branch.
        String photoQuality = taskData.certEntry.photoQuality;
        if (TextUtils.equals(photoQuality, "LOW")) {
            if (securityLevelConfig.containsKey("verifySecurityLevelLow")) {
                securityLevelLow = securityLevelConfig.getIntValue("verifySecurityLevelLow");
                if (securityLevelLow > 0) {
                    from = "lowLevel";
                }
            }
        } else {
            // MIDDLE or HIGH use HIGH level
            if (securityLevelConfig.containsKey("verifySecurityLevelHigh")) {
                securityLevelHigh = securityLevelConfig.getIntValue("verifySecurityLevelHigh");
                if (securityLevelHigh > 0) {
                    from = "highLevel";
                }
            }
        }

        // Only one branch above runs, so at most one of the two levels can be positive.
        int verifySecurityLevel = 0;
        if (securityLevelLow > 0) {
            verifySecurityLevel = securityLevelLow;
        } else if (securityLevelHigh > 0) {
            verifySecurityLevel = securityLevelHigh;
        }

        if (verifySecurityLevel > 0) {
            securityLevelConfig.put("verifySecurityLevel", verifySecurityLevel);
        } else {
            // This fallback level, default 10, is only logged and never written into the config.
            verifySecurityLevel = BizConfig.getInstance().getConfig("faceSearch", "verifySecurityLevel", 10);
            if (verifySecurityLevel != 10) {
                from = "normalLevel";
            }
        }

        BioLog.i(TAG, "final verifySecurityLevel:" + verifySecurityLevel + ", from:" + from);
        return securityLevelConfig;
    }

    /**
     * Returns the last cached face features only if reuse is allowed, they did not come from a 1:1
     * task, and they are younger than the expiry window. With 6 seconds, an age of 5999 ms is
     * accepted and 6000 ms is expired. Otherwise it returns null.
     */
    @Nullable
    public final FaceFeatureCache.FaceFeatureInfo getAvailableCachedFeatures() {
        FaceFeatureCache.FaceFeatureInfo faceFeatureInfo = FaceFeatureCache.getInstance().getLastFaceFeatureInfo();

        if (faceFeatureInfo != null) {
            long interval = System.currentTimeMillis() - faceFeatureInfo.getTimeStamp();
            BioLog.d(TAG, StringUtils.getAppendString(new Object[]{"getAvailableCachedFeatures:", faceFeatureInfo, ", interval:", interval,
                    ", allowUsePreFeatures:", taskData.allowUsePreFeatures, ", expireSecs:", taskData.featuresCacheExpireSecs}));
            if (taskData.allowUsePreFeatures && !faceFeatureInfo.isFrom1V1()) {
                if (interval < taskData.featuresCacheExpireSecs * 1000) {
                    // features non expire
                    return faceFeatureInfo;
                } else {
                    BioLog.d(TAG, "getAvailableCachedFeatures, features expired");
                }
            }
        } else {
            BioLog.d(TAG, "getAvailableCachedFeatureInfo, no cached features");
        }
        return null;
    }

    /**
     * Only the first call per task does anything; isFinish turns later calls away until reset
     * clears it. It clears the feature cache, logs the score and result, then reports success or
     * sends failure data. A remote upload task is started in both cases.
     */
    public final void onIdVerifyComplete(final int retCode, Map<String, String> bizResult) {
        BioLog.d(TAG, "route|onIDVerifyComplete:" + retCode);
        if (taskData.isFinish) {
            BioLog.w(TAG, "onIDVerifyComplete, isFinished?");
            return;
        }
        taskData.isFinish = true;
        FaceFeatureCache.getInstance().clear();
        float verifyScore = -1;
        if (bizResult != null) {
            // The end record is removed from the caller's map. A record that is missing or fails
            // to parse leaves verifyScore at -1.
            String endRecord = bizResult.remove("LocalIDVerifyEndRecord");
            try {
                JSONObject record = JSONObject.parseObject(endRecord);
                if (record != null) {
                    if (record.containsKey("IDVerifyScore")) {
                        verifyScore = record.getFloat("IDVerifyScore");
                        BioLog.d("IDRecordUtils", "localVerifyScore:" + verifyScore);
                    }
                }
            } catch (Exception e) {
                BioLog.w("IDRecordUtils", "parse IDVerifyScore exception");
            }
        }

        // The logged copy drops goodFrameBase64, so the cached frame image is not written to the
        // sequence log.
        HashMap<String, String> bizDataMap = new HashMap<>();
        if (bizResult != null) {
            bizDataMap.putAll(bizResult);
            bizDataMap.remove("goodFrameBase64");
        }
        AlipayLoggerFactory.getSequenceLogger().add("idVerifyLocalResult").param("result", String.valueOf(retCode))
                .param("IDVerifyScore", String.valueOf(verifyScore)).param("personInfo", "").params(bizDataMap).submit();

        // On failure the result code is added to bizResult before it is sent back as data. Alert
        // 30 is raised only when remote results are ignored, which happens only for IMAGE certs.
        if (retCode != 0) {
            BioLog.e(TAG, "1:1 failed");
            if (bizResult == null) {
                bizResult = new HashMap<>();
            }
            bizResult.put("resultCode", retCode + "");
            internal_generate1v1FailRefluxData(bizResult);

            if (taskData.shouldIgnoreRemoteResult) {
                // 忽略远程结果
                ZFacePresenter.getInstance().internal_onErrorEvent(AlertManager.parseAlertData(30));
            }

        } else {
            // On success the local result is attached to flowData.mGroupResult after
            // setGroupResult, and before internal_callbackGroupResult runs.
            LocalVerifyData localVerifyData = ZFaceFlowUtils.buildLocalVerifyResultFor1v1(flowData, bizResult);
            ZFaceFlowUtils.setGroupResult(null, false, false, flowData);
            ZFaceFlowUtils.setFeatureLibInfo(null, flowData);
            flowData.mGroupResult.localVerifyData = localVerifyData;
            ZFaceFlowUtils.newAllowRelease(flowData);

            ZFacePresenter.getInstance().internal_callbackGroupResult();

            ZFacePresenter.getInstance().internal_idleUploadDataReflux();
            ZFacePresenter.getInstance().internal_idleUploadNineShoot();
        }

        // 触发远程数据上传和比对
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                UploadManager mUploadManager = ((ZFaceBasePresenter) ZFacePresenter.getInstance()).mUploadManager;
                if (mUploadManager != null && mUploadManager.delayBlobPack) {
                    ZFacePresenter.getInstance().internal_uploadForRemoteVerify(retCode == 0, null);
                }
            }
        }, "remote_1v1_verify");
    }

    /**
     * Builds an async upload item for a failed local comparison, without response or multiplexing.
     * It takes its ids from the current app description, and leaves them unset with an error log
     * if there is none.
     */
    private void internal_generate1v1FailRefluxData(Map<String, String> reflux) {
        // reflux data for 2b
        BioUploadItem uploadItem = new BioUploadItem();
        uploadItem.tag = InvokeType.ASYNC_UPLOAD.value;
        uploadItem.isNeedSendResponse = false;
        uploadItem.postMultiplex = false;
        BioAppDescription mBioAppDescription = ZFacePresenter.getInstance().getCurrentBioAppDescription();
        if (mBioAppDescription != null) {
            uploadItem.bisToken = mBioAppDescription.getBistoken();
            uploadItem.zimId = mBioAppDescription.getZimId();
            uploadItem.bizId = mBioAppDescription.getBizId();
        } else {
            BioLog.e("generate1v1FailRefluxData mBioAppDescription is null!");
        }

        // This caller always puts resultCode first, so here the map is never empty and the ext
        // info and behaviour log are always attached.
        if (reflux.size() > 0) {
            uploadItem.extInfo = JsonConvert.Map2Json(new HashMap<>(reflux));
            uploadItem.log = QuavoRioHelper.buildBehavLogBytes(InvokeType.ASYNC_UPLOAD);
        }

        BioLog.i(TAG, "generate1v1FailRefluxData data==" + uploadItem);
        ZFacePresenter.getInstance().internal_onDataReflux(uploadItem);
    }

    /**
     * Adds the cert data to the upload, but only for an accepted 1:1 task whose cert supports
     * remote comparison.
     */
    public void onRemoteVerifyBegin(UploadManager mUploadManager) {
        if (!taskData.is1V1Verify) {
            return;
        }

        // If remote comparison is not possible, an exception is logged and nothing is added to the
        // upload.
        if (!taskData.canRemote1V1Verify) {
            // 用户未调用对应的updateXXX接口，或者taskData.certEntry数据异常
            BioLog.e(TAG, "onUploadForRemoteVerify, can't remote 1V1??");
            AlipayLoggerFactory.getExceptionLogger().addException("Launch remote 1v1 verify fail!");
            return;
        }

        appendCertInfo(mUploadManager);
    }

    /**
     * Merges cert type, number, name and the cert's extra fields into the upload's extInfo JSON,
     * then adds the cert photo as face data. A null upload manager adds nothing.
     */
    private void appendCertInfo(UploadManager mUploadManager) {
        BioLog.d(TAG, "appendCertInfo()..., uploadManager:" + mUploadManager);
        if (mUploadManager == null) {
            BioLog.w(TAG, "mUploadManager is null?");
            return;
        }

        CertEntry certEntry = taskData.certEntry;

        try {
            // 兼容策略, extInfo存在则合并新增字段, 不存在则新增该字段
            String extInfoValue = mUploadManager.bizData != null ? mUploadManager.bizData.get("extInfo") : null;
            // A missing or empty extInfo entry starts a new JSON object, which is added through
            // putExtraParam below.
            JSONObject extInfo = TextUtils.isEmpty(extInfoValue) ?
                    null : JSONObject.parseObject(extInfoValue);

            boolean containExtInfo = extInfo != null;

            if (!containExtInfo) {
                extInfo = new JSONObject(5);
            }

            extInfo.put("certType", certEntry.certType);
            extInfo.put("certNo", certEntry.certNo);
            extInfo.put("certName", certEntry.certName);

            // The cert's extra fields are put last, so they overwrite any matching keys already in
            // extInfo.
            extInfo.putAll(certEntry.extInfo);

            // An existing extInfo is replaced in bizData with the merged JSON, keeping the fields
            // it had before.
            if (containExtInfo) {
                String key = "extInfo";
                String newValue = extInfo.toJSONString();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(newValue)) {
                    mUploadManager.bizData.put(key, newValue);
                }
            } else {
                mUploadManager.putExtraParam("extInfo", extInfo.toJSONString());
            }
        } catch (Exception e) {
            // A failure such as an unparsable existing extInfo is only logged, and the photo is
            // still added below.
            BioLog.e(TAG, "failed to put 1V1 info");
        }

        Bitmap idCardImage = certEntry.photo;
        if (idCardImage != null) {
            addIdCardBmp2Pelsafen(idCardImage, mUploadManager);
        }
    }

    /**
     * Wraps the cert photo in an RGBA frame built with the same arguments as
     * extractIdPhotoFeature, and adds it to the upload with the ID-card config.
     */
    private void addIdCardBmp2Pelsafen(Bitmap idCardImage, UploadManager mUploadManager) {
        int width = idCardImage.getWidth();
        int height = idCardImage.getHeight();
        byte[] bytes = BitmapHelper.bitmap2RGBA(idCardImage);// data-rgba, image format is RGBA
        TGFrame tgFrame = new TGFrame(bytes, width, height, 0, 3, 0, 0L, null, System.currentTimeMillis());
        BioLog.d(TAG, LogHelper2.create("addIdCardBmp2Pelsafen()...tgFrame:").append(bytes.length).append(" width:").append(tgFrame.width).append(" height:").append(tgFrame.height).toString());
        PelsafenFaceData faceData = new PelsafenFaceData(536870912); // data-pelsafen
        faceData.setRgbFrame(tgFrame);
        // add idcard image data
        mUploadManager.addPelsafenFaceData(faceData, PelsafenConfigFactory.buildIdcardConfig(), null);
    }

    /**
     * Release does the same as reset.
     */
    public void release(ZFaceFlowData zFaceFlowData) {
        reset(zFaceFlowData);
    }

    /**
     * Clears the per-task state of the given flow data so a new cert can be verified. The config
     * fields set by initConfig are kept. canRemote1V1Verify goes back to true and isFinish to
     * false, so onIdVerifyComplete can run again.
     */
    public void reset(ZFaceFlowData zFaceFlowData) {
        QuavoRio1V1TaskData taskData = zFaceFlowData.quavoRio1V1TaskData;
        taskData.is1V1Verify = false;
        taskData.shouldIgnoreRemoteResult = false;
        taskData.canRemote1V1Verify = true;
        taskData.isFinish = false;
        taskData.certEntry = null;
        taskData.aliveFeature = null;
        taskData.idPhotoFeature = null;
        taskData.livenessResult = null;
    }
}
