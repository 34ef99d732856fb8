/*
 * Holds the bridge action names that AdsPluginEx registers in onPrepare and matches in
 * interceptEvent, together with parameter and result key names. Each value is the exact string the
 * page sends or reads, so changing one changes what the page must use.
 */
package com.alipay.bizoperation.framework.container.module.h5view;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public class ConstEvent {

    /**
     * 启动H5页面
     */
    public static final String EVENT_ACTION_OPEN_H5 = "openH5";

    /**
     * H5 获取数据
     */
    public static final String EVENT_ACTION_GET_CONTENT_DATA = "getContentData";

    /**
     * H5 获取Context数据,目前指barToken
     */
    public static final String EVENT_ACTION_GET_CONTEXT_DATA = "getContextData";

    /**
     * 背景音乐
     */
    public static final String EVENT_ACTION_PLAY_BACKGROUND_AUDIO = "playBackgroundAudio";
    /**
     * 预加载url
     */
    public static final String EVENT_ACTION_LOAD_URL_IN_BACKGROUND = "loadUrlInBackground";
    /**
     * h5PageShouldLoadUrl  url拦截
     */
    public static final String EVENT_ACTION_PAGE_SHOULD_LOAD_URL = "h5PageShouldLoadUrl";

    /**
     * Registered and matched, but its branch is empty, so the default handling runs.
     */
    public static final String EVENT_ACTION_PAGE_FINISHED = "h5PageFinished";

    /**
     * Forwarded to EventBus subscribers as an AdsPluginEvent.
     */
    public static final String EVENT_ACTION_POST_NOTIFICATION = "postNotification";

    public static final String EVENT_ACTION_STARTAPP = "startApp";
    public static final String EVENT_ACTION_POP_WINDOW = "popWindow";
    public static final String EVENT_ACTION_PUSH_WINDOW = "pushWindow";
    public static final String EVENT_ACTION_SHOW_LOADING = "showLoading";
    public static final String EVENT_ACTION_CLOSE_PAGE = "closePage";
    public static final String EVENT_ACTION_EXIT = "exit";
    /**
     * Forwarded to EventBus subscribers in the same way as postNotification.
     */
    public static final String EVENT_ACTION_SENDEVENT = "sendEvent";
    /**
     * Differs from reportEvent only in name and case: REPORT has an empty branch, while
     * reportEvent is sent to SpmReportManager and consumed.
     */
    public static final String KEY_REPORT = "REPORT";
    public static final String KEY_REPORT_EVENT = "reportEvent";

    public static final String KEY_LOG = "PayResultLogPlugin";
    public static final String KEY_FTOKEN = "ftoken";
    public static final String KEY_BARCODE = "barCode";
    public static final String KEY_BAR_TOKEN = "barToken";
    public static final String KEY_H5_CALLBACK = "H5ViewCallback";
    public static final String KEY_H5_COMPONENT_NAME = "componentName";
    public static final String KEY_H5_URL = "url";
    public static final String KEY_H5_TIMEOUT = "timeout";
    /**
     * Key of the bridge result that carries content to a getContentData caller.
     */
    public static final String KEY_H5_CONTENT = "content";
    public static final String REMOTE_LOG = "remoteLog";
    public static final String LOGGING_JS_API = "handleLoggingAction";


}
