/*
 * Holds one mutable call record for the script bridge: an action name, the arguments both as a raw
 * string and as a parsed fastjson object, the mini app's info, and an untyped extra payload. The
 * nested CommonEvents class supplies the action names; TitleBarJsApi, for example, passes one of
 * them to dispatchEvent together with the caller's params. Every field is public and also has a
 * getter and setter, so both routes read and write the same state. The class never derives one
 * field from another, so whoever fills an event must keep params and jsonParams consistent.
 */
package com.alipay.iot.framework.tiny.api.jsapi;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.tiny.api.model.TinyAppInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Product = "容器", Level = "container")
public class TinyEvent {
    @MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Product = "容器", Level = "container")
    public class CommonEvents {
        /**
         * These first values are camelCase call names; TitleBarJsApi's methods setTitleBarStyle
         * and setTitleBarTitleStyle share their names with the values they dispatch.
         */
        public static final String SHOW_TOAST = "showToast";
        public static final String HIDE_TOAST = "hideToast";
        public static final String SHOW_ANIMATION = "showAnimation";
        public static final String RSA = "rsa";
        public static final String SET_STORAGE = "setStorage";
        public static final String REMOVE_STORAGE = "removeStorage";
        public static final String GET_STORAGE = "getStorage";
        public static final String GET_STORAGE_INFO = "getStorageInfo";

        /**
         * This value, the Page* values and the Soldetec*Data values start with a capital letter,
         * unlike the camelCase call names. Keep that casing rather than making the style uniform.
         */
        public static final String LOCAL_EVENT_LISTEN = "LocalNativeEvent";
        public static final String REGISTER_ROCKET_INFO = "registerRocketInfo";

        public static final String REPROT_SPM = "reportSpm";

        public static final String EXIT_JSAPI = "exit";

        public static final String LOG_JSAPI = "log";

        public static final String RPC_JSAPI = "rpc";
        public static final String EXIT_LOTTIE_API = "lottie";

        /**
         * Both values end in "Sync", unlike the other call names here.
         */
        public static final String GET_SYS_PROP = "getSysPropSync";
        public static final String GET_VERSION = "getVersionSync";

        /**
         * This value is capitalized like LOCAL_EVENT_LISTEN rather than camelCased.
         */
        public static final String PRESENTATION_COUNT_LISTEN = "PresentationCountChange";

        //page interface
        public static final String PAGE_START = "PageStart";
        public static final String PAGE_STOP = "PageStop";
        public static final String PAGE_RESUME = "PageResume";
        public static final String PAGE_PAUSE = "PagePause";
        public static final String DATA_REFRESH = "DataRefresh";

        public static final String ROCKET_APP_ID = "appid";
        public static final String ROCKET_APP_VERSION = "tinyAppVersion";

        /**
         * This value uses snake_case, unlike every other value in this class, so it must be
         * matched exactly as written.
         */
        public static final String EVENT_CLOSE_BY_USER = "user_close";

        public static final String APAAS_INVOKE = "invoke";
        public static final String APAAS_REGISTER_EVENT = "registerEvent";
        public static final String APAAS_UNREGISTER_EVENT = "unregisterEvent";

        public static final String SOLDETEC_SERVICE_LISTEN = "SoldetecServiceData";
        public static final String SOLDETEC_EVENT_LISTEN = "SoldetecEventData";
        public static final String SOLDETEC_TOPIC_DATA = "SoldetecTopicData";
        public static final String SOLDETEC_INVOKE_EVENT_LISTEN = "SoldetecInvokeData";
        public static final String SUB_MESSAGE_LISTENERS = "SubMessageListener";

        public static final String INIT_SOLDETEC_SERVICE = "initSoldetecService";
        public static final String SEND_SOLDETEC_SERVICE_EVENT = "sendSoldetecServiceEvent";
        public static final String SEND_START_SOLDETEC_RESP = "sendStartSoldetecServiceResp";
        public static final String START_SOLDETEC_SERVICE = "startSoldetecService";
        public static final String STOP_SOLDETEC_SERVICE = "stopSoldetecService";
        public static final String GET_START_SOLDETEC_SERVICE_SESSION_ID = "getStartSoldetecServiceSessionId";
        public static final String SUBSCRIBE_SOLDETEC_TOPIC = "subscribeSoldeTecTopic";
        public static final String UNSUBSCRIBE_SOLDETEC_TOPIC = "unsubscribeSoldeTecTopic";
        public static final String INVOKE_SOLDETEC_SERVICE ="invokeSoldetecService";
        public static final String SEND_INIT_SOLDETEC_RESP = "sendInitSoldetecServiceResp";

        /**
         * The constant prefix differs from both values: the first value starts with "Rpc" and the
         * second with "PbRpc".
         */
        public static final String PRC_MULTIPLE_BOOTH_FACADE_BUILD = "RpcMultipleBoothFacadeBuild";
        public static final String PRC_MULTIPLE_BOOTH_FACADE_QUERY = "PbRpcMultipleBoothFacadeQuery";

        public static final String SET_TITLE_BAR_STYLE_JSAPI = "setTitleBarStyle";
        public static final String SET_TITLE_BAR_TITLE_STYLE_JSAPI = "setTitleBarTitleStyle";

        public static final String GET_DEVICE_INFO = "getDeviceInfo";
        public static final String GET_SCREEN_INFO = "getScreenInfo";
        public static final String GET_DISPLAY_DATA = "getDisplayData";
        public static final String REPORT_BEHAVIOR = "reportBehavior";
        public static final String SEND_MESSAGE_TO_HOST = "sendMessageToHost";
        public static final String REPROT_EVENT = "reportEvent";
        public static final String HIDE_NETWORK_SIGNAL = "hideNetworkSignal";
        public static final String SHOW_NETWORK_SIGNAL = "showNetworkSignal";
        public static final String FACE_VERIFY = "faceVerify";
        public static final String BACK_JSAPI = "back";
        public static final String NAVIGATE_TO_MINI_PROGRAM = "navigateToMiniProgram";
        public static final String BOOTH_ACTION = "boothAction";
        public static final String PLUGIN_EVENT_API = "pluginEvent";

        public static final String GET_APP_VERSION = "getAppVersion";
        public static final String ENV = "env";
        public static final String SPEECH = "speech";

        public static final String REQUEST = "request";

        public static final String INTERCEPT_BACK = "interceptBack";

        public static final String POST_NOTIFICATION_JSAPI = "postNotification";

        public static final String SET_BACKGROUND_COLOR ="setBackgroundColor";

        public static final String BLUR_PICTURE ="blurPicture";

        /**
         * These two values are capitalized like the Page events, not camelCased like the call
         * names.
         */
        public static final String TITLE_BAR_CLOSE_EVENT = "TitleCloseClick";

        public static final String TITLE_BAR_BACK_EVENT = "TitleBackClick";

        public static final String PB_RPC_JSAPI = "pbRpc";
        public static final String VOICE_PLAY = "voicePlay";

        public static final String CLOSE_URL="closeUrl";

        public static final String OPEN_URL="openUrl";

        public static final String CHANGE_WINDOW_SIZE="changeWindowSize";

        /**
         * The constant name and its value differ: the value ends in "AsyncWithExtInfo", so search
         * by the value, not the name.
         */
        public static final String FETCH_REMOTE_CONFIG_WITH_PARAMS ="fetchRemoteConfigAsyncWithExtInfo";

        public static final String GET_REMOTE_CONFIG ="getRemoteConfig";
        public static final String SEND_EVENT ="sendEvent";

        public static final String GET_YUPAN_CONFIG ="getYuPanConfig";

        public static final String MSG_CONTROL ="messageControl";

        public static final String CONTROL_TOUCH = "controlTouch";
        public static final String SEND_MESSAGE_TO_REMOTE = "sendMessageToRemote";

        public static final String SEND_PAGE_ACTION = "sendPageAction";
    }

    /**
     * Info about the mini app that raised the event; it may be null if it was never set, because
     * nothing here fills it.
     */
    public TinyAppInfo tinyAppInfo;

    /**
     * Action name, normally one of the CommonEvents values, e.g. "setTitleBarStyle" when
     * TitleBarJsApi.setTitleBarStyle dispatches.
     */
    public String action;
    /**
     * Raw argument string as received from the script side; setParams does not touch jsonParams.
     */
    public String params;
    /**
     * Parsed form of the arguments; it is stored independently of params, so a caller that sets
     * only one leaves the other null or stale.
     */
    public JSONObject jsonParams;

    /**
     * Untyped payload; readers must cast it to whatever type the producer stored.
     */
    public Object extraData;

    public TinyAppInfo getTinyAppInfo() {
        return tinyAppInfo;
    }

    public void setTinyAppInfo(TinyAppInfo tinyAppInfo) {
        this.tinyAppInfo = tinyAppInfo;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public JSONObject getJsonParams() {
        return jsonParams;
    }

    public void setJsonParams(JSONObject jsonParams) {
        this.jsonParams = jsonParams;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public Object getExtraData() {
        return extraData;
    }

    public void setExtraData(Object extraData) {
        this.extraData = extraData;
    }

    /**
     * Prints only action and params; tinyAppInfo, jsonParams and extraData are left out, so log
     * output does not show them.
     */
    @Override
    public String toString() {
        return "TinyEvent{" +
                "action='" + action + '\'' +
                ", params='" + params + '\'' +
                '}';
    }
}
