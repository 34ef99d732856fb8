/*
 * Defines the generic callback contract for reporting pipeline results: each method receives an
 * int event code chosen from the constants below and a typed payload. Data must implement
 * PelsafenData and ConvertData must implement PelsafenDataPacket. onError returns nothing, while
 * most other methods return a boolean to the caller. Session methods take plain strings instead of
 * a payload.
 */
package com.alipay.zoloz.pelsafen;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public interface PelsafenCallback<Data extends PelsafenData, ConvertData extends PelsafenDataPacket> {

    /**
     * Success is the only non-negative code; every other code is negative. Values do not follow
     * declaration order (RETRY -12 comes before NOT_MATCH -11, and CONFIG_FAIL -28 after
     * CONFIG_SUCCESS -36), so compare against the names, never ranges.
     */
    int EVENT_CODE_SUCCESS = 0;

    int EVENT_CODE_LIVENESS_FAILED = -3;

    int EVENT_CODE_FAILED_MULTI_FACE_RISK = -27;

    int EVENT_CODE_DARK_SCREEN = -1;

    int EVENT_CODE_MODEL_ERROR = -2;

    int EVENT_CODE_INIT_FAIL = -4;

    int EVENT_CODE_DOC_PARM_ERROR = -5;

    int EVENT_CODE_PARAM_USERID_ERROR_ = -6;

    int EVENT_CODE_LOCAL_MATCHING_ERROR = -7;

    int EVENT_CODE_LOG = -8;

    int EVENT_CODE_MONITOR_LOG = -9;

    int EVENT_CODE_START_SENSOR = -10;

    int EVENT_CODE_LOCAL_MATCHING_ERROR_RETRY = -12;

    int EVENT_CODE_LOCAL_MATCHING_ERROR_NOT_MATCH = -11;

    int EVENT_CODE_INIT_FAILED_CHECK_SIG_FAILED = -26;

    int EVENT_CODE_EXTRACT_FEATURE_SUCCESS = -14;

    int EVENT_CODE_EXTRACT_FEATURE_FAILED = -15;

    int EVENT_CODE_VERIFY_SUCCESS = -16;

    int EVENT_CODE_VERIFY_FAILED = -17;

    int EVENT_CODE_DETECT_SUCCESS = -18;

    int EVENT_CODE_DETECT_FAILED = -19;

    int EVENT_CODE_DISPATCHER_NULL = -20;

    int EVENT_CODE_EVENT_TRACKING = -21;

    int EVENT_CODE_CONFIG_ERROR = -22;

    int EVENT_CODE_INIT_FAILED_MODEL_ERROR = -23;

    int EVENT_CODE_INIT_FAILED_PARAM_ERROR = -24;

    int EVENT_CODE_INIT_FAILED_PELSAFEN_BUSY = -25;

    int EVENT_CODE_EXTRACT_FEATURE_START = -29;

    int EVENT_CODE_FACEID_MAX = -33;

    int EVENT_CODE_FACEID_RISK = -31;

    int EVENT_CODE_LIVENESS_SUCCESS_WITH_RISK = -34;

    int EVENT_CODE_CONFIG_START = -35;

    int EVENT_CODE_CONFIG_SUCCESS = -36;

    int EVENT_CODE_CONFIG_FAIL = -28;

    int EVENT_CODE_LOCAL_SEARCH_START = -30;

    int EVENT_CODE_RESET_START = -37;

    int EVENT_CODE_RESET_SUCCESS = -38;

    int EVENT_CODE_RESET_FAIL = -39;

    int EVENT_CODE_CONTINUE_START = -40;

    int EVENT_CODE_CONTINUE_SUCCESS = -41;

    int EVENT_CODE_CONTINUE_FAIL = -42;

    int EVENT_CODE_SELECTED_FACE_ATTR_UPDATE = -43;

    int EVENT_CODE_LIVENESS_NOT_RUN = -44;

    /**
     * Although deprecated, it still holds -32, so giving a new constant -32 would make two names
     * equal.
     */
    @Deprecated
    int EVENT_CODE_DETECT_SUCCESS_INFO = -32;

    int EVENT_CODE_ELASTIC_LIVENESS_FAIL = -45;

    int EVENT_CODE_GET_BEHAVE_RISK_MODE_FAILED = -46;

    int EVENT_CODE_GET_THR_TABLE_FAILED = -47;

    int EVENT_CODE_VERIFY_UNDO = -48;

    int EVENT_CODE_MULTI_FACE_RISK_V2_FAILED = -49;

    int EVENT_CODE_LIVENESS_BEGIN = -50;

    int EVENT_UNKNOWN_INTERNAL_EVENT_CODE = -51;

    int EVENT_CODE_SPEEDY_MULTI_FACE_RISK = -52;

    int EVENT_CODE_SPEEDY_SINGLE_WILLINGNESS = -53;

    int EVENT_CODE_SPEEDY_MULTI_WILLINGNESS = -54;

    int EVENT_CODE_FAILED_SPEEDY_RAW_BLOB_BREAK = -55;
    int EVENT_CODE_FRAME_INFO_READY = -56;

    int EVENT_CODE_ATTRIBUTES_END = -57;

    int EVENT_CODE_GAZE_DETECT_END = -58;

    int EVENT_CODE_ID_FEATURE_FAILED = -59;
    int EVENT_CODE_ID_VERIFY_FAILED = -60;
    int EVENT_CODE_ID_VERIFY_SUCCESS = -61;
    int EVENT_CODE_EXTRACT_ID_FEATURE_END = -62;
    int EVENT_CODE_DYNAMICALGO_END = -63;

    int EVENT_CODE_NORMAL_MULTI_FACE_RISK = -64;

    int EVENT_CODE_LIVENESS_FINISH = -65;

    int EVENT_CODE_PRE_CAPTURE_RESULT = -66;

    int EVENT_QUERY_BARCODE = -69;
    int EVENT_CODE_LOCAL_QUICK_FAILED = -70;

    void onError(int eventCode, Data data);

    boolean onComplete(int eventCode, Data data);

    boolean onEvent(int eventCode, Data data);

    /**
     * Receives a packet and returns one of the same ConvertData type, so an implementation may
     * return the given packet or a replacement.
     */
    ConvertData onDataConverted(int eventCode, ConvertData dataPacket);

    /**
     * Despite the parameter's name, it takes any Data payload, like the other methods.
     */
    void onDataReflux(final Data aliyunToken);

    boolean onInfoReady(final Data data);

    boolean onIDVerifyComplete(int eventCode, Data data);

    /**
     * Both session methods receive a bare string identifier and no Data payload.
     */
    void onSessionChanged(String session);

    boolean onSessionSwitchRequest(String sessionId);

    boolean onStateUpdated(Data data);

}
