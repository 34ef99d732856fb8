/*
 * Fixes the names that ClientServiceIPC exchanges with the remote content service. The FUNC_
 * values are passed as funcName to the invoke methods and sent to the service unchanged.
 * CONTENT_SERVICE_PACKAGE and CONTENT_SERVICE_ACTION tell bindService which service to bind. The
 * keep-live keys are plain string constants and are not read by the code in these files.
 */
package com.alipay.iot.common.ipc;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 指定接口协议
 */
@MpaasClassInfo(BundleName = "iot-middleware-iotvoice",Product = "刷脸业务",Level = "base-component",ExportJarName = "unknown")
public class ClientServiceProtocol {

    /**
     * 功能函数
     */
    public static final String FUNC_INIT = "init";

    public static final String FUNC_FETCH_AD = "fetchAD";

    public static final String FUNC_FETCH_ALL_FLOAT_BAR_AD = "fetchAllFloatBarAD";

    public static final String FUNC_FETCH_ALL_AD = "fetchAllAD";

    public static final String FUNC_REPORT_AD_EVENT = "reportADEvent";

    public static final String FUNC_REPORT_AD_CYCLE = "reportAdCycle";

    public static final String FUNC_GENERATE_UPLOAD_QR_CODE = "generateUploadQRCode";

    public static final String FUNC_UPDATE_DEVICE_EXT = "updateDeviceExt";

    public static final String FUNC_START_VOICE_SESSION = "startVoiceSession";

    public static final String FUNC_START_PLAY_SESSION = "startPlaySession";

    public static final String FUNC_CLOSE_VOICE_SESSION = "closeVoiceSession";

    public static final String FUNC_START_TTS_SESSION = "startTTSSession";

    public static final String FUNC_INIT_VOICE_SESSION = "initVoiceSession";

    public static final String FUNC_STOP_PLAY_SESSION = "stopPlaySession";

    public static final String FUNC_STOP_TTS_SESSION = "stopTTSSession";

    public static final String FUNC_DEACTIVE_SYSTEM = "deactiveSystem";

    /**
     * The constant name and the sent value differ: the service receives "isEventIdSupported".
     */
    public static final String FUNC_CHECK_EVENT_SUPPORT = "isEventIdSupported";

    public static final String FUNC_ANALYSIS_RELAY = "analysisRelay";

    public static final String FUNC_LOG_RELAY = "logRelay";

    /**
     * 定义 content 服务节点
     */
    public static final String CONTENT_SERVICE_PACKAGE = "com.alipay.iot.voice.service";

    public static final String CONTENT_SERVICE_ACTION = "com.alipay.iot.voice.service";

    public static final String CONTENT_SERVICE_KEY_KEEP_LIVE = "keepLiveWithContentService";

    public static final String CONTENT_SERVICE_KEY_KEEP_LIVE_ACTION = "keepLiveAction";

    public static final String CONTENT_SERVICE_KEY_KEEP_LIVE_PKG = "keepLivePkg";

}
