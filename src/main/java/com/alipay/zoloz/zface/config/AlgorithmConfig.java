/*
 * Holds the tuning values for face detection, pose, quality, depth and liveness checks as public
 * fields that other code reads directly. Construction fills every field with a default, and a
 * second set of defaults replaces part of them when DetectConfig reports depth as enabled. parse
 * then overlays values from a JSON object key by key, so only keys that are present change a
 * field. Four distance limits are range-checked before they are stored. toString renders most
 * fields into one line for logging.
 */
package com.alipay.zoloz.zface.config;

import app.quavorio.config2.DetectConfig;
import app.text.LogHelper2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.utils.ConfigValidateUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Typical use is to construct an instance, then call parse with a JSON object. Fields stay public
 * and mutable after that, so any holder of the instance can change them, and nothing here
 * synchronizes access.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class AlgorithmConfig {
    private static final String TAG = "AlgorithmConfig";
    /**
     * Field initializers run before the constructor body, which assigns many of these fields
     * again. Where the two values match, as with this one, changing only the initializer has no
     * effect. Where the constructor doesn't assign a field, the initializer is the real default.
     */
    public float batLivenessThreshold = 0.5f;
    /**
     * The constructor never assigns this field. It keeps 2.0 until parse finds the
     * clientAIEnlargeScale key.
     */
    public float clientAIEnlargeScale = 2.0f;
    public float dragonflyMax = 0.95f;
    public float dragonflyMin = 0.0f;
    public int eye_openness_num = 2;
    public float eye_openness_v2 = 0.2f;
    public boolean fixNV12ToNV21 = true;
    /**
     * fireflyThreshold, dragonflyMax, dragonflyMin, geminiMax and geminiMin are set only here and
     * in parse. Depth mode doesn't touch them, and toString doesn't print them.
     */
    public float fireflyThreshold = 0.5f;
    /**
     * Both gemini bounds start at 0.0, so until parse sets one of them, min and max are equal.
     */
    public float geminiMax = 0.0f;
    public float geminiMin = 0.0f;
    /**
     * The constructor never assigns this. It stays false unless parse reads the
     * ignoreDefaultDragonfly key.
     */
    public boolean ignoreDefaultDragonfly = false;
    public float max_iod = 1.0f;
    public float min_iod = 0.0f;
    /**
     * The constructor never assigns the distance pair, so 200 to 800 is its range in both depth
     * and non-depth modes until parse overrides it.
     */
    public float pose_distanceMax = 800.0f;
    public float pose_distanceMin = 200.0f;
    public float pose_gaussian = 1.0f;
    public float pose_light = 0.0f;
    public float pose_motion = 1.0f;
    /**
     * The pitch and yaw bounds default to plus or minus 0.3. With depth enabled the constructor
     * widens both to plus or minus 1.0.
     */
    public float pose_pitch = 0.3f;
    public float pose_pitchMin = -0.3f;
    public float pose_yaw = 0.3f;
    public float pose_yawMin = -0.3f;
    public float spiderThreshold = 0.95f;
    /**
     * Null until parse sees a tailoredParams key. Readers must handle null even when
     * tailoredParamsEnabled is true, which it is by default.
     */
    public JSONObject tailoredParams;
    /**
     * No initializer and no constructor assignment, so uploadSingleWillingness and
     * useDepthRectAlign start false. Only parse can set them.
     */
    public boolean uploadSingleWillingness;
    public boolean useDepthRectAlign;
    /**
     * Replaced, not appended to, when parse reads liveness_combination. A JSON list therefore
     * drops the default "NoLiveness" entry unless it repeats it.
     */
    public List<String> liveness_combination;
    /**
     * 0.0 without depth and 0.195 with it. Both values come from the constructor, since the field
     * has no initializer.
     */
    public float speedy_multi_risk_threshold;
    public boolean speedy_select_face_use_roi = false;
    public float stack_time_for_stage2;
    public float stack_time_for_stage3;
    public boolean uploadDepthWholeImg;
    public int depth_cache_num = 1;
    public float quality_min_quality = 20.0f;
    public float ir_min_quality = 20.0f;
    public float pose_integrity = 0.85f;
    public List<String> livenessElastic;
    public float stack_time;
    /**
     * The constructor sets this to 0.0 twice, once before and once inside the depth block. The
     * value is 0.0 in both modes.
     */
    public float eye_openness;
    /**
     * The four int distance fields below can be validated by parse. Negative values for the depth
     * pair, and zero or negative values for the two detect limits, are rejected there.
     */
    public int depth_distance_max;
    public float depth_data_corruption_quality;
    public int detect_distance_max;
    public int gaze_detect_distance_max;
    public int depth_distance_min;
    public int depth_distance_between_two_face;
    public float quality_depth_min_quality;
    public float depth_cache_max_time;
    public boolean scale_face;
    public int tracking_interval;
    public int max_liveness_num;
    public float fast_pass_quality_thr;
    public float ir_fast_pass_quality_thr;
    public boolean tailoredParamsEnabled;
    /**
     * An int mode selector set to 0 by the constructor and copied verbatim by parse, with no range
     * check.
     */
    public int mulitModalDecisionMode;
    public int faceSelectorAlgVer;
    public float normal_gaze_threshold;
    public boolean normal_gaze_runing_gate;
    public boolean speedy_force_detect;
    public boolean useScaleFace;
    public boolean speedy_multiface_risk;
    public boolean speedy_willness_risk;
    /**
     * The speedy_face_* fields have no initializers. They get values only inside the depth block,
     * so with depth disabled they hold Java defaults, 0.0 or false, until parse sets them.
     */
    public float speedy_face_pose_threshold;
    public float speedy_face_position_threshold;
    public float speedy_face_quality_threshold;
    public float speedy_face_ver_pos_threshold;
    public float speedy_face_hor_pos_threshold;
    public float speedy_face_pose_elastic_threshold;
    public float speedy_face_position_elastic_threshold;
    public float speedy_face_quality_elastic_threshold;
    public float speedy_face_singleWillingness_gaze_threshold;
    /**
     * 780 with depth enabled, 0 otherwise. parse reads it with getIntValue under the key spelled
     * the same way as the field.
     */
    public int speedy_face_distacne_elastic_threshold;
    public boolean speedy_face_gaze_runing_gate;
    public float speedy_face_gaze_release_thres;
    /**
     * The normal_*, nofeel_* and two-face fields are assigned after the depth block. Their
     * defaults are the same whether or not depth is enabled.
     */
    public boolean normal_multiface_risk;
    public boolean normal_willness_risk;
    public float normal_face_position_threshold;
    public float normal_face_hor_pos_threshold;
    public float normal_face_ver_pos_threshold;
    public boolean normal_multiface_risk_v2;
    public float frontal_face_angle_max;
    public float center_diff_between_two_face;
    public int beautyFace;
    public float nofeel_face_hor_pos_threshold;
    public float nofeel_face_ver_pos_threshold;
    public float nofeel_face_pose_threshold;
    public float nofeel_face_position_threshold;

    /**
     * Builds the defaults in three stages: general values first, then the depth-only overrides,
     * then values common to both modes. DetectConfig.instance.depthEnabled is read only here, so
     * it must already hold its final value when an instance is created. Later changes to it won't
     * update existing instances.
     */
    public AlgorithmConfig() {
        // A fresh mutable list per instance, seeded with one entry. parse replaces the whole list
        // rather than editing it.
        this.liveness_combination = new ArrayList<>();
        this.liveness_combination.add("NoLiveness");
        // Starts empty rather than null, so readers can iterate it even when parse never sees
        // livenessElastic.
        this.livenessElastic = new ArrayList<>();
        this.stack_time = 0.5f;
        this.eye_openness = 0.0f;
        this.min_iod = 0.0f;
        this.max_iod = 1.0f;
        this.depth_cache_num = 1;
        // quality_depth_min_quality is 0.5 without depth but 0.0 with it, since the depth block
        // resets it.
        this.quality_depth_min_quality = 0.5f;
        this.quality_min_quality = 20.0f;
        this.ir_min_quality = 20.0f;
        this.pose_integrity = 0.85f;
        this.pose_light = 0.0f;
        this.depth_distance_max = 750;
        this.depth_data_corruption_quality = 0.15f;
        this.detect_distance_max = 1500;
        this.gaze_detect_distance_max = 950;
        this.depth_distance_min = 200;
        this.depth_distance_between_two_face = 150;
        this.depth_cache_max_time = 0.1f;
        this.eye_openness_v2 = 0.2f;
        this.eye_openness_num = 2;
        this.scale_face = false;
        this.tracking_interval = 10;
        this.max_liveness_num = 2;
        this.batLivenessThreshold = 0.5f;
        this.spiderThreshold = 0.95f;
        // fast_pass_quality_thr and ir_fast_pass_quality_thr start at 5.0 in both modes. The depth
        // block doesn't touch them.
        this.fast_pass_quality_thr = 5.0f;
        this.ir_fast_pass_quality_thr = 5.0f;
        // The stage timers default to 1.0 and 18.0. parse can replace them with any float,
        // including values where stage2 exceeds stage3.
        this.stack_time_for_stage2 = 1.0f;
        this.stack_time_for_stage3 = 18.0f;
        this.uploadDepthWholeImg = false;
        this.fixNV12ToNV21 = true;
        this.tailoredParamsEnabled = true;
        this.mulitModalDecisionMode = 0;
        this.faceSelectorAlgVer = 1;
        this.speedy_multi_risk_threshold = 0.0f;
        this.normal_gaze_threshold = 1.0f;
        this.normal_gaze_runing_gate = false;
        this.speedy_force_detect = false;
        this.useScaleFace = true;
        // Overrides for depth-capable setups. Several assignments here, such as the 200/750 depth
        // range and the 1500/950 detect limits, repeat the earlier values, so only the differing
        // ones actually change state.
        if (DetectConfig.instance.depthEnabled) {
            // With depth on, stack_time drops from 0.5 to 0.0 and depth_cache_max_time from 0.1 to
            // 0.0.
            this.stack_time = 0.0f;
            this.eye_openness = 0.0f;
            // Widening the bounds from 0.3 to 1.0 turns, for example, a pitch of 0.5 from outside
            // the range to inside it.
            this.pose_pitch = 1.0f;
            this.pose_pitchMin = -1.0f;
            this.pose_yaw = 1.0f;
            this.pose_yawMin = -1.0f;
            // pose_gaussian, pose_motion and pose_integrity all drop to 0.0 here, from 1.0, 1.0
            // and 0.85.
            this.pose_gaussian = 0.0f;
            this.pose_motion = 0.0f;
            this.pose_integrity = 0.0f;
            this.pose_light = 0.0f;
            this.min_iod = 0.0f;
            this.max_iod = 1.0f;
            // All three minimum-quality thresholds drop to 0.0 in depth mode, down from 20.0, 20.0
            // and 0.5.
            this.quality_min_quality = 0.0f;
            this.ir_min_quality = 0.0f;
            this.quality_depth_min_quality = 0.0f;
            this.depth_distance_min = 200;
            this.depth_distance_max = 750;
            this.detect_distance_max = 1500;
            this.gaze_detect_distance_max = 950;
            this.eye_openness_v2 = 0.0f;
            this.depth_cache_num = 1;
            this.depth_cache_max_time = 0.0f;
            // uploadDepthWholeImg flips from false to true only in depth mode.
            this.uploadDepthWholeImg = true;
            this.tailoredParamsEnabled = true;
            // Turns on both speedy risk flags and sets the whole speedy_face_* group. Without this
            // block those fields would stay 0 or false.
            this.speedy_multiface_risk = true;
            this.speedy_willness_risk = true;
            this.speedy_face_pose_threshold = 0.0f;
            this.speedy_face_position_threshold = 0.4f;
            this.speedy_face_quality_threshold = 1.0f;
            this.speedy_multi_risk_threshold = 0.195f;
            this.speedy_face_ver_pos_threshold = 0.0f;
            this.speedy_face_hor_pos_threshold = 0.0f;
            this.speedy_face_pose_elastic_threshold = 5.0f;
            this.speedy_face_position_elastic_threshold = 0.6f;
            this.speedy_face_quality_elastic_threshold = 3.0f;
            this.speedy_face_singleWillingness_gaze_threshold = 1.0f;
            this.speedy_face_distacne_elastic_threshold = 780;
            this.speedy_face_gaze_runing_gate = true;
            this.speedy_face_gaze_release_thres = 0.25f;
            // Set true only for depth mode. The initializer leaves it false otherwise.
            this.speedy_select_face_use_roi = true;
        }
        // These follow the depth block, so nothing in depth mode can override them during
        // construction.
        this.normal_multiface_risk = false;
        this.normal_willness_risk = false;
        this.normal_face_position_threshold = 0.35f;
        // The horizontal and vertical position thresholds for normal and nofeel start at -1.0,
        // while the overall position and pose thresholds are positive.
        this.normal_face_hor_pos_threshold = -1.0f;
        this.normal_face_ver_pos_threshold = -1.0f;
        this.normal_multiface_risk_v2 = false;
        this.frontal_face_angle_max = 10.0f;
        this.center_diff_between_two_face = 0.08f;
        this.beautyFace = 0;
        this.nofeel_face_hor_pos_threshold = -1.0f;
        this.nofeel_face_ver_pos_threshold = -1.0f;
        this.nofeel_face_pose_threshold = 0.3f;
        this.nofeel_face_position_threshold = 0.3f;
    }

    /**
     * Overlays values from algorithm onto the current fields. Every key is optional and an absent
     * key leaves its field as it was. Repeated calls therefore layer on each other: a second call
     * with only {"stack_time": 1.0} keeps everything the first call set. Nothing is thrown to the
     * caller.
     */
    public void parse(JSONObject algorithm) {
        // A null argument is logged and ignored, leaving the defaults or earlier parsed values
        // intact.
        if (algorithm == null) {
            BioLog.e("JSONObject algorithm is null");
            return;
        }
        // One try covers every key. If reading any key throws, for example because its value has
        // an incompatible type, the remaining keys are skipped. Fields already assigned in this
        // call keep their new values, so the object can end up partly updated.
        try {
            // Each block checks containsKey before reading. The get*Value call runs only when the
            // key exists, so an absent key never overwrites a default with 0 or false.
            if (algorithm.containsKey("stack_time")) {
                this.stack_time = algorithm.getFloatValue("stack_time");
            }
            if (algorithm.containsKey("eye_openness")) {
                this.eye_openness = algorithm.getFloatValue("eye_openness");
            }
            if (algorithm.containsKey("min_iod")) {
                this.min_iod = algorithm.getFloatValue("min_iod");
            }
            if (algorithm.containsKey("max_iod")) {
                this.max_iod = algorithm.getFloatValue("max_iod");
            }
            if (algorithm.containsKey("depth_data_corruption_quality")) {
                this.depth_data_corruption_quality = algorithm.getFloatValue("depth_data_corruption_quality");
            }
            if (algorithm.containsKey("quality_min_quality")) {
                this.quality_min_quality = algorithm.getFloatValue("quality_min_quality");
            }
            if (algorithm.containsKey("ir_min_quality")) {
                this.ir_min_quality = algorithm.getFloatValue("ir_min_quality");
            }
            if (algorithm.containsKey("pose_pitch")) {
                this.pose_pitch = algorithm.getFloatValue("pose_pitch");
            }
            if (algorithm.containsKey("pose_pitchMin")) {
                this.pose_pitchMin = algorithm.getFloatValue("pose_pitchMin");
            }
            if (algorithm.containsKey("pose_yaw")) {
                this.pose_yaw = algorithm.getFloatValue("pose_yaw");
            }
            if (algorithm.containsKey("pose_yawMin")) {
                this.pose_yawMin = algorithm.getFloatValue("pose_yawMin");
            }
            if (algorithm.containsKey("pose_motion")) {
                this.pose_motion = algorithm.getFloatValue("pose_motion");
            }
            if (algorithm.containsKey("pose_integrity")) {
                this.pose_integrity = algorithm.getFloatValue("pose_integrity");
            }
            if (algorithm.containsKey("pose_light")) {
                this.pose_light = algorithm.getFloatValue("pose_light");
            }
            if (algorithm.containsKey("pose_distanceMin")) {
                this.pose_distanceMin = algorithm.getFloatValue("pose_distanceMin");
            }
            if (algorithm.containsKey("pose_distanceMax")) {
                this.pose_distanceMax = algorithm.getFloatValue("pose_distanceMax");
            }
            if (algorithm.containsKey("pose_gaussian")) {
                this.pose_gaussian = algorithm.getFloatValue("pose_gaussian");
            }
            if (algorithm.containsKey("quality_depth_min_quality")) {
                this.quality_depth_min_quality = algorithm.getFloatValue("quality_depth_min_quality");
            }
            if (algorithm.containsKey("batLivenessThreshold")) {
                this.batLivenessThreshold = algorithm.getFloatValue("batLivenessThreshold");
            }
            if (algorithm.containsKey("spiderThreshold")) {
                this.spiderThreshold = algorithm.getFloatValue("spiderThreshold");
            }
            if (algorithm.containsKey("fireflyThreshold")) {
                this.fireflyThreshold = algorithm.getFloatValue("fireflyThreshold");
            }
            if (algorithm.containsKey("dragonflyMax")) {
                this.dragonflyMax = algorithm.getFloatValue("dragonflyMax");
            }
            if (algorithm.containsKey("dragonflyMin")) {
                this.dragonflyMin = algorithm.getFloatValue("dragonflyMin");
            }
            if (algorithm.containsKey("geminiMax")) {
                this.geminiMax = algorithm.getFloatValue("geminiMax");
            }
            if (algorithm.containsKey("geminiMin")) {
                this.geminiMin = algorithm.getFloatValue("geminiMin");
            }
            // Stored without any range check. Zero or negative values pass through as given.
            if (algorithm.containsKey("depth_cache_num")) {
                this.depth_cache_num = algorithm.getIntValue("depth_cache_num");
            }
            // Zero and negative values are reported through ConfigValidateUtils and dropped. With
            // {"detect_distance_max": 0} the field keeps 1500, or whatever an earlier parse set.
            // With 1200 it becomes 1200.
            if (algorithm.containsKey("detect_distance_max")) {
                int value = algorithm.getIntValue("detect_distance_max");
                if (value <= 0) {
                    ConfigValidateUtils.reportConfigInValidate("alg", "detect_distance_max", value);
                } else {
                    this.detect_distance_max = value;
                }
            }
            // Same rule as detect_distance_max: only values above zero are stored, and the rest
            // are reported.
            if (algorithm.containsKey("gaze_detect_distance_max")) {
                int value2 = algorithm.getIntValue("gaze_detect_distance_max");
                if (value2 <= 0) {
                    ConfigValidateUtils.reportConfigInValidate("alg", "gaze_detect_distance_max", value2);
                } else {
                    this.gaze_detect_distance_max = value2;
                }
            }
            // Unlike the detect limits, zero is accepted here; only negatives are rejected. A
            // value of 0 is stored, while -5 is reported and leaves 200 in place.
            if (algorithm.containsKey("depth_distance_min")) {
                int depthMin = algorithm.getIntValue("depth_distance_min");
                if (depthMin < 0) {
                    ConfigValidateUtils.reportConfigInValidate("alg", "depth_distance_min", depthMin);
                } else {
                    this.depth_distance_min = depthMin;
                }
            }
            // The depth bounds are checked one at a time and never compared. min 800 with max 750
            // is accepted as is.
            if (algorithm.containsKey("depth_distance_max")) {
                int depthMax = algorithm.getIntValue("depth_distance_max");
                if (depthMax < 0) {
                    ConfigValidateUtils.reportConfigInValidate("alg", "depth_distance_max", depthMax);
                } else {
                    this.depth_distance_max = depthMax;
                }
            }
            // Copied as given, with no sign or range check.
            if (algorithm.containsKey("depth_distance_between_two_face")) {
                this.depth_distance_between_two_face = algorithm.getIntValue("depth_distance_between_two_face");
            }
            // The array is serialized back to a JSON string and parsed again into a new ArrayList,
            // which replaces the current list.
            if (algorithm.containsKey("liveness_combination")) {
                this.liveness_combination = (List) JSON.parseObject(algorithm.getJSONArray("liveness_combination").toJSONString(), ArrayList.class);
            }
            // Same round trip as liveness_combination. The previous livenessElastic list is
            // replaced, not merged.
            if (algorithm.containsKey("livenessElastic")) {
                this.livenessElastic = (List) JSON.parseObject(algorithm.getJSONArray("livenessElastic").toJSONString(), ArrayList.class);
            }
            if (algorithm.containsKey("ignoreDefaultDragonfly")) {
                this.ignoreDefaultDragonfly = algorithm.getBooleanValue("ignoreDefaultDragonfly");
            }
            if (algorithm.containsKey("depth_cache_max_time")) {
                this.depth_cache_max_time = algorithm.getFloatValue("depth_cache_max_time");
            }
            if (algorithm.containsKey("eye_openness_v2")) {
                this.eye_openness_v2 = algorithm.getFloatValue("eye_openness_v2");
            }
            if (algorithm.containsKey("eye_openness_num")) {
                this.eye_openness_num = algorithm.getIntValue("eye_openness_num");
            }
            if (algorithm.containsKey("scale_face")) {
                this.scale_face = algorithm.getBooleanValue("scale_face");
            }
            if (algorithm.containsKey("tracking_interval")) {
                this.tracking_interval = algorithm.getIntValue("tracking_interval");
            }
            if (algorithm.containsKey("max_liveness_num")) {
                this.max_liveness_num = algorithm.getIntValue("max_liveness_num");
            }
            if (algorithm.containsKey("fast_pass_quality_thr")) {
                this.fast_pass_quality_thr = algorithm.getFloatValue("fast_pass_quality_thr");
            }
            if (algorithm.containsKey("ir_fast_pass_quality_thr")) {
                this.ir_fast_pass_quality_thr = algorithm.getFloatValue("ir_fast_pass_quality_thr");
            }
            if (algorithm.containsKey("stack_time_for_stage2")) {
                this.stack_time_for_stage2 = algorithm.getFloatValue("stack_time_for_stage2");
            }
            if (algorithm.containsKey("stack_time_for_stage3")) {
                this.stack_time_for_stage3 = algorithm.getFloatValue("stack_time_for_stage3");
            }
            if (algorithm.containsKey("uploadSingleWillingness")) {
                this.uploadSingleWillingness = algorithm.getBooleanValue("uploadSingleWillingness");
            }
            if (algorithm.containsKey("useDepthRectAlign")) {
                this.useDepthRectAlign = algorithm.getBooleanValue("useDepthRectAlign");
            }
            if (algorithm.containsKey("fixNV12ToNV21")) {
                this.fixNV12ToNV21 = algorithm.getBooleanValue("fixNV12ToNV21");
            }
            if (algorithm.containsKey("tailoredParamsEnabled")) {
                this.tailoredParamsEnabled = algorithm.getBooleanValue("tailoredParamsEnabled");
            }
            // The nested JSON object is stored as returned by getJSONObject. No fields are
            // extracted from it here.
            if (algorithm.containsKey("tailoredParams")) {
                this.tailoredParams = algorithm.getJSONObject("tailoredParams");
            }
            if (algorithm.containsKey("uploadDepthWholeImg")) {
                this.uploadDepthWholeImg = algorithm.getBooleanValue("uploadDepthWholeImg");
            }
            if (algorithm.containsKey("mulitModalDecisionMode")) {
                this.mulitModalDecisionMode = algorithm.getIntValue("mulitModalDecisionMode");
            }
            if (algorithm.containsKey("faceSelectorAlgVer")) {
                this.faceSelectorAlgVer = algorithm.getIntValue("faceSelectorAlgVer");
            }
            if (algorithm.containsKey("speedy_multi_risk_threshold")) {
                this.speedy_multi_risk_threshold = algorithm.getFloatValue("speedy_multi_risk_threshold");
            }
            if (algorithm.containsKey("speedy_multiface_risk")) {
                this.speedy_multiface_risk = algorithm.getBooleanValue("speedy_multiface_risk");
            }
            if (algorithm.containsKey("speedy_willness_risk")) {
                this.speedy_willness_risk = algorithm.getBooleanValue("speedy_willness_risk");
            }
            if (algorithm.containsKey("speedy_face_pose_threshold")) {
                this.speedy_face_pose_threshold = algorithm.getFloatValue("speedy_face_pose_threshold");
            }
            if (algorithm.containsKey("speedy_face_position_threshold")) {
                this.speedy_face_position_threshold = algorithm.getFloatValue("speedy_face_position_threshold");
            }
            if (algorithm.containsKey("speedy_face_quality_threshold")) {
                this.speedy_face_quality_threshold = algorithm.getFloatValue("speedy_face_quality_threshold");
            }
            if (algorithm.containsKey("speedy_face_ver_pos_threshold")) {
                this.speedy_face_ver_pos_threshold = algorithm.getFloatValue("speedy_face_ver_pos_threshold");
            }
            if (algorithm.containsKey("speedy_face_hor_pos_threshold")) {
                this.speedy_face_hor_pos_threshold = algorithm.getFloatValue("speedy_face_hor_pos_threshold");
            }
            if (algorithm.containsKey("speedy_face_pose_elastic_threshold")) {
                this.speedy_face_pose_elastic_threshold = algorithm.getFloatValue("speedy_face_pose_elastic_threshold");
            }
            if (algorithm.containsKey("speedy_face_position_elastic_threshold")) {
                this.speedy_face_position_elastic_threshold = algorithm.getFloatValue("speedy_face_position_elastic_threshold");
            }
            if (algorithm.containsKey("speedy_face_quality_elastic_threshold")) {
                this.speedy_face_quality_elastic_threshold = algorithm.getFloatValue("speedy_face_quality_elastic_threshold");
            }
            if (algorithm.containsKey("speedy_face_singleWillingness_gaze_threshold")) {
                this.speedy_face_singleWillingness_gaze_threshold = algorithm.getFloatValue("speedy_face_singleWillingness_gaze_threshold");
            }
            if (algorithm.containsKey("speedy_face_gaze_runing_gate")) {
                this.speedy_face_gaze_runing_gate = algorithm.getBooleanValue("speedy_face_gaze_runing_gate");
            }
            if (algorithm.containsKey("speedy_face_gaze_release_thres")) {
                this.speedy_face_gaze_release_thres = algorithm.getFloatValue("speedy_face_gaze_release_thres");
            }
            if (algorithm.containsKey("speedy_face_distacne_elastic_threshold")) {
                this.speedy_face_distacne_elastic_threshold = algorithm.getIntValue("speedy_face_distacne_elastic_threshold");
            }
            // beautyFace is an int read with getIntValue and stored without any range check.
            if (algorithm.containsKey("beautyFace")) {
                this.beautyFace = algorithm.getIntValue("beautyFace");
            }
            if (algorithm.containsKey("normal_multiface_risk")) {
                this.normal_multiface_risk = algorithm.getBooleanValue("normal_multiface_risk");
            }
            if (algorithm.containsKey("normal_willness_risk")) {
                this.normal_willness_risk = algorithm.getBooleanValue("normal_willness_risk");
            }
            if (algorithm.containsKey("normal_face_position_threshold")) {
                this.normal_face_position_threshold = algorithm.getFloatValue("normal_face_position_threshold");
            }
            if (algorithm.containsKey("normal_face_ver_pos_threshold")) {
                this.normal_face_ver_pos_threshold = algorithm.getFloatValue("normal_face_ver_pos_threshold");
            }
            if (algorithm.containsKey("normal_face_hor_pos_threshold")) {
                this.normal_face_hor_pos_threshold = algorithm.getFloatValue("normal_face_hor_pos_threshold");
            }
            if (algorithm.containsKey("nofeel_face_ver_pos_threshold")) {
                this.nofeel_face_ver_pos_threshold = algorithm.getFloatValue("nofeel_face_ver_pos_threshold");
            }
            if (algorithm.containsKey("nofeel_face_hor_pos_threshold")) {
                this.nofeel_face_hor_pos_threshold = algorithm.getFloatValue("nofeel_face_hor_pos_threshold");
            }
            if (algorithm.containsKey("nofeel_face_pose_threshold")) {
                this.nofeel_face_pose_threshold = algorithm.getFloatValue("nofeel_face_pose_threshold");
            }
            if (algorithm.containsKey("nofeel_face_position_threshold")) {
                this.nofeel_face_position_threshold = algorithm.getFloatValue("nofeel_face_position_threshold");
            }
            if (algorithm.containsKey("speedy_select_face_use_roi")) {
                this.speedy_select_face_use_roi = algorithm.getBooleanValue("speedy_select_face_use_roi");
                if (algorithm.containsKey("normal_gaze_threshold")) {
                    this.normal_gaze_threshold = algorithm.getFloatValue("normal_gaze_threshold");
                }
                if (algorithm.containsKey("normal_gaze_runing_gate")) {
                    this.normal_gaze_runing_gate = algorithm.getBooleanValue("normal_gaze_runing_gate");
                }
            }
            // The keys from here to the end of the try block are read regardless of which earlier
            // keys were present.
            if (algorithm.containsKey("speedy_force_detect")) {
                this.speedy_force_detect = algorithm.getBooleanValue("speedy_force_detect");
            }
            if (algorithm.containsKey("useScaleFace")) {
                this.useScaleFace = algorithm.getBooleanValue("useScaleFace");
            }
            if (algorithm.containsKey("normal_multiface_risk_v2")) {
                this.normal_multiface_risk_v2 = algorithm.getBooleanValue("normal_multiface_risk_v2");
            }
            if (algorithm.containsKey("frontal_face_angle_max")) {
                this.frontal_face_angle_max = algorithm.getFloatValue("frontal_face_angle_max");
            }
            if (algorithm.containsKey("center_diff_between_two_face")) {
                this.center_diff_between_two_face = algorithm.getFloatValue("center_diff_between_two_face");
            }
            // clientAIEnlargeScale is the last key read. An exception on any earlier key means
            // this one is never applied in that call.
            if (algorithm.containsKey("clientAIEnlargeScale")) {
                this.clientAIEnlargeScale = algorithm.getFloatValue("clientAIEnlargeScale");
            }
        } catch (Exception e) {
            // Only the exception text is logged. The caller can't tell whether parse finished, so
            // it must accept whatever mix of old and new values is left.
            BioLog.e("parse JSONObject algorithm Exception:" + e);
        }
    }

    /**
     * Builds a single log line of name=value pairs in a fixed order, ending with ",}". Not every
     * field is printed: the firefly, dragonfly and gemini values, tailoredParams,
     * tailoredParamsEnabled, uploadSingleWillingness, the speedy elastic, gaze and distance
     * fields, and the normal_gaze fields don't appear. A new field must be appended here by hand
     * to show up in logs.
     */
    @Override
    public String toString() {
        // The lists print through their own toString. With default settings liveness_combination
        // shows as [NoLiveness] and livenessElastic as [].
        return LogHelper2.newBuilder("AlgorithmConfig{stack_time=").append(this.stack_time).append(", eye_openness=").append(this.eye_openness)
                .append(", pose_pitch=").append(this.pose_pitch).append(", pose_pitchMin=").append(this.pose_pitchMin)
                .append(", pose_yaw=").append(this.pose_yaw).append(", pose_yawMin=").append(this.pose_yawMin)
                .append(", pose_motion=").append(this.pose_motion).append(", pose_integrity=").append(this.pose_integrity)
                .append(", pose_light=").append(this.pose_light).append(", pose_distanceMin=").append(this.pose_distanceMin)
                .append(", pose_distanceMax=").append(this.pose_distanceMax).append(", pose_gaussian=").append(this.pose_gaussian)
                .append(", depth_cache_num=").append(this.depth_cache_num).append(", quality_depth_min_quality=")
                .append(this.quality_depth_min_quality).append(", quality_min_quality=").append(this.quality_min_quality)
                .append(", ir_min_quality=").append(this.ir_min_quality).append(", min_iod=").append(this.min_iod)
                .append(", max_iod=").append(this.max_iod).append(", liveness_combination=").append(this.liveness_combination)
                .append(", livenessElastic=").append(this.livenessElastic).append(", depth_data_corruption_quality=")
                .append(this.depth_data_corruption_quality).append(", detect_distance_max=").append(this.detect_distance_max)
                .append(", gaze_detect_distance_max=").append(this.gaze_detect_distance_max).append(", depth_distance_min=")
                .append(this.depth_distance_min).append(", depth_distance_max=").append(this.depth_distance_max)
                .append(", depth_distance_between_two_face=").append(this.depth_distance_between_two_face)
                .append(", depth_cache_max_time=").append(this.depth_cache_max_time).append(", eye_openness_v2=")
                .append(this.eye_openness_v2).append(", eye_openness_num=").append(this.eye_openness_num).append(", scale_face=")
                .append(this.scale_face).append(", tracking_interval=").append(this.tracking_interval)
                .append(", max_liveness_num=").append(this.max_liveness_num).append(", batLivenessThreshold=")
                .append(this.batLivenessThreshold).append(", spiderThreshold=").append(this.spiderThreshold)
                .append(", fast_pass_quality_thr=").append(this.fast_pass_quality_thr).append(", ir_fast_pass_quality_thr=")
                .append(this.ir_fast_pass_quality_thr).append(", stack_time_for_stage2=").append(this.stack_time_for_stage2)
                .append(", stack_time_for_stage3=").append(this.stack_time_for_stage3).append(", uploadDepthWholeImg =")
                .append(this.uploadDepthWholeImg).append(", useDepthRectAlign=").append(this.useDepthRectAlign)
                .append(", fixNV12ToNV21=").append(this.fixNV12ToNV21).append(", mulitModalDecisionMode=")
                .append(this.mulitModalDecisionMode).append(", faceSelectorAlgVer=").append(this.faceSelectorAlgVer)
                .append(", speedy_multi_risk_threshold=").append(this.speedy_multi_risk_threshold)
                .append(", speedy_multiface_risk=").append(this.speedy_multiface_risk).append(", speedy_willness_risk=")
                .append(this.speedy_willness_risk).append(", speedy_face_pose_threshold=").append(this.speedy_face_pose_threshold)
                .append(", speedy_face_position_threshold=").append(this.speedy_face_position_threshold)
                .append(", speedy_face_quality_threshold=").append(this.speedy_face_quality_threshold)
                .append(", speedy_face_ver_pos_threshold=").append(this.speedy_face_ver_pos_threshold)
                .append(", speedy_face_hor_pos_threshold=").append(this.speedy_face_hor_pos_threshold)
                .append(", normal_multiface_risk=").append(this.normal_multiface_risk).append(", normal_willness_risk=")
                .append(this.normal_willness_risk).append(", normal_face_position_threshold=")
                .append(this.normal_face_position_threshold).append(", normal_face_ver_pos_threshold=")
                .append(this.normal_face_ver_pos_threshold).append(", normal_face_hor_pos_threshold=")
                .append(this.normal_face_hor_pos_threshold).append(", nofeel_face_ver_pos_threshold=")
                .append(this.nofeel_face_ver_pos_threshold).append(", nofeel_face_hor_pos_threshold=")
                .append(this.nofeel_face_hor_pos_threshold).append(", nofeel_face_pose_threshold=")
                .append(this.nofeel_face_pose_threshold).append(", nofeel_face_position_threshold=")
                .append(this.nofeel_face_position_threshold).append(", speedy_select_face_use_roi=")
                .append(this.speedy_select_face_use_roi).append(", speedy_force_detect=").append(this.speedy_force_detect)
                .append(", useScaleFace=").append(this.useScaleFace).append(", normal_multiface_risk_v2=")
                .append(this.normal_multiface_risk_v2).append(", frontal_face_angle_max=").append(this.frontal_face_angle_max)
                .append(", center_diff_between_two_face=").append(this.center_diff_between_two_face).append(", beautyFace=")
                .append(this.beautyFace).append(", clientAIEnlargeScale=").append(this.clientAIEnlargeScale).append(",}")
                .toString();
    }
}
