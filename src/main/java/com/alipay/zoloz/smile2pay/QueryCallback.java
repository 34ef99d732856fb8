/*
 * Listener for Zoloz.query: a result map arrives through onQuery, or a failure arrives through
 * onError with one of the negative codes and message strings declared here. The nested Action,
 * Param and Result classes only carry constants. Action values are query selectors, Param keys
 * name entries for the request map, and Result keys name entries to read from the answer map.
 */
package com.alipay.zoloz.smile2pay;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-zolozapi", Level = "lib", Product = "接入层")
public abstract class QueryCallback {
    /**
     * Each code pairs with the EVENT_MSG constant of the same suffix, for example -2 with
     * EVENT_MSG_DB_ERROR.
     */
    public static final int EVENT_CODE_SERVICE_ERROR = -1;
    public static final int EVENT_CODE_DB_ERROR = -2;
    public static final int EVENT_CODE_PARAM_ERROR = -3;
    public static final String EVENT_MSG_SERVICE_ERROR = "smile服务连接异常";
    public static final String EVENT_MSG_DB_ERROR = "db查询异常";
    public static final String EVENT_MSG_PARAM_ERROR = "查询参数错误";

    public QueryCallback() {
    }

    /**
     * Read the map with the Result key constants below.
     */
    public abstract void onQuery(Map<String, Object> result);

    /**
     * The code is expected to be one of the EVENT_CODE values above, paired with its message.
     */
    public abstract void onError(int code, String message);

    @MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-zolozapi", Level = "lib", Product = "接入层")
    public static final class Action {
        /**
         * Each value occupies its own bit: 1, 2 and 4.
         */
        public static final int ACTION_FACE_DB = 1;
        public static final int ACTION_USER_INFO = 2;
        public static final int ACTION_ZIMID_INFO = 4;

        public Action() {
        }
    }

    @MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-zolozapi", Level = "lib", Product = "接入层")
    public static final class Param {
        /**
         * Same string as Result.RESULT_UID, so one "uid" key names the request field and the
         * answer field.
         */
        public static final String PARAM_UID = "uid";

        public Param() {
        }
    }

    @MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-zolozapi", Level = "lib", Product = "接入层")
    public static final class Result {
        /**
         * Unlike the RESULT_ names, this constant uses a KEY_ prefix, but it sits with the answer
         * keys.
         */
        public static final String KEY_PREPARE_ZIMID_INFO = "zimIdInfo";
        public static final String RESULT_UID = "uid";
        public static final String RESULT_FACE_ID = "faceId";
        public static final String RESULT_USER_NAME = "userName";
        public static final String RESULT_FACE_DB_COUNT = "dbCount";
        public static final String RESULT_FACE_DB_UPDATETIME = "dbUpdateTime";
        public static final String RESULT_FACE_DB_UPDATE_COUNT = "dbUpdateCount";

        public Result() {
        }
    }
}
