/*
 * Holds shared string constants. These are key names for compression, signing, retry, operation
 * type, content type, target host and data timeout, plus the values "true", "pb" and "json". The
 * fields are static but not final, so each holds whatever was last assigned to it.
 */
package com.alipay.android.iot.iotsdk.transport.rpc.bifrost;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class ExtParamsConst {
    public static String KEY_DIS_COMPRESS       = "key_dis_compress";
    public static String KEY_DATA_SIGN          = "key_data_sign";
    public static String KEY_RETRYABLE          = "key_retryable";
    public static String KEY_OPERATION_TYPE     = "key_operation_type";
    public static String KEY_CONTENT_TYPE       = "key_content_type";

    public static String KEY_TARGET_HOST        = "key_target_host";
    public static String KEY_DATA_TIMEOUT       = "key_data_timeout";

    public static String KEY_JAVA_SET_DID       = "bifrost-outside-set-did";

    public static String VALUE_TRUE             = "true";
    public static String VALUE_CONTENT_TYPE_PB  = "pb";
    public static String VALUE_CONTENT_TYPE_JSON= "json";
}
