/*
 * Holds the scanner's result and error code strings, integer mode constants, a parameter key and
 * an action string. A static table maps each error or status code to a human-readable message.
 * getMessage formats the message and code together for display or logging.
 */
package com.alipay.iot.mapp.scansdk.api;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-scancode", ExportJarName = "unknown", Level = "product", Product="业务组件")
public class ScanConst {
    /**
     * The table is filled once, by the static block when the class initialises, and is only read
     * afterwards.
     */
    private static Map<String, String> messages = new HashMap<String, String>();

    public static String getMessage(String code) {
        // The output is "message(code)". For example, "S2070" gives "扫码服务断开连接(S2070)". A code that
        // is not in the table, such as SUCCESS "0", gives "null(0)", because the map lookup
        // returns null.
        return String.format("%s(%s)", messages.get(code), code);
    }

    public static final String SUCCESS = "0";

    public static final String SCAN_APP_DISCONNECT_ERROR = "S2070";
    public static final String SCAN_APP_ERROR = "S2071";
    public static final String SCAN_SERVICE_ERROR = "S2072";
    public static final String SCAN_SERVICE_RECONNECTION_ERROR = "S2073";
    /**
     * This field and those after it are not final. The table is keyed by the values they held when
     * the class initialised, so giving one of them a new value later leaves getMessage looking up
     * the old code.
     */
    public static String SCAN_APP_INIT_ERROR = "S2074";

    public static String CAMERA_RUNTIME_ERROR = "S2075";
    public static String CAMERA_LOGIC_ERROR = "S2076";
    public static String CAMERA_SYS_ERROR = "S2077";
    public static String CAMERA_NO_PERMISSION_ERROR = "S2078";
    public static String CAMERA_PARAMS_ERROR = "S2079";
    public static String SCAN_UNKNOWN_ERROR = "S2099";

    public static String SCAN_DISTANCE_TOO_CLOSE = "S1000";
    public static String SCAN_DISTANCE_TOO_FAR = "S1001";

    public static final String SCAN_DECODE_INTERVAL_PARAM = "decode_interval";

    public static final String KILL_SCANSERVICE_ACTION = "com.alipay.iot.mapp.scansdk.app.kill";

    /**
     * These four are distinct ints from 0 to 3.
     */
    public static final int QR = 0;
    public static final int ONED = 1;
    public static final int ALL_ONED_FIRST = 2;
    public static final int ALL_QR_FIRST = 3;

    static {
        messages.put(SCAN_APP_DISCONNECT_ERROR, "扫码服务断开连接");
        messages.put(SCAN_APP_ERROR, "调用扫码app出错");
        messages.put(SCAN_SERVICE_ERROR, "扫码服务异常");
        messages.put(SCAN_SERVICE_RECONNECTION_ERROR, "扫码服务重连失败");
        messages.put(SCAN_APP_INIT_ERROR, "扫码服务初始化失败");

        messages.put(CAMERA_RUNTIME_ERROR, "扫码摄像头运行错误");
        messages.put(CAMERA_LOGIC_ERROR, "扫码摄像头逻辑错误");
        messages.put(CAMERA_SYS_ERROR, "扫码摄像头底层错误");
        messages.put(CAMERA_NO_PERMISSION_ERROR, "扫码摄像头无权限");
        messages.put(CAMERA_PARAMS_ERROR, "扫码摄像头参数错误");

        messages.put(SCAN_UNKNOWN_ERROR, "未知错误");

        messages.put(SCAN_DISTANCE_TOO_CLOSE, "有物体靠近");
        messages.put(SCAN_DISTANCE_TOO_FAR, "物体已远离");
    }
}
