/*
 * Shared string keys and codes for UI flows. It holds the Bundle keys read by BaseData.fillData,
 * the display-related keys, the extra names, the close-event values and the broadcast actions. It
 * also holds Z-codes that getMessage turns into readable text.
 */
package com.alipay.zoloz.uiflow.flow;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-uiflow", ExportJarName = "api", Level = "lib", Product = "\u5237\u8138\u4e1a\u52a1")
public class CodeConstants {

    // ui mode
    public static final String UI_MODE = "uiMode";
    /**
     * An alias with the same value as UI_MODE, "uiMode"; fillData reads this one.
     */
    public static final String UIMODE = CodeConstants.UI_MODE;


    public static final String LAUNCH_MODE = "launchMode";

    public static final String DELAY_FINISH = "delayFinish";

    public static final String DISPLAY_MODE = "displayMode";
    // is float, default as false, but when displayMode is 1, is true
    public static final String IS_FLOAT = "isFloat";
    public static final String DISPLAY_WIDTH = "displayWidth";
    public static final String DISPLAY_HEIGHT = "displayHeight";
    public static final String DISPLAY_X = "displayX";
    public static final String DISPLAY_Y = "displayY";
    public static final String DISPLAY_ID = "displayId";
    public static final String SHOW_NAVIGATION = "showNavigation";
    public static final String PAGE_PROXY = "pageProxy";
    public static final String OFFSCREEN = "offscreen";
    public static final String THEME = "theme";

    public static final String EXTRA_NAME_PAGE = "page";
    public static final String EXTRA_NAME_EVENT = "event";
    public static final String EVENT_CLOSE_BY_USER = "user_close";
    public static final String EVENT_CLOSE_BY_SYSTEM = "system_close";
    public static final String ACTION_POP_PAGE_EVENT = "com.alipay.zoloz.uiflow.ACTION_POP_PAGE_EVENT";
    public static final String ACTION_FORCE_CLOSE = "com.alipay.zoloz.uiflow.ACTION_FORCE_CLOSE";

    /**
     * These codes are not final, but the message map is filled once at class initialization, so
     * reassigning a code later does not change the map's keys.
     */
    public static String CLOSE_BY_OTHER_APP = "Z6016";
    public static String NO_WINDOW_PERMISSION = "Z1064";
    public static String ZCODE_SYSTEM_EXC = "Z1000";

    public static String ZCODE_NO_CAMERA_PERMISSION = "Z1019";

    /**
     * An anonymous HashMap subclass, filled with four entries by its instance initializer.
     */
    private static final Map<String, String> map = new HashMap<String, String>(4) {
        {
            put(CLOSE_BY_OTHER_APP, "其他app调用主动退出");
            put(NO_WINDOW_PERMISSION, "没有授权悬浮窗权限");
            put(ZCODE_SYSTEM_EXC, "抱歉，系统出错了");
            put(ZCODE_NO_CAMERA_PERMISSION, "没有摄像头权限");
        }
    };

    /**
     * Formats the result as "message(code)". An unknown or null code makes map.get return null, so
     * the output is "null(code)"; for example, getMessage("X") returns "null(X)".
     */
    public static String getMessage(String code) {
        return String.format("%s(%s)", map.get(code), code);
    }
}
