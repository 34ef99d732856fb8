/*
 * Declares the callbacks a container plugin implements, and a nested holder of string identifiers.
 * A plugin gets the core node in onInitialize and supplies its event filter in onPrepare. It then
 * sees events through interceptEvent and handleEvent, each paired with an H5BridgeContext for
 * returning results, and onRelease ends its life. Both event methods return a boolean saying
 * whether the plugin took the event. H5SimplePlugin returns false from both, so a subclass
 * overrides only what it needs. H5PluginManager extends this interface, so a group of plugins can
 * stand where a single one is expected.
 */
package com.alipay.mobile.h5container.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Plugin of the H5Container.
 * 
 * A plugin has 3 lifecycle callbacks: 
 * <p>1.onInitialize(H5CoreNode), called when H5Container is initializing.
 * <p>2.onPrepare(H5EventFilter), where the plugin sets the events it wants to receive.
 * <p>3.onRelease(), called when H5Container is releasing the plugin.
 * 
 * H5Events are delivered to a plugin together with an H5BridgeContext:
 * event is the sent H5Event, context is the return accepter, where developer should put return value to.
 * <p>1.interceptEvent, to observe events.
 * <p>2.handleEvent, to handle events and return values through the context.
 */
@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "api", Level = "container", Product = "容器")
public interface H5Plugin {

    /**
     * H5Container's initialization callback
     */
    void onInitialize(H5CoreNode h5CoreNode);

    /**
     * H5Container's launch callback, set event filter before starting to work,to avoid being flooded with event.
     */
    void onPrepare(H5EventFilter filter);

    /**
     * H5Container's quit callback, make some release, not to leak memory.
     */
    void onRelease();

    /**
     * Intercept callback, do not change state here, only observe.
     * @param event h5 event
     * @param bc h5 bridge context
     * @return whether the event be intercepted
     */
    boolean interceptEvent(H5Event event, H5BridgeContext bc);

    /**
     * Main callback. Actually most of your works are done here. If you do not want to receive an event,
     * set H5EventFilter in the onPrepare to filter out unwanted.
     * @param event h5 event
     * @param bc h5 bridge context
     * @return whether the event be handled
     */
    boolean handleEvent(H5Event event, H5BridgeContext bc);
    
    /**
     * Holds only String fields and no behavior; naming a field instead of retyping a literal keeps
     * every caller on the same spelling. The string value, not the field name, is the identifier,
     * and the values follow two styles, camelCase such as h5PageBack and upper snake case such as
     * H5_RPC_FAILED.
     */
    @MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "api", Level = "container", Product = "容器")
    public static final class CommonEvents {
        /**
         * Early values are the lower camelCase form of the field name with an h5 prefix, e.g.
         * H5_PAGE_JUMP_PP becomes h5PageJumpPP; many later fields break this pattern, so copy the
         * value rather than derive it.
         */
        public static final String H5_PAGE_JUMP_PP = "h5PageJumpPP";
        public static final String H5_PAGE_JUMP_PP_DOWNLOAD = "h5PageJumpPPDownload";
        public static final String H5_PAGE_JUMP_PP_DOWNLOAD_SUCCESS = "h5PageJumpPPDownloadSuccess";
        public static final String H5_PAGE_QUERY_PP_COST = "h5PageQueryPPCost";
    	public static final String H5_PAGE_DO_LOAD_URL = "h5PageDoLoadUrl";
    	public static final String H5_PAGE_LOAD_DATA = "h5PageLoadData";
        public static final String H5_PAGE_SHOW_CLOSE = "h5PageShowClose";
        public static final String H5_PAGE_BACK = "h5PageBack";
    	public static final String H5_PAGE_CLOSE = "h5PageClose";
    	public static final String H5_PAGE_SHOULD_LOAD_URL = "h5PageShouldLoadUrl";
    	public static final String H5_PAGE_FINISHED = "h5PageFinished";
    	public static final String H5_PAGE_STARTED = "h5PageStarted";
    	/**
    	 * The Sync values are distinct strings from h5PageStarted and h5PageFinished, so each has
    	 * to be referenced on its own.
    	 */
    	public static final String H5_PAGE_STARTED_SYNC = "h5PageStartedSync";
    	public static final String H5_PAGE_FINISHED_SYNC = "h5PageFinishedSync";
    	public static final String H5_PAGE_LOAD_RESOURCE = "h5PageLoadResource";
    	public static final String H5_PAGE_SHOULD_LOAD_DATA = "h5PageShouldLoadData";
    	public static final String H5_PAGE_PROGRESS = "h5PageProgress";
    	public static final String H5_PAGE_JS_PARAM = "h5PageJsParam";
    	public static final String H5_PAGE_JS_CALL = "h5PageJsCall";
    	public static final String H5_PAGE_RELOAD = "h5PageReload";
        public static final String H5_PAGE_RESUME = "h5PageResume";
        public static final String H5_PAGE_PAUSE = "h5PagePause";
        public static final String H5_PAGE_UPDATED = "h5PageUpdated";
        public static final String H5_PAGE_RECEIVED_TITLE = "h5PageReceivedTitle";
        public static final String H5_PAGE_RENDER = "h5PageRender";
        public static final String H5_PAGE_FONT_SIZE = "h5PageFontSize";
        public static final String H5_PAGE_FIRST_VISUALLY_RENDER = "h5PageFirstVisuallyRender";
        public static final String H5_PAGE_INTERCEPT_SCHEME = "h5PageInterceptScheme";
        public static final String H5_TOOLBAR_CLOSE = "h5ToolbarClose";
        public static final String H5_TOOLBAR_RELOAD = "h5ToolbarReload";
        public static final String H5_TOOLBAR_BACK = "h5ToolbarBack";
        public static final String H5_TOOLBAR_MENU = "h5ToolbarMenu";
    	public static final String H5_TOOLBAR_MENU_BT = "h5ToolbarMenuBt";
        public static final String H5_PAGE_BACK_BEHAVIOR = "h5PageBackBehavior";
        public static final String H5_PAGE_PHYSICAL_BACK = "h5PagePhysicalBack";
        /**
         * The value is h5getHeadScreen with a lowercase g, unlike the h5Page camelCase of its
         * neighbours.
         */
        public static final String H5_GET_HEAD_SCREEN = "h5getHeadScreen";
        public static final String H5_PAGE_BACKGROUND = "h5PageBackground";
        /**
         * These window and refresh values carry no h5 prefix, e.g. PUSH_WINDOW is pushWindow, so
         * do not assume every identifier here starts with h5.
         */
        public static final String PUSH_WINDOW = "pushWindow";
        public static final String POP_WINDOW = "popWindow";
        public static final String CLOSE_WEBVIEW = "closeWebview";
        public static final String FIRE_PULL_TO_REFRESH = "firePullToRefresh";
        public static final String PULL_REFRESH = "pullRefresh";
    	public static final String KEY_BOARD_BECOME_VISIBLE = "keyboardBecomeVisible";
        /**
         * The value keeps underscores and lowercase, h5_titlebar_transstate_change, instead of
         * camelCase.
         */
        public static final String H5_TITLEBAR_TRANSSTATE_CHANGE = "h5_titlebar_transstate_change";
        public static final String RESTORE_PULL_TO_REFRESH = "restorePullToRefresh";
        public static final String POP_TO = "popTo";
        public static final String PRE_RENDER = "preRender";
        public static final String CLEAR_RENDER = "clearRender";
        public static final String FINISH_RENDER = "finishRender";
        /**
         * These fields are not final, so they are not compile-time constants: they cannot be used
         * as switch case labels, they are read at run time rather than inlined into callers, and
         * any code can reassign them. The same holds for every other field in this class declared
         * without final.
         */
        public static String RESTART_TINY_APP = "restartTinyApp";
        public static String HIDE_CLOSE_BUTTON = "hideCloseButton";
        
        /**
         * h5_switch_sessiontab is another underscore-style value, and like the fields around it
         * this one is not final.
         */
        public static String H5_SWITCH_SESSIONTAB = "h5_switch_sessiontab";
        public static String GET_CAMERA_AUTHORIZED_STATUS = "getCameraAuthorizedStatus";
        public static String H5_RESOURCE_LOST = "h5ResourceLost";
        public static final String H5_PAGE_ABNORMAL = "h5PageAbnormal";
        public static final String H5_PAGE_ERROR = "h5PageError";
        public static final String H5_PAGE_SCRIPT_READY = "h5PageScriptReady";
        public static final String H5_PAGE_CLOSED = "h5PageClosed";
        public static final String ALERT = "alert";
        public static final String SHOW_ALERT = "showAlert";
        public static final String START_PACKAGE = "startPackage";
        public static final String GET_MTOP_TOKEN = "getMtopToken";
        public static final String GET_NETWORK_TYPE = "getNetworkType";
        /**
         * The field names say SHARE but the values say Shared, e.g. GET_SHARE_DATA is
         * getSharedData and REMOVE_SHARE_DATA is removeSharedData.
         */
        public static final String GET_SHARE_DATA = "getSharedData";
        public static final String SET_SHARE_DATA = "setSharedData";
        public static final String REMOVE_SHARE_DATA = "removeSharedData";
        /**
         * The four AP_DATA_STORAGE values keep the capital AP, as in setAPDataStorage.
         */
        public static final String SET_AP_DATA_STORAGE = "setAPDataStorage";
        public static final String GET_AP_DATA_STORAGE = "getAPDataStorage";
        public static final String REMOVE_AP_DATA_STORAGE ="removeAPDataStorage";
        public static final String CLEAR_AP_DATA_STORAGE = "clearAPDataStorage";
        
        public static final String SHOW_LOADING = "showLoading";
        public static final String HIDE_LOADING = "hideLoading";
        public static final String SHOW_OPTION_MENU = "showOptionMenu";
        public static final String HIDE_OPTION_MENU = "hideOptionMenu";
        /**
         * The field names split TOOL_BAR and TITLE_BAR, but the values use single words with a
         * lowercase b, showToolbar and showTitlebar.
         */
        public static final String SHOW_TOOL_BAR = "showToolbar";
        public static final String HIDE_TOOL_BAR = "hideToolbar";
        public static final String SHOW_TITLE_BAR = "showTitlebar";
        public static final String HIDE_TITLE_BAR = "hideTitlebar";
        public static final String SET_TITLE_COLOR = "setTitleColor";
        public static final String SHOW_TITLE_LOADING = "showTitleLoading";
        public static final String HIDE_TITLE_LOADING = "hideTitleLoading";
        /**
         * These values do not echo their field names: H5_TITLEBAR_TITLE is titleClick and
         * H5_TITLEBAR_SUBTITLE is subtitleClick.
         */
        public static final String H5_TITLEBAR_TITLE = "titleClick";
        public static final String H5_TITLEBAR_SUBTITLE = "subtitleClick";

        public static final String READ_TITLE = "readTitle";
        public static final String SET_TITLE = "setTitle";
        public static final String SET_OPTION_MENU = "setOptionMenu";
        /**
         * SET_TOOL_MENU is setToolbarMenu and H5_TITLEBAR_OPTIONS below is optionMenu; again the
         * value, not the name, is the identifier.
         */
        public static final String SET_TOOL_MENU = "setToolbarMenu";
        public static final String H5_TITLEBAR_OPTIONS = "optionMenu";
        public static final String CHECK_JS_API = "checkJSAPI";
        public static final String GET_COOKIE = "getCookie";
        /**
         * Some values repeat the field name in upper case, e.g. H5_DOWNLOAD_APK_RESULT, while
         * their neighbours are camelCase; both styles coexist, so check case when comparing.
         */
        public static final String H5_DOWNLOAD_APK_RESULT = "H5_DOWNLOAD_APK_RESULT";
        public static final String CLEAR_ALL_COOKIES = "clearAllCookies";
        public static final String GET_SESSION_DATA = "getSessionData";
        public static final String SET_SESSION_DATA= "setSessionData";
        public static final String EXIT_SESSION = "exitSession";
        public static final String ADD_EVENT_CAL = "addEventCal";
        public static final String REMOVE_EVENT_CAL = "removeEventCal";
        public static final String VIBRATE = "vibrate";

        public static final String ACTION_SHEET = "actionSheet";
        public static final String CONFIRM = "confirm";
        public static final String DATE_PICKER = "datePicker";
        public static final String TOAST = "toast";
        public static final String H5_FILE_DOWNLOAD = "H5_FILE_DOWNLOAD";
        public static final String IS_INSTALLED_APP = "isInstalledApp"; 
        public static final String START_SHARE = "startShare";
        public static final String H5_PAGE_LOAD_URL = "h5PageLoadUrl";
        public static final String H5_PAGE_LOADER = "H5_PAGE_LOADER";
        /**
         * The value H5_VC_OverLimit is mixed case and differs from the field name H5_VC_OVERLIMIT,
         * so an exact comparison against an all-caps form would not match.
         */
        public static final String H5_VC_OVERLIMIT ="H5_VC_OverLimit";
        public static final String H5_RPC_FAILED = "H5_RPC_FAILED";
        public static final String H5_PAGE_JSAPI_LOGIN = "H5_PAGE_JSAPI_LOGIN";
        /**
         * These fields are not final, like the H5_AL group below; their upper-case values equal
         * their field names.
         */
        public static String H5_TAOBAOSSO_RESULT = "H5_TAOBAOSSO_RESULT";
        public static String H5_TAOBAOSSO_TIME = "H5_TAOBAOSSO_TIME";

        public static String H5_AL_SESSION_ENTRYRPC_ERROR = "H5_AL_SESSION_ENTRYRPC_ERROR";
        public static String H5_AL_JSAPI_RESULT_ERROR = "H5_AL_JSAPI_RESULT_ERROR";
        public static String H5_AL_SHARE_RESULT = "H5_AL_SHARE_RESULT";
        public static String H5_SHARE_RESULT = "H5_SHARE_RESULT";
        public static String H5_AL_SESSION_FROM_NATIVE = "H5_AL_SESSION_FROM_NATIVE";
        public static String H5_AL_SESSION_TO_NATIVE = "H5_AL_SESSION_TO_NATIVE";
        public static String H5_AL_NETWORK_PERFORMANCE_ERROR = "H5_AL_NETWORK_PERFORMANCE_ERROR";
        public static String H5_AL_SESSION_AUTOLOGIN = "H5_AL_SESSION_AUTOLOGIN";

        /**
         * This is a separate string from H5_PAGE_QUERY_PP_COST above, whose value adds Cost.
         */
        public static final String H5_PAGE_QUERY_PP = "h5PageQueryPP";
        public static final String SEND_SMS = "sendSMS";
        public static final String H5_PAGE_DOWNLOAD = "h5PageDownload";
        public static final String H5_AL_PAY_RESULT = "H5_AL_PAY_RESULT";
        public static final String H5_AL_PAY_START = "H5_AL_PAY_START";
        public static final String SHOW_DOMAIN = "showDomain";
        /**
         * H5_SHOW_TIPS holds showTips, without the h5 prefix its name suggests.
         */
        public static final String H5_SHOW_TIPS = "showTips";
        /**
         * H5_OPEN_IN_BROWSER and OPEN_IN_BROWSER hold different strings, H5_OPEN_IN_BROWSER versus
         * openInBrowser, and only the first is not final.
         */
        public static String H5_OPEN_IN_BROWSER = "H5_OPEN_IN_BROWSER";
        public static final String OPEN_IN_BROWSER = "openInBrowser";
        public static final String WATCH_SHAKE = "watchShake";
        public static final String PREFETCH_LOCATION = "prefetchLocation";
        public static String H5_AL_GETSHARECONTENT_RESULT = "H5_AL_GETSHARECONTENT_RESULT";
        public static String H5_FAVORITES_RESULT = "H5_FAVORITES_RESULT";
        /**
         * H5_LONG_CLICK holds H5_LONG_CLICK, while H5_PAGE_LONG_CLICK further down holds
         * h5PageLongClick; these are unrelated strings.
         */
        public static String H5_LONG_CLICK = "H5_LONG_CLICK";
        public static String H5_AL_PAY_BEFORE_INTERCEPT = "H5_AL_PAY_BEFORE_INTERCEPT";
    	public static String H5_TOOLBAR_COPYLINK_BT = "H5_TOOLBAR_COPYLINK_BT";
    	public static String H5_AL_SESSION_ENTRY_ERROR = "H5_AL_SESSION_ENTRY_ERROR";
    	public static String H5_AL_SESSION_FALLBACK = "H5_AL_SESSION_FALLBACK";
        public static final String GET_CLIPBOARD = "getClipboard";
        public static final String SET_CLIPBOARD = "setClipboard";
        public static final String SHOW_BACK_BUTTON = "showBackButton";
        public static final String HIDE_BACK_BUTTON = "hideBackButton";
        /**
         * The three download fields carry an H5_ prefix in the name only; their values are
         * startDownload, stopDownload and getDownloadInfo.
         */
        public static final String H5_START_DOWNLOAD = "startDownload";
        public static final String H5_STOP_DOWNLOAD = "stopDownload";
        public static final String H5_GET_DOWNLOAD_INFO = "getDownloadInfo";
        public static final String H5_SYNC_GLOBAL_BLACKLIST = "syncH5GlobalBlackList";
        public static final String H5_PAGE_DEV_DEBUG = "h5PageDevDebug";

		public static final String H5_NETWORK_CHANGE = "h5NetworkChange";
		/**
		 * The indentation changes here, but these fields still belong to CommonEvents;
		 * H5_DEV_CONSOLE, like the dev group below, is not final.
		 */
		public static String H5_DEV_CONSOLE = "h5_dev_console";
		
		public static final String H5_PAGE_LONG_CLICK = "h5PageLongClick";
		public static final String SHOW_PROGRESS_BAR = "showProgressBar";

		// start download apk
		public static final String H5_PAGE_DOWNLOAD_APK = "h5PageDownloadApk";
		
		// dev
		public static String H5_DEV_CONSOLE_EXCEPTION = "h5_dev_console_exception";
		/**
		 * The dev group uses snake-case values starting with h5_dev_; H5_DEV_NETWORK_SRART holds
		 * h5_dev_net_work_start, so search by value when tracing uses.
		 */
		public static String H5_DEV_JS_API_TO_WEB = "h5_dev_js_api_to_web";
		public static String H5_DEV_JS_API_TO_NATIVE = "h5_dev_js_api_to_native";
		public static String H5_DEV_WEBVIEW_CREATE = "h5_dev_webview_create";
		public static String H5_DEV_WEBVIEW_RELEASE = "h5_dev_webview_release";
		public static String H5_DEV_NETWORK_SRART = "h5_dev_net_work_start";
		public static String H5_DEV_NETWORK_FINISH = "h5_dev_net_work_finish";
		public static String H5_DEV_SCREENSHOT_UPLOAD = "h5_dev_screenshot_upload";
		// dev end
        public static final String RSA = "rsa";
        public static final String CAN_PULL_DOWN = "canPullDown";
        /**
         * The value page.bizReady is the only value in this class that contains a dot, and this
         * field is not final.
         */
        public static String H5_PAGE_BIZREADY = "page.bizReady";
        public static final String HIDE_REPORT_BTN = "hideReportBtn";
        public static final String SHOW_REPORT_BTN = "showReportBtn";
        public static final String SHOW_POP_MENU = "showPopMenu";
        /**
         * The value is h5CameraSupportedPreviewSize, without the Get that the field name carries.
         */
        public static final String H5_GET_CAMERA_SUPPORTED_PREVIEW_SIZE = "h5CameraSupportedPreviewSize";
        public static final String SHOW_FAVORITES = "showFavorites";
        public static final String HIDE_FAVORITES = "hideFavorites";
    }
}
