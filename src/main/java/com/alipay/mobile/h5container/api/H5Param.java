/*
 * Defines the named keys, default values, small enums and integer codes for configuring a web
 * container page, as compile-time constants on an interface with no methods. Most settings come as
 * a group of three: a short key of two to five letters, a long camel-case key, and a DEFAULT_LONG_
 * constant. The Java type of that default (boolean, int or String) shows what kind of value the
 * setting holds. Some keys stand alone with no short form or no default. A few short and long keys
 * are the same string, so either constant matches the same entry.
 */
package com.alipay.mobile.h5container.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "api", Level="container", Product="容器")
public interface H5Param {

	/**URL, String*/
	public static final String URL = "u";
	/**
	 * Long form of URL, so the same setting can be named by the two-letter key "u" or by "url".
	 * DEFAULT_LONG_URL on the next line is its String default, an empty string.
	 */
	public static final String LONG_URL = "url";
	public static final String DEFAULT_LONG_URL = "";
	public static final String LONG_URL_IN_BASE64 = "urlInBase64";
	/**
	 * A startup URL key, separate from URL and LONG_URL, with no short form and no default
	 * constant.
	 */
	public static final String START_URL = "start_up_url";
	
	/**Page title, String.*/
	public static final String TITLE = "title";	
	
    public static final String LONG_URL_WITH_ENTRY_KEY = "entry";   
        
    public static final String H5_BUG_ME_STARTUP = "h5bugMeStartUp";
    /**Title image, String.*/
	public static final String TITLE_IMAGE = "ti";
	/**
	 * Long form of TITLE_IMAGE; its default below is an empty String, matching the String type
	 * noted above.
	 */
	public static final String LONG_TITLE_IMAGE = "titleImage";
	public static final String DEFAULT_LONG_TITLE_IMAGE = "";
	/**Title color, Integral.Default for black*/
	public static final String TITLE_COLOR = "tc";
	public static final String LONG_TITLE_COLOR = "titleColor";
	/**
	 * Packed ARGB int: 0x1000000 less 16777216 leaves 0, so -16777216 is 0xFF000000, with alpha
	 * 255 and red, green and blue all 0. That is the opaque black named in the comment above.
	 */
	public static final int DEFAULT_LONG_TITLE_COLOR = -16777216;
	/**Title content, String.*/
	public static final String DEFAULT_TITLE = "dt";	
	/**
	 * The DEFAULT_TITLE above is the short key "dt", not a default value, unlike the other
	 * DEFAULT_ constants. This line is its long form, and DEFAULT_LONG_DEFAULT_TITLE is the actual
	 * default.
	 */
	public static final String LONG_DEFAULT_TITLE = "defaultTitle";
	public static final String DEFAULT_LONG_DEFAULT_TITLE = "";
	/**Title bar color, Integral.*/
	public static final String TITLE_BAR_COLOR = "tbc";
	/**
	 * Title bar color has a short and a long key but no DEFAULT_LONG_ constant, unlike the title
	 * and background colors around it.
	 */
	public static final String LONG_TITLE_BAR_COLOR = "titleBarColor";
	/**Top layer background color, Integral. Default for white*/
	public static final String BACKGROUND_COLOR = "bc";
	public static final String LONG_BACKGROUND_COLOR = "backgroundColor";
	/**
	 * As a packed ARGB int, -1 is 0xFFFFFFFF: all four channels are 255, giving the opaque white
	 * that the comment above states.
	 */
	public static final int DEFAULT_LONG_BACKGROUND_COLOR = -1;
	/**Spring back area color, Integral*/
	public static final String BOUNCE_TOP_COLOR = "btc";
	public static final String LONG_BOUNCE_TOP_COLOR = "bounceTopColor";
	/**
	 * Worked: 0x1000000 less 657927 is 16119289, which is 0xF5F5F9. So -657927 packs to
	 * 0xFFF5F5F9, fully opaque with red 245, green 245 and blue 249, a near-white gray.
	 */
	public static final int DEFAULT_LONG_BOUNCE_TOP_COLOR = -657927;
	/**Whether it can be swiped down to exit the webView, Boolean.*/
	public static final String CAN_PULL_DOWN = "pd";
	public static final String LONG_CAN_PULL_DOWN = "canPullDown";
	/**
	 * Typed boolean, so this setting carries a true/false value, and its default is true.
	 */
	public static final boolean DEFAULT_LONG_CAN_PULL_DOWN = true;
	/** Back button style: back, close, menu; default:back*/
    public static final String BACK_BEHAVIOR= "bb";
    public static final String LONG_BACK_BEHAVIOR = "backBehavior";
    /**
     * The String default "back" is one of the three styles listed above: back, close or menu.
     */
    public static final String DEFAULT_LONG_BACK_BEHAVIOR = "back";
	/**Whether to intercept resources or bug me, Boolean.*/
	public static final String INTERCEPT_JUMP = "ij";
	public static final String LONG_INTERCEPT_JUMP = "interceptJump";
	public static final boolean DEFAULT_LONG_INTERCEPT_JUMP = true;
	/**Whether to enable forward or backward acceleration, Boolean.*/
	public static final String PREFETCH_LOCATION = "pl";
	public static final String LONG_PREFETCH_LOCATION = "prefetchLocation";
	/**
	 * Unlike the intercept and anti-phishing settings on either side, which default to true,
	 * prefetch defaults to false.
	 */
	public static final boolean DEFAULT_LONG_PREFETCH_LOCATION = false;
	/**Whether to enable IDG, Boolean.*/
	public static final String ANTI_PHISHING = "ap";
	public static final String LONG_ANTI_PHISHING = "antiPhishing";
	public static final boolean DEFAULT_LONG_ANTI_PHISHING = true;
	/**Whether to activate reading navigation content, Boolean.*/
	public static final String READ_TITLE = "rt";
	public static final String LONG_READ_TITLE = "readTitle";
	public static final boolean DEFAULT_LONG_READ_TITLE = true;
	
	/**Whether to display a title bar, Boolean.*/
	public static final String SHOW_TITLEBAR = "st";
	public static final String LONG_SHOW_TITLEBAR = "showTitleBar";
	/**
	 * This default constant spells TITLE_BAR with an underscore, while both keys above spell
	 * TITLEBAR. Refer to each by its exact name.
	 */
	public static final boolean DEFAULT_LONG_SHOW_TITLE_BAR = true;
	/**Whether to display the page load progress bar, Boolean.*/
	public static final String SHOW_PROGRESS = "sp";
	public static final String LONG_SHOW_PROGRESS = "showProgress";
	/**
	 * Progress bar and loading animation both default to false, while the title bar just above
	 * defaults to true.
	 */
	public static final boolean DEFAULT_LONG_SHOW_PROGRESS = false;
	/**Whether to display page loading animation, Boolean.*/
	public static final String SHOW_LOADING = "sl";
	public static final String LONG_SHOW_LOADING = "showLoading";
	public static final boolean DEFAULT_LONG_SHOW_LOADING = false;
	/**Whether to diaplay TabBar, Boolean.*/
    public static final String ENABLE_TABBAR = "enableTabBar";
    public static final String LONG_ENABLE_TABBAR = "enableTabBar";
    public static final String DEFAULT_LONG_ENABLE_TABBAR = "default";
	/**Display tips for page reloading, String.*/
	public static final String TIP_CONTENT = "tip_content";
	/**
	 * CAN_DESTROY and LONG_CAN_DESTROY have no DEFAULT_LONG_ constant in this file.
	 */
	public static final String CAN_DESTROY = "cd";
	public static final String LONG_CAN_DESTROY = "canDestroy";
	/**标题加载动画显示, Boolean.*/
	public static final String SHOW_TITLE_LOADING = "tl";
	public static final String LONG_SHOW_TITLE_LOADING = "showTitleLoading";
	public static final boolean DEFAULT_LONG_SHOW_TITLE_LOADING = false;
	/**标题栏是否显示收藏图标*/
	public static final String SHOW_FAVORITES="sf";
	public static final String LONG_SHOW_FAVORITES = "showFavorites";
	/**
	 * The favorites icon defaults to false, while the option menu and domain icons below default
	 * to true.
	 */
	public static final boolean DEFAULT_LONG_SHOW_FAVORITES = false;
	/**是否显示更多图标, Boolean*/
    public static final String SHOW_OPTION_MENU = "so";
    public static final String LONG_SHOW_OPTION_MENU = "showOptionMenu";
    public static final boolean DEFAULT_LONG_SHOW_OPTION_MENU = true;
    /**是否显示域名图标, Boolean*/
    public static final String SHOW_DOMAIN = "sd";
    public static final String LONG_SHOW_DOMAIN = "showDomain";
    public static final boolean DEFAULT_LONG_SHOW_DOMAIN = true;
    /**是否显示反馈*/
    public static final String SHOW_REPORT_BTN = "sr";
    public static final String LONG_SHOW_REPORT_BTN = "showReportBtn";
    /**
     * The report button defaults to false, like the favorites icon.
     */
    public static final boolean DEFAULT_LONG_SHOW_REPORT_BTN = false;
    /**菜单类型：菜单显示, 可以是ICON, TEXT 或者 MENU*/
    public static final String POP_MENU_TYPE = "popMenuType";
    /**菜单项属性*/
    public static final String MENU_NAME = "name";
    /**
     * MENU_NAME, MENU_ICON and MENU_TAG name the attributes of one menu item rather than page
     * settings, so they have no short or long pairing.
     */
    public static final String MENU_ICON = "icon";
    public static final String MENU_TAG = "tag";
    /**菜单操作类型*/
    public static final String MENU_REFRESH = "refresh";
    /**
     * Match menu actions through these constants. The string values do not always echo the
     * constant names: MENU_FONT is "h5MenuActionOfFont", and MENU_COMPLAIN is "ppchatReportAbuse".
     */
    public static final String MENU_OPEN_IN_BROWSER = "openInBrowser";
    public static final String MENU_COPY = "copy";
    public static final String MENU_SHARE = "ppchatShare";
    public static final String MENU_SHARE_FRIEND = "shareFriend";
    public static final String MENU_FAVORITES = "favorites";
    public static final String MENU_FONT = "h5MenuActionOfFont";
    public static final String MENU_COMPLAIN = "ppchatReportAbuse";
    public static final String MENU_REPORT = "report";
    /**菜单类型：ICON, TEXT, MENU*/
    @MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "api", Level="container", Product="容器")
    public static enum OptionType {
        /**
         * The three values match the menu types listed for POP_MENU_TYPE. As enum constants they
         * compare by identity and have ordinals 0, 1 and 2 in the order written.
         */
        ICON, TEXT, MENU
    }
    
    /**
     * Against NORMAL at 100, SMALLER at 75 is three quarters of it, LARGER at 150 is one and a
     * half times it, and LARGEST at 200 is double.
     */
    public static final int WEBVIEW_FONT_SIZE_SMALLER = 75;
    public static final int WEBVIEW_FONT_SIZE_NORMAL = 100;
    public static final int WEBVIEW_FONT_SIZE_LARGER = 150;
    public static final int WEBVIEW_FONT_SIZE_LARGEST = 200;
    /**
     * INVALID is -1. Being negative, it differs from each of the four sizes above, which are all
     * positive.
     */
    public static final int WEBVIEW_FONT_SIZE_INVALID = -1;
    /**
     * Spelled with underscores, "h5_font_size", unlike the camel-case long keys around it.
     */
    public static final String FONT_SIZE = "h5_font_size";
    
    public static final String AUTO_SHARE = "autoShare";

    @MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "api", Level="container", Product="容器")
    public static enum ParamType {
        /**
         * Names four value kinds, with ordinals 0 to 3 in this order. The defaults in this file
         * are all boolean, String or int; none is a double.
         */
        BOOLEAN, STRING, INT, DOUBLE
    }
    
    public static final String SNAPSHOT = "snapshot";
    /**标题栏收藏相关属性*/
    public static final String FAV_TITLE = "fav_title";
    /**
     * The fav_ keys from FAV_TITLE to FAV_GID all share the "fav_" prefix. Like the menu item
     * keys, none has a short form or a default.
     */
    public static final String FAV_SRC = "fav_src";
    public static final String FAV_DESC = "fav_desc";
    public static final String FAV_UID = "fav_uid";
    public static final String FAV_IDENTIFY = "fav_identify";
    public static final String FAV_THUMB = "fav_thumb";
    public static final String FAV_LOG_ID = "fav_logId";
    public static final String FAV_EXTRA = "fav_extra";
    public static final String FAV_FROM_SOURCE = "fav_fromSource";
    public static final String FAV_GID = "fav_gid";
    
    /**输入框配置*/
    public static final String NAV_SEARCH_BAR_TYPE = "nsbt";
    /**
     * The long search bar keys are joined by "navSearchBar_". The type, placeholder and value
     * settings default to empty Strings.
     */
    public static final String LONG_NAV_SEARCH_BAR_TYPE = "navSearchBar_type";
    public static final String DEFAULT_LONG_NAV_SEARCH_BAR_TYPE = "";
    
    public static final String NAV_SEARCH_BAR_PLACEHOLDER = "nsbp";
    public static final String LONG_NAV_SEARCH_BAR_PLACEHOLDER = "navSearchBar_placeholder";
    public static final String DEFAULT_LONG_NAV_SEARCH_BAR_PLACEHOLDER = "";
    
    public static final String NAV_SEARCH_BAR_SEARCH_PLACEHOLDER = "nsbsp";
    public static final String LONG_NAV_SEARCH_BAR_SEARCH_PLACEHOLDER = "navSearchBar_searchPlaceholder";
    /**
     * This default is a boolean false, unlike the String defaults of the neighbouring placeholder
     * and value settings.
     */
    public static final boolean DEFAULT_LONG_NAV_SEARCH_BAR_SEARCH_PLACEHOLDER = false;
    
    public static final String NAV_SEARCH_BAR_VALUE = "nsbv";
    public static final String LONG_NAV_SEARCH_BAR_VALUE = "navSearchBar_value";
    public static final String DEFAULT_LONG_NAV_SEARCH_BAR_VALUE = "";
    
    public static final String NAV_SEARCH_BAR_MAX_LENGTH = "nsbml";
    public static final String LONG_NAV_SEARCH_BAR_MAX_LENGTH = "navSearchBar_maxLength";
    /**
     * The max length default is the int 0.
     */
    public static final int DEFAULT_LONG_NAV_SEARCH_BAR_MAX_LENGTH = 0;
    
    /**页面动画样式*/
    public static final String NEBULA_START_ANIMATION = "nebulaStartAnimation";
    
    /**
     * nbapptype
     */
    public static final String NB_APP_TYPE = "nat";
    /**
     * nbapptype, nbversion, nbupdate, nburl and nboffline each pair a three-letter short key with
     * a lower-case long key.
     */
    public static final String LONG_NB_APP_TYPE = "nbapptype";
    public static final String DEFAULT_LONG_NB_APP_TYPE = "";
	
	/**
	 * nbversion
	 */
	public static final String NB_VERSION = "nbv";
	public static final String LONG_NB_VERSION = "nbversion";
	public static final String DEFAULT_LONG_NB_VERSION = "";
	
	/**
	 * nbupdate
	 */
	public static final String NB_UPDATE = "nup";
	public static final String LONG_NB_UPDATE = "nbupdate";
	/**
	 * Update defaults to the String "async", the same text as DEFAULT_LONG_NB_OFFLINE below.
	 */
	public static final String DEFAULT_LONG_NB_UPDATE = "async";
	
	/**
	 * nburl
	 */
	public static final String NB_URL = "nbu";
	public static final String LONG_NB_URL = "nburl";
	public static final String DEFAULT_LONG_NB_URL = "";
	
	/**
	 * nboffline
	 */
	public static final String NB_OFFLINE = "nol";
	public static final String LONG_NB_OFFLINE = "nboffline";
	public static final String DEFAULT_LONG_NB_OFFLINE = "async";
	
	/**
	 * offlinemode
	 */
	public static final String FORCE = "force";
	
	/**
	 * The short key "nolm" adds one letter to NB_OFFLINE's "nol". The default "force" equals the
	 * FORCE constant above, so String.equals treats the two as the same value.
	 */
	public static final String NB_OFFMODE = "nolm";
	public static final String LONG_NB_OFFMODE = "nboffmode";
	public static final String DEFAULT_LONG_NB_OFFMODE = "force";

	
    /**
     * offline h5app
     */
    public static final String OB_VERSION = "opv";
    public static final String LONG_OB_VERSION = "obversion";
    public static final String DEFAULT_LONG_OB_VERSION = "";

    public static final String NEBULA_APP = "NebulaApp";
    public static final String NEBULA_LOADING_VERSION = "nebula_loading_version";
    
    /*~~~~~~~~~~~~~~~ begin snax ~~~~~~~~~~~~~~~*/
	public static final String SCAN_APP = "scanApp";
	public static final String FIRST_INIT_NOT_INIT_GLOBAL_APP = "firstInitNotInitGlobalPackage";
	public static final String FIRST_INIT_USE_ANDROID_WEBVIEW = "firstInitAndroidWebview";
	//是否是Nebula小程序
	public static final String isTinyApp = "isTinyApp";
	/**
	 * These constants keep lower-camel names, such as isTinyApp, isH5app and hasPackage, and each
	 * name equals its string value.
	 */
	public static final String isH5app = "isH5app";
	//是否有资源包
	public static final String hasPackage = "hasPackage";
	public static final String autoAdaptToContentSize = "autoAdaptToContentSize";
	//scroll distance tip to show title
	public static final String TITLE_SCROLLDISTANCE = "sds";
	public static final String LONG_TITLE_SCROLLDISTANCE = "scrollDistance";
	//自定义NavigationBar
	public static final String TRANSPARENT = "tt";
	public static final String LONG_TRANSPARENT = "transparent";
	/**
	 * Transparency is a boolean that defaults to false, while the transparent title and text-auto
	 * settings below take String values.
	 */
	public static final boolean DEFAULT_LONG_TRANSPARENT = false;
	public static final String TRANSPARENT_TITLE = "ttb";
	public static final String LONG_TRANSPARENT_TITLE = "transparentTitle";
	public static final String DEFAULT_LONG_TRANSPARENT_TITLE = "";
	public static final String TRANSPARENT_TITLE_TEXTAUTO = "ttta";
	public static final String LONG_TRANSPARENT_TITLE_TEXTAUTO = "transparentTitleTextAuto";	
	/**
	 * This default is the String "NO", not a boolean, so it compares as text.
	 * DEFAULT_LONG_PRESSO_LOGIN uses "YES" the same way.
	 */
	public static final String DEFAULT_LONG_TRANSPARENT_TITLE_TEXTAUTO = "NO";
	public static final String ASYNCINDEX = "asyncIndex";
	/*~~~~~~~~~~~~~~~ end snax ~~~~~~~~~~~~~~~*/
	
    public static final String APP_ID = "appId";
	/**应用 id*/
	public static final String AID = "aid";
	
	public static final String HOST = "host";	
	/**发布类型, String.*/
	public static final String RELEASE_TYPE = "release_type";
    public static final String IS_NEBULA_APP = "isNebulaApp";
    /**本地的安装版本号*/
    public static final String INSTALL_VERSION = "installVersion";
    
    /**language & locale*/
    public static final String LANGUAGE_LOCALE = "locale";
    
    /**
     * "about:blank" is the standard URL for an empty page, and it serves as a URL value rather
     * than a key.
     */
    public static final String ABOUT_BLANK = "about:blank";
    
    /**login wallet token params*/
    public static final String SHARETOKENPARAMS = "stp";
    
    /**presso login url*/
    public static final String PRESSO_LOGIN_URL = "psu";
    
    /**presso login bindingpage(optional)*/
    public static final String PRESSO_LOGIN_BINDINGPAGE = "psb";
    
    /**
     * The long keys and defaults for PRESSO_LOGIN, PRESSO_LOGIN_URL and PRESSO_LOGIN_BINDINGPAGE
     * come further down, after LONG_SHARETOKENPARAMS.
     */
    public static final String PRESSO_LOGIN = "ps";
    
    public static final String LONG_SHARETOKENPARAMS = "shareTokenParams";
    public static final String DEFAULT_LONG_SHARETOKENPARAMS = "";
    
    public static final String LONG_PRESSO_LOGIN = "preSSOLogin";
    /**
     * The String "YES", not a boolean true, so this compares as text.
     */
    public static final String DEFAULT_LONG_PRESSO_LOGIN = "YES";
    
    public static final String LONG_PRESSO_LOGIN_URL = "preSSOLoginUrl";
    public static final String DEFAULT_LONG_PRESSO_LOGIN_URL = "";
    
    public static final String LONG_PRESSO_LOGIN_BINDINGPAGE = "preSSOLoginBindingPage";
    public static final String DEFAULT_LONG_PRESSO_LOGIN_BINDINGPAGE = "";
    
    public static final String PREVENT_AUTOLOGINLOOP = "preventAutoLoginLoop";
    /**
     * The short and long keys are both "preventAutoLoginLoop", so a lookup by either finds the
     * same entry. The default is false.
     */
    public static final String LONG_PREVENT_AUTOLOGINLOOP = "preventAutoLoginLoop";
    public static final boolean DEFAULT_LONG_PREVENT_AUTOLOGINLOOP = false;
    
    public static final String SSO_LOGIN_ENABLE = "le";
    public static final String LONG_SSO_LOGIN_ENABLE = "ssoLoginEnabled";
    /**
     * SSO login is a boolean that defaults to true, unlike the String "YES" used for the login
     * setting above.
     */
    public static final boolean DEFAULT_LONG_SSO_LOGIN_ENABLE = true;
    
    public static final String PAGE = "page";
    public static final String CREATE_PAGE = "createPage";
    public static final String CREATEPAGESENCE = "createPageSence"; 
    
	public static final String NEBULA_FORCE_OFFLINE = "nebula_force_offline";
	
	public static final String APP_FROM = "appFrom";
    
    public static final String PAGE_UPDATED = "pageUpdated";
    public static final String NEBULA_VERSION = "NebulaVersion";
	public static final String ONLINE_HOST = "onlineHost";
	public static final String OFFLINE_HOST = "offlineHost";
	public static final String APP_TYPE = "appType";
	public static final String MULTI_APP_TAG = "multiAppTag";
	public static final String OPEN_APP_ID = "openAppId";
	/**
	 * The codes 0, 1 and 2 are distinct, so a stored code matches exactly one of APP_OFFLINE,
	 * APP_MAP_HOST and APP_ONLINE.
	 */
	public static final int APP_OFFLINE = 0;
	public static final int APP_MAP_HOST = 1;
	public static final int APP_ONLINE = 2;
	public static final String APP_SUB_URL = "subUrl";
	
	public static final String H5_ACTION_UC_INIT_FINISH = "h5_action_uc_init_finish";
	
	public static final String ALLOWS_BOUNCE_VERTICAL = "abv";
	public static final String LONG_ALLOWS_BOUNCE_VERTICAL = "allowsBounceVertical";
	/**
	 * Vertical bounce defaults to an empty String, not a boolean, so its value is held as text.
	 */
	public static final String DEFAULT_LONG_ALLOWS_BOUNCE_VERTICAL = "";

    public static final String LONG_PACKAGE_LOADING_SHOWN = "packageLoadingShown";
    public static final String LONG_UC_INIT_LOADING_SHOWN = "ucInitLoadingShown";

    public static final String LANDSCAPE = "ls";
    public static final String LONG_LANDSCAPE = "landscape";
    /**
     * Landscape also defaults to an empty String.
     */
    public static final String DEFAULT_LONG_LANDSCAPE = "";

    /**配置是否显示ToolBar*/
    public static final String SHOW_TOOLBAR = "sb";
    public static final String LONG_SHOW_TOOLBAR = "showToolBar";
    /**
     * The toolbar defaults to false.
     */
    public static final boolean DEFAULT_LONG_SHOW_TOOLBAR = false;

    public static final String CLIENT_ID = "clientId";
    public static final String CLIENT_CONFIG = "clientConfig";

    public static final String APP_CHANNEL = "app_channel";

    public static final String TRANS_ANIMATE = "tsam";
    public static final String LONG_TRANS_ANIMATE = "transAnimate";
    public static final boolean DEFAULT_LONG_TRANS_ANIMATE = false;

    /*刷新页面 */
    public static final String PULL_REFRESH = "pr";
    public static final String LONG_PULL_REFRESH = "pullRefresh";
    /**
     * Pull refresh defaults to false. PULL_REFRESH_STYLE below has only one spelling and no
     * default.
     */
    public static final boolean DEFAULT_LONG_PULL_REFRESH = false;

    /*刷新页面 */
    public static final String PULL_REFRESH_STYLE = "pullRefreshStyle";

    public static final String UP_STRATEGY = "ups";
    public static final String LONG_UP_STRATEGY = "upstrategy";

    public static final String ONU = "onu";

    /**
     * Default for UP_STRATEGY and LONG_UP_STRATEGY a few lines above. ONU, declared between them,
     * is a separate key.
     */
    public static final String DEFAULT_LONG_UP_STRATEGY = "try";

    /**传给原生的附加上下文参数**/
    public static final String LONG_WALLET_APP_NAME = "NebulaWalletAppName";
    public static final String LONG_WALLET_APP_ICON = "NebulaWalletAppIcon";
    
    public static final String LONG_SAFEPAY_ENABLE = "safePayEnabled";
	/**
	 * Safe pay defaults to true. Here the long key comes first and the short key last, the reverse
	 * of the order used near the top of the file.
	 */
	public static final boolean DEFAULT_LONG_SAFE_PAY_ENABLE = true;
	public static final String SAFEPAY_ENABLE = "pe";
	
	public static final String LONG_SAFEPAY_CONTEXT = "safePayContext";
	public static final String DEFAULT_LONG_SAFE_PAY_CONTEXT = "";
	public static final String SAFEPAY_CONTEXT = "sc";
	
	/*隐藏标题栏*/
	public static final String LONG_FULLSCREEN = "fullscreen";
	public static final String FULLSCREEN = "fs";
    /**
     * Fullscreen defaults to false.
     */
    public static final boolean DEFAULT_LONG_FULLSCREEN = false;

	public static final String LONG_CLOSE_AFTER_PAY_FINISH = "closeAfterPayFinish";
	public static final String CLOSE_AFTER_PAY_FINISH = "cf";
	/**
	 * Closing after payment defaults to true. The close button text below defaults to an empty
	 * String.
	 */
	public static final boolean DEFAULT_LONG_CLOSE_AFTER_PAY_FINISH = true;
	
	public static final String LONG_CLOSE_BUTTON_TEXT = "closeButtonText";
	public static final String CLOSE_BUTTON_TEXT = "cb";
	public static final String DEFAULT_LONG_CLOSE_BUTTON_TEXT = "";
		
	public static final String ENABLE_PROXY = "ep";
	public static final String LONG_ENABLE_PROXY = "enableProxy";
	public static final boolean DEFAULT_LONG_ENABLE_PROXY = false;
	
	public static final String ENABLE_SCROLLBAR = "es";
	public static final String LONG_ENABLE_SCROLLBAR = "enableScrollBar";
	/**
	 * The scroll bar defaults to true, while the proxy above defaults to false.
	 */
	public static final boolean DEFAULT_LONG_ENABLE_SCROLLBAR = true;

    public static final String LONG_BACKBTN_IMAGE = "backBtnImage";
    public static final String LONG_BACKBTN_TEXTCOLOR = "backBtnTextColor";
    public static final String BACKBTN_IMAGE = "bbi";
    public static final String BACKBTN_TEXTCOLOR = "bbtc";
    /**
     * The String "default", the same text as DEFAULT_LONG_ENABLE_TABBAR.
     */
    public static final String DEFAULT_LONG_BACKBTN_IMAGE = "default";
    /**
     * The same packed value as DEFAULT_LONG_TITLE_COLOR, 0xFF000000, so this is the same opaque
     * black as the title default.
     */
    public static final int DEFAULT_LONG_BACKBTN_TEXTCOLOR = -16777216;

    public static final String LONG_WEBVIEW_OPENURL_METHOD = "openUrlMethod";
    public static final String LONG_WEBVIEW_OPENURL_POST_PARAMS = "openUrlPostParams";
    /**
     * "GET" is the HTTP method default, and the POST parameters default to an empty String.
     */
    public static final String DEFAULT_LONG_WEBVIEW_OPENURL_METHOD = "GET";
    public static final String DEFAULT_LONG_WEBVIEW_OPENURL_POST_PARAMS = "";
    /**
     * These non-LONG constants hold the same strings as LONG_WEBVIEW_OPENURL_METHOD and
     * LONG_WEBVIEW_OPENURL_POST_PARAMS, so either name matches the same entry.
     */
    public static final String WEBVIEW_OPENURL_METHOD = "openUrlMethod";
    public static final String WEBVIEW_OPENURL_POST_PARAMS = "openUrlPostParams";

    /*app resume参数*/
    public static final String HAS_SEND_APP_RESUME = "hasSendAppResume";

    public static final String LAUNCHER_PARAM = "launchParams";
    public static final String LAUNCHER_MODE = "launchMode";
    public static final String CUSTOM_PARAMS = "customParams";
    public static final String APP_VERSION = "appVersion";

    public static final String MONITOR_PERFORMANCE = "monitorH5Performance";
    public static final String REPORT_ABNORMAL = "reportH5Abnormal";

    public static final String KICK_OUT = "kickOut";

    public static final String H5_DEV_BUG_ME = "h5devBugMe";
    public static final String H5_DEV_H5APP = "h5devH5App";
    public static final String H5_DEV_TYPE = "h5devType";
    
    public static final String MSG_TYPE = "msgType";

    public static final String H5_SESSION_POP_PARAM = "h5_session_pop_param";
    public static final String H5_SESSION_RESUME_PARAM = "h5_session_resume_param";

    public static final String BIZ_SCENARIO = "bz";
    public static final String LONG_BIZ_SCENARIO = "bizScenario";
    /**
     * LONG_BIZ_TYPE is a separate key with no short form, while the scenario setting has both "bz"
     * and "bizScenario".
     */
    public static final String LONG_BIZ_TYPE = "bizType";
    public static final String DEFAULT_LONG_BIZ_SCENARIO = "";
    
    public static final String MAP_HOST = "mapHost";
    
    public static final String LONG_TOOLBAR_MENU = "toolbarMenu";
    public static final String TOOLBAR_MENU = "tm";
    /**
     * The toolbar menu defaults to an empty String.
     */
    public static final String DEFAULT_LONG_TOOLBAR_MENU = "";
    
    public static final String SMART_TOOLBAR = "tb";
    public static final String LONG_SMART_TOOLBAR = "smartToolBar";
    /**
     * The smart toolbar defaults to false.
     */
    public static final boolean DEFAULT_LONG_SMART_TOOLBAR = false;
    
    public static final String LONG_DELAY_RENDER = "delayRender";
    public static final String DELAY_RENDER = "dr";
    
    public static final String LONG_ISPRERENDER = "isPrerender";
    public static final String WAIT_RENDER = "waitRender";
    
    public static final String USE_SINGLE_WEBVIEW = "enableSingleWebview";
    
    public static final String ENABLE_DSL = "enableDSL";
    
    public static final String KEEP_CALLBACK = "keepCallback";
    
    public static final String TABBARJSON = "tabBarJson";
    /**
     * TABBARJSON and LONG_TABBARJSON are both "tabBarJson", and the default is an empty String.
     */
    public static final String LONG_TABBARJSON = "tabBarJson";
    public static final String DEFAULT_LONG_TABBARJSON = "";
    
    public static final String TABITEM_COUNT = "tabItemCount";
    public static final String LONG_TABITEM_COUNT = "tabItemCount";
    /**
     * Short and long keys are both "tabItemCount". The default -1 is below any count of 0 or more,
     * so it differs from every real count.
     */
    public static final int DEFAULT_LONG_TABITEM_COUNT = -1;
    
    public static final String CHECK_SUB_URL_FAILED = "check_sub_url_failed";
    
    public static final String PUBLIC_ID = "publicId";
    
    public static final String FUNC = "func";
    public static final String PARAM = "param";
    
    public static final String LONG_REPORTURL = "reportUrl";

    public static final String H5_ACTION_UC_INIT_FINISH_COMPLETELY="h5_action_uc_init_finish_completely";

    public static final String FROM_TYPE = "fromType" ;

    public static final String THIRD_PARTY_IDENTIFY = "tpi" ;

    public static final String LONG_THIRD_PARTY_IDENTIFY = "thirdPartyIdentify" ;

    public static final String LONG_SHOW_THIRDDISCLAIMER = "showThirdDisclaimer" ;

    public static final String APPX_PRELOAD_SUCCESS = "appx_preload_success";

    public static final String CDN_HOST = "cdnBaseUrl";

    public static final String ENABLE_FALLBACK = "enableFallback";

    public static final String ENABLE_MULTI_PROCESS = "enableMultiProcess";

    public static final String H5_PAGE_CREATE_WEBVIEW = "h5PageCreateWebView";

    public static final String LONG_CLOSE_ALL_ACTIVITY__ANIMATION = "closeAllActivityAnimation";

    public static final String LONG_PUSHWINDOW_WITH_TRANS_ANIM = "pushWindowWithTransAnim";

    public static final String PRE_AUTH = "preAuth";

    public static final String PROGRESS = "progress";

    /**
     * Matches the standard HTTP request header name, including its single-r spelling.
     */
    public static final String REFERER = "Referer";

    public static final String SESSION_ID = "sessionId";

    public static final String SHOP_ID = "shopId";

    public static final String SHOW_ACTIVITY_FINISH_ANIMATION = "nebula_showActivityFinishAnimation";

    public static final String USE_SW = "useSW";

    /**
     * Has only one spelling and no default constant.
     */
    public static final String USE_SYS_WEBVIEW = "useSysWebView";
}
