/*
 * Names the configuration sections and keys used by the face-scanning component, and reads their
 * values through one shared object. Every read asks BioServiceManager for the registered
 * ConfigService at the moment of the call and hands it the section, key and default. When no
 * ConfigService is registered, the caller's default comes back instead, or an empty map for
 * whole-section reads. Nothing is cached, so no set-up call is needed first, and each read
 * reflects whichever service is registered at that time. The named boolean and int helpers each
 * fix one section, one key and one default, so callers get plain values without handling generics.
 */
package com.alipay.iot.scanfaceservice.api.zface.services;

import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Packaging metadata for the framework that loads this class; the bundle and export names must
 * match how the component is packaged.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
public class BizConfig {

    public static final String TAG = "BizConfig";

    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares this one object.
     */
    private static BizConfig sInstance = new BizConfig();

    /**
     * The TYPE_* values are section names passed as the first argument of getConfig. The KEY_*
     * values are looked up inside a section.
     */
    public static final String TYPE_ALG = "alg";
    public static final String TYPE_CAMERA = "camera";
    public static final String TYPE_CAPTURE = "capture";
    public static final String TYPE_ABTEST = "abtest";
    public static final String TYPE_BUSINESS = "business";
    /**
     * Its prefix differs from the TYPE_* names beside it, so a search for TYPE_ alone does not
     * find the "faceTips" name.
     */
    public static final String CONFIG_TYPE_PRE_FACE_TIPS = "faceTips";
    public static final String TYPE_FACEID_RISK = "faceIdRisk";
    public static final String TYPE_REFLUX = "reflux";
    public static final String TYPE_FEATURE = "feature";
    public static final String TYPE_NETWORK = "network";
    public static final String TYPE_FACE_SEARCH = "faceSearch";

    /**
     * Nothing in this class binds a key to a section. The prefix of a KEY_* name is only a label,
     * and the section used is whatever the caller passes with the key.
     */
    public static final String KEY_FACE_TIPS_BOTTOM_PROTECT_PROTOCOL = "bottom_protect_protocol";
    public static final String KEY_FACE_TIPS_KEYBOARD_0_CONFIRM_TEXT = "confirmText_keyboard0";
    public static final String KEY_FACE_TIPS_TOPTIP_KEYBOARD_0 = "topTip_keyboard0";
    public static final String KEY_FACE_TIPS_TOPTIP_KEYBOARD_0_AUTH = "topTip_keyboard0_auth";

    /**
     * Inside this class the alg section is read with KEY_ERROR_DETECTION, KEY_NETWORK_DOWNGRADE
     * and the literal "useSearchFirst". None of these carry the KEY_ALG_ prefix, so the prefix
     * alone does not show which keys are looked up there.
     */
    public static final String KEY_ALG_AUTO_CONFIRM_FROM_CLIENT = "autoConfirmFromClient";
    public static final String KEY_ALG_EYE_OPENNESS = "eye_openness";
    public static final String KEY_ALG_EYE_OPENNESS_V2 = "eye_openness_v2";
    public static final String KEY_ALG_BLINK_OPENNESS = "blink_openness";
    public static final String KEY_ALG_EYE_OPENNESS_NUM = "eye_openness_num";
    /**
     * Lookups match on this exact string, so its spelling cannot change unless the configuration
     * that supplies it changes too. The same holds for the other keys with unusual spellings.
     */
    public static final String KEY_ALG_SPEED_FACE_DISTANCE_ELASTIC_THRESHOLD = "speedy_face_distacne_elastic_threshold";
    public static final String KEY_ALG_SPEED_FACE_GAZE_RELEASE_THRES = "speedy_face_gaze_release_thres";
    public static final String KEY_ALG_SPEED_FACE_GAZE_RUNING_GATE = "speedy_face_gaze_runing_gate";
    public static final String KEY_ALG_SPEED_FACE_HOR_POS_THR = "speedy_face_hor_pos_threshold";
    public static final String KEY_ALG_SPEED_FACE_POSE_ELASTIC_THR = "speedy_face_pose_elastic_threshold";
    public static final String KEY_ALG_SPEED_FACE_POSE_THR = "speedy_face_pose_threshold";
    public static final String KEY_ALG_SPEED_FACE_POSITION_ELASTIC_THR = "speedy_face_position_elastic_threshold";
    public static final String KEY_ALG_SPEED_FACE_POSITION_THR = "speedy_face_position_threshold";
    public static final String KEY_ALG_SPEED_FACE_QUALITY_ELASTIC_THR = "speedy_face_quality_elastic_threshold";
    public static final String KEY_ALG_SPEED_FACE_QUALITY_THR = "speedy_face_quality_threshold";
    public static final String KEY_ALG_SPEED_FACE_SINGLEWILLINGNESS_GAZE_THR = "speedy_face_singleWillingness_gaze_threshold";
    public static final String KEY_ALG_SPEED_FACE_VER_POS_THR = "speedy_face_ver_pos_threshold";
    public static final String KEY_ALG_SPEED_FORCE_DETECT = "speedy_force_detect";
    public static final String KEY_ALG_SPEED_MULTIFACE_RISK = "speedy_multiface_risk";
    public static final String KEY_ALG_SPEED_MULTI_RISK_THR = "speedy_multi_risk_threshold";
    /**
     * Holds the same string as KEY_ALG_SPEED_MULTI_RISK_THR, so both constants read the same
     * entry. Changing one value without the other would split them.
     */
    public static final String KEY_ALG_speedy_multi_risk_threshold = "speedy_multi_risk_threshold";
    public static final String KEY_ALG_SPEED_SELECT_FACE_USE_ROI = "speedy_select_face_use_roi";
    public static final String KEY_ALG_SPEED_WILLNESS_RISK = "speedy_willness_risk";
    public static final String KEY_ALG_SPIDER_THRESHOLD = "spiderThreshold";
    public static final String KEY_ALG_FIREFLY_THRESHOLD = "fireflyThreshold";
    public static final String KEY_ALG_DRAGONFLY_MAX = "dragonflyMax";
    public static final String KEY_ALG_DRAGONFLY_MIN = "dragonflyMin";
    public static final String KEY_ALG_GEMINI_MAX = "geminiMax";
    public static final String KEY_ALG_GEMINI_MIN = "geminiMin";
    public static final String KEY_ALG_STACK_TIME = "stack_time";
    public static final String KEY_ALG_STACK_TIME_FOR_STAGE3 = "stack_time_for_stage3";
    public static final String KEY_ALG_STACK_TIME_FOR_STAGE2 = "stack_time_for_stage2";
    public static final String KEY_ALG_MAX_LIVENESS_NUM = "max_liveness_num";
    public static final String KEY_ALG_IGNORE_DEFAULT_DRAGONFLY = "ignoreDefaultDragonfly";
    public static final String KEY_ALG_SCALE_FACE = "scale_face";
    public static final String KEY_ALG_DETECT_DISTANCE_MAX = "detect_distance_max";
    /**
     * The misspellings in the constant name do not appear in its string. Search by
     * "depth_data_corruption_quality" to find where this value is supplied.
     */
    public static final String KEY_ALG_QULITY_DEPTH_CORRUPTION_QUALIITY = "depth_data_corruption_quality";
    public static final String KEY_ALG_FAST_PASS_QUALITY_THR = "fast_pass_quality_thr";
    public static final String KEY_ALG_POSE_YAW = "pose_yaw";
    public static final String KEY_ALG_POSE_PITCH = "pose_pitch";
    public static final String KEY_ALG_POSE_YAW_MIN = "pose_yawMin";
    public static final String KEY_ALG_POSE_PITCH_MIN = "pose_pitchMin";
    public static final String KEY_ALG_POSE_GAUSSIAN = "pose_gaussian";
    public static final String KEY_ALG_POSE_MOTION = "pose_motion";
    public static final String KEY_ALG_POSE_INTEGRITY = "pose_integrity";
    public static final String KEY_ALG_POSE_LIGHT = "pose_light";
    public static final String KEY_ALG_POSE_RECT_WIDTH = "pose_rectwidth";
    public static final String KEY_ALG_USE_SCALE_FACE = "useScaleFace";
    public static final String KEY_ALG_MIN_IOD = "min_iod";
    public static final String KEY_ALG_MAX_IOD = "max_iod";
    public static final String KEY_ALG_NORMAL_MULTIFACE_RISK = "normal_multiface_risk";
    public static final String KEY_ALG_NORMAL_MULTIFACE_RISK_V2 = "normal_multiface_risk_v2";
    public static final String KEY_ALG_NORMAL_WILLNESS_RISK = "normal_willness_risk";
    public static final String KEY_ALG_NORMAL_GAZE_THRESHOLD = "normal_gaze_threshold";
    public static final String KEY_ALG_QUALITY_MIN_QUALITY = "quality_min_quality";
    public static final String KEY_ALG_QUALITY_DEPTH_MIN_QUALITY = "quality_depth_min_quality";
    public static final String KEY_ALG_IR_MIN_QUALITY = "ir_min_quality";
    public static final String KEY_ALG_IR_FAST_PASS_QUALITY_THR = "ir_fast_pass_quality_thr";
    public static final String KEY_ALG_AVATAR_SECURE_MASK_SWITCH = "avatar_secure_mask_switch";
    public static final String KEY_ALG_AVATAR_SECURE_MASK_ALPHA = "avatar_secure_mask_alpha";
    public static final String KEY_ALG_DOWN_GRADE = "down_grade";
    public static final String KEY_ALG_NORMAL_GAZE_RUNING_GATE = "normal_gaze_runing_gate";
    public static final String KEY_ALG_DEPTH_DISTANCE_MIN = "depth_distance_min";
    public static final String KEY_ALG_DEPTH_DISTANCE_MAX = "depth_distance_max";
    public static final String KEY_ALG_DEPTH_DISTANCE_BETWEEN_TWO_FACE = "depth_distance_between_two_face";
    public static final String KEY_ALG_DEPTH_CACHE_MAX_TIME = "depth_cache_max_time";
    public static final String KEY_ALG_DEPTH_CACHE_NUM = "depth_cache_num";
    public static final String KEY_ALG_NOFEEL_FACE_POSE_THR = "nofeel_face_pose_threshold";
    public static final String KEY_ALG_NOFEEL_FACE_POSITION_THR = "nofeel_face_position_threshold";
    public static final String KEY_ALG_NORMAL_FACE_POSITION_THR = "normal_face_position_threshold";
    public static final String KEY_ALG_CENTER_DIFF_BETWEEN_TWO_FACE = "center_diff_between_two_face";
    public static final String KEY_ALG_NOFEEL_FACE_HOR_POS_THR = "nofeel_face_hor_pos_threshold";
    public static final String KEY_ALG_NOFEEL_FACE_VER_POS_THR = "nofeel_face_ver_pos_threshold";
    public static final String KEY_ALG_FRONTAL_FACE_ANGLE_MAX = "frontal_face_angle_max";
    public static final String KEY_ALG_NORMAL_FACE_HOR_POS_THR = "normal_face_hor_pos_threshold";
    public static final String KEY_ALG_NORMAL_FACE_VER_POS_THR = "normal_face_ver_pos_threshold";
    public static final String KEY_ALG_GAZE_DETECT_DISTANCE_MAX = "gaze_detect_distance_max";
    public static final String KEY_ALG_EYE_OCCLUSION = "eyeOcclusion";
    public static final String KEY_ALG_RUNTIME_3D_DOWNGRADE = "runtime3DDowngrade";
    public static final String KEY_ALG_LIVENESS_COMBINATION = "liveness_combination";
    public static final String KEY_ALG_USE_GPU = "useGPU";
    public static final String KEY_ALG_gpuMask = "gpuMask";
    public static final String KEY_ALG_FEATURE_PARALLEL_EXTRACT = "parallelExtractFeature";
    public static final String KEY_ALG_FEATURE_EXTRACTOR_COMBINATION = "featureExtractorCombination";
    /**
     * The string is only "capacity", without the task-flow wording of the constant name. Searching
     * for the string will also turn up unrelated uses, so search by the constant name to find its
     * readers.
     */
    public static final String KEY_ALG_TASK_FLOW_CAPACITY = "capacity";
    /**
     * The string is "usePipeline", without the speedy prefix of the constant name. Searches by the
     * constant's wording will not match the key as stored.
     */
    public static final String KEY_ALG_speedy_usePipeline = "usePipeline";
    public static final String KEY_ALG_livenessElastic = "livenessElastic";
    public static final String KEY_ALG_tailoredParamsEnabled = "tailoredParamsEnabled";
    public static final String KEY_ALG_tailoredParams = "tailoredParams";
    public static final String KEY_ALG_LOCAL_WILL_REUPLOAD_TIMES = "reuploadTimes";
    public static final String KEY_ALG_LOCAL_WILL_FIRST_DETECTED_OFFSETS = "firstDetectedOffsetMs";
    public static final String KEY_ALG_LOCAL_WILL_CAPTURE_TIME_LENGTH = "captureTimeLengthMs";
    public static final String KEY_ALG_AVATAR_LINES_WIDTH = "avatar_with_lines_width";
    public static final String KEY_ALG_PROCESS_MODE_TYPE = "process_mode_type";
    public static final String KEY_ALG_AVATAR_LINES_SWITCH = "avatar_with_lines_switch";
    public static final String KEY_ALG_AVATAR_LINES_NUMBER = "avatar_with_lines_number";
    public static final String KEY_ALG_BAT_LIVENESS_THRESHOLD = "batLivenessThreshold";
    public static final String KEY_ALG_clientAIEnlargeScale = "clientAIEnlargeScale";
    public static final String KEY_ALG_algCustomInfo = "algCustomInfo";
    public static final String KEY_ALG_beautyFace = "beautyFace";
    public static final String KEY_ALG_earlyAE = "earlyAE";
    public static final String KEY_ALG_faceSelectorAlgVer = "faceSelectorAlgVer";
    public static final String KEY_ALG_useDepthRectAlign = "useDepthRectAlign";
    public static final String KEY_ALG_needPassByCustomerFlow = "needPassByCustomerFlow";
    public static final String KEY_ALG_needCustomerFlow = "needCustomerFlow";
    public static final String KEY_ALG_uploadSingleWillingness = "uploadSingleWillingness";
    public static final String KEY_ALG_uploadDepthWholeImg = "uploadDepthWholeImg";


    /**
     * Capture keys begin here. Inside this class the capture section is read only by
     * needDisplayAvatar and needReflowClickButtonFace.
     */
    public static final String KEY_CAPTURE_UI_MODE = "uiMode";
    public static final String KEY_CAPTURE_HYPERTEXT = "captureHyperText";
    public static final String KEY_CAPTURE_PROTOCOL_URL = "captureProtocolUrl";
    public static final String KEY_CAPTURE_BUTTON_TEXT = "captureButtonText";
    public static final String KEY_CAPTURE_SOUND = "captureSound";
    public static final String KEY_CAPTURE_DISTINGUISH_SOUND = "captureDistinguishSound";
    public static final String KEY_CAPTURE_DISTINGUISH_TEXT = "captureDistinguishText";
    public static final String KEY_CAPTURE_AUTO_CONFIRM_FROM_SERVER = "autoConfirmFromServer";
    public static final String KEY_CAPTURE_IS_SILENT_AUTH = "isSilentAuth";
    public static final String KEY_CAPTURE_NEED_REQUEST_FTOKEN = "need_request_ftoken";
    public static final String KEY_CAPTURE_FRAME_TYPES = "frameTypes";
    public static final String KEY_CAPTURE_CONFIRM_TIME = "confirm_time";
    public static final String KEY_CAPTURE_CONFIRM_MONITOR = "confirm_monitor";
    public static final String KEY_CAPTURE_OFFFTOKEN = "offFtoken";
    /**
     * This constant sits among the capture keys but has no KEY_ prefix, so a search for
     * KEY_CAPTURE_ misses it.
     */
    public static final String UPLOAD_MONITOR_PIC = "uploadMonitorPic";
    public static final String KEY_CAPTURE_CACHE_BLOB = "cache_blob";
    /**
     * The constant name and its string differ. Search by the string "garfie_timeout" when tracing
     * where this setting comes from.
     */
    public static final String KEY_CAPTURE_GAIFIE_TIMEOUT = "garfie_timeout";
    public static final String KEY_CAPTURE_DEPTH_DAMAGE_DURATION = "depth_damage_duration";
    public static final String KEY_CAPTURE_REFLOW_CLICK_BUTTON_FACE = "reflow_click_button_face";
    public static final String KEY_CAPTURE_CUBE_RENDER_INPUT4_LAYOUT = "cube_render_input4_layout";
    /**
     * The constant says CONFRIM while the string says "confirm". Lookups match the string, so the
     * misspelled name can be renamed without affecting configuration.
     */
    public static final String KEY_CAPTURE_CUBE_RENDER_CONFRIM_LAYOUT = "cube_render_confirm_layout";
    public static final String KEY_CAPTURE_INPUT_TIME = "input_time";
    public static final String KEY_CAPTURE_UPLOAD_TIME = "upload_time";
    /**
     * The name says GAPTURE but the string is "capture_time". Search by the string when tracing
     * this setting.
     */
    public static final String KEY_CAPTURE_GAPTURE_TIME = "capture_time";
    public static final String KEY_CAPTURE_VERIFY_IN_PAGE0 = "verify_in_page0";
    /**
     * This is not the same key as KEY_ALG_DOWN_GRADE ("down_grade"). The capture value carries a
     * "_depth" suffix.
     */
    public static final String KEY_CAPTURE_DOWN_GRADE = "down_grade_depth";

    /**
     * These three keys carry no section prefix in their names, so the section for each is decided
     * only where it is read.
     */
    public static final String KEY_FACE_FAIL = "faceFail";
    public static final String KEY_PRE_ZIMID_INTERVAL = "pre_zimid_interval";
    public static final String KEY_BIZ_BLOB_PACK_DELAYED = "enableBlobPackDelayed";

    public static final String KEY_NETWORK_UPLOAD_COMPRESS_RATE = "upload_compress_rate";
    public static final String KEY_NETWORK_DOWNGRADE = "useNetworkDowngrade";
    public static final String KEY_NETWORK_UPLOAD_IMAGE_TYPE = "uploadImageType";
    public static final String KEY_NETWORK_LOG_LEVEL = "log_level";
    public static final String KEY_NETWORK_COLLECTION = "collection";
    public static final String KEY_NETWORK_DESIRED_WIDTH = "desiredWidth";
    /**
     * This is listed with the network keys but named without KEY_NETWORK_, so a prefix search for
     * network keys skips it.
     */
    public static final String KEY_QUICK_UPLOAD = "enableQuickUpload";

    public static final String KEY_IDLE_UPLOAD = "idleUpload";

    public static final String KEY_PAGE_TO_DIALOG = "page_to_dialog";
    /**
     * All three server-unreachable keys use the spelling "colling" in both name and string.
     * Configuration must use that exact spelling for these lookups to match.
     */
    public static final String KEY_SERVER_UNREACH_COLLING_SWITCH = "server_unreach_colling_switch";
    public static final String KEY_SERVER_UNREACH_COLLING_THRESHOLD = "server_unreach_colling_threshold";
    public static final String KEY_SERVER_UNREACH_COLLING_TIMEOUT = "server_unreach_colling_timeout";

    /**
     * The reflux keys repeat one pattern for each of the detect, liveness and feature phases. Each
     * phase has a mode key, a need-reflux switch, and one switch each for ir, rgb and depth, which
     * makes fifteen phase keys, followed by a single percentage key.
     */
    public static final String KEY_REFLUX_DETECT_PHASE_REFLUX_MODE = "detect_phase_reflux_mode";
    public static final String KEY_REFLUX_DETECT_PHASE_NEED_REFLUX = "detect_phase_need_reflux";
    public static final String KEY_REFLUX_DETECT_PHASE_NEED_IR = "detect_phase_need_ir";
    public static final String KEY_REFLUX_DETECT_PHASE_NEED_RGB = "detect_phase_need_rgb";
    public static final String KEY_REFLUX_DETECT_PHASE_NEED_DEPTH = "detect_phase_need_depth";
    public static final String KEY_REFLUX_LIVENESS_PHASE_REFLUX_MODE = "liveness_phase_reflux_mode";
    public static final String KEY_REFLUX_LIVENESS_PHASE_NEED_REFLUX = "liveness_phase_need_reflux";
    public static final String KEY_REFLUX_LIVENESS_PHASE_NEED_IR = "liveness_phase_need_ir";
    public static final String KEY_REFLUX_LIVENESS_PHASE_NEED_RGB = "liveness_phase_need_rgb";
    public static final String KEY_REFLUX_LIVENESS_PHASE_NEED_DEPTH = "liveness_phase_need_depth";
    public static final String KEY_REFLUX_FEATURE_PHASE_REFLUX_MODE = "feature_phase_reflux_mode";
    public static final String KEY_REFLUX_FEATURE_PHASE_NEED_REFLUX = "feature_phase_need_reflux";
    public static final String KEY_REFLUX_FEATURE_PHASE_NEED_IR = "feature_phase_need_ir";
    public static final String KEY_REFLUX_FEATURE_PHASE_NEED_RGB = "feature_phase_need_rgb";
    public static final String KEY_REFLUX_FEATURE_PHASE_NEED_DEPTH = "feature_phase_need_depth";
    public static final String KEY_REFLUX_ALL_RAW_IMAGES_REFLUX_PERCENTAGE = "all_raw_images_reflux_percentage";

    public static final String KEY_FACEID_RISK_TIMEOUT = "faceid_risk_timeout";
    /**
     * Unlike its neighbours, the string "risk_threshold" has no faceid prefix, even though the
     * constant is named as a face-id risk key.
     */
    public static final String KEY_FACEID_RISK_THRESHOLD = "risk_threshold";
    public static final String KEY_FACEID_RISK_OPEN = "is_faceid_risk_open";
    public static final String KEY_FACEID_THRESHOLD = "faceid_threshold";
    public static final String KEY_FACEID_MAX_THRESHOLD = "faceid_max_threshold";
    public static final String KEY_FACEID_MAX_SWITCH = "faceid_max_switch";
    public static final String KEY_FACEID_MAX_TIMEOUT = "faceid_max_timeout";

    /**
     * The abtest key is just "tag".
     */
    public static final String KEY_ABTEST_TAG = "tag";
    public static final String KEY_FACE_SEARCH_MODE = "searchMode";
    /**
     * The constant says SUSPECTED while its string is "securityLowLevel". That is a different key
     * from "securityLevel" a few lines below, so the two must not be confused when editing
     * configuration.
     */
    public static final String KEY_FACE_SEARCH_SUSPECTED_SECURITY_LEVEL = "securityLowLevel";
    public static final String KEY_FACE_SEARCH_TOP_N = "topN";
    public static final String KEY_FACE_SEARCH_DELTA_T = "deltaT";
    public static final String KEY_FACE_SEARCH_SECURITY_LEVEL = "securityLevel";
    public static final String KEY_FACE_SEARCH_BYPASS = "bypass";
    public static final String KEY_ENABLE_DTX = "enableDtx";
    public static final String KEY_INPUT_PRIVATE = "input_private";
    public static final String KEY_ERROR_DETECTION = "errorDetection";

    public static final String KEY_LIVENESS_BY_THREADS = "enableLivenessByThreads";

    public static final String KEY_ENABLE_LITE_DETECTION = "enableLiteDetection";
    public static final String KEY_LADYBIRD_NEED_WAKEUP_WILLINGNESS = "needWakeupWillingness";
    public static final String KEY_AUTOMATION_TEST = "automationTest";
    public static final String KEY_PARALLEL_BLOB = "enableParallelBlob";
    public static final String KEY_BUSINESS_PERF_STAT_COLLECTION = "statCollection";

    //是否生成pay离线Token
    public static final String KEY_BUSINESS_GENERATE_PAY_OFFLINE_FTOKEN = "generatePayOfflineFtoken";

    /**
     * Note the capital T in "FToken" here and in the next key, while the pay key above spells
     * "Ftoken". Each string must be matched with its own casing.
     */
    public static final String KEY_BUSINESS_FORBID_GENERATE_OFFLINE_FTOKEN = "forbidGenerateOfflineFToken";
    public static final String KEY_BUSINESS_IGNORE_OFFLINE_FTOKEN_FAILED = "ignoreOfflineFTokenFailed";

    //性能优化配置
    public static final String KEY_BUSINESS_PERF_LEVEL = "perfLevel";
    /**
     * This fps key sits beside KEY_BUSINESS_PERF_LEVEL, but isPerfOptEnable reads only perfLevel
     * and perfOpt, not this key.
     */
    public static final String KEY_BUSINESS_PERF_LEVEL_DETECTION_FPS = "perfLevelDetectionFps";
    public static final String KEY_BUSINESS_UNCERTAIN_VERIFY = "uncertainVerify";

    //Assist配置
    public static final String KEY_ASSIST_ACCOUNT_MULTI = "assistAccountMulti";
    public static final String KEY_ASSIST_ACCOUNT_QRCODE = "assistAccountQRcode";
    public static final String KEY_ASSIST_PEOPLE_4 = "assistPeople4";
    public static final String KEY_ASSIST_PEOPLE_11 = "assistPeople11";
    public static final String KEY_ASSIST_PEOPLE_0 = "assistPeople0";
    public static final String KEY_ASSIST_ACCOUNT_AUTH = "assistAccountAuth";
    public static final String KEY_ASSIST_ADS = "assistAds";

    //是否需要修改assist0方案
    public static final String KEY_BUSINESS_NEED_CHANGE_ASSIST0 = "needChangeAssist0";
    public static final String KEY_BUSINESS_ENABLENEWBLUR = "enableNewBlur";

    public static final String KEY_LIVENESSTBBTHREADNUM = "livenessTbbThreadNum";

    //优先多人核身
    public static final String KEY_PRIORITY_ACCOUNT_MULTI = "priorityAccountMulti";

    //增强校验
    public static final String KEY_BUSINESS_ENHANCED_VERIFICATION = "enhancedVerification";

    public static final String KEY_BUSINESS_NEW_ARCH_SWITCH = "newArchSwitch";

    /**
     * The constructor is private, so the eagerly built sInstance stays the only BizConfig.
     */
    private BizConfig() {
    }

    /**
     * This is the only way to get an instance, because the constructor is private.
     */
    public static BizConfig getInstance() {
        // No locking is needed here. The field is set once during class initialisation, and the
        // JVM completes that before any caller can use the class.
        return sInstance;
    }

    /**
     * Defaults to -10 when the key "perfOptThreadPriority" is absent from the business section or
     * no ConfigService is registered.
     */
    public int getPerfOptThreadPriority() {
        // getInstance() returns this same object, since only one BizConfig exists, so this is
        // equivalent to calling getConfig on this. Passing -10 fixes T as Integer, which is
        // unboxed to int on return.
        return getInstance().getConfig(TYPE_BUSINESS, "perfOptThreadPriority",
                -10);
    }

    /**
     * Defaults to -10 in the same way. isRocketAlgPriorityEnable is a separate switch and is not
     * consulted here.
     */
    public int getRocketAlgPriority() {
        // The key "rocketAlgPriorityValue" is a literal rather than one of the constants above.
        // For example, with no ConfigService registered this returns -10.
        return getInstance().getConfig(TYPE_BUSINESS, "rocketAlgPriorityValue", -10);
    }

    /**
     * Goes through getConfig, so the false default is also used when no ConfigService is
     * registered.
     */
    public boolean isDtxOpen() {
        // getConfig is reached only when BioServiceManager.getInstance() yields an object, and
        // getConfig then calls getInstance() again for the service lookup.
        BioServiceManager bioServiceManager = BioServiceManager.getInstance();
        if (bioServiceManager != null) {
            // The dtx switch is read from the faceSearch section, not from business.
            return getConfig(TYPE_FACE_SEARCH, KEY_ENABLE_DTX, false);
        }
        // This is reached only when BioServiceManager.getInstance() returned null.
        return false;
    }

    /**
     * 获取配置
     */
    @SuppressWarnings("unchecked")
    public <T> T getConfig(String section, String key, T defaultValue) {
        // The ConfigService is fetched afresh on every call and none is held between calls. A
        // service registered after this class loaded is therefore used from its first lookup
        // onward.
        ConfigService configService = BioServiceManager.getInstance().getBioService(ConfigService.class);
        // A missing service is the case that yields defaultValue. For example, getConfig(TYPE_ALG,
        // KEY_ERROR_DETECTION, false) with no service registered returns false.
        if (configService != null) {
            // The type of defaultValue fixes T. Passing -10 makes T Integer, and passing false
            // makes it Boolean, which is how the helpers get plain int and boolean results.
            return configService.getConfig(section, key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Any perfLevel of 1 or more turns this on. A negative perfLevel, like a missing one, leaves
     * it off unless perfOpt is true.
     */
    public boolean isPerfOptEnable() {
        // The check short-circuits, so perfLevel is read only when "perfOpt" is false. For
        // example, perfOpt=false with perfLevel=2 gives true, and perfOpt=false with perfLevel=0
        // gives false. A missing perfLevel counts as 0.
        return getInstance().getConfig(TYPE_BUSINESS, "perfOpt", false) || getInstance().getConfig(TYPE_BUSINESS, KEY_BUSINESS_PERF_LEVEL, 0) >= 1;
    }

    public boolean isRocketAlgPriorityEnable() {
        // This switch is on by default and stays on unless the business section sets it to false.
        return getInstance().getConfig(TYPE_BUSINESS, "rocketAlgPriority", true);
    }

    public boolean needIgnoreSearchResult() {
        // Reads "ignoreResult" from the faceSearch section and defaults to false.
        return getInstance().getConfig(TYPE_FACE_SEARCH, "ignoreResult", false);
    }

    /**
     * Returns false on every call without reading any section, so no configuration value changes
     * its result.
     */
    public boolean needCacheBlobRequest() {
        return false;
    }

    public boolean useErrorDetection() {
        // Reads the errorDetection key from the alg section.
        return getInstance().getConfig(TYPE_ALG, KEY_ERROR_DETECTION, false);
    }


    /**
     * 获取配置
     */
    @SuppressWarnings("unchecked")
    public <T> T getConfigFromHeartBeatConfig(String section, String key, T defaultValue) {
        // This lookup matches getConfig except that true is passed as a fourth argument to
        // ConfigService.getConfig. What that flag selects is up to the service. The fallback to
        // defaultValue when no service is registered is the same.
        ConfigService configService = BioServiceManager.getInstance().getBioService(ConfigService.class);
        if (configService != null) {
            return configService.getConfig(section, key, defaultValue, true);
        }
        return defaultValue;
    }

    /**
     * 获取整个组的配置
     */
    public Map<String, Object> getConfigGroup(String configType) {
        // The result starts as an empty HashMap, so with no service registered, callers get an
        // empty map rather than null.
        Map<String, Object> result = new HashMap<>();
        ConfigService configService = BioServiceManager.getInstance().getBioService(ConfigService.class);
        if (configService != null) {
            // When a service exists, whatever it returns replaces the empty map and is handed back
            // as is, with no copy made here.
            result = configService.getConfigGroup(configType);
        }
        return result;
    }

    /**
     * 获取整个组的配置
     */
    @SuppressWarnings("unchecked")
    public <T> T getGroupConfig(String s, T defaultValue) {
        // Unlike getConfigGroup, this whole-section read falls back to the caller's defaultValue,
        // typed by it, when no ConfigService is registered.
        ConfigService configService = BioServiceManager.getInstance().getBioService(ConfigService.class);
        if (configService != null) {
            return configService.getConfigGroup(s, defaultValue);
        }
        return defaultValue;
    }

    public boolean needIdleUpload() {
        // This goes through getConfig, so the true default is used when no ConfigService is
        // registered. It reads from the network section.
        return getInstance().getConfig(TYPE_NETWORK, KEY_IDLE_UPLOAD, true);
    }

    public boolean needDisplayAvatar() {
        // The avatar is shown by default and hidden only when the capture section sets
        // "display_avatar" to false.
        return getInstance().getConfig(TYPE_CAPTURE, "display_avatar", true);
    }

    public boolean useNetworkDowngrade() {
        // The key constant is grouped with the network keys, but the lookup is made in the alg
        // section. A value placed under network is not seen here.
        return getInstance().getConfig(TYPE_ALG, KEY_NETWORK_DOWNGRADE, false);
    }

    public boolean needReflowClickButtonFace() {
        // Like isDtxOpen, this goes through getConfig. It reads the capture section and defaults
        // to false.
        BioServiceManager bioServiceManager = BioServiceManager.getInstance();
        // A null BioServiceManager gives false without reaching getConfig.
        if (bioServiceManager != null) {
            return getConfig(TYPE_CAPTURE, KEY_CAPTURE_REFLOW_CLICK_BUTTON_FACE, false);
        }
        return false;
    }

    public boolean useNoFaceFail() {
        // Reads "noFaceFail" from the business section and defaults to false.
        return getInstance().getConfig(TYPE_BUSINESS, "noFaceFail", false);
    }

    public boolean useSearchFirst() {
        // Reads "useSearchFirst" from the alg section and defaults to false.
        return getInstance().getConfig(TYPE_ALG, "useSearchFirst", false);
    }

    /**
     * 获取整个组的配置
     */
    @SuppressWarnings("unchecked")
    public <T> T getGroupConfig(String s, T defaultValue, boolean inForeground) {
        // inForeground is forwarded unchanged to the service, and this class does not interpret
        // it. The fallback is defaultValue, as in the two-argument form.
        ConfigService configService = BioServiceManager.getInstance().getBioService(ConfigService.class);
        if (configService != null) {
            return configService.getConfigGroup(s, defaultValue, inForeground);
        }
        return defaultValue;
    }

    /**
     * 获取整个组的配置
     */
    public Map<String, Object> getConfigGroup(String s, boolean inForeground) {
        // The same empty-map fallback applies as in the one-argument getConfigGroup, with
        // inForeground forwarded to the service.
        Map<String, Object> result = new HashMap<>();
        ConfigService configService = BioServiceManager.getInstance().getBioService(ConfigService.class);
        if (configService != null) {
            result = configService.getConfigGroup(s, inForeground);
        }
        return result;
    }

}
