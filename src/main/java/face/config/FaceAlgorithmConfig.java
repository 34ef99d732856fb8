/*
 * Holds face-algorithm thresholds and switches, and turns them into Pelsafen configs for feature
 * extraction, liveness and quality. resetDefaults loads built-in values and clears params.
 * parseFromJson copies a few cloud keys in, some into fields and some into params. Each build
 * method then reads BizConfig keys, mostly with these fields as fallbacks, so its output depends
 * on the last reset and parse. For quality, keys held in params outrank BizConfig, and faceMode
 * selects the liveness baseline and the sign/entrance overrides. Build methods may write the list
 * fields back, and the static collectionHolder must be set before building liveness.
 */
package face.config;

import android.graphics.Rect;

import app.quavorio.config2.UploadConfig;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.pelsafen.algorithm.PelsafenFeatureExtractorConfig;
import com.alipay.zoloz.pelsafen.algorithm.PelsafenLivenessConfig;
import com.alipay.zoloz.pelsafen.algorithm.PelsafenQualityConfig;
import com.alipay.zoloz.zface.manager.CameraSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * cloud 下行算法配置
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class FaceAlgorithmConfig {

    private static final String TAG = "a";

    /**
     * 交互模式，如 facepay、sign、entrance
     */
    public String faceMode;

    /**
     * Static source of the collection list joined into the liveness config; buildLivenessConfig
     * reads its collection field directly, so it must be assigned before that call.
     */
    public static UploadConfig collectionHolder;

    /**
     * 清晰度下限
     */
    public float qualityMinQuality;

    /**
     * 人脸姿态角阈值
     */
    public float poseIntegrity;

    /**
     * 红外人脸质量阈值
     */
    public float irMinQuality;

    /**
     * 人脸最大检测距离
     */
    public int detectDistanceMax;

    /**
     * 注视阶段人脸最大检测距离
     */
    public int gazeDetectDistanceMax;

    /**
     * 协议下行参数读取:人脸检测速度
     */
    public float detectSpeed;

    /**
     * 人脸最小瞳距
     */
    public float minIod;

    /**
     * 人脸最大瞳距
     */
    public float maxIod;

    /**
     * 所需执行的活体算法
     */
    public List<String> livenessCombination;

    /**
     * 弹性活体算法组合
     */
    public List<String> livenessElastic;

    /**
     * 活体算法组合阈值
     */
    public Map<String, List<String>> livenessThreshold;

    /**
     * 协议下行参数集合
     */
    public JSONObject params;

    /**
     * 特征提取算法组合
     */
    public List<String> featureExtractorCombination;

    /**
     * 检测区域
     */
    public Rect roiRect;

    /**
     * 人脸最大姿态角
     */
    public float frontalFaceAngleMax;

    /**
     * 两张人脸中心点差异阈值
     */
    public float centerDiffBetweenTwoFace;

    /**
     * 无感意愿风控开关
     */
    public boolean speedyWillnessRisk;

    /**
     * 无感人脸质量阈值
     */
    public float speedyFaceQualityThreshold;

    /**
     * 无感人脸左右位置阈值
     */
    public float speedyFaceHorPosThreshold;

    /**
     * 无感人脸姿态弹性阈值
     */
    public float speedyFacePoseElasticThreshold;

    /**
     * 无感人脸质量弹性阈值
     */
    public float speedyFaceQualityElasticThreshold;

    /**
     * 无感人脸单个意愿的阈值
     */
    public float speedyFaceSingleWillingnessGazeThreshold;

    /**
     * 无感人脸 gaze 释放阈值
     */
    public float speedyFaceGazeReleaseThres;

    /**
     * 正常模式 gaze 阈值
     */
    public float normalGazeThreshold;

    /**
     * eye_openness_v2 默认阈值
     */
    public float lowThreshold;

    /**
     * 正常模式人脸位置阈值
     */
    public float normalFacePositionThreshold;

    /**
     * 正常模式人脸上下位置阈值
     */
    public float normalFaceVerPosThreshold;

    /**
     * 正常模式人脸左右位置阈值
     */
    public float normalFaceHorPosThreshold;

    /**
     * 无感人脸姿态阈值
     */
    public float nofeelFacePoseThreshold;

    /**
     * 无感人脸左右位置阈值
     */
    public float nofeelFaceHorPosThreshold;

    /**
     * 无感人脸上下位置阈值
     */
    public float nofeelFaceVerPosThreshold;

    /**
     * 无感人脸位置阈值
     */
    public float nofeelFacePositionThreshold;

    /**
     * 无感强制检测开关
     */
    public boolean speedyForceDetect;

    /**
     * 是否使用人脸缩放
     */
    public boolean useScaleFace;

    // 单例
    public static FaceAlgorithmConfig instance = new FaceAlgorithmConfig();

    /**
     * Starts with empty lists, map and params, so early calls see empty rather than null
     * collections; numeric fields stay zero and faceMode null until resetDefaults runs.
     */
    public FaceAlgorithmConfig() {
        this.featureExtractorCombination = new ArrayList<>();
        this.livenessCombination = new ArrayList<>();
        this.livenessElastic = new ArrayList<>();
        this.livenessThreshold = new HashMap<>();
        this.params = new JSONObject();
    }

    /**
     * Joins the elements with '#', e.g. [A, B, C] gives "A#B#C"; a null or empty list gives "".
     * The separator is added only once the result is non-empty, so leading empty strings are
     * dropped: ["", "B"] gives "B".
     */
    public final String join(List<String> list) {
        String str = "";
        if (list == null) {
            return str;
        }
        for (int i = 0; i < list.size(); i++) {
            if (str.length() > 0) {
                str = str.concat("#").concat(list.get(i));
            } else {
                str = list.get(i);
            }
        }
        return str;
    }

    /**
     * 解析下行算法配置数据
     */
    public void parseFromJson(JSONObject algorithm) {
        // Null input only logs and returns, leaving every field and params as they were.
        if (algorithm == null) {
            BioLog.i(TAG, "algorithm is null");
            return;
        }
        try {
            // Four of these values go into params rather than the fields, so buildQualityConfig
            // can see by key presence that the cloud sent them and let them outrank BizConfig;
            // params is not cleared here, so keys from an earlier call stay until resetDefaults.
            if (algorithm.containsKey("stackTime")) {
                this.params.put("stackTime", algorithm.get("stackTime"));
            }
            if (algorithm.containsKey("maxDetectDistance")) {
                this.params.put("maxDetectDistance", algorithm.get("maxDetectDistance"));
            }
            if (algorithm.containsKey("detectSpeed")) {
                // detectSpeed is the one numeric value written straight to its field;
                // buildQualityConfig copies it without any BizConfig lookup.
                this.detectSpeed = algorithm.getFloatValue("detectSpeed");
            }
            if (algorithm.containsKey("minIod")) {
                this.params.put("minIod", algorithm.get("minIod"));
            }
            if (algorithm.containsKey("maxIod")) {
                this.params.put("maxIod", algorithm.get("maxIod"));
            }
            if (algorithm.containsKey("roiRect")) {
                // Deserialized by fastjson into an android Rect; it is stored and printed but not
                // read by the build methods.
                this.roiRect = algorithm.getObject("roiRect", Rect.class);
            }
        } catch (Exception e) {
            // Keys are handled in order, so a failure partway keeps whatever was copied before it;
            // the log below still runs.
            BioLog.e(TAG, "parse JSONObject ZFaceAlgorithmConfig Exception:" + e);
        }
        BioLog.i(TAG, this.toString());
    }

    /**
     * 下行算法配置变量重置为默认值
     */
    public void resetDefaults() {
        // faceMode drives branches in buildLivenessConfig and buildQualityConfig; "facepay" takes
        // the facepay liveness models and neither sign nor entrance override.
        this.faceMode = "facepay";
        this.qualityMinQuality = 20;
        this.poseIntegrity = 0.85f;
        this.irMinQuality = 20;
        this.detectDistanceMax = 750;
        this.gazeDetectDistanceMax = 950;
        this.detectSpeed = 150f;
        this.minIod = 0.18f;
        this.maxIod = 0.45f;
        // The lists and threshold map become null rather than empty, unlike the constructor, and
        // livenessElastic is not touched; the build methods reassign the lists from BizConfig
        // before reading them.
        this.livenessCombination = null;
        this.livenessThreshold = null;
        this.featureExtractorCombination = null;
        this.roiRect = null;
        // Clearing params drops cloud overrides, so buildQualityConfig falls back to BizConfig for
        // stack time, detection distance and both IOD limits.
        this.params.clear();
        this.frontalFaceAngleMax = 10;
        this.centerDiffBetweenTwoFace = 0.08f;
        this.speedyWillnessRisk = true;
        this.speedyFaceQualityThreshold = 3.0f;
        this.speedyFaceHorPosThreshold = 0.2f;
        this.speedyFacePoseElasticThreshold = 5.0f;
        this.speedyFaceQualityElasticThreshold = 3f;
        this.speedyFaceSingleWillingnessGazeThreshold = 1f;
        this.speedyFaceGazeReleaseThres = 0.25f;
        this.normalGazeThreshold = 1.0f;
        this.lowThreshold = 0.2f;
        this.normalFacePositionThreshold = 0.35f;
        this.normalFaceVerPosThreshold = -1.0f;
        this.normalFaceHorPosThreshold = -1.0f;
        this.nofeelFacePoseThreshold = 0.3f;
        this.nofeelFaceHorPosThreshold = -1.0f;
        this.nofeelFaceVerPosThreshold = -1.0f;
        this.nofeelFacePositionThreshold = 0.30f;
        this.speedyForceDetect = true;
        this.useScaleFace = true;
    }

    /**
     * 根据下行算法配置构造特征提取配置
     *
     * @return PelsafenFeatureExtractorConfig
     */
    public PelsafenFeatureExtractorConfig buildFeatureExtractorConfig() {
        PelsafenFeatureExtractorConfig extractorConfig = new PelsafenFeatureExtractorConfig();
        JSONArray arrayJSONArray = BizConfig.getInstance().getConfig("feature", "featureExtractorCombination", new JSONArray(1));
        // The BizConfig array is round-tripped through JSON text into a plain ArrayList that
        // replaces the field, so earlier contents are lost; a null lookup makes the field null.
        this.featureExtractorCombination = arrayJSONArray != null ? JSON.parseObject(arrayJSONArray.toString(), ArrayList.class) : null;
        // Same '#' joining as join(); when the list is null or empty, extractorCombinations keeps
        // whatever value the new PelsafenFeatureExtractorConfig already holds.
        if (this.featureExtractorCombination != null && this.featureExtractorCombination.size() > 0) {
            String extractorCombinations = "";
            for (int i = 0; i < this.featureExtractorCombination.size(); i++) {
                if (extractorCombinations.length() > 0) {
                    extractorCombinations = extractorCombinations.concat("#").concat(this.featureExtractorCombination.get(i));
                } else {
                    extractorCombinations = this.featureExtractorCombination.get(i);
                }
            }
            extractorConfig.extractorCombinations = extractorCombinations;
        }
        extractorConfig.parallelExtractFeature = BizConfig.getInstance().getConfig("feature", "parallelExtractFeature", Boolean.FALSE);
        BioLog.i(TAG, extractorConfig.toString());
        return extractorConfig;
    }

    /**
     * 根据下行算法配置构造活体配置
     *
     * @return PelsafenLivenessConfig
     */
    public PelsafenLivenessConfig buildLivenessConfig() {

        PelsafenLivenessConfig zolozLivenessConfig = new PelsafenLivenessConfig();

        // Baseline model names come from CameraSetting, asked with true only when faceMode equals
        // "facepay" ignoring case; a null faceMode counts as false.
        zolozLivenessConfig.livenessCombinations = CameraSetting.getInstance().getLivenessModelNames("facepay".equalsIgnoreCase(this.faceMode));
        CameraSetting.CameraType type = CameraSetting.getInstance().cameraType;
        // Only RGB_IR cameras let the BizConfig lists replace that baseline; other camera types
        // keep CameraSetting's names and leave livenessElastic on the config unset.
        if (CameraSetting.CameraType.CAMERA_TYPE_RGB_IR == type) {
            JSONArray algorithmLivenessSigns_temp = BizConfig.getInstance().getConfig("alg", "liveness_combination", new JSONArray(1));
            this.livenessCombination = JSON.parseObject(algorithmLivenessSigns_temp.toJSONString(), ArrayList.class);
            if (this.livenessCombination != null && this.livenessCombination.size() > 0) {
                // remove(Object) drops only the first "BatLiveness" entry. If nothing remains, the
                // CameraSetting baseline is kept, e.g. ["BatLiveness"] leaves livenessCombinations
                // unchanged.
                this.livenessCombination.remove("BatLiveness");
            }
            List<String> cloudLivenessCombination = this.livenessCombination;
            if (cloudLivenessCombination != null && cloudLivenessCombination.size() > 0) {
                zolozLivenessConfig.livenessCombinations = join(cloudLivenessCombination);
            }

            // Elastic list is read the same way as the combination, with the same BatLiveness
            // removal.
            JSONArray algorithmLivenessSingleSigns_temp = BizConfig.getInstance().getConfig("alg", "livenessElastic", new JSONArray(1));
            this.livenessElastic = JSON.parseObject(algorithmLivenessSingleSigns_temp.toJSONString(), ArrayList.class);
            if (this.livenessElastic != null && this.livenessElastic.size() > 0) {
                this.livenessElastic.remove("BatLiveness");
            }
            // Unlike the combination, this is assigned even when the list is empty, giving "".
            zolozLivenessConfig.livenessElastic = join(this.livenessElastic);
        }

        // These five lookups pass the liveness config's current value as the default, so absent
        // keys keep it; firefly and spider fall back to fixed 0.9 and 0.95 instead.
        zolozLivenessConfig.batLivenessThreshold = BizConfig.getInstance().getConfig("alg", "batLivenessThreshold", zolozLivenessConfig.batLivenessThreshold);
        zolozLivenessConfig.dragonflyMin = BizConfig.getInstance().getConfig("alg", "dragonflyMin", zolozLivenessConfig.dragonflyMin);
        zolozLivenessConfig.dragonflyMax = BizConfig.getInstance().getConfig("alg", "dragonflyMax", zolozLivenessConfig.dragonflyMax);
        zolozLivenessConfig.geminiMin = BizConfig.getInstance().getConfig("alg", "geminiMin", zolozLivenessConfig.geminiMin);
        zolozLivenessConfig.geminiMax = BizConfig.getInstance().getConfig("alg", "geminiMax", zolozLivenessConfig.geminiMax);
        zolozLivenessConfig.fireflyThreshold = BizConfig.getInstance().getConfig("alg", "fireflyThreshold", 0.9f);
        zolozLivenessConfig.spiderThreshold = BizConfig.getInstance().getConfig("alg", "spiderThreshold", 0.95f);

        // Runs after the lookups, so on RGB_IR_DEPTH cameras dragonflyMax is 0.9 whatever
        // BizConfig holds.
        if (CameraSetting.CameraType.CAMERA_TYPE_RGB_IR_DEPTH == CameraSetting.getInstance().cameraType) {
            zolozLivenessConfig.dragonflyMax = 0.9f;
        }

        // A null list yields "", otherwise the elements are '#'-joined the same way as join().
        List<String> list = collectionHolder.collection;

        String collectionStr = "";
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (collectionStr.length() > 0) {
                    collectionStr = collectionStr.concat("#").concat(list.get(i));
                } else {
                    collectionStr = list.get(i);
                }
            }
        }
        zolozLivenessConfig.collection = collectionStr;

        BioLog.i(TAG, zolozLivenessConfig.toString());
        return zolozLivenessConfig;
    }

    /**
     * 根据下行算法配置构造质量检测配置
     *
     * @return PelsafenQualityConfig
     */
    public PelsafenQualityConfig buildQualityConfig() {

        PelsafenQualityConfig pelsafenQualityConfig = new PelsafenQualityConfig();

        // Chained assignment: the fast-pass threshold always equals the minimum quality; with no
        // BizConfig key both get qualityMinQuality, 20 after resetDefaults.
        pelsafenQualityConfig.quality_min_quality = pelsafenQualityConfig.fast_pass_quality_thr = BizConfig.getInstance().getConfig(
                "alg",
                "quality_min_quality",
                this.qualityMinQuality
        );

        // Falls back to irMinQuality, 20 after resetDefaults, and is reused below as the IR
        // fast-pass threshold.
        pelsafenQualityConfig.ir_min_quality = BizConfig.getInstance().getConfig(
                "alg",
                "ir_min_quality",
                this.irMinQuality
        );

        // scale_face falls back to false, while useScaleFace further down falls back to its field,
        // true after resetDefaults.
        pelsafenQualityConfig.scale_face = BizConfig.getInstance().getConfig("alg", "scale_face", Boolean.FALSE);

        pelsafenQualityConfig.ir_fast_pass_quality_thr = pelsafenQualityConfig.ir_min_quality;

        // Cloud stackTime in params beats BizConfig, which is read under a different key,
        // stack_time, defaulting to 0.
        float stackTime;
        if (params.containsKey("stackTime")) {
            stackTime = params.getFloatValue("stackTime");
        } else {
            stackTime = BizConfig.getInstance().getConfig("alg", "stack_time", 0.0f);
        }

        pelsafenQualityConfig.stack_time = stackTime;
        // Stage 2 and stage 3 stack times are fixed here and not configurable.
        pelsafenQualityConfig.stack_time_for_stage2 = 0.0f;
        pelsafenQualityConfig.stack_time_for_stage3 = 18.0f;

        // Same precedence as stack time: params first, then BizConfig with the field as default,
        // e.g. after resetDefaults with neither key present the result is 750.
        if (params.containsKey("maxDetectDistance")) {
            pelsafenQualityConfig.detect_distance_max = params.getIntValue("maxDetectDistance");
        } else {
            pelsafenQualityConfig.detect_distance_max = BizConfig.getInstance().getConfig(
                    "alg",
                    "detect_distance_max",
                    this.detectDistanceMax
            );
        }

        // Has no params override, unlike the detection range; defaults to gazeDetectDistanceMax,
        // 950 after resetDefaults.
        pelsafenQualityConfig.gaze_detect_distance_max = BizConfig.getInstance().getConfig(
                "alg",
                "gaze_detect_distance_max",
                this.gazeDetectDistanceMax
        );

        // Depth range copies the detection range just chosen, so it must follow that decision;
        // sign and entrance modes replace it below.
        pelsafenQualityConfig.depth_distance_max = pelsafenQualityConfig.detect_distance_max;

        // Taken straight from the field, 150 after resetDefaults or the parsed cloud value, with
        // no BizConfig key.
        pelsafenQualityConfig.detectSpeed = this.detectSpeed;

        // params first, else BizConfig min_iod with the field as default, e.g. 0.18 after
        // resetDefaults.
        if (params.containsKey("minIod")) {
            pelsafenQualityConfig.min_iod = params.getFloatValue("minIod");
        } else {
            pelsafenQualityConfig.min_iod = BizConfig.getInstance().getConfig(
                    "alg",
                    "min_iod",
                    this.minIod
            );
        }

        // Same order as min_iod: cloud maxIod in params, else BizConfig max_iod, else maxIod, 0.45
        // after resetDefaults.
        if (params.containsKey("maxIod")) {
            pelsafenQualityConfig.max_iod = params.getFloatValue("maxIod");
        } else {
            pelsafenQualityConfig.max_iod = BizConfig.getInstance().getConfig(
                    "alg",
                    "max_iod",
                    this.maxIod
            );
        }

        // These four lookups default to the quality config's own current value, so a missing key
        // leaves that value unchanged.
        pelsafenQualityConfig.fixNV12ToNV21 = BizConfig.getInstance().getConfig(
                "alg",
                "fixNV12ToNV21",
                pelsafenQualityConfig.fixNV12ToNV21
        );

        pelsafenQualityConfig.beautyFace = BizConfig.getInstance().getConfig(
                "alg",
                "beautyFace",
                pelsafenQualityConfig.beautyFace
        );

        pelsafenQualityConfig.faceSelectorAlgVer = BizConfig.getInstance().getConfig(
                "alg",
                "faceSelectorAlgVer",
                pelsafenQualityConfig.faceSelectorAlgVer
        );

        pelsafenQualityConfig.speedy_multi_risk_threshold = BizConfig.getInstance().getConfig(
                "alg",
                "speedy_multi_risk_threshold",
                pelsafenQualityConfig.speedy_multi_risk_threshold
        );

        // These are fixed off or empty regardless of configuration.
        pelsafenQualityConfig.tailoredParamsEnabled = false;
        pelsafenQualityConfig.uploadSingleWillingness = false;
        pelsafenQualityConfig.useDepthRectAlign = false;
        pelsafenQualityConfig.uploadDepthWholeImg = false;
        pelsafenQualityConfig.algorithmJson = "";
        // From here most speedy, normal and nofeel values fall back to the matching field set by
        // resetDefaults; those without a field fall back to false, 0.0f or another literal.
        pelsafenQualityConfig.speedy_multiface_risk = BizConfig.getInstance().getConfig(
                "alg",
                "speedy_multiface_risk", Boolean.FALSE);
        pelsafenQualityConfig.speedy_willness_risk = BizConfig.getInstance().getConfig(
                "alg",
                "speedy_willness_risk",
                this.speedyWillnessRisk);
        pelsafenQualityConfig.speedy_face_pose_threshold = BizConfig.getInstance().getConfig(
                "alg",
                "speedy_face_pose_threshold", 0.0f);
        pelsafenQualityConfig.speedy_face_position_threshold = BizConfig.getInstance().getConfig(
                "alg",
                "speedy_face_position_threshold", 0.0f);
        pelsafenQualityConfig.speedy_face_quality_threshold = BizConfig.getInstance().getConfig(
                "alg",
                "speedy_face_quality_threshold", this.speedyFaceQualityThreshold);
        // This key was already read above with the object's own default; this second read, with a
        // 0.0f default, is the value that remains.
        pelsafenQualityConfig.speedy_multi_risk_threshold = BizConfig.getInstance().getConfig(
                "alg",
                "speedy_multi_risk_threshold", 0.0f);
        pelsafenQualityConfig.speedy_face_ver_pos_threshold = BizConfig.getInstance().getConfig(
                "alg",
                "speedy_face_ver_pos_threshold", 0.0f);
        pelsafenQualityConfig.speedy_face_hor_pos_threshold = BizConfig.getInstance().getConfig(
                "alg",
                "speedy_face_hor_pos_threshold", this.speedyFaceHorPosThreshold);
        pelsafenQualityConfig.speedy_face_pose_elastic_threshold = BizConfig.getInstance().getConfig(
                "alg",
                "speedy_face_pose_elastic_threshold", this.speedyFacePoseElasticThreshold);
        pelsafenQualityConfig.speedy_face_position_elastic_threshold = BizConfig.getInstance().getConfig(
                "alg",
                "speedy_face_position_elastic_threshold", 0.0f);
        pelsafenQualityConfig.speedy_face_quality_elastic_threshold = BizConfig.getInstance().getConfig(
                "alg",
                "speedy_face_quality_elastic_threshold", this.speedyFaceQualityElasticThreshold);
        pelsafenQualityConfig.speedy_face_singleWillingness_gaze_threshold = BizConfig.getInstance().getConfig(
                "alg",
                "speedy_face_singleWillingness_gaze_threshold", this.speedyFaceSingleWillingnessGazeThreshold);
        pelsafenQualityConfig.speedy_face_gaze_runing_gate = BizConfig.getInstance().getConfig(
                "alg",
                "speedy_face_gaze_runing_gate", Boolean.FALSE);
        pelsafenQualityConfig.pose_integrity = BizConfig.getInstance().getConfig(
                "alg",
                "pose_integrity", this.poseIntegrity);
        pelsafenQualityConfig.depth_cache_max_time = BizConfig.getInstance().getConfig(
                "alg",
                "depth_cache_max_time", 0.0f);
        // Defaults to lowThreshold; sign and entrance modes later force it to 0.
        pelsafenQualityConfig.eye_openness_v2 = BizConfig.getInstance().getConfig(
                "alg",
                "eye_openness_v2", this.lowThreshold);
        pelsafenQualityConfig.speedy_face_gaze_release_thres = BizConfig.getInstance().getConfig(
                "alg",
                "speedy_face_gaze_release_thres", this.speedyFaceGazeReleaseThres);
        pelsafenQualityConfig.speedy_face_distacne_elastic_threshold = BizConfig.getInstance().getConfig(
                "alg",
                "speedy_face_distacne_elastic_threshold", 3000);
        pelsafenQualityConfig.normal_multiface_risk = BizConfig.getInstance().getConfig(
                "alg",
                "normal_multiface_risk", Boolean.FALSE);
        pelsafenQualityConfig.normal_willness_risk = BizConfig.getInstance().getConfig(
                "alg",
                "normal_willness_risk", Boolean.FALSE);
        pelsafenQualityConfig.normal_face_position_threshold = BizConfig.getInstance().getConfig(
                "alg",
                "normal_face_position_threshold", this.normalFacePositionThreshold);
        pelsafenQualityConfig.normal_face_ver_pos_threshold = BizConfig.getInstance().getConfig(
                "alg",
                "normal_face_ver_pos_threshold", this.normalFaceVerPosThreshold);
        pelsafenQualityConfig.normal_face_hor_pos_threshold = BizConfig.getInstance().getConfig(
                "alg",
                "normal_face_hor_pos_threshold", this.normalFaceHorPosThreshold);
        pelsafenQualityConfig.nofeel_face_ver_pos_threshold = BizConfig.getInstance().getConfig(
                "alg",
                "nofeel_face_ver_pos_threshold", this.nofeelFaceVerPosThreshold);
        pelsafenQualityConfig.nofeel_face_hor_pos_threshold = BizConfig.getInstance().getConfig(
                "alg",
                "nofeel_face_hor_pos_threshold", this.nofeelFaceHorPosThreshold);
        pelsafenQualityConfig.nofeel_face_pose_threshold = BizConfig.getInstance().getConfig(
                "alg",
                "nofeel_face_pose_threshold", this.nofeelFacePoseThreshold);
        pelsafenQualityConfig.nofeel_face_position_threshold = BizConfig.getInstance().getConfig(
                "alg",
                "nofeel_face_position_threshold", this.nofeelFacePositionThreshold);
        pelsafenQualityConfig.speedy_select_face_use_roi = BizConfig.getInstance().getConfig(
                "alg",
                "speedy_select_face_use_roi", Boolean.FALSE);

        pelsafenQualityConfig.normal_gaze_threshold = BizConfig.getInstance().getConfig(
                "alg",
                "normal_gaze_threshold", this.normalGazeThreshold);

        pelsafenQualityConfig.normal_gaze_runing_gate = BizConfig.getInstance().getConfig(
                "alg",
                "normal_gaze_runing_gate", Boolean.FALSE);

        pelsafenQualityConfig.normal_multiface_risk_v2 = BizConfig.getInstance().getConfig(
                "alg",
                "normal_multiface_risk_v2", Boolean.FALSE);

        pelsafenQualityConfig.frontal_face_angle_max = BizConfig.getInstance().getConfig(
                "alg",
                "frontal_face_angle_max", this.frontalFaceAngleMax);

        pelsafenQualityConfig.center_diff_between_two_face = BizConfig.getInstance().getConfig(
                "alg",
                "center_diff_between_two_face", this.centerDiffBetweenTwoFace);

        pelsafenQualityConfig.speedy_force_detect = BizConfig.getInstance().getConfig(
                "alg",
                "speedy_force_detect", this.speedyForceDetect);

        pelsafenQualityConfig.useScaleFace = BizConfig.getInstance().getConfig(
                "alg",
                "useScaleFace", this.useScaleFace);

        // Falls back to a fixed 2.0 rather than a field.
        pelsafenQualityConfig.clientAIEnlargeScale = BizConfig.getInstance().getConfig(
                "alg",
                "clientAIEnlargeScale", 2.0f);

        // Head tracking is always switched on.
        pelsafenQualityConfig.ifHeadTrack = true;

        // Case-insensitive check; for "sign" or "entrance" these assignments run last and override
        // the values chosen above, e.g. detect_distance_max becomes 3000 even if params held
        // maxDetectDistance 750.
        if ("sign".equalsIgnoreCase(this.faceMode) || "entrance".equalsIgnoreCase(this.faceMode)) {
            pelsafenQualityConfig.blink_openness = 0.0f;
            pelsafenQualityConfig.eye_openness = 0.0f;
            pelsafenQualityConfig.eye_openness_v2 = 0.0f;
            pelsafenQualityConfig.eyeOcclusion = 0f;
            pelsafenQualityConfig.detectSpeed = 300;
            pelsafenQualityConfig.detect_distance_max = 3000;

            // In these modes the depth range comes from its own key, defaulting to 900, instead of
            // copying detect_distance_max.
            pelsafenQualityConfig.depth_distance_max = BizConfig.getInstance().getConfig(
                    "alg", "depth_distance_max", 900
            );
        }

        BioLog.i(TAG, pelsafenQualityConfig.toString());

        return pelsafenQualityConfig;
    }

    @Override
    public String toString() {
        // Prints a subset of fields; stack_time is a literal 0 and params is not shown, so cloud
        // values held there do not appear.
        StringBuilder builder = new StringBuilder();
        builder.append("ZFaceAlgorithmConfig{");
        builder.append("faceMode=").append(this.faceMode);
        builder.append(",quality_min_quality=").append(this.qualityMinQuality);
        builder.append(",ir_min_quality=").append(this.irMinQuality);
        builder.append(",detect_distance_max=").append(this.detectDistanceMax);
        builder.append(",gaze_detect_distance_max=").append(this.gazeDetectDistanceMax);
        builder.append(",stack_time=").append(0f);
        builder.append(",min_iod=").append(this.minIod);
        builder.append(",max_iod=").append(this.maxIod);
        builder.append(",detectSpeed=").append(this.detectSpeed);
        builder.append(",featureExtractorCombination=").append(this.featureExtractorCombination);
        builder.append(",livenessCombination=").append(this.livenessCombination);
        builder.append(",livenessThreshold=").append(this.livenessThreshold);
        builder.append(",roiRect=").append(this.roiRect);
        builder.append("}");
        return builder.toString();
    }
}
