/*
 * Builds a PelsafenFaceServiceConfig from the network, alg, faceIdRisk, reflux and capture config
 * groups, shared singletons and the app's extension properties, then fills in its camera part from
 * the CameraPresenter. get() works in a fixed order. It publishes upload and algorithm settings to
 * PelsafenConfigFactory statics, then takes task, liveness, quality and search configs from either
 * the verify-mode-one singletons or the factory; light verify can rebuild them. Face-ID risk,
 * reflux phases and task-flow flags come after, and later steps override earlier ones.
 * initPelsafenCameraConfig() completes a given config's camera settings and publishes them to
 * PelsafenConfigFactory.cameraConfig. Both methods write shared static state, so results depend on
 * what other code has set on DetectConfig, LightVerifyConfig, FaceTaskConfig and similar
 * singletons.
 */
package com.alipay.iot.scanfaceservice.biz.presenter.config.impl;

import app.quavorio.config2.DetectConfig;
import app.quavorio.config2.FaceIdRiskConfig;
import app.quavorio.config2.UploadConfig;
import app.quavorio.result.QuavoRioHelper;
import app.face.light.LightFeatureManager;
import app.face.light.LightVerifyConfig;
import app.face.pelsafen.config.PelsafenConfigFactory;
import face.config.FaceAlgorithmConfig;
import face.config.FaceDeviceSetting;
import face.config.FaceSearchConfig2;
import face.config.FaceTaskConfig;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.iot.scanfaceservice.biz.apm.PerfLog;
import com.alipay.iot.scanfaceservice.biz.presenter.CameraPresenter;
import com.alipay.iot.scanfaceservice.biz.presenter.ZolozCryptoManager;
import com.alipay.iot.scanfaceservice.biz.presenter.archv2.task.FaceAttrTipTaskManager;
import com.alipay.iot.scanfaceservice.biz.presenter.config.PelsafenConfigProvider;
import com.alipay.iot.scanfaceservice.zim.service.BioAppDescription;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.hardware.camera.CameraInterface;
import com.alipay.zoloz.hardware.camera.param.CameraIntrinParam;
import com.alipay.zoloz.hardware.camera.param.CameraParams;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigService;
import com.alipay.zoloz.pelsafen.algorithm.PelsafenCameraConfig;
import com.alipay.zoloz.pelsafen.algorithm.PelsafenFaceIdRiskConfig;
import com.alipay.zoloz.pelsafen.algorithm.PelsafenFaceSearchConfig;
import com.alipay.zoloz.pelsafen.algorithm.PelsafenLivenessConfig;
import com.alipay.zoloz.pelsafen.algorithm.PelsafenRefluxConfig;
import com.alipay.zoloz.pelsafen.algorithm.PelsafenRefluxPhaseConfig;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceServiceConfig;
import com.alipay.zoloz.zface.config.AlgorithmConfig;
import com.alipay.zoloz.zface.manager.CameraSetting;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the Pelsafen face service configuration.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
public class PelsafenConfigProviderImpl implements PelsafenConfigProvider {

    /**
     * Log tag for the info and error lines written by both methods.
     */
    private static final String TAG = "PelsafenConfigProvider";

    /**
     * Taken from BioServiceManager at construction; get() checks it for null and skips the risk
     * database path and password when it is null.
     */
    public final Context appContext;
    /**
     * Source of the network, alg, faceIdRisk, reflux and capture values; each getConfig call
     * passes the default used when a key is absent.
     */
    public final ConfigService configService;
    /**
     * Supplies the needPredictAgeAndGender, preCapture, only_detect_entry and
     * needWakeupWillingness properties read on every get() call; not final, so it can be replaced
     * between calls.
     */
    public BioAppDescription bioAppDescription;
    /**
     * Supplies camera params, render ROI, the native-component flag and frame pool size to
     * initPelsafenCameraConfig().
     */
    public final CameraPresenter cameraPresenter;

    /**
     * On the factory and light-verify paths it picks the task flow, and values 1 and 2 also build
     * the face search and feature extractor configs; any other value leaves those two fields as
     * the new config object set them.
     */
    public final int scenarioType;
    /**
     * Recomputed on each get() call from the only_detect_entry property, false when absent, and
     * left holding the last call's value.
     */
    public boolean onlyDetectEntry;


    public PelsafenConfigProviderImpl(BioAppDescription description, int scenarioType, ConfigService configService, CameraPresenter cameraPresenter){
        // Stores collaborators only; no config is read until get() runs.
        this.bioAppDescription = description;
        this.scenarioType = scenarioType;
        this.configService = configService;
        this.cameraPresenter = cameraPresenter;
        // Resolved once here, so later changes to the context held by BioServiceManager are not
        // seen by this instance.
        this.appContext = BioServiceManager.getInstance().getBioApplicationContext();
    }

    /**
     * Each call builds a new config object, but it also overwrites static fields on
     * PelsafenConfigFactory and mutates shared singletons such as FaceTaskConfig.instance.
     */
    @Override
    public PelsafenFaceServiceConfig get() {
        // A fresh result object per call; every block below fills it, and later blocks may
        // overwrite fields set by earlier ones, so block order decides the final values.
        PelsafenFaceServiceConfig PelsafenFaceServiceConfig = new PelsafenFaceServiceConfig();

        // Start of the timing that is logged after the remote config step; steps after that log
        // are not counted.
        long beginTime = System.currentTimeMillis();
        PelsafenFaceServiceConfig.setCryptoManager(new ZolozCryptoManager());

        // Each key present in the network group overrides the UploadConfig default; absent keys
        // keep the default.
        final JSONObject confNetwork = new JSONObject(configService.getConfigGroup("network"));
        UploadConfig collection = new UploadConfig();
        // One try covers all keys, so a parse failure on one key skips the keys after it but keeps
        // values already set; the exception is only logged.
        try {
            if(confNetwork.containsKey("upload_compress_rate"))
                collection.uploadCompressRate = confNetwork.getFloatValue("upload_compress_rate");
            // desiredWidth is the only key whose absence is logged as an error, and the default
            // still stays in that case.
            if(confNetwork.containsKey("desiredWidth"))
                collection.desiredWidth = confNetwork.getIntValue("desiredWidth");
            else
                BioLog.e(UploadConfig.TAG, "desiredWidth need config!");
            if(confNetwork.containsKey("collection")) {
                final JSONArray jArray = confNetwork.getJSONArray("collection");
                // Round-trips the array through its JSON text to get a plain ArrayList, e.g.
                // ["a","b"] becomes a two-element list.
                collection.collection = JSON.parseObject(jArray.toJSONString(), ArrayList.class);
            }
            if(confNetwork.containsKey("uploadImageType"))
                collection.uploadImageType = confNetwork.getString("uploadImageType");

            if(confNetwork.containsKey("log_classifier")) {
                collection.logClassifier = confNetwork.getString("log_classifier");
            }
        } catch (Exception e) {
            BioLog.e("parse JSONObject upload Exception:" + e);
        }
        BioLog.i(TAG, collection.toString());
        // Published statically before any PelsafenConfigFactory build call below; every call to
        // get() replaces it.
        PelsafenConfigFactory.faceParams = collection;

        final JSONObject confAlg = new JSONObject(configService.getConfigGroup("alg"));
        final AlgorithmConfig algConf  = new AlgorithmConfig();
        // The same parsed object is published to the factory and, in verify mode one, feeds
        // tailoredParamsEnabled and algorithmJson.
        algConf.parse(confAlg);
        BioLog.i(TAG, algConf.toString());
        PelsafenConfigFactory.algorithmConfig = algConf;


        // Verify mode one builds from the FaceTaskConfig, FaceAlgorithmConfig and
        // FaceSearchConfig2 singletons. Other modes use PelsafenConfigFactory, keyed by
        // scenarioType.
        if (DetectConfig.instance.isVerifyModeOne()) {
            // Hands the freshly parsed upload settings to FaceAlgorithmConfig before its build
            // methods run below.
            FaceAlgorithmConfig.collectionHolder = collection;

            PelsafenFaceServiceConfig.taskFlowConfig    = FaceTaskConfig.instance.loadRemoteConfig();
            PelsafenFaceServiceConfig.livenessConfig   = FaceAlgorithmConfig.instance.buildLivenessConfig();
            PelsafenFaceServiceConfig.qualityConfig    = FaceAlgorithmConfig.instance.buildQualityConfig();
            // Quality gets the tailored flag from the alg group, then the whole AlgorithmConfig
            // serialized under a single key, e.g. {"algorithm":{...}}.
            PelsafenFaceServiceConfig.qualityConfig.tailoredParamsEnabled = algConf.tailoredParamsEnabled;
            final JSONObject tmpJson = new JSONObject();
            tmpJson.put("algorithm", JSON.toJSON(algConf));
            PelsafenFaceServiceConfig.qualityConfig.algorithmJson = tmpJson.toJSONString();
            PelsafenFaceServiceConfig.faceSearchConfig     = FaceSearchConfig2.instance.buildSearchConfig();
            // DTX is switched off for search on this path.
            PelsafenFaceServiceConfig.faceSearchConfig.enableDtx = false;
            PelsafenFaceServiceConfig.featureExtractorConfig = FaceAlgorithmConfig.instance.buildFeatureExtractorConfig();
            // The liveness collection is passed through FaceDeviceSetting, and the returned value
            // replaces it.
            PelsafenFaceServiceConfig.livenessConfig.collection = FaceDeviceSetting.instance.withSlirCollection(PelsafenFaceServiceConfig.livenessConfig.collection);
        } else {

            // Factory path: the task flow depends on scenarioType, while liveness and quality do
            // not.
            PelsafenFaceServiceConfig.taskFlowConfig = PelsafenConfigFactory.buildTaskFlowConfig(scenarioType);
            PelsafenFaceServiceConfig.livenessConfig = PelsafenConfigFactory.buildLivenessConfig();
            PelsafenFaceServiceConfig.qualityConfig = PelsafenConfigFactory.buildQualityConfig();
            // Scenarios 1 and 2 run the same two builds; e.g. scenarioType 0 leaves
            // faceSearchConfig and featureExtractorConfig untouched.
            if (scenarioType == 1) {
                PelsafenFaceServiceConfig.faceSearchConfig = PelsafenConfigFactory.buildFaceSearchConfig();
                PelsafenFaceServiceConfig.featureExtractorConfig = PelsafenConfigFactory.buildFeatureExtractorConfig();
            }
            if (scenarioType == 2) {
                PelsafenFaceServiceConfig.faceSearchConfig = PelsafenConfigFactory.buildFaceSearchConfig();
                PelsafenFaceServiceConfig.featureExtractorConfig = PelsafenConfigFactory.buildFeatureExtractorConfig();
            }
            // The performance-log flag is set only on this path, not in verify mode one or the
            // light-verify rebuild.
            PerfLog.setElasticSearchFlag(scenarioType);
            // earlyAE defaults to false when the alg group lacks the key; customer flow, pass-by
            // flow and reid are always switched off here.
            PelsafenFaceServiceConfig.taskFlowConfig.earlyAE =  configService.getConfig("alg", "earlyAE", false);
            PelsafenFaceServiceConfig.taskFlowConfig.needCustomerFlow = false;
            PelsafenFaceServiceConfig.taskFlowConfig.needPassByCustomerFlow = false;
            PelsafenFaceServiceConfig.taskFlowConfig.needReid = false;
            // Fresh reflux config whose detect phase asks for depth, IR and RGB with refluxMode 1;
            // these are only defaults, since the reflux group read further down can override each
            // one.
            final PelsafenRefluxConfig rc = new PelsafenRefluxConfig();
            final PelsafenRefluxPhaseConfig dpc = rc.detectPhase;
            dpc.needReflux = true;
            dpc.needDepth = true;
            dpc.needIR = true;
            dpc.needRGB = true;
            dpc.refluxMode = 1;
            PelsafenFaceServiceConfig.refluxConfig = rc;
        }
        // When light verify is enabled this block rebuilds the task flow, liveness, quality,
        // search and feature configs from PelsafenConfigFactory. It replaces whatever either branch
        // above produced, including tailoredParamsEnabled, algorithmJson and enableDtx from the
        // verify-mode-one path.
        if (LightVerifyConfig.instance.lightVerifyEnable) {
            // Repeats the factory path, so light verify gets the same task flow, reflux defaults
            // and scenario-dependent builds, but without the PerfLog flag.
            PelsafenFaceServiceConfig.taskFlowConfig = PelsafenConfigFactory.buildTaskFlowConfig(scenarioType);
            PelsafenFaceServiceConfig.livenessConfig = PelsafenConfigFactory.buildLivenessConfig();
            PelsafenFaceServiceConfig.qualityConfig = PelsafenConfigFactory.buildQualityConfig();
            if (scenarioType == 1) {
                PelsafenFaceServiceConfig.faceSearchConfig = PelsafenConfigFactory.buildFaceSearchConfig();
                PelsafenFaceServiceConfig.featureExtractorConfig = PelsafenConfigFactory.buildFeatureExtractorConfig();
            }
            if (scenarioType == 2) {
                PelsafenFaceServiceConfig.faceSearchConfig = PelsafenConfigFactory.buildFaceSearchConfig();
                PelsafenFaceServiceConfig.featureExtractorConfig = PelsafenConfigFactory.buildFeatureExtractorConfig();
            }
            PelsafenFaceServiceConfig.taskFlowConfig.earlyAE =  configService.getConfig("alg", "earlyAE", false);
            PelsafenFaceServiceConfig.taskFlowConfig.needCustomerFlow = false;
            PelsafenFaceServiceConfig.taskFlowConfig.needPassByCustomerFlow = false;
            PelsafenFaceServiceConfig.taskFlowConfig.needReid = false;
            final PelsafenRefluxConfig rc = new PelsafenRefluxConfig();
            final PelsafenRefluxPhaseConfig dpc = rc.detectPhase;
            dpc.needReflux = true;
            dpc.needDepth = true;
            dpc.needIR = true;
            dpc.needRGB = true;
            dpc.refluxMode = 1;
            PelsafenFaceServiceConfig.refluxConfig = rc;

            PelsafenFaceSearchConfig faceSearchConfig = PelsafenFaceServiceConfig.faceSearchConfig;
            if (LightVerifyConfig.instance.lightVerifyEnable) {
                // Copies the verify features into a new HashMap, so puts or removes on the search
                // config's map leave LightVerifyConfig's map unchanged; the copy is shallow, so
                // the values themselves are shared.
                faceSearchConfig.IDVerifyFeatures = new HashMap<>(LightVerifyConfig.instance.verifyFeatures);
            }
        }
        // Applied after every branch, so it lands on whichever liveness config was chosen; a
        // missing key gives an empty string.
        PelsafenFaceServiceConfig.livenessConfig.algCustomInfo = configService.getConfig("alg", "algCustomInfo", "");

        FaceIdRiskConfig faceIdRiskConfig;
        // In verify mode one the risk settings live on the shared FaceTaskConfig singleton, so
        // changes made here persist into later calls.
        if (DetectConfig.instance.isVerifyModeOne()) {
            final FaceTaskConfig taskConfig = FaceTaskConfig.instance;
            // Created lazily once and then reused by every later call.
            if (taskConfig.configSource == null) {
                taskConfig.configSource = new FaceIdRiskConfig();
            }
            // 人脸风控只在RGB相机的facepay场景下开启
            if (CameraSetting.getInstance().cameraType != CameraSetting.CameraType.CAMERA_TYPE_RGB
                    || !"facepay".equalsIgnoreCase(taskConfig.mode)) {
                taskConfig.needFaceIdRisk = false;
            }
            final FaceIdRiskConfig sourceConfig = taskConfig.configSource;
            // Chained assignment: riskFlag and riskOpen both take needFaceIdRisk after the camera
            // and mode check may have cleared it.
            boolean riskOpen = sourceConfig.riskFlag = taskConfig.needFaceIdRisk;
            HashMap<String, String> sourceParams = sourceConfig.params;
            // The open flag is written into params as "true" or "false" only when the map exists.
            if (sourceParams != null) {
                sourceParams.put("is_faceid_risk_open", String.valueOf(riskOpen));
            }
            // Same object as sourceConfig, read again after riskFlag was set.
            final FaceIdRiskConfig riskConfig = taskConfig.configSource;
            if (riskConfig.riskFlag) {
                if (appContext != null) {
                    // The parent directory of the database file is joined with the file name,
                    // which rebuilds the full path getDatabasePath returned for "face_id_risk_db".
                    String dbParentPath = appContext.getDatabasePath("face_id_risk_db").getParent();
                    riskConfig.params.put("face_id_risk_db_path", dbParentPath + File.separator + "face_id_risk_db");
                    riskConfig.params.put("face_id_risk_db_pwd", riskConfig.getFaceIdRiskPwd2(appContext));
                }
                try {
                    // This path writes fixed values, not remote ones; String.valueOf turns them
                    // into "true", "24", "80.0" and "30".
                    riskConfig.params.put("is_faceid_risk_open", String.valueOf(true));
                    riskConfig.params.put("faceid_risk_timeout", String.valueOf(24));
                    riskConfig.params.put("faceid_threshold", String.valueOf(80.0F));
                    riskConfig.params.put("risk_threshold", String.valueOf(30));
                } catch (Exception e) {
                    BioLog.e("parse JSONObject Exception:" + e);
                }
            }
            // The singleton's own config object, not a copy, is used for the capacity check and
            // the params hand-off below.
            faceIdRiskConfig = taskConfig.configSource;
        } else {
            // Other modes build a new FaceIdRiskConfig on each call, filled from the faceIdRisk
            // group.
            final JSONObject riskJson = new JSONObject(configService.getConfigGroup("faceIdRisk"));
            faceIdRiskConfig = new FaceIdRiskConfig();
            if (appContext != null) {
                String dbParentPath = appContext.getDatabasePath("face_id_risk_db").getParent();
                faceIdRiskConfig.params.put("face_id_risk_db_path", dbParentPath + File.separator + "face_id_risk_db");
                faceIdRiskConfig.params.put("face_id_risk_db_pwd", faceIdRiskConfig.getFaceIdRiskPwd2(appContext));
            }
            try {
                // Each key, when present, is copied into params as text, and absent keys are left
                // out of params; riskFlag keeps its default unless is_faceid_risk_open is present.
                if (riskJson.containsKey("is_faceid_risk_open")) {
                    faceIdRiskConfig.riskFlag = riskJson.getBooleanValue("is_faceid_risk_open");
                    faceIdRiskConfig.params.put("is_faceid_risk_open", ""+faceIdRiskConfig.riskFlag);
                }
                if (riskJson.containsKey("faceid_risk_timeout")) {
                    int time =  riskJson.getIntValue("faceid_risk_timeout");
                    faceIdRiskConfig.params.put("faceid_risk_timeout", ""+time);
                }
                if (riskJson.containsKey("faceid_threshold")) {
                    // Concatenation gives Java's float text, e.g. 0.75f becomes "0.75".
                    float threshold =  riskJson.getFloatValue("faceid_threshold");
                    faceIdRiskConfig.params.put("faceid_threshold", ""+threshold);
                }
                if (riskJson.containsKey("risk_threshold")) {
                    int riskThreshold = riskJson.getIntValue("risk_threshold");
                    faceIdRiskConfig.params.put("risk_threshold", ""+riskThreshold);
                }

                // The max-switch keys drive a second flag, riskFlag2, with its own timeout and
                // threshold; either flag turns on the capacity bit below.
                if (riskJson.containsKey("faceid_max_switch")) {
                    faceIdRiskConfig.riskFlag2 = riskJson.getBooleanValue("faceid_max_switch");
                    faceIdRiskConfig.params.put("faceid_max_switch", ""+faceIdRiskConfig.riskFlag2);
                }
                if (riskJson.containsKey("faceid_max_timeout")) {
                    int time =  riskJson.getIntValue("faceid_max_timeout");
                    faceIdRiskConfig.params.put("faceid_max_timeout", ""+time);
                }
                if (riskJson.containsKey("faceid_max_threshold")) {
                    int threshold =  riskJson.getIntValue("faceid_max_threshold");
                    faceIdRiskConfig.params.put("faceid_max_threshold", ""+threshold);
                }
            } catch (Exception e) {
                // As with the upload settings, a failure stops the remaining keys but keeps the
                // ones already copied.
                BioLog.e("parse JSONObject Exception:" + e);
            }
        }
        if (faceIdRiskConfig.riskFlag || faceIdRiskConfig.riskFlag2) {
            // OR sets the 0x04 bit without touching other bits, e.g. a capacity of 0x01 becomes
            // 0x05.
            PelsafenFaceServiceConfig.taskFlowConfig.capacity |= 0x04;
        }
        PelsafenFaceIdRiskConfig riskConfig = new PelsafenFaceIdRiskConfig();
        // The map is shared by reference, not copied, so the later put for ignoreLocalResult also
        // changes faceIdRiskConfig.params, which in verify mode one is the singleton's map.
        riskConfig.params = faceIdRiskConfig.params;
        PelsafenFaceServiceConfig.faceIdRiskConfig = riskConfig;

        // 回流协议传参化接口
        final boolean needAllRawImages = configService.getConfig("reflux", "all_raw_images_reflux_percentage", 0F) > 0.01f;

        PelsafenRefluxPhaseConfig phaseConfig = PelsafenFaceServiceConfig.refluxConfig.detectPhase;
        // The current flag is passed as the default, 1 or 0, and the flag becomes true only when
        // the result is exactly 1, so a configured 2 gives false.
        phaseConfig.needReflux = 1 == configService.getConfig("reflux", "detect_phase_need_reflux", phaseConfig.needReflux ? 1 : 0);
        phaseConfig.needRGB = 1 == configService.getConfig("reflux", "detect_phase_need_rgb",phaseConfig.needRGB ? 1 : 0);
        phaseConfig.needDepth = 1 == configService.getConfig("reflux", "detect_phase_need_depth",phaseConfig.needDepth ? 1 : 0);
        phaseConfig.needIR = 1 == configService.getConfig("reflux", "detect_phase_need_ir",phaseConfig.needIR ? 1 : 0);
        // Only the detect phase can request all raw images; the liveness and feature phases force
        // it off.
        phaseConfig.needAllRawImages = needAllRawImages;
        // refluxMode keeps its earlier value when the key is missing.
        phaseConfig.refluxMode = configService.getConfig("reflux", "detect_phase_reflux_mode",phaseConfig.refluxMode);

        // Same pattern for the liveness phase, with defaults taken from whatever that phase
        // already held.
        phaseConfig = PelsafenFaceServiceConfig.refluxConfig.livenessPhase;
        phaseConfig.needReflux = 1 == configService.getConfig("reflux", "liveness_phase_need_reflux", phaseConfig.needReflux ? 1 : 0);
        phaseConfig.needRGB = 1 == configService.getConfig("reflux", "liveness_phase_need_rgb",phaseConfig.needRGB ? 1 : 0);
        phaseConfig.needDepth = 1 == configService.getConfig("reflux", "liveness_phase_need_depth",phaseConfig.needDepth ? 1 : 0);
        phaseConfig.needIR = 1 == configService.getConfig("reflux", "liveness_phase_need_ir",phaseConfig.needIR ? 1 : 0);
        phaseConfig.needAllRawImages = false;
        phaseConfig.refluxMode = configService.getConfig("reflux", "liveness_phase_reflux_mode",phaseConfig.refluxMode);

        // Same pattern again for the feature phase.
        phaseConfig = PelsafenFaceServiceConfig.refluxConfig.featurePhase;
        phaseConfig.needReflux = 1 == configService.getConfig("reflux", "feature_phase_need_reflux", phaseConfig.needReflux ? 1 : 0);
        phaseConfig.needRGB = 1 == configService.getConfig("reflux", "feature_phase_need_rgb",phaseConfig.needRGB ? 1 : 0);
        phaseConfig.needDepth = 1 == configService.getConfig("reflux", "feature_phase_need_depth",phaseConfig.needDepth ? 1 : 0);
        phaseConfig.needIR = 1 == configService.getConfig("reflux", "feature_phase_need_ir",phaseConfig.needIR ? 1 : 0);
        phaseConfig.needAllRawImages = false;
        phaseConfig.refluxMode = configService.getConfig("reflux", "feature_phase_reflux_mode",phaseConfig.refluxMode);

        // continue_mode is forced off here and again in the depth block.
        PelsafenFaceServiceConfig.taskFlowConfig.continue_mode = false;
        // Can still be forced to true further down when preCapture is on.
        PelsafenFaceServiceConfig.taskFlowConfig.useSearchFirst = BizConfig.getInstance().useSearchFirst();
        PelsafenFaceServiceConfig.taskFlowConfig.useNetworkDowngrade = configService.getConfig("alg","useNetworkDowngrade", false);
        // The thread count defaults to 0 and threaded liveness to false when the alg keys are
        // missing.
        PelsafenFaceServiceConfig.livenessConfig.livenessTbbThreadNum = BizConfig.getInstance().getConfig("alg", "livenessTbbThreadNum", 0);
        PelsafenFaceServiceConfig.livenessConfig.livenessByThreads = BizConfig.getInstance().getConfig("alg", "enableLivenessByThreads", false);

        // Only a Boolean value is used; any other type, or a missing property, leaves the flag as
        // built.
        Object needAgeAndGenderObj = bioAppDescription.getExtProperty("needPredictAgeAndGender");
        if (needAgeAndGenderObj instanceof Boolean) {
            PelsafenFaceServiceConfig.taskFlowConfig.needPredictAgeAndGender = (Boolean)needAgeAndGenderObj;
        }
        // A false from the property still falls back to FaceAttrTipTaskManager, so the property
        // can turn age and gender prediction on but cannot keep it off when that manager asks for
        // it.
        if (!PelsafenFaceServiceConfig.taskFlowConfig.needPredictAgeAndGender) {
            PelsafenFaceServiceConfig.taskFlowConfig.needPredictAgeAndGender = FaceAttrTipTaskManager.getInstance().isDetectFaceAttrWhenDetecting();
        }
        RemoteConfigService remoteConfigService = (RemoteConfigService)ServiceManager.getInstance().getService(RemoteConfigService.class);
        if (remoteConfigService != null) {
            // When the service is absent, dynamicActivityJson keeps its built value.
            String dynamicActivityJson = remoteConfigService.getConfig("dynamicActivity");
            PelsafenFaceServiceConfig.taskFlowConfig.dynamicActivityJson = dynamicActivityJson;
            BioLog.i(TAG,"RemoteConfigService getConfig =" + dynamicActivityJson);
        } else {
            BioLog.i(TAG,"remoteConfigService is null");
        }
        long finishTime = System.currentTimeMillis();
        // The cost covers everything from beginTime up to here, not the depth, preCapture and
        // liveness steps below.
        long cost = finishTime - beginTime;
        BioLog.i(TAG, "time setPelsafenConfig cost:" + cost);

        // Depth-enabled setups switch to a speedy, pipelined flow that is neither continuous nor
        // keeps detecting, overriding earlier values.
        if (DetectConfig.instance.depthEnabled) {
            PelsafenFaceServiceConfig.taskFlowConfig.continue_mode = false;
            PelsafenFaceServiceConfig.taskFlowConfig.speedy_mode = true;
            PelsafenFaceServiceConfig.taskFlowConfig.usePipeline = true;
            PelsafenFaceServiceConfig.taskFlowConfig.keepDetecting = false;
        }
        // Always off, whatever value the task flow build set.
        PelsafenFaceServiceConfig.taskFlowConfig.needAutoObtainGoodFace = false;
        try {
            Map<String, Object> extProperties = bioAppDescription.getExtProperty();
            if (extProperties != null
                    && extProperties.containsKey("preCapture")) {
                // A non-Boolean value throws ClassCastException, which the catch below logs,
                // leaving preCapture as it was.
                PelsafenFaceServiceConfig.taskFlowConfig.preCapture =
                        (Boolean) extProperties.get("preCapture");
            }
            // preCapture implies search-first, overriding the BizConfig value set above.
            if (PelsafenFaceServiceConfig.taskFlowConfig.preCapture) {
                PelsafenFaceServiceConfig.taskFlowConfig.useSearchFirst = true;
            }
        } catch (Exception e) {
            BioLog.e(TAG, e);
        }

        Object onlyDetectObj = bioAppDescription.getExtProperty("only_detect_entry");
        if (onlyDetectObj != null) {
            // Unlike preCapture, this cast has no try around it, so a non-Boolean value throws out
            // of get().
            onlyDetectEntry = (Boolean) onlyDetectObj;
        }else{
            onlyDetectEntry = false;
        }
        if (onlyDetectEntry) {
            Object needWakeupWillingness = bioAppDescription.getExtProperty("needWakeupWillingness");
            if (needWakeupWillingness != null) {
                // True only when the value's text is exactly "1", e.g. Integer 1 gives true, while
                // Boolean true gives "true" and so false.
                PelsafenFaceServiceConfig.qualityConfig.needWakeupWillingness = TextUtils.equals("1", String.valueOf(needWakeupWillingness));
            }
        }
        // The default is an empty array, so with no alg key the list is empty; a value that is not
        // a JSONArray fails the cast.
        JSONArray livenessArray = JSONArray.class.cast(BizConfig.getInstance().getConfig("alg", "liveness_combination", new JSONArray(1)));
        List<String> livenessList = JSON.parseObject(livenessArray.toJSONString(), ArrayList.class);
        // Liveness is switched off only when no combination is configured and the entry is
        // detect-only; a configured list keeps the built liveness settings.
        if ((livenessList == null || livenessList.size() == 0) && onlyDetectEntry) {
            PelsafenFaceServiceConfig.livenessConfig.livenessCombinations = "NoLiveness";
            PelsafenFaceServiceConfig.livenessConfig.livenessElastic = "NoLiveness";
        }
        BioLog.i(TAG, "final livenessConfig ="+ PelsafenFaceServiceConfig.livenessConfig.toString()+",mOnlyDetectEntry = "+onlyDetectEntry+",livenessArray.toJSONString() ="+livenessArray.toJSONString());

        // Runs last, so it overrides every liveness and risk setting above; the multi-risk
        // threshold of 0 applies to the quality config.
        if (LightFeatureManager.instance.ignoreLocalResult) {
            // 关闭活检和人脸风控
            PelsafenFaceServiceConfig.livenessConfig.livenessCombinations = "NoLiveness";
            PelsafenFaceServiceConfig.livenessConfig.livenessElastic = "NoLiveness";
            // Because params is shared, this also lands in the FaceIdRiskConfig it was taken from.
            PelsafenFaceServiceConfig.faceIdRiskConfig.params.put("is_faceid_risk_open", "false");
            PelsafenFaceServiceConfig.qualityConfig.speedy_multi_risk_threshold = 0;
        }
        // Camera settings are not filled here; initPelsafenCameraConfig() adds them.
        return PelsafenFaceServiceConfig;
    }

    /**
     * Copies camera parameters and the render ROI into the Pelsafen camera config and publishes it
     * to PelsafenConfigFactory. If camera params or the ROI are null, it returns early. Nothing is
     * changed or published in that case, and only the camera-params case sends a sequence log.
     */
    public void initPelsafenCameraConfig(final PelsafenFaceServiceConfig mPelsafenConfig) {
        // Camera params and ROI are fetched once here; the verify-mode-one camera-name check below
        // calls getCameraParams() again.
        CameraParams cameraParams = cameraPresenter.getCameraParams();
        Rect roi = cameraPresenter.getRenderRoi();

        if (cameraParams == null) {
            BioLog.v(TAG, "pelsafenCameraConfig() : null == cameraParams, return.");
            AlipayLoggerFactory.getSequenceLogger().add("getCameraParamsError").submit();
            return;
        }
        if (roi == null) {
            BioLog.v(TAG, "pelsafenCameraConfig() : null == roi, return.");
            return;
        }
        // An existing camera config is updated in place, so fields not written below keep their
        // earlier values.
        if (mPelsafenConfig.cameraConfig == null) {
            mPelsafenConfig.cameraConfig = new PelsafenCameraConfig();
        }
        // colorParam is dereferenced without a null check, so the camera params must carry it.
        mPelsafenConfig.cameraConfig.isMirror = cameraParams.colorParam.isMirror;
        mPelsafenConfig.cameraConfig.cameraName = cameraParams.name;

        // Intrinsics come only from the depth parameters; without depthParam or intrinParam they
        // stay as they were, except on the model matched below.
        final CameraIntrinParam camIParam = cameraParams.depthParam == null ? null : cameraParams.depthParam.intrinParam;
        if (camIParam != null) {
            mPelsafenConfig.cameraConfig.colorIntrin = camIParam.colorIntrin;
            mPelsafenConfig.cameraConfig.depthIntrin = camIParam.depthIntrin;
            mPelsafenConfig.cameraConfig.color2depthExtrin = camIParam.extrin;
            mPelsafenConfig.cameraConfig.isAligned = camIParam.isAligned;
        } else if ("hqfs036".equalsIgnoreCase(Build.MODEL)) {
            BioLog.i(TAG, "haiqing mock colorIntrin:");
            mPelsafenConfig.cameraConfig.colorIntrin = new float[]{700.5f, 0, 0, 0, 0, 0, 0, 0, 1};
        }

        // The render ROI goes in first; in verify mode one a non-empty FaceAlgorithmConfig ROI
        // replaces it below.
        mPelsafenConfig.cameraConfig.roiRect = roi;
        // ispType is set only for this camera; otherwise it keeps whatever the config already had.
        if (QuavoRioHelper.isAstraPro2Camera(CameraInterface.getInstance())) {
            mPelsafenConfig.ispType = "PELSAFEN_ISP_PRO2";
        }
        int[] downGradeFrameType = null;
        final PelsafenLivenessConfig livenessConfig = mPelsafenConfig.livenessConfig;
        // In verify mode one, CameraSetting.getInstance().isNonDefaultCameraType() decides directly. Otherwise
        // capture.down_grade_depth decides, with that value as the default.
        final boolean isDownGradeCam = DetectConfig.instance.isVerifyModeOne()
                ? CameraSetting.getInstance().isNonDefaultCameraType()
                : configService.getConfig("capture", "down_grade_depth", CameraSetting.getInstance().isNonDefaultCameraType());
        // Down-grade gives frame type {2}; verify mode one with a camera named "Android" in any
        // case gives {2, 5}; every other case gives null.
        if (isDownGradeCam) {
            downGradeFrameType = new int[]{2};
        } else {
            BioLog.d(TAG, "downGrade:0");
            if (DetectConfig.instance.isVerifyModeOne()) {
                String cameraName = cameraPresenter.getCameraParams().name;
                if ("Android".equalsIgnoreCase(cameraName)) {
                    downGradeFrameType = new int[]{2, 5};
                }
            }
        }
        // Always assigned, so a null here clears any value set earlier.
        livenessConfig.downGradeFrameType = downGradeFrameType;

        if (DetectConfig.instance.isVerifyModeOne()) {
            // Null or empty rects are ignored, e.g. a 0x0 Rect keeps the render ROI.
            if (FaceAlgorithmConfig.instance.roiRect != null && !FaceAlgorithmConfig.instance.roiRect.isEmpty()) {
                mPelsafenConfig.cameraConfig.roiRect = FaceAlgorithmConfig.instance.roiRect;
            }
        }

        mPelsafenConfig.cameraConfig.bUseNativeCom = cameraPresenter.useCameraNativeCom();
        mPelsafenConfig.cameraConfig.mCameraCapTypes = FaceDeviceSetting.instance.getFrameTypes();
        // The detection interval is fixed at 0.
        mPelsafenConfig.cameraConfig.mDetectInterVal = 0;
        mPelsafenConfig.cameraConfig.mMaxFramePoolSize = cameraPresenter.getMaxFramePoolSize();
        // 将toyger的配置信息记录到日志里
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                BioLog.i(TAG, "cameraConfig:" + mPelsafenConfig.cameraConfig.toString());
                AlipayLoggerFactory.getBehaviorLogger()
                        .addBehavior("zf_pelsafen_config", "result", mPelsafenConfig.toString());
            }
        });
        // This is a static field shared with later readers; it holds the same object as
        // mPelsafenConfig.cameraConfig.
        PelsafenConfigFactory.cameraConfig = mPelsafenConfig.cameraConfig;
    }
}
