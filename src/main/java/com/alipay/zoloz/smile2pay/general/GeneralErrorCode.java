/*
 * Holds string error codes for the face-info update flow, each paired with a _MSG constant that
 * carries its message in Chinese. Specific failures use the codes "-1" to "-7", and "-1000" is the
 * general error.
 */
package com.alipay.zoloz.smile2pay.general;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Description: 错误返回码
 */
@MpaasClassInfo(Product = "接入层", BundleName = "iot-framework-zolozapi", Level = "lib", ExportJarName = "api")
public class GeneralErrorCode {
    /**
     * 更新人脸信息
     */
    @MpaasClassInfo(Product = "接入层", BundleName = "iot-framework-zolozapi", Level = "lib", ExportJarName = "api")
    public static class UpdateFaceInfo {
        /**
         * 刷脸服务未初始化
         */
        public static final String SMILE_SERVICE_UNINITIALIZED = "-1";
        /**
         * The message tells the caller to run install first to initialize the service.
         */
        public static final String SMILE_SERVICE_UNINITIALIZED_MSG = "smile服务未初始化，调用install进行初始化";

        /**
         * 错误的业务参数
         */
        public static final String ILLEGAL_BIZ_PARAMS = "-2";
        /**
         * The message points to the install arguments as the place to check.
         */
        public static final String ILLEGAL_BIZ_PARAMS_MSG = "错误的业务参数，请检查install入参";

        /**
         * 网络异常
         */
        public static final String NETWORK_EXCEPTION = "-3";
        public static final String NETWORK_EXCEPTION_MSG = "网络异常，请检查网络连接";

        /**
         * 更新超时
         */
        public static final String UPDATE_TIMEOUT = "-4";
        public static final String UPDATE_TIMEOUT_MSG = "更新超时，稍后重试";

        /**
         * 更新中
         */
        public static final String FACE_INFO_UPDATING = "-5";
        public static final String FACE_INFO_UPDATING_MSG = "更新中...";

        /**
         * 已是最新状态
         */
        public static final String LATEST_FACE_INFO = "-6";
        /**
         * The message says the device is already up to date, so no update is needed.
         */
        public static final String LATEST_FACE_INFO_MSG = "机具已经处于最新状态";

        /**
         * 禁止更新
         */
        public static final String FORBIDDEN_UPDATING = "-7";
        public static final String FORBIDDEN_UPDATING_MSG = "禁止更新";

        /**
         * 一般性错误
         */
        public static final String SMILE_SERVICE_GENERAL_ERROR = "-1000";
        /**
         * Catch-all code, set well apart from the -1 to -7 range of specific cases.
         */
        public static final String SMILE_SERVICE_GENERAL_ERROR_MSG = "一般性错误";
    }

}
