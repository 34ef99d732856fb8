/*
 * Defines the shared vocabulary for callers of the face-capture and payment API. It holds string
 * keys that name service, merchant, certificate, UI, algorithm, task-flow and camera settings,
 * plus nested holder classes that list the values those settings take. Nothing here holds state or
 * runs logic: every member is a static final constant with a literal value. The compiler therefore
 * inlines each value into any code that reads it, and a changed value reaches callers only after
 * they are recompiled. The nested class names mirror keys defined further down, such as
 * CaptureUIMode beside KEY_CAPTURE_UI_MODE and ScanHdType beside KEY_SCAN_HD_TYPE.
 */
package com.alipay.zoloz.smile2pay;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * An annotation on this class does not apply to the classes nested in it, so each nested holder
 * below carries its own identical MpaasClassInfo. A new nested class gets this metadata only if it
 * repeats the annotation.
 */
@MpaasClassInfo(BundleName = "iot-framework-zolozapi", ExportJarName = "api", Level = "lib", Product = "接入层")
public class ZolozConfig {

    //***** call() method command.
    @MpaasClassInfo(BundleName = "iot-framework-zolozapi", ExportJarName = "api", Level = "lib", Product = "接入层")
    public static final class CommandCode {
        /**
         * Command codes are plain ints, not an enum, so nothing limits a sender to these values.
         * The numbers run from 0 to 13 with 9 unassigned, so the codes cannot be treated as a
         * gap-free range or used directly as array indexes.
         */
        public static final int EXIT                    = 0;
        public static final int KEY_CODE                = 1;
        public static final int DETECT_PAUSE            = 2;
        public static final int DETECT_CONTINUE        = 3;
        public static final int START_PRE_VERIFY        = 4;
        public static final int STOP_PRE_VERIFY         = 5;
        public static final int STOP_PREPARE_ZIMID      = 6;
        public static final int SEND_CERT_INFO          = 7;
        public static final int SEND_RESULT_SHOW        = 8;
        public static final int ASSIST_CONFIRM          = 10;

        /**
         * Codes 11 to 13 continue the same numbering after ASSIST_CONFIRM (10), so a new code must
         * avoid every number already used on both sides of this blank line.
         */
        public static final int START_VERIFY            = 11;
        public static final int PAUSE_CAPTURE_TIME      = 12;
        public static final int RESET_CAPTURE_TIME      = 13;
    }

    //***** mpaas uiMode
    @MpaasClassInfo(BundleName = "iot-framework-zolozapi", ExportJarName = "api", Level = "lib", Product = "接入层")
    public static final class UIMode {
        /**
         * Values are lowercase strings. The four float_ entries share their suffixes with the
         * FloatCaptureDecorator ints (classic 0, simple 1, cool 2, overlay 3), and the rocket_
         * names have counterparts in CaptureUIMode, so renaming an entry in one group leaves the
         * other group's spelling unchanged.
         */
        public static final String ORANGE = "orange";
        public static final String FULL = "full";
        public static final String FLOAT_CLASSIC = "float_classic";
        public static final String THUNDER = "thunder";
        public static final String CLICK = "click";
        public static final String ROCKET_AUTO = "rocket_auto";
        public static final String ROCKET_CLICK = "rocket_click";
        public static final String GARFIE = "garfie";
        public static final String EDGE = "edge";
        public static final String FLOAT_SIMPLE = "float_simple";
        public static final String FLOAT_COOL = "float_cool";
        public static final String NOFEEL = "nofeel";
        public static final String FLOAT_OVERlAY = "float_overlay";
    }

    //***** call mode.
    @MpaasClassInfo(BundleName = "iot-framework-zolozapi", ExportJarName = "api", Level = "lib", Product = "接入层")
    public static final class CallType {
        /**
         * Some field names carry a TYPE_ prefix and some do not. Only the camelCase string values
         * such as "idVerify" exist at run time; the field names do not.
         */
        public static final String DEFAULT_RESULT        = "defaultResult";
        public static final String TYPE_UPDATE_FACE_INFO = "updateFaceInfo";
        public static final String TYPE_RESULT_TEMPLATE  = "resultTemplate";
        public static final String TYPE_ID_VERIFY        = "idVerify";
        public static final String PAY_RESULT            = "payResult";
        public static final String ERROR_RESULT          = "errorResult";
    }

    //***** cancelType
    @MpaasClassInfo(BundleName = "iot-framework-zolozapi", ExportJarName = "api", Level = "lib", Product = "接入层")
    public static final class CancelType {
        /**
         * Holds the same text "payResult" as CallType.PAY_RESULT. Both are compile-time string
         * constants, so they are equal by equals() and are also interned to the same String
         * instance.
         */
        public static final String PAY_RESULT = "payResult";
    }

    //***** captureUiMode
    @MpaasClassInfo(BundleName = "iot-framework-zolozapi", ExportJarName = "api", Level = "lib", Product = "接入层")
    public static final class CaptureUIMode {
        /**
         * Values are not listed in numeric order (CLICK 5 follows two entries of 6) and 4 is
         * unassigned, so only the numbers themselves identify a mode, never the field order.
         */
        public static final int ORANGE = 0;
        public static final int FULL = 1;
        public static final int FLOAT = 2;
        public static final int THUNDER = 3;
        /**
         * THUNDER_ROCKET and AUTO_ROCKET both equal 6, so a received 6 matches either name. A
         * switch statement can use only one of them as a case label, because duplicate labels do
         * not compile.
         */
        public static final int THUNDER_ROCKET = 6;
        public static final int AUTO_ROCKET = 6;
        public static final int CLICK = 5;
        public static final int CLICK_ROCKET = 7;
        public static final int NOFEEL = 8;
    }

    //***** verifyMode
    @MpaasClassInfo(BundleName = "iot-framework-zolozapi", ExportJarName = "api", Level = "lib", Product = "接入层")
    public static final class VerifyMode {
        /**
         * Modes are numbered 0 to 4 with no gaps; KEY_VERIFY_MODE below is named for this group.
         */
        public static final int REMOTE_VERIFY = 0;
        public static final int LOCAL_VERIFY = 1;
        public static final int ENCLOSED_REMOTE_VERIFY = 2;
        public static final int REMOTE_CAPTURE = 3;
        public static final int ENCLOSED_ELASTIC_VERIFY = 4;
    }

    //***** degrade mode
    @MpaasClassInfo(BundleName = "iot-framework-zolozapi", ExportJarName = "api", Level = "lib", Product = "接入层")
    public static final class DegradeMode {
        /**
         * DEGRADE_MODE_DEFAULT is 0, which is also the value of an int field that was never
         * assigned in Java. The other three names each include RGB.
         */
        public static final int DEGRADE_MODE_DEFAULT = 0;
        public static final int DEGRADE_MODE_RGB = 1;
        public static final int DEGRADE_MODE_DEPTH_RGB = 2;
        public static final int DEGRADE_MODE_IR_RGB = 3;
    }

    //***** pay/auth/verify
    @MpaasClassInfo(BundleName = "iot-framework-zolozapi", ExportJarName = "api", Level = "lib", Product = "接入层")
    public static final class FaceMode {
        /**
         * Mode strings mix all-lowercase forms ("facepay", "idverify") with camelCase forms
         * ("certCapture", "antGuard"), so each must be written exactly as given here.
         */
        public static final String CAPTURE = "capture";
        public static final String FACEPAY  = "facepay";
        public static final String GATEPAY  = "gatepay";
        public static final String ENTRANCE = "entrance";
        public static final String CERT_CAPTURE     = "certCapture";
        public static final String IDVERIFY         = "idverify";
        public static final String CERT_AUTH        = "certAuth";
        public static final String ANT_GURAD        = "antGuard";
        public static final String SIGN             = "sign";
    }

    @MpaasClassInfo(BundleName = "iot-framework-zolozapi", ExportJarName = "api", Level = "lib", Product = "接入层")
    public static final class Capacity {
        /**
         * Each flag other than INVALID is a single bit (1, 2, 4, 8, 16), so capacities combine
         * with bitwise OR and are tested with AND. For example, DETECTION | LIVENESS | FEATURE = 1
         * + 2 + 4 = 7, and 7 & VERIFY = 0 shows that VERIFY is absent. INVALID is 0, the empty
         * set, so an AND test against it is always zero.
         */
        public static final int INVALID         = 0;
        public static final int DETECTION       = 1;
        public static final int LIVENESS        = 1 << 1;
        public static final int FEATURE         = 1 << 2;
        public static final int VERIFY          = 1 << 3;
        public static final int VERIFY_TEE      = 1 << 4;
    }

    @MpaasClassInfo(BundleName = "iot-framework-zolozapi", ExportJarName = "api", Level = "lib", Product = "接入层")
    public static final class LivenessFeature {
        /**
         * Values are CamelCase with a leading capital, unlike most strings in this class. Three
         * end in Liveness and three start with Feature, matching the two groups that their field
         * names describe.
         */
        public static final String BAT_LIVENESS = "BatLiveness";
        public static final String FEATURE_2D_EXTRACTOR = "Feature2D";
        public static final String FEATURE_3D_EXTRACTOR = "Feature3D";
        public static final String FEATURE_IR_EXTRACTOR = "FeatureIR";
        public static final String FIREFLY_LIVENESS = "FireFlyLiveness";
        /**
         * dragonfly liveness.
         */
        public static final String DRAGONFLY_LIVENESS = "DragonflyLiveness";
    }

    @MpaasClassInfo(BundleName = "iot-framework-zolozapi", ExportJarName = "api", Level = "lib", Product = "接入层")
    public static final class PowerMode {
        /**
         * Levels rise with the number (LOW 0 < MIDDLE 1 < HIGH 2), so an integer comparison orders
         * them. The *PowerMode keys in the task-flow section share this naming.
         */
        public static final int POWER_MODE_LOW = 0;
        public static final int POWER_MODE_MIDDLE = 1;
        public static final int POWER_MODE_HIGH = 2;
    }

    //***** riskDecision
    @MpaasClassInfo(BundleName = "iot-framework-zolozapi", ExportJarName = "api", Level = "lib", Product = "接入层")
    public static final class RiskDecision {
        /**
         * Three decisions numbered 0 to 2; KEY_RISK_DECISION below is named for them.
         */
        public static final int RISK_DECISION_VALIDATE = 0;
        public static final int RISK_DECISION_SUCCESS = 1;
        public static final int RISK_DECISION_FAILED = 2;
    }

    //***** smileMode for setting content
    @MpaasClassInfo(BundleName = "iot-framework-zolozapi", ExportJarName = "api", Level = "lib", Product = "接入层")
    public static final class SmileMode {
        /**
         * 0 is the default display and 1 is the extended one. The matching key KEY_SMILE_MODE is
         * spelled in snake_case as "smile_mode", unlike most keys here.
         */
        public static final int SMILE_MODE_DEFAULT_DISPLAY = 0;
        public static final int SMILE_MODE_EXT_DISPLAY = 1;
    }

    @MpaasClassInfo(BundleName = "iot-framework-zolozapi", ExportJarName = "api", Level = "lib", Product = "接入层")
    public static final class ZimMode {
        /**
         * Three mode strings, including "none". Their key is ZIM_MODE ("zimMode"), which lacks the
         * KEY_ prefix that most keys carry.
         */
        public static final String NONE = "none";
        public static final String NORMAL = "normal";
        public static final String LITE = "lite";
    }

    @MpaasClassInfo(BundleName = "iot-framework-zolozapi", ExportJarName = "api", Level = "lib", Product = "接入层")
    public static final class FloatCaptureDecorator {
        /**
         * Ints 0 to 3 whose names match the float_classic, float_simple, float_cool and
         * float_overlay UI modes. KEY_UI_FLOAT_CAPTURE_DECORATOR names the matching setting.
         */
        public static final int CLASSIC = 0;
        public static final int SIMPLE = 1;
        public static final int COOL = 2;
        public static final int OVERLAY = 3;
    }

    @MpaasClassInfo(BundleName = "iot-framework-zolozapi", ExportJarName = "api", Level = "lib", Product = "接入层")
    public static final class ServiceId {
        /**
         * Values for the key SERVICE_ID ("serviceId"). Case differs between entries ("creditlive"
         * versus "shotMember" and "iotCapture"), so each value must be copied exactly.
         */
        public static final String SERVICE_ID_PAY       = "pay";
        public static final String SERVICE_ID_AUTH      = "auth";
        public static final String SERVICE_ID_MEDICAL   = "medical";
        public static final String SERVICE_ID_IOT_CAPTURE = "iotCapture";
        public static final String SERVICE_ID_CREDITLIVE = "creditlive";
        public static final String SERVICE_ID_SHOTMEMBER = "shotMember";
        public static final String SERVICE_ID_ENCLOSED_PAY= "enclosedPay";
        public static final String SERVICE_ID_XLIGHT = "xlight";
    }

    @MpaasClassInfo(BundleName = "iot-framework-zolozapi", ExportJarName = "api", Level = "lib", Product = "接入层")
    public static final class FTokenPayType {
        /**
         * Three pay-type strings, including "invalid", for KEY_FTOKEN_PAY_TYPE. That key's text
         * "FTokenPayType" begins with a capital, unlike the other keys.
         */
        public static final String INSTANT = "instant";
        public static final String LAZY = "lazy";
        public static final String INVALID = "invalid";
    }

    @MpaasClassInfo(BundleName = "iot-framework-zolozapi", ExportJarName = "api", Level = "lib", Product = "接入层")
    public static final class CertType {
        /**
         * Certificate types are uppercase strings for KEY_CERT_TYPE ("certType"). They are kept
         * apart from the uppercase CertPhotoQuality values, which pair with
         * KEY_CERT_PHOTO_QUALITY.
         */
        public static final String CERT_TYPE_IDCARD = "IDCARD";
        public static final String CERT_TYPE_IMAGE = "IMAGE";
        public static final String CERT_TYPE_PASSPORT = "PASSPORT";
        public static final String CERT_TYPE_VID = "VID";
    }

    @MpaasClassInfo(BundleName = "iot-framework-zolozapi", ExportJarName = "api", Level = "lib", Product = "接入层")
    public static final class CertPhotoQuality {
        /**
         * Fields are listed alphabetically, so the order HIGH, LOW, MEDIUM is not a ranking.
         */
        public static final String HIGH = "HIGH";
        public static final String LOW = "LOW";
        public static final String MEDIUM = "MEDIUM";
    }

    //constants.
    public static final String ZIM_MODE = "zimMode";

    //The key of init response.
    public static final String KEY_INIT_RESP_NAME = "zim.init.resp";

    /**
     * SERVICE DEFINITION.
     */
    public static final String SERVICE_ID = "serviceId";
    public static final String SERVICE_PARAMS = "serviceParams";
    public static final String MERCHANT_APP_ID = "appId";
    /**
     * "storeCode" here and "alipayStoreCode" under MERCHANT_INFO_ALIPAY_STORE_CODE are different
     * key strings, so values stored under them stay separate.
     */
    public static final String MERCHANT_INFO_STORE_CODE = "storeCode";
    public static final String MERCHANT_INFO_DEVICE_NUM = "deviceNum";
    // merchant info pid.
    public static final String MERCHANT_INFO_PID = "merchantId";
    public static final String MERCHANT_INFO_ALIPAY_STORE_CODE = "alipayStoreCode";
    public static final String KEY_CERT_TYPE = "certType";
    public static final String KEY_CERT_NAME = "certName";
    public static final String KEY_CERT_NO = "certNo";
    /**
     * The constant is named for VID, but its key text is "outFaceId", so a key written by hand
     * must use that text.
     */
    public static final String KEY_CERT_VID = "outFaceId";
    public static final String KEY_CERT_PHOTO = "certPhotoBase64Str";
    public static final String KEY_CERT_PHOTO_QUALITY = "certPhotoQuality";
    // desired merchant timeout for processing the request.
    public static final String KEY_MERCHANT_REQRPC_TIMEOUTSECONT = "merchantReqRpcTimeout";
    public static final String BIZ_TYPE = "bizType";
    // verify params extend.
    public static final String KEY_VERIFY_EXT_PARAMS = "verifyExtParams";
    public static final String KEY_VERIFY_EXT_ENV_TEMPERATURE = "envTemperature";
    public static final String KEY_VERIFY_EXT_ENABLE_TEMPERATURE = "enableTemperature";
    /**
     * Has the same text "appId" as MERCHANT_APP_ID, so the key alone cannot tell the two apart.
     * They differ only in which group of settings they are placed in, such as under
     * KEY_VERIFY_EXT_PARAMS.
     */
    public static final String KEY_VERIFY_EXT_APP_ID = "appId";
    public static final String KEY_VERIFY_EXT_UNIQUE_ID = "uniqueId";

    //***** key of call()'s param.
    public static final String PARAM_CONTENT_DATA = "contentData";
    public static final String KEY_PREPARE_ZIMID_CONFIG = "prepareZimIdConfig";
    /**
     * A separate string from KEY_PREPARE_ZIMID_CONFIG; CommandCode.STOP_PREPARE_ZIMID (6) is named
     * for the same preparation step.
     */
    public static final String KEY_PREPARE_ZIMID_ENABLED = "prepareZimIdEnabled";
    //for pre verify by ZIM
    public static final String KEY_VERIFY_INIT_CONFIG = "verifyInitConfig";
    public static final String KEY_VERIFY_FLOW = "verifyFlow";
    /**
     * Named to match the CommandCode ints above; both belong to the call() grouping, as with
     * DETECT_PAUSE = 2.
     */
    public static final String KEY_COMMAND_CODE = "commandCode";
    public static final String KEY_SHOW_PAY_PAGE = "showPayPage";
    public static final String KEY_PAY_PAGE_PARAMS = "payPageParams";
    public static final String KEY_SCAN_RESULT_CALLBACK_V2 = "scanResultCallbackV2";
    /**
     * Deprecated, so any use compiles with a warning; KEY_SCAN_RESULT_CALLBACK_V2 is the scan
     * callback key that is not deprecated.
     */
    @Deprecated
    public static final String KEY_SCAN_ERROR_CALLBACK_V2 = "scanErrorCallbackV2";
    /**
     * Named for ScanDataType, whose values are 0 for frames and 1 for codes.
     */
    public static final String KEY_SCAN_DATA_TYPE = "scanDataType";
    /**
     * Named for ScanHdType, whose ints are listed below.
     */
    public static final String KEY_SCAN_HD_TYPE = "scanHdType";
    /**
     * Takes the CaptureUIMode ints, which differ from the UIMode strings even where names overlap,
     * such as ORANGE 0 against "orange".
     */
    public static final String KEY_CAPTURE_UI_MODE = "captureUIMode";
    public static final String KEY_STOP_DETECT = "stopDetectType";
    /**
     * The value is the key text "stopDetectType" followed by "_OtherPay", so it is a value for
     * KEY_STOP_DETECT and not a separate key.
     */
    public static final String VALUE_STOP_DETECT_OTHER_PAY = "stopDetectType_OtherPay";
    public static final String KEY_LIFE_TO_PAY_RESPONSE = "life2PayResponse";
    public static final String KEY_SMILE_PLUGIN_RESPONSE = "smilePluginResponse";
    //***** smile mode
    public static final String KEY_SMILE_MODE = "smile_mode";
    public static final String KEY_KEYBOARD_EVENT_ENABLED = "keyboardEventEnabled";
    public static final String KEY_SETCURRENT_SCANMODE = "setCurrentScanMode";

    //***** uiConfig
    public static final String KEY_UI_CONFIG = "uiConfig";
    @MpaasClassInfo(BundleName = "iot-framework-zolozapi", ExportJarName = "api", Level = "lib", Product = "接入层")
    public static final class ScanDataType {
        /**
         * Written in hex, but 0x00 and 0x01 are simply 0 and 1.
         */
        public static final int SCAN_DATA_FRAME = 0x00;
        public static final int SCAN_DATA_CODE  = 0x01;
    }

    @MpaasClassInfo(BundleName = "iot-framework-zolozapi", ExportJarName = "api", Level = "lib", Product = "接入层")
    public static final class ScanHdType {
        /**
         * The numbered variants follow value = 9 + n, so SCAN_HD_INDEPENDENT_4 is 13 and _9 is 18.
         * 19 is unassigned, THIRDPART is 20, and plain SCAN_HD_INDEPENDENT (1) sits outside that
         * numbered run.
         */
        public static final int SCAN_HD_MULTIPLEX    = 0;
        public static final int SCAN_HD_INDEPENDENT = 1;
        public static final int SCAN_HD_INDEPENDENT_1 = 10;
        public static final int SCAN_HD_INDEPENDENT_2 = 11;
        public static final int SCAN_HD_INDEPENDENT_3 = 12;
        public static final int SCAN_HD_INDEPENDENT_4 = 13;
        public static final int SCAN_HD_INDEPENDENT_5 = 14;
        public static final int SCAN_HD_INDEPENDENT_6 = 15;
        public static final int SCAN_HD_INDEPENDENT_7 = 16;
        public static final int SCAN_HD_INDEPENDENT_8 = 17;
        public static final int SCAN_HD_INDEPENDENT_9 = 18;
        public static final int SCAN_HD_INDEPENDENT_THIRDPART = 20;
    }

    //***** captureUI
    public static final String KEY_UI_COUNT_DOWN_TIME = "countDownTime";
    // enable time out, bool
    public static final String KEY_UI_ENABLE_TIME_OUT = "enableTimeout";
    public static final String KEY_UI_FLOATING_CAMERA_FRAME_SHAPE = "floatingCameraShape";
    /**
     * Takes the ReadIdcardWay ints, SMILE 0 or ISV 1.
     */
    public static final String KEY_UI_READ_IDCARD_WAY = "readIdcardWay";
    /**
     * Operation and guest screen rects are two separate keys, one for each screen.
     */
    public static final String KEY_UI_OPERATION_SCREEN_RECT = "operationScreenRect";
    public static final String KEY_UI_GUEST_SCREEN_RECT = "guestScreenRect";
    public static final String KEY_UI_CAPTURE_FREEZE_TIME = "captureFreezeTime";
    public static final String KEY_UI_CAPTURE_PLAY_FACE_ENTER_SOUND = "payFaceEnterSound";
    public static final String KEY_UI_PAY_AMOUNT = "payAmount";
    public static final String KEY_UI_SHOW_PAYMENT_CODE = "showPaymentCode";
    public static final String KEY_UI_SHOW_BODY_OUTLINE = "showBodyOutline";
    public static final String KEY_UI_CAPTURE_MAX_RETRY_TIMES = "captureMaxRetryTimes";
    public static final String KEY_UI_CONFIRM_TEXT = "confirmText";
    public static final String KEY_UI_CONFIRM_DISPLAY_TIME = "confirmDisplayTime";
    public static final String KEY_UI_SHOW_CLOCK_TIME = "showClockTime";
    // the dialect of sound.
    public static final String KEY_UI_DIALECT = "dialect";
    /**
     * Takes the FloatCaptureDecorator ints 0 to 3.
     */
    public static final String KEY_UI_FLOAT_CAPTURE_DECORATOR = "floatCaptureDecorator";
    @MpaasClassInfo(BundleName = "iot-framework-zolozapi", ExportJarName = "api", Level = "lib", Product = "接入层")
    public static final class Dialect {
        /**
         * Dialect values for KEY_UI_DIALECT ("dialect"), all lowercase.
         */
        public static final String MANDARIN = "mandarin";
        public static final String PINGXIANG = "pingxiang";
        public static final String SHANGHAI = "shanghai";
    }

    @MpaasClassInfo(BundleName = "iot-framework-zolozapi", ExportJarName = "api", Level = "lib", Product = "接入层")
    public static final class ReadIdcardWay {
        /**
         * Only two ways are defined, 0 and 1.
         */
        public static final int SMILE = 0;
        public static final int ISV = 1;
    }

    //***** zolozConfig
    public static final String KEY_ZOLOZ_CONFIG = "zolozConfig";
    /**
     * Named for the Capacity bit flags, whose values combine with OR, for example 7 for detection,
     * liveness and feature.
     */
    public static final String KEY_TASK_FLOW_CAPACITY = "capacity";
    /**
     * This key and the feature and pelsafen power-mode keys are named for the PowerMode levels 0
     * to 2.
     */
    public static final String KEY_TASK_FLOW_LIVENESS_POWER_MODE = "livenessPowerMode";
    public static final String KEY_TASK_FLOW_FEATURE_POWER_MODE = "featurePowerMode";
    public static final String KEY_TASK_FLOW_DETECT_QUEUE_SIZE = "detectQueueSize";
    public static final String KEY_TASK_FLOW_PELSAFEN_POWER_MODE = "pelsafenPowerMode";
    /**
     * The care...Changed keys below follow the same pattern, one for face id and one for
     * recognized id.
     */
    public static final String KEY_TASK_FLOW_CARE_FACEID_CHANGED = "careFaceIdChanged";
    /**
     * turn on this switch if recognize support in zimid.
     */
    public static final String KEY_TASK_FLOW_NEED_AUTO_RECOGNIZE = "needAutoRecognize";
    /**
     * record the recognized person id.
     */
    public static final String KEY_TASK_FLOW_CARE_RECOGNIZEDID_CHANGED = "careRecognizedIdChanged";
    /**
     * record reid info or not.
     */
    public static final String KEY_TASK_FLOW_NEED_REID = "needReid";
    /**
     * turn on this switch if age and gender predict is needed.
     */
    public static final String KEY_TASK_FLOW_NEED_PREDICT_AGE_AND_GENDER = "needPredictAgeAndGender";
    /**
     * turn on this switch if face-risk evaluation is needed.
     */
    public static final String KEY_TASK_FLOW_NEED_FACEID_RISK = "needFaceIdRisk";
    /**
     * Three idle-upload keys, each a separate setting from the install time key below them.
     */
    public static final String KEY_IDLE_UPLOAD_START_TIME   = "idleUploadStartTime";
    public static final String KEY_IDLE_UPLOAD_RATE   = "idleUploadRate";
    public static final String KEY_IDLE_UPLOAD_INTERVAL   = "idleUploadInterval";
    public static final String KEY_INSTALL_MAX_TIME   = "installMaxTime";
    // ladybird switch
    public static final String KEY_LADYBIRD_ENABLE = "ladyBirdEnable";

    //***** faceMode
    public static final String KEY_MODE_FACE_MODE = "faceMode";

    //***** degrade Mode
    public static final String KEY_MODE_DEGRADE_MODE = "degradeMode";

    //***** verifyMode
    public static final String KEY_VERIFY_MODE = "verifyMode";
    /**
     * Named for the RiskDecision values 0 to 2.
     */
    public static final String KEY_RISK_DECISION = "riskDecision";
    public static final String KEY_NEED_FACE_REGION = "needFaceRegion";
    /**
     * The ladybird keys use snake_case text and no KEY_ prefix, unlike the surrounding keys, so
     * they must be written exactly as given.
     */
    public static final String LADYBIRD_SHOW_AVATAR = "ladybird_show_avatar";
    public static final String LADYBIRD_SHOW_CAMERA_PREVIEW = "ladybird_show_camera_preview";
    public static final String LADYBIRD_CALLBACK_FACE_TRACKING = "callback_face_tracking";
    public static final String LADYBIRD_ONLY_DETECT_ENTRY = "only_detect_entry";
    public static final String LADYBIRD_INTERVAL_RATE = "interval_rate";

    //fto-ken pay type
    public static final String KEY_FTOKEN_PAY_TYPE = "FTokenPayType";

    /**
     *  get candidate info's n.
     */
    public static final String KEY_FACE_SEARCH_TOP_N = "topN";

    /**
     *  bigger the securityLevel is, higher the significance is.
     */
    public static final String KEY_FACE_SEARCH_SECURITY_LEVEL = "securityLevel";

    //custom keys in task flow.
    public static final String KEY_ALGORITHM_ROI_RECT = "roiRect";
    /**
     * minIod and maxIod form a lower and upper pair of keys.
     */
    public static final String KEY_ALGORITHM_MIN_IOD = "minIod";
    public static final String KEY_ALGORITHM_MAX_IOD = "maxIod";
    public static final String KEY_ALGORITHM_STACK_TIME = "stackTime";
    public static final String KEY_ALGORITHM_QUALITY_THRESHOLD = "qualityThreshold";
    public static final String KEY_ALGORITHM_LIVENESS_COMBINATIONS = "livenessCombination";
    public static final String KEY_ALGORITHM_DETECT_SPEED = "detectSpeed";
    public static final String KEY_ALGORITHM_MAX_DETECT_DISTANCE = "maxDetectDistance";
    public static final String KEY_ALGORITHM_FEATURE_EXTRACTOR_COMBINATION = "featureExtractorCombination";
    public static final String KEY_ALGORITHM_IR_QUALITY_THRESHOLD = "irQualityThreshold";
    /**
     * Separate from qualityThreshold and irQualityThreshold, so each threshold is set under its
     * own key.
     */
    public static final String KEY_ALGORITHM_LIVENESS_THRESHOLD = "livenessThreshold";


    //***** settings.
    public static final String KEY_CALL_TYPE_UPDATE_FACE_TIMEOUT = "updateFaceTimeout";
    /**
     * Main camera settings. Most of them, from isMirror to displayAngle and zoom, have a
     * sup-prefixed counterpart below.
     */
    public static final String KEY_DEVICE_SETTING_SOLUTION_WIDTH = "solutionWidth";
    public static final String KEY_DEVICE_SETTING_SOLUTION_HEIGHT = "solutionHeight";
    public static final String KEY_DEVICE_SETTING_IS_MIRROR = "isMirror";
    public static final String KEY_DEVICE_SETTING_IS_DISPLAY_MIRROR = "isDisplayMirror";
    public static final String KEY_DEVICE_SETTING_CAMERA_ID = "cameraID";
    public static final String KEY_DEVICE_SETTING_ALG_ANGLE = "algorithmAngle";
    public static final String KEY_DEVICE_SETTING_DISPLAY_ANGLE = "displayAngle";

    /**
     * Each sup key is the main key with "sup" added and the next letter capitalised, so isMirror
     * becomes supIsMirror and cameraID becomes supCameraID. solutionHeight has no sup counterpart.
     */
    public static final String KEY_DEVICE_SETTING_SUP_IS_MIRROR = "supIsMirror";
    public static final String KEY_DEVICE_SETTING_SUP_IS_DISPLAY_MIRROR = "supIsDisplayMirror";
    public static final String KEY_DEVICE_SETTING_SUP_CAMERA_ID = "supCameraID";
    public static final String KEY_DEVICE_SETTING_SUP_SOLUTION_WIDTH = "supSolutionWidth";
    public static final String KEY_DEVICE_SETTING_SUP_ZOOM = "supZoom";
    public static final String KEY_DEVICE_SETTING_SUP_ALG_ANGLE = "supAlgorithmAngle";
    public static final String KEY_DEVICE_SETTING_SUP_DISPLAY_ANGLE = "supDisplayAngle";
    /**
     * The main zoom key is placed after the sup keys; supZoom is its counterpart.
     */
    public static final String KEY_DEVICE_SETTING_ZOOM = "zoom";

    // enable zimid offline mode
    public static final String KEY_SUPPORT_ZIMDID_OFFLINE_MODE = "supportZimIdOfflineMode";

    /**
     * Snake_case text, like the ladybird keys.
     */
    public static final String KEY_PHONE_NUMBER = "phone_number";

    /**
     * No KEY_ prefix, but it is a key string like the others.
     */
    public static final String SOURCE = "source";

    public static final String KEY_SPEEDY_DETECT_ENABLE = "speedyDetectEnable";
}
