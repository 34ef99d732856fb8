/*
 * Defines a checked exception that carries one of seven short error codes and takes its message
 * from a static table keyed by code, so callers can branch on getCode() while logs show readable
 * text.
 */
package com.alipay.iot.framework.tiny.api;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
public class CubeException extends Exception {

    public static final String CODE_APP_ID_ERROR = "Q45000";
    public static final String CODE_NO_APP_INFO = "Q45001";
    public static final String CODE_NO_APP_CONTENT = "Q45002";
    public static final String CODE_INIT_ERROR = "Q45003";
    public static final String CODE_DUPLICATE_CUBE_VIEW = "Q45004";
    public static final String CODE_UNKNOWN_ERROR = "Q45005";
    public static final String CODE_PRELOAD_ERROR = "Q45006";

    /**
     * Filled once in the static block below; its keys are exactly the seven CODE_ constants.
     */
    private static final Map<String, String> sErrorInfoMap = new HashMap<>();
    static {
        sErrorInfoMap.put(CODE_APP_ID_ERROR, "appId wrong");
        sErrorInfoMap.put(CODE_NO_APP_INFO, "no app info");
        sErrorInfoMap.put(CODE_NO_APP_CONTENT, "no app content");
        sErrorInfoMap.put(CODE_INIT_ERROR, "init error");
        sErrorInfoMap.put(CODE_DUPLICATE_CUBE_VIEW, "duplicate create view");
        sErrorInfoMap.put(CODE_UNKNOWN_ERROR, "unknown error");
        sErrorInfoMap.put(CODE_PRELOAD_ERROR, "preload error");
    }

    private final String mCode;

    public CubeException(String code) {
        // The message is looked up by code: CODE_INIT_ERROR gives message "init error" and code
        // "Q45003", while a code not in the table gives a null message but is still kept as the
        // code.
        super(sErrorInfoMap.get(code));
        mCode = code;
    }

    public String getCode() {
        return mCode;
    }
}
