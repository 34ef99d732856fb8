/*
 * Face-detection tuning values live in public fields that callers read and write directly, with no
 * getters, setters or range checks. An instance comes from one of three constructors. The
 * no-argument one fills a full set of defaults, the positional one sets a core subset, and the
 * copy constructor duplicates another instance field by field, as clone() does. The only logic is
 * checkValidity, which looks at algorithmJson only while tailoredParamsEnabled is true, and
 * toString, which renders most fields for logging. The fields are mutable and unsynchronized, so
 * every holder of a reference sees later writes; the copy constructor or clone gives a detached
 * instance.
 */
package com.alipay.zoloz.pelsafen.algorithm;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.pelsafen.PelsafenLog;

/**
 * Tuning values for face quality, pose, depth and risk checks, held as public mutable fields.
 * Every field is a primitive or a String, so clone() gives a copy that shares no mutable state.
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PelsafenQualityConfig implements Cloneable {
    /**
     * Each field keeps whatever value was last assigned. Nothing here clamps a value or checks
     * that a min stays below its matching max, so pose_pitchMin of 0.5 with pose_pitch of 0.3 is
     * stored as given.
     */
    public float pose_light;
    public float pose_rectwidth;
    public float pose_integrity;
    public float pose_pitch;
    public float pose_yaw;
    public float pose_gaussian;
    public float pose_motion;
    public float quality_min_quality;
    public float stack_time;
    public float min_iod;
    public float max_iod;
    public float blink_openness;
    public float eye_openness;
    public float eyeOcclusion;
    public float pose_pitchMin;
    public float pose_yawMin;
    public float quality_depth_min_quality;
    public float ir_min_quality;
    /**
     * The distance fields are ints while most neighbouring values are floats. In the positional
     * constructor an int argument given for a float parameter widens silently, but a float given
     * for an int parameter fails to compile.
     */
    public int depth_distance_min;
    public int depth_distance_max;
    public int depth_distance_between_two_face;
    public float frontal_face_angle_max;
    public float center_diff_between_two_face;
    public int detect_distance_max;
    public int gaze_detect_distance_max;
    public float detectSpeed;
    public int depth_cache_num;
    public float depth_cache_max_time;
    public float depth_data_corruption_quality;
    public int tracking_interval;
    /**
     * scale_face is a separate field from useScaleFace. Both default to false, but only scale_face
     * is a parameter of the positional constructor.
     */
    public boolean scale_face;
    public boolean ifHeadTrack;
    /**
     * eye_openness_v2 defaults to 0.2, the same as blink_openness, and eye_openness_num defaults
     * to 2; both are positional constructor parameters.
     */
    public float eye_openness_v2;
    public int eye_openness_num;
    public float fast_pass_quality_thr;
    public float ir_fast_pass_quality_thr;
    public float stack_time_for_stage2;
    public float stack_time_for_stage3;
    public boolean useDepthRectAlign;
    /**
     * ir_cache_num is not a parameter of the positional constructor, so an instance built that way
     * holds 0 here. The no-argument constructor gives 1, the same as depth_cache_num.
     */
    public int ir_cache_num;
    /**
     * In this class only checkValidity reads this flag, and there a value of true makes
     * algorithmJson mandatory.
     */
    public boolean tailoredParamsEnabled;
    /**
     * Holds JSON text that checkValidity parses and then discards, keeping nothing of the parsed
     * result. toString leaves this field out, so it never appears in the logged form.
     */
    public String algorithmJson;
    public float clientAIEnlargeScale;
    public boolean uploadDepthWholeImg;
    public boolean uploadSingleWillingness;
    /**
     * The initializer gives true and the no-argument constructor sets true again, so both the
     * no-argument and positional constructors yield true. The copy constructor and clone carry
     * over the source's value.
     */
    public boolean fixNV12ToNV21 = true;
    public int faceSelectorAlgVer;

    public float speedy_multi_risk_threshold;
    public boolean speedy_multiface_risk;
    public boolean speedy_willness_risk;
    public float speedy_face_pose_threshold;
    public float speedy_face_position_threshold;
    public float speedy_face_quality_threshold;
    public float speedy_face_ver_pos_threshold;
    public float speedy_face_hor_pos_threshold;

    public float speedy_face_pose_elastic_threshold;
    public float speedy_face_position_elastic_threshold;
    public float speedy_face_quality_elastic_threshold;

    public float speedy_face_singleWillingness_gaze_threshold;
    public boolean speedy_face_gaze_runing_gate;
    public float speedy_face_gaze_release_thres;


    /**
     * The initializer and the no-argument constructor both give 3000, so the positional
     * constructor also yields 3000 here instead of 0.
     */
    public int speedy_face_distacne_elastic_threshold = 3000;

    public boolean normal_multiface_risk;
    public boolean normal_willness_risk;
    /**
     * Fields with an initializer, such as this 0.35 and the -1.0 values below, keep that value
     * under the positional constructor. Fields without one fall to 0 or false there.
     */
    public float normal_face_position_threshold = 0.35f;
    public boolean normal_multiface_risk_v2;
    public float normal_face_ver_pos_threshold = -1.0f;
    public float normal_face_hor_pos_threshold = -1.0f;
    public boolean speedy_select_face_use_roi = true;
    public int beautyFace = 0;


    public float normal_gaze_threshold = 1.0f;
    public boolean normal_gaze_runing_gate = true;

    /**
     * nofeel_face_pose_threshold has no initializer, so it is 0 under the positional constructor
     * but 0.30 under the no-argument one. The hor and ver neighbours likewise go from 0 to -1.0.
     * nofeel_face_position_threshold is the exception, since its initializer already gives 0.3.
     */
    public float nofeel_face_pose_threshold;
    public float nofeel_face_position_threshold = 0.3f;
    public float nofeel_face_hor_pos_threshold;
    public float nofeel_face_ver_pos_threshold;
    public boolean speedy_force_detect = true;
    public boolean useScaleFace = false;
    public boolean needWakeupWillingness = false;


    /**
     * Field initializers run before this body, so any value assigned here overrides the declared
     * one. Fields not assigned here keep their initializer or the Java default, so algorithmJson
     * stays null and uploadSingleWillingness stays false.
     */
    public PelsafenQualityConfig() {
        // Several assignments below repeat an initializer value. Changing only the one in this
        // body alters the no-argument default but leaves the positional constructor on the
        // initializer value.
        stack_time = 0.5f;
        blink_openness = 0.2f;
        eye_openness = 0f;
        // Pitch and yaw default to a symmetric window from -0.3 to 0.3 around zero.
        pose_pitch = 0.3f;
        pose_pitchMin = -0.3f;
        pose_yaw = 0.3f;
        pose_yawMin = -0.3f;
        pose_gaussian = 1.0f;
        pose_motion = 1.0f;
        pose_integrity = 0.85f;
        pose_light = 0f;
        quality_min_quality = 20f;
        eyeOcclusion = 0.5f;
        depth_cache_num = 1;
        quality_depth_min_quality = 0.5f;
        // ir_min_quality starts at 20, the same as quality_min_quality, so the two begin equal but
        // can be tuned apart.
        ir_min_quality = 20f;
        ir_cache_num = 1;

        detectSpeed = 150f;
        // The defaults give a depth window of 200 to 850, both below the detect_distance_max
        // default of 1500.
        depth_distance_min = 200;
        depth_distance_max = 850;
        depth_distance_between_two_face = 150;
        frontal_face_angle_max = 10;
        center_diff_between_two_face = 0.08f;
        detect_distance_max = 1500;
        // gaze_detect_distance_max defaults to 750. That is half of detect_distance_max at 1500
        // and also below depth_distance_max at 850.
        gaze_detect_distance_max = 750;
        pose_rectwidth = 0.3f;
        // The IOD bounds default to the full span from 0 to 1.
        min_iod = 0f;
        max_iod = 1.0f;

        depth_cache_max_time = 0.1f;

        depth_data_corruption_quality = 0.15f;
        tracking_interval = 10;
        eye_openness_v2 = 0.2f;
        eye_openness_num = 2;
        scale_face = false;
        ifHeadTrack = false;

        // Both fast-pass thresholds start at 5.0, a quarter of the quality_min_quality and
        // ir_min_quality defaults of 20.
        fast_pass_quality_thr = 5.0f;
        ir_fast_pass_quality_thr = 5.0f;
        // The stack times rise from 0.5 for stack_time to 1.0 for stage 2 and 18 for stage 3. The
        // positional constructor sets only stack_time, so there the two stage values stay 0.
        stack_time_for_stage2 = 1.0f;
        stack_time_for_stage3 = 18f;
        useDepthRectAlign = false;
        uploadDepthWholeImg = false;

        fixNV12ToNV21 = true;

        // With this set to true and algorithmJson still null, a freshly built default config fails
        // checkValidity. It passes only once algorithmJson holds an object with an "algorithm"
        // key.
        tailoredParamsEnabled = true;
        clientAIEnlargeScale = 2.0f;
        faceSelectorAlgVer = 1;

        // Here the speedy multi-risk and pose thresholds start at 0. The other speedy thresholds,
        // including the elastic and gaze ones, start at 0.10.
        speedy_multi_risk_threshold = 0f;
        speedy_multiface_risk = true;
        speedy_willness_risk = true;
        speedy_face_pose_threshold = 0f;
        speedy_face_position_threshold = 0.10f;
        speedy_face_quality_threshold = 0.10f;
        speedy_face_ver_pos_threshold = 0.10f;
        speedy_face_hor_pos_threshold = 0.10f;
        speedy_face_pose_elastic_threshold = 0.10f;
        speedy_face_position_elastic_threshold = 0.10f;
        speedy_face_quality_elastic_threshold = 0.10f;

        speedy_face_singleWillingness_gaze_threshold = 0.10f;
        speedy_face_gaze_runing_gate = true;
        speedy_face_gaze_release_thres = 0.1f;

        speedy_face_distacne_elastic_threshold = 3000;
        normal_multiface_risk = true;
        normal_willness_risk = true;
        normal_face_position_threshold = 0.35f;
        normal_multiface_risk_v2 = false;

        normal_face_position_threshold = 0.35f;
        // The horizontal and vertical position thresholds for normal and nofeel default to -1.0,
        // while the matching speedy ones use 0.10.
        normal_face_hor_pos_threshold = -1.0f;
        normal_face_ver_pos_threshold = -1.0f;

        normal_gaze_threshold = 1.0f;
        normal_gaze_runing_gate = true;

        beautyFace = 0;
        speedy_select_face_use_roi = true;

        // The nofeel pose and position thresholds both start at 0.30, whereas
        // speedy_face_pose_threshold starts at 0.
        nofeel_face_pose_threshold = 0.30f;
        nofeel_face_hor_pos_threshold = -1.0f;
        nofeel_face_ver_pos_threshold = -1.0f;
        nofeel_face_position_threshold = 0.30f;
        speedy_force_detect = true;

        useScaleFace = false;
        needWakeupWillingness = false;
    }

    /**
     * Arguments are positional, and many neighbouring ones share a type, so swapping two still
     * compiles. Note that depth_cache_num comes before depth_distance_min, and
     * gaze_detect_distance_max comes last, unlike the field order. Fields not listed keep their
     * initializer or the Java default. tailoredParamsEnabled is therefore false here, and
     * checkValidity returns true for such a config.
     */
    public PelsafenQualityConfig(float pose_light, float pose_rectwidth, float pose_integrity, float pose_pitch, float pose_yaw, float pose_gaussian, float pose_motion,
                               float quality_min_quality, float stack_time, float min_iod, float max_iod, float blink_openness, float eye_openness, float eyeOcclusion,
                               float pose_pitchMin, float pose_yawMin, float quality_depth_min_quality, float ir_min_quality, int depth_cache_num, int depth_distance_min,
                               int depth_distance_max, int depth_distance_between_two_face, float frontal_face_angle_max, float center_diff_between_two_face, int detect_distance_max,
                               float detectSpeed, float depth_data_corruption_quality, float depth_cache_max_time, int tracking_interval, float eye_openness_v2,
                               int eye_openness_num, boolean scale_face, boolean ifHeadTrack, int gaze_detect_distance_max) {
        // Each parameter is copied to the field of the same name. No assignment reads another
        // field, so their order here has no effect.
        this.pose_light = pose_light;
        this.pose_rectwidth = pose_rectwidth;
        this.pose_integrity = pose_integrity;
        this.pose_pitch = pose_pitch;
        this.pose_yaw = pose_yaw;
        this.pose_gaussian = pose_gaussian;
        this.pose_motion = pose_motion;
        this.quality_min_quality = quality_min_quality;
        this.stack_time = stack_time;
        this.min_iod = min_iod;
        this.max_iod = max_iod;
        this.blink_openness = blink_openness;
        this.eye_openness = eye_openness;
        this.eyeOcclusion = eyeOcclusion;
        this.pose_pitchMin = pose_pitchMin;
        this.pose_yawMin = pose_yawMin;
        this.depth_cache_num = depth_cache_num;
        this.quality_depth_min_quality = quality_depth_min_quality;
        this.ir_min_quality = ir_min_quality;
        this.depth_distance_min = depth_distance_min;
        this.depth_distance_max = depth_distance_max;
        this.depth_distance_between_two_face = depth_distance_between_two_face;
        this.frontal_face_angle_max = frontal_face_angle_max;
        this.center_diff_between_two_face = center_diff_between_two_face;
        this.detect_distance_max = detect_distance_max;
        this.gaze_detect_distance_max = gaze_detect_distance_max;
        this.detectSpeed = detectSpeed;
        this.depth_data_corruption_quality = depth_data_corruption_quality;
        this.depth_cache_max_time = depth_cache_max_time;
        this.tracking_interval = tracking_interval;
        this.eye_openness_v2 = eye_openness_v2;
        this.eye_openness_num = eye_openness_num;
        this.scale_face = scale_face;
        this.ifHeadTrack = ifHeadTrack;
    }

    /**
     * @return 校验参数的有效性，success-true;failed-false。
     */
    public boolean checkValidity() {
        // When tailored params are off, the JSON is never read and the result is always true.
        if (tailoredParamsEnabled) {
            // TextUtils.isEmpty treats both null and the empty string as missing.
            if (TextUtils.isEmpty(algorithmJson)) {
                // A null or empty string returns false before any parsing, so no warning is logged
                // in this case.
                return false;
            }
            try {
                // This only requires the top-level text to parse as an object holding an
                // "algorithm" object; the contents of that object are not checked here. If parsing
                // yields null, the chained call throws, and the catch below turns that into false.
                JSONObject jo = JSON.parseObject(algorithmJson).getJSONObject("algorithm");
                // getJSONObject returns null when the key is absent. So text like {"other":1}
                // fails here without a log entry, while {"algorithm":{}} passes.
                if (jo == null) {
                    return false;
                }
            } catch (Throwable e) {
                // Malformed JSON ends up here. The error is logged as a warning and the config
                // counts as invalid instead of the exception propagating.
                PelsafenLog.w("Pelsafen", e);
                // Any Throwable from parsing or from the chained call ends here, including errors
                // that are not exceptions, so this method never throws.
                return false;
            }
        }
        // Reached either with tailored params off or after the JSON held an "algorithm" object.
        // The method stores nothing, so repeated calls on unchanged fields give the same result.
        return true;
    }

    /**
     * Object.clone copies every field by value. With only primitives and an immutable String, the
     * copy is independent of the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // The class implements Cloneable, so Object.clone does not throw here. The declared
        // exception still forces callers to catch or declare it, and they must cast the Object
        // result back to PelsafenQualityConfig.
        return super.clone();
    }

    /**
     * Copies the listed fields one by one. input must not be null, because the first read
     * dereferences it.
     */
    public PelsafenQualityConfig(PelsafenQualityConfig input) {
        // Every field declared above is assigned from input, so the result matches clone(). A
        // newly added field must be copied here as well, or the copy carries its initializer or
        // Java default instead.
        pose_light = input.pose_light;
        pose_rectwidth = input.pose_rectwidth;
        pose_integrity = input.pose_integrity;
        pose_pitch = input.pose_pitch;
        pose_yaw = input.pose_yaw;
        pose_gaussian = input.pose_gaussian;
        pose_motion = input.pose_motion;

        quality_min_quality = input.quality_min_quality;
        stack_time = input.stack_time;

        min_iod = input.min_iod;
        max_iod = input.max_iod;
        blink_openness = input.blink_openness;
        eye_openness = input.eye_openness;
        eyeOcclusion = input.eyeOcclusion;
        pose_pitchMin = input.pose_pitchMin;
        pose_yawMin = input.pose_yawMin;
        depth_cache_num = input.depth_cache_num;
        quality_depth_min_quality = input.quality_depth_min_quality;
        ir_min_quality = input.ir_min_quality;
        ir_cache_num = input.ir_cache_num;
        depth_distance_min = input.depth_distance_min;
        depth_distance_max = input.depth_distance_max;
        depth_distance_between_two_face = input.depth_distance_between_two_face;
        frontal_face_angle_max = input.frontal_face_angle_max;
        center_diff_between_two_face = input.center_diff_between_two_face;
        detect_distance_max = input.detect_distance_max;
        gaze_detect_distance_max = input.gaze_detect_distance_max;
        detectSpeed = input.detectSpeed;

        depth_data_corruption_quality = input.depth_data_corruption_quality;
        depth_cache_max_time = input.depth_cache_max_time;
        tracking_interval = input.tracking_interval;
        eye_openness_v2 = input.eye_openness_v2;
        eye_openness_num = input.eye_openness_num;
        scale_face = input.scale_face;
        ifHeadTrack = input.ifHeadTrack;

        fast_pass_quality_thr = input.fast_pass_quality_thr;
        ir_fast_pass_quality_thr = input.ir_fast_pass_quality_thr;
        stack_time_for_stage2 = input.stack_time_for_stage2;
        stack_time_for_stage3 = input.stack_time_for_stage3;
        tailoredParamsEnabled = input.tailoredParamsEnabled;
        algorithmJson = input.algorithmJson;
        clientAIEnlargeScale = input.clientAIEnlargeScale;
        uploadSingleWillingness = input.uploadSingleWillingness;

        useDepthRectAlign = input.useDepthRectAlign;
        uploadDepthWholeImg = input.uploadDepthWholeImg;

        fixNV12ToNV21 = input.fixNV12ToNV21;

        faceSelectorAlgVer = input.faceSelectorAlgVer;
        speedy_multi_risk_threshold = input.speedy_multi_risk_threshold;

        speedy_multiface_risk = input.speedy_multiface_risk;
        speedy_willness_risk = input.speedy_willness_risk;

        speedy_face_pose_threshold = input.speedy_face_pose_threshold;
        speedy_face_position_threshold = input.speedy_face_position_threshold;
        speedy_face_quality_threshold = input.speedy_face_quality_threshold;
        speedy_face_ver_pos_threshold = input.speedy_face_ver_pos_threshold;
        speedy_face_hor_pos_threshold = input.speedy_face_hor_pos_threshold;

        speedy_face_pose_elastic_threshold = input.speedy_face_pose_elastic_threshold;
        speedy_face_position_elastic_threshold = input.speedy_face_position_elastic_threshold;
        speedy_face_quality_elastic_threshold = input.speedy_face_quality_elastic_threshold;

        speedy_face_singleWillingness_gaze_threshold = input.speedy_face_singleWillingness_gaze_threshold;
        speedy_face_gaze_runing_gate = input.speedy_face_gaze_runing_gate;
        speedy_face_gaze_release_thres = input.speedy_face_gaze_release_thres;
        speedy_face_distacne_elastic_threshold = input.speedy_face_distacne_elastic_threshold;

        beautyFace = input.beautyFace;

        normal_multiface_risk_v2 = input.normal_multiface_risk_v2;
        normal_multiface_risk = input.normal_multiface_risk;
        normal_willness_risk = input.normal_willness_risk;
        normal_face_position_threshold = input.normal_face_position_threshold;
        normal_face_ver_pos_threshold = input.normal_face_ver_pos_threshold;
        normal_face_hor_pos_threshold = input.normal_face_hor_pos_threshold;
        speedy_select_face_use_roi = input.speedy_select_face_use_roi;

        normal_gaze_threshold = input.normal_gaze_threshold;
        normal_gaze_runing_gate = input.normal_gaze_runing_gate;

        nofeel_face_pose_threshold = input.nofeel_face_pose_threshold;
        nofeel_face_ver_pos_threshold = input.nofeel_face_ver_pos_threshold;
        nofeel_face_hor_pos_threshold = input.nofeel_face_hor_pos_threshold;
        nofeel_face_position_threshold = input.nofeel_face_position_threshold;
        speedy_force_detect = input.speedy_force_detect;

        useScaleFace = input.useScaleFace;
        needWakeupWillingness = input.needWakeupWillingness;
    }

    /**
     * The output omits algorithmJson and ir_cache_num, so two configs that differ only in those
     * fields print the same text.
     */
    @Override
    public String toString() {
        // Entries are appended in a fixed order that differs from the declaration order, starting
        // with stack_time. Separators vary: some labels lack the space after the comma and the
        // nofeel ones use " = ". Anything that splits this text on ", " and "=" must allow for
        // both forms.
        StringBuilder builder = new StringBuilder();
        // The labels are written by hand, so renaming a field does not update its label here.
        builder.append("PelsafenQualityConfig{")
                .append("stack_time=").append(stack_time)
                .append(", blink_openness=").append(blink_openness)
                .append(", eye_openness=").append(eye_openness)
                .append(", eye_openness_v2=").append(eye_openness_v2)
                .append(", eye_openness_num=").append(eye_openness_num)
                .append(", pose_pitch=").append(pose_pitch)
                .append(", pose_pitchMin=").append(pose_pitchMin)
                .append(", pose_yaw=").append(pose_yaw)
                .append(", pose_yawMin=").append(pose_yawMin)
                .append(", pose_gaussian=").append(pose_gaussian)
                .append(", pose_motion=").append(pose_motion)
                .append(", pose_rectwidth=").append(pose_rectwidth)
                .append(", pose_integrity=").append(pose_integrity)
                .append(", pose_light=").append(pose_light)
                .append(", min_iod=").append(min_iod)
                .append(", max_iod=").append(max_iod)
                .append(", quality_min_quality=").append(quality_min_quality)
                .append(", quality_depth_min_quality=").append(quality_depth_min_quality)
                .append(", ir_min_quality=").append(ir_min_quality)
                .append(", eyeOcclusion=").append(eyeOcclusion)
                .append(", depth_data_corruption_quality=").append(depth_data_corruption_quality)
                .append(", depth_distance_min=").append(depth_distance_min)
                .append(", depth_distance_max=").append(depth_distance_max)
                .append(", depth_distance_between_two_face=").append(depth_distance_between_two_face)
                .append(", frontal_face_angle_max=").append(frontal_face_angle_max)
                .append(", center_diff_between_two_face=").append(center_diff_between_two_face)
                .append(", detect_distance_max=").append(detect_distance_max)
                .append(", gaze_detect_distance_max=").append(gaze_detect_distance_max)
                .append(", depth_cache_num=").append(depth_cache_num)
                .append(", depth_cache_max_time=").append(depth_cache_max_time)
                .append(", tracking_interval=").append(tracking_interval)
                .append(", scale_face=").append(scale_face)
                .append(", ifHeadTrack=").append(ifHeadTrack)
                .append(", detectSpeed=").append(detectSpeed)
                .append(", fast_pass_quality_thr=").append(fast_pass_quality_thr)
                .append(", ir_fast_pass_quality_thr=").append(ir_fast_pass_quality_thr)
                .append(", stack_time_for_stage2=").append(stack_time_for_stage2)
                .append(", stack_time_for_stage3=").append(stack_time_for_stage3)
                .append(", tailoredParamsEnabled=").append(tailoredParamsEnabled)
                .append(", clientAIEnlargeScale=").append(clientAIEnlargeScale)
                .append(", uploadSingleWillingness=").append(uploadSingleWillingness)
                .append(", useDepthRectAlign=").append(useDepthRectAlign)
                .append(", uploadDepthWholeImg=").append(uploadDepthWholeImg)

                .append(", fixNV12ToNV21=").append(fixNV12ToNV21)
                .append(", faceSelectorAlgVer=").append(faceSelectorAlgVer)

                .append(", speedy_multi_risk_threshold=").append(speedy_multi_risk_threshold)
                .append(", speedy_multiface_risk=").append(speedy_multiface_risk)
                .append(", speedy_willness_risk=").append(speedy_willness_risk)
                .append(", speedy_face_pose_threshold=").append(speedy_face_pose_threshold)
                .append(", speedy_face_position_threshold=").append(speedy_face_position_threshold)
                .append(", speedy_face_quality_threshold=").append(speedy_face_quality_threshold)
                .append(", speedy_face_ver_pos_threshold=").append(speedy_face_ver_pos_threshold)
                .append(", speedy_face_hor_pos_threshold=").append(speedy_face_hor_pos_threshold)

                .append(", speedy_face_pose_elastic_threshold=").append(speedy_face_pose_elastic_threshold)
                .append(", speedy_face_position_elastic_threshold=").append(speedy_face_position_elastic_threshold)
                .append(", speedy_face_quality_elastic_threshold=").append(speedy_face_quality_elastic_threshold)

                .append(", speedy_face_singleWillingness_gaze_threshold=").append(speedy_face_singleWillingness_gaze_threshold)
                .append(", speedy_face_gaze_runing_gate=").append(speedy_face_gaze_runing_gate)
                .append(", speedy_face_gaze_release_thres=").append(speedy_face_gaze_release_thres)
                .append(",speedy_face_distacne_elastic_threshold=").append(speedy_face_distacne_elastic_threshold)

                .append(", normal_multiface_risk=").append(normal_multiface_risk)
                .append(", normal_willness_risk=").append(normal_willness_risk)
                .append(", normal_multiface_risk_v2=").append(normal_multiface_risk_v2)
                .append(", normal_face_position_threshold=").append(normal_face_position_threshold)
                .append(", normal_face_ver_pos_threshold=").append(normal_face_ver_pos_threshold)
                .append(", normal_face_hor_pos_threshold=").append(normal_face_hor_pos_threshold)


                .append(", speedy_select_face_use_roi=").append(speedy_select_face_use_roi)


                .append(",normal_gaze_threshold=").append(normal_gaze_threshold)
                .append(",normal_gaze_runing_gate=").append(normal_gaze_runing_gate)

                .append(",needWakeupWillingness=").append(needWakeupWillingness)

                .append(", nofeel_face_pose_threshold = ").append(nofeel_face_pose_threshold)
                .append(", nofeel_face_position_threshold = ").append(nofeel_face_position_threshold)
                .append(", nofeel_face_hor_pos_threshold = ").append(nofeel_face_hor_pos_threshold)
                .append(", normal_face_ver_pos_threshold = ").append(normal_face_ver_pos_threshold)
                .append(", speedy_force_detect=").append(speedy_force_detect)
                .append(", useScaleFace=").append(useScaleFace)

                .append(", beautyFace=").append(beautyFace)
                .append('}');
        // Each call builds a new String from the current field values, so the text reflects only
        // the state at the moment of the call.
        return builder.toString();
    }
}
