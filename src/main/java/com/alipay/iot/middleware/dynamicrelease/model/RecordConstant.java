/*
 * Holds the string constants for resource-release reporting. These are six-digit event ids that
 * DLEventLogger passes to EventLogger.event, and short numeric type codes, most with a matching
 * message text, grouped under the event id they follow. Code values are not unique, even within
 * one group, so a code reads correctly only together with its event id and message.
 */
package com.alipay.iot.middleware.dynamicrelease.model;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class RecordConstant {
    //上报的总结果
    public static final String IOT_RESOURCE_REPORT_RESULT = "101162";
    /**
     * Overall outcome of a report, where "0" is success and "1" is exception.
     */
    public static final String TYPE_REPORT_EXCEPTION = "1";
    public static final String TYPE_REPORT_SUCCESS = "0";
    //参数错误
    public static final String TYPE_LIST_NULL = "1";
    public static final String MSG_LIST_NULL = "list is null";
    public static final String TYPE_RESOURCE_NULL = "2";
    public static final String MSG_RESOURCE_NULL = "resource is null";
    /**
     * Shares the value "1" with TYPE_LIST_NULL, so only the message text tells the two apart.
     */
    public static final String TYPE_MISSING_FIELD = "1";
    public static final String MSG_MISSING_FIELD = "missing field";
    public static final String TYPE_RES_TYPE_ERROR = "4";
    public static final String MSG_RES_TYPE_ERROR = "type error";
    public static final String TYPE_RES_NAME_ERROR = "5";
    public static final String MSG_RES_NAME_ERROR = "name error";
    public static final String TYPE_RES_VERSION_ERROR = "6";
    public static final String MSG_RES_VERSION_ERROR = "version error";
    public static final String TYPE_RES_VERSION_MIXERROR = "7";
    public static final String MSG_RES_VERSION_MIXERROR = "version mix error";
    //回调参数缺失
    public static final String TYPE_MISSING_CONSUMER = "2";
    /**
     * Pairs with TYPE_MISSING_CONSUMER, whose value "2" also matches TYPE_RESOURCE_NULL.
     */
    public static final String MSG_MISSING_CONSUMER = "missing type consumer";
    //重试异常
    public static final String TYPE_RETRY_EXCEPTION = "3";
    //handler异常
    public static final String TYPE_HANDLE_EXCEPTION = "4";
    //网络异常
    public static final String TYPE_NETWORK_EXCEPTION = "5";

    //交付失败事件
    public static final String IOT_RESOURCE_DELIVERY_EXCEPTION = "101163";
    public static final String TYPE_IOTSDK_EXCEPTION = "2";
    /**
     * The TYPE_FROM_* codes, "1" to "4", name the source a resource was delivered from: iotsdk,
     * network, file or assets.
     */
    public static final String TYPE_FROM_IOTSDK = "1";
    public static final String TYPE_FROM_NETWORK = "2";
    public static final String TYPE_FROM_FILE = "3";
    public static final String TYPE_FROM_ASSETS = "4";
    public static final String TYPE_FILE_EXCEPTION = "6";
    public static final String TYPE_ASSETS_EXCEPTION = "7";
    //资源校验失败
    public static final String IOT_RESOURCE_CHECK_EXCEPTION = "101164";
    /**
     * "0" marks a check that passed.
     */
    public static final String TYPE_SUCCESS = "0";
    public static final String TYPE_SIGN_ERROR = "3";
    public static final String MSG_SIGN_ERROR = "sign error";
    public static final String TYPE_NO_CONSUMER = "5";
    public static final String MSG_NO_CONSUMER = "no consumer";
    //回滚
    public static final String IOT_RESOURCE_ROLLBACK = "101165";
    /**
     * Rollback error code, paired with the message below for a rollback that finds no resource.
     */
    public static final String TYPE_ROLLBACK_ERROR = "3";
    public static final String MSG_ROLLBACK_ERROR = "rollback but no resource";
    //开始下载
    public static final String IOT_RESOURCE_START_DOWNLOAD = "101167";
    //下载失败
    public static final String IOT_RESOURCE_DOWNLOAD_FAIL = "101169";
    //下载成功
    public static final String IOT_RESOURCE_DOWNLOAD_FINISHED = "101168";
    //下载异常
    public static final String IOT_RESOURCE_DOWNLOAD_EXCEPTION = "101170";
    //资源读取
    public static final String IOT_RESOURCE_READ = "101171";
    //资源签名错误
    public static final String IOT_RESOURCE_SIGN_ERROR = "101172";
}
