/*
 * Builds the configuration objects for a face-recognition pipeline: feature extraction, face
 * search, liveness, quality gating, task flow, and a family of face-data configs that say which
 * RGB, depth and IR images to capture, how to encode them and how to store them. Most settings are
 * layered: a hard-coded or camera-derived default comes first, then a BizConfig lookup that gets
 * the current value as its fallback, and in some cases a DetectConfig value that wins when it
 * holds a usable value. The static fields faceParams, cameraConfig and algorithmConfig must be
 * assigned before any builder that reads them is called, or that builder throws a
 * NullPointerException. Multi-valued settings are flattened into one string joined with "#". Two
 * helpers convert IR type codes to names and back.
 */
package app.face.pelsafen.config;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.camera.CameraInterface;
import com.alipay.zoloz.pelsafen.algorithm.PelsafenCameraConfig;
import com.alipay.zoloz.pelsafen.algorithm.PelsafenFaceSearchConfig;
import com.alipay.zoloz.pelsafen.algorithm.PelsafenFeatureExtractorConfig;
import com.alipay.zoloz.pelsafen.algorithm.PelsafenLivenessConfig;
import com.alipay.zoloz.pelsafen.algorithm.PelsafenQualityConfig;
import com.alipay.zoloz.pelsafen.algorithm.PelsafenTaskFlowConfig;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceDataConfig;
import com.alipay.zoloz.zface.config.AlgorithmConfig;
import com.alipay.zoloz.zface.manager.CameraSetting;

import app.quavorio.config2.DetectConfig;
import app.quavorio.config2.UploadConfig;
import app.face.light.LightVerifyConfig;
import app.face.verify.ModelManager;
import app.text.LogHelper2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Builds the algorithm and face-data configs handed to the Pelsafen components. Every builder
 * returns a newly created object and keeps no reference to it, while the static fields below are
 * shared by all builders.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PelsafenConfigFactory {

    /**
     * Upload parameters shared by the builders. buildLivenessConfig reads its collection list, and
     * most face-data builders read uploadImageType, uploadCompressRate or the IR/depth collection
     * flags. It is assigned from outside this class and must be non-null before those builders
     * run.
     */
    public static UploadConfig faceParams;
    /**
     * Camera settings whose isMirror flag decides rgbNeedMirror in the mirrored face-data builders
     * and the result of isNotMirror. It must be assigned before any of them is called.
     */
    public static PelsafenCameraConfig cameraConfig;
    /**
     * Source of the liveness model lists and thresholds and of nearly every quality field.
     * buildQualityConfig also serializes the whole object into algorithmJson, so every field on it
     * reaches the algorithm side, whether or not it is copied one by one.
     */
    public static AlgorithmConfig algorithmConfig;



    /**
     * Works out the "#"-joined extractor combination. It starts from a default chosen by camera
     * type and replaces it entirely with the BizConfig "featureExtractorCombination" list when
     * that list has at least one entry. The camera default and the configured list are never
     * merged.
     */
    public static PelsafenFeatureExtractorConfig buildFeatureExtractorConfig() {
        PelsafenFeatureExtractorConfig featureExtractorConfig = new PelsafenFeatureExtractorConfig();
        String defaultFeatureExtractor;
        // default extractors by camera type ordinal
        switch (CameraSetting.getInstance().cameraType.ordinal()) {
            // The switch keys on the enum's ordinal, so the mapping depends on the declaration
            // order of the camera type enum; reordering that enum silently changes which default
            // each camera gets.
            case 1:
                defaultFeatureExtractor = "Feature2D#FeatureIR";
                break;
            case 2:
                defaultFeatureExtractor = "Feature2D#Feature3D";
                break;
            // Any other ordinal, including 0, falls back to the 2D extractor alone.
            default:
                defaultFeatureExtractor = "Feature2D";
        }

        BioLog.i(TAG, "default featureExtractor = " + defaultFeatureExtractor);

        // The fallback passed here is an empty JSONArray. An empty result fails the size check
        // below, so the camera-derived default stays in effect.
        JSONArray extractorConfig = BizConfig.getInstance()
                                             .getConfig("feature", "featureExtractorCombination", new JSONArray(1));

        List<String> featureExtractorCombinations = null;
        if (extractorConfig != null) {
            // Round-trips the array through JSON text to get a plain List, whose elements are then
            // concatenated as strings.
            featureExtractorCombinations = JSON.parseObject(extractorConfig.toString(), ArrayList.class);
        }

        if (featureExtractorCombinations != null && featureExtractorCombinations.size() > 0) {
            // Clears the default before joining, so the configured list replaces it rather than
            // extending it. For example, ["Feature2D","Feature3D","FeatureIR"] becomes
            // "Feature2D#Feature3D#FeatureIR", and a single entry ["Feature2D"] becomes
            // "Feature2D" with no separator.
            defaultFeatureExtractor = "";
            for (int i = 0; i < featureExtractorCombinations.size(); i++) {
                if (defaultFeatureExtractor.length() > 0) {
                    defaultFeatureExtractor = defaultFeatureExtractor.concat("#").concat(featureExtractorCombinations.get(i));
                } else {
                    defaultFeatureExtractor = featureExtractorCombinations.get(i);
                }
            }
        }

        featureExtractorConfig.extractorCombinations = defaultFeatureExtractor;

        // Passes true as the fallback for the "parallelExtractFeature" lookup.
        featureExtractorConfig.parallelExtractFeature = BizConfig.getInstance()
                                                                 .getConfig("feature", "parallelExtractFeature", true);

        BioLog.i(TAG, featureExtractorConfig.toString());
        return featureExtractorConfig;
    }



    /**
     * Builds the search config in three steps. It presets securityLevel to 26, then lets the
     * "faceSearch" group apply its values to the object, then forces enableDtx from isDtxOpen.
     * Finally it stores a JSON string that merges the raw group entries with the object's own
     * fields.
     */
    public static PelsafenFaceSearchConfig buildFaceSearchConfig() {
        // The timestamp is used only to log how long the isDtxOpen call took.
        long tt = System.currentTimeMillis();
        boolean dtxOpen = BizConfig.getInstance().isDtxOpen();
        BioLog.d(TAG, "dtxOpen: " + dtxOpen + "dtxOpen parse cost:" + (System.currentTimeMillis() - tt));
        PelsafenFaceSearchConfig faceSearchConfig = new PelsafenFaceSearchConfig();
        faceSearchConfig.securityLevel = 26;
        // Runs after the securityLevel preset, so 26 is only the starting value that the
        // "faceSearch" group can replace.
        BizConfig.getInstance().getGroupConfig("faceSearch", faceSearchConfig, true);
        // Assigned after the group lookup, so whatever the group holds for this field, enableDtx
        // always ends up equal to isDtxOpen().
        faceSearchConfig.enableDtx = dtxOpen;

        // json 配置
        JSONObject searchJsonConfig = new JSONObject(BizConfig.getInstance().getConfigGroup("faceSearch", true));
        // The raw group map is copied first and the object's fields are laid over it with putAll.
        // When a key clashes, the typed object's value wins; keys that exist only in the raw group
        // survive. For example, a group holding securityLevel and someExtraKey yields the object's
        // securityLevel plus someExtraKey.
        JSONObject searchConfigJson = (JSONObject) JSONObject.toJSON(faceSearchConfig);
        searchJsonConfig.putAll(searchConfigJson);
        faceSearchConfig.searchConfigJson = JSONObject.toJSONString(searchJsonConfig);
        return faceSearchConfig;
    }


    /**
     * Both liveness strings start from the camera's default model names. Each is replaced by a
     * "#"-join of the algorithmConfig list for that kind, after the DragonflyLiveness and
     * FireFlyLiveness adjustments below. The collection string comes from faceParams, and the
     * thresholds are copied straight from algorithmConfig.
     */
    public static PelsafenLivenessConfig buildLivenessConfig() {
        String defaultLivenessCombination = CameraSetting.getInstance().getLivenessModelNames(false);
        String defaultLiveness_Elastic = CameraSetting.getInstance().getLivenessModelNames(false);
        BioLog.i(TAG, "default livenessCombin = " + defaultLivenessCombination +
                ",default liveness_Elastic" + "  = " + defaultLiveness_Elastic);
        // HashSets drop duplicate model names, but their iteration order is not defined. The
        // joined strings may therefore list models in a different order than the configured lists
        // do.
        Set<String> livenessCombination = new HashSet<>();
        Set<String> livenessElasticCollection = new HashSet<>();
        List<String> combination = algorithmConfig.liveness_combination;
        if (combination != null) {
            livenessCombination.addAll(combination);
        }

        List<String> tacticList = algorithmConfig.livenessElastic;
        if (tacticList != null) {
            livenessElasticCollection.addAll(tacticList);
        }

        // DragonflyLiveness is added only to the elastic set, never to the main combination,
        // unless ignoreDefaultDragonfly is set.
        if (!algorithmConfig.ignoreDefaultDragonfly) {
            livenessElasticCollection.add("DragonflyLiveness");
        }

        // without the flag the FireFly model is never used
        if (!ModelManager.getInstance().pendingReconfig) {
            livenessCombination.remove("FireFlyLiveness");
            livenessElasticCollection.remove("FireFlyLiveness");
        }

        // The FireFly removal above runs before these emptiness checks. A configured list that
        // held only "FireFlyLiveness" therefore becomes empty and falls back to the camera default
        // instead of producing an empty combination.
        if (!livenessCombination.isEmpty()) {
            defaultLivenessCombination = joinWithHash(livenessCombination);
        }

        if (!livenessElasticCollection.isEmpty()) {
            // Because DragonflyLiveness is added unless ignored, this set is usually non-empty, so
            // the camera default for the elastic string survives only when the flag is set and no
            // elastic list is configured.
            defaultLiveness_Elastic = joinWithHash(livenessElasticCollection);
        }

        // Joins faceParams.collection with "#". A null or empty list leaves collectList as "", and
        // ["a","b"] gives "a#b". The list keeps its own order here, unlike the set-based joins
        // above.
        String collectList = "";
        List<String> collection = faceParams.collection;

        if (collection != null) {
            for (int i = 0; i < collection.size(); i++) {
                if (collectList.length() > 0) {
                    collectList = collectList.concat("#").concat(collection.get(i));
                } else {
                    collectList = collection.get(i);
                }
            }
        }

        PelsafenLivenessConfig config = new PelsafenLivenessConfig();

        config.livenessCombinations = defaultLivenessCombination;
        config.livenessElastic = defaultLiveness_Elastic;
        config.collection = collectList;

        // These thresholds are copied unchanged from algorithmConfig, with no range checks or
        // overrides.
        config.batLivenessThreshold = algorithmConfig.batLivenessThreshold;
        config.dragonflyMax = algorithmConfig.dragonflyMax;
        config.dragonflyMin = algorithmConfig.dragonflyMin;
        config.fireflyThreshold = algorithmConfig.fireflyThreshold;
        config.spiderThreshold = algorithmConfig.spiderThreshold;
        config.geminiMin = algorithmConfig.geminiMin;
        config.geminiMax = algorithmConfig.geminiMax;

        return config;
    }

    /**
     * Fills the quality config. The four pose limits take the DetectConfig value when it lies
     * strictly between 0 and 100 and otherwise use algorithmConfig. The two distance limits take
     * DetectConfig unless it equals -1000. Every other field is copied from algorithmConfig, and
     * the full algorithmConfig is also attached as JSON.
     */
    public static PelsafenQualityConfig buildQualityConfig() {
        PelsafenQualityConfig config = new PelsafenQualityConfig();
        DetectConfig detectConfig = DetectConfig.instance;

        float pitch_max = detectConfig.pitchMax;
        // The negated comparisons also reject NaN, because any comparison with NaN is false. For
        // example, 30 is accepted, while 0, 100, -5 and NaN are each logged and replaced with
        // -1000.
        if (!(0.0f < pitch_max) || !(pitch_max < 100.0f)) {
            BioLog.i(LogHelper2.create("getPosePitch INVALID pitchMax = ").append(detectConfig.pitchMax).toString());
            // -1e3f is the same float as -1000.0f, so the comparison below picks the
            // algorithmConfig fallback exactly for rejected values.
            pitch_max = -1e3f;
        }

        if (pitch_max != -1000.0f) {
            config.pose_pitch = pitch_max;
        } else {
            config.pose_pitch = algorithmConfig.pose_pitch;
        }

        float pitch_min = detectConfig.pitchMin;
        // Same open-interval check as for pitchMax, applied to pitchMin.
        if (!(0.0f < pitch_min) || !(pitch_min < 100.0f)) {
            BioLog.i(LogHelper2.create("getPosePitchMin INVALID pitchMin = ").append(detectConfig.pitchMin).toString());
            pitch_min = -1e3f;
        }

        if (pitch_min != -1000.0f) {
            config.pose_pitchMin = pitch_min;
        } else {
            config.pose_pitchMin = algorithmConfig.pose_pitchMin;
        }

        float yaw_min = detectConfig.yawMin;
        // Same check for yawMin, which goes to pose_yawMin.
        if (!(0.0f < yaw_min) || !(yaw_min < 100.0f)) {
            BioLog.i(LogHelper2.create("getPoseYawMin INVALID yawMin = ").append(detectConfig.yawMin).toString());
            yaw_min = -1e3f;
        }

        if (yaw_min != -1000.0f) {
            config.pose_yawMin = yaw_min;
        } else {
            config.pose_yawMin = algorithmConfig.pose_yawMin;
        }

        float yawMax = detectConfig.yawMax;
        // Same check for yawMax, which goes to pose_yaw.
        if (!(0.0f < yawMax) || !(yawMax < 100.0f)) {
            BioLog.i(LogHelper2.create("getPoseYaw INVALID yawMax = ").append(detectConfig.yawMax).toString());
            yawMax = -1e3f;
        }

        if (yawMax != -1000.0f) {
            config.pose_yaw = yawMax;
        } else {
            config.pose_yaw = algorithmConfig.pose_yaw;
        }

        // Unlike the pose limits, the distances are not range-checked. Any value other than
        // exactly -1000, including 0 or a negative number, is taken as is.
        if (detectConfig.maxRecognitionDetectDistance != -1000) {
            config.detect_distance_max = detectConfig.maxRecognitionDetectDistance;
        } else {
            config.detect_distance_max = algorithmConfig.depth_distance_max;
        }

        // Same -1000 test for the depth distance limit.
        if (detectConfig.maxRecognitionDistance != -1000) {
            config.depth_distance_max = detectConfig.maxRecognitionDistance;
        } else {
            config.depth_distance_max = algorithmConfig.depth_distance_max;
        }

        //static config
        config.depth_distance_min = algorithmConfig.depth_distance_min;
        config.stack_time = algorithmConfig.stack_time;
        config.eye_openness = algorithmConfig.eye_openness;
        config.pose_gaussian = algorithmConfig.pose_gaussian;
        config.pose_motion = algorithmConfig.pose_motion;
        config.pose_integrity = algorithmConfig.pose_integrity;
        config.pose_light = algorithmConfig.pose_light;
        config.min_iod = algorithmConfig.min_iod;
        config.max_iod = algorithmConfig.max_iod;

        config.quality_min_quality = algorithmConfig.quality_min_quality;
        config.ir_min_quality = algorithmConfig.ir_min_quality;
        config.quality_depth_min_quality = algorithmConfig.quality_depth_min_quality;
        config.depth_distance_between_two_face = algorithmConfig.depth_distance_between_two_face;
        config.depth_cache_num = algorithmConfig.depth_cache_num;
        config.depth_data_corruption_quality = algorithmConfig.depth_data_corruption_quality;

        config.depth_cache_max_time = algorithmConfig.depth_cache_max_time;

        config.eye_openness_v2 = algorithmConfig.eye_openness_v2;
        config.eye_openness_num = algorithmConfig.eye_openness_num;
        config.scale_face = algorithmConfig.scale_face;
        config.tracking_interval = algorithmConfig.tracking_interval;
        config.fast_pass_quality_thr = algorithmConfig.fast_pass_quality_thr;
        config.ir_fast_pass_quality_thr = algorithmConfig.ir_fast_pass_quality_thr;
        config.stack_time_for_stage2 = algorithmConfig.stack_time_for_stage2;
        config.stack_time_for_stage3 = algorithmConfig.stack_time_for_stage3;
        config.uploadSingleWillingness = algorithmConfig.uploadSingleWillingness;

        config.useDepthRectAlign = algorithmConfig.useDepthRectAlign;
        config.fixNV12ToNV21 = algorithmConfig.fixNV12ToNV21;
        config.tailoredParamsEnabled = algorithmConfig.tailoredParamsEnabled;
        config.uploadDepthWholeImg = algorithmConfig.uploadDepthWholeImg;
        config.faceSelectorAlgVer = algorithmConfig.faceSelectorAlgVer;
        config.speedy_multi_risk_threshold = algorithmConfig.speedy_multi_risk_threshold;
        config.speedy_multiface_risk = algorithmConfig.speedy_multiface_risk;
        config.speedy_willness_risk = algorithmConfig.speedy_willness_risk;
        config.speedy_face_pose_threshold = algorithmConfig.speedy_face_pose_threshold;
        config.speedy_face_position_threshold = algorithmConfig.speedy_face_position_threshold;
        config.speedy_face_quality_threshold = algorithmConfig.speedy_face_quality_threshold;

        config.speedy_face_ver_pos_threshold = algorithmConfig.speedy_face_ver_pos_threshold;
        config.speedy_face_hor_pos_threshold = algorithmConfig.speedy_face_hor_pos_threshold;
        config.speedy_face_pose_elastic_threshold = algorithmConfig.speedy_face_pose_elastic_threshold;

        config.speedy_face_position_elastic_threshold = algorithmConfig.speedy_face_position_elastic_threshold;
        config.speedy_face_quality_elastic_threshold = algorithmConfig.speedy_face_quality_elastic_threshold;
        config.speedy_face_singleWillingness_gaze_threshold = algorithmConfig.speedy_face_singleWillingness_gaze_threshold;
        config.speedy_face_gaze_runing_gate = algorithmConfig.speedy_face_gaze_runing_gate;
        config.speedy_face_gaze_release_thres = algorithmConfig.speedy_face_gaze_release_thres;
        config.speedy_face_distacne_elastic_threshold = algorithmConfig.speedy_face_distacne_elastic_threshold;
        config.beautyFace = algorithmConfig.beautyFace;

        config.normal_multiface_risk = algorithmConfig.normal_multiface_risk;
        config.normal_willness_risk = algorithmConfig.normal_willness_risk;
        config.normal_face_position_threshold = algorithmConfig.normal_face_position_threshold;
        config.normal_face_ver_pos_threshold = algorithmConfig.normal_face_ver_pos_threshold;
        config.normal_face_hor_pos_threshold = algorithmConfig.normal_face_hor_pos_threshold;

        config.nofeel_face_pose_threshold = algorithmConfig.nofeel_face_pose_threshold;
        config.nofeel_face_position_threshold = algorithmConfig.nofeel_face_position_threshold;
        config.nofeel_face_hor_pos_threshold = algorithmConfig.nofeel_face_hor_pos_threshold;
        config.nofeel_face_ver_pos_threshold = algorithmConfig.nofeel_face_ver_pos_threshold;
        config.speedy_select_face_use_roi = algorithmConfig.speedy_select_face_use_roi;
        config.normal_gaze_threshold = algorithmConfig.normal_gaze_threshold;
        config.normal_gaze_runing_gate = algorithmConfig.normal_gaze_runing_gate;
        config.speedy_force_detect = algorithmConfig.speedy_force_detect;
        config.useScaleFace = algorithmConfig.useScaleFace;
        config.normal_multiface_risk_v2 = algorithmConfig.normal_multiface_risk_v2;

        config.frontal_face_angle_max = algorithmConfig.frontal_face_angle_max;
        config.center_diff_between_two_face = algorithmConfig.center_diff_between_two_face;

        // The only quality field read from BizConfig; 2.0f is passed as its fallback.
        config.clientAIEnlargeScale = BizConfig.getInstance().getConfig("alg", "clientAIEnlargeScale", 2.0f);

        // Wraps the serialized algorithmConfig under a single "algorithm" key, giving a string
        // shaped like {"algorithm":{...}}.
        JSONObject algorithmParams  = new JSONObject();
        Object algorithmConfigObject = JSON.toJSON(algorithmConfig);
        algorithmParams.put("algorithm", algorithmConfigObject);
        config.algorithmJson = algorithmParams.toJSONString();

        return config;
    }

    /**
     * Returns the inverse of cameraConfig.isMirror and throws a NullPointerException if
     * cameraConfig has not been assigned.
     */
    public static boolean isNotMirror() {
       return  !cameraConfig.isMirror;
    }

    /**
     * Builds the task-flow config from a few defaults derived from type. Almost every field is
     * then passed through an "alg" BizConfig lookup that receives the field's current value as the
     * fallback, so the defaults set above survive only when the key is absent.
     */
    public static PelsafenTaskFlowConfig buildTaskFlowConfig(int type) {

        // Any positive type gives capacity 15, while 0 and negative values give 3. For example,
        // type 2 gives 15 and type -1 gives 3.
        int capacity = type > 0 ? 15:3;

        PelsafenTaskFlowConfig taskFlowConfig = new PelsafenTaskFlowConfig();
        taskFlowConfig.needCheckMultiRisk = true;
        taskFlowConfig.careMultiFaceRisk = true;
        taskFlowConfig.capacity = capacity;

        // Only type exactly 0 turns on the little feature model. A negative type gets capacity 3
        // but not this flag, and BizConfig can still override it below.
        if (type == 0) {
            taskFlowConfig.needLittleFeatureModel = true;
        }

        // Comes from LightVerifyConfig alone; no BizConfig key is read for isIDVerify.
        taskFlowConfig.isIDVerify = LightVerifyConfig.instance.lightVerifyEnable;

        // The capacity from type is only the fallback here, so a configured "capacity" replaces
        // both 15 and 3.
        taskFlowConfig.capacity = BizConfig.getInstance().getConfig("alg", "capacity", taskFlowConfig.capacity);
        taskFlowConfig.careFaceIdChanged = BizConfig.getInstance()
                                                    .getConfig("alg", "careFaceIdChanged", taskFlowConfig.careFaceIdChanged);
        taskFlowConfig.pelsafenPowerMode = BizConfig.getInstance()
                                                  .getConfig("alg", "pelsafenPowerMode", taskFlowConfig.pelsafenPowerMode);
        taskFlowConfig.careRecognizedIdChanged = BizConfig.getInstance()
                                                          .getConfig("alg", "careRecognizedIdChanged", taskFlowConfig.careRecognizedIdChanged);
        taskFlowConfig.detectQueueSize = BizConfig.getInstance()
                                                  .getConfig("alg", "detectQueueSize", taskFlowConfig.detectQueueSize);
        taskFlowConfig.careMultiFaceRisk = BizConfig.getInstance()
                                                    .getConfig("alg", "careMultiFaceRisk", taskFlowConfig.careMultiFaceRisk);
        // A DetectConfig value other than -1000 wins over BizConfig. Only 1 maps to true, so 0, 2
        // or any other set value gives false.
        if (DetectConfig.instance.maskAsRisk != -1000) {
            taskFlowConfig.maskAsRisk = DetectConfig.instance.maskAsRisk == 1;
        } else {
            // Reached only when DetectConfig holds -1000; the field's current value is passed as
            // the fallback.
            taskFlowConfig.maskAsRisk = BizConfig.getInstance().getConfig("alg", "maskAsRisk", taskFlowConfig.maskAsRisk);
        }

        taskFlowConfig.mfrFrameType = BizConfig.getInstance().getConfig("alg", "mfrFrameType", taskFlowConfig.mfrFrameType);
        taskFlowConfig.earlyAE = BizConfig.getInstance().getConfig("alg", "earlyAE", taskFlowConfig.earlyAE);
        taskFlowConfig.featurePowerMode = BizConfig.getInstance()
                                                  .getConfig("alg", "featurePowerMode", taskFlowConfig.featurePowerMode);
        taskFlowConfig.livenessPowerMode = BizConfig.getInstance()
                                                    .getConfig("alg", "livenessPowerMode", taskFlowConfig.livenessPowerMode);
        taskFlowConfig.needAutoRecognize = BizConfig.getInstance()
                                                    .getConfig("alg", "needAutoRecognize", taskFlowConfig.needAutoRecognize);
        taskFlowConfig.needCheckMultiRisk = BizConfig.getInstance()
                                                     .getConfig("alg", "needCheckMultiRisk", taskFlowConfig.needCheckMultiRisk);
        taskFlowConfig.needCustomerFlow = BizConfig.getInstance()
                                                   .getConfig("alg", "needCustomerFlow", taskFlowConfig.needCustomerFlow);
        taskFlowConfig.needLittleFeatureModel = BizConfig.getInstance()
                                                         .getConfig("alg", "needLittleFeatureModel", taskFlowConfig.needLittleFeatureModel);
        taskFlowConfig.needPassByCustomerFlow = BizConfig.getInstance()
                                                         .getConfig("alg", "needPassByCustomerFlow", taskFlowConfig.needPassByCustomerFlow);
        taskFlowConfig.needPredictAgeAndGender = BizConfig.getInstance()
                                                          .getConfig("alg", "needPredictAgeAndGender", taskFlowConfig.needPredictAgeAndGender);
        taskFlowConfig.needReid = BizConfig.getInstance().getConfig("alg", "needReid", taskFlowConfig.needReid);
        taskFlowConfig.needSaveBadCase = BizConfig.getInstance()
                                                  .getConfig("alg", "needSaveBadCase", taskFlowConfig.needSaveBadCase);
        taskFlowConfig.process_mode_type = BizConfig.getInstance()
                                                    .getConfig("alg", "process_mode_type", taskFlowConfig.process_mode_type);
        taskFlowConfig.useGPU = BizConfig.getInstance().getConfig("alg", "useGPU", taskFlowConfig.useGPU);
        taskFlowConfig.gpuMask = BizConfig.getInstance().getConfig("alg", "gpuMask", taskFlowConfig.gpuMask);
        taskFlowConfig.usePipeline = BizConfig.getInstance().getConfig("alg", "usePipeline", taskFlowConfig.usePipeline);
        taskFlowConfig.keepDetecting = BizConfig.getInstance()
                                                .getConfig("alg", "keepDetecting", taskFlowConfig.keepDetecting);
        taskFlowConfig.tbbThreadNum = BizConfig.getInstance().getConfig("alg", "tbbThreadNum", taskFlowConfig.tbbThreadNum);
        taskFlowConfig.detectThreadNum = BizConfig.getInstance()
                                                  .getConfig("alg", "detectThreadNum", taskFlowConfig.detectThreadNum);
        // The key read here is "nofeelThunderModeType", not "normalModeType", so configuration
        // must use that key name to change this field.
        taskFlowConfig.normalModeType = BizConfig.getInstance()
                                                 .getConfig("alg", "nofeelThunderModeType", taskFlowConfig.normalModeType);
        taskFlowConfig.qualityThreadNum = BizConfig.getInstance()
                                                   .getConfig("alg", "qualityThreadNum", taskFlowConfig.qualityThreadNum);
        taskFlowConfig.willingThreadNum = BizConfig.getInstance()
                                                   .getConfig("alg", "willingThreadNum", taskFlowConfig.willingThreadNum);

        // These two use the literal fallbacks 2 and 1 instead of the field's current value, so any
        // default PelsafenTaskFlowConfig gives them is ignored.
        taskFlowConfig.featureThreadNum = BizConfig.getInstance().getConfig("alg", "featureThreadNum", 2);
        taskFlowConfig.livenessThreadNum = BizConfig.getInstance().getConfig("alg", "livenessThreadNum", 1);

        // Read into a local and assigned a few lines below; false is passed as the fallback.
        boolean useDetectSeparation = BizConfig.getInstance().getConfig("alg", "useDetectSeparation", false);
        // enableBlox is the inverse of the device's self-render setting and is not read from
        // BizConfig.
        taskFlowConfig.enableBlox = !CameraInterface.getInstance().getDeviceSetting().isEnableSelfRender();

        taskFlowConfig.detectSeparation = useDetectSeparation;
        // From here to the end, the fallbacks are literals rather than the field's current value,
        // with cropIRImageScale as the only exception. Any default the config class gives these
        // fields is therefore replaced whenever the key is absent.
        taskFlowConfig.useQualityScoreOrder = BizConfig.getInstance().getConfig("alg", "useQualityScoreOrder", true);
        taskFlowConfig.maxFetchBackTimeMs = BizConfig.getInstance().getConfig("alg", "maxFetchBackTimeMs", 150);
        taskFlowConfig.maxFetchBackTimeMsForNormal = BizConfig.getInstance().getConfig("alg", "maxFetchBackTimeMsForNormal", 250);
        taskFlowConfig.cropIRImageScale = BizConfig.getInstance().getConfig("alg", "cropIRImageScale", taskFlowConfig.cropIRImageScale);
        taskFlowConfig.useSearchFirst = BizConfig.getInstance().getConfig("alg", "useSearchFirst", false);
        taskFlowConfig.useEntryDetection = BizConfig.getInstance().getConfig("alg", "useEntryDetection", false);

        // Literal fallbacks 25 and 20000 apply when these keys are missing.
        taskFlowConfig.THRESHOLD_S = BizConfig.getInstance().getConfig("alg", "THRESHOLD_S", 25);
        taskFlowConfig.detectThreshold = BizConfig.getInstance().getConfig("alg", "detectThreshold", 20000);

        return taskFlowConfig;
    }

    /**
     * Requests all three channels (RGB, depth and IR) with zipOnlyRawData set on each. RGB uses
     * gzip at rate 0 and is never mirrored, and the result is stored asynchronously. This builder
     * reads none of the static fields, so it can run before they are assigned.
     */
    public static PelsafenFaceDataConfig buildRawPanoConfig() {
        PelsafenFaceDataConfig rgbConfig = new PelsafenFaceDataConfig();
        rgbConfig.rgbImageNeeded = true;
        rgbConfig.rgbNeedMirror = false;
        rgbConfig.rgbImageFormat = "gzip";
        rgbConfig.rgbImageCompressRate = 0.0f;
        rgbConfig.rgbImageType = "face";
        rgbConfig.rgbImageSubType = "RawPano";
        rgbConfig.rgbImageAttrNeeded = false;
        rgbConfig.rgbNeedResize = false;
        rgbConfig.rgbZipOnlyRawData = true;

        rgbConfig.depthImageNeeded = true;
        rgbConfig.depthImageType = "face";
        rgbConfig.depthImageSubType = "RawDepth";
        rgbConfig.depthImageAttrNeeded = false;
        rgbConfig.depthZipOnlyRawData = true;

        rgbConfig.irImageNeeded = true;
        rgbConfig.irImageType = "face";
        rgbConfig.irImageSubType = "RawIR";
        rgbConfig.irImageAttrNeeded = false;
        rgbConfig.irZipOnlyRawData = true;
        rgbConfig.storeType = "async";
        return rgbConfig;
    }

    /**
     * Nano depth image config
     */
    public static PelsafenFaceDataConfig  buildNanoConfig() {
        // A depth-only request typed "Nano", with no digest and no attribute, stored
        // asynchronously. It reads none of the static fields.
        PelsafenFaceDataConfig rgbConfig = new PelsafenFaceDataConfig();
        // depth image Nano
        rgbConfig.depthImageNeeded = true;
        rgbConfig.depthImageAttrNeeded = false;
        rgbConfig.depthImageType = "Nano";
        rgbConfig.depthImageSubType = "rgbFeatureNano";
        rgbConfig.depthNeedDigest = false;
        rgbConfig.rgbImageNeeded = false;
        rgbConfig.rgbImageAttrNeeded = false;
        rgbConfig.rgbNeedResize = false;
        rgbConfig.irImageNeeded = false;
        rgbConfig.irNeedResize = false;
        rgbConfig.storeType = "async";
        return rgbConfig;
    }

    /**
     * confirm image Config, face image
     */
    public static PelsafenFaceDataConfig buildConfirmImageConfig() {
        // RGB only. The format comes from faceParams, but the compress rate is fixed at 0.3
        // instead of faceParams.uploadCompressRate, and the image is resized to width 160. The
        // "monitor" store type sets it apart from the sync/async builders.
        PelsafenFaceDataConfig rgbConfig = new PelsafenFaceDataConfig();
        rgbConfig.rgbImageNeeded = true;
        rgbConfig.rgbImageFormat = faceParams.uploadImageType;
        rgbConfig.rgbImageCompressRate = 0.3f;
        rgbConfig.rgbImageType = "face";
        rgbConfig.rgbImageSubType = "confirmImage";
        rgbConfig.rgbImageAttrNeeded = false;
        rgbConfig.irImageNeeded = false;
        rgbConfig.irImageAttrNeeded = false;
        rgbConfig.depthImageNeeded = false;
        rgbConfig.depthImageAttrNeeded = false;
        rgbConfig.rgbResizedWidth = 160;
        rgbConfig.rgbNeedResize = true;
        rgbConfig.irNeedResize = false;
        rgbConfig.storeType = "monitor";
        return rgbConfig;
    }

    /**
     * IR face配置
     */
    public static PelsafenFaceDataConfig buildIrFaceConfig() {
        // IR only. irImageNeeded follows faceParams.isIrCollection(), so when IR collection is off
        // this config requests no image at all. Format and compress rate come from faceParams, and
        // the result is stored synchronously.
        PelsafenFaceDataConfig irConfig = new PelsafenFaceDataConfig();
        irConfig.rgbImageNeeded = false;
        irConfig.rgbImageAttrNeeded = false;
        irConfig.irImageNeeded = faceParams.isIrCollection();
        irConfig.irNeedMirror = false;
        irConfig.irImageFormat = faceParams.uploadImageType;
        irConfig.irImageCompressRate = faceParams.uploadCompressRate;
        irConfig.irImageType = "face";
        irConfig.irImageAttrNeeded = false;
        irConfig.depthImageNeeded = false;
        irConfig.depthImageAttrNeeded = false;
        irConfig.rgbNeedResize = false;
        irConfig.irNeedResize = false;
        irConfig.storeType = "sync";
        return irConfig;
    }

    /**
     * depth face配置
     */
    public static PelsafenFaceDataConfig buildDepthFaceConfig() {
        // Depth only. depthImageNeeded follows faceParams.isDepthCollection(), so it may request
        // nothing. The result is stored synchronously.
        PelsafenFaceDataConfig depthConfig = new PelsafenFaceDataConfig();
        depthConfig.rgbImageNeeded = false;
        depthConfig.rgbImageAttrNeeded = false;
        depthConfig.depthImageNeeded = faceParams.isDepthCollection();
        depthConfig.depthImageType = "face";
        depthConfig.depthImageSubType = "Depth";
        depthConfig.depthImageAttrNeeded = false;
        depthConfig.rgbNeedResize = false;
        depthConfig.irNeedResize = false;
        depthConfig.storeType = "sync";
        return depthConfig;
    }

    /**
     * multi face risk depth config
     */
    public static PelsafenFaceDataConfig buildMultiFaceRiskDepthConfig() {
        // Depth with an attribute record, both tagged with the "dataReflux" attribute type, stored
        // asynchronously. This builder reads none of the static fields.
        PelsafenFaceDataConfig depthConfig = new PelsafenFaceDataConfig();
        depthConfig.rgbImageNeeded = false;
        depthConfig.rgbImageAttrNeeded = false;
        depthConfig.depthImageNeeded = true;
        depthConfig.depthImageType = "face";
        depthConfig.depthImageSubType = "multiFaceRiskDepth";
        depthConfig.depthImageAttrNeeded = true;
        depthConfig.depthImageAttrType = "dataReflux";
        depthConfig.depthImageAttrSubType = "multiFaceRiskDepthAttr";
        depthConfig.rgbNeedResize = false;
        depthConfig.irNeedResize = false;
        depthConfig.storeType = "async";
        return depthConfig;
    }

    /**
     * pano image配置
     */
    public static PelsafenFaceDataConfig buildPanoConfig() {
        // RGB "Pano" mirrored according to cameraConfig, with format and rate from faceParams,
        // stored synchronously. It needs both cameraConfig and faceParams to be assigned.
        PelsafenFaceDataConfig rgbConfig = new PelsafenFaceDataConfig();
        rgbConfig.rgbImageNeeded = true;
        rgbConfig.rgbNeedMirror = cameraConfig.isMirror;
        rgbConfig.rgbImageFormat = faceParams.uploadImageType;
        rgbConfig.rgbImageCompressRate = faceParams.uploadCompressRate;
        rgbConfig.rgbImageType = "face";
        rgbConfig.rgbImageSubType = "Pano";
        rgbConfig.rgbImageAttrNeeded = false;
        rgbConfig.irImageNeeded = false;
        rgbConfig.irImageAttrNeeded = false;
        rgbConfig.depthImageNeeded = false;
        rgbConfig.depthImageAttrNeeded = false;
        rgbConfig.rgbNeedResize = false;
        rgbConfig.irNeedResize = false;
        rgbConfig.storeType = "sync";
        return rgbConfig;
    }

    /**
     * rgb pano image 配置
     */
    public static PelsafenFaceDataConfig buildPanoDepthConfig() {
        // The same RGB "Pano" settings as buildPanoConfig, plus a "RawDepth" depth image. It is
        // stored synchronously unless verify mode one is active.
        PelsafenFaceDataConfig rgbConfig = new PelsafenFaceDataConfig();
        rgbConfig.rgbImageNeeded = true;
        rgbConfig.rgbNeedMirror = cameraConfig.isMirror;
        rgbConfig.rgbImageFormat = faceParams.uploadImageType;
        rgbConfig.rgbImageCompressRate = faceParams.uploadCompressRate;
        rgbConfig.rgbImageType = "face";
        rgbConfig.rgbImageSubType = "Pano";
        rgbConfig.rgbImageAttrNeeded = false;
        rgbConfig.depthImageNeeded = true;
        rgbConfig.depthImageType = "face";
        rgbConfig.depthImageSubType = "RawDepth";
        rgbConfig.depthImageAttrNeeded = false;
        rgbConfig.rgbNeedResize = false;
        rgbConfig.irImageNeeded = false;
        rgbConfig.irNeedResize = false;
        rgbConfig.storeType = "sync";
        // Switches to async only in verify mode one. buildSingleWillnessFailConfig uses the
        // opposite polarity, so a change here should not be copied there blindly.
        if (DetectConfig.instance.isVerifyModeOne()) {
            rgbConfig.storeType = "async";
        }

        return rgbConfig;
    }

    /**
     * surveillance image配置
     */
    public static PelsafenFaceDataConfig buildSurveillanceConfig() {
        // Identical to buildConfirmImageConfig except for the "Surveillance" subtype: fixed 0.3
        // rate, width 160, "monitor" store.
        PelsafenFaceDataConfig rgbConfig = new PelsafenFaceDataConfig();
        rgbConfig.rgbImageNeeded = true;
        rgbConfig.rgbImageFormat = faceParams.uploadImageType;
        rgbConfig.rgbImageCompressRate = 0.3f;
        rgbConfig.rgbImageType = "face";
        rgbConfig.rgbImageSubType = "Surveillance";
        rgbConfig.rgbImageAttrNeeded = false;
        rgbConfig.irImageNeeded = false;
        rgbConfig.irImageAttrNeeded = false;
        rgbConfig.depthImageNeeded = false;
        rgbConfig.depthImageAttrNeeded = false;
        rgbConfig.rgbResizedWidth = 160;
        rgbConfig.rgbNeedResize = true;
        rgbConfig.irNeedResize = false;
        rgbConfig.storeType = "monitor";
        return rgbConfig;
    }

    /**
     * raw rgb pano image
     */
    public static PelsafenFaceDataConfig buildRawPanoDataRefluxConfig() {
        // Also labelled "RawPano", but unlike buildRawPanoConfig it is RGB-only under the
        // "dataReflux" type. It uses faceParams' format and rate, mirrors according to
        // cameraConfig, and stores asynchronously.
        PelsafenFaceDataConfig rgbConfig = new PelsafenFaceDataConfig();
        rgbConfig.rgbImageNeeded = true;
        rgbConfig.rgbNeedMirror = cameraConfig.isMirror;
        rgbConfig.rgbImageFormat = faceParams.uploadImageType;
        rgbConfig.rgbImageCompressRate = faceParams.uploadCompressRate;
        rgbConfig.rgbImageType = "dataReflux";
        rgbConfig.rgbImageSubType = "RawPano";
        rgbConfig.rgbImageAttrNeeded = false;
        rgbConfig.irImageNeeded = false;
        rgbConfig.irImageAttrNeeded = false;
        rgbConfig.depthImageNeeded = false;
        rgbConfig.depthImageAttrNeeded = false;
        rgbConfig.rgbNeedResize = false;
        rgbConfig.irNeedResize = false;
        rgbConfig.storeType = "async";
        return rgbConfig;
    }

    /**
     * bat liveness fail配置
     */
    public static PelsafenFaceDataConfig buildBatLivenessFailConfig() {
        // Requests RGB and depth, each with an attribute record, all under "dataReflux", with IR
        // off and async storage. buildDepthQualityTooLowConfig and buildSingleWillnessFailConfig
        // follow the same shape and differ only in subtypes and, for the latter, store type.
        PelsafenFaceDataConfig batLivenessFailConfig = new PelsafenFaceDataConfig();
        batLivenessFailConfig.rgbImageNeeded = true;
        batLivenessFailConfig.rgbNeedMirror = cameraConfig.isMirror;
        batLivenessFailConfig.rgbImageFormat = faceParams.uploadImageType;
        batLivenessFailConfig.rgbImageCompressRate = faceParams.uploadCompressRate;
        batLivenessFailConfig.rgbImageType = "dataReflux";
        batLivenessFailConfig.rgbImageSubType = "batLivenessFailImage";
        batLivenessFailConfig.rgbImageAttrNeeded = true;
        batLivenessFailConfig.rgbImageAttrType = "dataReflux";
        batLivenessFailConfig.rgbImageAttrSubType = "batLivenessFailAttr";

        batLivenessFailConfig.depthImageNeeded = true;
        batLivenessFailConfig.depthImageType = "dataReflux";
        batLivenessFailConfig.depthImageSubType = "batLivenessFailDepth";
        batLivenessFailConfig.depthImageAttrNeeded = true;
        batLivenessFailConfig.depthImageAttrType = "dataReflux";
        batLivenessFailConfig.depthImageAttrSubType = "batLivenessFailDepthAttr";

        batLivenessFailConfig.irImageNeeded = false;
        batLivenessFailConfig.irImageAttrNeeded = false;

        batLivenessFailConfig.rgbNeedResize = false;
        batLivenessFailConfig.irNeedResize = false;
        batLivenessFailConfig.storeType = "async";
        return batLivenessFailConfig;
    }

    /**
     * depth quality too low 配置
     */
    public static PelsafenFaceDataConfig buildDepthQualityTooLowConfig() {
        // Same shape as buildBatLivenessFailConfig, with "depthQualityTooLow" subtypes and async
        // storage.
        PelsafenFaceDataConfig depthQualityTooLowConfig = new PelsafenFaceDataConfig();
        depthQualityTooLowConfig.rgbImageNeeded = true;
        depthQualityTooLowConfig.rgbNeedMirror = cameraConfig.isMirror;
        depthQualityTooLowConfig.rgbImageFormat = faceParams.uploadImageType;
        depthQualityTooLowConfig.rgbImageCompressRate = faceParams.uploadCompressRate;
        depthQualityTooLowConfig.rgbImageType = "dataReflux";
        depthQualityTooLowConfig.rgbImageSubType = "depthQualityTooLowImage";
        depthQualityTooLowConfig.rgbImageAttrNeeded = true;
        depthQualityTooLowConfig.rgbImageAttrType = "dataReflux";
        depthQualityTooLowConfig.rgbImageAttrSubType = "depthQualityTooLowAttr";
        depthQualityTooLowConfig.depthImageNeeded = true;
        depthQualityTooLowConfig.depthImageType = "dataReflux";
        depthQualityTooLowConfig.depthImageSubType = "depthQualityTooLowDepth";
        depthQualityTooLowConfig.depthImageAttrNeeded = true;
        depthQualityTooLowConfig.depthImageAttrType = "dataReflux";
        depthQualityTooLowConfig.depthImageAttrSubType = "depthQualityTooLowDepthAttr";

        depthQualityTooLowConfig.irImageNeeded = false;
        depthQualityTooLowConfig.irImageAttrNeeded = false;

        depthQualityTooLowConfig.rgbNeedResize = false;
        depthQualityTooLowConfig.irNeedResize = false;
        depthQualityTooLowConfig.storeType = "async";
        return depthQualityTooLowConfig;
    }

    /**
     * depth thumbNail配置
     */
    public static PelsafenFaceDataConfig buildDepthThumbnailConfig(String storeType) {
        // Depth only under "dataReflux". The caller-supplied storeType is stored unchecked, and a
        // null value is passed through as is.
        PelsafenFaceDataConfig faceDataConfig = new PelsafenFaceDataConfig();
        faceDataConfig.rgbImageNeeded = false;
        faceDataConfig.rgbImageAttrNeeded = false;

        faceDataConfig.depthImageNeeded = true;
        faceDataConfig.depthImageType = "dataReflux";
        faceDataConfig.depthImageSubType = "depthThumbNailImage";
        faceDataConfig.depthImageAttrNeeded = false;

        faceDataConfig.rgbNeedResize = false;
        faceDataConfig.irNeedResize = false;
        faceDataConfig.storeType = storeType;

        return faceDataConfig;
    }

    /**
     * depth whole image配置
     */
    public static PelsafenFaceDataConfig buildDepthWholeImageConfig() {
        // Depth with attributes requested, but no attribute type or subtype is set here, so those
        // fields keep whatever default the config class gives them. The result is stored
        // synchronously.
        PelsafenFaceDataConfig caseBigDepthConfig = new PelsafenFaceDataConfig();
        caseBigDepthConfig.rgbImageNeeded = false;
        caseBigDepthConfig.rgbImageAttrNeeded = false;

        caseBigDepthConfig.depthImageNeeded = true;
        caseBigDepthConfig.depthImageType = "face";
        caseBigDepthConfig.depthImageSubType = "DepthWholeImage";
        caseBigDepthConfig.depthImageAttrNeeded = true;

        caseBigDepthConfig.rgbNeedResize = false;
        caseBigDepthConfig.irNeedResize = false;
        caseBigDepthConfig.storeType = "sync";
        return caseBigDepthConfig;
    }

    /**
     * Same shape as buildBatLivenessFailConfig, but verify mode one makes it sync and every other
     * mode async.
     */
    public static PelsafenFaceDataConfig buildSingleWillnessFailConfig() {
        PelsafenFaceDataConfig singleWillnessConfig = new PelsafenFaceDataConfig();
        singleWillnessConfig.rgbImageNeeded = true;
        singleWillnessConfig.rgbNeedMirror = cameraConfig.isMirror;
        singleWillnessConfig.rgbImageFormat = faceParams.uploadImageType;
        singleWillnessConfig.rgbImageCompressRate = faceParams.uploadCompressRate;
        singleWillnessConfig.rgbImageType = "dataReflux";
        singleWillnessConfig.rgbImageSubType = "singleWillnessFailImage";
        singleWillnessConfig.rgbImageAttrNeeded = true;
        singleWillnessConfig.rgbImageAttrType = "dataReflux";
        singleWillnessConfig.rgbImageAttrSubType = "singleWillnessFailAttr";
        singleWillnessConfig.depthImageNeeded = true;
        singleWillnessConfig.depthImageType = "dataReflux";
        singleWillnessConfig.depthImageSubType = "singleWillnessFailDepth";
        singleWillnessConfig.depthImageAttrNeeded = true;
        singleWillnessConfig.depthImageAttrType = "dataReflux";
        singleWillnessConfig.depthImageAttrSubType = "singleWillnessFailDepthAttr";
        singleWillnessConfig.irImageNeeded = false;
        singleWillnessConfig.irImageAttrNeeded = false;
        singleWillnessConfig.rgbNeedResize = false;
        singleWillnessConfig.irNeedResize = false;
        singleWillnessConfig.storeType = DetectConfig.instance.isVerifyModeOne() ? "sync" : "async";
        return singleWillnessConfig;
    }



    /**
     * detect phase配置
     */
    public static PelsafenFaceDataConfig buildDetectPhaseConfig() {
        // RGB with attributes plus a depth image without attributes, all under "dataReflux", with
        // IR off and async storage.
        PelsafenFaceDataConfig detectPhaseConfig = new PelsafenFaceDataConfig();
        detectPhaseConfig.rgbImageNeeded = true;
        detectPhaseConfig.rgbNeedMirror = cameraConfig.isMirror;
        detectPhaseConfig.rgbImageFormat = faceParams.uploadImageType;
        detectPhaseConfig.rgbImageCompressRate = faceParams.uploadCompressRate;
        detectPhaseConfig.rgbImageType = "dataReflux";
        detectPhaseConfig.rgbImageSubType = "detectPhaseImage";
        detectPhaseConfig.rgbImageAttrNeeded = true;
        detectPhaseConfig.rgbImageAttrType = "dataReflux";
        detectPhaseConfig.rgbImageAttrSubType = "detectPhaseAttr";
        detectPhaseConfig.depthImageNeeded = true;
        detectPhaseConfig.depthImageType = "dataReflux";
        detectPhaseConfig.depthImageSubType = "detectPhaseDepthImage";
        detectPhaseConfig.depthImageAttrNeeded = false;
        detectPhaseConfig.irImageNeeded = false;
        detectPhaseConfig.irImageAttrNeeded = false;
        detectPhaseConfig.rgbNeedResize = false;
        detectPhaseConfig.irNeedResize = false;
        detectPhaseConfig.storeType = "async";

        return detectPhaseConfig;
    }


    /**
     * config with no image needed
     */
    public static PelsafenFaceDataConfig buildEmptyConfig() {
        // Every image and attribute flag is off, so no image data is requested; the store type is
        // still set to "sync".
        PelsafenFaceDataConfig successFeatureDataConfig = new PelsafenFaceDataConfig();
        successFeatureDataConfig.rgbImageNeeded = false;
        successFeatureDataConfig.rgbImageAttrNeeded = false;
        successFeatureDataConfig.irImageNeeded = false;
        successFeatureDataConfig.irImageAttrNeeded = false;
        successFeatureDataConfig.depthImageNeeded = false;
        successFeatureDataConfig.depthImageAttrNeeded = false;

        successFeatureDataConfig.rgbNeedResize = false;
        successFeatureDataConfig.irNeedResize = false;
        successFeatureDataConfig.storeType = "sync";

        return successFeatureDataConfig;
    }

    /**
     * gaze detect配置
     */
    public static PelsafenFaceDataConfig buildGazeDetectConfig() {
        // RGB-only "GazeDetect" under "dataReflux", mirrored according to cameraConfig, using the
        // "monitor" store type.
        PelsafenFaceDataConfig gazeDetectConfig = new PelsafenFaceDataConfig();
        gazeDetectConfig.rgbImageNeeded = true;
        gazeDetectConfig.rgbNeedMirror = cameraConfig.isMirror;
        gazeDetectConfig.rgbImageFormat = faceParams.uploadImageType;
        gazeDetectConfig.rgbImageCompressRate = faceParams.uploadCompressRate;
        gazeDetectConfig.rgbImageType = "dataReflux";
        gazeDetectConfig.rgbImageSubType = "GazeDetect";
        gazeDetectConfig.rgbImageAttrNeeded = false;
        gazeDetectConfig.irImageNeeded = false;
        gazeDetectConfig.irImageAttrNeeded = false;
        gazeDetectConfig.depthImageNeeded = false;
        gazeDetectConfig.depthImageAttrNeeded = false;
        gazeDetectConfig.rgbNeedResize = false;
        gazeDetectConfig.irNeedResize = false;
        gazeDetectConfig.storeType = "monitor";
        return gazeDetectConfig;
    }

    /**
     * idcard face picture配置
     */
    public static PelsafenFaceDataConfig buildIdcardConfig() {
        // RGB "Idcard" with mirroring forced off whatever cameraConfig says. Format and rate come
        // from faceParams, and the result is stored synchronously.
        PelsafenFaceDataConfig rgbConfig = new PelsafenFaceDataConfig();
        rgbConfig.rgbImageNeeded = true;
        rgbConfig.rgbNeedMirror = false;
        rgbConfig.rgbImageFormat = faceParams.uploadImageType;
        rgbConfig.rgbImageCompressRate = faceParams.uploadCompressRate;
        rgbConfig.rgbImageType = "face";
        rgbConfig.rgbImageSubType = "Idcard";
        rgbConfig.rgbImageAttrNeeded = false;
        rgbConfig.irImageNeeded = false;
        rgbConfig.irImageAttrNeeded = false;
        rgbConfig.depthImageNeeded = false;
        rgbConfig.depthImageAttrNeeded = false;
        rgbConfig.rgbNeedResize = false;
        rgbConfig.irNeedResize = false;
        rgbConfig.storeType = "sync";
        return rgbConfig;
    }

    /**
     * ir type to iName
     *
     * @param type
     */
    public static String toIrTypeName(int type) {
        // Maps 3, 4 and 5 to their names. Any other code is logged as an error and returns the
        // initial "SLIR", so an unknown code such as 7 gives the same name as 3.
        String iName = "SLIR";

        if (type == 3) {
            iName = "SLIR";
        } else if (type == 4) {
            iName = "SLIRG";
        } else if (type == 5) {
            iName = "NIR";
        } else {
            BioLog.e("ir type is not define");
        }

        return iName;
    }






    /**
     * ir Type from string
     *
     * @param irTypeString
     */
    public static int parseIrType(String irTypeString) {
        // Compares case-insensitively, so "nir" gives 5. Null or an unknown string logs an error
        // and returns 3. Together with toIrTypeName, parseIrType(toIrTypeName(t)) returns t for 3,
        // 4 and 5, and 3 for any other t.
        int type = 3;

        if ("SLIR".equalsIgnoreCase(irTypeString)) {
            type = 3;
        } else if ("SLIRG".equalsIgnoreCase(irTypeString)) {
            type = 4;
        } else if ("NIR".equalsIgnoreCase(irTypeString)) {
            type = 5;
        } else {
            BioLog.e("ir string is null");
        }

        return type;
    }

    /**
     * Joins the set's elements with "#" in the set's own iteration order; an empty set gives "".
     * For a HashSet holding "A" and "B" the result may be "A#B" or "B#A".
     */
    public static String joinWithHash(Set<String> set) {
        String str = "";
        for (String item : set) {
            if (str.length() > 0) {
                str = str.concat("#").concat(item);
            } else {
                str = item;
            }
        }

        return str;
    }

    /**
     * Log tag passed to BioLog by the builders above.
     */
    public static final String TAG = "c";

}
