/*
 * Abstract listener for feature and biz info loading. Positive codes report progress steps,
 * negative codes report failures through onError. Separate hooks report the start and end of
 * copying features into the database and into memory, plus biz info errors and completion.
 * Subclasses must implement every hook.
 */
package com.alipay.zoloz.eagle.feature;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public abstract class FeatureCallback {
    /*Load feature*/
    public static final int CODE_SUCCESS = 0;
    /**
     * Progress codes are offsets from CODE_SUCCESS, giving 1 through 5, then 7 and 8; no constant
     * here takes 6.
     */
    public static final int CODE_FEATURE_TO_DATABASE_START = CODE_SUCCESS + 1;
    public static final int CODE_FEATURE_TO_DATABASE_END = CODE_SUCCESS + 2;
    public static final int CODE_FEATURE_TO_MEMORY_START = CODE_SUCCESS + 3;
    public static final int CODE_FEATURE_TO_MEMORY_END = CODE_SUCCESS + 4;
    public static final int CODE_MONITOR_RECORD = CODE_SUCCESS + 5;
    public static final int CODE_BIZINFO_TO_DATABASE_END = CODE_SUCCESS + 7;
    public static final int CODE_RECORD_FEATURE_SIZE = CODE_SUCCESS + 8;

    /**
     * Error codes fall into two bands. -1 to -4 cover missing or invalid parameters, and -100
     * downward covers failures while parsing, Base64-decoding or decrypting feature data.
     */
    public static final int ERROR_CODE_PARAMS_EMPTY = -1;
    public static final int ERROR_CODE_PARAM_DATABASE_ENCRYPT = -2;
    public static final int ERROR_CODE_PARAM_DATABASE_DIR = -3;
    public static final int ERROR_CODE_PARAM_FEATURE_FILES = -4;
    public static final int ERROR_CODE_FEATURE_PARSE = -100;
    public static final int ERROR_CODE_FEATURE_BASE64_DECODE = -101;
    public static final int ERROR_CODE_FEATURE_DECRYPT = -102;

    public abstract void onEvent(int what, Map<String, Object> extInfo);

    public abstract void onError(int errorCode, String errMesssage, Map<String, Object> extInfo);

    public abstract void onFeature2DatabaseStart(Map<String, Object> extInfo);

    /**
     * Start and end hooks come in pairs. The end hooks add a success flag and the elapsed cost for
     * that stage.
     */
    public abstract void onFeature2DatabaseEnd(boolean success, long costTime, Map<String, Object> extInfo);

    public abstract void onFeature2MemoryStart(Map<String, Object> extInfo);

    public abstract void onFeature2MemoryEnd(boolean success, long costTime, Map<String, Object> extInfo);

    public abstract void onBizInfoError(int errorCode, String errMesssage, Map<String, Object> exInfo);

    public abstract void onBizInfo2DatabaseEnd(boolean success, long costTime, Map<String, Object> extInfo);
}
